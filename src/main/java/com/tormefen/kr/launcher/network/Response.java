/*
 * Holds a result code and an optional body text for a finished request. Code constants label
 * outcomes, and the no-argument constructor gives code 0, which equals CODE_OK, with a null
 * message.
 */
package com.tormefen.kr.launcher.network;

public final class Response {
	public static int CODE_OK = 0;
	public static int CODE_NETWORK_ERROR = 1;
	public static int CODE_BAD_REQUEST = 2;
	public static int CODE_SERVER_ERROR = 5;

	private static String[] ERROR_MESSAGE = { "데이터 전송에 성공하였습니다.",
			"네트워크를 연결이 올바르지 않습니다. 확인하여 주십시오.", "서버요청이 잘못되었습니다.", "서버가 공사중에 있습니다. 잠시 후에 다시 이용하십시오.",
			"시스템에 문제가 발생하였습니다." };
	private String msg = null;

	private int code = 0;

	public Response() {
	}

	/**
	 * @param code
	 */
	public Response(final int code) {
		this.code = code;
	}

	/**
	 * @param code
	 * @param msg
	 */
	public Response(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public final int getCode() {
		return code;
	}

	public final String getMessage() {
		return msg;
	}
}
