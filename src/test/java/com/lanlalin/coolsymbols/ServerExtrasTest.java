package com.lanlalin.coolsymbols;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the new-emoticon notification and the top-ad switch come from the server. */
@RunWith(RobolectricTestRunner.class)
public class ServerExtrasTest {

	@Rule
	public TestServer server = new TestServer();
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void newEmoticonVersionIsNotifiedOnce() throws Exception {
		server.answer("http://www.emoticon-host.example/json/new_emoticon_version.js", "{\"version\":2}");
		server.answer("http://www.emoticon-host.example/json/new_emoticon.js",
				"{\"icon\":\"http://www.emoticon-host.example/new.png\",\"link\":\"market://cats\"}");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		run(new NewEmoticonNotifiction(app));
		assertEquals("market://cats",
				shadowOf(shadowOf(manager).getNotification(100).contentIntent).getSavedIntent().getDataString());

		manager.cancelAll();
		run(new NewEmoticonNotifiction(app));
		assertNull(shadowOf(manager).getNotification(100));
	}

	@Test
	public void topAdSwitchReachesHandlerAndNewVersionIsCached() throws Exception {
		server.answer("http://ads.example/json/topAdSwitch.js", "{\"switch\":1,\"version\":3,\"link\":\"market://top\"}");
		server.answer("http://ads.example/images/topad.jpg", "image");
		Message[] got = new Message[1];
		run(new SelectSymbolsTopAd(new Handler(Looper.getMainLooper(), msg -> (got[0] = Message.obtain(msg)) != null), app));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got[0].arg1);
		assertEquals("market://top", got[0].getData().getString("link"));
		assertEquals(3, app.getSharedPreferences("profile", 0).getInt("TopAdVerion", 0));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "coolsymbols/topad.jpg").exists());
	}

	private static void run(Thread thread) throws InterruptedException {
		thread.start();
		thread.join();
	}
}
