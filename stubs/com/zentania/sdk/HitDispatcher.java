// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.content.Context;

/**
 * Sends AnalyticsTracker's hits, tagged with the tracker id, to the SDK's log
 * (the vendored files name no endpoint to post them to).
 */
class HitDispatcher {

	private String trackerId = BuildConfig.TRACKER_ID;

	HitDispatcher(Context context) {
	}

	void setTrackerId(String trackerId) {
		this.trackerId = trackerId;
	}

	void dispatch(Hit hit) {
		Logger.getInstance().log(trackerId + "| " + hit.type + " " + hit.category + " " + hit.action + " "
				+ hit.label + " " + hit.screenName + " " + hit.exceptionDescription + " fatal=" + hit.fatal
				+ " | " + hit.appName + " " + hit.appVersion + " " + hit.sdkVersion + " " + hit.orientation
				+ " @" + hit.timestamp);
	}
}
