/*
 * Supplies banner pages to the pager from the data manager's banner list. The adapter holds that
 * list by reference, so getCount follows it as entries are added or removed. The manager must be
 * initialised before the adapter is built, as onCreate does. Fragments are created on first
 * request, cached by position, and rebound to the bean at the same position.
 */
package com.selvedex.wap;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public final class BannerPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	private ArrayList<BannerItemFragment> fragments = new ArrayList<BannerItemFragment>();
	private ArrayList<WapDataBean> beans = WapDataManager.getInstance()
			.getIndicatorItems();

	public BannerPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public final int getCount() {
		return beans != null ? beans.size() : 0;
	}

	public final void refreshFragments() {
		// Only fragments that already exist are rebound here; later positions get their data when
		// getItem creates them.
		for (int i = 0; i < fragments.size() && i < beans.size(); ++i) {
			BannerItemFragment fragment = fragments.get(i);
			WapDataBean bean = beans.get(i);
			fragment.setBanner(bean.icon, bean.url, bean.title, i);
		}
	}

	@Override
	public final Fragment getItem(int position) {
		BannerItemFragment fragment = null;
		if (position < fragments.size())
			fragment = fragments.get(position);
		else {
			fragment = BannerItemFragment.newInstance();
			fragments.add(fragment);
		}
		WapDataBean bean = beans.get(position);
		fragment.setBanner(bean.icon, bean.url, bean.title, position);
		return fragment;
	}
}
