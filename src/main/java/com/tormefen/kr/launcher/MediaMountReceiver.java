/*
 * Handles storage broadcasts, acting only when the intent's data string ends in sdcard. Unmount
 * and mount events flip the launcher's sdCardMounted flag, show a toast, notify the launcher and
 * set the application mode to 0. A mount also reloads the model, and a finished media scan is
 * passed to the launcher.
 */
package com.tormefen.kr.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class MediaMountReceiver extends BroadcastReceiver {
	private Launcher launcher;

	MediaMountReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String data = intent.getDataString();
		if (data.endsWith("sdcard")) {
			if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				// The flag check drops repeated broadcasts for a state already recorded, so a
				// duplicate brings no second toast, mode reset or reload.
				if (launcher.sdCardMounted) {
					launcher.sdCardMounted = false;
					Toast.makeText(launcher.getApplicationContext(),
							R.string.sdcard_state_changed, Toast.LENGTH_LONG).show();
					launcher.onMediaStateChanged();
					LauncherApplication la = (LauncherApplication) launcher
							.getApplication();
					la.setMode(0);
				}
			} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				// Same guard for mounting, which additionally reloads the model once storage is
				// back.
				if (!launcher.sdCardMounted) {
					launcher.sdCardMounted = true;
					Toast.makeText(launcher.getApplicationContext(),
							R.string.sdcard_state_changed, Toast.LENGTH_LONG).show();
					launcher.onMediaStateChanged();
					LauncherApplication la = (LauncherApplication) launcher
							.getApplication();
					la.setMode(0);
					la.getModel().reload();
				}
			} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
				launcher.onMediaScanFinished();
			}
		}
	}

}
