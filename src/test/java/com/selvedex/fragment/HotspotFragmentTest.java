/*
 * Tests the hotspot page (page 0 of MainActivity). Covers the password check and saving to the
 * user_date preferences. Covers the two checkboxes that mask and enable the code field. Also
 * checks how the page reacts when the access point is reported on or off, including that NetUtil
 * holds no duplicate listener after the page is rebuilt.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.micongke.app.wifishare.R;
import com.selvedex.AppTestBase;
import com.selvedex.util.NetUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;

public class HotspotFragmentTest extends AppTestBase {
    @Test
    public void shortCodeIsRefusedAndAValidOneIsSavedWithWifiOff() {
        MainActivity activity = launch();
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        View page = activity.pagerAdapter.getItem(0).getView();
        EditText name = (EditText) page.findViewById(R.id.name_text);
        EditText code = (EditText) page.findViewById(R.id.code_text);
        // The name field starts as the device model and the code field as 66668888.
        assertEquals(Build.MODEL, name.getText().toString());
        assertEquals("66668888", code.getText().toString());
        SharedPreferences saved = activity.getSharedPreferences("user_date", Context.MODE_PRIVATE);

        // A seven-character code is refused with a toast. WiFi stays on, the spinner stays hidden
        // and nothing is saved.
        code.setText("1234567");
        page.findViewById(R.id.open_hotspot).performClick();
        assertEquals("请检查密码位数,至少8位", ShadowToast.getTextOfLatestToast());
        assertTrue(wifi.isWifiEnabled());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.rotate).getVisibility());
        assertNull(saved.getString("code_key", null));

        name.setText("MyHotspot");
        code.setText("12345678");
        // With eight characters the click turns WiFi off, shows the spinner and saves both name
        // and code.
        page.findViewById(R.id.open_hotspot).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rotate).getVisibility());
        assertEquals("MyHotspot", saved.getString("name_key", null));
        assertEquals("12345678", saved.getString("code_key", null));
    }

    @Test
    public void unsetCodeGreysItsLabelsAndShowCodeUnmasksIt() {
        View page = launch().pagerAdapter.getItem(0).getView();
        EditText code = (EditText) page.findViewById(R.id.code_text);
        ((CheckBox) page.findViewById(R.id.showCode)).setChecked(true);
        // Checking showCode changes the input type to 144 and unchecking it sets 129, so the mode
        // changes in both directions.
        assertEquals(144, code.getInputType());
        ((CheckBox) page.findViewById(R.id.showCode)).setChecked(false);
        assertEquals(129, code.getInputType());

        ((CheckBox) page.findViewById(R.id.setCode)).setChecked(false);
        // Unchecking setCode disables the code field, gives both labels the colour 0xff9f9f9f and
        // makes showCode unclickable.
        assertFalse(code.isEnabled());
        assertEquals(0xff9f9f9f, ((TextView) page.findViewById(R.id.code_title)).getCurrentTextColor());
        assertEquals(0xff9f9f9f, ((TextView) page.findViewById(R.id.show_code_title)).getCurrentTextColor());
        assertFalse(page.findViewById(R.id.showCode).isClickable());
    }

    @Test
    public void accessPointStateReachesThePage() throws Exception {
        MainActivity activity = launch();
        // Switching away and back and then calling notifyDataSetChanged exercises page rebuilding.
        // The listener list, read reflectively, must then contain no listener twice.
        activity.findViewById(R.id.tab_web).performClick();
        activity.findViewById(R.id.tab_hotspot).performClick();
        activity.pagerAdapter.notifyDataSetChanged();
        idle();
        List<?> listeners = (List<?>) get(NetUtil.getInstance(), "listeners");
        assertEquals(new HashSet<Object>(listeners).size(), listeners.size());
        View page = activity.pagerAdapter.getItem(0).getView();
        ImageView button = (ImageView) page.findViewById(R.id.open_hotspot);
        page.findViewById(R.id.open_hotspot).performClick();

        // An on report shows the success view and swaps the button image at once. The circle
        // replaces the spinner only after one more second of looper time.
        reportHotspot(activity, true);
        assertEquals(View.VISIBLE, page.findViewById(R.id.success).getVisibility());
        assertEquals(R.drawable.n_s_s, shadowOf(button.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.circle).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.rotate).getVisibility());
        // The stored ApDataBean carries the default code, so the hotspot's code is written to the
        // store once the access point is on.
        assertTrue(read("ApDataBean").contains("\"code\":\"66668888\""));

        // An off report hides the success view and restores the plain button image.
        reportHotspot(activity, false);
        assertEquals(View.GONE, page.findViewById(R.id.success).getVisibility());
        assertEquals(R.drawable.n_s, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
