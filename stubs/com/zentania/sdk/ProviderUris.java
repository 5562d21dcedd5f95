// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.net.Uri;
import android.provider.Settings;

/** Content provider uris the SDK reads. */
class ProviderUris {

	/** The stock browser's history. */
	static final Uri HISTORY_URI = Uri.parse("content://com.android.browser/history");

	/** The system settings. */
	static final Uri SETTINGS_URI = Settings.System.CONTENT_URI;
}
