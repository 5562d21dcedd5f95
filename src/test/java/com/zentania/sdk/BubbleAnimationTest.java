package com.zentania.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bubble SDK's tweens and the bubble that they move, on the test's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zentania.sdk")
public class BubbleAnimationTest {

	int calls;

	@Test
	public void tweenTiming() {
		Tween delayed = tween();
		delayed.setStartValue(0).setEndValue(100).startWithDelay(100, 100, null);
		assertEquals(100, valueAfter(delayed, 250), 0);

		Tween restored = tween().setRestoreOnCancel(true);
		restored.setStartValue(0).setEndValue(100).start(100);
		assertEquals(50, valueAfter(restored, 50), 0);
		restored.reset().start(100);
		assertEquals(75, valueAfter(restored, 50), 0);
	}

	@Test
	public void finishedTweenReportsItsEndOnce() {
		Tween tween = tween();
		tween.setEndValue(100).startWithCallback(100, counter());
		valueAfter(tween, 100);
		tween.update();
		tween.start(100);
		assertEquals(1, calls);
	}

	@Test
	public void bubbleGlidesFromItsPlaceWithoutListener() {
		BubbleView bubble = bubble();
		bubble.setAllowSnap(false);
		bubble.animateToX(50);
		frames(bubble, 1);
		assertTrue(bubble.getPosX() > 50);
		frames(bubble, 4);
		assertEquals(50, bubble.getPosX());
	}

	@Test
	public void dockedBubbleReportsItsEndOnce() {
		BubbleView bubble = bubble();
		bubble.dockToEdge(100, false, null);
		frames(bubble, 4);
		bubble.moveXThenSettle(0, counter());
		frames(bubble, 12);
		assertEquals(1, calls);

		bubble.dockToEdge(100, false, null);
		frames(bubble, 4);
		bubble.slideOffScreen(100, counter());
		frames(bubble, 12);
		assertEquals(2, calls);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void undecodableIconGivesPlainBackground() {
		BubbleView bubble = bubble();
		bubble.setIconImage(new byte[] {1, 2, 3}, Color.RED, false);
		Bitmap out = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		bubble.renderTo(new Canvas(out));
		assertEquals(Color.RED, out.getPixel(1, 1));
	}

	private Tween tween() {
		return new Tween(new LinearInterpolator(), 0, bubble().dispatcher);
	}

	private float valueAfter(Tween tween, int millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		tween.update();
		return tween.currentValue;
	}

	private BubbleView bubble() {
		BubbleView bubble = new BubbleView(RuntimeEnvironment.getApplication(), new TokenHandler());
		bubble.setRadius(25);
		bubble.setAreaSize(400, 800);
		bubble.setPosition(100, 400);
		return bubble;
	}

	// Each frame is 50 ms of animation, then the queue runs
	private void frames(AnimatedView view, int count) {
		for (int i = 0; i < count; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			view.updateAnimations(true);
			ShadowLooper.idleMainLooper();
		}
	}

	// Counts every report of an end, also a repeat that the callback itself would drop
	private AnimationCallback counter() {
		return new AnimationCallback(new TokenHandler()) {
			@Override
			synchronized void notifyFinished(boolean completed) {
				calls++;
			}

			@Override
			void onFinished(boolean completed) {}
		};
	}
}
