package com.lanlalin.coolsymbols;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlalin.coolsymbols.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does (its launcher activity) and prints the texts its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs posted work first, so the screen is complete when printed.
		shadowOf(activity.getMainLooper()).idle();
		print(activity.getWindow().getDecorView());
	}

	private void print(View view) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are not printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			// Prints depth-first, in child order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
