package com.lanlalin.coolsymbols;

import android.app.Application;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;

public class MyApplication extends Application {

	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
	}

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}
}
