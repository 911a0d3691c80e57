/*
 * Stand-in for the Baidu ads SDK's banner view, an ad service that is not rebuilt here: it shows a
 * plain placeholder and tells its listener that the ad is ready and shown, on start and on reload.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {
	private AdViewListener listener;

	public AdView(Context context) {
		super(context);
		setText("广告");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
		setMinHeight(100);
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
		reload();
	}

	public void reload() {
		if (listener != null) {
			listener.onAdReady(this);
			listener.onAdShow(new JSONObject());
		}
	}
}
