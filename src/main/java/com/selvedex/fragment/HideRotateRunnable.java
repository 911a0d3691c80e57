package com.selvedex.fragment;

final class HideRotateRunnable implements Runnable {
    final ShowCircleRunnable parent;

    HideRotateRunnable(ShowCircleRunnable showCircleRunnable) {
        parent = showCircleRunnable;
    }

    public final void run() {
        // INVISIBLE (4) keeps the spinner's layout space, as startRotateAnimation does for the
        // circle.
        parent.fragment.rotateImage.setVisibility(4);
    }
}
