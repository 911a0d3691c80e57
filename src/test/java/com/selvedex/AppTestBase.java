/*
 * Base class for Robolectric tests. Before each test it sets the bmob.data property to a new temp
 * directory and stops the old image queue. It then clears the app's singletons and flags by
 * reflection, so each test starts like a first launch. Helpers read and write table JSON files in
 * that store, run the main looper, launch MainActivity, draw a frame, find pager pages and fake
 * hotspot broadcasts. Another helper serves bytes from a loopback HTTP server that gate can hold
 * halfway through a body.
 */
package com.selvedex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.selvedex.fragment.MainActivity;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Each test starts the app's singletons afresh, on a store of its own. */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
    /**
     * The per-test directory, which holds one table.json file per table.
     */
    protected File store;
    /**
     * Created by the first serve call and stopped after each test.
     */
    protected HttpServer server;
    /** While set, the server sends half of each body, then waits for it. */
    protected volatile CountDownLatch gate;

    @Before
    public void freshApp() throws Exception {
        store = Files.createTempDirectory("bmob").toFile();
        // Reset so that no hotspot state reported in an earlier test leaks into this one.
        ApStateShadow.state = 0;
        // As on a device, a missing or broken image file decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Set before any singleton is created again, so new instances see this test's directory.
        System.setProperty("bmob.data", store.getPath());
        // The old queue is stopped before its instance is dropped, so its dispatcher threads stop
        // taking requests.
        Object queue = get("com.selvedex.wap.ImageCache", "instance");
        if (queue != null)
            ((com.android.volley.RequestQueue) get(queue, "requestQueue")).stop();
        for (String singleton : new String[] {"wap.ImageCache.instance", "wap.WapDataManager.instance",
                "banner.BannerManager.instance", "pannel.PannelManager.instance", "util.MacLookup.instance",
                "wifishare.date.UserPrefs.instance", "util.NetUtil.instance", "adView.AdDataHandler.sInstance",
                "wifishare.date.AppManager.instance", "storage.CacheDirectory.directory"}) {
            // Each entry splits at its last dot into class and field; for example,
            // "wap.ImageCache.instance" sets com.selvedex.wap.ImageCache.instance to null.
            int dot = singleton.lastIndexOf('.');
            set("com.selvedex." + singleton.substring(0, dot), singleton.substring(dot + 1), null);
        }
        // Every switch starts at "off", so no ad page or banner appears unless a test turns it on.
        for (String state : new String[] {"mAppWallState", "mBaiduBannerState", "mBannerState", "mBaiduPannelState", "mFreeWidiState"})
            set("com.selvedex.adView.AdDataHandler", state, "off");
        for (String flag : new String[] {"util.NetUtil.wifiApEnabled", "util.NetUtil.mobileConnected",
                "wifishare.date.AppManager.initialized", "wifishare.date.AppManager.pinned"}) {
            // Same split as above, with each flag set to false.
            int dot = flag.lastIndexOf('.');
            set("com.selvedex." + flag.substring(0, dot), flag.substring(dot + 1), false);
        }
    }

    @After
    public void stopServer() {
        // A server exists only if serve was called.
        if (server != null)
            server.stop(0);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // setAccessible lets the private static fields above be read and set.
        field.setAccessible(true);
        return field;
    }

    private static Object get(String type, String name) throws Exception {
        // Reads a static field, hence the null owner.
        return field(Class.forName(type), name).get(null);
    }

    protected static Object get(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field inherited from a superclass
        // is not found.
        return field(owner.getClass(), name).get(owner);
    }

    private static void set(String type, String name, Object value) throws Exception {
        field(Class.forName(type), name).set(null, value);
    }

    protected void write(String table, String json) throws Exception {
        Files.write(new File(store, table + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    protected String read(String table) throws Exception {
        return new String(Files.readAllBytes(new File(store, table + ".json").toPath()), StandardCharsets.UTF_8);
    }

    /** The stored row with this objectId. */
    protected JSONObject row(String table, String objectId) throws Exception {
        JSONArray rows = new JSONArray(read(table));
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("objectId").equals(objectId))
                return rows.getJSONObject(i);
        }
        // null when no row has that objectId; read throws first if the table file does not exist.
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            // The looper runs before each check, so posted callbacks can change the condition.
            idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // After the deadline, one last check either passes or fails the test with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static MainActivity launch() {
        // setup drives the activity through create, start and resume; idle then runs whatever
        // those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Lets a second pass, then draws a frame, which moves scrolling views to where they are headed. */
    protected static void drawFrame(View view) {
        // idleFor moves the main looper's clock one second ahead and runs the tasks that fall due
        // in that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    /** The content of the pager's page at this position, found by the tag that FragmentPagerAdapter gives it. */
    protected static View pagerPage(FragmentActivity activity, int pager, int position) {
        // The page must already exist; otherwise findFragmentByTag returns null and this throws.
        return ((ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position)
                .getView()).getChildAt(0);
    }

    /** Reports the hotspot on (13) or off (11) as the device does. */
    protected static void reportHotspot(Context context, boolean on) {
        ApStateShadow.state = on ? 13 : 11;
        context.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED"));
        idle();
    }

    protected static byte[] png() throws Exception {
        return Files.readAllBytes(Paths.get("src/main/res/drawable/n_s_s.png"));
    }

    /** Serves the body at the path on loopback and returns its url. */
    protected String serve(String path, byte[] body) throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back into the returned url.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        // Each path gets its own context; registering a path that is already registered throws
        // IllegalArgumentException.
        server.createContext(path, exchange -> {
            // The full length is declared even when gated, so the client keeps waiting for the
            // rest of the body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // gate is read once per request; with a 101-byte body, 50 bytes go out, then after
                // release the other 51.
                CountDownLatch wait = gate;
                out.write(body, 0, wait == null ? body.length : body.length / 2);
                if (wait != null) {
                    out.flush();
                    try {
                        wait.await();
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored, and the second half is still written.
                        Thread.currentThread().interrupt();
                    }
                    out.write(body, body.length / 2, body.length - body.length / 2);
                }
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
