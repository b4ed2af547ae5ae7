/*
 * Keeps an in-memory map of contents sets, keyed by id, that is filled from the contents database.
 * It also picks which set each launcher slot uses, from ids stored in ThemeSettings, falling back
 * to the set with id 422. loadAll runs the bundled and existing loaders and then starts the shared
 * reloadTask. ApplyContentsTask waits on that same task before applying an id. progress is a plain
 * int set to progressMax while work is pending and back to 0 by the tasks; getProgress exposes it.
 * Removing a set drops it from the map and the database and deletes its files in the background.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ShakeContentsManager extends BaseContentsLoader {
	public static int progressMin = 0;
	public static int progressMax = 100;
	/**
	 * Either 0 or progressMax here: set to the maximum before background work starts, and reset by
	 * the tasks when they finish.
	 */
	int progress = 0;	
	public final ThemeSettings getThemeSettings() {
		return settings;
	}
	ManagerListener listener = null;
	/**
	 * Field initializers run after super(context), so ThemeSettings is built once the base class
	 * constructor has finished.
	 */
	private final ThemeSettings settings = new ThemeSettings(this);
	
	/**
	 * Returns a new list of the map's values, in the HashMap's unspecified iteration order.
	 */
	private static ArrayList valuesToList(HashMap map) {
		ArrayList list = new ArrayList();
		list.addAll(map.values());
		return list;
	}
	/**
	 * Scans the whole contents map and returns a new map holding the same ShakeContents objects
	 * whose category equals the argument.
	 */
	private HashMap filterByType(int category){
		HashMap m = new HashMap();
		Iterator localIterator = contentsMap.keySet().iterator();
		while(localIterator.hasNext()){
			String key = (String)localIterator.next();
			ShakeContents c = (ShakeContents)contentsMap.get(key);
			if (category == c.getCategory()) {
				m.put(key, c);
			}
		}
		return m;
	}
	
	public ShakeContentsManager(Context context) {
		super(context);
		// A context that implements ManagerListener is kept as the listener; any other context
		// leaves it null.
		if (context instanceof ManagerListener) {
			listener = (ManagerListener) context;
		}
	}
	private ShakeContents getDefaultContents() {
		// Returns null if no set with id 422 is in the map.
		return getContentsById("422");		
	}
	/**
	 * Picks the set for a slot type: 3 needs contents/icon, 1 contents/bg, 7 contents/iconbg and 4
	 * contents/dockbar under the set's root path; any other type, or unmounted storage, gives the
	 * default. An id missing from the map returns the default and leaves the setting alone. For
	 * example, with icon type 500 stored and no contents/icon folder under that set's root, the
	 * icon type is reset to 422 and the default is returned.
	 */
	public final ShakeContents getContents(int type) {
		if (!Environment.getExternalStorageState().equals("mounted")) {
			return getDefaultContents();
		}
		switch (type) {
		case 3: {
			long id = settings.getIconType();
			ShakeContents contents = getContentsById(Long.toString(id));
			if (contents != null) {
				if (hasDirectory(contents.getRootPath() + "/contents/icon")) {
					return contents;
				}
				// Stored so later calls go straight to the default instead of checking the missing
				// folder again.
				settings.setIconType(422L);
				Log.i("ShakeDebug", "default "+id);
			}
			return getDefaultContents();
		}
		case 1:{
			ShakeContents contents = null;
			long value = settings.getBgType();
			contents = getContentsById(Long.toString(value));
			if (contents != null) {
				if (hasDirectory(contents.getRootPath() + "/contents/bg")) {
					return contents;
				}
				settings.setBgType(422L);
			}
			return getDefaultContents();
		}
		case 7:{
			long value = settings.getIconBgType();
			ShakeContents contents = getContentsById(Long.toString(value));
			// Unlike the other slots, an id missing from the map returns null here, not the
			// default.
			if(contents == null){
				return contents;
			}
			if (hasDirectory(contents.getRootPath() + "/contents/iconbg")) {
				return contents;
			}
			// -1 clears the choice; getIconBgType returns it unchanged, with no 422 fallback.
			settings.setIconBgType(-1);
			// without an icon background the dock bar lookup below is used
		}
		case 4: {
			ShakeContents contents = null;
			long value = settings.getDockbarType();
			contents = getContentsById(Long.toString(value));
			if(null != contents){
				if (hasDirectory(contents.getRootPath() + "/contents/dockbar")){
					return contents;
				}
				settings.setDockbarType(422L);
			}
			return getDefaultContents();
		}
		default:
			return getDefaultContents();
		}
	}
		
	/**
	 * False for a missing path and for a path that is a plain file.
	 */
	private static boolean hasDirectory(String pathName) {
        File file = new File(pathName);
        return file.isDirectory();
    }
	
	/**
	 * Loads bundled contents first. With storage mounted, it then loads existing ones, marks
	 * progress full and executes reloadTask. An AsyncTask runs only once, so a FINISHED task is
	 * replaced first. Executing a task that is still pending or running throws, and the catch
	 * below absorbs that.
	 */
	@Override
	protected final void loadAll() {
		try {
			DefaultContentsLoader  defaultLoader = new DefaultContentsLoader(context);
			defaultLoader.loadIfNeeded();
			if (Environment.getExternalStorageState().equals("mounted")) {
				(new ExistingContentsLoader(context, this)).loadIfNeeded();
				progress = progressMax;
				if(reloadTask.getStatus().compareTo(AsyncTask.Status.FINISHED) == 0){
					reloadTask = new ReloadContentsTask(this);
				}
				reloadTask.execute(new Void[]{null});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}		
	
	public final ArrayList getMyBgContents() {
		// Category 2 only; the order follows the HashMap.
		return valuesToList(filterByType(2));
	}
	
	/**
	 * Drops the id from the map and calls deleteContents for it. The files are deleted by
	 * FileDeleteTask only when the map held an entry with a non-null root path.
	 */
	public final void removeContents(String mid) {
		ShakeContents contents = (ShakeContents) contentsMap.remove(mid);
		deleteContents(mid);
		if (contents != null) {
			String filePath = contents.getRootPath();
			FileDeleteTask taskDeleteFile = new FileDeleteTask(this);
			try {
				if(filePath != null){
					taskDeleteFile.execute(new String[] { filePath });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With storage unmounted nothing happens. Otherwise progress is set before the task starts, so
	 * getProgress reports work at once.
	 */
	public final void applyContents(String mid) {
		if (Environment.getExternalStorageState().equals("mounted")) {
			progress = progressMax;
			(new ApplyContentsTask(this)).execute(new String[] { mid });
		}
	}
	
	public final ShakeContents getContentsById(String id) {
		return (ShakeContents) contentsMap.get(id);
	}
	
	public final int getProgress() {
		return progress;
	}
	/**
	 * Shared with ApplyContentsTask, which polls its status; loadAll swaps it for a new task once
	 * it has finished.
	 */
	ReloadContentsTask reloadTask = new ReloadContentsTask(this);
	/**
	 * Loads the contents again, as on a media mount: the bundled ones if not yet stored, and with
	 * storage mounted the applied, downloaded, own and external ones, then the cache.
	 */
	public final void reload() {
		loadAll();
	}
	/**
	 * Reads every row of the contents table and builds a ContentConfig from columns 0 to 22 in
	 * that fixed order. It derives each root path from category, isDefault and mid, and wraps the
	 * config in a ShakeContents. A row that throws LogFileException is written to shake.log and
	 * skipped.
	 */
	public final void reload(boolean gallery) {
		ShakeContentsDatabase db = ShakeContentsDatabase.getInstance(context, "shake.db", null, 1);
		Cursor cursor = db.queryContents(db
				.getReadableDatabase());
		try {
			int length = cursor.getCount();
			for (int i = 0; i < length; i++) {
				// Rows are visited by index from 0 to count - 1.
				cursor.moveToPosition(i);
				ShakeContents contents = null;
				try {
					ContentConfig config = new ContentConfig();
					config.setMid(cursor.getString(0));
					config.setNcd(cursor.getString(1));
					config.setCategory(cursor.getString(2));
					config.setCcid(cursor.getInt(3));
					config.setFeature(cursor.getInt(4));
					config.setName(cursor.getString(5));
					config.setDescription(cursor.getString(6));
					config.setRegDate(cursor.getString(7));
					config.setAuthor(cursor.getString(8));
					config.setTop(cursor.getInt(9));
					config.setLeft(cursor.getInt(10));
					config.setWidth(cursor.getInt(11));
					config.setHeight(cursor.getInt(12));
					config.setBgType(cursor.getInt(13));
					config.setVideoContents(cursor.getString(14));
					config.setUploadMid(cursor.getString(15));
					config.setIsDefault(cursor.getInt(16));
					config.setOrientationMode(cursor.getString(17));
					config.setModDate(cursor.getString(18));
					config.setPointX(cursor.getInt(19));
					config.setPointY(cursor.getInt(20));
					config.setInstalledDate(cursor.getString(21));
					config.setPackageName(cursor.getString(22));
					String rootPath = buildPath(config.getCategory(),
							config.getIsDefault(), config.getMid());
					contents = new ShakeContents(context, rootPath);
					contents.setContentInfo(config);
				} catch (LogFileException e1) {
					 e1.printStackTrace();
					 continue;
				}
				ShakeContents cachedContents = (ShakeContents) contentsMap
						.get(contents.getMid());
				// Ids already in the map keep their existing objects, so this adds new rows but
				// never refreshes or removes cached ones.
				if (cachedContents == null) {
					cacheContents(contents);
				}				
				if(listener != null){
					ManagerListener manager = listener;
				}
			}
		} finally {
			// Runs even when building a row throws something other than LogFileException, so the
			// cursor is always closed.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if(listener != null){
				ManagerListener manager = listener;
			}
		}
	}
	
	public final void cancelReload() {
		if (reloadTask != null) {
			// true asks the task's worker thread to be interrupted as well as marking the task
			// cancelled.
			reloadTask.cancel(true);
		}			
	}

	/**
	 * Collects categories 0, 5 and 1, in that group order; within each group the order follows the
	 * HashMap.
	 */
	public final ArrayList getAllContents() {
		HashMap type0Map = filterByType(0);
		HashMap type5Map = filterByType(5);
		HashMap type1Map = filterByType(1);
		final ArrayList downloadedList = new ArrayList();
		downloadedList.addAll(type0Map.values());
		downloadedList.addAll(type5Map.values());
		downloadedList.addAll(type1Map.values());
		return downloadedList;
	}
}
