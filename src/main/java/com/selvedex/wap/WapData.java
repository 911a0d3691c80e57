package com.selvedex.wap;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * One link of the server's WapData table. indicator is "true" for a banner.
 */
public class WapData extends BmobObject {
	public String title;
	public String url;
	public String indicator;
	public Integer index;
	public BmobFile icon;
}
