/*
 * Volley error listener for AppListFragment image loads; its callback does nothing, so a failed
 * download triggers no retry or view change.
 */
package com.selvedex.fragment;

final class ImageErrorListener
    implements com.android.volley.Response.ErrorListener
{
    final AppListFragment fragment;

    ImageErrorListener(AppListFragment applistfragment)
    {
        fragment = applistfragment;
    }

    public final void onErrorResponse(com.android.volley.VolleyError error)
    {
    }
}
