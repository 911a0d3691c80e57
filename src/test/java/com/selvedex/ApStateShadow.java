package com.selvedex;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/** The access-point state that the device reports, which Robolectric's WifiManager lacks. */
@Implements(WifiManager.class)
public class ApStateShadow extends ShadowWifiManager {
    public static int state;

    @Implementation
    protected int getWifiApState() {
        return state;
    }
}
