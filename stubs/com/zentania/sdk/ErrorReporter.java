// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reports errors as analytics exception hits, and keeps crash reports (stack traces) in files.
 */
class ErrorReporter {

	private final Context context;

	private ErrorReporter(Context context) {
		this.context = context;
	}

	static ErrorReporter getInstance(Context context) {
		return new ErrorReporter(context);
	}

	static void report(Context context, Throwable e) {
		AnalyticsTracker.getInstance(context).trackException(e, false);
	}

	static void reportFatalError(Context context, Throwable e) {
		AnalyticsTracker.getInstance(context).trackException(e, true);
	}

	// Writes the report to a file of its own in the app's files folder and returns the file's name
	String storeCrashReport(String report, boolean storeInDb) throws IOException {
		String filename = "zentania-crash-" + System.currentTimeMillis() + ".txt";
		FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
		try {
			out.write(report.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return filename;
	}

	// Sends a stored report to the SDK's log; one not to be kept (storeInDb false) is deleted then
	void sendCrashReport(String filename, boolean storeInDb) {
		if (filename.length() == 0) return;
		try {
			Logger.getInstance().log("crash| " + ZentaniaUtils.readFileText(context.getFileStreamPath(filename).getPath()));
		} catch (IOException e) {
			ZentaniaUtils.logError("crash", filename, e);
		}
		if (!storeInDb) context.deleteFile(filename);
	}
}
