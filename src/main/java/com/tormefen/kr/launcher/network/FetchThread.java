/*
 * Performs one HTTP GET, reads the whole body as UTF-8 text, and posts a Response to DataHandler's
 * shared instance. A full read yields CODE_OK with the body. MalformedURLException yields
 * CODE_BAD_REQUEST, IOException yields CODE_NETWORK_ERROR, and any other exception yields
 * CODE_SERVER_ERROR, each without a message.
 */
package com.tormefen.kr.launcher.network;

import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class FetchThread extends Thread {
	private final String url;

	FetchThread(DataHandler handler, String url) {
		this.url = url;
	}

	@Override
	public final void run() {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		Message message = null;

		try {
			URL url = new URL(this.url);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");

			connection.setDoOutput(false);
			inputStream = connection.getInputStream();

			InputStreamReader reader = new InputStreamReader(inputStream,
					"UTF-8");
			StringBuffer buffer = new StringBuffer();

			// Reads up to 2048 characters per call and appends them until read returns -1 at end
			// of stream.
			char[] buff = new char[2048];
			int read = -1;
			while (true) {
				read = reader.read(buff);
				if (read == -1) {
					break;
				}
				buffer.append(new String(buff, 0, read));
			}

			// DataHandler.instance is already set here, because request can be reached only
			// through an instance returned by getInstance.
			message = Message.obtain(DataHandler.instance, 0, new Response(
					Response.CODE_OK, buffer.toString()));
			DataHandler.instance.sendMessage(message);

		} catch (MalformedURLException e) {
			// MalformedURLException is a subclass of IOException, so this clause must come first
			// for a bad URL to map to CODE_BAD_REQUEST.
			e.printStackTrace();
			message = Message.obtain(DataHandler.instance, 0, new Response(
					Response.CODE_BAD_REQUEST));
			DataHandler.instance.sendMessage(message);
		} catch (IOException e) {
			e.printStackTrace();
			message = Message.obtain(DataHandler.instance, 0, new Response(
					Response.CODE_NETWORK_ERROR));
			DataHandler.instance.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			message = Message.obtain(DataHandler.instance, 0, new Response(
					Response.CODE_SERVER_ERROR));
			DataHandler.instance.sendMessage(message);
		} finally {
			// Runs on success and failure alike, and swallows errors from closing the stream so
			// cleanup cannot throw.
			if (connection != null) {
				connection.disconnect();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
