/*
 * Keeps installed content items in SQLite, with one CONTENTS_CONFIG_XML row per item keyed by MID
 * and CONTENTS_RESOURCE rows listing each item's resource paths. One helper instance is shared
 * process-wide through getInstance. The static insert and delete helpers take a database already
 * opened by the caller, and queryContents reads rows back in columnNames order.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class ShakeContentsDatabase extends SQLiteOpenHelper {
	/**
	 * volatile so that the double-checked lock in getInstance sees a fully built instance.
	 */
	private static volatile ShakeContentsDatabase instance = null;
	/**
	 * The first call fixes the context and file name for the process, and later calls get that
	 * same instance whatever they pass. The factory and version arguments are ignored in favour of
	 * null and 1.
	 */
	public static ShakeContentsDatabase getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		if(instance == null) {
			synchronized(ShakeContentsDatabase.class) {
				if(instance == null) {
					instance =  new ShakeContentsDatabase(context, name, null, 1);
				}
			}
		}
		
		return instance;
	}

	private ShakeContentsDatabase(Context context, String name,  SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * This is the projection for queryContents, and cursor column indexes follow this order: index
	 * 0 is MID and index 22 is PACKAGE_NAME.
	 */
	private final String[] columnNames = { "MID", "NCD", "CATEGORY", "CCID", "FEATURE", "NAME", "DESCRIPTION", "REG_DATE", "AUTHOR",
			"TOP", "LEFT", "WIDTH", "HEIGHT", "BG_TYPE", "VIDEO_CONTENTS", "UPLOAD_MID", "IS_DEFAULT", "ORIENTATION_MODE", "MOD_DATE",
			"POINT_X", "POINT_Y", "INSTALLED_DATE", "PACKAGE_NAME"
	};
	
	

	
	
	
	
	/**
	 * Copies every stored ContentConfig field into one row. SQLiteDatabase.insert reports a
	 * constraint failure, such as a duplicate MID or a null NAME, by returning -1 rather than
	 * throwing, and any existing row stays unchanged.
	 */
	public static void insertContents(SQLiteDatabase database, ShakeContents shakeContents) {
		 ContentConfig contentConfig = shakeContents.getContentInfo(); 
		
		//CONTENTS_CONFIG_XML
		ContentValues values = new ContentValues();
		
		values.put("MID", contentConfig.getMid());
		values.put("NCD", contentConfig.getNcd());
		values.put("CATEGORY", contentConfig.getCategory());
		values.put("CCID", contentConfig.getCcid());
		values.put("FEATURE", contentConfig.getFeature());
		values.put("NAME", contentConfig.getName());
			
		values.put("DESCRIPTION", contentConfig.getDescription());
		values.put("REG_DATE", contentConfig.getRegDate());
		values.put("AUTHOR", contentConfig.getAuthor());
		values.put("VIDEO_CONTENTS", contentConfig.getVideoContents());
			
		values.put("TOP", contentConfig.getTop());
		values.put("LEFT", contentConfig.getLeft());
		values.put("WIDTH",	contentConfig.getWidth());
		values.put("HEIGHT", contentConfig.getHeight());
		values.put("BG_TYPE", contentConfig.getBgType());
			
		values.put("IS_DEFAULT", contentConfig.getIsDefault());
		values.put("UPLOAD_MID", contentConfig.getUploadMid());
		values.put("ORIENTATION_MODE", contentConfig.getOrientationMode());
		values.put("MOD_DATE",	contentConfig.getModDate());
		values.put("POINT_X",	contentConfig.getPointX());
		values.put("POINT_Y",	contentConfig.getPointY());
		
		values.put("INSTALLED_DATE", contentConfig.getInstalledDate());
		values.put("PACKAGE_NAME", contentConfig.getPackageName());
		
		database.insert("CONTENTS_CONFIG_XML", null,	values);
	}
	
	public static void deleteContents(SQLiteDatabase database, String mid) {
		// Both tables carry MID, so these two deletes clear the item's config row and every one of
		// its resource rows.
		database.delete("CONTENTS_CONFIG_XML", "MID=?", new String[] { mid });
		database.delete("CONTENTS_RESOURCE", "MID=?", new String[] { mid }); 
	}
	
	
	public static void insertResources(SQLiteDatabase database, ArrayList resources, String mid) {
		
		for(String resource : (ArrayList<String>)resources) {
			// Keeps the part of the path after the last occurrence of mid. For example,
			// "/files/abc123/img/icon.png" with mid "abc123" gives "/img/icon.png".
			String location = resource.substring(resource.lastIndexOf(mid) + mid.length());
			
			
			ContentValues resourceValues = new ContentValues();
			resourceValues.put("MID", mid);
			resourceValues.put("RESOURCE_LOCATION", location);
			// MID and RESOURCE_LOCATION together form the primary key, so a repeated location for
			// the same mid is not stored twice.
			database.insert("CONTENTS_RESOURCE", null,  resourceValues);
		}
	}
	
	
	/**
	 * REG_DATE is TEXT, so rows are ordered by string comparison. The caller owns the returned
	 * cursor and must close it.
	 */
	public final Cursor queryContents(SQLiteDatabase database) {
		Cursor cursor =
			database.query("CONTENTS_CONFIG_XML", 
						   columnNames,
						   null, null, null, null,
						   "REG_DATE DESC");
	
		//REG_DATE 내림차순으로
		
		return cursor;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		Log.i("SHAKE_CONTENTS", "[ShakeContentsDatabase] Version : " + database.getVersion());
		String sql = "";
		
		
		
		sql = "CREATE TABLE CONTENTS_CONFIG_XML(";
		sql += "MID TEXT NOT NULL PRIMARY KEY, ";
		sql += "NCD TEXT NULL, ";
		sql += "CATEGORY TEXT NOT NULL, ";
		sql += "CCID INT NOT NULL, ";
		
		sql += "FEATURE INT NULL, ";
		sql += "NAME TEXT NOT NULL, ";
		sql += "DESCRIPTION TEXT NULL, ";
		sql += "REG_DATE TEXT NULL, ";
		sql += "AUTHOR TEXT NOT NULL, ";
		
		sql += "TOP INT NULL, ";
		sql += "LEFT INT NULL, ";
		sql += "WIDTH INT NULL, ";
		sql += "HEIGHT INT NULL, ";
		sql += "BG_TYPE INT NULL, ";
		
		sql += "VIDEO_CONTENTS TEXT NULL, ";
		sql += "UPLOAD_MID TEXT NULL, ";
		sql += "IS_DEFAULT INT NOT NULL, ";
		sql += "ORIENTATION_MODE TEXT NULL,";
		sql += "MOD_DATE TEXT NULL, ";
		sql += "POINT_X INT NULL, ";
		sql += "POINT_Y INT NULL,";
		sql += "INSTALLED_DATE TEXT NOT NULL,";
		sql += "PACKAGE_NAME TEXT NOT NULL);";
		
		database.execSQL(sql);
		
		
		sql = "CREATE TABLE CONTENTS_RESOURCE(";
		sql += "MID TEXT NOT NULL, ";
		// This column has no declared type, so SQLite keeps whatever value type is given.
		sql += "RESOURCE_LOCATION NOT NULL, ";
		sql += "RESOURCE_TYPE TEXT NULL, ";
		sql += "RESOURCE_BINARY BLOB NULL, ";
		sql += "PRIMARY KEY(MID, RESOURCE_LOCATION)); ";
		
		database.execSQL(sql);
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.i("SHAKE_CONTENTS", "[ShakeContentsDatabase] oldVersion : " + oldVersion + " \tnewVersion : " + newVersion);
	}
}
