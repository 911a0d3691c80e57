/*
 * Shows one page in a WebView with JavaScript and DOM storage enabled; the url comes from the uri
 * extra and the heading from the title extra. Without a uri the activity finishes at once. The
 * four buttons each get their own listener that holds this activity. The back key steps through
 * the page history before it leaves.
 */
package com.selvedex.wap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.micongke.app.wifishare.R;

public class WebContainActivity extends Activity {
	WebView webView;
	String uri,currentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature request comes before setContentView, which the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_contain);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		String uri = intent.getStringExtra("uri");
		if (uri == null) {
			finish();
			return;
		}
		this.uri=uri;
		currentUrl=uri;
		webView = (WebView) findViewById(R.id.webcontent);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new ContainWebClient(this));
		webView.loadUrl(uri);
		String title = intent.getStringExtra("title");
		((TextView) findViewById(R.id.title)).setText(title);
		findViewById(R.id.web_back).setOnClickListener(new WebBackListener(this));
		findViewById(R.id.web_close).setOnClickListener(new WebCloseListener(this));
		findViewById(R.id.web_home).setOnClickListener(new WebHomeListener(this));
		findViewById(R.id.web_refresh).setOnClickListener(new WebRefreshListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the web view is never created when the activity finished early
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the page history while there is any; otherwise the key is handled
		// normally, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
