package com.lanlalin.coolsymbols.promo;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlalin.coolsymbols.SoloUtils;

/**
 * App of the Day推广：解锁无广告版本
 */
public class PromoUtils {

	/** App of the Day合作应用的包名 */
	public static final String APPTURBO_PACKAGE = "com.appturbo.appoftheday";

	Context context;

	public PromoUtils(Context context) {
		this.context = context;
	}

	public void writePromo(boolean state) {
		SharedPreferences.Editor editor = context.getSharedPreferences("promo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("promo", state);
		editor.commit();
	}

	public boolean readPromo() {
		return context.getSharedPreferences("promo", Context.MODE_PRIVATE).getBoolean("promo", false);
	}

	/** 安装了合作应用时才可解锁 */
	public static boolean isAppturboUnlockable(Context context) {
		return SoloUtils.isApkExist(context, APPTURBO_PACKAGE);
	}
}
