/*
 * Tests how AdSwitch rows shape MainActivity: which fragment is page 3, the state saved in the
 * adState preferences, the banner and panel activities, and the Baidu banner. It also covers the
 * free-WiFi button. With a FreeWifiBean row, the button counts a click, starts a download with a
 * progress notification and installs the file. With no row it shows a toast, and it launches an
 * installed launcher activity when one is registered.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.micongke.app.wifishare.R;
import com.baidu.mobads.AdView;
import com.selvedex.AppTestBase;
import com.selvedex.banner.BannerActivity;
import com.selvedex.banner.DownLoadService;
import com.selvedex.pannel.PannelActivity;
import com.selvedex.storage.CacheDirectory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class FreeWifiTest extends AppTestBase {
    /**
     * The array is left open; each caller appends more switch rows or the closing bracket.
     */
    private static final String SWITCHES = "[{\"id\":\"3FreeWifiV1.1\",\"state\":\"on\"},{\"id\":\"3AppWallV1.1\",\"state\":\"on\"}";

    /**
     * Opens page 3 through the tab_more button and presses its set button, draining the looper
     * after each click so the fragment exists and the click's work has run.
     */
    private static void clickFreeWifi(MainActivity activity) {
        activity.findViewById(R.id.tab_more).performClick();
        idle();
        activity.pagerAdapter.getItem(3).getView().findViewById(R.id.set).performClick();
        idle();
    }

    @Test
    public void switchesReachThePagesAndAreKeptAndAnUnreachableStoreKeepsThePannelState() throws Exception {
        write("AdSwitch", SWITCHES + ",{\"id\":\"3BaiduPannelV1.1\",\"state\":\"on\"},{\"id\":\"3BannerV1.1\",\"state\":\"on\"},"
                + "{\"id\":\"3BaiduBannerV1.1\",\"state\":\"on\"}]");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        // Both the FreeWifi and the AppWall switches are on, and page 3 is a FreeWifiFragment.
        assertEquals(4, activity.pagerAdapter.getCount());
        assertTrue(activity.pagerAdapter.getItem(3) instanceof FreeWifiFragment);
        SharedPreferences states = activity.getSharedPreferences("adState", Context.MODE_PRIVATE);
        assertEquals("on", states.getString("freeWifi", null));
        assertEquals("on", states.getString("appWall", null));
        assertEquals("on", states.getString("banner", null));
        // The banner switch starts BannerActivity during launch. It is the first started activity,
        // ahead of the panel started further down.
        assertEquals(BannerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner_content);
        View top = activity.pagerAdapter.getItem(0).getView().findViewById(R.id.topbg);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // With the Baidu banner on, banner_content holds an AdView and page 0 uses mainbg2. Hiding
        // the banner switches page 0 to mainbg.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(R.drawable.mainbg2, shadowOf(top.getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.hide_banner).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(R.drawable.mainbg, shadowOf(top.getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.tab_more).performClick();
        // With the Baidu panel switch on, tab_more starts PannelActivity.
        assertEquals(PannelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();

        // After freshApp and a new launch, pannelEnabled is still set, but the pager has three
        // pages instead of four.
        freshApp();
        activity = launch();
        assertTrue(activity.pannelEnabled);
        assertEquals(3, activity.pagerAdapter.getCount());
    }

    @Test
    public void freeWifiDownloadsWithItsNotificationThenInstallsAndCountsTheClick() throws Exception {
        String url = serve("/free.apk", new byte[64 * 1024]);
        write("AdSwitch", SWITCHES + "]");
        write("FreeWifiBean", "[{\"objectId\":\"f\",\"title\":\"Free\",\"url\":\"" + url + "\",\"size\":64}]");
        MainActivity activity = launch();
        clickFreeWifi(activity);
        // Before the download starts, the click shows a toast and has already raised the row's
        // clickTimes to 1.
        assertEquals("资源下载中，请等待", ShadowToast.getTextOfLatestToast());
        assertEquals(1, row("FreeWifiBean", "f").getInt("clickTimes"));
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());

        // The gate stays closed until the notification shows a percentage of 1 or more, so
        // progress is seen before the download can finish.
        gate = new CountDownLatch(1);
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        FrameLayout shown = new FrameLayout(activity);
        // Each notification's RemoteViews is inflated into the FrameLayout after clearing it, so
        // only the last one is read.
        waitFor(() -> {
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                shown.removeAllViews();
                shown.addView(notification.contentView.apply(activity, shown));
            }
            return shown.getChildCount() > 0 && ((TextView) shown.findViewById(R.id.down_percent)).getText().toString().matches("[1-9]\\d*%");
        });
        // The notification title is the row's title followed by a fixed suffix.
        assertEquals("Free下载中", ((TextView) shown.findViewById(R.id.down_name)).getText().toString());
        gate.countDown();
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The apk is named from the row title plus .apk, and its 64 KB matches the row's size of
        // 64.
        File apk = new File(CacheDirectory.getDirectory(), "Free.apk");
        assertEquals(android.net.Uri.fromFile(apk), install[0].getData());
        assertEquals(64 * 1024, apk.length());
        // The progress notification is removed once the install starts.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void withoutDataTheButtonAsksForANetworkAndAnInstalledAppIsLaunched() throws Exception {
        // No FreeWifiBean row is written, so the first click can only show the network toast.
        write("AdSwitch", SWITCHES + "]");
        MainActivity activity = launch();
        clickFreeWifi(activity);
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());

        // Registers an activity with a MAIN/LAUNCHER filter, so the second click launches that
        // activity instead of asking for a network.
        ComponentName launcher = new ComponentName("com.micongke.app.freewifi", "com.micongke.app.freewifi.Start");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
        clickFreeWifi(activity);
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
