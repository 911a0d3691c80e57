/*
 * Pager adapter over the banner list it was given, keeping one cached fragment per position.
 * getItem creates fragments when they are first needed and pushes the bean's current data into
 * them. refreshFragments pushes current data into every fragment created so far, which is how
 * icons loaded later reach pages that are already built.
 */
package com.selvedex.banner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class BannerPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<BannerBean> banners;
	private ArrayList<BannerImageFragment> fragments = new ArrayList<BannerImageFragment>();

	public BannerPagerAdapter(FragmentManager fm, ArrayList<BannerBean> banners) {
		super(fm);
		this.banners = banners;
	}

	@Override
	public final int getCount() {
		return banners != null ? banners.size() : 0;
	}

	@Override
	public final Fragment getItem(int position) {
		BannerImageFragment fragment;
		// Positions below the cached count reuse the stored fragment; any other position creates a
		// new fragment and appends it to the cache.
		if (position < fragments.size()) {
			fragment = fragments.get(position);
		} else {
			fragment = BannerImageFragment.newInstance();
			fragments.add(fragment);
		}
		BannerBean bean = banners.get(position);
		// The bean's size must be non-null, since intValue is called on it.
		fragment.update(bean.icon, bean.url, bean.title, bean.size.intValue(), bean.download, bean.getObjectId());
		return fragment;
	}
	
	public void refreshFragments() {
	    for (int i = 0; i < fragments.size(); i ++) {
	        BannerImageFragment fragment = fragments.get(i);
	        BannerBean bean = banners.get(i);
	        fragment.update(bean.icon, bean.url, bean.title, bean.size.intValue(), bean.download, bean.getObjectId());
	    }
	}
}
