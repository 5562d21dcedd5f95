/*
 * Stand-in for the PingStart ad SDK (com.pingstart.adsdk, not served by any registry).
 * It serves the ads of a JSON file that the run or test names in the system property
 * "pingstart.ads": an array of {"title", "ratings", "description", "icon_link", "link"}.
 * No file, or one that can't be read, means onLoadError().
 */
package com.pingstart.adsdk;

import android.content.Context;

import com.pingstart.adsdk.model.Ads;

import org.json.JSONArray;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class AdsManager {

	public static final String ADS_FILE_PROPERTY = "pingstart.ads";

	public AdsManager(Context context, int publisherId, int slotId) {
	}

	public void loadAds(AdsLoadListener listener) {
		ArrayList<Ads> ads = new ArrayList<Ads>();
		try {
			File file = new File(System.getProperty(ADS_FILE_PROPERTY));
			JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				ads.add(new Ads(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			listener.onLoadError();
			return;
		}
		listener.onLoadSucceeded(ads);
	}

	public void destroy() {
	}
}
