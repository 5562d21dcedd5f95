// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the settings layout of the host app (layout "tlp_settings") and finds its views by id name.
 */
class ViewFinder extends FrameLayout {

	ViewFinder(Context context, ViewGroup parent) {
		super(context);
		int layout = context.getResources().getIdentifier("tlp_settings", "layout", context.getPackageName());
		addView(LayoutInflater.from(context).inflate(layout, parent, false));
	}

	View findViewByName(String name) {
		return findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
	}
}
