/* Stand-in for the PingStart ad SDK (com.pingstart.adsdk, not served by any registry). */
package com.pingstart.adsdk;

public interface AdsClickListener {
	void onError();

	void onAdsClicked();
}
