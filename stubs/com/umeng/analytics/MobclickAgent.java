/* Stand-in for the Umeng analytics SDK, which cannot be had here: it only logs. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onKillProcess(Context context) {
		Log.i("MobclickAgent", "onKillProcess");
	}
}
