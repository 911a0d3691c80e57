/*
 * Ends the busy state that startRotateAnimation began. It shows the static circle, stops the spin,
 * and then queues HideRotateRunnable so the spinner is hidden on a later pass of the UI thread.
 */
package com.selvedex.fragment;

import android.view.View;

final class ShowCircleRunnable implements Runnable {
    final HotspotFragment fragment;

    ShowCircleRunnable(HotspotFragment hotspotFragment) {
        fragment = hotspotFragment;
    }

    public final void run() {
        fragment.circleImage.setVisibility(View.VISIBLE);
        fragment.rotateImage.clearAnimation();
        fragment.rotateImage.post(new HideRotateRunnable(this));
    }
}
