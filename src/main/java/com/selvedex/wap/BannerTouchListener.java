/*
 * Sets the activity's touching flag while a finger is down on the view and clears it on release or
 * cancel; AutoScrollTask skips its step while the flag is set. Returning false lets the event
 * reach other handlers.
 */
package com.selvedex.wap;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
	final ReadMainAcitivity activity;

	BannerTouchListener(ReadMainAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.touching = false;
			break;
		}
		return false;
	}
}
