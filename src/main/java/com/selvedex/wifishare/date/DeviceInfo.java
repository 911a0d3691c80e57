/*
 * Holds one device's mac and factory text, plus a note that the constructor leaves null.
 */
package com.selvedex.wifishare.date;

public final class DeviceInfo {
	public DeviceInfo(String mac, String factory) {
		this.factory= factory;
		this.mac = mac; 
	}
	public String factory;
	public String mac;
	public String note;
	
}
