// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.content.Context;

/** Sorts uncaught exceptions for CrashHandler. */
class ExceptionClassifier {

	// Reports can only be sent with the internet permission
	static boolean isSendAllowed(Context context) {
		return ZentaniaUtils.hasPermission(context, "android.permission.INTERNET");
	}

	// Out of memory, stack overflow: nothing more can safely run
	static boolean isFatal(Throwable ex) {
		return ex instanceof VirtualMachineError;
	}

	// The SDK's own failures
	static boolean isPriority(Throwable ex) {
		return ex instanceof ZentaniaException;
	}

	// Thrown in the SDK's code: some frame of the exception or of a cause is in com.zentania.sdk
	static boolean isReportable(Throwable ex) {
		for (Throwable t = ex; t != null; t = t.getCause()) {
			for (StackTraceElement element : t.getStackTrace()) {
				if (element.getClassName().startsWith("com.zentania.sdk.")) return true;
			}
		}
		return false;
	}

	// Thrown in the host app's code, not the SDK's
	static boolean isRestricted(Throwable ex) {
		return !isReportable(ex);
	}
}
