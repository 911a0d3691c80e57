/*
 * Singleton that fetches banner records from Bmob and keeps them in a list that the pager adapter
 * shares. It fills in each banner's icon when ImageCache reports that an image has loaded. Loaded
 * icons are also written as PNG files into the cache directory under the banner's icon name. Each
 * change is reported through BannerCallback, so setCallback must be called before query results or
 * icons arrive.
 */
package com.selvedex.banner;

import android.content.Context;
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
import java.util.ArrayList;

public final class BannerManager implements ImageCallback {

	/**
	 * Holds the application context rather than the passed activity, so the static singleton does
	 * not keep that activity.
	 */
	static Context context;
	private static BannerManager instance;
	ImageCache imageLoader;
	ArrayList<BannerBean> banners = new ArrayList<BannerBean>();
	ArrayList<String> iconUrls = new ArrayList<String>();
	BannerCallback callback;

	private BannerManager(Context context) {
		BannerManager.context = context.getApplicationContext();
		imageLoader = ImageCache.getInstance(context);
		imageLoader.addCallback(this);
	}

	public static BannerManager getInstance(Context activity) {
		if (instance == null) {
			instance = new BannerManager(activity);
		}
		return instance;
	}

	public final ArrayList<BannerBean> getBanners() {
		return banners;
	}

	public final void loadBanners() {
		BmobQuery<BannerBean> bannerQuery = new BmobQuery<BannerBean>();
		bannerQuery.findObjects(context, new BannerListListener(this));
	}

	// Adds a loaded banner and notifies the callback.
	static void addBanner(BannerManager manager, BannerBean bean) {
		manager.banners.add(bean);
		// Requires setCallback to have been called; no null check is made before notifying.
		manager.callback.onBannerDataChanged();
	}

	public final void setCallback(BannerCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onImageLoaded(String url, Bitmap iconBitmap) {

		// Each banner whose iconUrl equals the loaded url gets the bitmap, and the callback fires
		// once for each match, so duplicate urls give several notifications.
		for (BannerBean bean : banners) {
			if (bean.iconUrl != null && bean.iconUrl.equals(url)) {
				bean.icon = iconBitmap;

				String iconName = bean.iconName;
				if (CacheDirectory.getDirectory() != null) {
					File baseDir = new File(CacheDirectory.getDirectory());
					if (!baseDir.exists()) {
						baseDir.mkdir();
					}
					File iconFile = new File(baseDir, iconName);
					BufferedOutputStream bos = null;
					// A file that already exists under that name is left untouched, so the first
					// saved icon is kept. A null bitmap is still set on the bean but is not
					// written.
					if (!iconFile.exists() && iconBitmap != null) {

						try {
							iconFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}

						try {
							bos = new BufferedOutputStream(new FileOutputStream(
									iconFile));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						if (bos != null) {
							// PNG is lossless, so the quality argument of 50 has no effect on the
							// output.
							iconBitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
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

				callback.onBannerDataChanged();
			}
		}
	}
}
