package com.lanlalin.coolsymbols;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

/**
 * 从服务器下载广告和其他数据
 */
public class GetAdData {

	/** 下载url的内容，失败时返回null */
	public String download(String url) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileOperate.copy(open(url), out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 当前语言和地区的广告地址 */
	public String getUrl() {
		Locale locale = Locale.getDefault();
		return "http://www.ads.example/json/appAd-" + locale.getCountry() + "-" + locale.getLanguage();
	}

	/** @return {image, text, link}，内容不是广告时返回null */
	public String[] parseJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			return new String[] { obj.getString("image"), obj.getString("text"), obj.getString("link") };
		} catch (JSONException e) {
			return null;
		}
	}

	public Bitmap getHttpBitmap(String url) {
		try {
			InputStream in = open(url);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private InputStream open(String url) throws IOException {
		return new URL(url).openConnection().getInputStream();
	}
}
