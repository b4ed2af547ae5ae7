/*
 * Runs GET requests on a background thread and hands each Response to a listener on this Handler's
 * thread. request stores the listener and starts a FetchThread, which posts the result to the
 * shared instance. handleMessage logs any body and calls the listener. Each call replaces the
 * listener, so a result goes to the listener set most recently.
 */
package com.tormefen.kr.launcher.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tormefen.kr.launcher.etc.LauncherUtils;

/**
 * Singleton handler that starts GET requests and passes each
 * {@link Response} to the registered listener.
 */
public final class DataHandler extends Handler {
	private ResultListener listener;

	static DataHandler instance;

	static {
		new SystemHostnameVerifier();
	}

	private DataHandler() {
	}

	/**
	 * The no-argument Handler constructor binds to the calling thread's Looper, so the first call
	 * must come from such a thread.
	 */
	public static DataHandler getInstance() {
		if (instance == null) {
			instance = new DataHandler();
		}
		return instance;
	}

	public final void request(String url, ResultListener listener) {
		this.listener = listener;
		new FetchThread(this, url).start();
	}

	@Override
	public final void handleMessage(Message msg) {
		// 전송받은 데이터를 로깅함
		if (msg != null && msg.obj != null
				&& ((Response) msg.obj).getMessage() != null) {
			Log.i("RequestDataClient",
					"=============== Receive Data ================");
			Log.i("RequestDataClient",
					" REC DATA : "
							+ LauncherUtils.singleLine(((Response) msg.obj).getMessage()));
			Log.i("RequestDataClient",
					"============================================");
		}

		if (listener != null) {
			listener.onResult((Response) msg.obj);
		}
	}
}
