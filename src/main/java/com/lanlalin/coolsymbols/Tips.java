package com.lanlalin.coolsymbols;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * 使用提示，只显示一次，点击关闭
 */
public class Tips extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips);

		SharedPreferences.Editor editor = getSharedPreferences("profile", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isDisplayTips", true);
		editor.commit();

		findViewById(R.id.tips_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
