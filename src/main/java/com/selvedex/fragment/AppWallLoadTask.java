/*
 * Runnable that, when run, asks the given AppListFragment to load its app list from the server.
 */
package com.selvedex.fragment;

final class AppWallLoadTask implements Runnable
{
    final AppListFragment fragment;

    AppWallLoadTask(AppListFragment applistfragment)
    {
        fragment = applistfragment;
    }

    public final void run()
    {
        fragment.loadAppsFromServer();
    }
}
