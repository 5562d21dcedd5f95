package com.lanlalin.coolsymbols;

import com.facebook.soloader.SoLoader;

/**
 * The host's part: SoLoader has no native library dir on the JVM, so Fresco starts it in test mode;
 * and each test is a new process, which starts with no floating button.
 */
public class TestApplication extends MyApplication {
	@Override
	public void onCreate() {
		FloatButton.floatView = null;
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
