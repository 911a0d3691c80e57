/*
 * Signals from PannelManager and its query listener: show the panel, or close it.
 */
package com.selvedex.pannel;

public interface PannelCallback {
	public void onPannelReady();
	public void onPannelClosed();
}
