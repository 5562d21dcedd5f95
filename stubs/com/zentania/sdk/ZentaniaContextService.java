// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs the commands SessionController.startContextService sends (601 add, 602 remove, 603 remove all)
 * on an AppMonitor, which watches the foreground app for the mini apps' filters.
 */
public class ZentaniaContextService extends Service {

	private AppMonitor monitor;

	@Override
	public void onCreate() {
		super.onCreate();
		monitor = new AppMonitor(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) monitor.handleCommand(intent.getExtras());
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
