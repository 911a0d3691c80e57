/*
 * Click handler that moves the activity's pager straight to page 1, which the adapter fills with
 * SecondPageFragment, without animation.
 */
package com.selvedex.fragment;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    SecondTabClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(View view) {
        activity.pager.setCurrentItem(1, false);
    }
}
