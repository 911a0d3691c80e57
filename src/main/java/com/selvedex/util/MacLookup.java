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

	public final void lookup(String ip, final DeviceInfo device) {
		if (cache.containsKey(ip)) {
			final String mac = cache.get(ip);
			if (mac == null || mac.equals(unknownValue)
					|| mac.equals(unknownValue)) {
				return;
			} else {
				listener.updateDeviceName(ip, mac);
				return;
			}
		}
		if (!cache.containsKey(ip))
			cache.put(ip, unknownValue);
		else
			return;
		// 取前三段作为厂商前缀查询
		String tempIp = null;
		String[] array = ip.split(":");
		if (array != null && array.length > 3) {
			tempIp = array[0] + "-" + array[1] + "-" + array[2];
		}
		if (tempIp == null)
			return;
		tempIp = tempIp.toUpperCase();
		BmobQuery query = new BmobQuery();
		query.addWhereContains("mac", tempIp);
		device.note = tempIp;
		query.findObjects(context, new MacQueryListener(this, ip));
	}
}
