package com.selvedex.banner;

/**
 * Steps the banner to its next page, then schedules the next step.
 */
final class AutoScrollTask implements Runnable {
	final BannerActivity activity;

	AutoScrollTask(BannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.bannerPager.scrollToNext();
		activity.startAutoScroll();
	}
}
