/*
 * Handles a tap on a banner page: it records a banner click for the fragment's index, then opens
 * WebContainActivity with the fragment's url and title as the uri and title extras.
 */
package com.selvedex.wap;

import android.content.Intent;
import android.view.View;

final class BannerItemClickListener implements View.OnClickListener {
	final BannerItemFragment fragment;

	BannerItemClickListener(BannerItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		WapDataManager.getInstance().recordClick(true, fragment.index);
		Intent intent = new Intent(fragment.getActivity(),
				WebContainActivity.class);
		intent.putExtra("uri", fragment.url);
		intent.putExtra("title", fragment.title);
		fragment.startActivity(intent);
	}
}
