/*
 * Drives BannerActivity from rows written to the store, with one icon served locally. The first
 * test checks several things in order on the same activity instance: page count, icon download and
 * caching, what a click starts for a plain page and for a download row, click counting, automatic
 * paging and closing. The second test calls DownLoadService.onHandleIntent directly and checks
 * that an install activity starts only after a file has been fetched.
 */
package com.selvedex.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import com.micongke.app.wifishare.R;
import com.selvedex.AppTestBase;
import com.selvedex.storage.CacheDirectory;
import com.selvedex.wap.WebContainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

public class BannerActivityTest extends AppTestBase {
    @Test
    public void showsAPagePerRowStepsOpensDownloadsCountsAndCloses() throws Exception {
        String picture = serve("/banner.png", png());
        // Rows c and e carry no title or url; they make the pager's count four, so the paging
        // checks can move past the first two pages.
        write("BannerBean", "[{\"objectId\":\"p\",\"title\":\"Page\",\"url\":\"http://page\",\"download\":\"false\",\"size\":0,"
                + "\"iconFile\":{\"filename\":\"banner.png\",\"url\":\"" + picture + "\"}},"
                + "{\"objectId\":\"d\",\"title\":\"App\",\"url\":\"http://app.apk\",\"download\":\"true\",\"size\":64},"
                + "{\"objectId\":\"c\",\"download\":\"false\",\"size\":0},{\"objectId\":\"e\",\"download\":\"false\",\"size\":0}]");
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class).setup().get();
        idle();
        assertEquals(4, activity.bannerPager.getAdapter().getCount());
        // The background becomes a bitmap only after the served icon has been fetched, which is
        // why the test waits here and then checks the cached file.
        waitFor(() -> pagerPage(activity, R.id.banner, 0).getBackground() instanceof BitmapDrawable);
        assertTrue(new File(CacheDirectory.getDirectory(), "banner.png").isFile());

        pagerPage(activity, R.id.banner, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://page", opened.getStringExtra("uri"));

        // After ten seconds of looper time the pager stands on index 1, the download row, so the
        // next click hits that row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, activity.bannerPager.getCurrentItem());
        pagerPage(activity, R.id.banner, 1).performClick();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://app.apk", download.getStringExtra("url"));
        assertEquals("App", download.getStringExtra("name"));
        // Click counts are written back asynchronously, so the looper is drained before both rows
        // are read.
        idle();
        assertEquals(1, row("BannerBean", "p").getInt("clickTimes"));
        assertEquals(1, row("BannerBean", "d").getInt("clickTimes"));

        // Another 25 seconds takes the pager to index 3, the last of the four pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(3, activity.bannerPager.getCurrentItem());

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDownloadInstallsOnlyAFileThatArrived() throws Exception {
        // The cache directory is initialised by hand because the service runs without an activity
        // that would do it.
        CacheDirectory.init(RuntimeEnvironment.getApplication());
        DownLoadService service = Robolectric.setupService(DownLoadService.class);
        Intent intent = new Intent().putExtra("name", "App").putExtra("size", 2);
        // Neither a malformed URL nor a served path that is altered so it points at nothing may
        // lead to an install.
        service.onHandleIntent(intent.putExtra("url", "no url"));
        service.onHandleIntent(intent.putExtra("url", serve("/missing", new byte[0]).replace("missing", "none")));
        assertNull(shadowOf(service).getNextStartedActivity());

        // The size extra of 2 agrees with the 2048 bytes served when read as kilobytes. The file
        // is named from the name extra plus .apk.
        service.onHandleIntent(intent.putExtra("url", serve("/app.apk", new byte[2048])));
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(CacheDirectory.getDirectory(), "App.apk")), install.getData());
        assertEquals(2048, new File(CacheDirectory.getDirectory(), "App.apk").length());
    }
}
