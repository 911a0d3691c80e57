package com.selvedex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

public class NetUtil$Broadcast extends BroadcastReceiver {
	final NetUtil netUtil;

	public NetUtil$Broadcast(final NetUtil netUtil) {
		super();
		this.netUtil = netUtil;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetUtil.mobileConnected = netUtil.isNetworkConnected();
			if (netUtil.listeners != null)
				for (NetStateListener l : netUtil.listeners) {
					l.onMobileStateChanged(NetUtil.mobileConnected);
				}
		} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			if (netUtil.listeners != null)
				for (NetStateListener l : netUtil.listeners) {
					l.onWifiStateChanged(netUtil.isWifiEnabled());
				}
		} else {
			NetUtil.wifiApEnabled = NetUtil.isWifiApEnabled(netUtil.context);
			if (netUtil.listeners != null)
				for (NetStateListener l : netUtil.listeners) {
					l.onWifiApStateChanged(NetUtil.wifiApEnabled);
				}
		}
	}

}
