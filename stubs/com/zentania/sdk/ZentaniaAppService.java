// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The SDK's App service component, which its files look up by class. */
public class ZentaniaAppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
