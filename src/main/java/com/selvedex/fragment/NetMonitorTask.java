package com.selvedex.fragment;

import com.selvedex.util.NetUtil;

/**
 * Polls every 3 seconds while the fragment runs, getActivity() is non-null and the hotspot is on.
 */
final class NetMonitorTask implements Runnable {
    final SecondPageFragment fragment;
    NetMonitorTask(SecondPageFragment detailfragment)
    {
        fragment = detailfragment;
    }

    public final void run()
    {
        do
        {
            if(!fragment.running || fragment.getActivity() == null)
            {
                break;
            }
            if(NetUtil.wifiApEnabled)
            {
                fragment.scanDevices();
                // Without mobile data only the device scan runs, and usage is not read.
                if(!NetUtil.mobileConnected)
                {
                    try
                    {
                        Thread.sleep(3000L);
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    continue;
                }
                fragment.updateUsage();
                // MSG_UPDATE_USAGE redraws usage. Removing the pending one first avoids a backlog.
                fragment.handler.removeMessages(SecondPageFragment.MSG_UPDATE_USAGE);
                fragment.handler.sendEmptyMessage(SecondPageFragment.MSG_UPDATE_USAGE);
                try
                {
                    Thread.sleep(3000L);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
                continue;
            } else
            {
                // Hotspot off: clear scanning so polling can restart, post MSG_RESET, then exit.
                fragment.scanning = false;
                fragment.handler.sendEmptyMessage(SecondPageFragment.MSG_RESET);
            }
            break;
        } while(true);
    }
}
