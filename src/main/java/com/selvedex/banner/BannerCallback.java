package com.selvedex.banner;

/**
 * Told when the banner list or one of its pictures changes.
 */
public interface BannerCallback {
	void onBannerDataChanged();
}
