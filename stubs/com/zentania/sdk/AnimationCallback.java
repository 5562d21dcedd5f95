// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

/**
 * Told once, on its queue, when an animation has finished.
 */
abstract class AnimationCallback {

	private final TokenHandler queue;
	private boolean notified;

	AnimationCallback(TokenHandler queue) {
		this.queue = queue;
	}

	// The animation ran to its end (true) or was cancelled (false)
	void onAnimationEnd(boolean completed) {
		notifyFinished(completed);
	}

	// The animation was dropped before it started
	void onAnimationSkipped() {
		notifyFinished(false);
	}

	synchronized void notifyFinished(final boolean completed) {
		if (notified) return;
		notified = true;
		queue.post(new Runnable() {
			public void run() {
				onFinished(completed);
			}
		});
	}

	abstract void onFinished(boolean completed);
}
