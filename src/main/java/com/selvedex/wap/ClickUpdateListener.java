package com.selvedex.wap;

import android.util.Log;

import cn.bmob.v3.listener.UpdateListener;

/**
 * Result of counting a link click on the server; a failure is only logged.
 */
final class ClickUpdateListener extends UpdateListener {
	final WapDataManager dataManager;

	ClickUpdateListener(WapDataManager dataManager) {
		this.dataManager = dataManager;
	}

	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onFailure(int code, String message) {
		Log.w("WapDataManager", "click not counted: " + code + " " + message);
	}
}
