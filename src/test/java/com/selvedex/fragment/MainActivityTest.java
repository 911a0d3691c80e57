/*
 * Checks MainActivity's pager and tabs: three pages by default with the tab_more button hidden,
 * and page switching via tab_web. It then checks that a second launch with the AppWall switch on
 * has four pages, a visible tab_more button, and an AppListFragment as page 3.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.micongke.app.wifishare.R;
import com.selvedex.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startShowsThreePagesTabsSwitchAndTheAppWallAddsAFourth() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        // Without switch rows the pager has three pages, and pages 0 and 1 already have views
        // after setup.
        assertEquals(3, activity.pager.getAdapter().getCount());
        assertNotNull(activity.pagerAdapter.getItem(0).getView());
        assertNotNull(activity.pagerAdapter.getItem(1).getView());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_more).getVisibility());

        // After the tab_web click, the pager's current item and the activity's currentPage field
        // both read 2, and page 2 has a view.
        activity.findViewById(R.id.tab_web).performClick();
        idle();
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(2, activity.currentPage);
        assertNotNull(activity.pagerAdapter.getItem(2).getView());
        // The first activity is destroyed before the switch row is written and the second one is
        // launched.
        controller.pause().stop().destroy();

        write("AdSwitch", "[{\"id\":\"3AppWallV1.1\",\"state\":\"on\"}]");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // With the AppWall switch on, the same activity class builds four pages.
        assertEquals(4, activity.pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_more).getVisibility());
        activity.findViewById(R.id.tab_more).performClick();
        idle();
        assertEquals(3, activity.pager.getCurrentItem());
        assertTrue(activity.pagerAdapter.getItem(3) instanceof AppListFragment);
        assertNotNull(activity.pagerAdapter.getItem(3).getView());
    }
}
