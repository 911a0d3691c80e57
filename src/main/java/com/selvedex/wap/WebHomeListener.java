package com.selvedex.wap;

import android.view.View;

/**
 * Loads the uri the screen was opened with.
 */
final class WebHomeListener implements View.OnClickListener {
	final WebContainActivity activity;

	WebHomeListener(WebContainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.currentUrl = activity.uri;
		activity.webView.loadUrl(activity.uri);
	}
}
