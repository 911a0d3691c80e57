package com.selvedex.wifishare.date;

/**
 * Callback for AppManager, told when the app list finishes loading and when a download at a list
 * index makes progress.
 */
public interface AppListListener {

	public void onAppsLoaded();
	public void onProgress(int index, float progress);
}
