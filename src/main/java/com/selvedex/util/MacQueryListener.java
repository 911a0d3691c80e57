package com.selvedex.util;

import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * Keeps the vendor found for a MAC in the lookup's cache and passes the row's mac and maker on.
 * No row leaves the device unknown.
 */
final class MacQueryListener extends FindListener<MacBean> {
	final MacLookup lookup;
	private final String mac;

	MacQueryListener(MacLookup lookup, String mac) {
		this.lookup = lookup;
		this.mac = mac;
	}

	@Override
	public final void onSuccess(List<MacBean> list) {
		if (list == null || list.isEmpty())
			return;
		MacBean bean = list.get(0);
		lookup.cache.put(mac, bean.factory);
		if (lookup.listener != null)
			lookup.listener.updateDeviceName(bean.mac, bean.factory);
	}

	@Override
	public final void onError(int code, String message) {
		android.util.Log.w("MacLookup", code + " " + message);
	}
}
