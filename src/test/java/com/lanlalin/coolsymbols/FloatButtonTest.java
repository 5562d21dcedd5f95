package com.lanlalin.coolsymbols;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lanlalin.coolsymbols.select.Symbols;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating button. */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit creates a new instance for each test, so every test gets its own button.
	 */
	FloatButton floatButton = new FloatButton(app);
	Intent intent = new Intent(app, Symbols.class);

	List<View> windowViews() {
		// Runs the pending window changes before reading the views.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}

	/** one button however often created; a tap opens Symbols and takes it off. */
	@Test
	public void createShowsOneButtonWhoseTapOpensPickerAndLeaves() {
		floatButton.create(intent);
		// A second create must not add a second view.
		floatButton.create(intent);
		List<View> views = windowViews();
		assertEquals(1, views.size());
		assertTrue(views.get(0) instanceof MyFloatView);

		View view = views.get(0);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Up at the same point as down counts as a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));

		assertEquals(Symbols.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The tap also takes the button off the screen.
		assertTrue(windowViews().isEmpty());
	}

	/** a drag that keeps its offset on one axis moves the button and saves its place, and opens nothing. */
	@Test
	public void dragSavesPositionAndOpensNothing() {
		floatButton.create(intent);
		View view = windowViews().get(0);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A 50 px move in y with x unchanged is treated as a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 60, 0));

		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, windowViews().size());
		// 13 is the positionY FloatButton stores for this drag.
		assertEquals(13f, app.getSharedPreferences("position", Context.MODE_PRIVATE).getFloat("positionY", 0), 0);
		floatButton.remove();
	}

	/** remove takes it off; "don't display" stops create. */
	@Test
	public void removeTakesItOffAndDontDisplayShowsNothing() {
		floatButton.create(intent);
		floatButton.remove();
		assertTrue(windowViews().isEmpty());

		// true means "don't display".
		floatButton.writeSetting(true);
		floatButton.create(intent);
		assertTrue(windowViews().isEmpty());
	}
}
