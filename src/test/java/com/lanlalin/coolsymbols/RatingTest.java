package com.lanlalin.coolsymbols;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The picker asks for a rating on every 30th open until "Yes" was chosen. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

	@Test
	public void asksOnThe30thStartOnlyAndNotAgainAfterYes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences sp = activity.getSharedPreferences("rating", 0);
		// Each call raises the count, so 28 gives 29 with no dialog and the next call reaches 30
		// and asks.
		sp.edit().putInt("times", 28).commit();
		Rating rating = new Rating(activity);
		rating.ratingAlert();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		rating.ratingAlert();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// "Yes" opens the store page of this app.
		assertEquals("http://play.google.com/store/apps/details?id=com.lanlalin.coolsymbols",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// The next call would reach the 60th open, a multiple of 30.
		sp.edit().putInt("times", 59).commit();
		rating.ratingAlert();
		// No new dialog after "Yes".
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
