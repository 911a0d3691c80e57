package com.selvedex.util;

/**
 * Told the vendor found for a MAC address.
 */
public interface DeviceNameListener {
	public void updateDeviceName(String mac, String name);
}
