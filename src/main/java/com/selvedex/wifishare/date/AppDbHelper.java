/*
 * Creates and versions the coll.db database. A fresh install at version 2 gets both the AppList
 * and waptable tables. onUpgrade adds waptable only for a step from version 1 to 2, leaving
 * AppList as it was.
 */
package com.selvedex.wifishare.date;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppDbHelper extends SQLiteOpenHelper {

	public AppDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	/**
	 * Raising this number makes existing installs run onUpgrade, so each new schema step needs a
	 * matching branch there.
	 */
	private final static int DATABASE_VERSION = 2;
	private final static String DATABASE_NAME = "coll.db";

	@Override
	public  void onCreate(SQLiteDatabase db) {
		// indexS holds the display order that AppManager sorts the list by.
		String sql = " create table  AppList(_id integer primary key autoincrement,appId text, appName text, iconName text, url text, packageSize text, packageName text,detail text,downCount text,sale text,salePicture text,indexS integer) ";
		db.execSQL(sql);
		
		String wapString = " create table  waptable(_id integer primary key autoincrement,title text, iconName text, url text, indexS integer,indicator text,iconUrl text) ";
		db.execSQL(wapString);
	}

	@Override
	public  void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion == 1 && newVersion == 2){
			String wapString = " create table  waptable(_id integer primary key autoincrement,title text, iconName text, url text, indexS integer,indicator text,iconUrl text) ";
			db.execSQL(wapString);
		}
		
	}
	
	

}
