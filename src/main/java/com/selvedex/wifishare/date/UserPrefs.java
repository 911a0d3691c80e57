/*
 * Keeps the user's name, code and code setting from the user_date preferences in a lazily created
 * singleton. When nothing is saved, the name falls back to the device model and the code to a
 * fixed default. receiveStamp and sendStamp are static, read once when the instance is built, and
 * -1 when absent. save updates the fields and writes each value back.
 */
package com.selvedex.wifishare.date;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public final class UserPrefs {
	
	private UserPrefs(Context context) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		name = prefs.getString(nameKey, null);
		code = prefs.getString(codeKey, null);
		// The code setting defaults to enabled when it has never been saved.
		codeEnabled = prefs.getBoolean(codeSettingKey, true);
		receiveStamp = prefs.getLong(receiveKey, -1);
		sendStamp = prefs.getLong(sendKey, -1);
		if (name == null) {
		
			name = defaultName;
			
		}
		if (code == null) {
			code = defaultCode;
		}
	}
	
	/**
	 * Not synchronized. Only the first call's context is used; contexts passed to later calls are
	 * ignored.
	 */
	public static UserPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new UserPrefs(context);
		}
		return instance;
	}
	
	public static long receiveStamp = -1;
	public static long sendStamp = -1;
	private final String prefsName = "user_date";
	private final String nameKey = "name_key";
	private final String codeKey = "code_key";
	private final String codeSettingKey = "code_setting";
	private static UserPrefs instance = null;
	
	public void save(String name, String code, boolean codeEnabled) {
		this.name = name;
		this.code = code;
		this.codeEnabled = codeEnabled;
		// Each key is committed in its own synchronous write, so a failure partway can leave some
		// keys stored and others not, while the in-memory fields are already updated.
		prefs.edit().putString(nameKey, name).commit();
		prefs.edit().putString(codeKey, code).commit();
		prefs.edit().putBoolean(codeSettingKey, codeEnabled).commit();
	}
	public String name;
	public String code;
	public boolean codeEnabled;
	
	private SharedPreferences prefs;
	private final String defaultName =Build.MODEL;
	private final String defaultCode = "66668888";
	private final String receiveKey = "receive_key";
	private final String sendKey = "send_key";
	
	public static String sdkKey = "YOUR_SDK_KEY";

}
