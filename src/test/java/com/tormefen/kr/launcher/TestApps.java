/*
 * Helpers that make the package manager report launchable test apps and that reset the
 * process-wide contents state between tests. install and uninstall edit both the package list and
 * the launcher-intent resolve entries, because package queries and launcher queries read different
 * tables.
 */
package com.tormefen.kr.launcher;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.robolectric.util.ReflectionHelpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tormefen.kr.launcher.menu.decoration.DecorationManager;
import com.tormefen.kr.launcher.menu.decoration.ShakeContentsDatabase;
import com.tormefen.kr.launcher.etc.LauncherUtils;

/** Installs and removes launchable apps in Robolectric's package manager. */
public final class TestApps {
	private TestApps() {
	}

	/**
	 * The label is set as nonLocalizedLabel on the app, the activity and the resolve entry, so it
	 * shows without any resources. The activity is named packageName + ".MainActivity", and tests
	 * check that suffix on launches. The MAIN/LAUNCHER resolve entry is what makes the app appear
	 * in launcher queries.
	 */
	public static ComponentName install(Context context, String packageName, String label) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = packageName;
		app.nonLocalizedLabel = label;
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = packageName;
		activity.name = packageName + ".MainActivity";
		activity.nonLocalizedLabel = label;
		activity.applicationInfo = app;
		activity.exported = true;
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = app;
		info.activities = new ActivityInfo[] { activity };
		shadowOf(pm).installPackage(info);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = activity;
		resolve.nonLocalizedLabel = label;
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addResolveInfoForIntent(main, resolve);
		ComponentName component = new ComponentName(packageName, activity.name);
		return component;
	}

	/** The contents database, folder and decoration are static for the process: leave them empty. */
	public static void forgetContents() {
		// Closes any open database before dropping the instance, so the next access opens a fresh
		// one.
		ShakeContentsDatabase database = ReflectionHelpers.getStaticField(ShakeContentsDatabase.class, "instance");
		if (database != null)
			database.close();
		ReflectionHelpers.setStaticField(ShakeContentsDatabase.class, "instance", null);
		ReflectionHelpers.setStaticField(DecorationManager.class, "instance", null);
		// The static state and the content files on disk are both removed, so nothing is reloaded
		// from them later.
		deleteTree(new File(LauncherUtils.getExternalContentsDir()));
		deleteTree(new File("/data/data/com.tormefen.kr.launcher/default_conetnts"));
	}

	/**
	 * Deletes children before their parent. listFiles gives null for a plain file or a missing
	 * path, which ends the recursion, and the result of delete is ignored.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteTree(child);
		file.delete();
	}

	/**
	 * Removes the launcher resolve entry as well as the package, undoing both halves of install.
	 */
	public static void uninstall(Context context, String packageName) {
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).removeResolveInfosForIntent(main, packageName);
		shadowOf(context.getPackageManager()).removePackage(packageName);
	}
}
