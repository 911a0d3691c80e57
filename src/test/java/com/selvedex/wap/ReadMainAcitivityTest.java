/*
 * Runs the link screen and the web page screen under Robolectric. The link tests write the WapData
 * table, start ReadMainAcitivity and check the grid, the banner pager and its dots, click
 * counting, and how a second load brings the local waptable rows in step with the table. The web
 * page test drives WebContainActivity's back, home, refresh and close buttons through the shadow
 * WebView. idle() lets answers posted to the main looper land before each check.
 */
package com.selvedex.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.micongke.app.wifishare.R;
import com.selvedex.AppTestBase;
import com.selvedex.wifishare.date.AppDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ReadMainAcitivityTest extends AppTestBase {
    /**
     * Builds one row object, not an array, so callers wrap rows in brackets; indicator is written
     * as a string, and in the first test the "true" rows go to the banner pager while the "false"
     * row fills the grid.
     */
    private static String link(String id, String title, String url, String indicator, int index) {
        return "{\"objectId\":\"" + id + "\",\"title\":\"" + title + "\",\"url\":\"" + url + "\",\"indicator\":\""
                + indicator + "\",\"index\":" + index + "}";
    }

    private static String shown(List<WapDataBean> beans) {
        List<String> shown = new ArrayList<String>();
        for (WapDataBean bean : beans)
            shown.add(bean.title + " " + bean.url);
        return shown.toString();
    }

    /**
     * Reads the local waptable rows ordered by indexS in the same "title url" form as shown, so
     * the stored rows and the manager's list compare as equal strings.
     */
    private String stored(ReadMainAcitivity activity) {
        List<String> rows = new ArrayList<String>();
        try (Cursor cursor = new AppDbHelper(activity).getReadableDatabase().query("waptable", null, null, null, null, null, "indexS")) {
            while (cursor.moveToNext())
                rows.add(cursor.getString(cursor.getColumnIndex("title")) + " " + cursor.getString(cursor.getColumnIndex("url")));
        }
        return rows.toString();
    }

    @Test
    public void linksAndBannersShowOpenCountClicksAndScroll() throws Exception {
        write("WapData", "[" + link("m", "Mail", "http://mail", "false", 1) + "," + link("x", "X", "http://x", "true", 1)
                + "," + link("y", "Y", "http://y", "true", 2) + "]");
        ReadMainAcitivity activity = Robolectric.buildActivity(ReadMainAcitivity.class).setup().get();
        idle();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Of the three rows only Mail has indicator "false", so the grid holds one item; with two
        // banners the second dot shows and the third stays gone.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Mail", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text)).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indicate2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.indicate3).getVisibility());

        grid.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://mail", opened.getStringExtra("uri"));
        idle();
        assertEquals(1, row("WapData", "m").getInt("clickTimes"));

        // Five seconds of main-looper time lets the pager move on its own from banner 0 to banner
        // 1, after which the second dot shows the indecated picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, activity.pager.getCurrentItem());
        drawFrame(grid);
        ImageView second = (ImageView) activity.findViewById(R.id.indicate2);
        assertEquals(R.drawable.indecated, shadowOf(second.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSecondLoadUpdatesInsertsInOrderAndDeletesAndTheNextStartShowsTheStoredRows() throws Exception {
        write("WapData", "[" + link("a", "A", "http://a1", "false", 1) + "," + link("b", "B", "http://b", "false", 3) + "]");
        ActivityController<ReadMainAcitivity> controller = Robolectric.buildActivity(ReadMainAcitivity.class).setup();
        idle();
        WapDataManager manager = WapDataManager.getInstance();
        assertEquals("[A http://a1, B http://b]", shown(manager.items));

        // The second table changes A's url, adds C with index 2 and drops B, so the load has to
        // update, insert and delete; the list and the stored rows both end as A then C.
        write("WapData", "[" + link("a", "A", "http://a2", "false", 1) + "," + link("c", "C", "http://c", "false", 2) + "]");
        manager.loadFromDb();
        idle();
        assertEquals("[A http://a2, C http://c]", shown(manager.items));
        assertEquals("[A http://a2, C http://c]", stored(controller.get()));
        controller.pause().stop().destroy();

        // With the table file gone the query has no rows to give, so the two items at the next
        // start come from the rows the last load stored.
        manager.release();
        new File(store, "WapData.json").delete();
        ReadMainAcitivity next = Robolectric.buildActivity(ReadMainAcitivity.class).setup().get();
        idle();
        assertEquals("[A http://a2, C http://c]", shown(WapDataManager.getInstance().items));
        GridView grid = (GridView) next.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void webPageLoadsGoesBackHomeRefreshesAndCloses() {
        Intent intent = new Intent().putExtra("uri", "http://home").putExtra("title", "Home");
        WebContainActivity activity = Robolectric.buildActivity(WebContainActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://home", web.getLastLoadedUrl());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.title)).getText());

        web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://next");
        activity.findViewById(R.id.web_refresh).performClick();
        assertEquals("http://next", web.getLastLoadedUrl());
        activity.findViewById(R.id.web_home).performClick();
        assertEquals("http://home", web.getLastLoadedUrl());
        activity.findViewById(R.id.web_refresh).performClick();
        assertEquals("http://home", web.getLastLoadedUrl());

        // Two history entries leave one page to go back to, so back calls goBack once and the
        // screen stays open.
        web.pushEntryToHistory("http://home");
        web.pushEntryToHistory("http://next");
        activity.findViewById(R.id.web_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(!activity.isFinishing());
        activity.findViewById(R.id.web_close).performClick();
        assertTrue(activity.isFinishing());

        // A new screen has no history, so back finishes it, and an intent without a uri finishes
        // the screen at setup.
        activity = Robolectric.buildActivity(WebContainActivity.class, intent).setup().get();
        activity.findViewById(R.id.web_back).performClick();
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(WebContainActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
