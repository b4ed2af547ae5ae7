/*
 * Opens the history SQLite database at schema version 1 and runs each given statement when the
 * database is first created. An upgrade drops t_history and recreates it from the same statements,
 * so stored history is lost.
 */
package com.tormefen.kr.launcher.appsearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HistoryDbHelper extends SQLiteOpenHelper {

    private String[] statements;

    public HistoryDbHelper(Context context, String name, String[] statements) {
	super(context, name, null, 1);
	this.statements = statements;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
	for (int i = 0; i < statements.length; i++) {
	    db.execSQL(statements[i]);
	}
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
	    int newVersion) {

	// Delete all.
	db.execSQL("DROP TABLE IF EXISTS t_history");
	onCreate(db);
    }
}
