/*
 * Finishes the banner activity on a click of any view it is set on.
 */
package com.selvedex.banner;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final BannerActivity activity;

	CloseClickListener(BannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
