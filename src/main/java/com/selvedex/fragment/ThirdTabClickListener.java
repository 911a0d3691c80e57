/*
 * Click handler that moves the pager straight to page 2, which HomePagerAdapter fills with
 * ThirdPageFragment, without animation.
 */
package com.selvedex.fragment;

import android.view.View;

final class ThirdTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    ThirdTabClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(View view) {
        activity.pager.setCurrentItem(2, false);
    }
}
