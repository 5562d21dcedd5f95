// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

/** A filter list of browser url patterns (globs). */
abstract class BookmarkFilterList extends MiniAppData {
}
