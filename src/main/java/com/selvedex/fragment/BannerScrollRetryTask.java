/*
 * Runnable that advances the ThirdPageFragment banner one step; scrollBanner posts it again to
 * keep the cycle going.
 */
package com.selvedex.fragment;

final class BannerScrollRetryTask implements Runnable {
    final ThirdPageFragment fragment;

    BannerScrollRetryTask(ThirdPageFragment readfragment)
    {
        fragment = readfragment;
    }
    public final void run()
    {
       fragment.scrollBanner();
    }
}
