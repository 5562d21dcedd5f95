package com.lanlalin.coolsymbols;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The receivers. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	Application app = RuntimeEnvironment.getApplication();

	Notification broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Lets the receiver run before the notification is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when no main notification was posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	/** boot shows the notification only with start-at-boot on. */
	@Test
	public void bootShowsNotificationOnlyWhenStartAtBootIsOn() {
		new StartInBoot(app).writeStartInBootState(false);
		assertNull(broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)));
		new StartInBoot(app).writeStartInBootState(true);
		assertNotNull(broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)));
	}

	/** only Solo Launcher's install posts it (Robolectric drops the manifest's package scheme). */
	@Test
	public void soloInstallRefreshesNotification() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver() instanceof SoloInstallReceiver) {
				// Without the "package" scheme the filter would not match package: URIs.
				wrapper.getIntentFilter().addDataScheme("package");
			}
		}
		// Installing any other package posts nothing.
		assertNull(broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"))));
		assertNotNull(broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + SoloUtils.SOLO_LAUNCHER_PACKAGE))));
	}

	/** SoloAdCount counts the click; its dialog opens the store. */
	@Test
	public void soloAdCountsClickAndShowsStoreDialog() {
		SoloAdCount activity = Robolectric.buildActivity(SoloAdCount.class).setup().get();
		// Opening the activity counts one click.
		assertEquals(1, new SoloUtils().clickTimes(app));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.solo_download_ok).performClick();
		// Further parameters may follow the package id.
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
				.startsWith("market://details?id=" + SoloUtils.SOLO_LAUNCHER_PACKAGE));
	}
}
