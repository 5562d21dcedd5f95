package com.lanlalin.coolsymbols;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * 酷符列表风格
 */
public class ListStyle {
	
	/** 设置酷符风格
	 * 
	 * @param color	色值
	 */
	public void settingListStyle(Context context, String color) {

		// "ListSyle" must match in both methods, or saved settings are lost.
		SharedPreferences sp = context.getSharedPreferences("ListSyle", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("color", color);
		// commit writes the value before the toast is shown.
		editor.commit();
		Toast
				.makeText(context, context.getResources().getString(R.string.symbols_list_style_changed) + " " + color, Toast.LENGTH_SHORT)
				.show();
	}

	/** 获得配置信息
	 * 
	 * @return 酷符列表字体色值
	 */
	public String getListStyle(Context context) {
		SharedPreferences sp = context.getSharedPreferences("ListSyle", Context.MODE_PRIVATE);
		// "black" is returned until a colour has been saved.
		String color = sp.getString("color", "black");
		return color;
	}
}
