/*
 * Runnable that, when run, asks the given AppListFragment to load its app list from the server
 * again.
 */
package com.selvedex.fragment;

final class AppWallRetryTask
    implements Runnable
{
    final AppListFragment fragment;

    AppWallRetryTask(AppListFragment applistfragment)
    {
        fragment = applistfragment;
    }

    public final void run()
    {
        fragment.loadAppsFromServer();
    }
}
