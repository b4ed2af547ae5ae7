/*
 * Gets the parsed version, or null, and is called from VersionNotifyThread rather than the main
 * thread.
 */
package com.tormefen.kr.launcher.menu;

public interface VersionListener {
  void onVersionReceived(String version);
}
