/*
 * Runnable that calls removeFakeView on the activity it was built with.
 */
package com.tormefen.kr.launcher.menu.decoration;

final class RefreshRunnable implements Runnable
{
  private LandscapeModeActivity activity = null;

  RefreshRunnable(LandscapeModeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
	this.activity.removeFakeView();
    
  }
}
