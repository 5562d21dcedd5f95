// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's bubble settings, kept in shared preferences. */
class SettingsStore {

	private final SharedPreferences preferences;

	private SettingsStore(Context context) {
		preferences = context.getSharedPreferences("ZentaniaSettings", Context.MODE_PRIVATE);
	}

	static SettingsStore getInstance(Context context) {
		return new SettingsStore(context.getApplicationContext());
	}

	boolean isFullScreenEnabled() {
		return preferences.getBoolean("fullScreen", false);
	}

	void setFullScreenEnabled(boolean enabled) {
		preferences.edit().putBoolean("fullScreen", enabled).commit();
	}

	boolean isTextBalloonHidden() {
		return preferences.getBoolean("hideTextBalloon", false);
	}

	void setTextBalloonHidden(boolean hidden) {
		preferences.edit().putBoolean("hideTextBalloon", hidden).commit();
	}

	// In dp; -1 is the default size
	int getBubbleSize() {
		return preferences.getInt("bubbleSize", -1);
	}

	void setBubbleSize(int size) {
		preferences.edit().putInt("bubbleSize", size).commit();
	}

	String getVersion() {
		return BuildConfig.VERSION_NAME;
	}
}
