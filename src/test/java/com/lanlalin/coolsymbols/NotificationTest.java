package com.lanlalin.coolsymbols;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlalin.coolsymbols.promo.PromoUtils;
import com.lanlalin.coolsymbols.select.Symbols;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	Application app = RuntimeEnvironment.getApplication();

	Notification posted() {
		// The main notification uses id 0; the new-emoticon one uses 100.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	String clicked(View view, int id) {
		view.findViewById(id).performClick();
		// Takes the next started activity off the queue, so each call checks one click.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	/** ongoing; its buttons open Symbols, SelectImage and SoloAdCount. */
	@Test
	public void buttonsOpenPickerStickersAndSoloAd() {
		new MyNotification().showNotification(app);
		Notification notification = posted();
		// Ongoing, so it cannot be swiped away.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(Notification.PRIORITY_DEFAULT, notification.priority);

		// Inflates the remote layout into real views so its buttons can be clicked.
		View view = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals(Symbols.class.getName(), clicked(view, R.id.selectCharacterSymbolsFromBar));
		assertEquals(SelectImage.class.getName(), clicked(view, R.id.selectImageSymbolsFromBar));
		assertEquals(SoloAdCount.class.getName(), clicked(view, R.id.downloadEmoticonFromBar));
	}

	/** old style: plain, opens Symbols; hidden icon: PRIORITY_MIN. */
	@Test
	public void oldStyleOpensPickerFromContentAndHiddenIconGetsMinPriority() {
		MyNotification myNotification = new MyNotification();
		myNotification.writeNotifictionStyle(app, "old");
		myNotification.writeNoDisplayNotificationIcon(app, true);
		myNotification.showNotification(app);

		Notification notification = posted();
		assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		// A hidden icon maps to PRIORITY_MIN.
		assertEquals(Notification.PRIORITY_MIN, notification.priority);
		assertEquals(Symbols.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** pro: the big view shows the recent symbols; a tap on one copies it and records it newest. */
	@Test
	public void proBigViewRecentSymbolTapCopiesIt() {
		// Only the pro version gets the big view.
		new PromoUtils(app).writePromo(true);
		DatabaseOperate db = new DatabaseOperate(app);
		db.insertRecent("★");
		db.insertRecent("♥");
		new MyNotification().showNotification(app);

		View big = posted().bigContentView.apply(app, new FrameLayout(app));
		// text_bar_01 holds the newest symbol.
		assertEquals("♥", ((TextView) big.findViewById(R.id.text_bar_01)).getText().toString());
		big.findViewById(R.id.text_bar_02).performClick();
		// The click is handled through the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("★", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// The tapped symbol moves to the front of the recent list.
		assertEquals("★||♥", db.readRecent());
	}
}
