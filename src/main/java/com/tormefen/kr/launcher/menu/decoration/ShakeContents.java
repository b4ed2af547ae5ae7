/*
 * Stands for one content package on disk under a root directory, described by a ContentConfig, and
 * loads its images from fixed paths below that root. setContentInfo validates the config and turns
 * its category string into the numeric code that the thumbnail methods switch on. Decoded bitmaps
 * go into a key-to-bitmap map, which loadIcon and the dock bar and background getters fill; reset
 * only forgets the entries, while clearCache recycles them. When a decode runs out of memory, the
 * placeholder drawable's bitmap is used instead.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.tormefen.kr.launcher.BitmapContentDrawable;
import com.tormefen.kr.launcher.R;

public class ShakeContents implements Parcelable {
	/**
	 * Numeric code set by setContentInfo: theme 0, bg 1, mybg 2, ico 3, dock 4, ucc 5, template 6,
	 * iconbg 7.
	 */
	private int category;

	private ContentConfig contentInfo = null;

	private Context mContext = null;

	private final String mRootPath;
	
	/**
	 * Raw map from string keys to Bitmap; an entry can be null when a decode failed.
	 */
	private HashMap bitmapCache = null;
	
	public ShakeContents(Context ctxt, String root) {
		mContext = ctxt;
		mRootPath = root;
		bitmapCache = new HashMap();
	}

	/**
	 * Returns the cached bitmap for key while it is unrecycled, otherwise decodes path. A file
	 * that can't be decoded yields null, and only out-of-memory falls back to the placeholder.
	 */
	private Bitmap decodeBitmap(String key, String path, Bitmap oldBitmap) {
		Bitmap bitmap = (Bitmap)bitmapCache.get(key);
		if(bitmap == null || bitmap.isRecycled()) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			bitmap = null;
			try {
				bitmap = BitmapFactory.decodeFile(path,	opt);
			} catch (OutOfMemoryError e) {
				bitmap = getPlaceholderBitmap();
			}
		}
		return bitmap;
	}
	
	/**
	 * Works like decodeBitmap, except that a null decode also becomes the placeholder, so a
	 * missing file yields the placeholder icon instead of null.
	 */
	private Bitmap loadBitmap(String key, String path) {
		Bitmap bitmap = (Bitmap)bitmapCache.get(key);
		if(bitmap == null || bitmap.isRecycled()) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			bitmap = null;
			try {
				bitmap = BitmapFactory.decodeFile(path,	opt);
				if(bitmap == null) {
					bitmap = getPlaceholderBitmap();
				}
			} catch (OutOfMemoryError e) {
				bitmap = getPlaceholderBitmap();
			}
		}
		return bitmap;
	}
	
	private String getLanguage() {
		return mContext.getResources().getString(R.string.language);
	}

	private Drawable getPlaceholderDrawable() {
		return mContext.getResources().getDrawable(R.drawable.menu_icon_temp);	
	}
	
	private Bitmap getPlaceholderBitmap() {
		
		return ((BitmapDrawable)getPlaceholderDrawable()).getBitmap();
	}
	
	/**
	 * Icons are decoded from contents/icon/<filename>.png and scaled to the system app icon size
	 * minus 4 px. For example, with a 48 px icon size a 72 px file becomes 44 × 44; only the width
	 * is compared, so a file already 44 px wide is kept as it is.
	 */
	public final Bitmap loadIcon(String key, String filename) {
		Bitmap bitmap = (Bitmap)bitmapCache.get(key);
		if(bitmap == null) {
			bitmap = BitmapFactory.decodeFile(mRootPath + "/contents/icon/" + filename + ".png", new BitmapFactory.Options());
			if(bitmap != null) {
				int size = mContext.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) - 4;
				if(size != bitmap.getWidth()) {
					bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
				}
			}
			bitmapCache.put(key, bitmap);
		}
		return bitmap;
	}
	
	// 0: theme, 1: bg, 3: icon, 4: dock
	public final Drawable getThumbnailDrawable(int category){
		Drawable thumbnail = null;
		// Other codes, including 2 and 5 to 7, leave the result null.
		switch (category) {
		case 0:
			thumbnail = getDefaultThumbnail();
			break;
		case 1:
			thumbnail = getBgThumbnail();
			break;
		case 3:
			thumbnail = getIconThumbnail();
			break;
		case 4:
			thumbnail = getDockThumbnail();
			break;
		}
		return thumbnail;
	}

	/*
	 * 해당 Theme의 Meta Id를 읽어온다.
	 */
	public final String getMid() {
		return (contentInfo != null) ? contentInfo.getMid() : null;
	}

	/**
	 * The config is stored before validation, so it stays set even when a LogFileException is
	 * thrown.
	 */
	public final void setContentInfo(ContentConfig cfg) throws LogFileException {
		contentInfo = cfg;
		String category = cfg.getCategory();

		try {
			// The mid must parse as a long: "12345" passes, while "abc" fails and becomes a
			// LogFileException.
			Long.parseLong(cfg.getMid());
		} catch (Exception e) {
			throw new LogFileException(mRootPath + " : INVALID MID[" + getLanguage() + "]");
		}

		// An unknown category string is rejected and leaves this.category unchanged.
		if (category.equals("theme")) {
			this.category = 0;
		} else if (category.equals("bg")) {
			this.category = 1;
		} else if (category.equals("ico")) {
			this.category = 3;
		} else if (category.equals("dock")) {
			this.category = 4;
		} else if (category.equals("mybg")) {
			this.category = 2;
		} else if (category.equals("ucc")) {
			this.category = 5;
		} else if (category.equals("template")) {
			this.category = 6;
		} else if(category.equals("iconbg")){
            this.category = 7;
        } else {
			throw new LogFileException(mRootPath + " : INVALID CATEGORY[" + getLanguage() + "]");
		}
	}

	/*
	 * 기본 아이템 썸네일을 얻어온다.
	 */
	public final Bitmap getThumbnail(int category) {
		Bitmap thumbnail = null;
		// Category codes other than 0, 1, 3 and 4 return null.
		switch(category){
		case 0:
			thumbnail = loadBitmap("thumbnail", mRootPath + "/resources/" + "thumbnail.png");
			break;
		case 1:
				thumbnail = loadBitmap("thumbnail", mRootPath + "/resources/bg/" + "thumbnail.png");
			break;
		case 3:
				thumbnail = loadBitmap("thumbnail", mRootPath + "/resources/icon/" + "thumbnail.png");
			break;
		case 4:
				thumbnail = loadBitmap("thumbnail", mRootPath + "/resources/dockbar/" + "thumbnail.png");
			break;
		}
		return thumbnail;
	}
	
	public final String getTitle() {
		String title = null;
		if (contentInfo != null) {
			title = contentInfo.getName();

			// A name can hold two titles separated by five slashes: the first is used when the
			// language resource is ko, the second otherwise, e.g. "A/////B" gives A for ko and B
			// for others. The -1 limit keeps a trailing empty part, so "A/////" gives an empty
			// title rather than an index error.
			if (title.contains("/////")) {
				final String[] titleSplit = title.split("/////", -1);

				if (getLanguage().equals("ko")) {
					title = titleSplit[0];
				} else {
					title = titleSplit[1];
				}
			}
		}
		return title;
	}

	/**
	 * Returns -1000 when no content info has been set, and getIsDefault does the same.
	 */
	public final int getFeature() {
		return (contentInfo != null) ? contentInfo.getFeature() : -1000;
	}

	public final String getVideoContents() {
		return (contentInfo != null) ? contentInfo.getVideoContents() : null;
	}

	public int describeContents() {
		return 0;
	}

	public final int getIsDefault() {

		return (contentInfo != null) ? contentInfo.getIsDefault() : -1000;
	}

	public final String getRootPath() {
		return mRootPath;
	}

	public final int getCategory() {
		return category;
	}

	public final String getPackageName() {
		return (contentInfo != null) ? contentInfo.getPackageName() : null;
	}

	public final ContentConfig getContentInfo() {
		return contentInfo;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {

	}

	public final ArrayList loadPreviews() {
		ArrayList list = new ArrayList();

		// Previews are read as resources/preview1.png, preview2.png and so on, stopping at the
		// first missing file or after 20; e.g. if preview3.png is absent, two drawables are
		// returned.
		for (int i = 1; i <= 20; i++) {
			String filePath = String.format("preview%d", i);
			String fileName = mRootPath + "/resources/" + filePath + ".png";
			if (!new File(fileName).exists()) {
				break;
			}
			Log.v("ID-XXXX", "path:"+fileName);
			Bitmap bitmap = loadBitmap(filePath, fileName); 
			list.add(new BitmapContentDrawable(bitmap));
		}
		return list;
	}
	
	public final Bitmap getDockBarBackground() {
		String fileName = mRootPath + "/contents/dockbar/dock_bar.png";
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		int w = metrics.widthPixels;
		int h = (int)mContext.getResources().getDimension(R.dimen.dock_height);
		Bitmap dockbarBg = (Bitmap)bitmapCache.get("dockbarBg");
		// On a cache miss the decoded file is scaled and the scaled copy is cached. On a hit the
		// cached copy is scaled again to the current screen width and dock height, e.g. a 1080 px
		// wide screen gives a 1080 × dock_height bitmap.
		if(dockbarBg == null || dockbarBg.isRecycled()) {
			dockbarBg = decodeBitmap("dockbarBg", fileName, null);
			if(dockbarBg != null) {
				dockbarBg = Bitmap.createScaledBitmap(dockbarBg, Math.round(w), h, false);						
			}
			bitmapCache.put("dockbarBg", dockbarBg);
		} else {
			dockbarBg = Bitmap.createScaledBitmap(dockbarBg, Math.round(w), h, false);			
		}
		return dockbarBg;
	}
	
	
	public final Bitmap getForegroundBackground() {
		String fileName = mRootPath + "/contents/bg/img/portrait.png";
		
		Bitmap forgroundBG = (Bitmap)bitmapCache.get("forgroundBG");
		// Decoded once and reused until the entry is recycled or the cache is cleared.
		if(forgroundBG == null || forgroundBG.isRecycled()) {		
			forgroundBG = decodeBitmap("forgroundBG", fileName, null);		
			bitmapCache.put("forgroundBG", forgroundBG);
		}
		return forgroundBG;
	}
	
	public final Bitmap getBackground() {
		String fileName = mRootPath + "/contents/bg/bg.png";
		
		Bitmap bg = (Bitmap)bitmapCache.get("bg");
		if(bg == null || bg.isRecycled()) {		
			bg = decodeBitmap("bg", fileName, null);			
			bitmapCache.put("bg", bg);
		}
		return bg;
	}
	
	/*
	 * 기본 이미지를 가져오는 함수
	 */
	
	public final Drawable getDefaultThumbnail() {
		Bitmap defaultBitmap = loadBitmap("thumbnail", mRootPath + "/resources/thumbnail.png");
		return defaultBitmap != null ? new BitmapContentDrawable(defaultBitmap) : getPlaceholderDrawable();
	}

	/*
	 * 배경화면 아이템 썸네일을 얻어온다.
	 */
	public final Drawable getBgThumbnail() {
		Bitmap defaultBitmap = loadBitmap("thumbnail", mRootPath + "/resources/bg/thumbnail.png");
		return defaultBitmap != null ? new BitmapContentDrawable(defaultBitmap) : getPlaceholderDrawable();
	}

	/*
	 * 아이콘 아이템 썸네일을 얻어온다.
	 */
	public final Drawable getIconThumbnail() {
		Bitmap defaultBitmap = loadBitmap("thumbnail", mRootPath + "/resources/icon/thumbnail.png");
		return defaultBitmap != null ? new BitmapContentDrawable(defaultBitmap) : getPlaceholderDrawable();
	}

	public final Drawable getWideThumbnail() {
		Bitmap wideThumbnail = loadBitmap("w_thumbnail", mRootPath + "/resources/w_thumbnail.png");
		return wideThumbnail != null ? new BitmapContentDrawable(wideThumbnail) : getPlaceholderDrawable();
	}

	/*
	 * 해당 이미지가 존재하지 않으면 null을 return
	 */
	public final Drawable getDockThumbnail() {
		// A dock thumbnail is optional: a missing file yields null rather than the placeholder.
		String path = mRootPath + "/resources/dockbar/" + "thumbnail.png";
		if (!(new File(path).exists())) {
			return null;
		}
		Bitmap defaultBitmap = loadBitmap("thumbnail", path);
		return defaultBitmap != null ? new BitmapContentDrawable(defaultBitmap) : getPlaceholderDrawable();
	}
	

	/**
	 * Drops the cached bitmaps without recycling them, so they are decoded again when next asked
	 * for; a bitmap still on screen stays usable.
	 */
	public final void reset() {
		bitmapCache.clear();
	}

	public final void clearCache() {

		String theme;
		// The iterator is re-created after each removal, because removing through the map while
		// iterating would make the old iterator fail; each pass drops one entry until the map is
		// empty.
		Iterator iter = bitmapCache.keySet().iterator();

		while(iter.hasNext()) {
			theme = (String)iter.next();
			Bitmap bitmap = (Bitmap)bitmapCache.get(theme);
			// Entries that are null or already recycled are only removed.
			if(bitmap != null && !bitmap.isRecycled()) {
				Log.i("devlog", "clearResource ["+ getMid() + "] : " + theme);
				bitmap.recycle();
			}
			bitmapCache.remove(theme);
			iter = bitmapCache.keySet().iterator();
		}
	}

}
