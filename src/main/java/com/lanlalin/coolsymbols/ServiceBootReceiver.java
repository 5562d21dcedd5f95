/*
 * On any broadcast it receives, and only while the StartInBoot setting is on (it defaults to on),
 * it either shows the notification or, when the notification setting reads false, creates a
 * floating button whose intent opens Symbols.
 */
package com.lanlalin.coolsymbols;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlalin.coolsymbols.select.Symbols;

public class ServiceBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		StartInBoot startInBoot = new StartInBoot(context);
		MyNotification myNotification = new MyNotification();
		if (startInBoot.readStartInBootState()) {
			if (myNotification.readNotifictionState(context)) {
				myNotification.showNotification(context);
			} else if (!myNotification.readNotifictionState(context)) {
				Intent myIntent = new Intent(context, Symbols.class);
				FloatButton floatButton = new FloatButton(context);
				floatButton.create(myIntent);
			}
		}

	}

}
