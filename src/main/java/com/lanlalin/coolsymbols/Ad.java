package com.lanlalin.coolsymbols;

import android.content.Context;
import android.widget.LinearLayout;

import com.example.adnetwork.AdNetwork;
import com.lanlalin.coolsymbols.promo.PromoUtils;

/**
 * 广告：横幅、大横幅和插屏，专业版和推广解锁后不显示
 */
public class Ad {

	static final String PRO_PACKAGE = "com.lanlalin.coolsymbolspro";

	LinearLayout layout;
	Context context;

	public Ad(LinearLayout layout, Context context) {
		this.layout = layout;
		this.context = context;
	}

	public void addBanner() {
		addBanner(false);
	}

	public void addLargeBanner() {
		addBanner(true);
	}

	private void addBanner(boolean large) {
		if (isProVer()) {
			return;
		}
		layout.removeAllViews();
		layout.addView(AdNetwork.banner(context, large));
	}

	public void addInterstitialAd() {
		if (!isProVer()) {
			AdNetwork.showInterstitial(context);
		}
	}

	/* the stand-in network has nothing to pause or resume */
	public void pause() {
	}

	public void resume() {
	}

	public void destory() {
		layout.removeAllViews();
	}

	/** 专业版，或推广已解锁 */
	public boolean isProVer() {
		return context.getPackageName().equals(PRO_PACKAGE) || new PromoUtils(context).readPromo();
	}
}
