/* Stand-in for the PingStart ad SDK (com.pingstart.adsdk, not served by any registry). */
package com.pingstart.adsdk;

import com.pingstart.adsdk.model.Ads;

import java.util.ArrayList;

public interface AdsLoadListener {
	void onLoadSucceeded(ArrayList<Ads> adsList);

	void onLoadError();
}
