/*
 * Receives the ad query result and keeps only the first record. It updates the persisted show
 * counter, then either closes the panel or publishes a copied bean to PannelManager.
 */
package com.selvedex.pannel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.bmob.v3.listener.FindListener;

import com.selvedex.storage.CacheDirectory;

import java.util.List;

final class PannelQueryListener extends FindListener<PannelBean> {
	final PannelManager manager;

	PannelQueryListener(PannelManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSuccess(List<PannelBean> arg0) {
		if (arg0 == null || arg0.isEmpty() || PannelManager.appContext == null)
			return;
		PannelBean pannelBean = arg0.get(0);
		final PannelBean bean = new PannelBean();
		bean.id = pannelBean.id;
		bean.download = pannelBean.download;
		bean.url = pannelBean.url;
		bean.title = pannelBean.title;
		bean.size = pannelBean.size;
		bean.showTimes = pannelBean.showTimes;
		// 同一个广告则剩余展示次数减一，新广告则重新计数
		if (manager.lastId != null && bean.id.equals(manager.lastId)) {
			// Example: showTimes 3 gives counts 3, 2 and 1 on successive fetches, all shown; the
			// fourth fetch reaches 0 and closes.
			manager.leftTime--;
		} else {
			manager.lastId = bean.id;
			manager.leftTime = bean.showTimes.intValue();
		}
		manager.prefs.edit().putString("mLastId", manager.lastId).commit();
		manager.prefs.edit().putInt("leftTime", manager.leftTime).commit();
		if (manager.leftTime <= 0) {
			manager.callback.onPannelClosed();
		} else {
			// The object id is copied so recordClick can address the server record.
			bean.setObjectId(pannelBean.getObjectId());
			if (pannelBean.iconFile != null) {
				if (PannelManager.appContext == null)
					return;
				bean.iconUrl = pannelBean.iconFile.getFileUrl(PannelManager.appContext);
				bean.iconName = pannelBean.iconFile.getFilename();
				bean.icon = getIcon(manager, bean.iconName);
				if (bean.icon == null)
					manager.imageLoader.loadImage(bean.iconUrl);
			}
			manager.bean = bean;
			// Called even while the icon is still loading; onImageLoaded fires ready again once
			// the bitmap arrives.
			manager.callback.onPannelReady();
		}
	}

	private Bitmap getIcon(PannelManager manager2, String name) {
		if (CacheDirectory.getDirectory() == null)
			return null;
		// Returns null when no cached file exists or it cannot be decoded, which triggers a
		// network load.
		return BitmapFactory.decodeFile(CacheDirectory.getDirectory() + name);
	}

	@Override
	public final void onError(int arg0, String arg1) {
		manager.callback.onPannelClosed();
	}
}
