/*
 * One banner page whose whole view is a tappable background image. setBanner may run before or
 * after onCreateView. The bitmap is kept in pendingBitmap so that a view inflated later still gets
 * it, and a view that already exists is updated at once.
 */
package com.selvedex.wap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.micongke.app.wifishare.R;

public final class BannerItemFragment extends Fragment {
	private View contentView;
	private Bitmap pendingBitmap;
	String url;
	String title;
	int index;

	@Override
	public final View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle savedInstanceState) {
		contentView = layoutinflater.inflate(R.layout.fragment_item, null);
		if (this.pendingBitmap != null)
			this.contentView
					.setBackgroundDrawable(new BitmapDrawable(this.pendingBitmap));
		// The listener reads url, title and index only when a tap happens, so later setBanner
		// calls take effect without attaching a new listener.
		contentView.setOnClickListener(new BannerItemClickListener(this));
		return contentView;
	}

	public static BannerItemFragment newInstance() {
		return new BannerItemFragment();
	}

	/**
	 * The bitmap is shown on the current view and kept for each view built later. url, title and
	 * index are always replaced.
	 */
	public final void setBanner(Bitmap backgroundbitmap, String url, String title,
			int index) {
		if (contentView != null)
			contentView.setBackgroundDrawable(new BitmapDrawable(backgroundbitmap));
		pendingBitmap = backgroundbitmap;
		this.url = url;
		this.title = title;
		this.index = index;
	}
}
