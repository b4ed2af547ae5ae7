/*
 * Checks the app's local HTTP file server over raw sockets. The test writes an HTML page and a
 * video file under the contents folder and waits for the server thread to run. It then asserts
 * that files there are served, the video with its leading bytes cut, and that outside paths,
 * dot-segment climbs and non-GET methods get error statuses. After each test the folder tree is
 * deleted again.
 */
package com.tormefen.kr.launcher.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tormefen.kr.launcher.etc.LauncherUtils;

@RunWith(RobolectricTestRunner.class)
public class FileServerTest {

	/**
	 * Sends the request line and then an empty line, which ends the headers, and reads until the
	 * server closes the connection; if the server never closes it, this call blocks.
	 */
	private static byte[] request(String line) throws IOException {
		Socket socket = new Socket("127.0.0.1", ServerThread.port);
		OutputStream out = socket.getOutputStream();
		out.write((line + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			response.write(buffer, 0, n);
		socket.close();
		return response.toByteArray();
	}

	/**
	 * ISO-8859-1 maps each byte to exactly one char, so string indexes equal byte offsets, which
	 * is what lets body() slice the byte array by a string search.
	 */
	private static String text(byte[] response) {
		return new String(response, StandardCharsets.ISO_8859_1);
	}

	private static byte[] body(byte[] response) {
		String s = text(response);
		return Arrays.copyOfRange(response, s.indexOf("\r\n\r\n") + 4, response.length);
	}

	// The contents folder is static for the process: leave it as found.
	@After
	public void removeContents() throws IOException {
		try (Stream<Path> files = Files.walk(new File(LauncherUtils.getExternalContentsDir() + "501").toPath())) {
			// Reverse order puts children before their folders, so each folder is already empty
			// when it is deleted.
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}

	@Test
	public void servesFilesOfTheContentsFolderOnly() throws Exception {
		File bg = new File(LauncherUtils.getExternalContentsDir() + "501/contents/bg");
		bg.mkdirs();
		byte[] page = "<html>501</html>".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(bg, "portrait.html").toPath(), page);
		byte[] movie = "0123456789ABCDEvideo".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(bg, "portrait.shake2").toPath(), movie);
		// Waits up to 500 × 10 ms, about 5 s, for the server to start.
		for (int i = 0; i < 500 && !ServerThread.running; i++)
			Thread.sleep(10);

		byte[] html = request("GET " + bg + "/portrait.html?header=1&mute=1 HTTP/1.1");
		assertTrue(text(html), text(html).startsWith("HTTP/1.1 200 OK") && text(html).contains("Content-Type: text/html"));
		assertArrayEquals(page, body(html));
		// The file holds 20 bytes but only the last 5 come back, so the server skips the first 15
		// bytes of this file type.
		assertArrayEquals("video".getBytes(StandardCharsets.UTF_8), body(request("GET " + bg + "/portrait.shake2 HTTP/1.1")));
		assertEquals("HTTP/1.0 404 File Not Found & Can Not Read!\r\nContent-Type: text/html\r\n\r\n",
				text(request("GET /etc/passwd HTTP/1.1")));
		// Dot segments that climb out of the folder must get the same 404 as a plain outside path.
		assertTrue(text(request("GET " + bg + "/../../../../../etc/passwd HTTP/1.1")).startsWith("HTTP/1.0 404"));
		assertTrue(text(request("POST " + bg + "/portrait.html HTTP/1.1")).startsWith("HTTP/1.0 400"));
	}
}
