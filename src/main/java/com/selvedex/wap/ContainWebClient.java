/*
 * Keeps navigation inside the WebView by loading each requested URL itself and recording it on the
 * owning activity as the current URL. Any page load that reports an SSL error is cancelled.
 */
package com.selvedex.wap;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContainWebClient extends WebViewClient {

	ContainWebClient(WebContainActivity activity) {
		this.activity = activity;
	}
	final WebContainActivity activity;
	@Override
	public final boolean shouldOverrideUrlLoading(WebView wv, String url) {
		wv.loadUrl(url);
		// The activity's current URL is set before returning, so it always holds the latest link
		// followed inside the view.
		activity.currentUrl = url;
		return false;
	}
	
	@Override
	public final void onReceivedSslError(WebView wv, SslErrorHandler sslErrorHandler, SslError sslError) {

		sslErrorHandler.cancel();

	}
	
}
