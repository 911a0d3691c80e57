package com.selvedex.fragment;

import android.view.View;

final class HideRotateRunnable implements Runnable {
    final ShowCircleRunnable parent;

    HideRotateRunnable(ShowCircleRunnable showCircleRunnable) {
        parent = showCircleRunnable;
    }

    public final void run() {
        // INVISIBLE keeps the spinner's layout space, as startRotateAnimation does for the
        // circle.
        parent.fragment.rotateImage.setVisibility(View.INVISIBLE);
    }
}
