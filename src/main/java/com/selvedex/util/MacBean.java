package com.selvedex.util;

import cn.bmob.v3.BmobObject;

/**
 * One row of the vendor table: a MAC prefix such as "AA-BB-CC" and its maker.
 */
public class MacBean extends BmobObject {
	public String mac;
	public String factory;
}
