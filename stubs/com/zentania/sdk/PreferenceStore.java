// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Named shared preferences: puts are saved by commit(). */
class PreferenceStore {

	private final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	PreferenceStore(String name, Context context) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	void commit() {
		editor.commit();
	}
}
