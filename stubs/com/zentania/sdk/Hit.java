// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

/** One analytics hit, as AnalyticsTracker fills it. */
class Hit {
	String type;
	String category;
	String action;
	String label;
	String screenName;
	String exceptionDescription;
	boolean fatal;
	String appName;
	long timestamp;
	String orientation;
	String appVersion;
	String sdkVersion;
}
