// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

class ZentaniaException extends RuntimeException {

	ZentaniaException(String message, Throwable cause) {
		super(message, cause);
	}
}
