/*
 * Shows a banner pager screen. It initialises the cache directory and Bmob, starts BannerManager
 * loading banners, and binds the manager's live list to a pager adapter, so banners that arrive
 * later appear through onBannerDataChanged. Touch paging is disabled, so pages move only through
 * the delayed auto-scroll task. A close button gets its own listener.
 */
package com.selvedex.banner;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.bmob.v3.Bmob;

import com.selvedex.storage.CacheDirectory;
import com.selvedex.wifishare.date.IdHandler;
import com.micongke.app.wifishare.R;

public class BannerActivity extends FragmentActivity implements BannerCallback {

	BannerViewPager bannerPager;
	private BannerPagerAdapter pagerAdapter;
	private BannerManager bannerManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before BannerManager saves icons, because saving reads
		// CacheDirectory.getDirectory.
		CacheDirectory.init(this);
		Bmob.initialize(getApplicationContext(), IdHandler.getMBmobId());
		setContentView(R.layout.banner);
		bannerManager = BannerManager.getInstance(this);
		// The callback is set before loading starts, because BannerManager calls it on each added
		// banner and each loaded icon.
		bannerManager.setCallback(this);
		bannerManager.loadBanners();
		bannerPager = (BannerViewPager) findViewById(R.id.banner);
		// The adapter receives the manager's own list object, so banners appended to it later are
		// counted after notifyDataSetChanged.
		pagerAdapter = new BannerPagerAdapter(getSupportFragmentManager(), bannerManager.getBanners());
		bannerPager.setAdapter(pagerAdapter);
		bannerPager.disableScroll();
		startAutoScroll();
		findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
	}

	final void startAutoScroll() {
		// The first scroll step is posted 10 * 1000 ms, that is 10 seconds, after creation.
		bannerPager.postDelayed(new AutoScrollTask(this), 10 * 1000);
	}

	@Override
	public final void onBannerDataChanged() {
		pagerAdapter.notifyDataSetChanged();
		pagerAdapter.refreshFragments();
	}
}
