package com.tormefen.kr.launcher;

import java.util.ArrayList;

/**
 * Work on the theme contents of the packages named in packageNames, run on the launcher's
 * handler.
 */
abstract class ShakeItemTask implements Runnable {
	final ArrayList<String> packageNames = new ArrayList<String>();

	ShakeItemTask(Launcher launcher, byte unused) {
	}
}
