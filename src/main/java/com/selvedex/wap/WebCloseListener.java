/*
 * Finishes the web screen on a click, whatever history its page holds.
 */
package com.selvedex.wap;

import android.view.View;

final class WebCloseListener implements View.OnClickListener {
	final WebContainActivity activity;

	WebCloseListener(WebContainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
