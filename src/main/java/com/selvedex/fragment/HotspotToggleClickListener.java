/*
 * Handler for the toggle button. It reads NetUtil's static access-point flag and asks the fragment
 * for the opposite state, so a tap while the hotspot is enabled stops it.
 */
package com.selvedex.fragment;

import android.view.View;

import com.selvedex.util.NetUtil;

final class HotspotToggleClickListener implements View.OnClickListener {
    final HotspotFragment fragment;

    HotspotToggleClickListener(HotspotFragment hotspotFragment) {
        fragment = hotspotFragment;
    }

    public final void onClick(View view) {
        fragment.setHotspotEnabled(!NetUtil.wifiApEnabled);
    }
}
