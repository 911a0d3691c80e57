/*
 * Runnable posted when mobile data returns after a failed load; it reloads ThirdPageFragment's
 * data from the database.
 */
package com.selvedex.fragment;

final class RefreshOnMobileTask
    implements Runnable
{

    final ThirdPageFragment fragment;

    RefreshOnMobileTask(ThirdPageFragment readfragment)
    {
            fragment = readfragment;
    }

    public final void run() {
    	fragment.wapDataManager.loadFromDb();
    }
}
