/*
 * Feeds a list view with one row per AppBean, recycling row views through an AppViewHolder kept in
 * each view's tag. Each row shows the icon, name, detail and download count, a package size
 * converted from kilobytes, and a button label chosen from download progress and the installed
 * flag. The list is held by reference, so the owner's changes appear once the adapter is told its
 * data changed.
 */
package com.selvedex.wifishare.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.micongke.app.wifishare.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class AppListAdapter extends BaseAdapter{
	public AppListAdapter(ArrayList<AppBean> apps, Context context) {
		this.apps = apps;
		this.inflater = LayoutInflater.from(context);
		
	}
	private ArrayList<AppBean> apps;
	private LayoutInflater inflater;
	
	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return apps == null? 0: apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a freshly inflated view gets a new holder; recycled views already carry one in
		// their tag, so the view lookups run once per row view.
		if (convertView == null) {
			AppViewHolder holder = new AppViewHolder(this);
			convertView = inflater.inflate(R.layout.app_item, parent,false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.appName = (TextView) convertView.findViewById(R.id.app_name);
			holder.detail = (TextView) convertView.findViewById(R.id.detail);
			holder.downloadCount = (TextView) convertView.findViewById(R.id.downloadcount);
			holder.packageSize = (TextView) convertView.findViewById(R.id.packagesize);
			holder.downButton = (Button) convertView.findViewById(R.id.down);
			convertView.setTag(holder);
		}
		
		AppBean app = apps.get(position);
		// A null entry leaves a recycled view showing whatever it displayed before.
		if (app != null) {
			AppViewHolder holder = (AppViewHolder) convertView.getTag();

			holder.icon.setImageBitmap(app.icon);
			holder.appName.setText(app.name);
			
			holder.detail.setText(app.detail);
			holder.downloadCount.setText(app.doweLoadCount);
			if (app.packageSize != null) {
				
				// packageSize is read as kilobytes: "2560" gives 2560/1024 = 2.50 and shows
				// "2.50M", while "1024" shows "1024k" because only sizes above 1024 switch units.
				// A non-numeric string throws NumberFormatException.
				int size =Integer.parseInt(app.packageSize);
				if (size > 1024) {
					DecimalFormat df = new DecimalFormat("##0.00");
					String newSize = df.format(size/1024f);
					holder.packageSize.setText(newSize + "M");
				} else {
					holder.packageSize.setText(size + "k");
				}
				
			} else {
				holder.packageSize.setText("");
			}
			
			// Above 0.2 the value is truncated to a percent, so 37.8 shows "37%". Above 0 up to
			// 0.2 a preparing label shows. At 0 or below, the installed flag picks between the
			// installed and install labels.
			if (app.downloading > 0.2) {
				holder.downButton.setText((int) app.downloading + "%");
			} else if (app.downloading > 0) {
				holder.downButton.setText("准备中");
			} else if (app.installed) {
				holder.downButton.setText("已安装");
			} else {
				holder.downButton.setText("安装");
			}
		}
		return convertView;
	}
	
}
