/*
 * Sends one form-encoded POST in the background. run writes the body as EUC-KR, reads the whole
 * response in the same encoding, and logs an error only when the response is exactly "-1". Nothing
 * is returned to the caller. Any exception, network failures included, is printed and swallowed,
 * so the thread ends without affecting the UI.
 */
package com.tormefen.kr.launcher.specialization;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import com.tormefen.kr.launcher.dialog.Logger;

/**
 * 포스트 요청 쓰레드
 * 
 * 
 */
final class PostRequestThread extends Thread {

	private final String url;
	private final String body;

	PostRequestThread(SpecialServiceActivity activity, String _url, String _body) {

		super();
		this.url = _url;
		this.body = _body;
	}

	@Override
	public final void run() {

		try {
			URL _url = new URL("" + url);
			HttpURLConnection httpcon = (HttpURLConnection) _url
					.openConnection();
			// Set request method
			httpcon.setRequestMethod("POST");
			// Caching is turned off so each request actually reaches the server.
			httpcon.setUseCaches(false);
			// Set connection properties
			httpcon.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			httpcon.setDoOutput(true);

			// Handle POST content - must write BEFORE call to getInputStream
			OutputStreamWriter writer = null;
			InputStream in = null;
			InputStreamReader reader = null;

			try {
				writer = new OutputStreamWriter(httpcon.getOutputStream(),
						"EUC-KR");
				// A null body is sent as an empty form rather than throwing.
				writer.write(body == null ? "" : body);
				writer.flush();

				in = httpcon.getInputStream();
				reader = new InputStreamReader(in, "EUC-KR");
				StringBuffer sb = new StringBuffer();

				char[] temp = new char[2048];
				int num;

				while (true) {
					num = reader.read(temp);

					// read returns -1 only at end of stream; for example, a 5000-char response
					// arrives as reads of up to 2048 chars each until then.
					if (num == -1)
						break;
					sb.append(new String(temp, 0, num));
				}

				if (sb.toString().compareTo("-1") == 0) {
					Logger.error("KiaServiceActivity", "Request error occured!");
				}

			} finally {
				if (writer != null) {
					writer.close();
				}

				if (in != null) {
					in.close();
				}

				if (reader != null) {
					reader.close();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
