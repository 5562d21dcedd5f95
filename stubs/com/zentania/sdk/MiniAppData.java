// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import java.util.ArrayList;

/**
 * A mini app's filter list: its type (1 white list, 2 black list, 3 browser url white list,
 * 4 browser url black list) and its entries.
 */
class MiniAppData {

	/** The browsers whose urls the browser filters are checked against. */
	static final String[] sources = {
			"com.android.browser",
			"com.android.chrome",
			"com.google.android.browser",
			"com.sec.android.app.sbrowser"
	};

	int type;
	ArrayList<String> filters = new ArrayList<String>();
}
