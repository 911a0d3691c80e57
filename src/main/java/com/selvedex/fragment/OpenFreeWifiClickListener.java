/*
 * Launches the free Wi-Fi app when it is installed. Otherwise it starts DownLoadService to fetch
 * the app, using the URL, size and title from the FreeWifiBean held by AdDataHandler. A download
 * that gets started is also counted as a click through FreeWifiFragment.increaseClickTimes. When
 * there is no handler or no bean, the user is shown a toast asking them to connect to the network.
 */
package com.selvedex.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.selvedex.adView.AdDataHandler;
import com.selvedex.adView.FreeWifiBean;
import com.selvedex.banner.DownLoadService;

final class OpenFreeWifiClickListener implements View.OnClickListener {
    final FreeWifiFragment owner;

    OpenFreeWifiClickListener(FreeWifiFragment fragment) {
        owner = fragment;
    }

    public final void onClick(View view) {
        boolean installed = com.selvedex.util.PackageInstallChecker.isInstalled( owner.getActivity(), "com.micongke.app.freewifi");
        PackageManager packageManager;
        if (installed) {
            packageManager = owner.getActivity().getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage("com.micongke.app.freewifi");
            owner.startActivity(launchIntent);
        } else {
            AdDataHandler adDataHandler = AdDataHandler.getInstance( owner.getActivity());
            if (adDataHandler != null) {
                FreeWifiBean freeWifiBean = adDataHandler.getFreeWifiBean();
                if (freeWifiBean != null) {
                    Toast.makeText( owner.getActivity(), "资源下载中，请等待", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent( owner.getActivity(), DownLoadService.class);
                    intent.putExtra("url", freeWifiBean.url);
                    // The boxed size is unboxed to an int for the extra, so the bean has to carry
                    // a size.
                    intent.putExtra("size", freeWifiBean.size.intValue());
                    intent.putExtra("name", freeWifiBean.title);
                    owner.getActivity().startService(intent);
                    // The click is recorded only after the download service has been asked to
                    // start.
                    FreeWifiFragment.increaseClickTimes( owner, freeWifiBean);
                } else {
                    Toast.makeText( owner.getActivity(), "请连接网络", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText( owner.getActivity(), "请连接网络", Toast.LENGTH_LONG).show();
            }
        }
    }
}
