/*
 * Update callback for the Bmob backend that holds the free Wi-Fi fragment. Both its failure and
 * its success callback do nothing.
 */
package com.selvedex.fragment;

import cn.bmob.v3.listener.UpdateListener;

final class UpdateResultListener extends UpdateListener {
    final FreeWifiFragment owner;

    UpdateResultListener(FreeWifiFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onFailure(int code, String message) {

    }

    @Override
    public final void onSuccess() {
    }
}
