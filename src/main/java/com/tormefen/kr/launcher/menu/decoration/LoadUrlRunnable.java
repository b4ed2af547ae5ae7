package com.tormefen.kr.launcher.menu.decoration;

import com.tormefen.kr.launcher.server.ServerThread;

final class LoadUrlRunnable
  implements Runnable
{
  private LandscapeModeActivity activity = null;

  LoadUrlRunnable(LandscapeModeActivity context)
  {
    this.activity = context;
  }

  @Override
  public final void run()
  {
	  String serverIp = "http://127.0.0.1:";
	  String data = new StringBuilder(String.valueOf(serverIp)).append(ServerThread.port).toString();
	  data = new StringBuilder(String.valueOf(data)).append(this.activity.currentContents.path).toString();
	  this.activity.flashView.loadUrl(data);
  }
}
