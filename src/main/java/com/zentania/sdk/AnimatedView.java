/*
 * Holds a widget's position, alpha and scale, each driven by a Tween stored under its Property id,
 * and reports changes to an AnimationListener. Gesture events reach the handle methods through the
 * GestureHandler. Those methods post listener callbacks onto the shared TokenHandler queue, and
 * each callback checks detached again when it runs. updateAnimations(true) steps the started
 * tweens and copies their values into the fields through setProperty; draw then clears the changed
 * flag. The inner Notifier remembers the last reported values and posts a callback only when they
 * differ.
 */
package com.zentania.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Hashtable;

/**
 * Base class for a widget whose position, alpha and scale can be animated.
 * <p/>
 */
abstract class AnimatedView {

	protected int posX;
	protected int posY;
	protected final Context context;
	protected int alpha;
	protected int offsetX;
	protected int offsetY;
	protected float scaleY;
	protected float scaleX;
	/**
	 * Gates advanceAnimations; it is cleared by handleRelease once no tween is started and set
	 * again on the next press.
	 */
	protected boolean hasAnimations;
	/**
	 * Set by setters and setAreaSize, returned by updateAnimations, and cleared only by draw, so
	 * it reads "a redraw is due".
	 */
	protected boolean changed;
	/**
	 * Makes the next updateAnimations call onUpdate exactly once, then it is cleared.
	 */
	protected boolean needsUpdate;
	protected boolean visible;
	protected long startTime;
	protected long lastTime;
	protected Interpolator interpolator;
	protected TokenHandler queue;
	/**
	 * Read by posted runnables when they run, so callbacks queued before detaching are skipped
	 * afterwards.
	 */
	protected boolean detached;
	protected AnimationListener listener;
	/**
	 * Starts at 1 rather than 0, so the first setAreaSize(0, 0) still counts as a size change.
	 */
	protected int areaWidth = 1;
	protected int areaHeight = 1;

	protected Hashtable<Integer, Tween> animations;

	protected boolean noAnimations;

	protected Notifier notifier;
	protected GestureHandler dispatcher;

	/**
	 * Token that handleMove and handleRelease both pass to clearAndPost, so their idle and reset
	 * posts share one token.
	 */
	private Object lock = new Object();

	AnimatedView(final Context context, TokenHandler queue) {
		this.context = context;

		this.alpha = 255;
		this.scaleY = 1f;
		this.scaleX = 1f;
		this.hasAnimations = true;
		this.changed = true;
		this.needsUpdate = true;
		this.visible = true;
		this.noAnimations = false;
		this.startTime = System.currentTimeMillis();
		this.lastTime = startTime;
		this.interpolator = new DecelerateInterpolator(1.f);
		this.queue = queue;

		// The Notifier and the gesture dispatcher are built before the tweens, because every Tween
		// takes the dispatcher.
		this.notifier = new Notifier(this.queue);
		this.dispatcher = new GestureHandler(this.queue) {

			@Override
			protected void onPress(float x, float y, int property) {
				handlePress(property, x, y);
			}

			@Override
			protected void onMove(float x, float y, int property) {
				handleMove(property, x, y);
			}

			@Override
			protected void onRelease(float x, float y, int property) {
				handleRelease(property, x, y);
			}

			@Override
			protected void onCancel(float x, float y, int property) {
				handleCancel(property, x, y);
			}
		};
		this.animations = new Hashtable<Integer, Tween>();
		// Each tween is seeded from its field, so it starts from posX 0, posY 0, alpha 255 and
		// scale 1.
		this.animations.put(Property.X, new Tween(interpolator, Property.X, dispatcher).setCurrentValue(posX));
		this.animations.put(Property.Y, new Tween(interpolator, Property.Y, dispatcher).setCurrentValue(posY));
		this.animations.put(Property.ALPHA, new Tween(interpolator, Property.ALPHA, dispatcher).setCurrentValue(alpha));
		this.animations.put(Property.SCALE_X, new Tween(interpolator, Property.SCALE_X, dispatcher).setCurrentValue(scaleX));
		this.animations.put(Property.SCALE_Y, new Tween(interpolator, Property.SCALE_Y, dispatcher).setCurrentValue(scaleY));

	}

	private synchronized void handlePress(final int property, final float x, final float y) {
		log("<24>" + getPropertyName(property) + "<25>" + x + "<26>" + y + "<27>");
		// A new touch turns animation stepping back on, which handleRelease may have turned off.
		noAnimations = false;
		hasAnimations = true;
	}

	private synchronized void handleMove(final int property, final float x, final float y) {
		log("<28>" + getPropertyName(property) + "<25>" + x + "<26>" + y + "<27>");
		// Once the view is detached, move events post nothing.
		if (!detached) {
			if ((property == Property.X) || (property == Property.Y)) {
				// For drags along X or Y, onIdle is posted through clearAndPost under the shared
				// token, while onDrag is posted plainly for every move.
				queue.clearAndPost(new Runnable() {
					@Override
					public void run() {
						if (!detached) {
							updateAnimations(false);
							if (listener != null) listener.onIdle(AnimatedView.this);
						} else {
							log("<29>");
						}
					}
				}, lock);
			}
			queue.post(new Runnable() {
				@Override
				public void run() {
					if (!detached) {
						updateAnimations(false);
						if (listener != null) listener.onDrag(AnimatedView.this, x, y, property);
					} else {
						log("<30>");
					}
				}
			});
		}
	}

	private synchronized void handleRelease(final int property, final float x, final float y) {
		log("<31>" + getPropertyName(property) + "<25>" + x + "<26>" + y + "<27>");
		noAnimations = true;
		// noAnimations stays true only if no tween is started; for example, a running alpha fade
		// makes it false and keeps hasAnimations true.
		for (Tween tween : animations.values()) {
			noAnimations &= !tween.started;
		}
		hasAnimations = !noAnimations;
		if (!detached) {
			// The reset callback is posted only for a position axis with no position tween
			// running; it checks this again when it runs, because a tween may start between
			// posting and running.
			if (((property == Property.X) || (property == Property.Y)) && !isAnimatingPosition()) {
				queue.clearAndPost(new Runnable() {
					@Override
					public void run() {
						if (!detached && !isAnimatingPosition()) {
							updateAnimations(false);
							if (listener != null) listener.onReset(AnimatedView.this);
						} else if (detached)
							log("<32>");
					}
				}, lock);
				// And tell about the position changes (check again if we are there)
				notifier.notifyPositionChanged();
			}
			queue.post(new Runnable() {
				@Override
				public void run() {
					if (!detached) {
						updateAnimations(false);
						if (listener != null) listener.onDragEnd(AnimatedView.this, x, y, property);
					} else {
						log("<33>");
					}
				}
			});
			// notify the end
			notifyEnd();
		}
	}

	private synchronized void handleCancel(final int property, final float x, final float y) {
		log("<34>" + getPropertyName(property) + "<25>" + x + "<26>" + y + "<27>");
		if (!detached) {
			if (((property == Property.X) || (property == Property.Y)) && !isAnimatingPosition()) {
				// retrigger release to perform the cleanup
				handleRelease(property, x, y);
			}
			// notify the end
			notifyEnd();
		}
	}

	/**
	 * Not synchronized itself; it is called only from the synchronized handlers. It posts
	 * onStopped only when no tween is started, both at posting time and when the runnable runs.
	 */
	private void notifyEnd() {
		if (!isAnimating()) {
			queue.clearAndPost(new Runnable() {
				@Override
				public void run() {
					if (!detached && !isAnimating()) {
						updateAnimations(false);
						if (listener != null) listener.onStopped(AnimatedView.this);
					} else {
						log("<35>");
					}
				}
			});
		}
	}

	synchronized boolean isAnimatingPosition() {
		return animations.get(Property.X).started || animations.get(Property.Y).started;
	}

	synchronized boolean isAnimatingY() {
		return animations.get(Property.Y).started;
	}

	synchronized boolean isAnimatingX() {
		return animations.get(Property.X).started;
	}

	/**
	 * True if any of the five tweens is started, including alpha and scale.
	 */
	synchronized boolean isAnimating() {
		for (Tween tween : animations.values()) {
			if (tween.started) return true;
		}
		return false;
	}

	synchronized void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets both flags whatever property is passed, so the next updateAnimations runs onUpdate.
	 */
	protected synchronized void markChanged(int property) {
		this.changed = true;
		this.needsUpdate = true;
	}

	synchronized void setAlpha(int alpha) {
		// Resetting the tween and seeding it with the new value keeps the tween and the field in
		// step before the field is written.
		animations.get(Property.ALPHA).reset().setCurrentValue(alpha);
		this.alpha = alpha;
		this.markChanged(Property.ALPHA);
	}

	synchronized void setPosX(int posX) {
		animations.get(Property.X).reset().setCurrentValue(posX);
		this.posX = posX;
		this.markChanged(Property.X);
		// Position setters also tell the Notifier, which posts only if the position differs from
		// the last one it reported.
		notifier.notifyPositionChanged();
	}

	synchronized void setPosY(int posY) {
		animations.get(Property.Y).reset().setCurrentValue(posY);
		this.posY = posY;
		this.markChanged(Property.Y);
		notifier.notifyPositionChanged();
	}

	synchronized void setPosition(int x, int y) {
		animations.get(Property.X).reset().setCurrentValue(x);
		animations.get(Property.Y).reset().setCurrentValue(y);
		this.posY = y;
		this.posX = x;
		this.markChanged(Property.X);
		this.markChanged(Property.Y);
		notifier.notifyPositionChanged();
	}

	/**
	 * Locks each tween as well as this view. An ended tween only gets a new end value, while any
	 * other tween jumps straight to the target through setPosX or setPosY.
	 */
	synchronized void setPositionAnimated(int x, int y) {
		Tween tween = animations.get(Property.X);
		synchronized (tween) {
			if (tween.isEnded()) {
				tween.setEndValue(x);
			} else {
				setPosX(x);
			}
		}
		tween = animations.get(Property.Y);
		synchronized (tween) {
			if (tween.isEnded()) {
				tween.setEndValue(y);
			} else {
				setPosY(y);
			}
		}
		this.markChanged(Property.X);
		this.markChanged(Property.Y);
		notifier.notifyPositionChanged();
	}

	/**
	 * With no position tween running this jumps straight to (x, y); otherwise it retargets the
	 * running tweens and lets them finish the move.
	 */
	synchronized void setPositionTarget(int x, int y) {
		if (!isAnimatingPosition()) {
			this.setPosition(x, y);
		} else {
			animations.get(Property.X).setEndValue(x);
			animations.get(Property.Y).setEndValue(y);
			this.markChanged(Property.X);
			this.markChanged(Property.Y);
			notifier.notifyPositionChanged();
		}
	}

	synchronized void cancelPositionAnimations() {
		animations.get(Property.X).reset();
		animations.get(Property.Y).reset();
	}

	synchronized void setScaleX(float scaleX) {
		animations.get(Property.SCALE_X).reset().setCurrentValue(scaleX);
		this.scaleX = scaleX;
		this.markChanged(Property.SCALE_X);
	}

	synchronized void setScaleY(float scaleY) {
		animations.get(Property.SCALE_Y).reset().setCurrentValue(scaleY);
		this.scaleY = scaleY;
		this.markChanged(Property.SCALE_Y);
	}

	final synchronized void setVisibility(int visibility) {
		log("<36>" + visibility + "<2>");
		boolean visible = (visibility == View.VISIBLE);
		if (this.visible != visible) {
			this.visible = visible;
			this.changed = true;
		}
		notifier.notifyVisibilityChanged();
	}

	final synchronized void setOffset(int offsetX, int offsetY) {
		log("<37>" + offsetX + "<38>" + offsetY + "<2>");
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		notifier.notifyOffsetChanged();
	}

	synchronized int getAlpha() {
		return alpha;
	}

	synchronized int getPosX() {
		return posX;
	}

	synchronized int getPosY() {
		return posY;
	}

	synchronized int getPosXOrAnimated(boolean usePending) {
		Tween tween = animations.get(Property.X);
		synchronized (tween) {
			// Returns the tween's end value while it runs, or if it has ended and usePending is
			// set. For example, a tween from 50 toward 200 gives 200 rather than the current posX.
			if ((usePending && tween.isEnded()) || (tween.started)) {
				return (int) tween.endValue;
			}
		}
		return posX;
	}

	synchronized int getPosYOrAnimated(boolean usePending) {
		Tween tween = animations.get(Property.Y);
		synchronized (tween) {
			if ((usePending && tween.isEnded()) || (tween.started)) {
				return (int) tween.endValue;
			}
		}
		return posY;
	}

	synchronized int getOffsetX() {
		return offsetX;
	}

	synchronized int getOffsetY() {
		return offsetY;
	}

	synchronized int getVisibility() {
		return this.visible ? View.VISIBLE : View.INVISIBLE;
	}

	synchronized void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * Tweens are stepped only when isAnimationRequest is true and stepping is on; with false this
	 * just flushes a pending onUpdate. The result stays true until draw clears changed.
	 */
	protected final synchronized boolean updateAnimations(boolean isAnimationRequest) {
		if (hasAnimations && isAnimationRequest) {
			changed |= advanceAnimations();
			needsUpdate |= needsExtraUpdate();
		}
		if (needsUpdate) {
			onUpdate();
			needsUpdate = false;
		}
		return changed;
	}

	protected synchronized void onUpdate() {}

	/**
	 * Subclasses can override this to force onUpdate on an animation step even when no flag asks
	 * for it.
	 */
	protected boolean needsExtraUpdate() {
		return false;
	}

	protected synchronized boolean advanceAnimations() {
		boolean result = false;
		if (hasAnimations) {
			// result is ORed across tweens, so once one tween reports an update, every later
			// started tween also has its current value copied into its field.
			for (Integer property : animations.keySet()) {
				Tween tween = animations.get(property);
				if (tween.started) {
					result |= tween.update();
					if (result) {
						setProperty(property, tween.currentValue);
					}
				}
			}
		}

		return result;
	}

	protected final synchronized void draw(Canvas canvas) {
		if (visible) {
			// save and restore stop canvas changes made by onDraw from leaking. changed is cleared
			// even when the view is invisible.
			canvas.save();
			onDraw(canvas);
			canvas.restore();
		}
		changed = false;
	}

	void onDraw(Canvas canvas) {}

	synchronized void setAreaSize(int width, int height) {
		if ((areaWidth != width) || (areaHeight != height)) {
			areaWidth = width;
			areaHeight = height;
			// needsUpdate is set only when the size really changes, but changed is set on every
			// call.
			needsUpdate = true;
		}
		this.changed = true;
	}

	synchronized void animateTo(int alpha, int millis) {
		animateAlpha(alpha, millis, null);
	}

	synchronized void animateAlpha(float targetAlpha, int millis, AnimationCallback callback) {
		// Starts the fade from the current alpha field, so a running fade is replaced from
		// wherever it stands now.
		animateAlphaWith(alpha, targetAlpha, millis, callback);
	}

	synchronized void animateAlphaBetween(float startAlpha, float endAlpha, int millis) {
		animateAlphaWith(startAlpha, endAlpha, millis, null);
	}

	synchronized void animateAlphaWith(float startAlpha, float endAlpha, int millis, AnimationCallback callback) {

		// The tween is reset first so no earlier values remain, then given start and end values
		// and paused before startWithCallback runs it for millis.
		animations.get(Property.ALPHA)
		          .reset()
		          .setStartValue(startAlpha)
		          .setEndValue(endAlpha)
		          .pause()
		          .startWithCallback(millis, callback);
	}

	synchronized void animateAlphaLoop(final int startAlpha, final int endAlpha, final int fadeMillis, int delayMillis, final AnimationCallback callback) {
		// After delayMillis the wrapper callback resets the alpha tween and runs one fade from
		// startAlpha to endAlpha, passing callback to that fade.
		animations.get(Property.ALPHA)
		          .pause()
		          .restartAfter(delayMillis, new AnimationCallback(queue) {
			          protected void onFinished(boolean completed) {
				          animations.get(Property.ALPHA)
				                    .reset()
				                    .setStartValue(startAlpha)
				                    .setEndValue(endAlpha)
				                    .startWithCallback(fadeMillis, callback);
			          }
		          });

	}

	synchronized void stopAnimations() {
		for (Tween tween : animations.values()) {
			tween.cancel();
		}
	}

	synchronized void stopPositionAnimations() {
		animations.get(Property.X).cancel();
		animations.get(Property.Y).cancel();
	}

	/**
	 * Runnables already queued read this flag when they run, not when they were posted.
	 */
	synchronized void setDetached(boolean detached) {
		this.detached = detached;
	}

	protected synchronized int getTargetX() {
		return (int) animations.get(Property.X).endValue;
	}

	protected synchronized int getTargetY() {
		return (int) animations.get(Property.Y).endValue;
	}

	protected synchronized int getTargetAlpha() {
		return (int) animations.get(Property.ALPHA).endValue;
	}

	protected synchronized int getStartX() {
		return (int) animations.get(Property.X).startValue;
	}

	protected synchronized int getStartY() {
		return (int) animations.get(Property.Y).startValue;
	}

	protected synchronized int getStartAlpha() {
		return (int) animations.get(Property.ALPHA).startValue;
	}

	/**
	 * X, Y and alpha are cut to int, so 12.8 becomes 12; scale keeps the float. Unknown ids are
	 * ignored.
	 */
	protected synchronized void setProperty(int property, float value) {
		switch (property) {
			case Property.X:
				posX = (int) value;
				break;
			case Property.Y:
				posY = (int) value;
				break;
			case Property.ALPHA:
				alpha = (int) value;
				break;
			case Property.SCALE_X:
				scaleX = value;
				break;
			case Property.SCALE_Y:
				scaleY = value;
				break;
		}
	}

	protected String getPropertyName(int property) {
		String str;
		switch (property) {
			case Property.X:
				str = "X";
				break;
			case Property.Y:
				str = "Y";
				break;
			case Property.SCALE_X:
				str = "Scale X";
				break;
			case Property.SCALE_Y:
				str = "Scale Y";
				break;
			case Property.ALPHA:
				str = "Alpha";
				break;
			default:
				// Any id outside the five properties, NONE included, logs as "NA".
				str = "NA";
				break;
		}
		return str;
	}

	synchronized void release() {
		// Clearing the listener makes posted runnables that null-check it skip their callbacks;
		// the queue is also emptied of pending posts.
		this.listener = null;
		this.queue.removeAllPostsFromQueue();
	}

	void log(final String message) {
		ZentaniaUtils.d("<39>", message);
	}

	/**
	 * Callbacks are called from runnables that run on the TokenHandler queue, not from within the
	 * setters.
	 */
	interface AnimationListener {
		void onEvent(AnimatedView animatedView, String eventName, int eventId);

		void onPositionChanged(AnimatedView animatedView, int x, int y);

		void onPositionSettled(AnimatedView animatedView, int x, int y);

		void onVisibilityChanged(AnimatedView animatedView, boolean visible);

		void onStopped(AnimatedView animatedView);

		void onIdle(AnimatedView animatedView);

		void onDrag(AnimatedView animatedView, float x, float y, int property);

		void onDragEnd(AnimatedView animatedView, float x, float y, int property);

		void onReset(AnimatedView animatedView);
	}

	/**
	 * Integer keys for the animations map and the property passed with gestures. NONE has no tween
	 * in the map.
	 */
	class Property {
		public static final int NONE = 0;
		public static final int X = 1;
		public static final int Y = 2;
		public static final int SCALE_X = 3;
		public static final int SCALE_Y = 4;
		public static final int ALPHA = 5;
	}

	class Notifier {

		/**
		 * Every last value starts at this sentinel, so the first notice always posts. For
		 * visibility this holds because getVisibility returns only VISIBLE or INVISIBLE.
		 */
		private static final int UNSET_VALUE = Integer.MIN_VALUE;
		private float lastX = UNSET_VALUE;
		private float lastY = UNSET_VALUE;
		private int lastOffsetX = UNSET_VALUE;
		private int lastOffsetY = UNSET_VALUE;
		private int lastVisibility = UNSET_VALUE;
		private TokenHandler queue;

		Notifier(TokenHandler queue) {
			this.queue = queue;
		}

		void notifyOffsetChanged() {
			// Without a listener it returns before storing the last values, so the first call
			// after a listener is set still sees a change.
			if (listener == null) return;
			// Offsets are copied into finals so the posted callback reports the values from this
			// call, not from when it runs.
			final int offsetX = AnimatedView.this.offsetX;
			final int offsetY = AnimatedView.this.offsetY;
			if ((lastOffsetX != offsetX) || (lastOffsetY != offsetY)) {
				this.lastOffsetX = offsetX;
				this.lastOffsetY = offsetY;
				queue.clearAndPost(new Runnable() {
					@Override
					public void run() {
						updateAnimations(false);
						listener.onPositionSettled(AnimatedView.this, offsetX, offsetY);
					}
				});
			}
		}

		void notifyVisibilityChanged() {
			if (listener == null) return;
			// Visibility is compared as the View constant; the callback gets it back as a boolean.
			final int visibility = getVisibility();
			if ((lastVisibility != visibility)) {
				this.lastVisibility = visibility;
				queue.clearAndPost(new Runnable() {
					@Override
					public void run() {
						listener.onVisibilityChanged(AnimatedView.this, visibility == View.VISIBLE);
					}
				});
			} else {
				log("<40>" + getClass().getSimpleName() + "<41>" + getVisibility());
			}
		}

		void notifyPositionChanged() {
			// Nothing is reported while a position tween runs; handleRelease and the setters call
			// this again later. For example, lastX 10 with posX still 10 and an unchanged Y posts
			// nothing.
			if (listener == null || detached || isAnimatingPosition()) return;
			final float x = AnimatedView.this.posX;
			final float y = AnimatedView.this.posY;
			if ((lastX != x) || (lastY != y)) {
				log(getClass().getSimpleName() + "<42>" + lastX + "<38>" + lastY + "<43>" + x + "<38>" + y + "<2>");
				this.lastX = x;
				this.lastY = y;
				queue.clearAndPost(new Runnable() {
					@Override
					public void run() {
						updateAnimations(false);
						if (!detached && !isAnimatingPosition()) {
							listener.onPositionChanged(AnimatedView.this, (int) x, (int) y);
						} else if (detached)
							log("<44>");
					}
				});
			}
		}
	}

}
