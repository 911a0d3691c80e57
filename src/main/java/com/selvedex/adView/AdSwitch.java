package com.selvedex.adView;

import cn.bmob.v3.BmobObject;

/**
 * One row of the AdSwitch table: an ad's id and its state, "on" or "off".
 */
public class AdSwitch extends BmobObject {
	public String id;
	public String state;
}
