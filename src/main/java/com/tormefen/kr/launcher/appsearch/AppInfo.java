/*
 * Holds one launchable app's label, icon, package and class names, plus a launch intent built from
 * a component name. SearchHistory fills one per stored row, AppListAdapter reads the label and
 * icon to draw rows, and ItemClickListener starts the intent and stores the record in history.
 */
package com.tormefen.kr.launcher.appsearch;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class AppInfo {
    private Drawable icon;
    // Application label.
    private String label;
    private String packageName;
    private String className;
    /**
     * Stays null until setLaunchIntent runs, so getIntent returns null for an instance built
     * without it.
     */
    private Intent intent;

    public AppInfo(String label, Drawable icon) {
	this.label = label;
        this.icon = icon;
    }

    // Get application name.
    public final String getLabel() {
	return this.label;
    }

    // Set launch intent; the flag argument is ignored and fixed flags are used.
    public final void setLaunchIntent(ComponentName componentName, int flag) {
	intent = new Intent(Intent.ACTION_MAIN);
	intent.addCategory(Intent.CATEGORY_LAUNCHER);
	intent.setComponent(componentName);
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public final void setPackageName(String packageName) {
	this.packageName = packageName;
    }

    public final Drawable getIcon() {
	return icon;
    }

    public final void setClassName(String className) {
	this.className = className;
    }

    public final String getPackageName() {
	return this.packageName;
    }

    public final String getClassName() {
	return this.className;
    }

    // Get launch intent.
    public final Intent getIntent() {
	return intent;
    }
}
