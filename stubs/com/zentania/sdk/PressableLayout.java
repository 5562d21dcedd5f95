// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout that can hold a view and draws with its own alpha.
 */
class PressableLayout extends FrameLayout {

	PressableLayout(Context context) {
		super(context);
	}

	PressableLayout(View v, Context context) {
		super(context);
		addView(v);
	}

	// The view's alpha as 0 to 255
	int getViewAlpha() {
		return Math.round(getAlpha() * 255);
	}
}
