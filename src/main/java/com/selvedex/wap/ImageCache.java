/*
 * Process-wide singleton that downloads images through a Volley queue as RGB_565 bitmaps and hands
 * each result, with its url, to every registered callback. The maximum width and height of 0 mean
 * no downscaling. The first getInstance call fixes the context; contexts passed later are ignored.
 */
package com.selvedex.wap;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public final class ImageCache {
	ArrayList<ImageCallback> callbacks = new ArrayList<ImageCallback>();
	private Context context;
	private RequestQueue requestQueue;
	private static ImageCache instance;

	public static ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	private ImageCache(Context context) {

		this.context = context;
		requestQueue = Volley.newRequestQueue(this.context);
	}

	public final void loadImage(String url) {
		ImageRequest req = new ImageRequest(url, new ImageResponseListener(
				this, url), 0, 0, Bitmap.Config.RGB_565, new ImageErrorListener(this));
		requestQueue.add(req);
	}

	/**
	 * Drops the callbacks and the context, but the instance and its queue remain, so getInstance
	 * keeps returning this same object.
	 */
	public final void clear() {
		context = null;
		callbacks.clear();
	}

	public final void addCallback(ImageCallback callback) {
		callbacks.add(callback);
	}

	public final void removeCallback(ImageCallback callback) {
		callbacks.remove(callback);
	}
}
