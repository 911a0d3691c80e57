package com.selvedex.pannel;

import android.util.Log;

import cn.bmob.v3.listener.UpdateListener;

/**
 * Result of counting a pannel click on the server; a failure is only logged.
 */
final class PannelUpdateListener extends UpdateListener {
	final PannelManager manager;

	PannelUpdateListener(PannelManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onFailure(int code, String message) {
		Log.w("PannelManager", "click not counted: " + code + " " + message);
	}
}
