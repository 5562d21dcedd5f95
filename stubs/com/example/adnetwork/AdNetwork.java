/*
 * Stand-in for the ad network behind com.lanlalin.coolsymbols.Ad (its SDK is not served by any
 * registry): a plain banner view and an interstitial dialog. No network, no fill logic.
 */
package com.example.adnetwork;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class AdNetwork {

	public static View banner(Context context, boolean large) {
		TextView banner = new TextView(context);
		banner.setText(large ? "Ad (large banner)" : "Ad");
		return banner;
	}

	public static void showInterstitial(Context context) {
		new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton(android.R.string.ok, null).show();
	}
}
