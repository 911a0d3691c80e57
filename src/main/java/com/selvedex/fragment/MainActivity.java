/*
 * Sets up the shared services, inflates the home layout, and builds the pager with its tabs.
 * AdDataHandler loads the ad switches and calls back once per switch. An "on" state adds the
 * fourth page, opens the banner screen, or adds a Baidu banner that reloads every 30 seconds; the
 * panel callback sets pannelEnabled from its state. As a NetUtil listener, the activity saves a
 * row with this device's MAC, name and code whenever the hotspot turns on. onDestroy releases the
 * services started in onCreate.
 */
package com.selvedex.fragment;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.bmob.v3.Bmob;

import com.baidu.mobads.AdView;
import com.selvedex.adView.AdDataHandler;
import com.selvedex.apcollector.ApDataBean;
import com.selvedex.banner.BannerActivity;
import com.selvedex.storage.CacheDirectory;
import com.selvedex.util.NetStateListener;
import com.selvedex.util.NetUtil;
import com.selvedex.wifishare.date.AppDbHelper;
import com.selvedex.wifishare.date.AppManager;
import com.selvedex.wifishare.date.IdHandler;
import com.selvedex.wifishare.date.UserPrefs;
import com.micongke.app.wifishare.R;

/**
 * The start: a pager over the hotspot, devices and web pages, with a fourth page for the app wall
 * or free Wi-Fi when the server turns one on, and the ads that the server's switches allow.
 */
public class MainActivity extends FragmentActivity implements AdDataHandler.AdListener, NetStateListener {
    ViewPager pager;
    int currentPage = 0;
    HomePagerAdapter pagerAdapter;
    int wallPage = 3;
    boolean pannelEnabled;
    AdView adBanner;
    private AdDataHandler adDataHandler;
    private NetUtil netUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // NetUtil, the cache directory, Bmob and AppManager are set up before the layout and
        // pager, so fragments such as the app wall find them ready.
        NetUtil.init(getApplicationContext());
        CacheDirectory.init(this);
        Bmob.initialize(this, IdHandler.getMBmobId());
        AppManager.initialize(new AppDbHelper(this), this);
        setContentView(R.layout.home);
        pager = (ViewPager) findViewById(R.id.home_pager);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected fires for swipes and for setCurrentItem alike, so this stays in
                // step with both.
                currentPage = position;
            }
        });
        findViewById(R.id.tab_hotspot).setOnClickListener(new FirstTabClickListener(this));
        findViewById(R.id.tab_devices).setOnClickListener(new SecondTabClickListener(this));
        findViewById(R.id.tab_web).setOnClickListener(new ThirdTabClickListener(this));
        findViewById(R.id.tab_more).setOnClickListener(new PannelClickListener(this));
        findViewById(R.id.home_title).setOnClickListener(new CurrentTabClickListener(this));
        findViewById(R.id.hide_banner).setOnClickListener(new HideBannerClickListener(this));
        // Starting value only; onBainduPannelStateChanged replaces it once the server's switches
        // arrive.
        pannelEnabled = AdDataHandler.isGdtPannleOn(this);
        netUtil = NetUtil.getInstance();
        netUtil.addListener(this);
        adDataHandler = AdDataHandler.getInstance(this);
        // The listener is set before loadAdStates, so callbacks from that load reach this
        // activity.
        adDataHandler.setListener(this);
        adDataHandler.loadAdStates();
    }

    /**
     * Shows the fourth page and its tab.
     */
    private void addFourthPage() {
        pagerAdapter.setPageCount(4);
        // The pager picks up the new count only through notifyDataSetChanged; without it, the
        // pager stays at three pages.
        pagerAdapter.notifyDataSetChanged();
        findViewById(R.id.tab_more).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAppWallStateChanged(String state) {
        if (AdDataHandler.SYBOL_ON.equals(state))
            addFourthPage();
    }

    @Override
    public void onFreeStateChanged(String state) {
        if (AdDataHandler.SYBOL_ON.equals(state)) {
            // The flag is set before addFourthPage, so the adapter already holds it when notified.
            pagerAdapter.setFreeWifiEnabled(true);
            addFourthPage();
        }
    }

    @Override
    public void onBannerStateChanged(String state) {
        // Each "on" report starts a new BannerActivity.
        if (AdDataHandler.SYBOL_ON.equals(state))
            startActivity(new Intent(this, BannerActivity.class));
    }

    @Override
    public void onBaiduBannerStateChanged(String state) {
        // The null check keeps a repeated "on" from adding a second banner and a second 30-second
        // refresh chain.
        if (AdDataHandler.SYBOL_ON.equals(state) && adBanner == null) {
            ViewGroup bannerContent = (ViewGroup) findViewById(R.id.banner_content);
            adBanner = new AdView(this);
            adBanner.setListener(new AdEventLogger(this));
            // Index 0 places the ad ahead of the container's other children.
            bannerContent.addView(adBanner, 0);
            bannerContent.setVisibility(View.VISIBLE);
            pagerAdapter.setHotspotDisplayed(true);
            scheduleBanner();
        }
    }

    @Override
    public void onBainduPannelStateChanged(String state) {
        // Any state other than SYBOL_ON, null included, turns the panel off.
        pannelEnabled = AdDataHandler.SYBOL_ON.equals(state);
    }

    /**
     * Reloads the ad banner in 30 seconds, and again after each reload.
     */
    final void scheduleBanner() {
        // Posted on the pager, so the refresh runs on the UI thread.
        pager.postDelayed(new RefreshRunnable(this), 30000L);
    }

    @Override
    public void onWifiApStateChanged(boolean enabled) {
        // Reports each hotspot that is turned on: this device's Wi-Fi MAC, its name and its code.
        if (enabled) {
            UserPrefs prefs = UserPrefs.getInstance(this);
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            new ApDataBean(wifiManager.getConnectionInfo().getMacAddress(), prefs.name, prefs.code)
                    .save(this, new SaveResultListener(this));
        }
    }

    @Override
    public void onWifiStateChanged(boolean enabled) {
    }

    @Override
    public void onMobileStateChanged(boolean connected) {
    }

    @Override
    protected void onDestroy() {
        AppManager.initialized = false;
        netUtil.release();
        adDataHandler.onDestroy();
        AppManager.getInstance().release();
        super.onDestroy();
    }
}
