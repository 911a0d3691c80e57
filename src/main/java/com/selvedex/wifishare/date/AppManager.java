/*
 * Keeps the in-memory app list backed by the AppList table, shared through one static instance.
 * initialize must run first to create that instance and record the context. loadApps then merges
 * database rows into the list, holds the row marked as the sale app apart, sorts by index and
 * notifies the listener. Icons are PNG files in the cache directory, written by saveBitmap and
 * read back by loadBitmap under each app's icon or sale picture name.
 */
package com.selvedex.wifishare.date;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvedex.storage.CacheDirectory;
import com.selvedex.util.PackageInstallChecker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class AppManager {
	
	/**
	 * Always drops the context. The listener is cleared only while initialized is false, and the
	 * list, DAO and static instance only when pinned is also false. Nothing here resets
	 * initialized, so after initialize has run, release clears only the context until some caller
	 * sets the flag back to false.
	 */
	public void release() {
		this.appContext = null;
		
		if (initialized == false) {
			this.listener =null;
		}
		
		
		if (initialized == false && pinned == false) {
			this.apps.clear();
			this.dao = null;

			// Clearing the static field affects every caller: getInstance returns null until
			// initialize runs again.
			this.instance = null;
		}
	}
	

	
	private AppManager(AppDbHelper dbHelper) {
		
		dao = new AppDao(dbHelper);
	}
	
	/**
	 * Returns null until initialize has been given a non-null helper, and again after release
	 * clears it.
	 */
	public static AppManager getInstance(){
		return instance;
	}
	
	public static void initialize(AppDbHelper dbHelper, Context context) {
		// A repeat call keeps the existing instance but still replaces the context. A null helper
		// with no instance leaves instance null, yet initialized still becomes true.
		if (instance == null && dbHelper != null) {
			instance = new AppManager(dbHelper);
		}
		appContext = context;
		initialized = true;
	}
	
	private static AppManager instance = null;
	private static Context appContext;
	public static boolean initialized = false;
	public static boolean pinned = false;
	
	private ArrayList<AppBean> apps = new ArrayList<AppBean>();
	private AppListListener listener;
	
	/**
	 * Writes a new AppList row from the persisted fields, with saleName going into the salePicture
	 * column; the in-memory list is left unchanged.
	 */
	public void insertApp(AppBean app) {
		
		
		ContentValues values = new ContentValues();
		
		values.put(AppDao.idColumn, app.id);
		values.put(AppDao.nameColumn, app.name);
		values.put(AppDao.iconNameColumn, app.iconName);
		values.put(AppDao.urlColumn, app.downLoadUrl);
		values.put(AppDao.packageSizeColumn, app.packageSize);
		values.put(AppDao.packageNameColumn, app.packageName);
		values.put(AppDao.detailColumn, app.detail);
		values.put(AppDao.downCountColumn, app.doweLoadCount);
		values.put(AppDao.saleColumn, app.sale);
		values.put(AppDao.salePictureColumn, app.saleName);
		values.put(AppDao.indexColumn, app.index);
		dao.insert(values);
	}
	
	private AppDao dao;

	public ArrayList<AppBean> loadApps() {
	
		// The lock is held for the whole read, sort and listener call, so two concurrent loads on
		// this instance cannot interleave their list changes.
		synchronized (this) {
			
			Cursor cursor = dao.query();
			try {
				
				while (cursor.moveToNext()) {
					
					AppBean app = new AppBean();
					app.id = cursor.getString(cursor.getColumnIndex(AppDao.idColumn));
					boolean exist = false;
					for (AppBean alreadyExist : apps) {
						if (app.id.equals(alreadyExist.id)) {
							exist = true;
							break;
						}
					}
					// Rows whose appId is already in the list are skipped, so repeat loads add
					// only new rows and never refresh existing entries.
					if (exist) {
						continue;
					}
					
					app.name = cursor.getString(cursor.getColumnIndex(AppDao.nameColumn));
					app.iconName = cursor.getString(cursor.getColumnIndex(AppDao.iconNameColumn));
					app.downLoadUrl = cursor.getString(cursor.getColumnIndex(AppDao.urlColumn));
					app.packageSize = cursor.getString(cursor.getColumnIndex(AppDao.packageSizeColumn));
					app.packageName = cursor.getString(cursor.getColumnIndex(AppDao.packageNameColumn));
					app.detail = cursor.getString(cursor.getColumnIndex(AppDao.detailColumn));
					app.doweLoadCount = cursor.getString(cursor.getColumnIndex(AppDao.downCountColumn));
					app.sale = cursor.getString(cursor.getColumnIndex(AppDao.saleColumn));
					app.saleName = cursor.getString(cursor.getColumnIndex(AppDao.salePictureColumn));
					app.index = cursor.getInt(cursor.getColumnIndex(AppDao.indexColumn));
					
					// The installed state is checked against installed packages on every load and
					// is not read from the database.
					app.installed = PackageInstallChecker.isInstalled(appContext,app.packageName);
					app.stillShow = false;
					
					// A row whose sale column equals "sale" becomes the sale app, with its sale
					// picture loaded, and stays out of the list. If several rows match, the last
					// one read wins.
					if (app.sale.equals(saleValue)) {
						app.saleBitmap = loadBitmap(app.saleName);
						this.saleApp = app;
						continue;
					} else {
						app.icon = loadBitmap(app.iconName);
						apps.add(app);
					}
						
				}
				
				
				// Sorting happens before the listener call, so the listener sees the list in index
				// order.
				sortApps();

				this.listener.onAppsLoaded();
				
			} finally {
				// The cursor is closed even when reading or the listener throws.
				if (cursor != null) {
					cursor.close();
				}
			}
			
		}

		// Returns the live list rather than a copy.
		return apps;

	}
	private final  String saleValue = "sale";
	public void setListener(AppListListener listener) {
		this.listener = listener;
	}
	public void sortApps() {
		Collections.sort(apps, new AppIndexComparator(this));
	}
	
	/**
	 * With no listener set, progress is silently dropped.
	 */
	public void notifyProgress(int index, float progress) {
		if (listener != null) {
			listener.onProgress(index, progress);
		}
	}
	
	/**
	 * Does nothing without a cache directory, and creates the directory if it is missing. The
	 * bitmap is written as PNG only when no file of that name exists yet, so an existing icon is
	 * never overwritten. I/O failures are printed and skipped.
	 */
	public static void saveBitmap(String name, Bitmap bitmap) {
		if (CacheDirectory.getDirectory() == null) {
			return;
		}
		File file = new File(CacheDirectory.getDirectory());
		if (!file.exists()) {
			file.mkdir();
		}
		File icon = new File(file, name);
        if (!icon.exists() && bitmap != null) {
        	
        	try {
				icon.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			BufferedOutputStream fos = null;
        	
			try {
				 fos = new BufferedOutputStream(new FileOutputStream(icon));
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();
			}
        	if (fos != null) {
	            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
	            try {
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}finally  {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
        	}
        }
	}
	
	private static Bitmap loadBitmap(String name) {
		if (CacheDirectory.getDirectory() == null) {
			return null;
		} else {
			// The name is appended directly to the directory string. decodeFile returns null when
			// the file is missing or cannot be decoded.
			return BitmapFactory.decodeFile(CacheDirectory.getDirectory() + name);
		}
		
	}

	/**
	 * Searches the list first, then the sale app, and returns null when neither matches.
	 */
	public AppBean findAppById(String id) {
		
		for (AppBean app : apps) {
			if (app.id.equals(id)) {
				return app;
			}
		}
		
		if (saleApp != null) {
			if (saleApp.id.equals(id)) {
				return saleApp;
			}
		}
		return null;
	}

	public AppBean getAppAt(int index) {
		// An index out of range returns null instead of throwing.
		if (apps == null||index < 0 || index >= apps.size()) {
			return null;
		}
		return apps.get(index);
	}
	/**
	 * Deletes from the database, and then from the list, every app whose stillShow flag is false.
	 * loadApps sets that flag to false, so each loaded app goes unless stillShow is set to true
	 * first. Removal runs in a second pass so the list is not changed while it is iterated.
	 * Returns true when anything was removed.
	 */
	public  boolean removeHiddenApps() {
		ArrayList<AppBean> toRemove = new ArrayList<AppBean>();
		
		for (AppBean app : apps) {
			if (!app.stillShow) {
				dao.delete(app.id);
				toRemove.add(app);
			}
		}
		if (toRemove.size() > 0) {
			for (AppBean app : toRemove) {
				AppBean target = findAppById(app.id);
				if (target != null) {
					apps.remove(target);
				}
				
			}
			return true;
		} else{
			return false;
		}
		
	}

	private AppBean saleApp;
	/**
	 * If any listed app now has sale equal to "sale", it becomes the sale app and stays in the
	 * list. Otherwise, a held sale app whose sale value has changed is moved back into the list
	 * and cleared. Returns true when either happens.
	 */
	public  boolean updateSaleApp() {
		boolean exist = false;
		for (AppBean app : apps) {
			if (app.sale.equals(saleValue)) {
				this.saleApp = app;
				exist = true;
				break;
			}
		}
		if (exist) {
			return true;
		} else {
			if (this.saleApp != null && !this.saleApp.sale.equals(saleValue)) {
				apps.add(this.saleApp);
				this.saleApp = null;
				return true;
			} else {
				return false;
			}	
		}
		
	}
	
	public AppBean getSaleApp() {
		return saleApp;
	}

	public void setSaleApp(AppBean saleApp) {
		this.saleApp = saleApp;
	}

	/**
	 * Rewrites the AppList row with this appId from the same fields insertApp writes; the
	 * in-memory entry is not touched.
	 */
	public  void updateApp(AppBean app) {
ContentValues values = new ContentValues();
		
		values.put(AppDao.idColumn, app.id);
		values.put(AppDao.nameColumn, app.name);
		values.put(AppDao.iconNameColumn, app.iconName);
		values.put(AppDao.urlColumn, app.downLoadUrl);
		values.put(AppDao.packageSizeColumn, app.packageSize);
		values.put(AppDao.packageNameColumn, app.packageName);
		values.put(AppDao.detailColumn, app.detail);
		values.put(AppDao.downCountColumn, app.doweLoadCount);
		values.put(AppDao.saleColumn, app.sale);
		values.put(AppDao.salePictureColumn, app.saleName);
		values.put(AppDao.indexColumn, app.index);
		dao.update(values, app.id);
	}
	

	
}
