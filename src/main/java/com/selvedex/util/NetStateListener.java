/*
 * Receives NetUtil's mobile, Wi-Fi and hotspot state, both on registration and on broadcasts.
 */
package com.selvedex.util;

public interface NetStateListener{
	public void onMobileStateChanged(boolean connected);
	public void onWifiStateChanged(boolean enabled);
	public void onWifiApStateChanged(boolean enabled);
}
