// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.util.Log;

/** The SDK's log. */
class Logger {

	private static final Logger INSTANCE = new Logger();

	static Logger getInstance() {
		return INSTANCE;
	}

	void log(String message) {
		Log.d("Zentania", message);
	}
}
