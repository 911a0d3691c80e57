/*
 * Volley response listener that stores a downloaded bitmap on an AppBean, either as its list icon
 * or as its sale image, and saves it through AppManager under the matching file name. An icon
 * refreshes the list adapter. A sale image shows the fragment's sale view with the bitmap as its
 * background.
 */
package com.selvedex.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.selvedex.wifishare.date.AppBean;
import com.selvedex.wifishare.date.AppManager;

final class IconLoadListener
    implements com.android.volley.Response.Listener<Bitmap>
{
    final AppListFragment fragment;
    private final boolean isIcon;
    private final AppBean app;

    IconLoadListener(AppListFragment applistfragment, boolean icon, AppBean appbean)
    {
        fragment = applistfragment;
        isIcon = icon;
        app = appbean;
    }

    public final void onResponse(Bitmap bitmap)
    {
        // A null bitmap is ignored, leaving the bean and the views unchanged.
        if(bitmap == null)
        {
            return;
        }
        if(isIcon)
        {
            app.icon = bitmap;
            AppManager.saveBitmap(app.iconName, bitmap);
            fragment.appAdapter.notifyDataSetChanged();
        } else
        {
            app.saleBitmap = bitmap;
            fragment.saleView.setVisibility(View.VISIBLE);
            fragment.saleView.setBackgroundDrawable(new BitmapDrawable(app.saleBitmap));
            AppManager.saveBitmap(app.saleName, bitmap);
        }
    }
}
