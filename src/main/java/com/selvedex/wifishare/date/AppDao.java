/*
 * Wraps the AppList table of the database opened by AppDbHelper: inserts, full-table queries, and
 * updates and deletes keyed on the appId column. The column-name constants are shared with
 * AppManager, which builds the ContentValues for inserts and updates and reads cursors by these
 * names.
 */
package com.selvedex.wifishare.date;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class AppDao {
	public AppDao(AppDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	static String idColumn = "appId";
	static String nameColumn = "appName";
	static String iconNameColumn = "iconName";
	static String urlColumn = "url";
	static String packageSizeColumn = "packageSize";
	static String packageNameColumn = "packageName";
	static String detailColumn = "detail";
	static String downCountColumn = "downCount";
	static String saleColumn= "sale";
	static String salePictureColumn= "salePicture";
	static String indexColumn= "indexS";
	public void insert(ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		db.insert("AppList", null, values);
		// Of the four methods, only insert closes the database after use.
		db.close();
	}
	
	public Cursor query() {
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Returns every row with all columns; the caller owns the cursor and must close it.
		return db.query("AppList", null, null, null, null, null, null, null);
	}
	private AppDbHelper dbHelper;
	
	public int update(ContentValues values, String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Returns the number of rows changed, which is 0 when no row has this appId.
		return db.update("AppList", values, "appId=?", new String[]{id});
	}
	public void delete(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("AppList", "appId=?", new String[]{id});
	}

}
