/*
 * Main settings screen that lets the user choose how the symbol picker is launched and styled. On
 * create it prepares storage folders and binds each control to a listener that saves a setting and
 * applies it at once. On any launch after the first, it restores the controls from stored settings
 * and starts either the notification or the floating button as the launcher. The
 * notification-state flag read through MyNotification decides which launcher the service toggle
 * and the style and icon listeners act on. A background GetNewEmoticonPackage thread is handed the
 * handler, whose messages rebuild the download grid from the "emoticonPackage" preferences.
 * onPause records that the first start is done and closes the activity unless something has been
 * opened on top of it.
 */
package com.lanlalin.coolsymbols;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanlalin.coolsymbols.promo.PromoUtils;
import com.lanlalin.coolsymbols.select.Symbols;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

public class Main extends FragmentActivity{
	
	/**
	 * The "profile" preferences; this class reads and writes "firstStart" and "buttonSize" here.
	 * The field is fetched again in onPause.
	 */
	SharedPreferences sp;
	/**
	 * Read once in onCreate and defaults to true when the key is absent; onPause writes false, so
	 * only the very first launch takes the Guide branch.
	 */
	Boolean isFirstStart;
	
	ToggleButton serviceButton;
	ToggleButton startInBootButton;
	
	/**
	 * Field initializers run before onCreate, so these helpers get the activity as context before
	 * any view exists.
	 */
	StartInBoot startInBoot = new StartInBoot(Main.this);
	RadioGroup launchMode;
	RadioButton fromNotificationButton,fromFloatButton;
	RadioGroup setNotificationStyle;
	RadioButton setNewNotificationStyle,setOldNotificationStyle;
	CheckBox setDisplayOnHomeScreenCheckbox;
	CheckBox setNoDisplayIcon;
	LinearLayout setDisplayOnHomeScreen,shareLayout,notificationStyleLayout;
	LinearLayout guideLayout;
	RadioGroup selectListStyle;
	RadioButton listStyleBlackButton,listStyleRedButton,listStyleGreenButton,listStyleBlueButton;
	RadioGroup setButtonSize;
	RadioButton setNormalButton,setBigButton;
	
	String[] iconFileName;
	TextView removeAd;

	ImageButton facebookButton;
	
	boolean startInBootState;
	boolean fromNotifictoinState;
	
	MyNotification myNotification = new MyNotification();
	UseSmallIcon useSmallIcon = new UseSmallIcon(Main.this);
	Ad ad;
	
	LinearLayout adLayout;
	
	ProgressBar downloadPackageProgressBar;
	GridView downloadPackageGridView;
	
	SharedPreferences emoticonPackageInfo;
	/**
	 * Parallel arrays filled by the handler: fee entries come first, then free entries, in the
	 * same order for links and icons, so index i of link pairs with index i of iconFileName when
	 * the stored lists line up.
	 */
	String[] feeLink,feeIconFileName;
	String[] freeLink,freeIconFileName;
	String[] link;
	
	TextView version;
	
	boolean noCloseActivity = false;		// do not close mainActivity, when start new activity
	
	ListStyle ls = new ListStyle();
	
	/**
	 * One intent shared by every FloatButton.create call. The new-task flag is what Android
	 * requires when an activity is started from a context outside an activity task.
	 */
	Intent selectSymbolsIntent;
	FloatButton floatButton;
	
	final String jsonUrl = "http://www.glyphapp.example/json/download_emoticon";
	final String emoticonVersionJson = "http://www.glyphapp.example/json/emoticon_version";
	
	final String facebookPage = "https://www.facebook.com/glyphapp";
	
	FileOperate fileOperate = new FileOperate(Main.this);
	
	GetAdData getAdData;
	
	String promoCode;
	PromoUtils promo;
	EditText promoCodeEditText;;
	LinearLayout promoLayout;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// A custom title must be requested before setContentView and filled with setFeatureInt after
	// it; Android rejects the request once content is set.
	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

	setContentView(R.layout.main);
	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_title);

	
	selectSymbolsIntent = new Intent(Main.this, Symbols.class);
	selectSymbolsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
	floatButton = new FloatButton(Main.this);
	
	emoticonPackageInfo = getSharedPreferences("emoticonPackage", MODE_PRIVATE);
	
	FileOperate file = new FileOperate(Main.this);

	// The base folder is created before its three subfolders so that they have a parent directory.
	file.creatFile("coolsymbols/", true);
	file.creatFile("coolsymbols/"+".tmp/", false);
	file.creatFile("coolsymbols/"+"images/", false);
	file.creatFile("coolsymbols/"+".icon/", false);
	
	serviceButton = (ToggleButton)this.findViewById(R.id.service);
	startInBootButton = (ToggleButton)this.findViewById(R.id.start_in_boot);

	launchMode = (RadioGroup)this.findViewById(R.id.launchMode);
	fromNotificationButton = (RadioButton)this.findViewById(R.id.from_notification);
	
	setNotificationStyle = (RadioGroup)this.findViewById(R.id.set_notification_style);
	setNewNotificationStyle = (RadioButton)this.findViewById(R.id.new_notification);
	setOldNotificationStyle = (RadioButton)this.findViewById(R.id.old_notification);
	fromFloatButton = (RadioButton)this.findViewById(R.id.from_float_button);
	
	setDisplayOnHomeScreen = (LinearLayout)this.findViewById(R.id.displayOnHomeScreen);
	setDisplayOnHomeScreenCheckbox = (CheckBox)this.findViewById(R.id.dontDisplayFloatButton);
	selectListStyle = (RadioGroup)this.findViewById(R.id.select_list_style);
	listStyleBlackButton = (RadioButton)this.findViewById(R.id.list_style_black);
	listStyleRedButton = (RadioButton)this.findViewById(R.id.list_style_red);
	listStyleGreenButton = (RadioButton)this.findViewById(R.id.list_style_green);
	listStyleBlueButton = (RadioButton)this.findViewById(R.id.list_style_blue);
	setButtonSize = (RadioGroup)this.findViewById(R.id.button_size);
	setNormalButton = (RadioButton)this.findViewById(R.id.normal_button);
	setBigButton = (RadioButton)this.findViewById(R.id.big_button);;
	
	shareLayout = (LinearLayout)this.findViewById(R.id.share_layout);
	
	notificationStyleLayout = (LinearLayout)this.findViewById(R.id.notification_style);
	
	setNoDisplayIcon = (CheckBox)this.findViewById(R.id.no_icon);
	
	guideLayout = (LinearLayout)this.findViewById(R.id.guide_layout);
	
	removeAd = (TextView)this.findViewById(R.id.remove_ad);
	
	facebookButton = (ImageButton)this.findViewById(R.id.facebook_button);
	
	downloadPackageProgressBar = (ProgressBar)this.findViewById(R.id.download_progressbar_main);
	downloadPackageGridView = (GridView)this.findViewById(R.id.moreEmoticonGridViewInMain);
	
	version = (TextView)this.findViewById(R.id.version);
	
	// Because listeners are attached before the restore block below, its setChecked calls on radio
	// buttons and check boxes fire the check-change listeners. Those listeners save the same
	// values again, and the launch-mode listener reapplies the launcher. The two toggle buttons
	// use click listeners, so restoring them fires nothing.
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
	
	try {
		// A NameNotFoundException for the app's own package is only logged, which leaves the
		// version text unset.
		version.setText("Version:"+getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	
	sp = this.getSharedPreferences("profile", Context.MODE_PRIVATE);
	
	isFirstStart = sp.getBoolean("firstStart", true);
	
	if(isFirstStart!=true){
		// Defaults to false, so Tips opens on every later launch until the flag is stored as true.
		// noCloseActivity keeps Main from finishing itself in onPause while Tips is on top.
		Boolean isDisplayTips = sp.getBoolean("isDisplayTips", false);
		
		if(isDisplayTips!=true){
			Intent tipsIntent = new Intent(Main.this,Tips.class);
			startActivity(tipsIntent);
			noCloseActivity = true;
		}
		
		// button state
		
		if(isServiceRunning() == true || myNotification.readNotifictionState(Main.this)==true){
			// The toggle shows on if the service with that class name is running or if
			// notification mode is selected, even when the service is not running.
			serviceButton.setChecked(true);
		}else if(isServiceRunning() == false)
			serviceButton.setChecked(false);
		
		// start in boot state
		
		startInBootState = startInBoot.readStartInBootState();
		
		if(startInBootState==true){
			startInBootButton.setChecked(true);
		}else if(startInBootState==false){
			startInBootButton.setChecked(false);
		}
		
		// The stored launch mode both selects the radio button and starts the matching launcher,
		// either the notification or the floating button, and hides the home-screen option in
		// notification mode.
		fromNotifictoinState = myNotification.readNotifictionState(Main.this);
		
		if(fromNotifictoinState==true){	// from notification
			fromNotificationButton.setChecked(true);
			setDisplayOnHomeScreen.setVisibility(View.GONE);
			myNotification.showNotification(Main.this);
			System.out.println("fromNotifictoinState--->"+fromNotifictoinState);
		}else if(fromNotifictoinState==false){
			fromFloatButton.setChecked(true);
			setDisplayOnHomeScreen.setVisibility(View.VISIBLE);
			floatButton.create(selectSymbolsIntent);
			System.out.println("floatButtonCreate");
		}
		
		// Stored styles are "new" or "old"; any other string leaves both style buttons unchecked.
		if(myNotification.readNotifictionStyle(Main.this).equals("new")){
			setNewNotificationStyle.setChecked(true);
		}else if(myNotification.readNotifictionStyle(Main.this).equals("old")){
			setOldNotificationStyle.setChecked(true);
		}
		
		if(myNotification.readNoDisplayNotificationIcon(Main.this)==false){
			setNoDisplayIcon.setChecked(false);
		}else if(myNotification.readNoDisplayNotificationIcon(Main.this)==true){
			setNoDisplayIcon.setChecked(true);
		}
		 // Only four colour names are recognised; an unknown stored value leaves every list-style
		 // button unchecked.
		 String listColor = ls.getListStyle(Main.this);
		 if(listColor.equals("black")){
			 listStyleBlackButton.setChecked(true);
		 }else if(listColor.equals("blue")){
			 listStyleBlueButton.setChecked(true);
		 }else if(listColor.equals("green")){
			 listStyleGreenButton.setChecked(true);
		 }else if(listColor.equals("red")){
			 listStyleRedButton.setChecked(true);
		 }
		 
		if(floatButton.readSetting()==true){
			setDisplayOnHomeScreenCheckbox.setChecked(true);
		}else if(floatButton.readSetting()==false){
			setDisplayOnHomeScreenCheckbox.setChecked(false);
		}
		
		// "normal" is the default when nothing is stored, so a fresh profile checks the
		// normal-size button.
		if(sp.getString("buttonSize", "normal").equals("normal")){
			setNormalButton.setChecked(true);
		}else if(sp.getString("buttonSize", "normal").equals("big")){
			setBigButton.setChecked(true);
		}
		
		// the float button launch mode is hidden on API level 21
		if(getAndroidSDKVersion() == Build.VERSION_CODES.LOLLIPOP)
			fromFloatButton.setVisibility(View.GONE);
		
		
	}else if(isFirstStart == true){
		// noCloseActivity stays false on this path, so onPause closes Main behind the Guide.
		Intent intentGuide = new Intent(Main.this,Guide.class);
		startActivity(intentGuide);
	}
	
	fileOperate.renameIconDir();
	
	// Runs off the UI thread; grid views are only touched later through the handler, which runs on
	// the main thread.
	new GetNewEmoticonPackage(Main.this, handler).start();
	
	adLayout = (LinearLayout)this.findViewById(R.id.admob);
	
	ad = new Ad(adLayout, this);
	ad.addBanner();		
	
	if(!isFirstStart){
		// nextInt(15) gives 0 to 14, and only 0, 5 and 10 pass the check, so an interstitial shows
		// on about one launch in five and keeps Main open.
		int random = new Random().nextInt(15);
		if(random%5==0){
			noCloseActivity = true;
			ad.addInterstitialAd();
		}
	}
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Releases the ad views created in onCreate.
	ad.destory();
}

@Override
protected void onResume() {
	super.onResume();
	ad.resume();
	// Analytics resume and pause calls are made as a pair, in onResume and onPause.
	MobclickAgent.onResume(this);
}
	
@Override
protected void onPause() {

	super.onPause();
	ad.pause();
	
	// commit writes synchronously, so firstStart is stored as false before the activity can
	// finish.
	sp = this.getSharedPreferences("profile", Context.MODE_PRIVATE);
	SharedPreferences.Editor edit = sp.edit();
	edit.putBoolean("firstStart", false);
	edit.commit();
	
	// Main closes whenever it is paused unless Tips or an interstitial set noCloseActivity, so
	// leaving for another app or the share chooser ends it.
	if(noCloseActivity == false)
		Main.this.finish();
	MobclickAgent.onPause(this);
}

@SuppressWarnings("deprecation")
private boolean isServiceRunning() {
	boolean isServiceRunning = false;
	ActivityManager activityManager = (ActivityManager)Main.this.getSystemService(Context.ACTIVITY_SERVICE);
	List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
	for(int i=0; i<serviceList.size(); i++){
		if("com.zentania.sdk.ZentaniaAppService".equals(serviceList.get(i).service.getClassName()) == true){
			isServiceRunning = true;
			return isServiceRunning;
		}
	}
	return isServiceRunning;
}

public class startInBootButtonLisener implements View.OnClickListener{

	public void onClick(View v) {
		// Only persists the choice; StartInBoot is what reads the state back.
		if(startInBootButton.isChecked() == true){
			startInBoot.writeStartInBootState(true);
		}else{
			startInBoot.writeStartInBootState(false);
		}

	}
	
}

public class serviceButtonListener implements View.OnClickListener{
	
	public void onClick(View v) {
			// Acts on whichever launcher is currently selected: when switched on, shows the
			// notification or creates the floating button; when switched off, clears or removes
			// it.
			if(serviceButton.isChecked()==true){
				if(myNotification.readNotifictionState(Main.this)==true){
					myNotification.showNotification(Main.this);
				}else{
					floatButton.create(selectSymbolsIntent);
				}
			}else {
				if( myNotification.readNotifictionState(Main.this)==true){
					myNotification.clearNotification(Main.this);
				}else{
					floatButton.remove();
				}
			}

	}
	
}

public class launchModeListener implements RadioGroup.OnCheckedChangeListener{

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Saves the mode first, then starts the new launcher and removes the other one, so only
		// one launcher is active. The panels swap visibility so each mode shows only its own
		// options.
		if(checkedId == fromNotificationButton.getId()){
			myNotification.writeNotificationState(Main.this,true);
			myNotification.showNotification(Main.this);
			floatButton.remove();
			notificationStyleLayout.setVisibility(View.VISIBLE);
			setDisplayOnHomeScreen.setVisibility(View.GONE);
		}else if(checkedId == fromFloatButton.getId()){
			myNotification.writeNotificationState(Main.this,false);
			floatButton.create(selectSymbolsIntent);
			myNotification.clearNotification(Main.this);
			notificationStyleLayout.setVisibility(View.GONE);
			setDisplayOnHomeScreen.setVisibility(View.VISIBLE);
		}
	}
	
}

public class setDisplayOnHomeScreenCheckboxListener implements CompoundButton.OnCheckedChangeListener{

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Re-reads the stored mode because the field may be stale; in notification mode the
		// checkbox change is ignored.
		fromNotifictoinState = myNotification.readNotifictionState(Main.this);
		System.out.println("isChecked---->"+fromNotifictoinState);
		if(fromNotifictoinState!=true){
			if(isChecked==true){
				
					// Both branches save the flag, then remove and recreate the button so that
					// create reads the new setting.
					floatButton.writeSetting(true);
					floatButton.remove();
					floatButton.create(selectSymbolsIntent);
				
			}else if(isChecked==false){
				floatButton.writeSetting(false);
				floatButton.remove();
				floatButton.create(selectSymbolsIntent);
			}
		}
		
	}
	
}

public class setNoDisplayIconListener implements CompoundButton.OnCheckedChangeListener{

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The setting is saved before the redraw below, so showNotification picks up the new
		// value.
		if(isChecked==true){
			myNotification.writeNoDisplayNotificationIcon(Main.this, true);
		}else if(isChecked == false){
			myNotification.writeNoDisplayNotificationIcon(Main.this, false);
		}
		
		// Clear-then-show rebuilds a live notification with the new icon setting; in
		// floating-button mode nothing is redrawn.
		if(myNotification.readNotifictionState(Main.this)==true){
			myNotification.clearNotification(Main.this);
			myNotification.showNotification(Main.this);
		}
	}
	
}

public class setNotificationListener implements RadioGroup.OnCheckedChangeListener{

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == setNewNotificationStyle.getId()){
			myNotification.writeNotifictionStyle(Main.this, "new");
		}else if(checkedId == setOldNotificationStyle.getId()){
			myNotification.writeNotifictionStyle(Main.this, "old");
		}
		
		// Same redraw as the icon setting: the active notification is rebuilt so the new style
		// takes effect immediately.
		if(myNotification.readNotifictionState(Main.this)==true){
			myNotification.clearNotification(Main.this);
			myNotification.showNotification(Main.this);
		}
	}
	
}

public class setButtonSizeListener implements RadioGroup.OnCheckedChangeListener{

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only stores the size in "profile"; no launcher is rebuilt here.
		SharedPreferences.Editor edit = sp.edit();
		if(checkedId == setNormalButton.getId()){
			edit.putString("buttonSize", "normal");
		}else if(checkedId == setBigButton.getId()){
			edit.putString("buttonSize", "big");
		}
		edit.commit();
	}
	
}

public class selectListStyleListener implements RadioGroup.OnCheckedChangeListener{

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checks are separate ifs, but the ids differ, so at most one colour is saved per
		// change.
		if(checkedId == listStyleBlackButton.getId()){
			ls.settingListStyle(Main.this, "black");
		}
		if(checkedId == listStyleBlueButton.getId()){
			ls.settingListStyle(Main.this, "blue");
		}
		if (checkedId == listStyleGreenButton.getId()) {
			ls.settingListStyle(Main.this, "green");
		}
		if(checkedId == listStyleRedButton.getId()){
			ls.settingListStyle(Main.this, "red");
		}
	}
	
}

public class shareLayoutListener implements View.OnClickListener{

	public void onClick(View v) {
		// Plain-text share through the system chooser, using the activity title as the chooser
		// heading.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareSubject));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareText));
		startActivity(Intent.createChooser(intent, getTitle()));
	}
	
}

public class guideLayoutListener implements View.OnClickListener{
	public void onClick(View v) {
		Intent intent = new Intent(Main.this,Guide.class);
		startActivity(intent);
		}
	}

public class removeAdListener implements View.OnClickListener{

	public void onClick(View v) {
		// Opens the store app's page for another package through a market URI.
		Uri uri = Uri.parse("market://details?id="+"com.lanlalin.coolsymbolspro");	
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(intent);                      
	}
	
}

public class facebookButtonListener implements View.OnClickListener{

	public void onClick(View v) {
		Uri uri = Uri.parse(facebookPage);	
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(intent);                      
	}
	
}
@SuppressWarnings("deprecation")
Handler handler = new Handler(){
	
	// The progress bar is hidden and the grid shown before the arrays are rebuilt from the stored
	// '#'-separated lists.
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		downloadPackageProgressBar.setVisibility(View.GONE);
		downloadPackageGridView.setVisibility(View.VISIBLE);
		
		feeLink = emoticonPackageInfo.getString("feeLink", "").split("#");
		feeIconFileName = emoticonPackageInfo.getString("feeIcon", "").split("#");
		
		freeLink = emoticonPackageInfo.getString("freeLink", "").split("#");
		freeIconFileName = emoticonPackageInfo.getString("freeIcon", "").split("#");
		
		// Example: fee "a#b" and free "c" give link = [a, b, c], with the free entry starting at
		// index feeLink.length = 2.
		link = new String[feeLink.length+freeLink.length];
		System.arraycopy(feeLink, 0, link, 0, feeLink.length);
		System.arraycopy(freeLink, 0, link, feeLink.length, freeLink.length);
		
		iconFileName = new String[feeIconFileName.length+freeIconFileName.length];
		System.arraycopy(feeIconFileName, 0, iconFileName, 0, feeIconFileName.length);
		System.arraycopy(freeIconFileName, 0, iconFileName, feeIconFileName.length, freeIconFileName.length);
		
		NewEmoticonAdapter adapter = new NewEmoticonAdapter(Main.this, iconFileName, link);
		downloadPackageGridView.setAdapter(adapter);
	}
};

@Override
protected void onStart() {
	super.onStart();

}

@Override
protected void onStop() {
	super.onStop();
}

/**
 * Build.VERSION.SDK is a string: "21" parses to 21, which equals LOLLIPOP, and a string that fails
 * to parse returns 0, which matches no version check.
 */
private int getAndroidSDKVersion() {
	 int version = 0;
	 try {
	 version = Integer.valueOf(Build.VERSION.SDK);
	 } catch (NumberFormatException e) {
	 }

	 return version;
}


}
