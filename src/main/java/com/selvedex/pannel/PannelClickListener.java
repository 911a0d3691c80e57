/*
 * Handles taps on the ad image once a bean is loaded. It counts the click on the server, opens the
 * ad in WebContainActivity or hands it to DownLoadService, then closes the panel.
 */
package com.selvedex.pannel;

import android.content.Intent;
import android.view.View;

import com.selvedex.banner.DownLoadService;
import com.selvedex.wap.WebContainActivity;

final class PannelClickListener implements View.OnClickListener {
	final PannelActivity activity;

	PannelClickListener(PannelActivity pannelActivity) {
		activity = pannelActivity;
	}

	@Override
	public final void onClick(View arg0) {
		if (activity.bean != null) {
			activity.manager.recordClick();
			// Only the exact string "false" selects the web page; any other value takes the
			// download branch.
			if (activity.bean.download.equals("false")) {
				Intent intent = new Intent(activity, WebContainActivity.class);
				intent.putExtra("uri", activity.bean.url);
				intent.putExtra("title", activity.bean.title);
				activity.startActivity(intent);
				activity.finish();
			}else {
				Intent intent = new Intent(activity, DownLoadService.class);
				intent.putExtra("url", activity.bean.url);
				intent.putExtra("size", activity.bean.size.intValue());
				intent.putExtra("name", activity.bean.title);
				activity.startService(intent);
				activity.finish();
			}
		}
	}
}
