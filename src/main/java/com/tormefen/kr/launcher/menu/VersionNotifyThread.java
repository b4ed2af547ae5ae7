/*
 * Runs parseVersion off the main thread and passes the result, possibly null, to the task's
 * listener on that same thread; any exception is printed and dropped.
 */
package com.tormefen.kr.launcher.menu;

final class VersionNotifyThread extends Thread {
  private VersionCheckTask task;

  VersionNotifyThread(VersionCheckTask _task) {
    super();
    this.task = _task;
  }

  public final void run() {
    try {
      String version = this.task.parseVersion();
      VersionListener versionListener = this.task.listener;
      if(versionListener != null) {
        versionListener.onVersionReceived(version);
      }
    } catch (Exception e) {
			e.printStackTrace();
    }
  }
}
