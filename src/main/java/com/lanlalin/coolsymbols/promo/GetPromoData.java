/*
 * Background thread that downloads a JSON document, reads its integer "promo" field and reports to
 * the given Handler whether ads should show. Run it with start() so the download stays off the UI
 * thread.
 */
package com.lanlalin.coolsymbols.promo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanlalin.coolsymbols.GetAdData;

import org.json.JSONObject;

public class GetPromoData extends Thread{
	
	Context context;
	int data;
	Handler handler;
	PromoUtils promoUtils;
	
	static String jsonUrl = "http://www.promo-host.example/json/promoCode.js";
	
	public GetPromoData(Context context, Handler handler) {
		this.context = context;
		promoUtils = new PromoUtils(context);
		this.handler = handler;
	}
	
	@Override
	public void run() {
		super.run();
		// Stays 1 unless promo is 1 and the unlock check passes, and the promo flag is saved
		// before 0 is chosen.
		int isDisplayAd = 1;
		try {
			GetAdData getAdData = new GetAdData();
			String download = getAdData.download(jsonUrl);
			JSONObject obj = new JSONObject(download);
			data = obj.getInt("promo");
			if(data == 1)
			{
				boolean isAppturboUnlockable = PromoUtils.isAppturboUnlockable(context);
				if(isAppturboUnlockable)
				{
					promoUtils.writePromo(true);
					isDisplayAd = 0;
				}
			}
		} catch (Exception e) {
			// on any failure the ad stays displayed
		}
		Message msg=new Message();
		msg.arg1 = isDisplayAd;
		handler.sendMessage(msg);
	}

}
