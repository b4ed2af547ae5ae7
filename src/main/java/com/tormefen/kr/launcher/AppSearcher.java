package com.tormefen.kr.launcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tormefen.kr.launcher.appsearch.AppInfo;
import com.tormefen.kr.launcher.appsearch.HangulMatcher;

/**
 * Finds the launchable apps and holds the grid sizes that the home screens and the dock share.
 */
public final class AppSearcher {
	private static int columnCount = 4;
	private static int hotseatCellCount = 5;

	private AppSearcher() {
	}

	public static int getColumnCount() {
		return columnCount;
	}

	public static void setHotseatCellCount(int count) {
		hotseatCellCount = count;
	}

	/**
	 * Every launchable activity, sorted by label, with its icon as a BitmapDrawable (search
	 * history stores it as PNG bytes).
	 */
	public static List<AppInfo> loadApps(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
			String packageName = info.activityInfo.packageName;
			String className = info.activityInfo.name;
			CharSequence label = info.loadLabel(pm);
			AppInfo app = new AppInfo(label == null ? className : label.toString(),
					toBitmapDrawable(context, info.loadIcon(pm)));
			app.setPackageName(packageName);
			app.setClassName(className);
			app.setLaunchIntent(new ComponentName(packageName, className),
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			apps.add(app);
		}
		Collections.sort(apps, new Comparator<AppInfo>() {
			@Override
			public int compare(AppInfo a, AppInfo b) {
				return a.getLabel().compareTo(b.getLabel());
			}
		});
		return apps;
	}

	/**
	 * The launchable apps whose label holds the query; a Korean initial consonant matches any
	 * syllable starting with it.
	 */
	public static List<AppInfo> search(Context context, String query) {
		List<AppInfo> found = new ArrayList<AppInfo>();
		for (AppInfo app : loadApps(context)) {
			if (HangulMatcher.matches(app.getLabel(), query)) {
				found.add(app);
			}
		}
		return found;
	}

	static Drawable toBitmapDrawable(Context context, Drawable icon) {
		if (icon == null || icon instanceof BitmapDrawable) {
			return icon;
		}
		int w = Math.max(1, icon.getIntrinsicWidth());
		int h = Math.max(1, icon.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, w, h);
		icon.draw(canvas);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
