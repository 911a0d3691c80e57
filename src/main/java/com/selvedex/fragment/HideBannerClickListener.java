package com.selvedex.fragment;

import android.view.View;

import com.micongke.app.wifishare.R;

final class HideBannerClickListener implements View.OnClickListener {
    final MainActivity activity;

    HideBannerClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(View view) {
        // GONE takes the banner out of the layout. Passing false switches the hotspot page to
        // the mainbg background instead of mainbg2.
        activity.findViewById(R.id.banner_content).setVisibility(View.GONE);
        activity.pagerAdapter.setHotspotDisplayed(false);
    }
}
