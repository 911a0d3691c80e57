/*
 * Hosts the hotspot page, where the user edits the network name and password and taps a button
 * whose listener calls setHotspotEnabled. Starting checks the password, shows a spinner, turns
 * Wi-Fi off and mobile data on where needed, asks NetUtil to enable the access point and saves the
 * settings to UserPrefs. The fragment registers with NetUtil when its view is built, and
 * onWifiApStateChanged then updates the button and the banner and posts ShowCircleRunnable to end
 * the spinner. Two flags record which radio changes a start made, so that a stop reverts only
 * those.
 */
package com.selvedex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvedex.util.NetStateListener;
import com.selvedex.util.NetUtil;
import com.selvedex.wifishare.date.UserPrefs;
import com.micongke.app.wifishare.R;

public final class HotspotFragment
        extends Fragment
        implements CheckBox.OnCheckedChangeListener, NetStateListener {

    private ImageView hotspotButton;
    private TextView codeTitle;
    private TextView showCodeTitle;
    private EditText nameText;
    private EditText codeText;
    private CheckBox setCodeCheckBox;
    private CheckBox showCodeCheckBox;
    private String wifiName;
    private String wifiCode;
    private UserPrefs settings;
    private NetUtil netUtil;
    /**
     * Mirrors the set-password checkbox. When it is false the access point is started without a
     * password and the length check is skipped.
     */
    private boolean codeEnabled = true;
    /**
     * Tracks the show-password box so the input type changes only on a real toggle.
     */
    private boolean showCodeEnabled = false;
    /**
     * Set when starting the hotspot switched mobile data on, so that stopping it switches mobile
     * data back off.
     */
    private boolean wifiToggled = false;
    /**
     * Set when starting the hotspot had to turn Wi-Fi off, so that stopping it turns Wi-Fi back
     * on.
     */
    private boolean hotspotToggled = false;
    private View successView;
    /**
     * Package-visible so that ShowCircleRunnable and HideRotateRunnable can swap the static circle
     * and the spinning image.
     */
    ImageView circleImage;
    ImageView rotateImage;
    /**
     * Built the first time the spinner starts and reused by every later start.
     */
    RotateAnimation rotateAnimation;
    private View topBackground;
    /**
     * Keeps the last requested background so that it can be applied once a view exists.
     */
    private boolean mainBackgroundAlternate = false;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Reads the saved name, password and flag before any view exists, so that onCreateView can
        // fill the fields from them.
        settings = UserPrefs.getInstance(getActivity());
        wifiName = settings.name;
        wifiCode = settings.code;
        codeEnabled = settings.codeEnabled;
        netUtil = NetUtil.getInstance();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's layout params, and the pager sizes the
        // page.
        View view = inflater.inflate(R.layout.activity_main, null);
        hotspotButton = ((ImageView) view.findViewById(R.id.open_hotspot));
        hotspotButton.setOnClickListener(new com.selvedex.fragment.HotspotToggleClickListener(this));
        nameText = ((EditText) view.findViewById(R.id.name_text));
        codeText = ((EditText) view.findViewById(R.id.code_text));
        setCodeCheckBox = ((CheckBox) view.findViewById(R.id.setCode));
        setCodeCheckBox.setOnCheckedChangeListener(this);
        showCodeCheckBox = ((CheckBox) view.findViewById(R.id.showCode));
        showCodeCheckBox.setOnCheckedChangeListener(this);

        codeTitle = ((TextView) view.findViewById(R.id.code_title));
        successView = view.findViewById(R.id.success);
        showCodeTitle = ((TextView) view.findViewById(R.id.show_code_title));

        nameText.setText(this.wifiName);
        codeText.setText(this.wifiCode);
        // Checking the box fires onCheckedChanged, which enables or greys out the password row.
        // The listener and both title views must therefore be in place before this line, as they
        // are above.
        setCodeCheckBox.setChecked(this.codeEnabled);
        this.circleImage = ((ImageView) view.findViewById(R.id.circle));
        this.rotateImage = ((ImageView) view.findViewById(R.id.rotate));
        this.topBackground = view.findViewById(R.id.topbg);
        // The pages are built again on every data change: the view takes the last background set.
        setMainBackground(mainBackgroundAlternate);

        // Registers for NetUtil's callbacks so that access-point changes reach
        // onWifiApStateChanged.
        this.netUtil.addListener(this);
        return view;
    }

    /**
     * Starts or stops the access point using the current field contents. A start with a password
     * of, for example, 7 characters shows a toast and returns before the spinner starts or any
     * radio changes.
     */
    public final void setHotspotEnabled(boolean enabled) {
        if (enabled) {
            if (this.codeEnabled) {
                this.wifiCode = this.codeText.getText().toString();
                if (this.wifiCode == null || this.wifiCode.length() < 8) {
                    Toast.makeText(getActivity(), "请检查密码位数,至少8位", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            startRotateAnimation();
            // Wi-Fi has to be off while the hotspot runs; remember to turn it back on later
            if ((this.netUtil.isWifiEnabled())) {
                this.hotspotToggled = true;
                this.netUtil.setWifiEnabled(false);
            }
            this.wifiName = this.nameText.getText().toString();
            this.wifiCode = this.codeText.getText().toString();
            this.netUtil.enableWifiAp(this.wifiName, this.wifiCode, this.codeEnabled);
            // If mobile data is not already connected it is switched on, and wifiToggled records
            // this for the stop path.
            if ((!NetUtil.mobileConnected)) {
                this.wifiToggled = true;
                this.netUtil.setMobileDataEnabled(true);
            }
            // Settings are saved only after a start has passed the length check, so a rejected
            // password is never stored.
            this.settings.save(this.wifiName, this.wifiCode, this.codeEnabled);
        } else {
            // Stopping needs no validation. Each flag is cleared as its change is undone, so a
            // second stop reverts nothing further.
            startRotateAnimation();
            this.netUtil.disableWifiAp();
            if ((this.wifiToggled)) {
                this.netUtil.setMobileDataEnabled(false);
                this.wifiToggled = false;
            }
            if((hotspotToggled)) {
                hotspotToggled = false;
                netUtil.setWifiEnabled(true);
            }
        }
    }

    public final void setMainBackground(boolean alternate) {
        mainBackgroundAlternate = alternate;
        // Before onCreateView has found topBackground only the flag is stored, and onCreateView
        // applies it later.
        if (this.topBackground != null) {
            if (alternate) {
                this.topBackground.setBackgroundResource(R.drawable.mainbg2);
            } else {
                this.topBackground.setBackgroundResource(R.drawable.mainbg);
            }
        }
    }

    /**
     * Hides the static circle and spins the rotate image in its place. ShowCircleRunnable swaps
     * them back once NetUtil reports the access-point state.
     */
    private void startRotateAnimation() {
        circleImage.setVisibility(View.INVISIBLE);
        rotateImage.setVisibility(View.VISIBLE);
        if (rotateAnimation == null) {
            // The pivot is in pixels from the circle's current size, so a 200x160 image pivots at
            // 100,80, and integer division drops odd halves. Because the animation is built only
            // once, a later size change keeps this first pivot.
            rotateAnimation = new RotateAnimation(0f, 360f, this.circleImage.getWidth() / 2, this.circleImage.getHeight() / 2);
            rotateAnimation.setDuration(1000L);
            // 1000 ms per turn with 100 repeats gives at most 101 turns, about 101 seconds, unless
            // the spin is cleared sooner. setFillAfter keeps the final angle.
            rotateAnimation.setRepeatCount(100);
            rotateAnimation.setFillAfter(true);
        } else {
            // reset rewinds the reused animation so that startAnimation spins from 0 again.
            rotateAnimation.reset();
        }
        rotateImage.startAnimation(this.rotateAnimation);
    }

    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.setCode:
                this.codeText.setEnabled(checked);
                if (checked) {
                    this.codeTitle.setTextColor(0xff030303);
                    this.showCodeCheckBox.setButtonDrawable(R.drawable.check_selector);
                    this.showCodeTitle.setTextColor(0xff030303);
                } else {
                    this.codeTitle.setTextColor(0xff9f9f9f);
                    this.showCodeCheckBox.setButtonDrawable(R.drawable.unable_check);
                    this.showCodeTitle.setTextColor(0xff9f9f9f);
                }
                this.showCodeCheckBox.setClickable(checked);
                this.codeEnabled = checked;
                break;
            case R.id.showCode:
                // This guard means a callback that does not change the state leaves the input type
                // alone.
                if (checked != this.showCodeEnabled) {
                    this.showCodeEnabled = checked;
                    if (this.showCodeEnabled) {
                        this.codeText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        this.codeText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
                break;
        }
    }

    /**
     * NetUtil calls this with the new access-point state. The button image and the success banner
     * switch at once, while the spinner keeps turning for another 1000 ms after an enable or 500
     * ms after a disable.
     */
    @Override
    public final void onWifiApStateChanged(boolean enabled) {
        if (enabled) {
            successView.setVisibility(View.VISIBLE);
            hotspotButton.setImageResource(R.drawable.n_s_s);
        } else {
            hotspotButton.setImageResource(R.drawable.n_s);
            successView.setVisibility(View.GONE);
        }
        long delay = enabled ? 1000L : 500L;
        // Posting through rotateImage runs the runnable on the UI thread once the delay has
        // passed.
        rotateImage.postDelayed(new ShowCircleRunnable(this), delay);
    }

    @Override
    public final void onWifiStateChanged(boolean enabled) { }

    @Override
    public final void onMobileStateChanged(boolean enabled) { }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
