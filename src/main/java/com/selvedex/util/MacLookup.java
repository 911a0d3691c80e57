/*
 * Resolves a MAC address to a device maker by querying MacBean records on the address's first
 * three segments, with a per-address cache. A cache hit with a known maker goes straight to the
 * DeviceNameListener; otherwise the query is handed to MacQueryListener.
 */
package com.selvedex.util;

import android.content.Context;

import cn.bmob.v3.BmobQuery;

import com.selvedex.wifishare.date.DeviceInfo;

import java.util.HashMap;

public final class MacLookup {

	private static MacLookup instance;
	DeviceNameListener listener;
	HashMap<String, String> cache = new HashMap<String, String>();
	private final String unknownValue = "unknow";
	private Context context;

	private MacLookup(Context context) {
		this.context = context;
	}

	public final void setListener(DeviceNameListener listener) {
		this.listener = listener;
	}

	public static MacLookup getInstance(Context context) {
		if (instance == null) {
			instance = new MacLookup(context);
		}
		return instance;
	}

	public final void clearCache() {
		context = null;
		cache.clear();
		instance = null;
	}

	public final void lookup(String mac, final DeviceInfo device) {
		if (cache.containsKey(mac)) {
			final String factory = cache.get(mac);
			if (factory == null || factory.equals(unknownValue)) {
				return;
			} else {
				listener.updateDeviceName(mac, factory);
				return;
			}
		}
		if (!cache.containsKey(mac))
			cache.put(mac, unknownValue);
		else
			return;
		// 取前三段作为厂商前缀查询
		String prefix = null;
		String[] array = mac.split(":");
		if (array != null && array.length > 3) {
			// Example: "aa:bb:cc:dd:ee:ff" becomes "AA-BB-CC" after upper-casing; strings with
			// three segments or fewer are skipped.
			prefix = array[0] + "-" + array[1] + "-" + array[2];
		}
		if (prefix == null)
			return;
		prefix = prefix.toUpperCase();
		BmobQuery<MacBean> query = new BmobQuery<MacBean>();
		query.addWhereContains("mac", prefix);
		device.note = prefix;
		query.findObjects(context, new MacQueryListener(this, mac));
	}
}
