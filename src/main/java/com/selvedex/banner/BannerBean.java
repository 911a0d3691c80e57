package com.selvedex.banner;

import android.graphics.Bitmap;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * One banner ad. download is "false" for a page to open, else the url is a file to download.
 * iconUrl, iconName and icon are filled by the app from iconFile.
 */
public class BannerBean extends BmobObject {
	String title;
	String url;
	String download;
	Number size;
	BmobFile iconFile;
	String iconUrl;
	String iconName;
	Bitmap icon;
}
