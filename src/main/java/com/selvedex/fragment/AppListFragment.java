/*
 * Shows the app wall as a list backed by AppManager's stored apps, plus the sale picture when
 * AppManager has a sale app with a bitmap. Each onResume posts a server query, and onAppsLoaded
 * redraws both the list and the sale view. A Volley queue made in onCreate fetches pictures
 * through loadBitmap. NetUtil reports network changes, which lead to a delayed retry after a
 * failed load. A row click hands the url and its list index to DownLoadService.
 */
package com.selvedex.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.selvedex.util.DownLoadService;
import com.selvedex.util.NetStateListener;
import com.selvedex.util.NetUtil;
import com.selvedex.wifishare.date.AppBean;
import com.selvedex.wifishare.date.AppListAdapter;
import com.selvedex.wifishare.date.AppListListener;
import com.selvedex.wifishare.date.AppManager;
import com.selvedex.wifishare.date.AppWallBean;
import com.micongke.app.wifishare.R;

import java.util.ArrayList;

/**
 * The app wall page: the stored apps first, then the server's, with the sale app shown apart in
 * saleView. A row click downloads the app.
 */
public final class AppListFragment extends Fragment implements AppListListener, NetStateListener,
        AdapterView.OnItemClickListener {
    AppManager appManager;
    /**
     * The same list object the adapter shows, so startDownload's indexes match adapter positions.
     */
    ArrayList<AppBean> normalApps;
    AppListAdapter appAdapter;
    View saleView;
    ListView listView;
    /** Server results are taken only while the page is resumed. */
    boolean visible = false;
    /** Set by a failed server load, so that a returning network loads again. */
    boolean loadFailed = false;
    private RequestQueue requestQueue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built on the application context, so the queue does not hold the activity.
        requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        // Registered here rather than in onCreateView, which is why onWifiStateChanged must check
        // that listView exists.
        NetUtil.getInstance().addListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_list, null);
        listView = (ListView) view.findViewById(R.id.list);
        saleView = view.findViewById(R.id.sale);
        saleView.setOnClickListener(new SaleClickListener(this));
        appManager = AppManager.getInstance();
        appManager.setListener(this);
        normalApps = appManager.loadApps();
        appAdapter = new AppListAdapter(normalApps, getActivity());
        listView.setAdapter(appAdapter);
        listView.setOnItemClickListener(this);
        // Now that the adapter is set, this redraws the list and shows the sale picture for the
        // stored apps.
        onAppsLoaded();
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        visible = true;
        // Posted to the list's queue, so the query starts after onResume returns, on every resume.
        listView.post(new AppWallLoadTask(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        visible = false;
    }

    final void loadAppsFromServer() {
        // A new empty list per query collects the server's apps for that one load only.
        new BmobQuery<AppWallBean>().findObjects(getActivity(), new AppWallQueryListener(this, new ArrayList<AppBean>()));
    }

    @Override
    public final void onAppsLoaded() {
        // loadApps reports before the adapter exists; onCreateView calls again once it does.
        if (appAdapter == null)
            return;
        appAdapter.notifyDataSetChanged();
        AppBean saleApp = appManager.getSaleApp();
        // The sale view is shown only once both the app and its bitmap exist; nothing here hides
        // it again.
        if (saleApp != null && saleApp.saleBitmap != null) {
            saleView.setVisibility(View.VISIBLE);
            saleView.setBackgroundDrawable(new BitmapDrawable(saleApp.saleBitmap));
        }
    }

    @Override
    public final void onProgress(int index, float progress) {
        // Posted, so the redraw runs on the UI thread whichever thread reports; index and progress
        // are not used, and the whole list redraws.
        listView.post(appAdapter::notifyDataSetChanged);
    }

    static void loadBitmap(AppListFragment fragment, AppBean app, String url, boolean isIcon) {
        // Width and height 0 ask Volley for the full-size image; RGB_565 uses half the memory per
        // pixel of ARGB_8888.
        fragment.requestQueue.add(new ImageRequest(url, new IconLoadListener(fragment, isIcon, app), 0, 0,
                Bitmap.Config.RGB_565, new ImageErrorListener(fragment)));
    }

    /**
     * Downloads the app with this url: its index in the list, or -1 for the sale app.
     */
    static void startDownload(AppListFragment fragment, String url) {
        // The loop stops at the first match; for urls [a, b, b] and url b, index is 1, and a url
        // not in the list keeps -1.
        int index = -1;
        for (int i = 0; i < fragment.normalApps.size() && index < 0; i++) {
            if (url.equals(fragment.normalApps.get(i).downLoadUrl))
                index = i;
        }
        Intent intent = new Intent(fragment.getActivity(), DownLoadService.class);
        intent.putExtra("url", url);
        intent.putExtra("index", index);
        fragment.getActivity().startService(intent);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes normalApps directly because the adapter was built on that list.
        startDownload(this, normalApps.get(position).downLoadUrl);
    }

    @Override
    public final void onWifiStateChanged(boolean enable) {
        // One reload per failure, 2 seconds after a network returns.
        if (enable && loadFailed && listView != null) {
            loadFailed = false;
            listView.postDelayed(new AppWallRetryTask(this), 2000L);
        }
    }

    @Override
    public final void onMobileStateChanged(boolean enable) {
        onWifiStateChanged(enable);
    }

    @Override
    public final void onWifiApStateChanged(boolean enable) {
    }
}
