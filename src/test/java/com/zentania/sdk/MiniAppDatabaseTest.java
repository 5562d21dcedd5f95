package com.zentania.sdk;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The bubble SDK's mini app database: what is saved reads back, and a query is not cut off by another call. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppDatabaseTest {

	/** an empty vibrate pattern and url filters holding commas read back as saved. */
	@Test
	public void savedMiniAppReadsBackAsSaved() {
		MiniAppDatabase db = new MiniAppDatabase(RuntimeEnvironment.getApplication());
		NotificationItem item = new NotificationItem();
		item.app.appId = 1;
		item.app.miniAppType = 2;
		item.app.contentIntent = new Intent();
		item.app.vibratePattern = new long[0];
		item.app.extraData = new ZentaniaRegexFilterList();
		item.app.extraData.type = 3;
		item.app.extraData.filters = new ArrayList<String>(Arrays.asList("*.{com,org}", "a\\,b"));
		db.saveMiniApp(item);
		NotificationItem read = db.getMiniApp(1);
		assertEquals(0, read.app.vibratePattern.length);
		assertEquals(item.app.extraData.filters, read.app.extraData.filters);
	}

	/** another call that closes the database while getMiniApp has fetched it waits for the query. */
	@Test
	public void getMiniAppQueriesBeforeAnotherCallClosesTheDatabase() {
		MiniAppDatabase db = new MiniAppDatabase(RuntimeEnvironment.getApplication()) {
			@Override
			public SQLiteDatabase getReadableDatabase() {
				SQLiteDatabase readable = super.getReadableDatabase();
				Thread other = new Thread(this::deleteAllMiniApps);
				other.start();
				try {
					other.join(500);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				return readable;
			}
		};
		assertNull(db.getMiniApp(1));
	}
}
