/*
 * Runs the ad screen under Robolectric against ad rows written as the PannelBean table. The first
 * test checks that the ad's picture is saved into the cache directory, and that a click opens the
 * ad page, finishes the screen and adds one to the row's clickTimes. The second test checks that
 * an ad stops after showTimes openings and that a new ad counts afresh, that a download ad starts
 * the download service, and that a missing table closes the screen.
 */
package com.selvedex.pannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.micongke.app.wifishare.R;
import com.selvedex.AppTestBase;
import com.selvedex.banner.DownLoadService;
import com.selvedex.storage.CacheDirectory;
import com.selvedex.wap.WebContainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class PannelActivityTest extends AppTestBase {
    private static String ad(String id, String download, int showTimes, String extra) {
        return "[{\"objectId\":\"o" + id + "\",\"id\":\"" + id + "\",\"title\":\"Ad " + id + "\",\"url\":\"http://ad/" + id
                + "\",\"download\":\"" + download + "\",\"size\":64,\"showTimes\":" + showTimes + extra + "}]";
    }

    /** Opens the screen and closes it again, telling whether it closed itself. */
    private static boolean closesItself() {
        ActivityController<PannelActivity> controller = Robolectric.buildActivity(PannelActivity.class).setup();
        idle();
        boolean closed = controller.get().isFinishing();
        // Tearing each screen down lets the next call open a new one, as the showTimes count
        // needs.
        controller.pause().stop().destroy();
        return closed;
    }

    @Test
    public void showsTheStoredAdWithItsPictureAndAClickOpensThePageAndCounts() throws Exception {
        CacheDirectory.init(RuntimeEnvironment.getApplication());
        String picture = serve("/ad.png", png());
        write("PannelBean", ad("a", "false", 3, ",\"iconFile\":{\"filename\":\"ad.png\",\"url\":\"" + picture + "\"}"));
        PannelActivity activity = Robolectric.buildActivity(PannelActivity.class).setup().get();
        ImageView view = (ImageView) activity.findViewById(R.id.pannel_view);
        waitFor(() -> view.getDrawable() != null);
        assertTrue(new File(CacheDirectory.getDirectory(), "ad.png").isFile());

        view.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://ad/a", opened.getStringExtra("uri"));
        assertEquals("Ad a", opened.getStringExtra("title"));
        assertTrue(activity.isFinishing());
        idle();
        // The row has no clickTimes at first, so the increment lands as 0 + 1 = 1.
        assertEquals(1, row("PannelBean", "oa").getInt("clickTimes"));
    }

    @Test
    public void anAdShowsItsShowTimesThenANewAdCountsAgainAndDownloads() throws Exception {
        write("PannelBean", ad("a", "false", 2, ""));
        // With showTimes 2 the first two openings stay and the third closes itself.
        assertFalse(closesItself());
        assertFalse(closesItself());
        assertTrue(closesItself());

        write("PannelBean", ad("b", "true", 1, ""));
        PannelActivity activity = Robolectric.buildActivity(PannelActivity.class).setup().get();
        idle();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.pannel_view).performClick();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://ad/b", download.getStringExtra("url"));
        assertEquals(64, download.getIntExtra("size", 0));
        idle();
        assertEquals(1, row("PannelBean", "ob").getInt("clickTimes"));
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());

        // With the table file gone the query answers not-found, and the screen closes itself.
        new File(store, "PannelBean.json").delete();
        assertTrue(closesItself());
    }
}
