/*
 * Serves one HTTP connection on its own thread. It reads a single request line, splits it into
 * method, path and query, and picks a MIME type from the path's extension. For GET it hands the
 * path to FileServer, which writes the response directly to the socket's output stream. The
 * constructor opens the reader and writer, so run must follow construction, and run closes the
 * reader, writer and socket on every path. Any exception while parsing or serving becomes a 400
 * status line carrying the exception message.
 */
package com.tormefen.kr.launcher.server;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Client 소켓 요청 핸들러 클래스
 */
public final class ClientHandler extends Thread {
	/* The socket being connected to.*/
	private Socket socket = null;
	
	/**
	 * Only the request's first line is read from this reader; headers and body are never consumed.
	 */
	private BufferedReader in = null;
	/**
	 * Auto-flushes on println and is used only for the 400 response; successful responses go
	 * through the raw socket stream instead.
	 */
	private PrintWriter out = null;
	
	/**
	 * 생성자
	 *
	 * @param socket 클라이언트 소켓 
	 */
	public ClientHandler(
			final Socket socket
	) {
		// A failure here is printed but not rethrown, so the handler is still built with in or out
		// left null.
		try {		
			this.socket = socket;
			
			this.in = new BufferedReader(
				new InputStreamReader(this.socket.getInputStream()));
			this.out = new PrintWriter(
				new BufferedWriter(
		            new OutputStreamWriter(this.socket.getOutputStream())), true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 자원을 정리한다.
	 * 
	 * @param resource 정리할 자원 객체
	 */
	private static void closeResource(
			final Object resource
	) {
		// Accepts any object but closes only the three types this class opens, ignoring null and
		// other types. Close failures are printed and swallowed, so the later closes in run's
		// finally block still happen.
		if (resource != null) {
			if (resource instanceof BufferedReader) {
				try {
					((BufferedReader)resource).close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			} else if (resource instanceof Socket) {
				try {
					((Socket)resource).close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			} else if (resource instanceof PrintWriter) {
				((PrintWriter)resource).close();
			}
		}
	}
	
	public void run() {
		try {
			String requestLine 	= ""; // 클라이언트의 요청내용
			String uri 	= "";
			String method 	= "";
			String mime 	= "";
			
			int	pos = -1;
			
			// readLine returns null if the client closes before sending a line; the indexOf call
			// below then throws, and the catch answers 400.
			requestLine = in.readLine();
			
			HttpRequest req = new HttpRequest(this);
			
			// Splits on the first slash and the last "HTTP". For "GET /a/b.txt?x=1 HTTP/1.1", the
			// slash is at 4 and "HTTP" is at 17. That gives method "GET" and uri substring(4, 16)
			// = "/a/b.txt?x=1". A line lacking either marker makes substring throw, which yields a
			// 400 response.
			pos = requestLine.indexOf("/");
			method = requestLine.substring(0, pos).trim();
			uri = requestLine.substring(
					pos, requestLine.lastIndexOf("HTTP") - 1).trim();
			
			req.method = method;
			req.uri = uri;
			
			// Uses the last '?', so "/a?b?c" gives file "/a?b" and args "c"; args is null when
			// there is no query.
			pos = uri.lastIndexOf("?");
			
			if (pos != -1) {
				req.file = uri.substring(0, pos).trim();
				req.args = uri.substring(pos + 1, uri.length()).trim();
			} else {
				req.file = uri;
				req.args = null;
			}
			
			// Takes the text after the last dot, e.g. "mp3" from "/x/song.mp3". With no dot,
			// lastIndexOf gives -1, so the whole path becomes ext and falls through to text/plain.
			// Matching is case-sensitive, so "JPG" also ends as text/plain.
			final String ext = req.file.substring(
					req.file.lastIndexOf(".") + 1, req.file.length());

			// MimeType...
			
			if (ext.equals("htm") || ext.equals("html")) {
				mime = "text/html";
			} else if (ext.equals("py")) {
				// Files ending in py are labelled text/html; FileServer streams their bytes
				// unchanged.
				mime = "text/html";
			} else if (ext.equals("xsl")) {
				mime = "text/xsl";
			} else if (ext.equals("gif")) {
				mime = "image/gif";
			} else if (ext.equals("jpeg") || ext.equals("jpg") || ext.equals("jpe")) {
				mime = "image/jpeg";
			} else if (ext.equals("png")) {
				mime = "image/png";
			} else if (ext.equals("class") || ext.equals("bin") || ext.equals("dms")
					|| ext.equals("lha") || ext.equals("lzh")) {
				mime = "application/octet-stream";
			} else if (ext.equals("jnlp")) {
				mime = "application/x-java-jnlp-file";
			} else if (ext.equals("doc")) {
				mime = "application/msword";
			} else if (ext.equals("oda")) {
				mime = "application/oda";
			} else if (ext.equals("jnlp")) {
				mime = "application/x-java-jnlp-file";
			} else if (ext.equals("pdf")) {
				mime = "application/pdf";
			} else if (ext.equals("ai") || ext.equals("eps") || ext.equals("ps")) {
				mime = "application/postscript";
			} else if (ext.equals("smi") || ext.equals("smil")) {
				mime = "application/smil";
			} else if (ext.equals("xls")) {
				mime = "application/vnd.ms-excel";
			} else if (ext.equals("ppt")) {
				mime = "application/vnd.ms-powerpoint";
			} else if (ext.equals("wbxml")) {
				mime = "application/vnd.wap.wbxml";
			} else if (ext.equals("wmlc")) {
				mime = "application/vnd.wap.wmlc";
			} else if (ext.equals("wmlsc")) {
				mime = "application/vnd.wap.wmlscriptc";
			} else if (ext.equals("bcpio")) {
				mime = "application/x-bcpio";
			} else if (ext.equals("vcd")) {
				mime = "application/x-cdlink";
			} else if (ext.equals("pgn")) {
				mime = "application/x-chess-pgn";
			} else if (ext.equals("cpio")) {
				mime = "application/x-cpio";
			} else if (ext.equals("csh")) {
				mime = "application/x-csh";
			} else if (ext.equals("dcr") || ext.equals("dir") || ext.equals("dxr")) {
				mime = "application/x-director";
			} else if (ext.equals("dvi")) {
				mime = "application/x-dvi";
			} else if (ext.equals("spl")) {
				mime = "application/x-futuresplash";
			} else if (ext.equals("gtar")) {
				mime = "application/x-gtar";
			} else if (ext.equals("hdf")) {
				mime = "application/x-hdf";
			} else if (ext.equals("js")) {
				mime = "application/x-javascript";
			} else if (ext.equals("skp") || ext.equals("skd")
					|| ext.equals("skt") || ext.equals("skm")) {
				mime = "application/x-koan";
			} else if (ext.equals("latex")) {
				mime = "application/x-latex";
			} else if (ext.equals("nc") || ext.equals("cdf")) {
				mime = "application/x-netcdf";
			} else if (ext.equals("sh")) {
				mime = "application/x-sh";
			} else if (ext.equals("shar")) {
				mime = "application/x-shar";
			} else if (ext.equals("swf")) {
				mime = "application/x-shockwave-flash";
			} else if (ext.equals("sit")) {
				mime = "application/x-stuffit";
			} else if (ext.equals("sv4cpio")) {
				mime = "application/x-sv4cpio";
			} else if (ext.equals("sv4crc")) {
				mime = "application/x-sv4crc";
			} else if (ext.equals("tar")) {
				mime = "application/x-tar";
			} else if (ext.equals("tcl")) {
				mime = "application/x-tcl";
			} else if (ext.equals("tex")) {
				mime = "application/x-tex";
			} else if (ext.equals("texinfo") || ext.equals("texi")) {
				mime = "application/x-texinfo";
			} else if (ext.equals("t") || ext.equals("tr") || ext.equals("roff")) {
				mime = "application/x-troff";
			} else if (ext.equals("man")) {
				mime = "application/x-troff-man";
			} else if (ext.equals("me")) {
				mime = "application/x-troff-me";
			} else if (ext.equals("ms")) {
				mime = "application/x-troff-ms";
			} else if (ext.equals("ustar")) {
				mime = "application/x-ustar";
			} else if (ext.equals("src")) {
				mime = "application/x-wais-source";
			} else if (ext.equals("zip")) {
				mime = "application/zip";
			} else if (ext.equals("au") || ext.equals("snd")) {
				mime = "audio/basic";
			} else if (ext.equals("mid") || ext.equals("midi") || ext.equals("kar")) {
				mime = "audio/midi";
			} else if (ext.equals("mpga") || ext.equals("mp2") || ext.equals("mp3")) {
				mime = "audio/mpeg";
			} else if (ext.equals("aif") || ext.equals("aiff") || ext.equals("aifc")) {
				mime = "audio/x-aiff";
			} else if (ext.equals("ram") || ext.equals("rm")) {
				mime = "audio/x-pn-realaudio";
			} else if (ext.equals("rpm")) {
				mime = "audio/x-pn-realaudio-plugin";
			} else if (ext.equals("ra")) {
				mime = "audio/x-realaudio";
			} else if (ext.equals("wav")) {
				mime = "audio/x-wav";
			} else if (ext.equals("pdb") || ext.equals("xyz")) {
				mime = "chemical/x-pdb";
			} else if (ext.equals("bmp")) {
				mime = "image/bmp";
			} else if (ext.equals("ief")) {
				mime = "image/ief";
			} else if (ext.equals("png")) {
				mime = "image/png";
			} else if (ext.equals("tiff") || ext.equals("tif")) {
				mime = "image/tiff";
			} else if (ext.equals("wbmp")) {
				mime = "image/vnd.wap.wbmp";
			} else if (ext.equals("ras")) {
				mime = "image/x-cmu-raster";
			} else if (ext.equals("pnm")) {
				mime = "image/x-portable-anymap";
			} else if (ext.equals("pbm")) {
				mime = "image/x-portable-bitmap";
			} else if (ext.equals("pgm")) {
				mime = "image/x-portable-graymap";
			} else if (ext.equals("ppm")) {
				mime = "image/x-portable-pixmap";
			} else if (ext.equals("rgb")) {
				mime = "image/x-rgb";
			} else if (ext.equals("xbm")) {
				mime = "image/x-xbitmap";
			} else if (ext.equals("xpm")) {
				mime = "image/x-xpixmap";
			} else if (ext.equals("xwd")) {
				mime = "image/x-xwindowdump";
			} else if (ext.equals("igs") || ext.equals("iges")) {
				mime = "model/iges";
			} else if (ext.equals("msh") || ext.equals("mesh") || ext.equals("silo")) {
				mime = "model/mesh";
			} else if (ext.equals("wrl") || ext.equals("vrml")) {
				mime = "model/vrml";
			} else if (ext.equals("css")) {
				mime = "text/css";
			} else if (ext.equals("asc") || ext.equals("txt")) {
				mime = "text/plain";
			} else if (ext.equals("rtx")) {
				mime = "text/richtext";
			} else if (ext.equals("rtf")) {
				mime = "text/rtf";
			} else if (ext.equals("sgm") || ext.equals("sgml")) {
				mime = "text/sgml";
			} else if (ext.equals("tsv")) {
				mime = "text/tab-separated-values";
			} else if (ext.equals("wml")) {
				mime = "text/vnd.wap.wml";
			} else if (ext.equals("wmls")) {
				mime = "text/vnd.wap.wmlscript";
			} else if (ext.equals("etx")) {
				mime = "text/x-setext";
			} else if (ext.equals("xml")) {
				mime = "text/xml";
			} else if (ext.equals("mpeg") || ext.equals("mpg") || ext.equals("mpe")) {
				mime = "video/mpeg";
			} else if (ext.equals("qt") || ext.equals("mov")) {
				mime = "video/quicktime";
			} else if (ext.equals("avi")) {
				mime = "video/x-msvideo";
			} else if (ext.equals("movie")) {
				mime = "video/x-sgi-movie";
			} else if (ext.equals("ice")) {
				mime = "x-conference/x-cooltalk";
			} else if (ext.equals("mp4")) {
				mime = "video/mp4";
			} else if (ext.equals("shake2")) {
				// FileServer drops the first 15 bytes of these files, and the rest is sent under
				// this type.
				mime = "video/mp4";	
			} else  {
				// Fallback for unlisted extensions, including the empty one produced by a trailing
				// dot.
				mime = "text/plain";
			}
			
			// The chain is tested top to bottom, so the first branch naming an extension decides
			// its type.
			req.mimeType = mime;
			
			// Logs each parsed part of the request under one tag; args prints as null when the URI
			// has no query.
			Log.i("devuser", "SERVER.SRC : " + requestLine);
			Log.i("devuser", "SERVER.KERNEL : " + req.uri);
			Log.i("devuser", "SERVER.TYPE : " + req.method);
			Log.i("devuser", "SERVER.FILE : " + req.file);
			Log.i("devuser", "SERVER.MIME : " + req.mimeType);
			Log.i("devuser", "SERVER.ARG : " + req.args);

			// Any method other than GET throws, and the catch answers with "<METHOD> : Not
			// Supported!". Query arguments are not passed on, and the path goes to FileServer
			// exactly as sent, e.g. "/a/b.txt".
			if (!req.method.equals("GET")) {
				throw new Exception(req.method + " : Not Supported!");
			} else {
				// 파일서버
				new FileServer().serveFile(req.file,
					this.socket.getLocalAddress().getHostName(),
						this.socket.getOutputStream(), req.mimeType);
			}
		} catch (Exception ex) {
			// Reached on parse errors, unsupported methods and I/O failures while serving; the
			// exception message becomes the reason phrase.
			this.out.println("HTTP/1.0 400 " + ex.getMessage());
			this.out.println("Content-Type: text/html");
			this.out.flush();
			ex.printStackTrace();
		} finally {
			// Closes the reader, then the writer, then the socket; since closeResource swallows
			// failures, the socket is always reached.
			closeResource(this.in);
			closeResource(this.out);
			closeResource(this.socket);
		}
		
		return;
	}
}
