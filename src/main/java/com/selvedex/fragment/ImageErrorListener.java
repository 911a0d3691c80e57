package com.selvedex.fragment;

final class ImageErrorListener
    implements com.android.volley.u_2
{
    final AppListFragment fragment;

    ImageErrorListener(AppListFragment applistfragment)
    {
        fragment = applistfragment;
    }

    /**
     * Failed loads are ignored, and the app keeps its earlier bitmap.
     */
    public final void a(com.android.volley.aa_2 vollyerror)
    {
    }
}
