package com.selvedex.wap;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a grid cell's views so recycled cells skip findViewById.
 */
final class GridItemHolder {
	final WapGridAdapter adapter;
	ImageView image;
	TextView text;

	GridItemHolder(WapGridAdapter adapter) {
		this.adapter = adapter;
	}
}
