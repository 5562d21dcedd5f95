package com.lanlalin.coolsymbols.main;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.lanlalin.coolsymbols.ListStyle;
import com.lanlalin.coolsymbols.MyNotification;
import com.lanlalin.coolsymbols.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab saves a change and shows it again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** the choices are saved and checked again in a fresh MainActivity. */
	@Test
	public void changesAreSavedAndShownAgain() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("profile", Context.MODE_PRIVATE).edit()
				.putBoolean("firstStart", false).putBoolean("isDisplayTips", true).commit();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.old_notification).performClick();
		main.findViewById(R.id.list_style_red).performClick();
		main.findViewById(R.id.big_button).performClick();

		assertEquals("old", new MyNotification().readNotifictionStyle(context));
		assertEquals("red", new ListStyle().getListStyle(context));
		assertEquals("big", context.getSharedPreferences("profile", Context.MODE_PRIVATE).getString("buttonSize", null));

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.old_notification)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.list_style_red)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.big_button)).isChecked());
	}

	/** the service switched off stays off when the tab resumes and when the app opens again. */
	@Test
	public void serviceSwitchedOffStaysOff() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("profile", Context.MODE_PRIVATE).edit()
				.putBoolean("firstStart", false).putBoolean("isDisplayTips", true).commit();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, shadowOf(nm).size());
		main.get().findViewById(R.id.service).performClick();
		main.pause().resume();
		assertEquals(0, shadowOf(nm).size());

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0, shadowOf(nm).size());
		assertFalse(((ToggleButton) again.findViewById(R.id.service)).isChecked());
	}
}
