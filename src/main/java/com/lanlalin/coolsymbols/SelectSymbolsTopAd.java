/*
 * Runs on its own thread to fetch a JSON switch document and cache a new top-ad image when the
 * published version is newer than the one stored in the "profile" preferences. It then reports the
 * switch value and link back through the given Handler. Nothing is sent when the download returns
 * null or the JSON lacks the expected keys.
 */
package com.lanlalin.coolsymbols;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSymbolsTopAd extends Thread {
	Handler handler;
	Context context;
	int adSwitch;
	int adVersion;
	String adLink;

	final String jsonUrl = "http://ads.example/json/topAdSwitch.js";
	static final String adPath = "coolsymbols//";
	static final String adImageName = "topad.jpg";
	static final String url = "http://ads.example/images/topad.jpg";

	public SelectSymbolsTopAd(Handler handler, Context c) {
		this.handler = handler;
		context = c;
	}

	public void run() {
		super.run();
		Bitmap bm;
		GetAdData getAdData = new GetAdData();
		String adSwitchJsonData = getAdData.download(jsonUrl);
		if (adSwitchJsonData != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(adSwitchJsonData);
				adSwitch = jsonObject.getInt("switch");
				adVersion = jsonObject.getInt("version");
				adLink = jsonObject.getString("link");

				SharedPreferences profile = context.getSharedPreferences(
						"profile", Context.MODE_PRIVATE);
				int version = profile.getInt("TopAdVerion", 0);

				// The version is saved only when the bitmap arrived, so a failed image download is
				// retried on the next run; for example stored 2, published 3 and a null bitmap
				// leaves 2 in place.
				if (adVersion > version) {
					bm = getAdData.getHttpBitmap(url);
					if (bm != null) {
						SharedPreferences.Editor editor = profile.edit();
						editor.putInt("TopAdVerion", adVersion);
						editor.commit();
						FileOperate fileOperate = new FileOperate(context);
						fileOperate.writeImage(bm, adPath, adImageName);
					}
				}

				// The switch value goes both into arg1 and into the bundle, while the link travels
				// only in the bundle.
				Message msg = new Message();
				msg.arg1 = adSwitch;
				Bundle bundle = new Bundle();
				bundle.putInt("adSwitch", adSwitch);
				bundle.putString("link", adLink);
				msg.setData(bundle);
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
