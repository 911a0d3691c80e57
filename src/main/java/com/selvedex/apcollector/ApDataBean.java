/*
 * Backend record that describes an access point by MAC, SSID and code, with dates and numbers for
 * failed and successful attempts. The no-argument constructor leaves every field null.
 */
package com.selvedex.apcollector;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;

public class ApDataBean extends BmobObject{
		
	public String mac;
	public String ssid;
	public String code;
	public BmobDate faild;
	Number faildtime;
	public BmobDate success;
	Number sucesstime;
	
	public ApDataBean(String mac, String ssid, String code) {
		this.ssid = ssid;
		this.mac = mac;
		this.code = code;
	}
	
	public ApDataBean() {
		
	} 
}
