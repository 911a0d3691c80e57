/*
 * Moves the pager to the page index in wallPage without animation. Only when the activity's
 * pannelEnabled flag is set does it also start PannelActivity on top.
 */
package com.selvedex.fragment;

import android.content.Intent;
import android.view.View;

import com.selvedex.pannel.PannelActivity;

final class PannelClickListener implements View.OnClickListener {
    final MainActivity activity;

    PannelClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(View view) {
        activity.pager.setCurrentItem(activity.wallPage, false);
        if (activity.pannelEnabled) {
            Intent intent = new Intent(activity, PannelActivity.class);
            activity.startActivity(intent);
        }
    }
}
