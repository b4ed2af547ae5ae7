package com.tormefen.kr.launcher;

import java.util.ArrayList;

import com.tormefen.kr.launcher.appsearch.AppInfo;

/**
 * What LoadDataTask reads off the main thread: the launchable apps.
 */
final class LoadResult {
	final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

	LoadResult(byte unused) {
	}
}
