package com.selvedex.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.bmob.v3.listener.FindListener;

import com.selvedex.util.PackageInstallChecker;
import com.selvedex.wifishare.date.AppBean;
import com.selvedex.wifishare.date.AppWallBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns query results into AppBeans, merges them with the manager's stored apps, then refreshes
 * the list and the sale view.
 */
final class AppWallQueryListener
    extends FindListener<AppWallBean>
{
    final AppListFragment fragment;
    /**
     * Gets only apps not installed on the device.
     */
    private final ArrayList<AppBean> apps;

    AppWallQueryListener(AppListFragment applistfragment, ArrayList<AppBean> arraylist)
    {
        fragment = applistfragment;
        apps = arraylist;
    }

    public final void onError(int i, String s)
    {
            // An error sets loadFailed and a success clears it.
            fragment.loadFailed = true;
    }

    public final void onSuccess(List<AppWallBean> list)
    {
        // Results are dropped while the fragment is not visible.
        if(!fragment.visible)
        {
            return;
        }
        fragment.loadFailed = false;
        if(list != null && !list.isEmpty())
        {
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                AppWallBean appwallbean1 = (AppWallBean)iterator.next();
                // Stops once c() is null, since the install check and the file URLs use it.
                if(fragment.getActivity() == null)
                {
                    return;
                }
                if(!PackageInstallChecker.isInstalled(fragment.getActivity(), appwallbean1.packagename))
                {
                    AppBean appbean = new AppBean();
                    appbean.packageName = appwallbean1.packagename;
                    appbean.id = appwallbean1.appId;
                    appbean.sale = appwallbean1.sale;
                    appbean.name = appwallbean1.appName;
                    appbean.downLoadUrl = appwallbean1.url;
                    appbean.detail = appwallbean1.detail;
                    appbean.doweLoadCount = appwallbean1.download;
                    appbean.packageSize = appwallbean1.size;
                    appbean.installed = false;
                    // Unboxing: a null index throws here.
                    appbean.index = (Integer)appwallbean1.index;
                    if(appwallbean1.icon != null)
                    {
                        appbean.iconName = appwallbean1.icon.getFilename();
                    }
                    appbean.sale = appwallbean1.sale;
                    if(appwallbean1.saleIcon != null)
                    {
                        appbean.saleName = appwallbean1.saleIcon.getFilename();
                    }
                    appbean.stillShow = true;
                    appbean.iconBmobFile = appwallbean1.icon;
                    appbean.saleBmobFile = appwallbean1.saleIcon;
                    apps.add(appbean);
                }
            }
        }
        // The whole merge holds the manager's lock.
        synchronized(fragment.appManager)
        {
            for(Iterator iterator2 = apps.iterator(); iterator2.hasNext();)
            {
                AppBean appbean2 = (AppBean)iterator2.next();
                appbean2.stillShow = true;
                AppBean appbean3 = fragment.appManager.findAppById(appbean2.id);
                // Stored apps are matched by id.
                if(appbean3 != null)
                {
                    // already known: reuse cached bitmaps and refresh its data
                    if(appbean3.icon != null)
                    {
                        appbean2.icon = appbean3.icon;
                    } else if(appbean2.iconBmobFile != null)
                    {
                        AppListFragment.loadBitmap(fragment, appbean2, appbean2.iconBmobFile.getFileUrl(fragment.getActivity()), true);
                    }
                    // sale must be non-null here, or equals throws.
                    if(appbean2.sale.equals("sale"))
                    {
                        if(appbean3.saleBitmap == null)
                        {
                            if(appbean2.saleBmobFile != null)
                            {
                                AppListFragment.loadBitmap(fragment, appbean2, appbean2.saleBmobFile.getFileUrl(fragment.getActivity()), false);
                            }
                        } else
                        {
                            appbean2.saleBitmap = appbean3.saleBitmap;
                        }
                        appbean3.sale = appbean2.sale;
                    }
                    // The stored entry takes the server's fields and stays shown.
                    appbean3.index = appbean2.index;
                    appbean3.detail = appbean2.detail;
                    appbean3.doweLoadCount = appbean2.doweLoadCount;
                    appbean3.downLoadUrl = appbean2.downLoadUrl;
                    appbean3.iconName = appbean2.iconName;
                    appbean3.id = appbean2.id;
                    appbean3.index = appbean2.index;
                    appbean3.sale = appbean2.sale;
                    appbean3.name = appbean2.name;
                    appbean3.packageName = appbean2.packageName;
                    appbean3.packageSize = appbean2.packageSize;
                    appbean3.stillShow = true;
                    fragment.appManager.updateApp(appbean3);
                } else
                {
                    // A new app loads its images, becomes the sale app or joins normalApps, and is
                    // then inserted.
                    if(appbean2.iconBmobFile != null)
                    {
                        AppListFragment.loadBitmap(fragment, appbean2, appbean2.iconBmobFile.getFileUrl(fragment.getActivity()), true);
                    }
                    if(appbean2.sale.equals("sale"))
                    {
                        if(appbean2.saleBmobFile != null)
                        {
                            AppListFragment.loadBitmap(fragment, appbean2, appbean2.saleBmobFile.getFileUrl(fragment.getActivity()), false);
                        }
                        fragment.appManager.setSaleApp(appbean2);
                    } else
                    {
                        fragment.normalApps.add(appbean2);
                    }
                    appbean2.stillShow = true;
                    fragment.appManager.insertApp(appbean2);
                }
            }

            // Every app from this result has stillShow set before this call.
            fragment.appManager.removeHiddenApps();
            // The sale view changes only when this returns true: shown with the sale bitmap, or
            // hidden.
            if(fragment.appManager.updateSaleApp())
            {
                fragment.appAdapter.notifyDataSetChanged();
                if(fragment.appManager.getSaleApp() != null)
                {
                    fragment.saleView.setVisibility(View.VISIBLE);
                    fragment.saleView.setBackgroundDrawable(new BitmapDrawable(fragment.appManager.getSaleApp().saleBitmap));
                } else
                {
                    fragment.saleView.setVisibility(View.GONE);
                }
            }
            // Sorting comes before the notify, so the list redraws in final order.
            fragment.appManager.sortApps();
            fragment.appAdapter.notifyDataSetChanged();
            fragment.listView.post(new AppWallLoadedTask(this));
        }
    }
}
