/*
 * Click handler for the panel's background view that closes the hosting PannelActivity by
 * finishing it.
 */
package com.selvedex.pannel;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final PannelActivity activity;

	BackClickListener(PannelActivity pannelActivity) {
		activity = pannelActivity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.finish();
	}
}
