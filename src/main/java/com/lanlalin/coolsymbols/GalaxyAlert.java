package com.lanlalin.coolsymbols;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 三星Galaxy手机上的粘贴提示
 */
public class GalaxyAlert {
	Context context;

	public GalaxyAlert(Context c) {
		this.context = c;
	}

	public boolean isGalaxy() {
		return Build.MANUFACTURER.equals("samsung");
	}

	public boolean readDontDisplayWarn(Context context) {
		SharedPreferences sp = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
		return sp.getBoolean("dontDisplayGalaxyWarn", false);
	}

	public void galaxyAlert() {
		new AlertDialog.Builder(context)
				.setMessage(R.string.galaxy_warning)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(R.string.dont_show_again, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SharedPreferences.Editor editor = context.getSharedPreferences("profile",
								Context.MODE_PRIVATE).edit();
						editor.putBoolean("dontDisplayGalaxyWarn", true);
						editor.commit();
					}
				})
				.show();
	}
}
