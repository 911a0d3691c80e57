/*
 * Checks the app-wall page, which MainActivity shows as page 3 when the AppWall switch is on. App
 * rows are built as JSON strings and written to the store before launch. The list, the sale app
 * and the local AppList table are then compared. Tests cover ordering and filtering, rows the
 * server drops, a fallback to stored rows when the store file is gone, and a download service that
 * reports progress, installs, reuses a finished file and stops itself on failure.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.micongke.app.wifishare.R;
import com.selvedex.AppTestBase;
import com.selvedex.storage.CacheDirectory;
import com.selvedex.util.DownLoadService;
import com.selvedex.wifishare.date.AppDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AppWallTest extends AppTestBase {
    /**
     * The id is used for objectId, appId, the display name and the apk path. size is a kilobyte
     * count as a string. extra is spliced into the object unchanged, so it must start with a
     * comma, as file() output does.
     */
    private static String app(String id, String pkg, String sale, int index, String size, String extra) {
        return "{\"objectId\":\"" + id + "\",\"appId\":\"" + id + "\",\"appName\":\"App " + id + "\",\"packagename\":\"" + pkg
                + "\",\"sale\":\"" + sale + "\",\"url\":\"http://localhost/" + id + ".apk\",\"detail\":\"d\",\"download\":\"9\","
                + "\"size\":\"" + size + "\",\"index\":" + index + extra + "}";
    }

    /**
     * Returns a comma-led file member holding a filename and a URL, ready to pass to app() as its
     * extra.
     */
    private static String file(String key, String name, String url) {
        return ",\"" + key + "\":{\"filename\":\"" + name + "\",\"url\":\"" + url + "\"}";
    }

    private ListView openWall(MainActivity activity) {
        activity.findViewById(R.id.tab_more).performClick();
        idle();
        return (ListView) activity.pagerAdapter.getItem(3).getView().findViewById(R.id.list);
    }

    /**
     * Each row is rendered through the adapter and reduced to "name size buttonText", so the
     * ordering and the labels can be compared as one string.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.app_name)).getText() + " " + ((TextView) row.findViewById(R.id.packagesize)).getText()
                    + " " + ((Button) row.findViewById(R.id.down)).getText());
        }
        return rows;
    }

    /**
     * Reads appId from the AppList table ordered by indexS, which shows what was kept locally and
     * in what order.
     */
    private static List<String> table(MainActivity activity) {
        List<String> ids = new ArrayList<String>();
        try (Cursor cursor = new AppDbHelper(activity).getReadableDatabase().query("AppList", null, null, null, null, null, "indexS")) {
            while (cursor.moveToNext())
                ids.add(cursor.getString(cursor.getColumnIndex("appId")));
        }
        return ids;
    }

    @Test
    public void storeRowsBecomeTheListInOrderWithoutInstalledAppsAndTheSaleAppApart() throws Exception {
        // Registers com.installed as present on the device, so the row that uses that package
        // should be left out.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        String icon = serve("/icon.png", png());
        write("AdSwitch", "[{\"id\":\"3AppWallV1.1\",\"state\":\"on\"}]");
        write("AppWallBean", "[" + app("big", "com.big", "normal", 2, "2560", file("icon", "big.png", icon)) + ","
                + app("small", "com.small", "normal", 1, "512", "") + "," + app("tie", "com.tie", "normal", 1, "64", "") + "," + app("have", "com.installed", "normal", 0, "1", "") + ","
                + app("deal", "com.deal", "sale", 3, "100", file("saleIcon", "deal.png", serve("/deal.png", png()))) + "]");
        MainActivity activity = launch();
        ListView list = openWall(activity);
        AppListFragment wall = (AppListFragment) activity.pagerAdapter.getItem(3);
        // The sale banner and the icon of the third normal app both arrive asynchronously, so both
        // are waited for before anything is asserted.
        waitFor(() -> wall.saleView.getVisibility() == View.VISIBLE && wall.normalApps.get(2).icon != null);
        // Sizes are kilobytes: 512 shows as 512k and 2560 as 2.50M (2560 / 1024). The rows follow
        // index order 1, 1, 2. The installed index-0 app is absent, and the sale app is not in the
        // list.
        assertEquals("[App small 512k 安装, App tie 64k 安装, App big 2.50M 安装]", rows(list).toString());
        assertEquals("deal", wall.appManager.getSaleApp().id);
        assertTrue(new File(CacheDirectory.getDirectory(), "big.png").isFile());
        assertTrue(new File(CacheDirectory.getDirectory(), "deal.png").isFile());
        // The table holds the three listed apps and the sale app in indexS order. The installed
        // app is not stored either.
        assertEquals("[small, tie, big, deal]", table(activity).toString());
    }

    @Test
    public void appsTheServerDropsLeaveAndTheNextStartShowsTheStoredOnes() throws Exception {
        write("AdSwitch", "[{\"id\":\"3AppWallV1.1\",\"state\":\"on\"}]");
        write("AppWallBean", "[" + app("one", "com.one", "normal", 1, "10", "") + "," + app("two", "com.two", "normal", 2, "20", "") + "]");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = openWall(controller.get());
        waitFor(() -> list.getAdapter().getCount() == 2);

        // The first activity is destroyed before the second launch, so only one instance talks to
        // the store at a time.
        controller.pause().stop().destroy();

        write("AppWallBean", "[" + app("two", "com.two", "normal", 2, "20", "") + "]");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView second = openWall(controller.get());
        waitFor(() -> second.getAdapter().getCount() == 1);
        // Once the server lists only "two", the table keeps only "two", so the dropped app is
        // removed locally too.
        assertEquals("[two]", table(controller.get()).toString());
        controller.pause().stop().destroy();

        // With the store file deleted, the next launch can only fill the list from the rows kept
        // in the table.
        new File(store, "AppWallBean.json").delete();
        ListView next = openWall(launch());
        assertEquals("[App two 20k 安装]", rows(next).toString());
    }

    @Test
    public void aRowClickDownloadsWithProgressThenInstalls() throws Exception {
        String url = serve("/small.apk", new byte[512 * 1024]);
        write("AdSwitch", "[{\"id\":\"3AppWallV1.1\",\"state\":\"on\"}]");
        write("AppWallBean", "[" + app("small", "com.small", "normal", 1, "512", "").replace("http://localhost/small.apk", url) + "]");
        MainActivity activity = launch();
        ListView list = openWall(activity);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Clicking position 0 starts the download service with that position as index; -2 is the
        // fallback, so a missing extra fails the check.
        list.performItemClick(null, 0, 0);
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals(0, download.getIntExtra("index", -2));

        // The gate is counted down only after the row shows a percentage of 1 or more, so progress
        // is checked while it is still closed.
        gate = new CountDownLatch(1);
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        waitFor(() -> rows(list).get(0).matches("App small 512k [1-9]\\d*%"));
        gate.countDown();
        File apk = new File(CacheDirectory.getDirectory(), "small.apk");
        Intent install = waitForInstall();
        assertEquals(android.net.Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(512 * 1024, apk.length());

        // With the server stopped, a second start must still install the same full-size file, so
        // an existing complete apk is reused without a fetch.
        server.stop(0);
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 2);
        assertNotNull(waitForInstall());
        assertEquals(512 * 1024, apk.length());

        apk.delete();
        // Once the apk is deleted and nothing can be fetched, the service must stop itself without
        // starting an install activity.
        DownLoadService failing = Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 3).get();
        waitFor(() -> shadowOf(failing).isStoppedBySelf());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The one-element array lets the lambda store the intent it found, since a lambda cannot
     * assign a local variable.
     */
    private static Intent waitForInstall() throws InterruptedException {
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return install[0];
    }
}
