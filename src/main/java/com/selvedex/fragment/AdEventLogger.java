/*
 * Receives each banner ad callback from the Baidu ad SDK and writes the event name and its payload
 * to the warning log under an empty tag; none of the callbacks changes any app state.
 */
package com.selvedex.fragment;

import android.util.Log;

import com.baidu.mobads.AdView;

import org.json.JSONObject;

final class AdEventLogger
        implements com.baidu.mobads.AdViewListener {
    final MainActivity activity;

    AdEventLogger(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onAdSwitch() {
        Log.w("", "onAdSwitch");
    }

    @Override
    public final void onAdShow(JSONObject info) {
        // Calls toString() on the payload, so the SDK has to pass a non-null object here, and the
        // same holds for onAdClick.
        Log.w("", "onAdShow " + info.toString());
    }

    @Override
    public final void onAdReady(AdView adView) {
        Log.w("", "onAdReady " + adView);
    }

    @Override
    public final void onAdFailed(String reason) {
        Log.w("", "onAdFailed " + reason);
    }

    @Override
    public final void onAdClick(JSONObject info) {
        Log.w("", "onAdClick " + info.toString());
    }
}
