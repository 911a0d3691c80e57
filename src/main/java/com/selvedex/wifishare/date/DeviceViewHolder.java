/*
 * Caches one device row's two text views so DeviceAdapter can refill recycled rows without looking
 * them up again.
 */
package com.selvedex.wifishare.date;

import android.widget.TextView;

final class DeviceViewHolder {
	DeviceViewHolder(DeviceAdapter adapter) {
		this.adapter = adapter;
	}
	final DeviceAdapter adapter;
	TextView macView;
	TextView  factoryView;
}
