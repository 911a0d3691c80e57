/*
 * Process-wide holder of the current ad. fetchAdState loads the stored ad id and remaining show
 * count, then queries the server, and PannelQueryListener fills bean and calls back. Icons not
 * found on disk come through onImageLoaded, which saves them to the cache directory and signals
 * ready again. The callback must be set before fetching, and release drops the singleton and its
 * image-cache registration.
 */
package com.selvedex.pannel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import cn.bmob.v3.BmobQuery;

import com.selvedex.storage.CacheDirectory;
import com.selvedex.wap.ImageCache;
import com.selvedex.wap.ImageCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PannelManager implements ImageCallback {
	static Context appContext;
	private static PannelManager instance;
	SharedPreferences prefs;
	PannelCallback callback;
	String lastId;
	int leftTime;
	ImageCache imageLoader;
	PannelBean bean;
	public static PannelManager getInstance(Context context) {
		if (instance == null)
			instance = new PannelManager(context);
		return instance;
	}

	private PannelManager(Context context) {
		// The static appContext is what PannelQueryListener checks to detect that release has run
		// before a reply arrived.
		appContext = context;
		imageLoader = ImageCache.getInstance(context);
		imageLoader.addCallback(this);
	}

	public final PannelBean getBean() {
		return bean;
	}

	public static void release() {
		if (instance != null)
			instance.imageLoader.removeCallback(instance);
		appContext = null;
		instance = null;
	}
	public final void recordClick(){
		// A fresh bean carrying only the object id and a clickTimes increment, so the update sends
		// just the counter change; bean must already be loaded.
		PannelBean pannelBean = new PannelBean();
		pannelBean.setObjectId(bean.getObjectId());
		pannelBean.increment("clickTimes");
		pannelBean.update(appContext,bean.getObjectId(),new PannelUpdateListener(this));
	}

	public final void setCallback(PannelCallback callback) {
		this.callback = callback;
	}
	@Override
	public final void onImageLoaded(String url, Bitmap bitmap) {
		// Ignores bitmaps whose URL is not the current ad's icon.
		if (bean != null && bean.iconUrl != null && bean.iconUrl.equals(url)) {
			bean.icon = bitmap;
			String name = bean.iconName;
			// 把图标缓存到本地
			if (CacheDirectory.getDirectory() != null) {
				File path = new File(CacheDirectory.getDirectory());
				if (!path.exists())
					path.mkdir();
				File file = new File(path,name);
				// An existing file is kept as is; the bitmap is written once, under the icon's
				// file name.
				if (!file.exists() && bitmap != null) {
					try {
					  file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					BufferedOutputStream os = null;
					try {
						os = new BufferedOutputStream(new FileOutputStream(file));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if (os != null) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
						try {
							os.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}finally {
							try {
								os.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
		    }
			callback.onPannelReady();
		}
	}
	public final void fetchAdState() {
		if (prefs == null)
			prefs = appContext.getSharedPreferences("adState", Context.MODE_PRIVATE);
		lastId = prefs.getString("mLastId", null);
		leftTime = prefs.getInt("leftTime", 0);
		BmobQuery<PannelBean> query = new BmobQuery<PannelBean>();
		query.findObjects(appContext, new PannelQueryListener(this));
	}
}
