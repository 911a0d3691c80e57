/*
 * Holds one app entry as a Bmob cloud object. AppManager copies only the string fields and index
 * into AppList columns; the bitmaps, download progress, install flag and visibility flag are never
 * written there by it.
 */
package com.selvedex.wifishare.date;

import android.graphics.Bitmap;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class AppBean extends BmobObject{
	public String id;
	public String name;
	public String iconName;
	public String downLoadUrl;
	public String packageSize;
	public String packageName;
	public String detail;
	public String doweLoadCount;
	public boolean downloaded;
	public BmobFile iconBmobFile;
	public Bitmap icon;
	/**
	 * AppListAdapter shows a value above 0.2 as a percent, and a value above 0 up to 0.2 as a
	 * preparing label.
	 */
	public float  downloading;
	public boolean installed;
	public boolean stillShow;
	public int index;
	public Bitmap saleBitmap;
	public String sale;
	public String saleName;
	public BmobFile saleBmobFile;
}
