package com.zentania.sdk;

import android.view.animation.Interpolator;

/**
 * Class representing an animation
 * 
 */
class Tween {

	/**
	 * Start time of the animation
	 */
	protected long startTime;

	/**
	 * Starting value
	 */
	protected float startValue;

	/**
	 * End value
	 */
	protected float endValue;

	/**
	 * Current value
	 */
	protected float currentValue;

	/**
	 * Current interpolator
	 */
	protected Interpolator interpolator;

	/**
	 * The id of the ongoing animation
	 */
	protected int animId;

	/**
	 * Delta between endValue and startValue, cached to gain performance
	 */
	protected float delta;

	/**
	 * The listener of the transformations
	 */
	protected GestureHandler listener;

	/**
	 * If true the animation has started
	 */
	protected boolean started;

	/**
	 * If true the value has changed
	 */
	protected boolean changed;

	/**
	 * True if the tween is paused, false otherwise
	 */
	protected boolean paused;

	protected long endTime;

	protected int duration;

	protected long delay;

	private AnimationCallback callback;

	protected boolean startNotified;

	boolean restoreOnCancel = false;

	/**
	 * Creates a new tween
	 * 
	 * @param inter The interpolator
	 * @param type The type of the transaction
	 * @param dispatcher The animation listener of the transformations
	 */
	Tween(Interpolator inter, int type, GestureHandler dispatcher) {
		interpolator = inter;
		animId = type;
		listener = dispatcher;
		// The tween starts as changed so the first update reports a change.
		changed = true;
	}

	/**
	 * @param interpolator the interpolator to set
	 */
	protected synchronized Tween setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	/**
	 * Sets the tween state to paused
	 * 
	 * @return This tween
	 */
	protected synchronized Tween pause() {
		paused = true;
		return this;
	}

	/**
	 * @param startValue the startValue to set
	 */
	protected synchronized Tween setStartValue(float startValue) {
		this.startValue = startValue;
		/*
		 * Set also current value
		 */
		currentValue = startValue;
		updateDelta();
		return this;
	}

	/**
	 * @param endValue the endValue to set
	 */
	protected synchronized Tween setEndValue(float endValue) {
		this.endValue = endValue;
		updateDelta();
		return this;
	}

	/**
	 * Updates the delta between Start value and End Value
	 */
	private void updateDelta() {
		delta = (endValue - startValue);
	}

	/**
	 * Sets the current value
	 * 
	 * @param value The current increment
	 * @return This tween
	 */
	protected synchronized Tween setCurrentValue(float value) {
		// Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
		changed = Float.compare(currentValue, value) != 0;
		currentValue = value;
		return this;
	}

	synchronized Tween start(int millis) {
		return startWithDelay(millis, 0, null);
	}
	
	synchronized Tween startWithCallback(int millis, AnimationCallback call) {
		return startWithDelay(millis, 0, call);
	}

	/**
	 * Any running animation is cancelled first. Called at t=1000 with millis 300 and delayMs 100,
	 * this gives startTime 1100 and endTime 1400.
	 */
	synchronized Tween startWithDelay(int millis, int delayMs, AnimationCallback call) {
		/*
		 * Interrupt the current animation
		 */
		stopIfRunning();
		/*
		 * Set the flag
		 */
		started = true;
		/*
		 * Store the callback object
		 */
		callback = call;
		/*
		 * Store the state
		 */
		duration = millis;
		delay = delayMs;
		/*
		 * Set the start time
		 */
		startTime = System.currentTimeMillis() + delayMs;
		/*
		 * Set the end time, one duration value after the start time
		 */
		endTime = startTime + millis;
		/*
		 * Notify the listener of the start
		 */
		listener.postPress(startValue, endValue, animId);
		return this;
	}
	
	synchronized boolean isEnded() {
		// Returns true from the first update that posts the move until timing is reset, not only
		// once the tween has ended.
		return startNotified;
	}
	
	synchronized Tween restartAfter(int delayMs, AnimationCallback call) {
		// With duration 0, the first update after the delay jumps to endValue and finishes. With
		// restoreOnCancel set, reset first makes currentValue the new start.
		reset();
		startWithDelay(0, delayMs, call);
		return this;
	}
	
	private synchronized Tween finishCancel() {
		// This is reached at the natural end: the callback gets true and the listener a release,
		// while cancel gives false and a cancel post.
		boolean moveOrCancel = started;
		if (callback != null) {
			callback.onAnimationEnd(true);
			callback = null;
		}
		resetTiming();
		if (moveOrCancel) {
			listener.postRelease(startValue, endValue, animId);
		}
		return this;
	}

	/**
	 * Cancels the transaction
	 * 
	 * @return This tween
	 */
	synchronized Tween cancel() {
		// If the tween has not started, the callback never ran, so it is told the animation was
		// skipped.
		boolean moveOrCancel = started;
		if (callback != null) {
			/*
			 * There is a callback, notify depending on flag
			 */
			if (moveOrCancel) {
				callback.onAnimationEnd(false);
			} else {
				callback.onAnimationSkipped();
			}
			callback = null;
		}
		resetTiming();
		if (moveOrCancel) {
			listener.postCancel(startValue, endValue, animId);
		}
		return this;
	}
	
	private synchronized void resetTiming() {
		startTime = endTime = System.currentTimeMillis();
		/*
		 * Always stop the started flag!
		 */
		started = false;
		startNotified = false;
	}

	/**
	 * Cancels the running animation
	 */
	private synchronized void stopIfRunning() {
		// cancel already resets timing. The reset below covers the not-started case.
		if (started) {
			cancel();
		} else {
			/*
			 * If callback is not null it means it has not started - notify 
			 */
			if (callback != null) {
				callback.onAnimationSkipped();
				callback = null;
			}
		}
		resetTiming();
	}

	/**
	 * Stops the transaction and clears the paused state
	 * 
	 * @return This tween
	 */
	synchronized Tween reset() {
		stopIfRunning();
		paused = false;
		if (restoreOnCancel) {
			startValue = currentValue;
			updateDelta();
		}
		return this;
	}
	
	synchronized Tween setRestoreOnCancel(boolean restoreOnCancel) {
		this.restoreOnCancel = restoreOnCancel;
		return this;
	}

	/**
	 * Updated the current value
	 * 
	 * @return True if the value is changed from last update, false otherwise
	 */
	protected synchronized boolean update() {
		// This keeps a change made by the setters since the last update, even if the timed value
		// stays the same.
		boolean isChanged = changed;
		// A pause lasts only until the next update, which resumes it straight away.
		if (paused) {
			/*
			 * Resume the paused animation
			 */
			resume();
		}
		long currentTime = System.currentTimeMillis();
		/*
		 * Check if the animation can be started
		 */
		if (startTime <= currentTime) {
			/*
			 * Notify the listener once that the animation is running
			 */
			if (!startNotified) {
				startNotified = true;
				listener.postMove(startValue, endValue, animId);
			}
			/*
			 * Check it can be updated or not
			 */
			float newValue = 0;
			long elapsedTime = currentTime - startTime;
			// Duration 0 skips the division and goes straight to endValue.
			if (currentTime < endTime && duration > 0) {
				// For example, 150 ms elapsed of 300 gives 0.5. With start 10, end 30 and a linear
				// interpolator, the value is 20.
				float percentageChange = (float) elapsedTime / (float) duration;
				float delta = interpolator.getInterpolation(percentageChange) * this.delta;
				newValue = startValue + delta;
			} else {
				newValue = endValue;
				/*
				 * We can stop anyway at this point
				 */
				finishCancel();
			}
			// Float.compare makes a NaN to NaN step count as unchanged.
			isChanged |= Float.compare(currentValue, newValue) == 0 ? false : true;
			currentValue = newValue;
		}
		changed = false;
		return isChanged;
	}

	/**
	 * Resumes the paused animation and shifts the start and end times
	 */
	protected synchronized void resume() {
		long targetTime = System.currentTimeMillis();
		// startTime - delay is when the tween was started, so both times shift to rerun the full
		// delay and duration from now. Started at 1000 with delay 100 and duration 300 (1100 to
		// 1400), a resume at 1250 gives diff 250 and times 1350 to 1650.
		long diff = targetTime - (startTime - delay);
		startTime += diff;
		endTime += diff;
		paused = false;
	}

	void log(String message) {
		ZentaniaUtils.d("<45>", message);
	}
}
