package com.selvedex.fragment;

import android.os.Handler;
import android.os.Message;

import com.selvedex.wifishare.date.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Applies the polling results to the views: MSG_UPDATE_USAGE redraws usage, MSG_RESET resets, and
 * MSG_REFRESH_DEVICES merges the device list.
 */
final class NetDetailHandler extends Handler
{
	final SecondPageFragment fragment;
	NetDetailHandler(SecondPageFragment detailfragment)
	{
		fragment = detailfragment;
	}
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch (message.what)
		{
		default:
			break;
		case SecondPageFragment.MSG_UPDATE_USAGE:
			// Bytes to whole MiB, truncated. For example 5,767,168 bytes is 5.5 MiB and shows as
			// 5.
			int i = (int)(fragment.usedBytes / 1024f / 1024f);
			fragment.usedText.setText("已使用 " + i + "M");
			break;
		case SecondPageFragment.MSG_RESET:
			fragment.devices.clear();
			fragment.deviceAdapter.notifyDataSetChanged();
			fragment.usedBytes = 0;
			fragment.rmnetReceived = -1L;
			fragment.rmnetSent = -1L;
			fragment.otherSent = -1L;
			fragment.otherReceived = -1L;
			fragment.usedText.setText("已使用 0M");
			break;
		case SecondPageFragment.MSG_REFRESH_DEVICES:
			synchronized (fragment.macAddresses) {
				boolean flag = false;
				// With no addresses left, the list is cleared at once.
				if (fragment.macAddresses.size() == 0 && fragment.devices.size() != 0) {
					fragment.devices.clear();
					flag = true;
				}
				ArrayList<DeviceInfo> arraylist = new ArrayList<DeviceInfo>();
				for (DeviceInfo di : fragment.devices) {
					int j = 0;
					String ip;
					for (Iterator<String> iterator = fragment.macAddresses.iterator(); iterator
							.hasNext(); ip = null) {
						ip = iterator.next();
						// Equal or substring in either direction counts as a match. The matched
						// address is removed, so only new ones remain. The break follows the
						// removal at once.
						if (ip != di.mac && !ip.equals(di.mac)
								&& !ip.contains(di.mac)
								&& !di.mac.contains(ip))
							continue;
						j = 1;
						fragment.macAddresses.remove(ip);
						break;
					}

					// Unmatched devices are removed after the loop, so devices is never changed
					// while it is iterated.
					if (j == 0) {
						arraylist.add(di);
						flag = true;
					}
				}

				for (DeviceInfo d : arraylist) {
					fragment.devices.remove(d);
				}
				for (final String ip : fragment.macAddresses) {
					// New entries start as "未知", and the lookup callback fills in the name later.
					DeviceInfo d = new DeviceInfo(ip, "未知");
					fragment.devices.add(d);
					fragment.macLookup.lookup(ip, d);
					flag = true;
				}

				if (flag)
					fragment.deviceAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
