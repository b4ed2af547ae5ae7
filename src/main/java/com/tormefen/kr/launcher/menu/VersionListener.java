package com.tormefen.kr.launcher.menu;

/**
 * Called off the main thread. The version may be null.
 */
public abstract interface VersionListener {
  public abstract void onVersionReceived(String version);
}
