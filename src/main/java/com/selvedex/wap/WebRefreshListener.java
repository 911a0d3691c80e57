package com.selvedex.wap;

import android.view.View;

/**
 * Loads the last url that the page asked for again.
 */
final class WebRefreshListener implements View.OnClickListener {
	final WebContainActivity activity;

	WebRefreshListener(WebContainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.webView.loadUrl(activity.currentUrl);
	}
}
