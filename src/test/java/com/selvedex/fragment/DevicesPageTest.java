/*
 * Tests SecondPageFragment, page 1 of MainActivity. The first test fills its macAddresses list and
 * sends handler message 3 to rebuild the device list. Each address is matched against MacBean
 * vendor prefixes, with a fallback label when none matches. The second test sets the process id to
 * the JVM's real one, reports the hotspot as on, and compares the page with the host's own
 * /proc/net/arp, so it needs a Linux host.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.micongke.app.wifishare.R;
import com.selvedex.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class DevicesPageTest extends AppTestBase {
    /**
     * Renders the row at the given position and returns the text of one child view.
     */
    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mergedAddressesShowTheirVendorsAndLeaveWhenGone() throws Exception {
        // The prefixes are written with dashes and upper case, while the addresses added below use
        // colons and lower case. The first address still finds its vendor.
        write("MacBean", "[{\"mac\":\"00-1A-11\",\"factory\":\"Google\"},{\"mac\":\"3C-5A-B4\",\"factory\":\"Other\"}]");
        SecondPageFragment page = (SecondPageFragment) launch().pagerAdapter.getItem(1);
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        page.macAddresses.add("00:1a:11:22:33:44");
        page.macAddresses.add("aa:bb:cc:dd:ee:ff");
        page.handler.sendEmptyMessage(3);
        idle();
        assertEquals(2, list.getCount());
        assertEquals("00:1a:11:22:33:44", row(list, 0, R.id.mac));
        assertEquals("Google", row(list, 0, R.id.factory));
        assertEquals("aa:bb:cc:dd:ee:ff", row(list, 1, R.id.mac));
        assertEquals("未知", row(list, 1, R.id.factory));

        // The list is rebuilt from the current addresses on each message, so a cleared address
        // leaves the list.
        page.macAddresses.clear();
        page.macAddresses.add("aa:bb:cc:dd:ee:ff");
        page.handler.sendEmptyMessage(3);
        idle();
        assertEquals(1, list.getCount());
        assertEquals("aa:bb:cc:dd:ee:ff", row(list, 0, R.id.mac));

        // An address-like entry that cannot be matched must not disturb the refresh; the remaining
        // row keeps the fallback vendor text.
        page.macAddresses.add("incomplete");
        page.handler.sendEmptyMessage(3);
        idle();
        assertEquals("未知", row(list, 0, R.id.factory));
    }

    @Test
    public void hotspotOnListsTheArpTableAndTheDataUsedSinceItCameOn() throws Exception {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        MainActivity activity = launch();
        SecondPageFragment page = (SecondPageFragment) activity.pagerAdapter.getItem(1);
        // usedBytes is set to -1 only after rmnetSent has gone negative. The next wait can then
        // pass only on a value computed after the hotspot came on.
        waitFor(() -> page.rmnetSent < 0);
        page.usedBytes = -1;
        reportHotspot(activity, true);
        List<String> arp = Files.readAllLines(Paths.get("/proc/net/arp"));
        waitFor(() -> page.usedBytes >= 0);
        // 1048576 bytes is one MiB, so the label is expected to read 0M.
        assertTrue(page.usedBytes + " bytes since the hotspot came on", page.usedBytes < 1048576);
        idle();
        assertEquals("已使用 0M", ((TextView) page.getView().findViewById(R.id.used)).getText().toString());
        // The first ARP line is the header. Columns split on runs of spaces: index 2 is the flags
        // and index 3 the hardware address. Entries flagged 0x0 are skipped, and each other
        // address must appear among the page's devices.
        for (String line : arp.subList(1, arp.size())) {
            String[] columns = line.split(" +");
            if (!columns[2].equals("0x0"))
                waitFor(() -> page.devices.stream().anyMatch(device -> device.mac.equals(columns[3])));
        }
    }
}
