/*
 * Serves one requested file over HTTP. The path is URL-decoded and accepted only if it resolves
 * inside ServerConfig.shakeDirectory and is readable. An accepted file is streamed after a fixed
 * set of HTTP/1.1 headers; otherwise a 404 status is written. The headers must go out before the
 * body, and the Content-Length sent must equal the bytes streamed.
 */
package com.tormefen.kr.launcher.server;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Date;

/**
 * 파일 서버 클래스
 */
public final class FileServer {

	/**
	 * HTTP 응답 헤더를 전송한다.
	 */
	private static void writeHeaders(
			final OutputStream os,
			final long size,
			final String type
	) throws IOException
	{
		os.write(new String("HTTP/1.1 200 OK\r\n").getBytes());
		os.flush();
		
		os.write((new String("Date: " + new Date().toString() + "\r\n")).getBytes());
		os.flush();
		
		os.write(new String("Server: Maldives\r\n").getBytes());
		os.flush();
		
		os.write(new String("Accept-Ranges: bytes\r\n").getBytes());
		os.flush();
		
		os.write((new String("Content-Length: " + String.valueOf(size) + "\r\n")).getBytes());
		os.flush();
		
		os.write((new String("Content-Type: " + type + "\r\n")).getBytes());
		os.flush();
		
		os.write(new String("\r\n").getBytes());
		os.flush();
	}

	/**
	 * 파일이 지정한 디렉토리 아래에 있는지 확인한다.
	 */
	private static boolean isInsideDirectory(
			final File file,
			final File dir
	) throws IOException
	{
		final String base = dir.getCanonicalPath();
		final String path = file.getCanonicalPath();
		// Comparing canonical paths resolves ".." and symbolic links first. The appended separator
		// stops a sibling such as "<base>2/f" from matching, and the directory itself does not
		// count as inside.
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * 요청된 파일을 응답한다.
	 */
	public void serveFile(
			final String file,
			final String host,
			final OutputStream os,
			final String type
	) throws IOException
	{
		// The path is taken as absolute, so clients name the full path under the shake directory.
		// Escapes such as %20 are decoded, and '+' becomes a space.
		final String decodedPath = URLDecoder.decode(file);
		
		final File requestedFile = new File(decodedPath);
		
		if (isInsideDirectory(requestedFile, new File(ServerConfig.shakeDirectory))
				&& requestedFile.exists() && requestedFile.canRead()) {
			try (final FileInputStream is 
					= new FileInputStream(decodedPath)) {
		
				// .shake2 파일은 앞 15바이트를 제외하고 전송한다
				if (decodedPath.endsWith(".shake2")) {
					// A 1,015-byte file is announced as 1,000 bytes, matching the count left after
					// skipping 15.
					writeHeaders(os, requestedFile.length() - 15, type);
					is.skip(15);
				} else {
					writeHeaders(os, requestedFile.length(), type);
				}
			
				final byte[] data = new byte[16 * 1024];
				int bytes = 0;
			
				// Copies in 16 KiB chunks until read returns -1; try-with-resources closes the
				// file even if writing fails mid-copy.
				while ((bytes = is.read(data, 0, data.length)) > 0) {
					os.write(data, 0, bytes);
				}
			
				os.flush();
			}
			
			Log.i("devuser", "SERVER OUTPUTSTREAM FLUSH");
		} else {
			os.write(new String("HTTP/1.0 404 File Not Found & Can Not Read!\r\n").getBytes());
			os.write(new String("Content-Type: text/html\r\n\r\n").getBytes());
			os.flush();
		}
	}	
}
