package com.tormefen.kr.launcher.server;

/**
 * One request read by a ClientHandler: its method, its URI, the file and the query string the URI
 * names, and the MIME type picked from the file's extension.
 */
final class HttpRequest {
	String method;
	String uri;
	String file;
	String args;
	String mimeType;

	HttpRequest(ClientHandler handler) {
	}
}
