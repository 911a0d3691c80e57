/*
 * Full-screen panel that shows one ad image. onCreate wires the image to PannelClickListener and
 * wires the background and close views to finish the activity. It then registers itself as
 * callback on the PannelManager singleton and starts the fetch, which answers through
 * onPannelReady or onPannelClosed.
 */
package com.selvedex.pannel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.micongke.app.wifishare.R;

public class PannelActivity extends Activity implements PannelCallback{
	private View closeView;
	private ImageView pannelView;
	PannelManager manager;
	PannelBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pannel);
		pannelView = (ImageView)findViewById(R.id.pannel_view);
		pannelView.setOnClickListener(new PannelClickListener(this));
		findViewById(R.id.bg).setOnClickListener(new BackClickListener(this));
		closeView = findViewById(R.id.close);
		closeView.setOnClickListener(new CloseClickListener(this));
		manager = PannelManager.getInstance(this);
		manager.setCallback(this);
		manager.fetchAdState();
	}
	@Override
	public final void onPannelReady() {
		// bean stays null until the first ready call, so PannelClickListener ignores taps made
		// before it; icon may still be null here and arrive on a later call.
		bean= manager.getBean();
		if (bean.icon != null)
			pannelView.setImageBitmap(bean.icon);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PannelManager.release();
	}

	@Override
	public final void onPannelClosed() {
		finish();
		
	}
}
