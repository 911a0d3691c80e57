/*
 * Keeps on/off switches for several ad placements, fetched from the Bmob backend and mirrored in a
 * private SharedPreferences file. A caller gets the single instance, calls loadAdStates to restore
 * the stored panel switch and start the remote query, and sets an AdListener. Whichever comes
 * second, the query result or the listener, triggers delivery of all five states. The states live
 * in static fields that other classes in the package can read. The handler also registers itself
 * as a NetUtil listener, so it can fetch the free-wifi record again when connectivity changes
 * while that switch is on.
 */
package com.selvedex.adView;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.selvedex.util.NetStateListener;
import com.selvedex.util.NetUtil;

import java.util.List;

public class AdDataHandler implements NetStateListener {

	public static final String SYBOL_ON = "on";
	public static final String SYBOL_OFF = "off";
	
	private static final String fileName = "adState";
	private static final String appWallId = "3AppWallV1.1";
	private static final String appWallKey = "appWall";
	private static final String freeWifiId = "3FreeWifiV1.1";
	private static final String freeWifiKey = "freeWifi";
	private static final String bannerId = "3BannerV1.1";
	private static final String bannerKey = "banner";
	private static final String baiduBannerId = "3BaiduBannerV1.1";
	private static final String baiduBannerKey = "baiduBanner";
	private static final String baiduPannelId = "3BaiduPannelV1.1";
	private static final String baiduPannleKey = "pannel";
	
	private static AdDataHandler sInstance;
	Context mContex;
	private SharedPreferences mPreferences;
	private NetUtil mNetUtil = null;
	
	/**
	 * All five switches start as off and stay off until a matching remote record sets them or, for
	 * the panel, a stored value is restored.
	 */
	static String mAppWallState= SYBOL_OFF;
	static String mBaiduBannerState = SYBOL_OFF;
	static String mBannerState = SYBOL_OFF;
	static String mBaiduPannelState = SYBOL_OFF;
	static String mFreeWidiState = SYBOL_OFF;
	
	FreeWifiBean mFreeWifiBean;
	
	private AdDataHandler(Context context) {
		mContex = context;
		mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		
		// Any Throwable from NetUtil.getInstance is caught, which leaves mNetUtil null; the
		// handler then works without network callbacks.
		try {
            mNetUtil = NetUtil.getInstance();
        } catch(Throwable e) {
            e.printStackTrace();
        }
		
		if (mNetUtil != null) {
            mNetUtil.addListener(this);
        }
	}
	
	/**
	 * Creates the instance lazily on the first call; later calls ignore their context argument
	 * until onDestroy clears sInstance.
	 */
	public static AdDataHandler getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AdDataHandler(context);
		}
		return sInstance;
	}
	
	public void loadAdStates() {
		// Only the panel state is restored from preferences; the other switches keep their
		// in-memory values until the query answers.
		mBaiduPannelState = mPreferences.getString(baiduPannleKey, SYBOL_OFF);
		requestAdStates();
	}
	
	private void requestAdStates() {
		Log.i("adTest", "requestAdSATATE");
		new BmobQuery<AdSwitch>().findObjects(mContex, new FindListener<AdSwitch>() {

            @Override
            public void onSuccess(List<AdSwitch> object) {
            	Log.i("adTest", "onSuccess");
                if (object != null) {
                    for (AdSwitch adSwitch : object) {
                        // Records are matched by id. Records with a null id or an unknown id are
                        // ignored. Every matched state except the Baidu banner one is also written
                        // to preferences.
                        if (adSwitch.id != null) {
                            if (adSwitch.id.equals(appWallId)) {
                                mAppWallState = adSwitch.state;
                                saveAppWallState();
                            } else if (adSwitch.id.equals(bannerId)) {
                                mBannerState = adSwitch.state;
                                saveBannerState();
							} else if (adSwitch.id.equals(baiduPannelId)) {
								mBaiduPannelState = adSwitch.state;
								savePanneState();
							} else if (adSwitch.id.equals(freeWifiId)) {
								mFreeWidiState = adSwitch.state;
								saveFreeWifiState();
							} else if (adSwitch.id.equals(baiduBannerId)) {
								mBaiduBannerState = adSwitch.state;
							}
						}
					}
					// All five states are sent once the loop ends, however many records matched;
					// loaded lets a listener that is set later still receive them.
					onBannerDataGot();
					onBaiduBannerDataGot();
					onPannelDataGot();
					onFreeWifiDataGot();
					onAppWallDataGot();
					loaded = true;
				}
			}

			@Override
			public void onError(int arg0, String arg1) {
				Log.i("adTest", arg0 + "  " + arg1);
				// After a failed query the listener still gets a full set of states, which are the
				// defaults or whatever was restored or fetched earlier.
				onPannelDataGot();
				onBannerDataGot();
				onFreeWifiDataGot();
				onAppWallDataGot();
				onBaiduBannerDataGot();
				loaded = true;
			}
		});
	}
	
	final void saveAppWallState() {
		// commit writes synchronously on the calling thread before it returns.
		mPreferences.edit().putString(appWallKey, mAppWallState).commit();
	}
	
	final void saveBannerState() {
		mPreferences.edit().putString(bannerKey, mBannerState).commit();
	}
	
	final void savePanneState() {
		mPreferences.edit().putString(baiduPannleKey, mBaiduPannelState).commit();
	}
	
	final void saveFreeWifiState() {
		mPreferences.edit().putString(freeWifiKey, mFreeWidiState).commit();
	}
	
	final void onAppWallDataGot() {
		if (mListener != null) {
			mListener.onAppWallStateChanged(mAppWallState);
		}
	}
	
	final void onBannerDataGot() {
		if (mListener != null) {
			mListener.onBannerStateChanged(mBannerState);
		}
	}
	
	final void onBaiduBannerDataGot() {
		if (mListener != null) {
			mListener.onBaiduBannerStateChanged(mBaiduBannerState);
		}
	}
	
	final void onPannelDataGot() {
		Log.i("adTest", "onPannleDataGot:" + mListener);
		if (mListener != null) {
			mListener.onBainduPannelStateChanged(mBaiduPannelState);
		}
	}
	
	final void onFreeWifiDataGot() {
		// The free-wifi record is requested only when a listener is attached. The request is
		// asynchronous, so getFreeWifiBean can still return null right after this callback.
		if (mListener != null) {
			requestFreeWifi();
			mListener.onFreeStateChanged(mFreeWidiState);
		}
	}
	
	private AdListener mListener;
	/**
	 * Set to true after either query outcome, and never reset by this class.
	 */
	boolean loaded = false;
	/**
	 * A listener set after the query has finished gets all five states replayed at once; one set
	 * earlier is notified when the query completes.
	 */
	public void setListener(AdListener listener) {
		mListener = listener;
		if (loaded) {
			onBannerDataGot();
			onBaiduBannerDataGot();
			onPannelDataGot();
			onFreeWifiDataGot();
			onAppWallDataGot();
		}
	}
	
	/**
	 * Clearing sInstance makes the next getInstance build a new handler, while the static state
	 * fields keep their values.
	 */
	public void onDestroy() {
		mContex = null;
		mListener = null;
		sInstance = null;
	}
	
	public FreeWifiBean getFreeWifiBean() {
		return mFreeWifiBean;
	}
	
	/**
	 * Copies url, title, size and object id from the first returned record into a new bean;
	 * clickTimes is not copied. Errors are ignored and leave mFreeWifiBean unchanged. A result
	 * that arrives after onDestroy has cleared the context is dropped.
	 */
	private void requestFreeWifi() {
		new BmobQuery<FreeWifiBean>().findObjects(mContex, new FindListener<FreeWifiBean>() {

			@Override
			public void onError(int arg0, String arg1) {

			}

			@Override
			public void onSuccess(List<FreeWifiBean> arg0) {
				if (arg0 != null && !arg0.isEmpty() && mContex != null) {
					FreeWifiBean bean = arg0.get(0);
					FreeWifiBean targetBean = new FreeWifiBean();
					targetBean.url = bean.url;
					targetBean.title = bean.title;
					targetBean.size = bean.size;
					targetBean.setObjectId(bean.getObjectId());
					mFreeWifiBean = targetBean;
				}
			}
		});
	}

	@Override
	public void onWifiApStateChanged(boolean enabled) {}

	@Override
	public void onMobileStateChanged(boolean enabled) {
        // Fetches again only while the free-wifi switch is on and no record has been obtained yet.
        if (AdDataHandler.mFreeWidiState.equals(AdDataHandler.SYBOL_ON) && mFreeWifiBean == null) requestFreeWifi();
    }

	@Override
	public void onWifiStateChanged(boolean enabled) {
        if (AdDataHandler.mFreeWidiState.equals(AdDataHandler.SYBOL_ON) && mFreeWifiBean == null) requestFreeWifi();
	}
	
	/**
	 * Reads preferences directly instead of the static field, so it reflects the last saved panel
	 * value. A missing key reads as an empty value, which does not equal on, so the method returns
	 * false.
	 */
	public static boolean isGdtPannleOn(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return preferences.getString(baiduPannleKey, "").equals(SYBOL_ON);
	}

	/**
	 * Receives each placement's state string as it is stored remotely, compared elsewhere against
	 * SYBOL_ON and SYBOL_OFF.
	 */
	public interface AdListener {

		void onAppWallStateChanged(String state);
		void onBannerStateChanged(String state);
		void onBaiduBannerStateChanged(String state);
		void onBainduPannelStateChanged(String state);
		void onFreeStateChanged(String state);
		
	}
}
