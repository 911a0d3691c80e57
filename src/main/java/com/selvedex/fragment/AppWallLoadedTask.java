package com.selvedex.fragment;

/**
 * Posted after a server load: redraws the page once the list has been laid out again.
 */
final class AppWallLoadedTask implements Runnable {
    final AppWallQueryListener listener;

    AppWallLoadedTask(AppWallQueryListener appWallQueryListener) {
        listener = appWallQueryListener;
    }

    public final void run() {
        listener.fragment.onAppsLoaded();
    }
}
