/*
 * Click handler for the panel's close button; finishing the activity also runs its onDestroy,
 * which releases PannelManager.
 */
package com.selvedex.pannel;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final PannelActivity activity;

	CloseClickListener(PannelActivity pannelActivity) {
		activity = pannelActivity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.finish();
	}
}
