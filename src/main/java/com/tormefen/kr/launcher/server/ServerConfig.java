package com.tormefen.kr.launcher.server;

import android.os.Environment;

/**
 * 서버 관련 상수 관리 클래스
 */
public final class ServerConfig {

	/** 스토리지 루트 위치 문자열 */
	private static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static final String shakeDirectory = storageRoot + "/.shake_kia"; 
}
