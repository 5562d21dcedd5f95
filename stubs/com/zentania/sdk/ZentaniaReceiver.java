// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the SDK's "com.zentania.sdk.ZENTANIA_ACTION" commands (extra "com.zentania.sdk.p28")
 * and logs them: the bubble UI that would act on them is not among the vendored files.
 */
public class ZentaniaReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ZentaniaUtils.d("ZentaniaReceiver", intent.getStringExtra("com.zentania.sdk.p28") + " "
				+ intent.getLongExtra("com.zentania.sdk.p1", -1));
	}
}
