package com.zentania.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

class AnalyticsTracker {

	class Locations {
		private Locations() {
		}

		static final String SIDE_TAB = "Side Tab";
		static final String SIDE_BAR = "Side Bar";
		static final String SEARCH_SCREEN = "Search Screen";
		static final String SETTINGS_SCREEN = "Settings Screen";
		static final String MINI_APP = "Mini App";
		static final String EXIT_ALL_MINIAPPS_REMOVED = "Exit - All Mini apps removed from UI";

	}

	class Events {
		private Events() {
		}

		class Actions {
			private Actions() {
			}

			static final String TOGGLE_PREVENT_TEXT_BALLOON = "Toggle prevent text balloon";
			static final String CHANGE_BUBBLE_SIZE = "Change bubble size";
			static final String ZENTANIA_VERSION_CLICK = "Zentania Version Click";
			static final String SIDETAB_CLICK_FAILSAFE = "Sidetab Click Failsafe";
			static final String CLOSE_SIDEBAR_FAILSAFE = "Close Sidebar Failsafe";
			static final String APP_AGENT_RESTART_FAILSAFE = "App Agent Restart Failsafe";
			static final String UI_AGENT_CRASH_RESTART_FAILSAFE = "UI Agent Crash Restart Failsafe";
			static final String UI_AGENT_KEEPS_RESTARTING = "UI Agent Keeps Restarting";
			static final String USER_RESTARTED_APP_AGENT_WITH_MINI_APPS = "User Restarted App Agent With Mini Apps";
			static final String SIDETAB_MOVE = "Sidetab Move";
			static final String SIDETAB_LONG_PRESS = "Sidetab Long Press";
			static final String BUBBLE_CLICK = "Bubble Click";
			static final String SIDEBAR_OPEN = "Sidebar Open";
			static final String SIDEBAR_CLOSE = "Sidebar Close";
			static final String SIDEBAR_MENU_OPEN = "Sidebar Menu Open";
			static final String SIDEBAR_MENU_CLOSE = "Sidebar Menu Close";
			static final String REMOVE_MINIAPP = "Remove MiniApp";
			static final String NAVIGATE_TO_MINIAPP = "Navigate To MiniApp";
			static final String NAVIGATE_TO_SEARCH_SCREEN = "Navigate To Search Screen";
			static final String NAVIGATE_TO_SETTINGS_SCREEN = "Navigate To Settings Screen";
			static final String NAVIGATE_BACK = "Navigate Back";
			static final String UI_SERVICE_START = "UI Service Start";
			static final String SYSTEM_SIDEBAR_CLOSE = "System Sidebar Close";
			static final String HEARTBEAT = "Heartbeat";
			static final String APP_AGENT_HEARTBEAT = "App Agent Heartbeat";
			static final String ADD_MINIAPP = "Add MiniApp";
			static final String REMOVE_MINIAPP_ALT = "Remove MiniApp";
			static final String REMOVE_ALL_MINIAPPS = "Remove All MiniApps";
			static final String SIDEBAR_OPEN_ALT = "Sidebar Open";
			static final String SEARCH = "Search";
			static final String SEARCH_EXTERNAL_NAVIGATE = "Search External Navigate";
			static final String SEARCH_INTERNAL_NAVIGATE = "Search Internal Navigate";
			static final String CLEAR_SEARCH_TEXT_BOX = "Clear Search Text Box";
			static final String EDIT_SEARCH_TEXT_BOX = "Edit Search Text Box";
			static final String TOGGLE_FULL_SCREEN = "Toggle full screen";
		}

		class Categories {
			private Categories() {
			}

			static final String USER = "User";
			static final String DEVELOPER = "Developer";
			static final String ZENTANIA = "Zentania";
			static final String SEARCH = "Search";
			static final String SETTINGS = "Settings";
			static final String FAIL = "Fail";
			static final String FIRST = "First";
		}

	}

	private static final String PORTRAIT = "Portrait";
	private static final String LANDSCAPE = "Landscape";
	private static final Object LOCK = new Object();

	private TokenHandler handler;
	private Object handlerToken;
	private HitDispatcher dispatcher;
	private Context context;
	private String appVersion;
	private String appLabel;
	private String orientation;
	private PreferenceStore preferences;

	private static AnalyticsTracker instance = null;

	protected AnalyticsTracker(Context context, boolean isZentaniaPackage) {
		this.context = context.getApplicationContext();
		this.initialize(isZentaniaPackage);
	}

	private void initialize(boolean isZentaniaPackage) {
		this.dispatcher = new HitDispatcher(this.context);
		this.handler = new TokenHandler();
		String prefName = isZentaniaPackage ? "ZentaniaAnalytics" : "SearchAnalytics";
		this.preferences = new PreferenceStore(prefName, this.context);
		this.appLabel = this.context.getPackageManager().getApplicationLabel(this
				.context.getApplicationInfo())
				+ " (" + this.context.getPackageName() + ")";

		try {
			this.appVersion = this.context.getPackageManager().getPackageInfo(this
					.context.getPackageName(), 0).versionName;
			if (this.appVersion == null || this.appVersion.equals("")) {
				this.appVersion = "N/A";
			}
		} catch (PackageManager.NameNotFoundException e) {
			this.appVersion = "N/A";
		}

		this.orientation = this.computeOrientation();
	}

	static AnalyticsTracker getInstance(Context context) {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new AnalyticsTracker(context, true);
			}
		}

		return instance;
	}

	void trackEvent(String category, String action) {
		this.sendEvent(category, action, null);
	}

	void trackEventWithFlag(String category, String action, boolean flag) {
		this.trackEventOnce(category, action, null, flag);
	}

	void trackEventOnce(String category, String action, String label, boolean firstFlag) {
		this.sendEvent(category, action, label);
		if (firstFlag) {
			this.trackFirstUse(action, label);
		}

	}

	void sendEvent(String category, String action, String label) {
		Hit hit = new Hit();
		hit.type = "event";
		hit.category = category;
		hit.action = action;
		hit.label = label;
		this.dispatchHit(hit);
	}

	private void trackFirstUse(String action, String label) {
		String key = "First " + action;
		boolean first = this.preferences.getBoolean(key, false);
		if (!first) {
			this.sendEvent("First", key, label);
			this.preferences.putBoolean(key, true);
			this.preferences.commit();
		}

	}

	void trackScreen(String location) {
		Hit hit = new Hit();
		hit.type = "appview";
		hit.screenName = location;
		this.dispatchHit(hit);
	}

	void trackException(Throwable e, boolean isFatal) {
		Hit hit = new Hit();
		hit.type = "exception";
		hit.exceptionDescription = ZentaniaUtils.throwableToString(e);
		hit.fatal = isFatal;
		this.dispatchHit(hit);
	}

	private void scheduleFlush(final int delay) {
		this.handler.postAtTime(new Runnable() {
			public void run() {
				AnalyticsTracker.this.scheduleFlush(delay);
			}
		}, this.handlerToken, SystemClock.uptimeMillis() + delay);
	}

	private void dispatchHit(Hit hit) {
		hit.appName = this.appLabel;
		hit.timestamp = System.currentTimeMillis();
		hit.orientation = this.computeOrientation();
		hit.appVersion = this.appVersion;
		hit.sdkVersion = BuildConfig.VERSION_NAME;
		this.dispatcher.dispatch(hit);
	}

	void resetTimer(int delay) {
		this.cancelPending();
		this.handlerToken = new Object();
		this.scheduleFlush(delay);
	}

	void cancelPending() {
		if (this.handlerToken != null) {
			this.handler.removeAllPostsFromQueue(this.handlerToken);
		}

	}

	private String computeOrientation() {
		if (this.orientation == null) {
			WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int width;
			int height;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Point size = new Point();
				display.getSize(size);
				width = size.x;
				height = size.y;
			} else {
				width = display.getWidth();
				height = display.getHeight();
			}

			String baseOrientation = height >= width ? PORTRAIT : LANDSCAPE;
			switch (this.context.getResources().getConfiguration().orientation) {
				case 0:
				case 180:
				default:
					break;
				case 90:
				case 270:
					baseOrientation = baseOrientation.equals(PORTRAIT) ? LANDSCAPE : PORTRAIT;
			}

			synchronized (LOCK) {
				if (baseOrientation.equals(PORTRAIT)) {
					this.orientation = PORTRAIT;
				} else {
					this.orientation = LANDSCAPE;
				}
			}
		}

		return this.orientation;
	}

	void updateOrientation(int height, int width) {
		synchronized (LOCK) {
			if (height >= width) {
				if (this.orientation.equals(LANDSCAPE)) {
					this.orientation = PORTRAIT;
				}
			} else if (this.orientation.equals(PORTRAIT)) {
				this.orientation = LANDSCAPE;
			}

		}
	}

	void toggleOrientation(boolean isCurrentLandscape) {
		synchronized (LOCK) {
			if (isCurrentLandscape) {
				if (this.orientation.equals(LANDSCAPE)) {
					this.orientation = PORTRAIT;
				}
			} else if (this.orientation.equals(PORTRAIT)) {
				this.orientation = LANDSCAPE;
			}

		}
	}

	public void setTrackerId(String trackerId) {
		this.dispatcher.setTrackerId(trackerId);
	}

	static String describePosition(float touchYRatio, int barSign) {
		String height;
		if (touchYRatio == 1.0F) {
			height = "Bottom Corner ";
		} else if (touchYRatio < 1.0F && touchYRatio >= 0.66) {
			height = "Bottom ";
		} else if (touchYRatio < 0.66 && touchYRatio >= 0.33) {
			height = "Middle ";
		} else if (touchYRatio < 0.33 && touchYRatio > 0.0F) {
			height = "Upper ";
		} else if (touchYRatio == 0.0F) {
			height = "Upper Corner ";
		} else {
			height = "Unknown Height ";
		}

		switch (barSign) {
			case -1:
				height = height + "Left";
				break;
			case 1:
				height = height + "Right";
				break;
			default:
				height = height + "Unknown Side";
		}

		return height;
	}
}
