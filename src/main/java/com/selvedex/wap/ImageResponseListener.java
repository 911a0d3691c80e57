/*
 * Volley success handler for one image request. It keeps the requested url and passes any non-null
 * bitmap to every callback registered on the cache when the response arrives.
 */
package com.selvedex.wap;

import android.graphics.Bitmap;

import com.android.volley.Response;

final class ImageResponseListener implements Response.Listener<Bitmap> {
    private final String url;
    final ImageCache cache;

    ImageResponseListener(ImageCache cache, String url) {
        this.cache = cache;
        this.url=url;
    }

    @Override
    public final void onResponse(Bitmap response) {
        if (response != null) {
            if (this.cache.callbacks != null) {
                for (final ImageCallback callback : this.cache.callbacks)
                	callback.onImageLoaded(url, response);
            }
            return;
        }
    }
}
