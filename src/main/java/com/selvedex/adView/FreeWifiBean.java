/*
 * Backend record for the free-wifi offer, holding a title, a download url, a click count and a
 * size.
 */
package com.selvedex.adView;

import cn.bmob.v3.BmobObject;

public class FreeWifiBean extends BmobObject{

	public String title;
	public String url;
	public Number clickTimes;
	public Number size;
}
