/*
 * Finds the package the system prefers for the home intent. If that package is this launcher, it
 * shows HomeDialog; otherwise it opens the platform chooser for home apps. One lazily created
 * instance holds the Activity used for package queries, starting activities and building the
 * dialog, so setActivity must be called before any other method. Both redirectIfOtherHome and
 * showResetDialog start from getPreferredHomePackage.
 */
package com.tormefen.kr.launcher.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public final class HomeManager {
	
	private static HomeManager instance;
	
	private String homePackage;
	
	private Activity activity;
	
	private HomeDialog dialog;
	
	private void launchHomeResolver() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Naming the platform resolver component explicitly makes the home intent open a chooser
		// instead of going to one app.
		intent.setComponent(new ComponentName("android",
				"com.android.internal.app.ResolverActivity"));
		activity.startActivity(intent);
	}
	
	public static HomeManager getInstance() {
		if (instance == null) {
			instance = new HomeManager();
		}
		
		return instance;
	}
	
	public void setActivity(final Activity activity) {
		this.activity = activity;
	}
	
	
	public void redirectIfOtherHome() {
		String preferredHomePackage = this.getPreferredHomePackage();
		// Redirects only when another package is preferred; a null result (no preference) or this
		// launcher leaves the screen as it is.
		if (preferredHomePackage != null && !preferredHomePackage.equals("com.tormefen.kr.launcher")) {
			this.homePackage = preferredHomePackage;
			this.launchHomeResolver();
		}
	}
	
	/**
	 * 
	 * 현재 기본 홈이 이 런처이면 초기화 다이얼로그를 띄우고, 아니면 홈 선택 화면을 띄운다.
	 */
	public void showResetDialog() {
		final String homePackage = this.getPreferredHomePackage();
		if (homePackage != null) {
			this.homePackage = homePackage;
			if (this.homePackage.equals("com.tormefen.kr.launcher")) {
				this.dialog = new HomeDialog(this.activity, 5001);
				this.dialog.show();
				return;
			}
		}
		this.launchHomeResolver();
	}

	/**
	 * 
	 * 현재 preference에 설정된 홈 package를 검색한다.
	 */
	public String getPreferredHomePackage() {
		PackageManager packageManager = this.activity.getPackageManager();
		List<ComponentName> preferredActivities = new ArrayList<ComponentName>();
		// An empty filter list and a null package name request the preferred activities of all
		// packages; only the component names are used.
		packageManager.getPreferredActivities(new ArrayList<IntentFilter>(), preferredActivities, null);
		
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
		
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(homeIntent, 0);
		
		// Returns the first preferred component whose package also answers the home intent, so a
		// preferred app without a home activity is skipped; null means none matched.
		for (ComponentName preferredActivity : preferredActivities) {
			for (ResolveInfo resolveInfo: resolveInfoList) {
				if (preferredActivity.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
					return preferredActivity.getPackageName();
				}
			}
		}
		
		return null;
	}
}
