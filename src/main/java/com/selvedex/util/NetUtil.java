/*
 * Singleton that tracks mobile data, Wi-Fi and hotspot state and switches them, using reflection
 * for the hotspot and mobile-data methods. init must run before getInstance returns anything. The
 * constructor seeds the static wifiApEnabled and mobileConnected flags and registers a Broadcast
 * receiver, which refreshes those flags and passes each change to the listeners. release
 * unregisters the receiver and drops the singleton.
 */
package com.selvedex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class NetUtil {
	ArrayList<NetStateListener> listeners = new ArrayList<NetStateListener>();
	Context context;
	/**
	 * Static so other code can read the last known state without the instance; written by the
	 * constructor and the receiver.
	 */
	public static boolean wifiApEnabled = false;
	public static boolean mobileConnected = false;
	private static NetUtil instance;
	private ConnectivityManager connectivityManager;
	private Broadcast receiver;
	private WifiManager wifiManager;

	public static synchronized NetUtil getInstance() {
		return instance;
	}

	public static void init(Context context) {
		if (instance == null)
			instance = new NetUtil(context);
	}

	private NetUtil(Context appContext) {
		context = appContext;
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		wifiApEnabled = isWifiApEnabled(context);
		mobileConnected = isNetworkConnected();
		IntentFilter filter = new IntentFilter(
				"android.net.wifi.WIFI_AP_STATE_CHANGED");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		receiver = new Broadcast(this);
		context.registerReceiver(receiver, filter);
	}

	final boolean isNetworkConnected() {
		NetworkInfo info = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Checks only the mobile network; Wi-Fi connectivity does not count here.
		return (info != null && info.isAvailable() && info.isConnected());
	}

	// 12、13 为热点正在开启或已开启
	static boolean isWifiApEnabled(Context context) {
		int state = getWifiApState(context);
		if (12 == state || 13 == state) {
			return true;
		} else {
			return false;
		}

	}

	public final void release() {
		listeners.clear();
		if (context != null)
			context.unregisterReceiver(receiver);
		instance = null;
		context = null;
	}

	private static int getWifiApState(Context mContext) {
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		try {
			return (Integer) wifi.getClass().getMethod("getWifiApState")
					.invoke(wifi);
		} catch (Exception e) {
			// Any reflection failure yields 14, which isWifiApEnabled reports as not enabled.
			return 14;
		}
	}

	public final void setMobileDataEnabled(boolean open) {
		try {
			Method m = connectivityManager.getClass().getMethod(
					"getMobileDataEnabled", (Class[]) null);
			Boolean result = (Boolean) m.invoke(connectivityManager,
					(Object[]) null);
			// The setter is called only when the current state differs from the requested one.
			if (!result && open) {
				invokeConnectivityMethod("setMobileDataEnabled", open);
			} else if (result && !open) {
				invokeConnectivityMethod("setMobileDataEnabled", open);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Object invokeConnectivityMethod(String name, boolean open)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		Method m = connectivityManager.getClass().getMethod(name, boolean.class);
		return m.invoke(connectivityManager, open);
	}

	public final void disableWifiAp() {
		// A blank configuration is passed with false to switch the hotspot off.
		WifiConfiguration config = new WifiConfiguration();
		Method method;
		try {
			method = wifiManager.getClass().getMethod("setWifiApEnabled",
					WifiConfiguration.class, boolean.class);
			method.invoke(wifiManager, config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void enableWifiAp(String name, String pwd, boolean hasPwd) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = name;
		// Without a password only the SSID is set.
		if (hasPwd) {
			config.preSharedKey = pwd;
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		Method method;
		try {
			method = wifiManager.getClass().getMethod("setWifiApEnabled",
					WifiConfiguration.class, boolean.class);
			method.invoke(wifiManager, config, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public final void setWifiEnabled(boolean enable) {
		wifiManager.setWifiEnabled(enable);
	}

	public final void addListener(NetStateListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
		// Replays the current state to every registered listener, not just the new one, so earlier
		// listeners get repeat calls.
		for (NetStateListener l : listeners) {
			l.onMobileStateChanged(mobileConnected);
			l.onWifiStateChanged(wifiManager.isWifiEnabled());
			l.onWifiApStateChanged(wifiApEnabled);
		}
	}

	/**
	 * Receiver for the three actions registered in the constructor; it holds the NetUtil whose
	 * flags and listeners it updates.
	 */
	public static class Broadcast extends BroadcastReceiver {
		final NetUtil netUtil;

		public Broadcast(final NetUtil netUtil) {
			super();
			this.netUtil = netUtil;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Re-reads mobile connectivity on every connectivity broadcast and pushes it to
				// each listener.
				NetUtil.mobileConnected = netUtil.isNetworkConnected();
				if (netUtil.listeners != null)
					for (NetStateListener l : netUtil.listeners) {
						l.onMobileStateChanged(NetUtil.mobileConnected);
					}
			} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				if (netUtil.listeners != null)
					for (NetStateListener l : netUtil.listeners) {
						// Listeners get the live Wi-Fi enabled flag rather than a value from the
						// intent.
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
}
