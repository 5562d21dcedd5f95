// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Base of a view that draws a set of {@link AnimatedView}s.
 */
abstract class BaseAnimatedView {

	/** Told when the drawing surface becomes ready or goes away. */
	interface AnimationHost {
		void onSurfaceReadyChanged(boolean ready);
	}

	final ArrayList<AnimatedView> animatedViews = new ArrayList<AnimatedView>();
	AnimatedView[] animatedViewArray = new AnimatedView[0];
	Context context;
	final TokenHandler handler = new TokenHandler();
	AnimationHost surfaceListener;
	View view;

	BaseAnimatedView(Context context, AnimationHost host) {
		this.context = context;
		this.surfaceListener = host;
	}

	void attachView(View view) {
		this.view = view;
	}

	// Marks every animated view changed, so the next frame draws it again
	void requestRender() {
		for (AnimatedView animatedView : animatedViewArray) {
			animatedView.setChanged(true);
		}
	}

	// Gives the animated views the size of the area they move in
	void setSize(int width, int height) {
		for (AnimatedView animatedView : animatedViewArray) {
			animatedView.setAreaSize(width, height);
		}
	}

	public void destroy() {
		ZentaniaUtils.removeViewFromParent(view);
		handler.finish();
	}

	abstract void log(String message);
}
