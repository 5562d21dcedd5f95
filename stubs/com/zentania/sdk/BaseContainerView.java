// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/** Base of the SDK's full screen panels. */
class BaseContainerView extends FrameLayout {

	BaseContainerView(Context context) {
		super(context);
	}
}
