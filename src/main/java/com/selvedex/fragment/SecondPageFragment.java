/*
 * Hotspot page that lists connected devices and the data used since monitoring began. A
 * low-priority NetMonitorTask thread calls scanDevices and updateUsage while running is true.
 * Those methods fill macAddresses and usedBytes and post messages that NetDetailHandler applies to
 * devices, deviceAdapter and usedText. scanning marks that a monitor thread has been started, and
 * onResume and the hotspot callback check it before starting another. Device names arrive through
 * updateDeviceName.
 */
package com.selvedex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selvedex.util.DeviceNameListener;
import com.selvedex.util.MacLookup;
import com.selvedex.util.NetStateListener;
import com.selvedex.util.NetUtil;
import com.selvedex.wifishare.date.DeviceAdapter;
import com.selvedex.wifishare.date.DeviceInfo;
import com.micongke.app.wifishare.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Scanner;

public final class SecondPageFragment extends Fragment implements DeviceNameListener,NetStateListener {
	private NetUtil netUtil;
	ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
	/**
	 * MAC addresses from the latest ARP scan. The polling thread rebuilds the list and the handler
	 * consumes matched entries, both under this list's lock.
	 */
	ArrayList<String> macAddresses = new ArrayList<String>();
	DeviceAdapter deviceAdapter;
	private ListView deviceList;
	TextView usedText;
	NetDetailHandler handler;
	/**
	 * Cleared in onDestroy: the monitor thread stops at its next check and updateDeviceName stops
	 * applying names.
	 */
	boolean running = true;
	static final int MSG_UPDATE_USAGE = 1;
	static final int MSG_RESET = 2;
	static final int MSG_REFRESH_DEVICES = 3;
	/**
	 * Baselines that updateUsage subtracts. They start at 0, and MSG_RESET sets them to -1 so the
	 * next reading becomes the base.
	 */
	long rmnetReceived = 0L;
	long rmnetSent = 0L;
	long otherSent = 0L;
	long otherReceived = 0L;
	long usedBytes = -1;
	MacLookup macLookup;
	boolean scanning = false;

	@Override
	public final void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The handler exists before onCreateView can start the monitor thread that posts to it.
		handler = new NetDetailHandler(this);
		netUtil=NetUtil.getInstance();
		netUtil.addListener(this);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// With no container nothing is inflated and null is returned, so the adapter, lookup and
		// monitor are not set up.
		if (container != null) {
			deviceAdapter = new DeviceAdapter(devices, this.getActivity());
			macLookup = MacLookup.getInstance(this.getActivity());
			macLookup.setListener(SecondPageFragment.this);
			view = inflater.inflate(R.layout.net_detail, null);
			deviceList = (ListView) view.findViewById(R.id.list);
			deviceList.setAdapter(deviceAdapter);
			usedText = (TextView) view.findViewById(R.id.used);
			// Starts monitoring only if the hotspot is already on. onResume and
			// onWifiApStateChanged also start it when scanning is false.
			if(NetUtil.wifiApEnabled){
				startMonitoring();
			}
		}
		return view;
	}

	private void startMonitoring() {
		scanning = true;
		Thread netMonitor = new Thread(new NetMonitorTask(this));
		netMonitor.setPriority(Thread.MIN_PRIORITY);
		netMonitor.start();
	}

	void updateUsage() {
		try {
			// Reads this process's /proc/<pid>/net/dev and skips its two header lines.
			Scanner scanner = new Scanner(new File("/proc/"+android.os.Process.myPid()+"/net/dev"));
			scanner.nextLine();
			scanner.nextLine();
			long rmnetReceivedSum = 0L;
			long otherReceivedSum = 0L;
			long rmnetSentSum = 0L;
			long otherSentSum = 0L;
			while (scanner.hasNext()) {
				String line = scanner.nextLine();
				String datas[] = line.split("[ :\t]+");
				// For "  wlan0: 1200 10 0 0 0 0 0 0 3400 ..." the split gives ["", "wlan0",
				// "1200", ...] with 3400 at index 10, so 1200 counts as received and 3400 as sent.
				// Lines with no leading blank have a non-empty first field and are skipped.
				if (datas[0].length() == 0) {
					// datas[1] name, [2] receive, [10] send
					if (!datas[0].equals("lo")) {
						// rmnet interfaces add to the rmnet sums, and every other interface except
						// lo adds to the other sums.
						if (datas[1].startsWith("rmnet")) {
							rmnetSentSum += Long.parseLong(datas[10]);
							rmnetReceivedSum += Long.parseLong(datas[2]);
						}
					}
					if(!datas[1].equals("lo") && !datas[1].startsWith("rmnet")){
						otherSentSum += Long.parseLong(datas[10]);
						otherReceivedSum += Long.parseLong(datas[2]);
					}
				}
			}
			scanner.close();
			// A negative baseline is replaced by the current sum, so after a reset usage counts
			// from zero.
			if (rmnetReceived < 0) {
				rmnetReceived = rmnetReceivedSum;
			}
			if (rmnetSent <0) {
				rmnetSent = rmnetSentSum;
			}
			if (otherSent < 0) {
				otherSent = otherSentSum;
			}
			if(otherReceived < 0 ){
				otherReceived = otherReceivedSum;
			}

			// Usage is the four current sums minus the four baselines. For example, baselines
			// totalling 1,000,000 and sums totalling 1,500,000 give 500,000. The max with 0 keeps
			// a counter drop below its baseline from showing a negative value.
			usedBytes = otherReceivedSum+rmnetSentSum+rmnetReceivedSum+otherSentSum  - rmnetReceived - rmnetSent - otherReceived - otherSent;
			usedBytes = Math.max(0L, usedBytes);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds macAddresses under its lock, which the handler also takes while merging. Ends by
	 * asking the handler to refresh the list.
	 */
	void scanDevices(){
		synchronized (macAddresses) {
			macAddresses.clear();
			try {
				BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
				int num = -1;
				String line;
				while ((line = br.readLine()) != null) {
					// the first line is the table header
					if (++num > 0) {
						// An ARP row splits on runs of spaces into IP, HW type, flags at [2] and
						// MAC at [3]. Rows whose flags are 0x0 are left out.
						String[] datas = line.split(" +");
						datas[3]=datas[3].trim();
						if(!datas[2].equals("0x0") && datas!=null && datas.length>=4)
							macAddresses.add(datas[3]);
					}
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removing a pending refresh first keeps at most one in the queue.
			handler.removeMessages(MSG_REFRESH_DEVICES);
			handler.sendEmptyMessage(MSG_REFRESH_DEVICES);
		}
		
	}
	@Override
	public final void onResume() {
		super.onResume();
		// Restarts polling when no monitor thread is marked as started, for example after the last
		// one exited because the hotspot went off.
		if(!scanning){
			startMonitoring();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The monitor thread notices this only at its next loop check, up to one 3-second sleep
		// later.
		running = false;
		macLookup.clearCache();
	}

	@Override
	public final void updateDeviceName(String mac, String name) {
		// Names that arrive after onDestroy has cleared running are ignored.
		if (running) {
			// Matching is by substring: every device whose note occurs in `mac` gets `name`.
			for (DeviceInfo d : devices) {
				if (d.note == null)
					continue;
				if (mac.contains(d.note)) {
					d.factory = name;
					deviceAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onWifiStateChanged(boolean enable) {
	}

	@Override
	public void onMobileStateChanged(boolean enable) {
	}

	@Override
	public void onWifiApStateChanged(boolean enable) {
		// Only the hotspot turning on is handled here. When it goes off, the monitor thread clears
		// scanning and posts MSG_RESET itself.
		if(enable){
			if(!scanning)	startMonitoring();
		}
	}
}
