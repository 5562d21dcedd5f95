package com.lanlalin.coolsymbols;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlalin.coolsymbols.select.Symbols;

public class ServiceBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		StartInBoot start = new StartInBoot(context);
		MyNotification mf = new MyNotification();
		if (start.readStartInBootState()) {
			if (mf.readNotifictionState(context)) {
				mf.showNotification(context);
			} else if (!mf.readNotifictionState(context)) {
				Intent myIntent = new Intent(context, Symbols.class);
				FloatButton floatButton = new FloatButton(context);
				floatButton.create(myIntent);
			}
		}

	}

}
