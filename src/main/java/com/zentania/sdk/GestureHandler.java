/*
 * Turns press, move, release and cancel events into runnables posted on a TokenHandler, so the
 * subclass's callbacks run from the queue instead of from the caller. Each post keeps the
 * coordinates and property id given at call time.
 */
package com.zentania.sdk;

abstract class GestureHandler {
	
	private TokenHandler handler;

	GestureHandler(TokenHandler messageQueue) {
		this.handler = messageQueue;
	}
	
	/**
	 * The values are captured as finals, so the later onPress call sees the coordinates from the
	 * moment of posting.
	 */
	void postPress(final float x, final float y, final int property) {
		handler.post(new Runnable() {			
			public void run() {
				onPress(x, y, property);
			}
		});
	}
	
	void postMove(final float x, final float y, final int property) {
		handler.post(new Runnable() {
			public void run() {
				onMove(x, y, property);				
			}
		});
	}
	
	void postRelease(final float x, final float y, final int property) {
		handler.post(new Runnable() {
			public void run() {
				onRelease(x, y, property);				
			}
		});
	}
	
	void postCancel(final float x, final float y, final int property) {
		handler.post(new Runnable() {
			public void run() {
				onCancel(x, y, property);				
			}
		});
	}

	protected abstract void onPress(float x, float y, int property);
	protected abstract void onMove(float x, float y, int property);
	protected abstract void onRelease(float x, float y, int property);
	protected abstract void onCancel(float x, float y, int property);

}
