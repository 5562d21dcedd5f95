package com.lanlalin.coolsymbols.select.emojiart;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanlalin.coolsymbols.FileOperate;
import com.lanlalin.coolsymbols.GetAdData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Emoji art包：服务器上的列表 {"version":1,"package":[{"name":..,"art":[..]}]}，保存在本地以便离线显示
 */
public class EmojiArtUtil {

	static final String jsonUrl = "http://www.glyphapp.example/json/emoji_art";
	static final String iconUrl = "http://www.glyphapp.example/images/emojiart/";
	static final String iconDir = "coolsymbols/.emojiart/";

	SharedPreferences sp;
	GetAdData getAdData = new GetAdData();
	FileOperate fileOperate;
	JSONObject json;

	public EmojiArtUtil(Context context) {
		sp = context.getSharedPreferences("emojiArt", Context.MODE_PRIVATE);
		fileOperate = new FileOperate(context);
	}

	public int readVersion() {
		return sp.getInt("version", 0);
	}

	/** 下载列表，返回服务器上的版本，失败时为0 */
	public int getPackageVerionFromJson() {
		try {
			json = new JSONObject(getAdData.download(jsonUrl));
			return json.getInt("version");
		} catch (Exception e) {
			json = null;
			return 0;
		}
	}

	public String[] getPackageNameFromJson() {
		if (json == null) {
			return null;
		}
		try {
			JSONArray packages = json.getJSONArray("package");
			String[] names = new String[packages.length()];
			for (int i = 0; i < names.length; i++) {
				names[i] = packages.getJSONObject(i).getString("name");
			}
			return names;
		} catch (JSONException e) {
			return null;
		}
	}

	/** 保存包名、版本和各包的emoji art */
	public void writePackageName(String[] packageName) {
		SharedPreferences.Editor editor = sp.edit();
		try {
			JSONArray packages = json.getJSONArray("package");
			for (int i = 0; i < packages.length(); i++) {
				JSONObject p = packages.getJSONObject(i);
				editor.putString("art_" + p.getString("name"), p.getJSONArray("art").toString());
			}
			editor.putInt("version", json.getInt("version"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		editor.putString("packageName", TextUtils.join("#", packageName));
		editor.commit();
	}

	public String[] readPackageName() {
		String names = sp.getString("packageName", "");
		return names.equals("") ? new String[0] : names.split("#");
	}

	public void saveIcon(String[] packageName) {
		for (String name : packageName) {
			fileOperate.writeImage(getAdData.getHttpBitmap(iconUrl + name + ".png"), iconDir, name + ".png");
		}
	}

	public String getIconPath(String packageName) {
		return fileOperate.sdPath + iconDir + packageName + ".png";
	}

	public String[] getEmojiArt(String packageName) {
		try {
			JSONArray arts = new JSONArray(sp.getString("art_" + packageName, "[]"));
			String[] symbols = new String[arts.length()];
			for (int i = 0; i < symbols.length; i++) {
				symbols[i] = arts.getString(i);
			}
			return symbols;
		} catch (JSONException e) {
			return new String[0];
		}
	}
}
