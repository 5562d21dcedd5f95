package com.lanlalin.coolsymbols;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The new-emoticon notification comes from the server (the top ad: select.SymbolsTest). */
@RunWith(RobolectricTestRunner.class)
public class ServerExtrasTest {

	@Rule
	public TestServer server = new TestServer();
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void newEmoticonVersionIsNotifiedOnce() throws Exception {
		// Version 2 is newer than anything stored, so a notification is due.
		server.answer("http://www.emoticon-host.example/json/new_emoticon_version.js", "{\"version\":2}");
		server.answer("http://www.emoticon-host.example/json/new_emoticon.js",
				"{\"icon\":\"http://www.emoticon-host.example/new.png\",\"link\":\"market://cats\"}");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		run(new NewEmoticonNotifiction(app));
		assertEquals("market://cats",
				shadowOf(shadowOf(manager).getNotification(100).contentIntent).getSavedIntent().getDataString());

		// Clears it, so a second post would be visible.
		manager.cancelAll();
		run(new NewEmoticonNotifiction(app));
		// The version is remembered, so the same version is not notified twice.
		assertNull(shadowOf(manager).getNotification(100));
	}

	/**
	 * Runs the thread to completion before the assertions.
	 */
	private static void run(Thread thread) throws InterruptedException {
		thread.start();
		thread.join();
	}
}
