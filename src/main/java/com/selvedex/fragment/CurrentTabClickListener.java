/*
 * Click handler that moves the activity's pager back to the page index kept in its currentPage
 * field, with no slide animation.
 */
package com.selvedex.fragment;

import android.view.View;

final class CurrentTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    CurrentTabClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(View view) {
        activity.pager.setCurrentItem(activity.currentPage, false);
    }
}
