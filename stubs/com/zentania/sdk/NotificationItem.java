// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * A mini app as shown: the app, its dates and state, and the rules its filters were built into.
 */
class NotificationItem {

	ZentaniaMiniApp app = new ZentaniaMiniApp();
	long appId;
	Date startDate;
	Date endDate;
	boolean hidden;
	boolean opened;
	ArrayList<PatternRule> rules;

	/** One filter rule: its kind (1 to 4), the app it belongs to, the package it names and, for browser rules, the url patterns. */
	static class PatternRule {
		int type;
		long appId;
		String packageName;
		final ArrayList<Pattern> patterns = new ArrayList<Pattern>();
	}
}
