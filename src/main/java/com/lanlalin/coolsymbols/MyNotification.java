/*
 * Builds and posts the app's ongoing notification under id 0 and keeps its settings in the
 * "profile" preferences. On API 11 or later with a style other than "old", showNotification uses a
 * custom bar. Its buttons open the download screen (MoreNewEmotcion or SoloAdCount, depending on
 * Ad.isProVer), Symbols and SelectImage. For the pro version it also adds an expanded view of
 * recent symbols whose taps send ACTION broadcasts. Otherwise it uses a plain title and text that
 * open Symbols. The other methods read and write the flags that drive these choices, and cancel
 * the notification.
 */
package com.lanlalin.coolsymbols;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanlalin.coolsymbols.select.Symbols;

public class MyNotification {
	
	public final static String ACTION = "history_in_notification";
	
	NotificationManager nm;
	public NotificationCompat.Builder builder;
	
	/**
	 * The request code is taken from uptime when the object is built. The three activity
	 * PendingIntents share it but target different classes, so FLAG_UPDATE_CURRENT keeps them
	 * apart.
	 */
	int requestCode = (int) SystemClock.uptimeMillis();
	
	DatabaseOperate databaseOperate;
	
	String[] symbols;
	
	
	
	PendingIntent textBarPending01;
	PendingIntent textBarPending02;
	PendingIntent textBarPending03;
	PendingIntent textBarPending04;
	PendingIntent textBarPending05;
	PendingIntent downloadPendingIntent;
	
	Intent intent01;
	Intent intent02;
	Intent intent03;
	Intent intent04;
	Intent intent05;
	
	/**
	 * Slot i of textBarId shows the i-th recent symbol in the expanded view.
	 */
	int[] textBarId = { R.id.text_bar_01, R.id.text_bar_02, R.id.text_bar_03,
			R.id.text_bar_04, R.id.text_bar_05 };
	Intent[] intentArray = {intent01,intent02,intent03,intent04,intent05};
	PendingIntent[] pendingIntentArray = { textBarPending01, textBarPending02,
			textBarPending03, textBarPending04, textBarPending05 };
	
	
	public void showNotification(Context context) {

		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		builder = new NotificationCompat.Builder(context);
		
		// An ongoing notification cannot be swiped away by the user.
		builder.setOngoing(true);
		builder.setSmallIcon(R.drawable.icon);
		
		// When the icon is to be hidden, Android above Jelly Bean gets minimum priority; older
		// versions get a blank small icon instead.
		if(readNoDisplayNotificationIcon(context)){
			if(getAndroidSDKVersion()>Build.VERSION_CODES.JELLY_BEAN){
				builder.setPriority(NotificationCompat.PRIORITY_MIN);
				
			}else{
				builder.setSmallIcon(R.drawable.blank_icon);
			}
		}
		
		String notificationStyle = readNotifictionStyle(context);
		

		// The style defaults to "new", so the old layout is used only on API levels below 11 or
		// when "old" was stored explicitly.
		if (getAndroidSDKVersion() >= Build.VERSION_CODES.HONEYCOMB && !notificationStyle.equals("old")) {//如果android版本小于11和用户设置了旧版通知栏，则用旧版通知样式
			
			Ad ad = new Ad(null, context);
			
			databaseOperate = new DatabaseOperate(context);
			// The recent list is split on the literal "||" separator; the pipes are escaped
			// because split takes a regex.
			symbols = databaseOperate.readRecent(5).split("\\|\\|");
			
			if(ad.isProVer()){
				Intent downloadIntent = new Intent(context, MoreNewEmotcion.class);
				downloadPendingIntent = PendingIntent.getActivity(context, requestCode, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}else{
				Intent downloadIntent = new Intent(context, SoloAdCount.class);
				downloadPendingIntent = PendingIntent.getActivity(context, requestCode, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			
			Intent selectCharacterSymbolsIntent = new Intent(context,
					Symbols.class);
			PendingIntent characterSymbolsPendingIntent = PendingIntent.getActivity(
					context, requestCode, selectCharacterSymbolsIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			

			Intent selectImageSymbolsIntent = new Intent(context,
					SelectImage.class);
			PendingIntent imageSymbolsPendingIntent = PendingIntent.getActivity(
					context, requestCode, selectImageSymbolsIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_bar);
			RemoteViews bigContentView = new RemoteViews(context.getPackageName(), R.layout.notification_big_bar);

			contentView.setOnClickPendingIntent(R.id.downloadEmoticonFromBar, downloadPendingIntent);
			contentView.setOnClickPendingIntent(R.id.selectCharacterSymbolsFromBar, characterSymbolsPendingIntent);
			contentView.setOnClickPendingIntent(R.id.selectImageSymbolsFromBar, imageSymbolsPendingIntent);

			builder.setContent(contentView);
			
			if(ad.isProVer()){
				
					System.out.println("notification_symbols_length-->" + symbols.length);
					
					// An empty history splits to a single empty string, so the expanded view is
					// attached only when there is at least one recent symbol.
					if(symbols[0].length() > 0){
						
						bigContentView.setOnClickPendingIntent(R.id.downloadEmoticonFromBar, downloadPendingIntent);
						bigContentView.setOnClickPendingIntent(R.id.selectCharacterSymbolsFromBar, characterSymbolsPendingIntent);
						bigContentView.setOnClickPendingIntent(R.id.selectImageSymbolsFromBar, imageSymbolsPendingIntent);
						
						for (int i = 0; i<symbols.length; i++) {
							bigContentView.setTextViewText(textBarId[i],symbols[i]);
							intentArray[i] = new Intent(MyNotification.ACTION);
							intentArray[i].putExtra("emoji_history",symbols[i]);
							
							System.out.println("emoji_history_intent-->" + intentArray[i].getStringExtra("emoji_history"));
							// Extras do not make PendingIntents distinct, so each slot uses its
							// own request code i. With one shared code, every slot would carry the
							// last symbol.
							pendingIntentArray[i] = PendingIntent.getBroadcast(context, i, intentArray[i], PendingIntent.FLAG_UPDATE_CURRENT);
							bigContentView.setOnClickPendingIntent(textBarId[i], pendingIntentArray[i]);
						}
						
						builder.setCustomBigContentView(bigContentView);
					}
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(context,Symbols.class);
			// This path uses request code 0 with no flags, unlike the custom bar.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
			
			builder.setSmallIcon(R.drawable.small_icon);
			builder.setContentTitle(context.getResources().getString(
					R.string.app_name));
			builder.setContentText(context.getResources().getString(
					R.string.app_name));

			builder.setContentIntent(contentIntent);
		}

		// Id 0 is the same id that clearNotification cancels, so reposting replaces the earlier
		// notification.
		nm.notify(0, builder.build());
	}
	
	public void writeNotificationState(Context context,boolean state){
		SharedPreferences setting = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("launchFromNotifiction", state);
		editor.commit();
	}
	
	public boolean readNotifictionState(Context context) {
		SharedPreferences setting = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
    	// This returns true when the flag has never been written.
    	boolean state = setting.getBoolean("launchFromNotifiction", true);
		return state;
	}

	public void clearNotification(Context context){
		
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(0);
	}
	
	public void writeNotifictionStyle(Context context,String style) {
		SharedPreferences setting = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putString("notificationStyle", style);
		editor.commit();
	}

	public String readNotifictionStyle(Context context) {
		SharedPreferences setting = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
    	String notificationStyle = setting.getString("notificationStyle", "new");
		return notificationStyle;
	}
	
	/**
	 * Parses the SDK string and returns 0 if parsing fails. A 0 is below every version check
	 * above, so the old layout is chosen.
	 */
	public int getAndroidSDKVersion(){
	    int version = 0;
	    try {
	        version = Integer.valueOf(Build.VERSION.SDK);
	    } catch (NumberFormatException e) {
		}  
	    return version;
	}
	
	public void writeNoDisplayNotificationIcon(Context context,boolean state){
		SharedPreferences setting = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("noDisplayIcon", state);
		editor.commit();
	}
	
	public boolean readNoDisplayNotificationIcon(Context context) {
		SharedPreferences setting = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
    	// This defaults to false, so the icon is shown unless the user turned it off.
    	boolean state = setting.getBoolean("noDisplayIcon", false);
		return state;
	}
}
