package com.lanlalin.coolsymbols;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 悬浮按钮：把MyFloatView放到WindowManager上
 */
public class FloatButton {

	static MyFloatView floatView;

	Context context;
	WindowManager wm;

	public FloatButton(Context context) {
		this.context = context.getApplicationContext();
		wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	}

	/** 显示悬浮按钮，已显示或设置为不显示时不做任何事 */
	public void create(Intent intent) {
		if (readSetting() || (floatView != null && floatView.getParent() != null)) {
			return;
		}
		WindowManager.LayoutParams wmParams = ((MyApplication) context).getMywmParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		SharedPreferences sp = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		wmParams.x = (int) sp.getFloat("positionX", 0);
		wmParams.y = (int) sp.getFloat("positionY", 0);

		floatView = new MyFloatView(context);
		floatView.setImageResource(R.drawable.icon);
		wm.addView(floatView, wmParams);
	}

	public void remove() {
		if (floatView != null && floatView.getParent() != null) {
			floatView.stopUpdateFloatView();
			wm.removeView(floatView);
		}
	}

	/** 是否不显示悬浮按钮 */
	public boolean readSetting() {
		SharedPreferences sp = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
		return sp.getBoolean("dontDisplayFloatButton", false);
	}

	public void writeSetting(boolean state) {
		SharedPreferences.Editor editor = context.getSharedPreferences("profile", Context.MODE_PRIVATE).edit();
		editor.putBoolean("dontDisplayFloatButton", state);
		editor.commit();
	}
}
