/*
 * Reading page with a grid of web items and an auto-scrolling banner with up to four page
 * indicators, all fed by the shared WapDataManager. onCreateView wires adapters and listeners and
 * starts a database load. The manager answers through onDataChanged, which refreshes the grid or
 * the banner and starts auto-scrolling when there are two or more banner pages. scrollBanner then
 * schedules itself every five seconds and pauses while touching is set. A failed load is
 * remembered in loadFailed and retried two seconds after wifi or mobile data comes on.
 */
package com.selvedex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.selvedex.util.NetStateListener;
import com.selvedex.util.NetUtil;
import com.selvedex.wap.BannerPagerAdapter;
import com.selvedex.banner.BannerViewPager;
import com.selvedex.wap.DataListener;
import com.selvedex.wap.PageListener;
import com.selvedex.wap.WapDataBean;
import com.selvedex.wap.WapDataManager;
import com.selvedex.wap.WapGridAdapter;
import com.selvedex.wap.WebContainActivity;
import com.micongke.app.wifishare.R;

import java.util.ArrayList;

public final class ThirdPageFragment extends Fragment implements AdapterView.OnItemClickListener,
        NetStateListener,PageListener,DataListener{
	private GridView gridView;
	private WapGridAdapter wapAdapter;
	BannerViewPager bannerPager;
	BannerPagerAdapter bannerPagerAdapter;
	WapDataManager wapDataManager;
	private View indicatorHold;
	private ScrollView scrollView;
	private NetUtil netUtil;
	/**
	 * Either +1 or -1; scrollBanner flips it at either end of the banner.
	 */
	int scrollDirection = 1;
	boolean touching = false;
	/**
	 * Four indicator views; indicatorCount says how many of them are shown.
	 */
	private ImageView[] indicators = new ImageView[4];
	private int indicatorCount = 4;
	/**
	 * Set when the first auto-scroll step is posted, so later banner changes do not start a second
	 * chain. It is cleared when there are fewer than two pages.
	 */
	boolean autoScrolling = false;
	boolean scrollScheduled = false;
	/**
	 * Set by onLoadFailed and cleared when a network callback schedules a reload.
	 */
	boolean loadFailed = false;
	@Override
	public final void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.read_main, null);
		gridView=(GridView)v.findViewById(R.id.gridview);
		indicators[0] = (ImageView)v.findViewById(R.id.indiate1);
		indicators[1] = (ImageView)v.findViewById(R.id.indicate2);
		indicators[2]=(ImageView)v.findViewById(R.id.indicate3);
		indicators[3]=(ImageView)v.findViewById(R.id.indicate4);
		
		ArrayList<WapDataBean> wapDataBeans=new ArrayList<WapDataBean>();
		wapAdapter=new WapGridAdapter(this.getActivity(), wapDataBeans);
		// The manager must be initialised with the application context before getInstance is used.
		WapDataManager.init(this.getActivity().getApplicationContext());
		wapDataManager=WapDataManager.getInstance();
		gridView.setAdapter(wapAdapter);
		gridView.setOnItemClickListener(this);

		bannerPager = ((BannerViewPager) v.findViewById(R.id.pager));
		bannerPagerAdapter = new BannerPagerAdapter(getFragmentManager());
		bannerPager.setAdapter(bannerPagerAdapter);
		bannerPager.setPageListener(this);
		// The listener and item list are set before loadFromDb, so the load's callbacks find both
		// in place.
		wapDataManager.setListener(this);
		wapDataManager.setItems(wapDataBeans);
		wapDataManager.loadFromDb();
		indicatorHold = v.findViewById(R.id.indicator_hold);
		indicatorHold.setOnTouchListener(new IndicatorTouchListener(this));
		scrollView = ((ScrollView) v.findViewById(R.id.scroll));
		scrollView.smoothScrollTo(0, 0);
		netUtil=NetUtil.getInstance();
		// Registers for network state changes, which drive the retry after a failed load.
		netUtil.addListener(this);
		return v;
	}
	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onItemClick(AdapterView<?> listview, View v, int position, long l) {
        // The bean's title is read before the URL check, so getItem must return a bean for every
        // clicked position.
        WapDataBean wapBean = wapDataManager.getItem(position);
        String uri=wapDataManager.getUrl(position);
        String title=wapBean.title;
        // A null URL makes the click do nothing: no click is recorded and no page opens.
        if (uri!=null) {
        	wapDataManager.recordClick(false, position);
        	Intent readIntent=new Intent(this.getActivity(), WebContainActivity.class);
        	readIntent.putExtra("uri", uri);
        	readIntent.putExtra("title", title);
        	this.startActivity(readIntent);
		}
		
	}

	@Override
	public void onPageSelected(int pos) {
	    // Resets every indicator in use and then marks the selected page. For example,
	    // indicatorCount 3 and pos 1 give indicate to 0 and 2 and indecated to 1.
	    for(int i=0;i<indicators.length;i++){
	        if(i<indicatorCount){
	            indicators[i].setImageResource(R.drawable.indicate);
	        }
	    }
	    indicators[pos].setImageResource(R.drawable.indecated);
	}

	@Override
	public void onDataChanged(boolean banner) {
	    // false means the grid items changed; true means the banner pages changed.
	    if(!banner){
	        wapAdapter.notifyDataSetChanged();
	    }else{
	        if(bannerPagerAdapter==null)    return;
	        bannerPagerAdapter.notifyDataSetChanged();
            // This local shadows the field, which is updated only after the visibility loop.
            int indicatorCount = wapDataManager.getIndicatorCount();
            // Visibility is recomputed only when the count changes. For example, a count of 2
            // shows indicators 0 and 1 and hides 2 and 3.
            if (this.indicatorCount != indicatorCount) {
                for (int i=0;i<indicators.length;i++) {
                    if(i<indicatorCount){
                        indicators[i].setVisibility(View.VISIBLE);
                    }else{
                        indicators[i].setVisibility(View.GONE);
                    }
                }
                this.indicatorCount = indicatorCount;
            }
            bannerPagerAdapter.refreshFragments();
	        // Two or more pages start auto-scrolling once. With fewer, the first indicator is
	        // hidden and autoScrolling is cleared, so a running chain stops at its next step.
	        if(indicatorCount > 1){
	            if (!autoScrolling) {
                    autoScrolling = true;
                    scrollScheduled = true;
                    // The first automatic step comes 5 seconds after the banner data arrives.
                    bannerPager.postDelayed(new BannerScrollTask(this), 5000L);
                }
	        }else{
	            indicators[0].setVisibility(View.GONE);
	            autoScrolling = false;
	        }
	    }
	}
	
    /**
     * Steps one page in the current direction. While touching the step is skipped and tried again
     * later; with fewer than two pages nothing happens.
     */
    void scrollBanner()
    {
        int count = bannerPagerAdapter.getCount();
        if(!touching && count >= 2)
        {
            // bounce back at either end of the banner
            int target = scrollDirection + bannerPager.getCurrentItem();
            // Example: at page 1 with direction -1, target 0 reaches the lower bound, so the
            // direction becomes +1 and the pager moves to page 0. The next step then goes to page
            // 1.
            if(target >= count || target <= 0)
                scrollDirection = -scrollDirection;
            bannerPager.setCurrentItem(target);
            // Reposts only while autoScrolling is set, so clearing it ends the five-second chain.
            if(autoScrolling && scrollScheduled)
            {
                bannerPager.postDelayed(new BannerScrollRetryTask(this), 5000L);
            }
        } else if(touching && autoScrolling && scrollScheduled)
        {
            // While the indicators are being touched, no page changes, but the next attempt is
            // still scheduled.
            bannerPager.postDelayed(new BannerScrollRetryTask(this), 5000L);
        }
    }

	@Override
	public void onLoadFailed() {
		loadFailed=true;
	}


	@Override
	public void onWifiStateChanged(boolean enable) {
		// Wifi returning after a failed load clears the flag and reloads from the database two
		// seconds later. Because the flag is cleared, repeated events do not queue more reloads.
		if(enable&&loadFailed){
			loadFailed=false;
			gridView.postDelayed(new RefreshOnWifiTask(this), 2000);
		}
	}
	@Override
	public void onMobileStateChanged(boolean enable) {
		// The same retry as for wifi, triggered when mobile data comes on.
		if(enable&&loadFailed){
			loadFailed=false;
			gridView.postDelayed(new RefreshOnMobileTask(this), 2000L);
		}
	}
	@Override
	public void onWifiApStateChanged(boolean enable) {
	}

	
}
