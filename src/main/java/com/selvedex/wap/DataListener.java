/*
 * Change signals from the data manager: a list changed (banners when true, grid otherwise), or the
 * server query failed.
 */
package com.selvedex.wap;

public interface DataListener {
	abstract void onDataChanged(boolean loadBanners);

	abstract void onLoadFailed();
}
