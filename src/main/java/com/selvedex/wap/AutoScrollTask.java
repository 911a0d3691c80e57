package com.selvedex.wap;

final class AutoScrollTask implements Runnable {
	final ReadMainAcitivity activity;

	AutoScrollTask(ReadMainAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Moves one page in scrollDirection and reverses direction when the step reaches either
		// end. While touched the step is skipped and the task comes again; with fewer than two
		// pages it ends without rescheduling.
		final int count = activity.pagerAdapter.getCount();
		if (!activity.touching && count >= 2) {
			int target = activity.pager.getCurrentItem() + activity.scrollDirection;
			// bounce back at either end of the banner list
			if (target >= count || target <= 0) {
				activity.scrollDirection = -activity.scrollDirection;
			}
			activity.pager.setCurrentItem(target);
			if (activity.autoScrolling)
				activity.pager.postDelayed(new AutoScrollTask(activity), 5000);
		} else if (activity.touching && activity.autoScrolling) {
			activity.pager.postDelayed(new AutoScrollTask(activity), 5000);
		}
	}
}
