/*
 * Main screen with a grid of links and an auto-scrolling banner pager that has up to four dot
 * indicators. onCreate connects the grid to an empty list, which the data manager then fills in
 * place. It binds the pager to the manager's banner list and starts a load from the local
 * database, which then queries the server. The manager reports changes through onDataChanged,
 * which refreshes the grid or the banners and starts or stops auto-scroll. Taps on either one open
 * WebContainActivity.
 */
package com.selvedex.wap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.bmob.v3.Bmob;

import com.selvedex.banner.BannerViewPager;
import com.selvedex.wifishare.date.IdHandler;
import com.micongke.app.wifishare.R;

import java.util.ArrayList;

public class ReadMainAcitivity extends FragmentActivity implements AdapterView.OnItemClickListener, PageListener,
		DataListener {
	private GridView gridView;
	private WapGridAdapter adapter;
	private WapDataManager dataManager;
	BannerViewPager pager;
	BannerPagerAdapter pagerAdapter;
	private View indicatorHold;
	int scrollDirection = 1;
	boolean touching = false;
	private ImageView[] indicators = new ImageView[4];
	boolean autoScrolling = false;
	private int indicatorCount = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_main);
		Bmob.initialize(this, IdHandler.getMBmobId());

		gridView = (GridView) findViewById(R.id.gridview);

		int[] indics = new int[] { R.id.indiate1, R.id.indicate2,
				R.id.indicate3, R.id.indicate4 };
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = (ImageView) findViewById(indics[i]);
		}

		// The adapter and the data manager share this one list object, so notifyDataSetChanged
		// shows whatever the manager has inserted.
		ArrayList<WapDataBean> items = new ArrayList<WapDataBean>();
		adapter = new WapGridAdapter(this, items);

		// init builds the manager only once; later activities reuse it with the first application
		// context.
		WapDataManager.init(getApplicationContext());
		dataManager = WapDataManager.getInstance();

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		pager = (BannerViewPager) findViewById(R.id.pager);
		pagerAdapter = new BannerPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setPageListener(this);
		dataManager.setListener(this);
		dataManager.setItems(items);
		dataManager.loadFromDb();
		indicatorHold = findViewById(R.id.indicator_hold);
		indicatorHold.setOnTouchListener(new BannerTouchListener(this));
	}

	@Override
	public final void onDataChanged(boolean banner) {
		if (!banner)
			adapter.notifyDataSetChanged();
		else {
			if (pagerAdapter != null) {
				pagerAdapter.notifyDataSetChanged();
				int bannerCount = dataManager.getIndicatorCount();

				// Dot visibility is rebuilt only when the banner count changes. A count above four
				// shows all four dots.
				if (indicatorCount != bannerCount) {
					for (int i = 0; i < indicators.length; ++i) {
						if (i < bannerCount)
							indicators[i].setVisibility(View.VISIBLE);
						else
							indicators[i].setVisibility(View.GONE);
					}
					indicatorCount = bannerCount;
				}
				pagerAdapter.refreshFragments();
				// A new AutoScrollTask is posted only when none is running. The task reposts
				// itself while autoScrolling is true, so clearing the flag ends the chain.
				if (bannerCount > 1) {
					if (!autoScrolling) {
						autoScrolling = true;
						pager.postDelayed(new AutoScrollTask(this), 5000);
					}
				} else {
					// With one banner or none, even the first dot is hidden and autoScrolling is
					// cleared; a task already posted ends on its next run.
					indicators[0].setVisibility(View.GONE);
					autoScrolling = false;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		WapDataBean bean = dataManager.getItem(position);
		String url = dataManager.getUrl(position);
		String title = bean.title;

		if (url != null) {
			dataManager.recordClick(false, position);
			Intent intent = new Intent(this, WebContainActivity.class);
			intent.putExtra("uri", url);
			intent.putExtra("title", title);
			startActivity(intent);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		for (int i = 0; i < indicators.length; ++i) {
			if (i < indicatorCount)
				indicators[i].setImageResource(R.drawable.indicate);
		}
		// position is used directly as an index into the four-slot indicators array.
		indicators[position].setImageResource(R.drawable.indecated);
	}

	@Override
	public final void onLoadFailed() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataManager.removeListener(this);
	}
}
