package com.selvedex.wifishare.date;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * One app of the server's app wall. sale is "sale" for the app shown apart in the sale picture.
 */
public class AppWallBean extends BmobObject {
	public String packagename;
	public String appId;
	public String sale;
	public String appName;
	public String url;
	public String detail;
	public String download;
	public String size;
	public Number index;
	public BmobFile icon;
	public BmobFile saleIcon;
}
