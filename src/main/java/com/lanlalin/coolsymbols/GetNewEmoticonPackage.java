package com.lanlalin.coolsymbols;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器获取表情包列表，存入emoticonPackage，完成后通知handler
 */
public class GetNewEmoticonPackage extends Thread {

	static final String jsonUrl = "http://www.glyphapp.example/json/download_emoticon";
	static final String[] keys = { "feeLink", "feeIcon", "freeLink", "freeIcon" };

	Context context;
	Handler handler;

	public GetNewEmoticonPackage(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		String json = new GetAdData().download(jsonUrl);
		if (json != null) {
			try {
				JSONObject obj = new JSONObject(json);
				SharedPreferences.Editor editor = context.getSharedPreferences("emoticonPackage",
						Context.MODE_PRIVATE).edit();
				for (String key : keys) {
					JSONArray array = obj.getJSONArray(key);
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < array.length(); i++) {
						sb.append(i == 0 ? "" : "#").append(array.getString(i));
					}
					editor.putString(key, sb.toString());
				}
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 离线时也通知，显示已保存的列表
		handler.sendMessage(new Message());
	}
}
