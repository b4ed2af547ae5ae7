package com.tormefen.kr.launcher.network;

/**
 * Receives one Response per request. Check getCode before reading getMessage, which is null on
 * error codes.
 */
public interface ResultListener {
	/**
	 * @param response
	 * @see Response
	 */
	void onResult(final Response response);
}
