package com.selvedex.wifishare.date;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches an app row's views so recycled rows skip findViewById.
 */
final class AppViewHolder {
	AppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
	final AppListAdapter adapter;
	ImageView icon;
	TextView appName;
	TextView detail;
	TextView downloadCount;
	TextView packageSize;
	Button downButton;
}
