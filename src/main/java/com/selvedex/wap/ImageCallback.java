/*
 * Receives a downloaded bitmap together with the url it was requested from.
 */
package com.selvedex.wap;

import android.graphics.Bitmap;

public interface ImageCallback {
	abstract void onImageLoaded(String url, Bitmap response);
}
