package com.selvedex.fragment;

/**
 * Reloads the app list from the server when run.
 */
final class DetailFragment implements Runnable
{
    final AppListFragment fragment;

    DetailFragment(AppListFragment applistfragment)
    {
        fragment = applistfragment;
    }

    public final void run()
    {
        fragment.loadAppsFromServer();
    }
}
