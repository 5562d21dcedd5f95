// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

/**
 * A mini app: what a bubble opens, with its icon and notification data.
 * The kinds (pop out 1, notification 2, persistent 3, filtered 4, home 6) are subclasses.
 */
class ZentaniaMiniApp {

	long appId;
	int miniAppType;
	String packageName;
	String activityClassName;
	Intent contentIntent;
	Bundle extras;
	byte[] icon;
	int bubbleBackgroundColor;
	// stored as iconOpacity + 1, so that an unset column reads back as -1
	int iconOpacity = -1;
	int bubbleSize;
	int notificationBadgeNumber;
	CharSequence contentTitle;
	CharSequence contentText;
	CharSequence notificationText;
	Date when;
	int notificationDefaults;
	int notificationPriority;
	int notificationFlags;
	Uri notificationSound;
	long[] vibratePattern;
	int ledColor;
	boolean notificationEnabled;
	boolean notificationVisible;
	long notificationSnoozeDuration;
	String notificationId;
	int openEvent;
	int closeEvent;
	int secure;
	boolean alertable;
	boolean interruptible;
	boolean notificationsShown = true;
	MiniAppData extraData;
	private int lockScreenAvailability = 268435456;

	ZentaniaMiniApp() {
	}

	ZentaniaMiniApp(Context context, String packageName, int miniAppType) {
		this(context, context.getPackageManager().getLaunchIntentForPackage(packageName), miniAppType);
	}

	ZentaniaMiniApp(Context context, Class<?> activityClass, int miniAppType) {
		this(context, new Intent(context, activityClass), miniAppType);
	}

	ZentaniaMiniApp(Context context, Intent intent, int miniAppType) {
		this.miniAppType = miniAppType;
		this.contentIntent = intent;
		ComponentName component = intent.getComponent();
		this.packageName = component != null ? component.getPackageName() : context.getPackageName();
		this.activityClassName = component != null ? component.getClassName() : null;
	}

	ZentaniaMiniApp(ZentaniaMiniApp toMerge) {
		// take over every field of the given mini app
		for (Field field : ZentaniaMiniApp.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) continue;
			try {
				field.set(this, field.get(toMerge));
			} catch (IllegalAccessException e) {
				throw new ZentaniaException("Error copying mini app", e);
			}
		}
	}

	int getLockScreenAvailability() {
		return lockScreenAvailability;
	}

	void setLockScreenAvailability(int availability) {
		lockScreenAvailability = availability;
	}
}
