/*
 * Handler created in SecondPageFragment.onCreate, so it runs on the thread that created the
 * fragment and the polling thread never touches views or the device list directly.
 */
package com.selvedex.fragment;

import android.os.Handler;
import android.os.Message;

import com.selvedex.wifishare.date.DeviceInfo;

import java.util.ArrayList;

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
			// Bytes to whole MiB, truncated. For example, 5,767,168 bytes / 1024 / 1024 = 5.5,
			// shown as 5M.
			int usedMiB = (int)(fragment.usedBytes / 1024f / 1024f);
			fragment.usedText.setText("已使用 " + usedMiB + "M");
			break;
		case SecondPageFragment.MSG_RESET:
			fragment.devices.clear();
			fragment.deviceAdapter.notifyDataSetChanged();
			fragment.usedBytes = 0;
			// Setting the four baselines to -1 makes the next updateUsage take the current
			// counters as its new base, so usage restarts at zero.
			fragment.rmnetReceived = -1L;
			fragment.rmnetSent = -1L;
			fragment.otherSent = -1L;
			fragment.otherReceived = -1L;
			fragment.usedText.setText("已使用 0M");
			break;
		case SecondPageFragment.MSG_REFRESH_DEVICES:
			synchronized (fragment.macAddresses) {
				boolean changed = false;
				// An empty scan clears the list at once. The loop below would otherwise mark every
				// device gone one by one.
				if (fragment.macAddresses.size() == 0 && fragment.devices.size() != 0) {
					fragment.devices.clear();
					changed = true;
				}
				ArrayList<DeviceInfo> gone = new ArrayList<DeviceInfo>();
				for (DeviceInfo device : fragment.devices) {
					boolean matched = false;
					// MACs match when equal or when either contains the other. A matched MAC is
					// removed so only new addresses are left, and the break right after keeps the
					// iterator from being used again.
					for (String mac : fragment.macAddresses) {
						if (mac != device.mac && !mac.equals(device.mac)
								&& !mac.contains(device.mac)
								&& !device.mac.contains(mac))
							continue;
						matched = true;
						fragment.macAddresses.remove(mac);
						break;
					}

					if (!matched) {
						gone.add(device);
						changed = true;
					}
				}

				// Unmatched devices are removed only after iterating, because removing from
				// devices inside its own for-each would throw ConcurrentModificationException.
				for (DeviceInfo d : gone) {
					fragment.devices.remove(d);
				}
				// Each leftover MAC becomes a device labelled unknown and is handed to macLookup,
				// whose listener is the fragment, to resolve its name later.
				for (final String mac : fragment.macAddresses) {
					DeviceInfo d = new DeviceInfo(mac, "未知");
					fragment.devices.add(d);
					fragment.macLookup.lookup(mac, d);
					changed = true;
				}

				// The adapter is notified only when something was cleared, removed or added.
				if (changed)
					fragment.deviceAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
