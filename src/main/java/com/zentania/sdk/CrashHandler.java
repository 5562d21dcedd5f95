package com.zentania.sdk;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Class representing a crash handler
 * 
 */
class CrashHandler implements Thread.UncaughtExceptionHandler 
{

	/**
	 * DEBUG flag
	 */
	static final boolean DEBUG = false;

	/**
	 * The previous crash handler
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * The Error reporter static instance
	 */
	private ErrorReporter reporter;

	/**
	 * Strict mode flag
	 */
	private boolean strictMode;

	private boolean sendAllowed = false;

	private Runnable crashCallback;

	private AnalyticsTracker tracker;

	/**
	 * Creates a default instance
	 * 
	 * @param context The application context
	 * @param previous The handler to call after the crash has been handled
	 * @param strictMode A flag indicating if the Exception check should be strict or not
	 * @param callback Run before the crash is reported
	 */
	public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous,
							boolean strictMode, Runnable callback) {
		// previous must not be null, since every path that does not exit ends by calling it.
		defaultHandler = previous;
		this.strictMode = strictMode;
		reporter = ErrorReporter.getInstance(context.getApplicationContext());
		tracker = AnalyticsTracker.getInstance(context.getApplicationContext());
		crashCallback = callback;
		// This is read once, so later changes are not seen by this handler.
		sendAllowed = ExceptionClassifier.isSendAllowed(context);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Excluded exceptions are not reported, yet they still reach the previous handler at the
		// end.
		if (unsafeException(ex)) {
			logDebug("<412>");
		} else if (ExceptionClassifier.isFatal(ex)) {
			logDebug("<413>");
			/*
			 * Report immediately and terminate the process
			 */
			reportCrash(ex, false);
			// Exiting here means the previous handler is never called for fatal or priority
			// exceptions.
			System.exit(0);
		} else if (ExceptionClassifier.isPriority(ex)) {
			logDebug("<414>");
			/*
			 * Report immediately and terminate the process
			 */
			reportCrash(ex, false);
			System.exit(0);
		} else {
			/*
			 * Run the callback before reporting
			 */
			try {
				if (crashCallback != null) {
					crashCallback.run();
				}
			} catch (Exception e) {
				// If the callback throws, the crash is tracked here and again inside reportCrash
				// below.
				logInfo("<415>" + ZentaniaUtils.throwableToString(e));
				try {
					tracker.trackException(ex, true);
				} catch (Exception ee) {
					logError("<416>", ee);
				}
			}
			reportCrash(ex, true);
		}
		/*
		 * Call default handler
		 */
		defaultHandler.uncaughtException(thread, ex);
	}

	/**
	 * Checks an exception if it can be reported
	 * 
	 * @param ex The exception to check
	 * @return True if the exception should not be reported
	 */
	private boolean unsafeException(Throwable ex) {
		// An exception is skipped when strict mode finds it not reportable, or when sending is not
		// allowed and it is restricted.
		return (strictMode && !ExceptionClassifier.isReportable(ex)) || (!sendAllowed && ExceptionClassifier.isRestricted(ex));
	}

	/**
	 * Reports the crash
	 * 
	 * @param ex The exception to send
	 * @param storeInDb The flag passed on to the reporter
	 */
	private void reportCrash(Throwable ex, boolean storeInDb) {
		StringWriter wr = new StringWriter();
		ex.printStackTrace(new PrintWriter(wr));
		String filename = "";
		try {
			// If storing throws, the report is still sent, with the filename left at its initial
			// value.
			filename = reporter.storeCrashReport(wr.toString(), storeInDb);
		} catch (Exception e) {
			logError("<417>", e);
		}
		reporter.sendCrashReport(filename, storeInDb);
		try {
			tracker.trackException(ex, true);
		} catch (Exception e) {
			logError("<416>", e);
		}
		/*
		 * Sleep a little
		 */
		try {
			// This blocks the crashing thread for 2.5 s before the caller exits or calls the
			// previous handler. An interrupt ends the wait early and is ignored.
			Thread.sleep(2500);
		} catch (InterruptedException e) {
		}
	}

	static void logDebug(String message) {
		ZentaniaUtils.d("<418>", message);
	}

	static void logInfo(String message) {
		ZentaniaUtils.logPlain("<418>", message);
	}
	
	static void logError(String message, Throwable th) {
		ZentaniaUtils.logError("<418>", message, th);
	}
}
