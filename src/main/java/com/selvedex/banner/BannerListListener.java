package com.selvedex.banner;

import cn.bmob.v3.listener.FindListener;

import com.selvedex.wap.WapDataManager;

import java.util.List;

/**
 * Adds the server's rows that the manager does not hold yet. A picture not in the cache directory
 * is loaded from its url.
 */
final class BannerListListener extends FindListener<BannerBean> {
	final BannerManager manager;

	BannerListListener(BannerManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSuccess(List<BannerBean> list) {
		rows: for (BannerBean bean : list) {
			for (BannerBean known : manager.banners) {
				if (known.getObjectId().equals(bean.getObjectId()))
					continue rows;
			}
			if (bean.iconFile != null) {
				bean.iconUrl = bean.iconFile.getFileUrl(BannerManager.context);
				bean.iconName = bean.iconFile.getFilename();
				bean.icon = WapDataManager.loadIcon(bean.iconName);
				if (bean.icon == null)
					manager.imageLoader.loadImage(bean.iconUrl);
			}
			BannerManager.addBanner(manager, bean);
		}
	}

	@Override
	public final void onError(int code, String message) {
		android.util.Log.w("BannerManager", code + " " + message);
	}
}
