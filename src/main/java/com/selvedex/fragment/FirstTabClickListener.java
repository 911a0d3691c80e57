/*
 * Click handler that moves the activity's pager straight to page 0, which HomePagerAdapter fills
 * with the hotspot page, without animating.
 */
package com.selvedex.fragment;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    FirstTabClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(View view) {
        activity.pager.setCurrentItem(0, false);
    }
}
