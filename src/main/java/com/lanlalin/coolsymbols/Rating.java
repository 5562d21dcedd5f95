/*
 * Shows a rate-this-app prompt on every thirtieth call of ratingAlert until the user agrees to
 * rate. Each call first bumps a launch counter in the "rating" preferences file, then reads it
 * back together with a "rating" flag. The prompt's Yes button sets that flag and opens the app's
 * store page, so the prompt never returns after Yes, while No only closes it.
 */
package com.lanlalin.coolsymbols;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

public class Rating {
	Context context;

	public Rating(Context c) {
		this.context = c;
	}

	/**
	 * Counting happens before the check, so the first call sees 1. A stored 29 becomes 30, 30 % 30
	 * is 0 and, with the flag still false, the dialog shows; it shows again at 60, 90 and so on.
	 */
	public void ratingAlert() {
		writeStartTimes();
		int times = getTimes();
		boolean isRating = getRating();
		if (times % 30 == 0 && isRating == false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Not cancelable, so back or outside taps cannot close it; only Yes or No dismisses
			// it.
			builder.setMessage(context.getResources().getString(R.string.rate))
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// The flag is committed before the store page is started, so
									// the prompt stays off even if that launch does not succeed.
									setRating();
									String str = "http://play.google.com/store/apps/details?id=com.lanlalin.coolsymbols";
									Uri uri = Uri.parse(str);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									context.startActivity(intent);

								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();

								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * A missing key reads as 0 and is written as 1, and any other value is written as value plus
	 * one, so both branches store the old count plus one. Commit writes synchronously, so getTimes
	 * sees the new value right after.
	 */
	private void writeStartTimes() {
		int times = 0;
		SharedPreferences sp = context.getSharedPreferences("rating",
				Context.MODE_PRIVATE);
		try {
			times = sp.getInt("times", 0);
		} catch (Exception e) {
		}

		if (times == 0) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("times", 1);
			editor.commit();
		} else {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("times", times + 1);
			editor.commit();
		}

	}

	public int getTimes() {
		SharedPreferences sp = context.getSharedPreferences("rating",
				Context.MODE_PRIVATE);
		int times = sp.getInt("times", 0);
		return times;
	}

	private void setRating() {
		SharedPreferences sp = context.getSharedPreferences("rating",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("rating", true);
		edit.commit();
	}

	private boolean getRating() {
		SharedPreferences sp = context.getSharedPreferences("rating",
				Context.MODE_PRIVATE);
		boolean isRating = sp.getBoolean("rating", false);
		return isRating;
	}

	private boolean checkApkExist(String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
