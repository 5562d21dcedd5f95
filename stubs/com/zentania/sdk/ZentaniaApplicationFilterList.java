// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

/** A filter list of application package names. */
abstract class ZentaniaApplicationFilterList extends MiniAppData {

	static class WhiteList extends ZentaniaApplicationFilterList {
	}

	static class BlackList extends ZentaniaApplicationFilterList {
	}
}
