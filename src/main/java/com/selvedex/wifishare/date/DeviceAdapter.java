/*
 * Shows a list of DeviceInfo entries, one row per device with its mac and factory text. Row views
 * are recycled through a DeviceViewHolder stored in each view's tag. The list is held by
 * reference, and getCount reads its size without a null check, so the owner must keep it non-null.
 */
package com.selvedex.wifishare.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.micongke.app.wifishare.R;

import java.util.ArrayList;

public final class DeviceAdapter extends BaseAdapter {

	public DeviceAdapter(ArrayList<DeviceInfo> devices, Context context) {
		this.devices = devices;
		this.inflater = LayoutInflater.from(context);
		
		
	}
	private ArrayList<DeviceInfo> devices;
	private LayoutInflater inflater;
	@Override
	public final int getCount() {
		
		return devices.size();
	}

	@Override
	public final Object getItem(int position) {
		
		return devices.get(position);
	}

	@Override
	public final long getItemId(int position) {
		
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// Only newly inflated rows get a holder; recycled rows reuse the one already in their tag,
		// so every view returned here carries one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_item, parent, false);
			DeviceViewHolder holder =  new DeviceViewHolder(this);
			holder.macView = (TextView) convertView.findViewById(R.id.mac);
			holder.factoryView = (TextView) convertView.findViewById(R.id.factory);
			convertView.setTag(holder);
		}
		DeviceViewHolder holder = (DeviceViewHolder) convertView.getTag();
		DeviceInfo device= devices.get(position);
		
		// Only mac and factory are shown; the note field is never displayed.
		holder.macView.setText(device.mac);
		holder.factoryView.setText(device.factory);
		return convertView;
	}

}
