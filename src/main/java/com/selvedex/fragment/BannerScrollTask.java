/*
 * Runnable posted by ThirdPageFragment.onDataChanged to make the first automatic banner step
 * through scrollBanner.
 */
package com.selvedex.fragment;

final class BannerScrollTask
    implements Runnable
{

    final ThirdPageFragment fragment;

    BannerScrollTask(ThirdPageFragment readfragment)
    {
        fragment = readfragment;
    }

    public final void run()
    {
        fragment.scrollBanner();
    }
}
