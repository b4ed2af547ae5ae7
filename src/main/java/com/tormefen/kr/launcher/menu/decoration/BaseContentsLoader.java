/*
 * Base class for loaders that turn content folders into database rows. A loader collects a
 * folder's files with collectFiles, parses its config.xml into a ShakeContents with parseConfig,
 * sets the default flag and orientation, and writes the content and its file list to "shake.db"
 * with saveContents. Subclasses set prefKey and override loadAll. loadIfNeeded runs loadAll only
 * while no flag is stored under prefKey, and markInitialized stores that flag once loading is
 * done. All loaders share the "MLauncher_Other" preferences file, each under its own key.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import com.tormefen.kr.launcher.etc.LauncherUtils;

class BaseContentsLoader {
	
	/**
	 * Folder prefixes from LauncherUtils. Callers append a mid directly with no separator, so
	 * externalDir + "1005" names the folder of content 1005.
	 */
	protected final String externalDir;
	protected final String internalDir;
	protected Context context;
	protected HashMap contentsMap;
	/**
	 * Key of the "loaded" flag. It is null here, so each subclass must assign it in its
	 * constructor before loadIfNeeded or markInitialized runs.
	 */
	protected String prefKey;
	protected SharedPreferences prefs;
	/**
	 * Sentinel that getInt returns when no flag is stored; markInitialized stores 0, which differs
	 * from it.
	 */
	private int defaultValue;
	
	protected BaseContentsLoader(Context context) {
		
		this.externalDir = LauncherUtils.getExternalContentsDir();
		this.internalDir = LauncherUtils.getInternalContentsDir();
		this.prefKey = null;
		this.defaultValue = -1;
		
		this.context = context;
		prefs = this.context.getSharedPreferences("MLauncher_Other", Context.MODE_PRIVATE);
		this.contentsMap = new HashMap();
	}
	
	/**
	 * 경로에서 이름이 upload.로 시작하는 파일의 확장자를 찾아 반환한다.
	 * 
	 * @param path
	 * @return
	 */
	protected static String findUploadExtension(File path) {
		String extension = null;
		// Only regular files are checked, and the first match ends the loop, so listing order
		// decides between several matches.
		for (File file : path.listFiles()) {
			if (file.isFile()) {
				String fileName = file.getName();
				// Compares the name up to and including its last dot. "upload.png" gives "upload."
				// and extension "png"; "upload.tar.gz" gives "upload.tar." and is not matched; a
				// name without a dot gives "" and is skipped.
				if (fileName.substring(0, fileName.lastIndexOf(".") + 1)
						.equals("upload.")) {
					extension = fileName.substring(fileName.lastIndexOf(".") + 1);
					break;
				}
			}
		}
		
		// null when no file matches.
		return extension;

	}

	/**
	 * Returns "L" for theme or bg contents that have a landscape.html file, else "P".
	 */
	protected static String getOrientationCode(String rootPath, ArrayList list) {
		// Entries of list must be Strings. Any other category, such as "mybg", is portrait
		// whatever files it has.
		if (rootPath.equals("theme") || rootPath.equals("bg")) {
			String OrientationMode = "P";
			for (Object filePath : list) {
				String tempPath = (String) filePath;
				if (tempPath.endsWith("landscape.html")) {
					OrientationMode = "L";
					break;
				}
			}
			return OrientationMode;
		} else {
			return "P";
		}
	}
	
	/**
	 * 경로 주소를 조합해서 반환한다.
	 * 
	 * @param category
	 * @param type
	 * @param mid
	 * @return
	 */
	protected final String buildPath(String category, int type, String mid) {
		String path = null;

		// Type 0 uses internalDir for "mybg" and externalDir for other categories; type 1 uses the
		// fixed default contents folder; any other type returns null.
		switch (type) {
		case 0:
			if (category.equals("mybg")) {
				path = new StringBuilder(this.internalDir).append(mid).toString();
				break;
			} else {
				path = new StringBuilder(this.externalDir).append(mid).toString();
				return path;
			} 
		case 1: 
			path = "/data/data/com.tormefen.kr.launcher/default_conetnts/" + mid;
			break;
		}
		
		return path;
	}
	
	/**
	 * Loads all contents unless the stored flag shows they were loaded already.
	 */
	public void loadIfNeeded() {

		// getInt returns -1 when nothing is stored, so loadAll runs. After markInitialized stores
		// 0 it is skipped; a load that fails before markInitialized runs again on the next call.
		if (prefs.getInt(prefKey, defaultValue) == defaultValue) {
			loadAll();
		}
	}
	
	/**
	 * Hook that each subclass overrides to scan and save its contents; empty here.
	 */
	protected void loadAll() {}
	
	/**
	 * Hook with no effect here; ExternalContentsLoader overrides it.
	 */
	protected void afterInit() {}
	
	/**
	 * Stores the flag that marks the contents as loaded.
	 */
	protected final void markInitialized(int cacheKey) {
		// commit writes the flag before returning, so a later loadIfNeeded sees it at once.
		prefs.edit().putInt(prefKey, 0).commit();
	}
	
	/**
	 * Reads config.xml of the contents and sets its configuration.
	 */
	protected final void parseConfig(ShakeContents contents)
			throws LogFileException, IOException, XPathExpressionException,
			SAXException {

		StringBuilder builder = new StringBuilder(String.valueOf(contents.getRootPath()));
		contents.getRootPath();
		// Reads rootPath + "/config.xml". Parser exceptions propagate, so each caller decides
		// whether to skip that content or stop.
		ContentConfig config = ContentConfigParser.parseConfig(builder.append("/config.xml").toString());
		contents.setContentInfo(config);
	}
	
	/**
	 * 콘텐츠를 저장한다.
	 * 
	 * @param contents
	 * @param list
	 */
	protected final void saveContents(ShakeContents contents, ArrayList list) {
		// Every database method here goes through the same "shake.db" helper, version 1, from
		// getInstance.
		ShakeContentsDatabase database = ShakeContentsDatabase.getInstance(
				context, "shake.db", null, 1);
		SQLiteDatabase sqlitedatabase = database.getWritableDatabase();
		
		try {
			sqlitedatabase.beginTransaction();
			
			// A date that is already set is kept, as DefaultContentsLoader does. Otherwise the
			// current time is stored as 14 digits, year to second.
			if (contents.getContentInfo().getInstalledDate() == null) {
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				contents.getContentInfo().setInstalledDate(format.format(new Date()));
			}
			
			Log.i("DecorLog", "INSERT MID : " + contents.getMid());
			
			// Deleting the mid first makes a repeated save replace that content's row instead of
			// adding a second one; resources are then written under the same mid.
			ShakeContentsDatabase.deleteContents(sqlitedatabase, contents.getMid());
			ShakeContentsDatabase.insertContents(sqlitedatabase, contents);
			
			ShakeContentsDatabase.insertResources(sqlitedatabase, list, contents.getMid());
			sqlitedatabase.setTransactionSuccessful();
		} finally {
			// If an insert throws before setTransactionSuccessful, endTransaction rolls back,
			// which undoes the delete as well.
			sqlitedatabase.endTransaction();
		}
	}
	
	/**
	 * 콘텐츠가 가지고 있는 resource를 모두 가져온다.
	 * 
	 * @param root
	 * @param collect
	 */
	protected final void collectFiles(File root, ArrayList collect) {
		// null for a plain file or an unreadable directory, which ends the recursion.
		File[] files = root.listFiles();
		
		if (files != null) {
			File[] arrayOffiles = files;
			int len = arrayOffiles.length;
			
			for (int index = 0; index < len; index++) {
				File file = arrayOffiles[index];
				
				// Only files are added, as absolute paths. The walk is depth-first, so a
				// directory's files come before those of the next sibling.
				if (!file.isDirectory()) {
					collect.add(file.getAbsolutePath());
				}
				
				// Also called on plain files; their listFiles gives null, so the call returns at
				// once.
				collectFiles(file, collect);
			}
		}
	}
	
	/**
	 * 콘텐츠 정보를 삭제한다.
	 * 
	 * @param mid
	 */
	protected final void deleteContents(String mid) {
		ShakeContentsDatabase database = ShakeContentsDatabase.getInstance(
				context, "shake.db", null, 1);
		SQLiteDatabase sqlitedatabase = database.getWritableDatabase();

		try {
			sqlitedatabase.beginTransaction();
			ShakeContentsDatabase.deleteContents(sqlitedatabase, mid);
			sqlitedatabase.setTransactionSuccessful();
		} finally {
			sqlitedatabase.endTransaction();
		}
	}
	
	/**
	 * 콘텐츠를 캐시 한다.
	 * 
	 * @param contents
	 */
	protected final void cacheContents(ShakeContents contents) {
		String mid = contents.getMid();
		// Removes the old object for the same mid and clears its cache before the new one takes
		// its place, so the map holds at most one object per mid.
		ShakeContents removal = (ShakeContents)contentsMap.remove(mid);
		
		if (removal != null) {
			removal.clearCache();
		}
		contentsMap.put(mid, contents);
	}
}
