package com.lanlalin.coolsymbols;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.ClipboardManager;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;

public class MyApplication extends Application {

	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	/* 通知栏中最近使用的符号被点击时，复制该符号 */
	BroadcastReceiver historyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String symbol = intent.getStringExtra("emoji_history");
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(symbol);
			new DatabaseOperate(context).insertRecent(symbol);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
		registerReceiver(historyReceiver, new IntentFilter(MyNotification.ACTION));
	}

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}
}
