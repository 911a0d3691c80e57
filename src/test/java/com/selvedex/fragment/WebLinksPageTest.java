/*
 * Tests ThirdPageFragment (page 2) against WapData rows. Rows whose indicator is not true become
 * grid links ordered by index. Rows with indicator true become banner pages with one dot each. The
 * test checks icon caching, the intents opened from grid and banner clicks, click counting,
 * five-second banner paging and the first banner's background. WapDataManager is read through
 * getItem alone.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.micongke.app.wifishare.R;
import com.selvedex.AppTestBase;
import com.selvedex.storage.CacheDirectory;
import com.selvedex.wap.WapDataBean;
import com.selvedex.wap.WapDataManager;
import com.selvedex.wap.WebContainActivity;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class WebLinksPageTest extends AppTestBase {
    private ThirdPageFragment openPage(MainActivity activity) {
        activity.findViewById(R.id.tab_web).performClick();
        idle();
        return (ThirdPageFragment) activity.pagerAdapter.getItem(2);
    }

    /**
     * Reduces each bean to "title url" so the link order can be compared as one string.
     */
    private static List<String> titles(List<WapDataBean> beans) {
        List<String> titles = new ArrayList<String>();
        for (WapDataBean bean : beans)
            titles.add(bean.title + " " + bean.url);
        return titles;
    }

    @Test
    public void storeRowsBecomeLinksAndBannersThatOpenAndCountClicks() throws Exception {
        String icon = serve("/news.png", png());
        // Plain has no indicator field and is still treated as a link, as the expected list shows.
        write("WapData", "[{\"objectId\":\"p\",\"title\":\"Plain\",\"url\":\"http://plain\",\"index\":3},"
                + "{\"objectId\":\"n\",\"title\":\"News\",\"url\":\"http://news\",\"indicator\":\"false\",\"index\":2,"
                + "\"icon\":{\"filename\":\"news.png\",\"url\":\"" + icon + "\"}},"
                + "{\"objectId\":\"m\",\"title\":\"Mail\",\"url\":\"http://mail\",\"indicator\":\"false\",\"index\":1},"
                + "{\"objectId\":\"a\",\"title\":\"A\",\"url\":\"http://a\",\"indicator\":\"true\",\"index\":1,"
                + "\"icon\":{\"filename\":\"a.png\",\"url\":\"" + serve("/a.png", png()) + "\"}},"
                + "{\"objectId\":\"b\",\"title\":\"B\",\"url\":\"http://b\",\"indicator\":\"true\",\"index\":2},"
                + "{\"objectId\":\"c\",\"title\":\"C\",\"url\":\"http://c\",\"indicator\":\"true\",\"index\":3}]");
        // The page is opened and drawn while the gate is closed; it is released only after the
        // first frame.
        gate = new CountDownLatch(1);
        MainActivity activity = launch();
        ThirdPageFragment page = openPage(activity);
        drawFrame(page.getView());
        gate.countDown();
        WapDataManager manager = WapDataManager.getInstance();
        // The links follow index 1, 2, 3 (Mail, News, Plain) whatever their order in the rows.
        assertEquals("[Mail http://mail, News http://news, Plain http://plain]", titles(listOf(manager)).toString());
        waitFor(() -> manager.getItem(1).icon != null);
        assertTrue(new File(CacheDirectory.getDirectory(), "news.png").isFile());
        // Three banner rows show dots indicate1 to indicate3 and hide indicate4.
        assertEquals(3, manager.getIndicatorCount());
        View view = page.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.indicate3).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.indicate4).getVisibility());

        GridView grid = (GridView) view.findViewById(R.id.gridview);
        // Grid position 1 is News, so the intent carries its url and title, and after the looper
        // drains its clickTimes is 1.
        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://news", opened.getStringExtra("uri"));
        assertEquals("News", opened.getStringExtra("title"));
        idle();
        assertEquals(1, row("WapData", "n").getInt("clickTimes"));

        // Five seconds move the banner to item 1; after a redraw, indicate2, the second dot, shows
        // the selected image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, page.bannerPager.getCurrentItem());
        drawFrame(view);
        assertEquals(R.drawable.indecated, shadowOf(((ImageView) view.findViewById(R.id.indicate2)).getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, page.bannerPager.getCurrentItem());
        ((ViewGroup) page.bannerPagerAdapter.getItem(2).getView()).getChildAt(0).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://c", opened.getStringExtra("uri"));
        idle();
        assertEquals(1, row("WapData", "c").getInt("clickTimes"));

        // Banner item 0 is row a, the only banner with an icon, so its page ends with a bitmap
        // background.
        page.bannerPager.setCurrentItem(0);
        idle();
        assertTrue(pagerPage(activity, R.id.pager, 0).getBackground() instanceof BitmapDrawable);
    }

    /**
     * Collects items by index until getItem throws IndexOutOfBoundsException; the loop ends only
     * when that exception is thrown.
     */
    private static List<WapDataBean> listOf(WapDataManager manager) {
        List<WapDataBean> items = new ArrayList<WapDataBean>();
        for (int i = 0; ; i++) {
            try {
                items.add(manager.getItem(i));
            } catch (IndexOutOfBoundsException end) {
                return items;
            }
        }
    }
}
