/*
 * Hosts three tabs (settings, emoticon package download and more apps) and swaps them into one
 * container with fragment transactions driven by a bottom RadioGroup. onCreate installs a custom
 * title, starts GetPromoData with the handler, shows the settings fragment and writes the app
 * version into the title. The handler acts on arg1: 1 builds a banner ad and sometimes an
 * interstitial, and 0 shows a thank-you toast. onResume, onPause and onDestroy pass lifecycle
 * events to the ad when one exists and to umeng analytics. onResume also reads the "profile"
 * preferences to decide whether to open the Tips activity.
 */
package com.lanlalin.coolsymbols.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlalin.coolsymbols.Ad;
import com.lanlalin.coolsymbols.R;
import com.lanlalin.coolsymbols.Tips;
import com.lanlalin.coolsymbols.promo.GetPromoData;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class MainActivity extends FragmentActivity {
	Ad ad;
	LinearLayout adLayout;
	RadioGroup bottomButtonGroup;
	RadioButton settingsButton;
	RadioButton downloadPackageButton;
	RadioButton moreAppButton;

	FragmentManager fm;
	SettingsFragment settings;
	DownloadPackageFragment downloadPackage;
	MoreAppFragment moreApp;

	SharedPreferences sp;
	boolean isFirstStart;

	TextView versionText;

	Boolean noCloseActivity;

	/* 在handler中更新ui */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only arg1 is read; any value other than 0 or 1 leaves the screen unchanged.
			if (msg.arg1 == 1) {
				LinearLayout adLayout = (LinearLayout) findViewById(R.id.admob);
				ad = new Ad(adLayout, MainActivity.this);
				ad.addBanner();
				// isFirstStart holds the value last loaded in onResume and is false before the
				// first load, so an interstitial is only considered when the profile does not mark
				// a first run.
				if (!isFirstStart) {
					Random random = new Random();
					// nextInt(15) yields 0 to 14, and only 0, 5 and 10 pass the %5 test, so an
					// interstitial is added for about 3 in 15 messages.
					int full_screen_ad = random.nextInt(15);
					System.out.println("full_screen_ad");
					if (full_screen_ad % 5 == 0) {
						ad.addInterstitialAd();
					}
				}
			} else if (msg.arg1 == 0) {
				Toast.makeText(
						MainActivity.this,
						"You got ad banner free version， thanks to app of the day",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, and setFeatureInt after it, for
		// the custom title layout to take effect.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main_activity);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.main_title);

		// The promo thread is started first, and its result reaches handler later on the main
		// thread, because handler was created there with the activity.
		new GetPromoData(getApplicationContext(), handler).start();
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// All three fragments are created once here and reused, so each tab switch puts the same
		// instance back into the container with replace.
		settings = new SettingsFragment();
		downloadPackage = new DownloadPackageFragment();
		moreApp = new MoreAppFragment();
		ft.replace(R.id.main_fragment, settings);
		ft.commit();

		bottomButtonGroup = (RadioGroup) this
				.findViewById(R.id.bottom_button_group);
		settingsButton = (RadioButton) this
				.findViewById(R.id.settings_fragment_butotn);
		downloadPackageButton = (RadioButton) this
				.findViewById(R.id.download_package_fragment_button);
		moreAppButton = (RadioButton) this
				.findViewById(R.id.more_app_fragment_button);

		// The settings button is checked before the listener is attached, so no second replace
		// runs for the fragment already shown.
		settingsButton.setChecked(true);
		bottomButtonGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The three ids are distinct, so at most one of these transactions runs for each
				// change.
				if (checkedId == settingsButton.getId()) {
					FragmentTransaction ft = fm.beginTransaction();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.replace(R.id.main_fragment, settings);
					ft.commit();
				}
				if (checkedId == downloadPackageButton.getId()) {
					FragmentTransaction ft = fm.beginTransaction();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.replace(R.id.main_fragment, downloadPackage);
					ft.commit();
				}
				if (checkedId == moreAppButton.getId()) {
					FragmentTransaction ft = fm.beginTransaction();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.replace(R.id.main_fragment, moreApp);
					ft.commit();
				}
			}

		});

		versionText = (TextView) findViewById(R.id.version);
		// If the package lookup throws, the stack trace is printed and the text keeps whatever the
		// layout set.
		try {
			versionText.setText("Version:"
					+ this.getPackageManager().getPackageInfo(getPackageName(),
							0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// ad is only assigned once the handler gets arg1 == 1, so it can still be null on any of
		// these lifecycle calls.
		if (ad != null) {
			ad.pause();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ad != null) {
			ad.destory();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ad != null) {
			ad.resume();
		}

		/* umeng数据统计 */
		MobclickAgent.onResume(this);

		/* 如果不是初次运行且还没有显示过tips 则弹出tips */
		sp = this.getSharedPreferences("profile", Context.MODE_PRIVATE);
		// A missing firstStart key counts as a first run, and in that case the tips check is
		// skipped entirely.
		isFirstStart = sp.getBoolean("firstStart", true);
		if (!isFirstStart) {
			Boolean isDisplayTips = getSharedPreferences("profile",
					Context.MODE_PRIVATE).getBoolean("isDisplayTips", false);

			System.out.println("isDisplayTips--->" + isDisplayTips);

			// isDisplayTips defaults to false, so Tips opens on every resume until true is stored
			// under that key.
			if (!isDisplayTips) {
				System.out.println("popup tips");
				Intent tipsIntent = new Intent(MainActivity.this, Tips.class);
				this.startActivity(tipsIntent);
				noCloseActivity = true;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
