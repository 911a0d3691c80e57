/*
 * Reloads the activity's banner ad, then calls the activity's scheduleBanner.
 */
package com.selvedex.fragment;

final class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void run() {
        activity.adBanner.reload();
        activity.scheduleBanner();
    }
}
