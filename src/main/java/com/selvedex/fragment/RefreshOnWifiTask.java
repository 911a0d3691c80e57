/*
 * Runnable posted when wifi returns after a failed load; it reloads ThirdPageFragment's data from
 * the database.
 */
package com.selvedex.fragment;

final class RefreshOnWifiTask
    implements Runnable
{

    final ThirdPageFragment fragment;

    RefreshOnWifiTask(ThirdPageFragment readfragment)
    {
            fragment = readfragment;
    }

    public final void run() {
    	fragment.wapDataManager.loadFromDb();
    }
}
