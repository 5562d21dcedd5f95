// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.net.Uri;

/** The content provider uri the SDK reads. */
class ProviderUris {

	/** The stock browser's history. */
	static final Uri HISTORY_URI = Uri.parse("content://com.android.browser/history");
}
