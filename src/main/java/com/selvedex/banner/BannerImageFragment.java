/*
 * A pager page that shows one banner's picture as its background. Because update can arrive before
 * or after the view exists, both onCreateView and update call showIcon, and whichever runs last
 * draws the icon. A click sends an increment of clickTimes for the row named by objectId. Without
 * waiting for that result, it then opens WebContainActivity or starts DownLoadService.
 */
package com.selvedex.banner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.listener.UpdateListener;

import com.selvedex.wap.WebContainActivity;
import com.micongke.app.wifishare.R;

/**
 * One banner page. A click counts the click on its row, then opens the page or downloads the file
 * as download says.
 */
public final class BannerImageFragment extends Fragment implements View.OnClickListener {
	private View contentView;
	private Bitmap icon;
	String url;
	String title;
	int size;
	String download;
	String objectId;

	public static BannerImageFragment newInstance() {
		return new BannerImageFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_item, null);
		contentView.setOnClickListener(this);
		// update may have run before this view existed; this draws the icon it left behind.
		showIcon();
		return contentView;
	}

	public final void update(Bitmap icon, String url, String title, int size, String download, String objectId) {
		this.icon = icon;
		this.url = url;
		this.title = title;
		this.size = size;
		this.download = download;
		this.objectId = objectId;
		// Before onCreateView, contentView is null, so the icon waits for the showIcon call made
		// there.
		showIcon();
	}

	private void showIcon() {
		if (contentView != null && icon != null)
			contentView.setBackgroundDrawable(new BitmapDrawable(icon));
	}

	@Override
	public final void onClick(View v) {
		// A fresh bean carries only the increment, and update with objectId applies it to the
		// existing row.
		BannerBean click = new BannerBean();
		click.increment("clickTimes");
		click.update(getActivity(), objectId, new UpdateListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int code, String message) {
				android.util.Log.w("BannerActivity", "click not counted: " + code + " " + message);
			}
		});
		Intent intent;
		// Any value other than exactly "false", null included, takes the download branch.
		if ("false".equals(download)) {
			intent = new Intent(getActivity(), WebContainActivity.class);
			intent.putExtra("uri", url);
			intent.putExtra("title", title);
			startActivity(intent);
		} else {
			intent = new Intent(getActivity(), DownLoadService.class);
			intent.putExtra("url", url);
			intent.putExtra("size", size);
			intent.putExtra("name", title);
			getActivity().startService(intent);
		}
	}
}
