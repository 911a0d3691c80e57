/*
 * Supplies the pages of the home ViewPager from fragments created once along with the adapter, so
 * the pager is handed the same instances every time it asks. Callers choose how many pages show
 * through setPageCount, and setFreeWifiEnabled decides which fragment fills slot 3.
 * setHotspotDisplayed goes straight through to the hotspot fragment, which keeps the choice even
 * before its view exists. Since getItemPosition never keeps a position, the caller must notify the
 * adapter after a change so that the pager builds its pages again.
 */
package com.selvedex.fragment;

import android.support.v4.app.Fragment;

public final class HomePagerAdapter
        extends android.support.v4.app.FragmentPagerAdapter {
    /**
     * Starts at 3, so slot 3 stays out of the pager until a caller raises the count.
     */
    private int pageCount = 3;
    private boolean freeWifiEnabled = false;
    private SecondPageFragment secondPage = new SecondPageFragment();
    private HotspotFragment hotspotPage = new HotspotFragment();
    private AppListFragment fourthPage = new AppListFragment();
    private ThirdPageFragment thirdPage = new ThirdPageFragment();
    private FreeWifiFragment freeWifiPage = new FreeWifiFragment();

    public HomePagerAdapter(android.support.v4.app.FragmentManager fragmentManagerImpl) {
        super(fragmentManagerImpl);
    }

    public final void setPageCount(int count) {
        pageCount = count;
    }

    public final void setHotspotDisplayed(boolean displayed) {
        hotspotPage.setMainBackground(displayed);
    }

    // Always report a changed position so pages are rebuilt on every data change
    public final int getItemPosition(Object item) {
        return POSITION_NONE;
    }

    public final int getCount() {
        return pageCount;
    }

    @Override
    public final Fragment getItem(int index) {
        // Indexes 0 to 2 are fixed. Index 3 depends on freeWifiEnabled, and any larger index also
        // falls back to the app list fragment.
        if (index == 0)
            return hotspotPage;
        else if (index == 1)
            return secondPage;
        else if (index == 2)
            return thirdPage;
        else if (index == 3) {
            if (freeWifiEnabled) {
                return freeWifiPage;
            } else {
                return fourthPage;
            }
        } else return fourthPage;
    }

    public final void setFreeWifiEnabled(boolean enabled) {
        freeWifiEnabled = enabled;
    }
}
