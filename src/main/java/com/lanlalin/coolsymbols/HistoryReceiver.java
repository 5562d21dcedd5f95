package com.lanlalin.coolsymbols;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;

/**
 * 通知栏中最近使用的符号被点击时，复制该符号
 */
public class HistoryReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String symbol = intent.getStringExtra("emoji_history");
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(symbol);
		new DatabaseOperate(context).insertRecent(symbol);
	}
}
