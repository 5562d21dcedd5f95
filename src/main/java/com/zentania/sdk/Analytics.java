/*
 * Keeps one shared analytics object per process that forwards events and timings to trackers set
 * from outside, and asks SessionController to start a context service for notification hits. A hit
 * is sent only when SessionController.hasFilters accepts the item. The two trackers must be set
 * before trackEvent or trackTiming is called.
 */
package com.zentania.sdk;

import android.content.Context;
import android.os.Bundle;

import java.util.Collection;

/**
 * Analytics helper class for the library.
 * <p/>
 */
class Analytics {

	private static final Object LOCK = new Object();
	private static Analytics instance = null;
	Tracker eventTracker;
	Tracker timingTracker;
	Context context;

	private Analytics(Context context) {
		// Only the application context is stored, so this long-lived singleton never holds on to
		// an Activity or other short-lived context passed in.
		this.context = context.getApplicationContext();
	}

	static Analytics getInstance(Context context) {
		// The lock means only one instance is ever made; the context argument of later calls is
		// ignored.
		synchronized (LOCK) {
			if (instance == null) instance = new Analytics(context);
		}
		return instance;
	}

	void setEventTracker(Tracker tracker) {
		eventTracker = tracker;
	}

	void setTimingTracker(Tracker tracker) {
		timingTracker = tracker;
	}

	void trackEvent(long value, String label, String category) {
		// If setEventTracker was never called, eventTracker is null and this throws
		// NullPointerException.
		eventTracker.trackEvent(value, label, category);
	}

	void trackTiming(long sample) {
		timingTracker.trackTiming(sample);
	}

	void sendHit(NotificationItem item) {

		if (!SessionController.hasFilters(item)) return;

		Bundle extras = ZentaniaUtils.buildNotificationBundle(item);
		SessionController.startContextService(context, 601, extras);
	}

	void sendHitWithId(NotificationItem item) {

		if (!SessionController.hasFilters(item)) return;

		Bundle extras = new Bundle();
		// Only the item's app id is sent here, unlike sendHit, which sends the full notification
		// bundle.
		extras.putLong("com.zentania.sdk.p1", item.app.appId);
		SessionController.startContextService(context, 602, extras);
	}

	void sendHits(Collection<NotificationItem> notifications) {
		boolean hasFilters = false;

		// Stops at the first item that has filters; an empty collection starts no service.
		for (NotificationItem item : notifications) {
			hasFilters |= SessionController.hasFilters(item);
			if (hasFilters) {
				break;
			}
		}

		if (hasFilters) {
			SessionController.startContextService(context, 603);
		}
	}
}
