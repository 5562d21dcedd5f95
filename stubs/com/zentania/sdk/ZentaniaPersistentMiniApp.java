// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

/** Mini app of type 3. */
class ZentaniaPersistentMiniApp extends ZentaniaMiniApp {
}
