package com.zentania.sdk;

/**
 * Configuration for the library.
 * <p/>
 */
class BuildConfig {
	static final String VERSION_NAME = "0.9.7.15";
	static final String REVISION = "40779f53fafdbb6eb6fcd8c8a259169da2cdf2bc";
	static final String BUILD_NUMBER = "15";
	static final String TRACKER_ID = "UA-00000000-0";
	static final String CLIENT_ID = "e2251661";
	static final boolean DEBUG = false;
	static final boolean ENABLE_TRACKING = true;
	static final boolean ENABLE_ANIMATIONS = true;
	static final boolean ENABLE_CRASH_REPORTS = false;
	static final boolean ENABLE_HITS = true;
	static final boolean ENABLE_SESSIONS = true;
	static final boolean ENABLE_EVENTS = true;
	static final boolean FORCE_HTTPS = false;
	static final boolean STRICT_MODE = false;

	private BuildConfig() {
		// no instances
	}

}
