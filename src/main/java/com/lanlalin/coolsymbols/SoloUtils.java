/*
 * Static helpers check whether a package is installed, build and open a store link for the package
 * in SOLO_LAUNCHER_PACKAGE with a tracking referrer, and decide whether to offer that download.
 * Instance methods keep a click counter in the "soloAd" preferences.
 */
package com.lanlalin.coolsymbols;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public class SoloUtils {
	public static final String SOLO_LAUNCHER_PACKAGE = "home.solo.launcher.free";
	public static final String SOLO_LAUNCHER_CLASS = "home.solo.launcher.free.Launcher";
	public static final String REFERRER_ID = "CoolSymbol";
	/**
	 * Null or empty names give false without a lookup; otherwise a successful getApplicationInfo
	 * means true and NameNotFoundException means false. GET_UNINSTALLED_PACKAGES also matches
	 * packages removed but with data kept.
	 */
	public static boolean isApkExist(Context context, String packageName) {
		boolean isExist = false;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				context.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				isExist = true;
			} catch (PackageManager.NameNotFoundException e) {
				isExist = false;
			}
		}
		return isExist;
	}
	
	private static String getSoloUriString(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("market://details?id=").append(SoloUtils.SOLO_LAUNCHER_PACKAGE);
		// The referrer value is percent-encoded so its inner = and & stay part of the referrer
		// parameter instead of splitting the market URI's own query.
		sb.append("&referrer=").append("utm_source%3D").append(SoloUtils.REFERRER_ID).append("%26utm_medium%3Dcpc");
		return sb.toString();
	}
	
	public static void goToMarket(Context context) {
		// When no app can handle the market URI, the exception is swallowed and nothing opens.
		try {
			Uri u = Uri.parse(getSoloUriString(context));
			Intent intentSolo = new Intent(Intent.ACTION_VIEW, u);  
			context.startActivity(intentSolo);
		} catch(ActivityNotFoundException e) {}
	}
	
	public Uri getSoloUri(Context context) {
		Uri u = Uri.parse(getSoloUriString(context));
		return u;
	}

	/**
	 * True only when the package is absent and the device runs API 14 (Ice Cream Sandwich) or
	 * later.
	 */
	public static boolean isDownloadSolo(Context c){
		boolean notInstalled = !SoloUtils.isApkExist(c, SoloUtils.SOLO_LAUNCHER_PACKAGE);
		if(notInstalled && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)){
			return true;
		}
		return false;
	}

	//点击广告次数
	public int clickTimes(Context context) {
		SharedPreferences soloClick = context.getSharedPreferences("soloAd", Context.MODE_PRIVATE);
		int times = soloClick.getInt("clickTimes", 0);
		return times;
	}
	/**
	 * Overwrites the stored count; callers pass the new total.
	 */
	public void writeClickTimes(Context context,int times) {
		SharedPreferences soloClick = context.getSharedPreferences("soloAd", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = soloClick.edit();
		editor.putInt("clickTimes", times);
		editor.commit();
	}

}
