package com.selvedex.wap;

import android.view.View;

/**
 * Goes back in the page's history, or closes the screen when there is none.
 */
final class WebBackListener implements View.OnClickListener {
	final WebContainActivity activity;

	WebBackListener(WebContainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.webView.canGoBack())
			activity.webView.goBack();
		else
			activity.finish();
	}
}
