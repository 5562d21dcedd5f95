/*
 * A background thread that fetches a remote version number and compares it with the "version"
 * stored in the "newEmoticon" preferences (0 if absent). When the remote number is higher, it
 * downloads the new-emoticon JSON, using the zh variant when the locale language is "zh". It then
 * fetches that JSON's icon bitmap and posts an auto-cancelling notification with sound under id
 * 100 that opens the JSON's link. The stored version is written only after the notification is
 * posted, so a failed download or parse leaves it unchanged and the check runs again next time.
 */
package com.lanlalin.coolsymbols;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NewEmoticonNotifiction extends Thread{
	
	Context context;
	NotificationManager notificationManager;
	
	SharedPreferences newEmoticon;
	
	String versionJsonUrl = "http://www.emoticon-host.example/json/new_emoticon_version.js";
	String newEmoticonJsonUrl = "http://www.emoticon-host.example/json/new_emoticon.js";
	
	String newEmoticonJsonUrlZh = "http://www.emoticon-host.example/json/new_emoticon_zh.js";
	
	String newEmoticonJson;
	
	/**
	 * The language is read once, when the thread object is created.
	 */
	String language = Locale.getDefault().getLanguage();
	
	public NewEmoticonNotifiction(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		GetAdData getAdData = new GetAdData();
		String versionJsonData = getAdData.download(versionJsonUrl);
		
		newEmoticon = context.getSharedPreferences("newEmoticon", Context.MODE_PRIVATE);
		int version = newEmoticon.getInt("version", 0);
		try {
			// A null download skips the whole check without touching stored state.
			if(versionJsonData != null){
				JSONObject versionJsonObject = new JSONObject(versionJsonData);
				int newEmoticonVersion = versionJsonObject.getInt("version");
				
				// Example: with 3 stored, a remote 4 posts a notification and stores 4, while a
				// remote 3 does nothing.
				if(newEmoticonVersion > version){
					if(language.equals("zh")){
						newEmoticonJson = getAdData.download(newEmoticonJsonUrlZh);
					}else{
						newEmoticonJson = getAdData.download(newEmoticonJsonUrl);
					}
					
					if(newEmoticonJson != null){
						JSONObject newEmoticonJsonObject = new JSONObject(newEmoticonJson);
						String iconUrl = newEmoticonJsonObject.getString("icon");
						String link = newEmoticonJsonObject.getString("link");
						Bitmap iconBitmap = getAdData.getHttpBitmap(iconUrl);
						
						Notification notification = new Notification();
						notification.defaults = Notification.DEFAULT_SOUND;
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						notification.icon = R.drawable.notifiction_icon;
						
						RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
						contentView.setImageViewBitmap(R.id.notification_icon,
								iconBitmap);
						notification.contentView = contentView;
						

						Uri uri = Uri.parse(link);
						Intent intent = new Intent(Intent.ACTION_VIEW,uri);
						PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
						notification.contentIntent = contentIntent;
						
						notificationManager.notify(100,notification);
						
						SharedPreferences.Editor editor = newEmoticon.edit();
						editor.putInt("version", newEmoticonVersion);
						editor.commit();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	

	}
}
