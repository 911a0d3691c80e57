package com.selvedex.wap;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed image load is logged; no callback hears of it.
 */
final class ImageErrorListener implements Response.ErrorListener {
	final ImageCache cache;

	ImageErrorListener(ImageCache cache) {
		this.cache = cache;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.w("ImageCache", "image not loaded: " + error);
	}
}
