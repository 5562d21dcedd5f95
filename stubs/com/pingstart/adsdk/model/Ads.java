/* Stand-in for the PingStart ad SDK (com.pingstart.adsdk, not served by any registry): one ad. */
package com.pingstart.adsdk.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pingstart.adsdk.AdsClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Ads {

	String title;
	double ratings;
	String description;
	String iconLink;
	String link;

	public Ads(JSONObject json) throws JSONException {
		title = json.getString("title");
		ratings = json.getDouble("ratings");
		description = json.getString("description");
		iconLink = json.getString("icon_link");
		link = json.getString("link");
	}

	public String getTitle() {
		return title;
	}

	public double getRatings() {
		return ratings;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon_link() {
		return iconLink;
	}

	/** A click opens the ad's link. */
	public void adsClick(Context context, AdsClickListener listener) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			listener.onAdsClicked();
		} catch (Exception e) {
			listener.onError();
		}
	}
}
