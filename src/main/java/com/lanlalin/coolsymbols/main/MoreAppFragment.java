/*
 * Fills a list with apps supplied by the PingStart ad SDK and passes taps on list items back to
 * the SDK. onCreateView starts a plain worker thread that prepares a Looper, calls loadAds and
 * loops until a load callback quits it. On success the callback stores the ads in list and sends
 * arg1 = 1 to handler. The handler runs on the main thread where the fragment was created and sets
 * a MoreAppListAdapter on the ListView. onDestroy releases the AdsManager if one was made.
 */
package com.lanlalin.coolsymbols.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lanlalin.coolsymbols.R;
import com.pingstart.adsdk.AdsClickListener;
import com.pingstart.adsdk.AdsLoadListener;
import com.pingstart.adsdk.AdsManager;
import com.pingstart.adsdk.model.Ads;

import java.util.ArrayList;

public class MoreAppFragment extends Fragment {
	FragmentActivity activity;
	ListView appList;
	
	private AdsManager mAdsManager;
	
	ArrayList<Ads> list;
	
	/* 在带Looper的后台线程中加载广告 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// prepare gives this worker thread a message queue, and loop() then blocks the thread
			// until a load callback calls quit on it.
			Looper.prepare();
			loadAds();         
			Looper.loop();
		}
	};
	
	/**
	 * Created along with the fragment on the main thread, so handleMessage runs there and may
	 * touch appList; any arg1 other than 1 is ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1){
				MoreAppListAdapter listAdapter = new MoreAppListAdapter(activity, list);
				appList.setAdapter(listAdapter);
			}
		}
	};
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more_app_fragment, container,
				false);
		activity = getActivity();
		
		appList = (ListView) view.findViewById(R.id.more_app_list);
		appList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cast relies on MoreAppListAdapter.getItem returning the Ads at that
				// position.
				Ads ads = (Ads) parent.getItemAtPosition(position);
				adsClickEvent(ads);
			}
		});
		
		new Thread(runnable).start();

		return view;
	}
	
	@Override
	public void onDestroy() {
	    if (mAdsManager != null) {
	        mAdsManager.destroy();
	    }
	    super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void loadAds(){
		// Captured on the worker thread so each callback can stop that thread's loop, whichever
		// thread the callback runs on.
		final Looper looper = Looper.myLooper();
		mAdsManager = new AdsManager(activity, 1010, 1007);
		mAdsManager.loadAds(new AdsLoadListener() {
            public void onLoadSucceeded(ArrayList adsList) {
            	System.out.println("adsList---->" + adsList.size());
            	// list is assigned before the message is sent, so the handler reads the loaded
            	// ads.
            	list = adsList;
            	Message msg = new Message();
            	msg.arg1 = 1;
            	handler.sendMessage(msg);
            	// Quitting ends Looper.loop() in run so the worker thread can finish.
            	looper.quit();
            }
            
            public void onLoadError() {
            	// On error the loop is still quit, but no message is sent and the list is never
            	// filled.
            	looper.quit();
            }
        });
	}
	
	private void adsClickEvent(Ads ad) {
        ad.adsClick(this.activity, new AdsClickListener() {
            public void onError() {
                System.out.println("Ad_Error");
            }
            
            public void onAdsClicked() {
                System.out.println("Ad_Clicked");
            }
        });
    }
}
