/*
 * Singleton that owns the grid and banner lists, keeps them in step with a local table and the
 * Bmob server, and reports changes to one DataListener. loadFromDb reads cached rows into the two
 * lists in index order and then queries the server, whose listener inserts, updates and removes
 * entries. Icons are read by file name from a cache directory, or downloaded through ImageCache;
 * its callback arrives in onImageLoaded, which writes the file for the next load. getInstance
 * returns null until init has run.
 */
package com.selvedex.wap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.bmob.v3.BmobQuery;

import com.selvedex.storage.CacheDirectory;
import com.selvedex.wifishare.date.AppDbHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class WapDataManager implements ImageCallback {
	private static WapDataManager instance;
	/**
	 * setItems replaces this with the list the grid adapter shows, so beans inserted here appear
	 * in the grid.
	 */
	ArrayList<WapDataBean> items = new ArrayList<WapDataBean>();
	ArrayList<WapDataBean> indicatorItems = new ArrayList<WapDataBean>();
	/**
	 * Titles from the latest server response; they decide which local entries are removed.
	 */
	ArrayList<String> titles = new ArrayList<String>();
	Context context;
	DataListener listener;
	ImageCache imageCache;
	private WapDao dao;

	public final void setItems(ArrayList<WapDataBean> items) {
		this.items = items;
	}

	public final int getIndicatorCount() {
		return indicatorItems.size();
	}

	public static WapDataManager getInstance() {
		return instance;
	}

	private WapDataManager(Context context) {
		this.context = context;
		imageCache = ImageCache.getInstance(this.context);
		imageCache.addCallback(this);
		dao = new WapDao(new AppDbHelper(this.context));
	}

	public static void init(Context context) {
		if (instance == null)
			instance = new WapDataManager(context);
	}

	public final void recordClick(boolean indicator, int index) {
		// index is a position in the banner list or the grid list. The matching bean's objectId
		// names the server row whose clickTimes is incremented by one.
		final WapDataBean item = indicator ? indicatorItems.get(index) : items
				.get(index);
		WapData wd = new WapData();
		wd.increment("clickTimes");
		wd.update(context, item.objectId, new ClickUpdateListener(this));
	}

	public final String getUrl(int index) {
		return items.get(index).url;
	}

	public final WapDataBean getItem(int index) {
		return items.get(index);
	}

	public final ArrayList<WapDataBean> getIndicatorItems() {
		return indicatorItems;
	}

	private void queryBanners() {
		BmobQuery<WapData> query = new BmobQuery<WapData>();
		query.setLimit(30);
		query.findObjects(context, new WapQueryListener(this));
	}

	boolean containsTitle(String title) {
		for (String t : titles)
			if (t.equals(title))
				return true;
		return false;
	}

	/**
	 * Keeps the list ascending by index, with equal indices placed after existing ones. Example:
	 * with indices 1,3,3, a new 3 goes last and a new 2 goes between 1 and 3. A bean is a banner
	 * only when indicator equals the string "true".
	 */
	void insertSorted(WapDataBean bean) {
		ArrayList<WapDataBean> list = null;
		boolean hasI = false;
		if ("true".equals(bean.indicator)) {
			list = indicatorItems;
			hasI = true;
		} else
			list = items;

		boolean inserted = false;
		for (int i = 0; i < list.size(); ++i) {
			if (list.get(i).index > bean.index) {
				list.add(i, bean);
				inserted = true;
				break;
			}
		}
		if (!inserted)
			list.add(bean);
		if (listener != null)
			listener.onDataChanged(hasI);
	}

	@Override
	public final void onImageLoaded(String url, Bitmap bitmap) {
		String name = null;
		boolean found = false;
		// Grid items are searched first, and the search stops at the first bean whose iconUri
		// matches. A banner that shares that url with a grid item does not get the bitmap.
		for (WapDataBean bean : items) {
			if (bean.iconUri != null && bean.iconUri.equals(url)) {
				name = bean.iconName;
				bean.icon = bitmap;
				if (listener != null)
					listener.onDataChanged(false);
				found = true;
				break;
			}
		}

		if (!found) {
			for (WapDataBean bean : indicatorItems) {
				if (bean.iconUri != null && bean.iconUri.equals(url)) {
					name = bean.iconName;
					bean.icon = bitmap;
					if (listener != null)
						listener.onDataChanged(true);
					found = true;
					break;
				}
			}
		}

		// save the downloaded icon into the cache directory
		if (found && CacheDirectory.getDirectory() != null) {
			File dir = new File(CacheDirectory.getDirectory());
			if (!dir.exists()) {
				dir.mkdir();
			}

			File icon = new File(dir, name);
			// An existing file with the same name is left unchanged, so loadIcon keeps reading the
			// older image.
			if (!icon.exists() && bitmap != null) {
				try {
					icon.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				BufferedOutputStream bos = null;
				try {
					bos = new BufferedOutputStream(new FileOutputStream(icon));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// When the stream could not be opened, nothing is written; the failures above are
				// only logged.
				if (bos != null) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
					try {
						bos.flush();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	final boolean contains(WapDataBean bean) {
		// Checks for a duplicate title only in the list the bean would join, so the same title can
		// exist once as a banner and once as a grid item.
		boolean Indicator = "true".equals(bean.indicator);
		ArrayList<WapDataBean> items = Indicator ? indicatorItems : this.items;
		for (WapDataBean b : items) {
			if (b.title.equals(bean.title))
				return true;
		}
		return false;
	}

	public final void setListener(DataListener listener) {
		this.listener = listener;
	}

	public final void removeListener(DataListener listener) {
		// Only the listener currently registered can clear itself, so an older activity's
		// onDestroy leaves a newer activity registered.
		if (listener == this.listener) {
			this.listener = null;
		}
	}

	/**
	 * After release, getInstance returns null until init runs again.
	 */
	public final void release() {
		listener = null;
		context = null;
		instance = null;
		imageCache.clear();
	}

	public final void insert(WapDataBean bean) {
		ContentValues values = new ContentValues();
		values.put(WapDao.titleColumn, bean.title);
		values.put(WapDao.iconNameColumn, bean.iconName);
		values.put(WapDao.indexColumn, bean.index);
		values.put(WapDao.urlColumn, bean.url);
		values.put(WapDao.indicatorColumn, bean.indicator);
		values.put(WapDao.iconUrlColumn, bean.iconUri);
		dao.insert(values);
	}

	/**
	 * Writes the same six columns as insert, to every row that has the bean's title.
	 */
	public final void update(WapDataBean bean) {
		final ContentValues values = new ContentValues();
		values.put(WapDao.titleColumn, bean.title);
		values.put(WapDao.iconNameColumn, bean.iconName);
		values.put(WapDao.indexColumn, bean.index);
		values.put(WapDao.urlColumn, bean.url);
		values.put(WapDao.indicatorColumn, bean.indicator);
		values.put(WapDao.iconUrlColumn, bean.iconUri);
		dao.update(values, bean.title);
	}

	void delete(String title) {
		dao.delete(title);
	}

	/**
	 * Each row is read, titles already in their target list are skipped, each icon is loaded from
	 * disk or requested, and each bean is inserted in sorted order. The server query starts only
	 * after all rows are read, or at once if there is no cursor. An exception while reading skips
	 * the query.
	 */
	public final void loadFromDb() {
		Cursor cursor = dao.query();
		if (cursor != null) {
			try {
				do {
					if (!cursor.moveToNext())
						break;
					WapDataBean bean = new WapDataBean();
					bean.title = cursor.getString(cursor
							.getColumnIndex(WapDao.titleColumn));
					bean.indicator = cursor.getString(cursor
							.getColumnIndex(WapDao.indicatorColumn));
					// Only title and indicator are read before the duplicate check, because
					// contains needs nothing else.
					if (contains(bean))
						continue;
					bean.iconName = cursor.getString(cursor
							.getColumnIndex(WapDao.iconNameColumn));
					bean.url = cursor.getString(cursor
							.getColumnIndex(WapDao.urlColumn));
					bean.index = cursor.getInt(cursor
							.getColumnIndex(WapDao.indexColumn));
					bean.iconUri = cursor.getString(cursor
							.getColumnIndex(WapDao.iconUrlColumn));
					bean.icon = loadIcon(bean.iconName);
					if (bean.icon == null)
						imageCache.loadImage(bean.iconUri);
					insertSorted(bean);
				} while (true);
				queryBanners();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}

		} else {
			queryBanners();
		}
	}

	public static Bitmap loadIcon(String iconName) {
		if (CacheDirectory.getDirectory() == null)
			return null;
		// The name is appended directly, so the directory string must already end with a separator
		// for this path to match the file that onImageLoaded writes.
		String path = CacheDirectory.getDirectory() + iconName;
		return BitmapFactory.decodeFile(path);
	}
}
