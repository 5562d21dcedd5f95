package com.zentania.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Browser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bubble SDK's app monitor: its url filter sessions and its polling. */
@RunWith(RobolectricTestRunner.class)
public class AppMonitorTest {

	Application app = RuntimeEnvironment.getApplication();
	AppMonitor monitor = new AppMonitor(app);

	void command(int command) {
		Bundle extras = new Bundle();
		extras.putInt("com.zentania.sdk.p42", command);
		extras.putLong("com.zentania.sdk.p1", 7);
		extras.putInt("com.zentania.sdk.p16", 3);
		extras.putStringArrayList("com.zentania.sdk.p17", new ArrayList<String>(Arrays.asList("*.example")));
		monitor.handleCommand(extras);
	}

	void topActivity(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** a url filter session added twice: a bookmark change with no top activity is borne, and removing it stops watching. */
	@Test
	public void urlFilterSessionAddedTwiceIsWatchedUntilRemoved() {
		command(601);
		command(601);
		app.getContentResolver().notifyChange(Browser.BOOKMARKS_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		command(602);
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Browser.BOOKMARKS_URI).isEmpty());
	}

	/** a poll that throws (a browser on top, its url unknown) is followed by the next poll. */
	@Test
	public void pollingGoesOnAfterAFailingPoll() {
		topActivity("com.android.chrome");
		command(601);
		shadowOf(Looper.getMainLooper()).idle();
		topActivity("com.example.other");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent stop = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.zentania.sdk.tcc2", stop.getStringExtra("com.zentania.sdk.p28"));
	}
}
