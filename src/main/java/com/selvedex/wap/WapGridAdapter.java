/*
 * Grid adapter over a list it holds by reference, so changes made through the data manager show
 * after notifyDataSetChanged. Rows reuse views through a holder stored as the view tag.
 */
package com.selvedex.wap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.micongke.app.wifishare.R;

import java.util.ArrayList;

public final class WapGridAdapter extends BaseAdapter {
	private ArrayList<WapDataBean> items;
	private LayoutInflater inflater;

	public WapGridAdapter(Context context, ArrayList<WapDataBean> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the bean; onItemClick looks the bean up through the
		// data manager instead.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_itme, null);
			holder = new GridItemHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		}
		// holder is still null only for a recycled view, which already carries its holder in its
		// tag.
		if (holder == null)
			holder = (GridItemHolder) convertView.getTag();
		WapDataBean item = items.get(position);

		// A null icon (not yet downloaded) clears the image. A null title is skipped, so that view
		// keeps its previous text.
		if (item.icon != null) {
			holder.image.setImageBitmap(item.icon);
		} else {
			holder.image.setImageDrawable(null);
		}

		if (item.title != null) {
			holder.text.setText(item.title);
		}
		return convertView;
	}
}
