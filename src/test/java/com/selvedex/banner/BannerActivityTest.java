package com.selvedex.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.micongke.app.wifishare.R;
import com.selvedex.AppTestBase;
import com.selvedex.storage.CacheDirectory;
import com.selvedex.wap.WebContainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

public class BannerActivityTest extends AppTestBase {
    private static View page(BannerActivity activity, int position) {
        return ((ViewGroup) ((BannerImageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.banner + ":" + position)).getView()).getChildAt(0);
    }

    @Test
    public void showsAPagePerRowStepsOpensDownloadsCountsAndCloses() throws Exception {
        String picture = serve("/banner.png", png());
        write("BannerBean", "[{\"objectId\":\"p\",\"title\":\"Page\",\"url\":\"http://page\",\"download\":\"false\",\"size\":0,"
                + "\"iconFile\":{\"filename\":\"banner.png\",\"url\":\"" + picture + "\"}},"
                + "{\"objectId\":\"d\",\"title\":\"App\",\"url\":\"http://app.apk\",\"download\":\"true\",\"size\":64}]");
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class).setup().get();
        idle();
        assertEquals(2, activity.bannerPager.getAdapter().getCount());
        waitFor(() -> page(activity, 0).getBackground() instanceof BitmapDrawable);
        assertTrue(new File(CacheDirectory.getDirectory(), "banner.png").isFile());

        page(activity, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://page", opened.getStringExtra("uri"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, activity.bannerPager.getCurrentItem());
        page(activity, 1).performClick();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://app.apk", download.getStringExtra("url"));
        assertEquals("App", download.getStringExtra("name"));
        idle();
        assertEquals(1, row("BannerBean", "p").getInt("clickTimes"));
        assertEquals(1, row("BannerBean", "d").getInt("clickTimes"));

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
