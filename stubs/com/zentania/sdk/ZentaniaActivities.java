// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

/** Base activities for host apps. */
public class ZentaniaActivities {

	public static class FragmentActivity extends android.support.v4.app.FragmentActivity {
	}
}
