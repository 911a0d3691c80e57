/*
 * Merges the server's app wall query result into the fragment's app manager. onSuccess turns each
 * returned record whose package is not installed into an AppBean and appends it to the list given
 * to the constructor. It then holds the manager's lock and walks that whole list. A known entry
 * gets the new data and reuses cached bitmaps, while a new one is inserted. Bitmap downloads start
 * where no bitmap is cached. Finally it removes hidden apps, updates the sale view, sorts,
 * notifies the adapter and posts AppWallLoadedTask, while onError only flags the failure on the
 * fragment.
 */
package com.selvedex.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.bmob.v3.listener.FindListener;

import com.selvedex.util.PackageInstallChecker;
import com.selvedex.wifishare.date.AppBean;
import com.selvedex.wifishare.date.AppWallBean;

import java.util.ArrayList;
import java.util.List;

final class AppWallQueryListener
    extends FindListener<AppWallBean>
{
    final AppListFragment fragment;
    /**
     * List owned by the caller: onSuccess appends new beans to it and then merges every entry it
     * holds, including any that were already there.
     */
    private final ArrayList<AppBean> apps;

    AppWallQueryListener(AppListFragment applistfragment, ArrayList<AppBean> arraylist)
    {
        fragment = applistfragment;
        apps = arraylist;
    }

    public final void onError(int code, String message)
    {
            // An error sets loadFailed and a success clears it.
            fragment.loadFailed = true;
    }

    public final void onSuccess(List<AppWallBean> list)
    {
        // A result that arrives while the fragment is not visible is dropped, and loadFailed is
        // left as it was.
        if(!fragment.visible)
        {
            return;
        }
        fragment.loadFailed = false;
        // A null or empty result skips building beans but still runs the merge below over whatever
        // apps already contains.
        if(list != null && !list.isEmpty())
        {
            for(AppWallBean wallBean : list)
            {
                // Stops once getActivity() is null: the install check and the file URLs use it.
                if(fragment.getActivity() == null)
                {
                    return;
                }
                // Packages already installed on the device are skipped, so only apps not yet
                // installed reach the list.
                if(!PackageInstallChecker.isInstalled(fragment.getActivity(), wallBean.packagename))
                {
                    AppBean app = new AppBean();
                    app.packageName = wallBean.packagename;
                    app.id = wallBean.appId;
                    app.sale = wallBean.sale;
                    app.name = wallBean.appName;
                    app.downLoadUrl = wallBean.url;
                    app.detail = wallBean.detail;
                    app.doweLoadCount = wallBean.download;
                    app.packageSize = wallBean.size;
                    app.installed = false;
                    app.index = (Integer)wallBean.index;
                    if(wallBean.icon != null)
                    {
                        app.iconName = wallBean.icon.getFilename();
                    }
                    if(wallBean.saleIcon != null)
                    {
                        app.saleName = wallBean.saleIcon.getFilename();
                    }
                    app.stillShow = true;
                    // The Bmob file objects are kept so the merge step can build download URLs
                    // from them with the activity.
                    app.iconBmobFile = wallBean.icon;
                    app.saleBmobFile = wallBean.saleIcon;
                    apps.add(app);
                }
            }
        }
        // The merge, sale update, sort and notify all run under the appManager lock, as one step
        // against other code that synchronizes on it.
        synchronized(fragment.appManager)
        {
            for(AppBean app : apps)
            {
                app.stillShow = true;
                // The id lookup decides the path: refresh the stored bean, or insert this one as
                // new.
                AppBean stored = fragment.appManager.findAppById(app.id);
                if(stored != null)
                {
                    // already known: reuse cached bitmaps and refresh its data
                    if(stored.icon != null)
                    {
                        app.icon = stored.icon;
                    } else if(app.iconBmobFile != null)
                    {
                        AppListFragment.loadBitmap(fragment, app, app.iconBmobFile.getFileUrl(fragment.getActivity()), true);
                    }
                    // Only a sale value of exactly "sale" gets a sale bitmap: a stored one is
                    // reused, otherwise one is fetched. loadBitmap gets true for icon URLs and
                    // false for sale URLs.
                    if(app.sale.equals("sale"))
                    {
                        if(stored.saleBitmap == null)
                        {
                            if(app.saleBmobFile != null)
                            {
                                AppListFragment.loadBitmap(fragment, app, app.saleBmobFile.getFileUrl(fragment.getActivity()), false);
                            }
                        } else
                        {
                            app.saleBitmap = stored.saleBitmap;
                        }
                        stored.sale = app.sale;
                    }
                    // Copies the fresh server fields onto the stored bean and saves it through
                    // updateApp. Bitmaps stay on the new bean and are not copied to the stored
                    // one.
                    stored.index = app.index;
                    stored.detail = app.detail;
                    stored.doweLoadCount = app.doweLoadCount;
                    stored.downLoadUrl = app.downLoadUrl;
                    stored.iconName = app.iconName;
                    stored.id = app.id;
                    stored.sale = app.sale;
                    stored.name = app.name;
                    stored.packageName = app.packageName;
                    stored.packageSize = app.packageSize;
                    stored.stillShow = true;
                    fragment.appManager.updateApp(stored);
                } else
                {
                    // A new entry has no cached bitmaps, so each image is fetched when its file
                    // exists.
                    if(app.iconBmobFile != null)
                    {
                        AppListFragment.loadBitmap(fragment, app, app.iconBmobFile.getFileUrl(fragment.getActivity()), true);
                    }
                    // A sale entry becomes the manager's sale app and any other goes into
                    // normalApps. Both kinds are then inserted into the manager.
                    if(app.sale.equals("sale"))
                    {
                        if(app.saleBmobFile != null)
                        {
                            AppListFragment.loadBitmap(fragment, app, app.saleBmobFile.getFileUrl(fragment.getActivity()), false);
                        }
                        fragment.appManager.setSaleApp(app);
                    } else
                    {
                        fragment.normalApps.add(app);
                    }
                    app.stillShow = true;
                    fragment.appManager.insertApp(app);
                }
            }

            // Every merged entry was marked stillShow before this call removes hidden apps.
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
            // The adapter is notified again after sorting, so the list shows the final order.
            fragment.appManager.sortApps();
            fragment.appAdapter.notifyDataSetChanged();
            // Posting through the list view runs AppWallLoadedTask on that view's thread after
            // this callback returns.
            fragment.listView.post(new AppWallLoadedTask(this));
        }
    }
}
