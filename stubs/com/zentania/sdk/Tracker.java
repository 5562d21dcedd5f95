// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

/** Where Analytics sends its events and timings. */
interface Tracker {

	void trackEvent(long value, String label, String category);

	void trackTiming(long sample);
}
