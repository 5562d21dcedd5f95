/*
 * Refreshes the notification when a package-added broadcast names the package in
 * SoloUtils.SOLO_LAUNCHER_PACKAGE; other actions and packages are ignored.
 */
package com.lanlalin.coolsymbols;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SoloInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.getPackageManager();
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// For a package URI the scheme-specific part is the bare package name.
			String packageName = intent.getData().getSchemeSpecificPart();
			if(packageName.equals(SoloUtils.SOLO_LAUNCHER_PACKAGE)) {
				MyNotification myNotification = new MyNotification();
				myNotification.clearNotification(context);
				myNotification.showNotification(context);
			}
		}
	}
}
