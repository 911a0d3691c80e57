/*
 * Save callback for the Bmob backend that ignores both outcomes: the code and message of a failure
 * are dropped, and success does nothing.
 */
package com.selvedex.fragment;

import cn.bmob.v3.listener.SaveListener;

final class SaveResultListener extends SaveListener {
    final MainActivity activity;

    SaveResultListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onFailure(int code, String message) {

    }

    @Override
    public final void onSuccess() {
    }
}
