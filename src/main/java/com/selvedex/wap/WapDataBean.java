package com.selvedex.wap;

import android.graphics.Bitmap;

/**
 * A grid link or banner as the app keeps it, in memory and in waptable. The title is its key.
 */
public class WapDataBean {
	public String title;
	public String indicator;
	public String iconName;
	public String url;
	public int index;
	public String iconUri;
	public Bitmap icon;
	public String objectId;

	/**
	 * Takes the server's values for the same title. A bean without a loaded icon keeps its own.
	 */
	public final void update(WapDataBean bean) {
		indicator = bean.indicator;
		iconName = bean.iconName;
		url = bean.url;
		index = bean.index;
		iconUri = bean.iconUri;
		objectId = bean.objectId;
		if (bean.icon != null)
			icon = bean.icon;
	}
}
