package com.lanlalin.coolsymbols;

import android.content.Context;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older all-in-one screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** shows the saved list colour, saves a new notification style. */
	@Test
	public void showsSavedListColourAndSavesNotificationStyle() {
		Context context = RuntimeEnvironment.getApplication();
		// firstStart false keeps Main from treating this as a first start.
		context.getSharedPreferences("profile", Context.MODE_PRIVATE).edit()
				.putBoolean("firstStart", false).putBoolean("isDisplayTips", true).commit();
		// "ListSyle" is the preferences file name as Main reads it and must be spelled the same.
		context.getSharedPreferences("ListSyle", Context.MODE_PRIVATE).edit().putString("color", "green").commit();

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(((RadioButton) main.findViewById(R.id.list_style_green)).isChecked());
		main.findViewById(R.id.old_notification).performClick();
		// The click saves the style at once.
		assertEquals("old", new MyNotification().readNotifictionStyle(context));
	}
}
