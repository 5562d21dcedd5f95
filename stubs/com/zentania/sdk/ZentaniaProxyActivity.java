// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.app.Activity;

/** The SDK's proxy activity component, which its files look up by class. */
public class ZentaniaProxyActivity extends Activity {
}
