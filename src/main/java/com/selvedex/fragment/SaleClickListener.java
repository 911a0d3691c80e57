/*
 * Click listener for the sale view that starts downloading the manager's current sale app. It does
 * nothing while the manager or the sale app is null.
 */
package com.selvedex.fragment;

import android.view.View;

import com.selvedex.wifishare.date.AppBean;

final class SaleClickListener
implements android.view.View.OnClickListener
{
final AppListFragment fragment;

SaleClickListener(AppListFragment applistfragment)
{
    fragment = applistfragment;
}

public final void onClick(View view)
{
    if(fragment.appManager == null) {
        return;
    }
    AppBean saleapp = fragment.appManager.getSaleApp();
    if(saleapp == null) {
        return;
    }
        AppListFragment.startDownload(fragment, saleapp.downLoadUrl);
}
}
