package com.selvedex.wap;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * Carries the request url so callbacks can match the bitmap to the item that asked for it. Null
 * responses are ignored.
 */
final class ImageResponseListener implements Response.Listener {
    private final String url;
    final ImageCache outer;

    ImageResponseListener(ImageCache outer, String url) {
        this.outer = outer;
        this.url=url;
    }

    @Override
    public final void onResponse(Object t) {
            Bitmap response=(Bitmap) t;
        if (response != null) {
            if (this.outer.callbacks != null) {
                for (final ImageCallback callback : this.outer.callbacks)
                	callback.onImageLoaded(url, response);
            }
            return;
        }
    }
}
