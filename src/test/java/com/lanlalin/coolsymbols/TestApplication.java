package com.lanlalin.coolsymbols;

import com.facebook.soloader.SoLoader;

/** The host's part: SoLoader has no native library dir on the JVM, so Fresco starts it in test mode. */
public class TestApplication extends MyApplication {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
