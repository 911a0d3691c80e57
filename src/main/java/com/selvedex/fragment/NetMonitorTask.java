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
            if(!fragment.running || (MainActivity)fragment.getActivity() == null)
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
                    catch(InterruptedException interruptedexception1)
                    {
                        interruptedexception1.printStackTrace();
                    }
                    continue;
                }
                fragment.updateUsage();
                // Message 1 redraws usage. Removing the pending one first avoids a backlog.
                fragment.handler.removeMessages(1);
                fragment.handler.sendEmptyMessage(1);
                try
                {
                    Thread.sleep(3000L);
                }
                catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
                continue;
            } else
            {
                // Hotspot off: clear scanning so polling can restart, post reset (2), then exit.
                fragment.scanning = false;
                fragment.handler.sendEmptyMessage(2);
            }
            break;
        } while(true);
    }
}
