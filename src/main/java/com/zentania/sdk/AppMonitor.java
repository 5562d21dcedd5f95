package com.zentania.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Browser;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

class AppMonitor {
	TokenHandler handler;
	private static final int POLL_INTERVAL_MS = 500;
	private Runnable pollRunnable;
	private final Object pollToken = new Object();
	private final Hashtable<Long, NotificationItem> sessions = new Hashtable<>();

	private Context context;
	private Intent serviceIntent;
	private int observerCount = 0;
	private final ArrayList<String> excludedActivities = new ArrayList<>();
	private String lastPackage = null;
	private boolean polling = false;
	private boolean active = false;
	private BookmarksObserver bookmarksObserver = null;
	private SettingsObserver settingsObserver = null;
	private BroadcastReceiver packageReceiver;
	String browserUrl = null;

	AppMonitor(Context context) {
		this.context = context;
		this.handler = new TokenHandler(Looper.getMainLooper());
		this.serviceIntent = new Intent(this.context, ZentaniaContextService.class);
		this.initRunnables();
	}

	protected void finalize() throws Throwable {
		logEvent("<53>");
		unregisterPackageReceiver();

		if (this.handler != null) {
			this.handler.finish();
			this.handler = null;
		}

		super.finalize();
	}

	boolean isEmpty() {
		return this.sessions.isEmpty();
	}

	void addSession(NotificationItem session) {
		logEvent("<54>");
		if (SessionController.hasFilters(session)) {
			SessionController.populateFilters(this.context, session);
			NotificationItem stored = this.sessions.get(Long.valueOf(session.app.appId));
			this.storeSession(session);

			if (!this.sessions.isEmpty()) {
				this.active = true;
				this.startPolling();
			}

			// a bookmark filter session stored again is counted once
			if (BookmarkFilterList.class.isAssignableFrom(session.app.extraData.getClass())
					&& (stored == null || !BookmarkFilterList.class.isAssignableFrom(stored.app.extraData.getClass()))) {
				++this.observerCount;
				if (this.observerCount == 1) {
					this.context.getContentResolver().registerContentObserver(Browser.BOOKMARKS_URI, true, this.bookmarksObserver);
					this.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.settingsObserver);
					logEvent("<55>");
					this.browserUrl = ZentaniaUtils.getLastBrowserEntry(this.context);
				}
			}
		}
	}

	void removeSession(long sessionID) {
		logEvent("<56>");
		if (this.sessions.containsKey(Long.valueOf(sessionID))) {
			NotificationItem session = this.sessions.get(sessionID);
			if (SessionController.hasFilters(session)) {
				if (BookmarkFilterList.class.isAssignableFrom(session.app.extraData.getClass())) {
					--this.observerCount;
					if (this.observerCount == 0) {
						this.context.getContentResolver().unregisterContentObserver(this.bookmarksObserver);
						this.context.getContentResolver().unregisterContentObserver(this.settingsObserver);
						logEvent("<57>");
					}
				}

				synchronized (this.sessions) {
					this.sessions.remove(sessionID);
				}
			}
		}

		if (this.sessions.isEmpty()) {
			this.active = false;
			this.stopPolling();
			this.context.stopService(this.serviceIntent);
		}
	}

	private void refreshSessions() {
		Enumeration<Long> keys = this.sessions.keys();
		while (keys.hasMoreElements()) {
			long sessionID = keys.nextElement().longValue();
			NotificationItem session = this.sessions.get(sessionID);
			SessionController.populateFilters(this.context, session);
			this.storeSession(session);
		}

		if (!this.sessions.isEmpty()) {
			this.startPolling();
		}
	}

	private void storeSession(NotificationItem session) {
		synchronized (this.sessions) {
			if (session.rules != null && session.rules.size() > 0) {
				this.sessions.put(Long.valueOf(session.app.appId), session);
			} else {
				this.sessions.remove(Long.valueOf(session.app.appId));
			}
		}
	}

	private void initRunnables() {
		// Polls the foreground activity and re-filters the sessions whenever its package changes.
		this.pollRunnable = new Runnable() {
			public void run() {
				try {
					ComponentName cpn = ZentaniaUtils.getTopActivity(AppMonitor.this.context);
					if (cpn != null) {
						String packageName = cpn.getPackageName();
						String className = cpn.getClassName();
						if (!TextUtils.equals(packageName, AppMonitor.this.lastPackage) && !AppMonitor.this.isExcludedActivity(className)) {
							AppMonitor.this.lastPackage = packageName;
							AppMonitor.this.filterSessionsByPackage(packageName);
						}
					}
				} catch (Exception e) {
					ErrorReporter.report(AppMonitor.this.context, e);
					e.printStackTrace();
				} finally {
					if (AppMonitor.this.active && AppMonitor.this.polling) {
						AppMonitor.this.handler.clearAndPost(AppMonitor.this.pollRunnable, POLL_INTERVAL_MS, AppMonitor.this.pollToken);
					}
				}
			}
		};
		this.bookmarksObserver = new BookmarksObserver();
		this.settingsObserver = new SettingsObserver();
	}

	private void updateCurrentPackage() {
		ComponentName cpn = ZentaniaUtils.getTopActivity(this.context);
		if (cpn != null) {
			String packageName = cpn.getPackageName();
			this.filterSessionsByPackage(packageName);
		}
	}

	private void filterSessionsByPackage(String packageName) {
		Enumeration<Long> keys = this.sessions.keys();
		while (keys.hasMoreElements()) {
			long sessionID = keys.nextElement().longValue();
			NotificationItem session = this.sessions.get(sessionID);
			if (SessionController.isAllowed(this.context, session, packageName, this.browserUrl)) {
				this.updateSessionPackage(sessionID, packageName);
			} else {
				this.dismissSession(sessionID);
			}
		}
	}

	private boolean isExcludedActivity(String activityName) {
		synchronized (this.excludedActivities) {
			Iterator iterator = this.excludedActivities.iterator();

			boolean value;
			do {
				if (!iterator.hasNext()) {
					return false;
				}

				String excludedActivity = (String) iterator.next();
				value = excludedActivity.equals(activityName);
			} while (!value);

			return true;
		}
	}

	private void startPolling() {
		if (!this.polling) {
			logEvent("<58>");
			this.reloadExcludedActivities();
			this.registerPackageReceiver();
			this.polling = true;
			this.handler.clearAndPost(this.pollRunnable, this.pollToken);
		}
	}

	private void stopPolling() {
		if (this.polling) {
			logEvent("<59>");
			this.polling = false;
			this.handler.removeAllPostsFromQueue(this.pollToken);
			this.unregisterPackageReceiver();
		}
	}

	private void registerPackageReceiver() {
		this.packageReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				AppMonitor.this.reloadExcludedActivities();
				AppMonitor.this.refreshSessions();
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
		intentFilter.addDataScheme("package");
		this.context.registerReceiver(this.packageReceiver, intentFilter);
	}

	void unregisterPackageReceiver() {
		try {
			if (this.packageReceiver != null) {
				this.context.unregisterReceiver(this.packageReceiver);
				this.packageReceiver = null;
			}
		} catch (IllegalArgumentException e) {
		}

	}

	private void reloadExcludedActivities() {
		synchronized (this.excludedActivities) {
			this.excludedActivities.clear();
			this.excludedActivities.addAll(ZentaniaUtils.getActivityNames(this.context));
		}
	}

	void removeAllSessions() {
		logEvent("<60>");
		ArrayList idList = new ArrayList();
		synchronized (this.sessions) {
			Iterator iterator = this.sessions.keySet().iterator();

			while (iterator.hasNext()) {
				Long sessionID = (Long) iterator.next();
				idList.add(sessionID.longValue());
			}

			iterator = idList.iterator();

			while (iterator.hasNext()) {
				Long pendingID = (Long) iterator.next();
				this.removeSession(pendingID.longValue());
			}

		}
	}

	void resume() {
		if (this.active) {
			this.startPolling();
		}

	}

	void pause() {
		this.stopPolling();
	}

	void onUiStarted() {
		SessionController.sendRefreshBroadcast(this.context);
	}

	void updateSessionPackage(long sessionID, String packageName) {
		SessionController.sendLaunchBroadcast(this.context, sessionID, packageName, this.browserUrl);
	}

	void dismissSession(long sessionID) {
		SessionController.sendStopBroadcast(this.context, sessionID);
	}

	void handleCommand(Bundle extras) {
		if (extras != null) {
			int intCommand = extras.getInt("com.zentania.sdk.p42", 0);
			switch (intCommand) {
				case 601:
					NotificationItem session = this.parseSession(extras);
					this.addSession(session);
					return;
				case 602:
					long sessionID = extras.getLong("com.zentania.sdk.p1");
					this.removeSession(sessionID);
					return;
				case 603:
					this.removeAllSessions();
					return;
				default:
					logEvent("<61>");
					return;
			}
		}

		logEvent("<62>");
	}

	private NotificationItem parseSession(Bundle extras) {
		NotificationItem session = new NotificationItem();
		session.app.appId = extras.getLong("com.zentania.sdk.p1");
		session.appId = extras.getLong("com.zentania.sdk.p1");
		int filterType = extras.getInt("com.zentania.sdk.p16", 0);
		switch (filterType) {
			case 1:
				session.app.extraData = new ZentaniaApplicationFilterList.WhiteList();
				break;
			case 2:
				session.app.extraData = new ZentaniaApplicationFilterList.BlackList();
				break;
			case 3:
				session.app.extraData = new ZentaniaRegexFilterList();
				break;
			case 4:
				session.app.extraData = new ZentaniaSubstringFilterList();
				break;
			default:
				session.app.extraData = new MiniAppData();
		}

		session.app.extraData.type = filterType;
		session.app.extraData.filters = extras.getStringArrayList("com.zentania.sdk.p17");
		return session;
	}

	void logEvent(String value) {
		ZentaniaUtils.d("<63>", value);
	}

	class BookmarksObserver extends ContentObserver {
		public BookmarksObserver() {
			super(AppMonitor.this.handler.getHandler());
		}

		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}

		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			AppMonitor.this.browserUrl = ZentaniaUtils.getLastBookmarkUrl(AppMonitor.this.context);
			AppMonitor.this.updateCurrentPackage();
		}
	}

	class SettingsObserver extends ContentObserver {
		public SettingsObserver() {
			super(AppMonitor.this.handler.getHandler());
		}

		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}

		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			AppMonitor.this.browserUrl = ZentaniaUtils.getLastBrowserHistoryUrl(AppMonitor.this.context);
			AppMonitor.this.updateCurrentPackage();
		}
	}
}
