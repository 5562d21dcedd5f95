/*
 * Stores and reads the UseSmallIcon flag in the "profile" preferences, committing each write
 * synchronously.
 */
package com.lanlalin.coolsymbols;

import android.content.Context;
import android.content.SharedPreferences;

public class UseSmallIcon {
	Context context;

	public UseSmallIcon(Context c) {
		this.context = c;
	}

	public void writeUseSamllIconState(boolean state) {
		SharedPreferences setting = context.getSharedPreferences("profile",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		if (state) {
			editor.putBoolean("UseSmallIcon", true);
		} else if (!state) {
			editor.putBoolean("UseSmallIcon", false);
		}
		editor.commit();
	}

	public boolean readUseSmallIconState() {
		SharedPreferences setting = context.getSharedPreferences("profile",
				Context.MODE_PRIVATE);
		// Defaults to false, so small icons stay off until explicitly turned on.
		boolean state = setting.getBoolean("UseSmallIcon", false);
		return state;
	}
}
