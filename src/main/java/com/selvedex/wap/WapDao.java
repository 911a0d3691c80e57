/*
 * Thin wrapper over the waptable table of the app's SQLite helper; update and delete pick rows by
 * title. The static fields name the columns that the data manager writes and reads.
 */
package com.selvedex.wap;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvedex.wifishare.date.AppDbHelper;

public final class WapDao {
	static String iconNameColumn = "iconName";
	static String urlColumn = "url";
	static String titleColumn = "title";
	static String indexColumn = "indexS";
	static String indicatorColumn = "indicator";
	static String iconUrlColumn = "iconUrl";
	private AppDbHelper dbHelper;

	public WapDao(AppDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	public final void insert(ContentValues values) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.insert("waptable", null, values);
		// insert closes the database it opened. query leaves its database open because the
		// returned cursor still reads from it; loadFromDb closes that cursor.
		database.close();
	}

	public final Cursor query() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		return database.query("waptable", null, null, null, null,
				null, null, null);
	}

	/**
	 * Updates every row with this title and returns how many changed.
	 */
	public final int update(ContentValues values, String title) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		return database.update("waptable", values, "title=?",
				new String[] { title });
	}

	/**
	 * Deletes every row with this title.
	 */
	public final void delete(String title) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.delete("waptable", "title=?", new String[] { title });
	}
}
