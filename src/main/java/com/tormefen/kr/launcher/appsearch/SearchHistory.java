/*
 * Stores launched apps in the t_history SQLite table and rebuilds AppInfo records from it. Callers
 * run initHelper and then openDatabases before addHistory, loadHistory or clearAll, and call
 * closeDatabases at the end. addHistory keeps at most one row per package and stores the icon as
 * PNG bytes. loadHistory returns rows newest first, rebuilding each icon and launch intent, and
 * deletes rows whose package is no longer installed.
 */
package com.tormefen.kr.launcher.appsearch;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public final class SearchHistory {
    private Context context;
    private HistoryDbHelper helper;
    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;
    private String createSql;

    public SearchHistory(Context context) {
	this.context = context;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, so reaching the next
     * line means the package is installed.
     */
    private boolean isInstalled(String packageName) {
	boolean isInstalled = false;
	PackageManager packageManager = context.getPackageManager();
	try {
	    packageManager.getApplicationInfo(packageName,
		    PackageManager.GET_META_DATA);
	    isInstalled = true;
	} catch (PackageManager.NameNotFoundException e) {
	    // Ignore exception.
	}
	return isInstalled;
    }

    public final void initHelper() {
	// Make create table SQL.
	createSql = "CREATE TABLE t_history (";
	// App label.
	createSql = createSql + "txt_label text,";
	// Icon data.
	createSql = createSql + "blob_icon blob,";
	// Package name.
	createSql = createSql + "txt_package_name text,";
	// Application binary name.
	createSql = createSql + "txt_android_name text,";
	// Date.
	createSql = createSql + "int_date integer";
	// The joined pieces form one CREATE TABLE statement, which HistoryDbHelper runs only when
	// search_history.db is created or upgraded, not on every call.
	createSql = createSql + ");";

	String[] initSql = { createSql };
	helper = new HistoryDbHelper(context, "search_history.db", initSql);
    }

    public final void addHistory(AppInfo appInfo) {
	// The duplicate check uses the package name only, so two activities from one package share a
	// single history row.
	String queryString = "txt_package_name = ?";
	Cursor result = readableDb.query("t_history", null,
		queryString, new String[] { appInfo.getPackageName() }, null, null, null);
	result.moveToFirst();
	boolean exist = false;
	if (result.getCount() <= 0) {
	    result.close();
	} else {
	    exist = true;
	    result.close();
	}
	if (!exist) {
	    // The icon must be a BitmapDrawable for the cast below; it is stored as lossless PNG,
	    // where the quality value of 100 has no effect.
	    ContentValues values = new ContentValues();
	    // Make bitmap.
	    Bitmap bitmap = ((BitmapDrawable) appInfo.getIcon()).getBitmap();
	    // Make output stream.
	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    // Compress and output bitmap.
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
	    // Make byte array output stream.
	    byte[] iconByteArray = outputStream.toByteArray();

	    values.put("txt_label", appInfo.getLabel());
	    values.put("blob_icon", iconByteArray);
	    values.put("txt_package_name", appInfo.getPackageName());
	    values.put("txt_android_name", appInfo.getClassName());
	    // Insert time in milliseconds; loadHistory sorts on it, newest first.
	    values.put("int_date", System.currentTimeMillis());

	    writableDb.insert("t_history", null, values);
	}
    }

    public final void openDatabases() {
	// Reads go through readableDb, and inserts and deletes through writableDb.
	readableDb = helper.getReadableDatabase();
	writableDb = helper.getWritableDatabase();
    }

    public final void closeDatabases() {
	if (readableDb != null && readableDb.isOpen()) {
	    readableDb.close();
	}
	if (writableDb != null && writableDb.isOpen()) {
	    writableDb.close();
	}
    }

    public final ArrayList loadHistory() {
	ArrayList appInfoList = new ArrayList();
	Cursor result = readableDb.query("t_history", null, null,
		null, null, null, "int_date desc");
	// moveToFirst runs before the count check so the do-while can read the first row directly; an
	// empty table returns an empty list.
	result.moveToFirst();
	if (result.getCount() <= 0) {
	    result.close();
	} else {
	    do {
		// Read package name.
		String packageName = result
			.getString(result.getColumnIndex("txt_package_name"));

		// Check for installed.
		if (isInstalled(packageName)) {
		    String label = result.getString(result.getColumnIndex("txt_label"));
		    byte[] iconBlob = result.getBlob(result.getColumnIndex("blob_icon"));

		    Drawable icon = new BitmapDrawable(BitmapFactory.decodeByteArray(iconBlob, 0, iconBlob.length, null));

		    // Read application binary name.
		    String className = result.getString(result.getColumnIndex("txt_android_name"));
		    AppInfo appInfo = new AppInfo(label, icon);

		    appInfo.setPackageName(packageName);
		    appInfo.setClassName(className);
		    // The stored class name and the package name together form the component the intent
		    // launches.
		    appInfo.setLaunchIntent(new ComponentName(packageName, className),
					    Intent.FLAG_ACTIVITY_NEW_TASK | 
					    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		    appInfoList.add(appInfo);
		} else {
		    // Delete not installed app.
		    String queryString = "txt_package_name=?";
		    // Rows for uninstalled packages are deleted while the cursor is still open, so later
		    // loads no longer return them.
		    writableDb.delete("t_history", queryString, new String[] { packageName });
		}
	    } while (result.moveToNext());
	    result.close();
	}

	return appInfoList;
    }

    // Clear.
    public final void clearAll() {
	writableDb.delete("t_history", null, null);
    }
}
