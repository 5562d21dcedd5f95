/*
 * Builds the app's settings screen and keeps its widgets, the "profile" preferences and the launch
 * helpers in step. onCreateView inflates the layout, looks up the widgets, attaches the inner
 * listener classes and calls initUi, which reads stored state back into the widgets; onResume
 * calls initUi again. Each listener stores its choice through SharedPreferences or the
 * MyNotification, ListStyle, FloatButton and StartInBoot helpers. When the service toggle is on,
 * it also shows, clears or rebuilds the notification or float button so the change shows at once.
 * The firstStart flag, cleared in onPause, decides whether initUi fills the widgets or opens the
 * guide.
 */
package com.lanlalin.coolsymbols.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanlalin.coolsymbols.Ad;
import com.lanlalin.coolsymbols.FloatButton;
import com.lanlalin.coolsymbols.Guide;
import com.lanlalin.coolsymbols.ListStyle;
import com.lanlalin.coolsymbols.MyNotification;
import com.lanlalin.coolsymbols.R;
import com.lanlalin.coolsymbols.StartInBoot;
import com.lanlalin.coolsymbols.select.Symbols;

public class SettingsFragment extends Fragment {
	
	/**
	 * Set in onCreateView; every listener and initUi use it as their Context, so none of them may
	 * run before the view is created.
	 */
	FragmentActivity activity;
	/**
	 * Private "profile" preferences holding the firstStart, service and buttonSize keys used here.
	 */
	SharedPreferences sp;
	/**
	 * Opens Symbols in a new task, because it is started from outside an activity stack by the
	 * float button or notification.
	 */
	Intent selectSymbolsIntent;
	FloatButton floatButton;
	StartInBoot startInBoot;
	/**
	 * Read from "firstStart" on each initUi call; it stays true until onPause first writes false.
	 */
	boolean isFirstStart;
	boolean startInBootState;
	/**
	 * Cached launch mode: true means the notification, false means the float button. It is reread
	 * before use in initUi and the home screen listener.
	 */
	boolean fromNotifictoinState;
	boolean noCloseActivity;
	/**
	 * Keeps the guide from opening twice in one fragment instance while firstStart is still true,
	 * e.g. when onResume runs right after onCreateView.
	 */
	boolean guideOpened;
	
	MyNotification myNotification = new MyNotification();
	ListStyle ls = new ListStyle();
	
	/**
	 * Request code for the overlay permission screen; it is passed to the activity's
	 * startActivityForResult, so the result reaches the hosting activity, not this fragment.
	 */
	public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

	ToggleButton serviceButton;
	ToggleButton startInBootButton;
	RadioGroup launchMode;
	RadioButton fromNotificationButton;
	RadioGroup setNotificationStyle;
	RadioButton setNewNotificationStyle;
	RadioButton setOldNotificationStyle;
	RadioButton fromFloatButton;
	LinearLayout setDisplayOnHomeScreen;
	CheckBox setDisplayOnHomeScreenCheckbox;
	RadioGroup selectListStyle;
	RadioButton listStyleBlackButton;
	RadioButton listStyleRedButton;
	RadioButton listStyleGreenButton;
	RadioButton listStyleBlueButton;
	RadioGroup setButtonSize;
	RadioButton setNormalButton;
	RadioButton setBigButton;
	LinearLayout shareLayout;
	LinearLayout notificationStyleLayout;
	CheckBox setNoDisplayIcon;
	LinearLayout guideLayout;
	TextView removeAd;
	ImageButton facebookButton;
	final String facebookPage = "https://www.facebook.com/example.page";

	/**
	 * Parses the string form of the API level; if parsing fails the method returns 0, so the
	 * Lollipop check in initUi then keeps the checkbox visible.
	 */
	public int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {

		}
		return version;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.settings_fragment, container,
				false);
		
		
		activity = getActivity();
		// The fragment and the helpers that take the activity all work against this one preference
		// file.
		sp = activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
		

		selectSymbolsIntent = new Intent(activity, Symbols.class);
		selectSymbolsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		floatButton = new FloatButton(activity);
		startInBoot = new StartInBoot(activity);
		fromNotifictoinState = myNotification.readNotifictionState(activity);
		
		//view
		serviceButton = (ToggleButton) view.findViewById(R.id.service);
		startInBootButton = (ToggleButton) view.findViewById(R.id.start_in_boot);
		launchMode = (RadioGroup) view.findViewById(R.id.launchMode);
		fromNotificationButton = (RadioButton)view.findViewById(R.id.from_notification);
		setNotificationStyle = (RadioGroup) view.findViewById(R.id.set_notification_style);
		setNewNotificationStyle = (RadioButton) view.findViewById(R.id.new_notification);
		setOldNotificationStyle = (RadioButton) view.findViewById(R.id.old_notification);
		fromFloatButton = (RadioButton)view.findViewById(R.id.from_float_button);
		// Above API 22, i.e. from Android 6.0 on, the float button launch option is hidden.
		if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ){
			fromFloatButton.setVisibility(View.GONE);
		}
		setDisplayOnHomeScreen = (LinearLayout) view.findViewById(R.id.displayOnHomeScreen);
		setDisplayOnHomeScreenCheckbox = (CheckBox) view.findViewById(R.id.dontDisplayFloatButton);
		selectListStyle = (RadioGroup) view.findViewById(R.id.select_list_style);
		listStyleBlackButton = (RadioButton) view.findViewById(R.id.list_style_black);
		listStyleRedButton = (RadioButton)view.findViewById(R.id.list_style_red);
		listStyleGreenButton = (RadioButton)view.findViewById(R.id.list_style_green);
		listStyleBlueButton = (RadioButton)view.findViewById(R.id.list_style_blue);
		setButtonSize = (RadioGroup) view.findViewById(R.id.button_size);
		setNormalButton = (RadioButton)view.findViewById(R.id.normal_button);
		setBigButton = (RadioButton)view.findViewById(R.id.big_button);
		shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
		notificationStyleLayout = (LinearLayout) view.findViewById(R.id.notification_style);
		setNoDisplayIcon = (CheckBox) view.findViewById(R.id.no_icon);
		guideLayout = (LinearLayout) view.findViewById(R.id.guide_layout);
		removeAd = (TextView) view.findViewById(R.id.remove_ad);
		facebookButton = (ImageButton) view.findViewById(R.id.facebook_button);
		
		//listeners
		serviceButton.setOnClickListener(new serviceButtonListener());
		startInBootButton.setOnClickListener(new startInBootButtonLisener());
		launchMode.setOnCheckedChangeListener(new launchModeListener());

		setNotificationStyle.setOnCheckedChangeListener(new setNotificationListener());
		setDisplayOnHomeScreenCheckbox.setOnCheckedChangeListener(new setDisplayOnHomeScreenCheckboxListener());
		
		setNoDisplayIcon.setOnCheckedChangeListener(new setNoDisplayIconListener());
	
		selectListStyle.setOnCheckedChangeListener(new selectListStyleListener());
		setButtonSize.setOnCheckedChangeListener(new setButtonSizeListener());
		
		shareLayout.setOnClickListener(new shareLayoutListener());
		guideLayout.setOnClickListener(new guideLayoutListener());
		removeAd.setOnClickListener(new removeAdListener());
		facebookButton.setOnClickListener(new facebookButtonListener());

		// Fills the widgets from stored state, or opens the guide on first start.
		initUi();
		System.out.println("fragment-onCreateView");
		// Return the Fragment's view for display
		return view;
	}
	
	/**
	 * Either restores every setting into its widget or, on first start, launches the guide. The
	 * branch taken depends on firstStart and guideOpened.
	 */
	private void initUi(){
		isFirstStart = sp.getBoolean("firstStart", true);
		if(isFirstStart == false){
			
			// The toggle shows on when the service is found running, or when the stored "service"
			// flag is true; a missing flag counts as true.
			if((isServiceRunning() == true) || sp.getBoolean("service", true))
				serviceButton.setChecked(true);
			else if((isServiceRunning() == false))
				serviceButton.setChecked(false);

						
			
			startInBootState = startInBoot.readStartInBootState();
			if(startInBootState == true)
				startInBootButton.setChecked(true);
			else if(startInBootState == false)
				startInBootButton.setChecked(false);
			
			
			fromNotifictoinState = myNotification.readNotifictionState(activity);
			// In notification mode the home screen row is hidden, and the notification is shown
			// only if the service toggle is on. Float mode shows the row and creates the float
			// button instead.
			if(fromNotifictoinState == true){
				fromNotificationButton.setChecked(true);
				setDisplayOnHomeScreen.setVisibility(View.GONE);
				if(serviceButton.isChecked())
					myNotification.showNotification(activity);
				System.out.println("fromNotifictoinState--->" + fromNotifictoinState);
			}else if(fromNotifictoinState == false){
				fromFloatButton.setChecked(true);
				setDisplayOnHomeScreen.setVisibility(View.VISIBLE);
				if(serviceButton.isChecked())
					floatButton.create(selectSymbolsIntent);
			System.out.println("floatButtonCreate");
			}
			// A stored style other than "new" or "old" leaves both radio buttons as the layout set
			// them.
			if(myNotification.readNotifictionStyle(activity).equals("new"))
				setNewNotificationStyle.setChecked(true);
			else if(myNotification.readNotifictionStyle(activity).equals("old"))
				setOldNotificationStyle.setChecked(true);
			
			if(myNotification.readNoDisplayNotificationIcon(activity) == false)
				setNoDisplayIcon.setChecked(false);
			else if(myNotification.readNoDisplayNotificationIcon(activity) == true)
				setNoDisplayIcon.setChecked(true);
			
		
			String listColor = ls.getListStyle(activity);
			if(listColor.equals("black"))
				listStyleBlackButton.setChecked(true);
			else if(listColor.equals("blue"))
				listStyleBlueButton.setChecked(true);
			else if(listColor.equals("green"))
				listStyleGreenButton.setChecked(true);
			else if(listColor.equals("red"))
				listStyleRedButton.setChecked(true);
			
			if(floatButton.readSetting() == true)
				setDisplayOnHomeScreenCheckbox.setChecked(true);
			else if(floatButton.readSetting() == false)
				setDisplayOnHomeScreenCheckbox.setChecked(false);
			
		
			// A missing "buttonSize" reads as "normal"; any value other than "normal" or "big"
			// checks neither button.
			if(sp.getString("buttonSize", "normal").equals("normal"))
				setNormalButton.setChecked(true);
			else if(sp.getString("buttonSize", "normal").equals("big"))
				setBigButton.setChecked(true);
	
			
			//hide the home screen option from Android 5.0 on
			if(getAndroidSDKVersion() >= Build.VERSION_CODES.LOLLIPOP)
				setDisplayOnHomeScreenCheckbox.setVisibility(android.view.View.GONE);
			
			// The remove-ad link is hidden when Ad reports the pro version.
			Ad ad = new Ad(null, activity);
			if(ad.isProVer() == true){
				removeAd.setVisibility(android.view.View.GONE);
			}
			
		}else if(isFirstStart == true && !guideOpened){
			Intent intentGuide = new Intent(activity, Guide.class);
			startActivity(intentGuide);
			guideOpened = true;
		}
		
	}

	
	/**
	 * The service flag is saved first. Then the current launch mode decides whether the
	 * notification or the float button is shown or removed.
	 */
	public class serviceButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			sp.edit().putBoolean("service", serviceButton.isChecked()).commit();
			if(serviceButton.isChecked()){
				if(myNotification.readNotifictionState(activity) == true)
					myNotification.showNotification(activity);
				else
					floatButton.create(selectSymbolsIntent);
			}else{
				if(myNotification.readNotifictionState(activity) == true){
					myNotification.clearNotification(activity);
				}else{
					floatButton.remove();

				}
			}
		}
	}
	
	/**
	 * Only stores the boot flag through StartInBoot; nothing is started or stopped here.
	 */
	public class startInBootButtonLisener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			if(startInBootButton.isChecked()){
				startInBoot.writeStartInBootState(true);
			}else
				startInBoot.writeStartInBootState(false);
		}
	}
	
	/**
	 * Switches the stored launch mode and swaps the visible surface. It shows the
	 * notification-style row for notification mode and the home screen row for float mode.
	 */
	public class launchModeListener implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId == fromNotificationButton.getId()){
				myNotification.writeNotificationState(activity, true);
				if(serviceButton.isChecked())
					myNotification.showNotification(activity);
				// The float button is removed even when the service toggle is off, so only the
				// notification side can remain.
				floatButton.remove();
				notificationStyleLayout.setVisibility(View.VISIBLE);
				setDisplayOnHomeScreen.setVisibility(View.GONE);
				
			}else if (checkedId == fromFloatButton.getId()){
				myNotification.writeNotificationState(activity, false);
				// the overlay permission check only exists from Android 6.0 on
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Without overlay permission, the system settings page for this package is
					// opened and no float button is created now. With permission, it is created
					// only while the service toggle is on.
					if (!Settings.canDrawOverlays(activity)){
						Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
							 Uri.parse("package:" + activity.getPackageName()));
						activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
					}else if(serviceButton.isChecked()){
						floatButton.create(selectSymbolsIntent);
					}
				}else if(serviceButton.isChecked()){
					floatButton.create(selectSymbolsIntent);
				}
				// Cleared in every float-mode path, including the one that only asks for
				// permission.
				myNotification.clearNotification(activity);
				
				
				
				notificationStyleLayout.setVisibility(View.GONE);
				setDisplayOnHomeScreen.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Saves "new" or "old". If the notification is the active launcher, it is cleared and shown
	 * again so the new style takes effect.
	 */
	public class setNotificationListener implements RadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId == setNewNotificationStyle.getId()){
				myNotification.writeNotifictionStyle(activity, "new");
			}else if(checkedId == setOldNotificationStyle.getId()){
				myNotification.writeNotifictionStyle(activity, "old");
			}
			//make the notification change
			if(myNotification.readNotifictionState(activity) == true && serviceButton.isChecked()){
				myNotification.clearNotification(activity);
				myNotification.showNotification(activity);
			}
		}
		
	}
	
	/**
	 * Acts only in float mode. Both branches store the choice and then remove and recreate the
	 * float button so it picks up the new setting.
	 */
	public class setDisplayOnHomeScreenCheckboxListener implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			fromNotifictoinState = myNotification.readNotifictionState(activity);
			if(fromNotifictoinState == false){
				if(isChecked)
				{
					floatButton.writeSetting(true);
					floatButton.remove();
					floatButton.create(selectSymbolsIntent);
					
				} 
				else if(isChecked == false)
				{
					floatButton.writeSetting(false);
					floatButton.remove();
					floatButton.create(selectSymbolsIntent);
				}	
			}
		}
	}
	
	/**
	 * Saves whether the notification icon is hidden, then rebuilds the notification when it is the
	 * active launcher and the service toggle is on.
	 */
	public class setNoDisplayIconListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked)			
				myNotification.writeNoDisplayNotificationIcon(activity, true);
			else if(isChecked == false)
				myNotification.writeNoDisplayNotificationIcon(activity, false);
			//make the notification change
			if(myNotification.readNotifictionState(activity) == true && serviceButton.isChecked()){
				myNotification.clearNotification(activity);
				myNotification.showNotification(activity);
			}
		}
		
	}
	
	/**
	 * The four ids are distinct, so at most one of these independent checks matches and stores its
	 * colour.
	 */
	public class selectListStyleListener implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId == listStyleBlackButton.getId())
				ls.settingListStyle(activity, "black");
			if(checkedId == listStyleBlueButton.getId())
				ls.settingListStyle(activity, "blue");
			if(checkedId == listStyleGreenButton.getId())
				ls.settingListStyle(activity, "green");
			if(checkedId == listStyleRedButton.getId())
				ls.settingListStyle(activity, "red");
			
		}
	}
	
	public class setButtonSizeListener implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// If neither size button matches the checked id, the commit writes nothing.
			SharedPreferences.Editor editor = sp.edit();
			if(checkedId == setNormalButton.getId())
				editor.putString("buttonSize", "normal");
			else if(checkedId == setBigButton.getId())
				editor.putString("buttonSize", "big");
			editor.commit();
		}
	} 
	
	public class shareLayoutListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			//Share this app by intent
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.shareSubject));
			sendIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.shareText));
			// The chooser is titled with the activity title; subject and body come from string
			// resources.
			startActivity(Intent.createChooser(sendIntent, activity.getTitle()));  
		}
	}
	
	public class guideLayoutListener implements View.OnClickListener{
		@Override
		public void onClick(View view){
			Intent intent = new Intent(activity, Guide.class);
			startActivity(intent);
		}
	}
	
	public class removeAdListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			// Opens the store page for the pro version through a market URI.
			Uri uri = Uri.parse("market://details?id=com.example.app.pro");
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
	}
	
	public class facebookButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			// Opens the fixed page from the field in whatever app handles the link.
			Uri uri = Uri.parse(facebookPage);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
	}
	
	
	
	/**
	 * Clearing firstStart here, and not when the guide opens, keeps the guide branch in initUi
	 * active until the fragment is first paused. commit writes the change synchronously.
	 */
	@Override
	public void onPause(){
		super.onPause();
		
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("firstStart", false);
		editor.commit();
		System.out.println("fragment-onPause");
	}
	
	/**
	 * Rereads all settings each time the fragment comes back, e.g. after the guide or the overlay
	 * permission screen closes.
	 */
	@Override
	public void onResume(){
		super.onResume();
		initUi();
		System.out.println("fragment-onResume");
	}
	
	/**
	 * Scans the running services for one whose class name matches the fixed string. It returns
	 * true on the first match and false if none matches.
	 */
	private boolean isServiceRunning() {   
	    ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if ("com.zentania.sdk.ZentaniaAppService".equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}

	
}
