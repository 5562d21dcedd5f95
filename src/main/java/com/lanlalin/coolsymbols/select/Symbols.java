/*
 * Shows a screen of symbol categories and swaps one list fragment into the symbols_list_fragment
 * container as the user picks a radio button. The chosen category is kept in the "profile"
 * preferences under "whichFragment", so the next launch reopens it. onCreate also starts two
 * background jobs: a thread that refreshes emoji-art package names and icons when the server
 * reports a newer version, and a top-ad loader whose result comes back through the handler. isFav
 * is true while the favourites list is shown and decides which long-press menu is inflated.
 * onPause writes the category back and posts a notification, and the ad pause, resume and destroy
 * calls follow the activity lifecycle.
 */
package com.lanlalin.coolsymbols.select;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlalin.coolsymbols.Ad;
import com.lanlalin.coolsymbols.DatabaseOperate;
import com.lanlalin.coolsymbols.FileOperate;
import com.lanlalin.coolsymbols.GalaxyAlert;
import com.lanlalin.coolsymbols.MyAnimation;
import com.lanlalin.coolsymbols.MyNotification;
import com.lanlalin.coolsymbols.NewEmoticonNotifiction;
import com.lanlalin.coolsymbols.R;
import com.lanlalin.coolsymbols.Rating;
import com.lanlalin.coolsymbols.SelectImage;
import com.lanlalin.coolsymbols.SelectSymbolsTopAd;
import com.lanlalin.coolsymbols.select.emojiart.EmojiArtListFragment;
import com.lanlalin.coolsymbols.select.emojiart.EmojiArtUtil;

public class Symbols extends FragmentActivity {
	FragmentManager mFragmentManager;

	FragmentTransaction mFragmentTransaction;
	FragmentTransaction ft;

	Ad ad;
	DatabaseOperate databaseOperate;
	GalaxyAlert galaxyAlert;

	LinearLayout admobAdLayout;
	LinearLayout backgroundLayout;
	ImageView topAdImage;

	RadioGroup symbolRadioGroup;
	RadioButton historySymbolButton;
	RadioButton generalSymbolButton;
	RadioButton emoticonSymbolButton;
	RadioButton numberSymbolButton;
	RadioButton arrowSymbolButton;
	RadioButton unitSymbolButton;
	RadioButton emojiSymbolButton;
	RadioButton facebookSymbolButton;
	RadioButton favSymbolButton;
	RadioButton customSymbolButton;
	ImageButton imageSymbolButton;
	RadioButton emojiFlagSymbolButton;
	RadioButton emojiArtButton;

	/**
	 * Each fragment is created once in onCreate and reused on every switch, so replace() puts the
	 * same instance back into the container.
	 */
	HistoryFragment historyFragment;
	GeneralFragment generalFragment;
	EmoticonFragment emoticonFragment;
	NumberFragment numberFragment;
	ArrowFragment arrowFragment;
	UnitFragment unitFragment;
	EmojiFragment emojiFragment;
	FacebookFragment facebookFragment;
	FavFragment favFragment;
	CustomFragment customFragment;
	FlagFragment flagFragment;
	EmojiArtListFragment emojiArtListFragment;
	EmojiArtFragment emojiArtFragment;

	/**
	 * Holds one key out of "general", "emoticon", "number", "arrow", "unit", "emoji", "facebook",
	 * "fav", "custom", "flag", "emojiArt" or "history". It is read from preferences in onCreate
	 * and written back in onPause. A stored value outside this set matches no branch of the
	 * startup chain, and no fragment is placed.
	 */
	String whichFragment;
	MyAnimation ani;

	MyNotification myNotification;
	SharedPreferences sp;

	int APIversion = Build.VERSION.SDK_INT;

	/**
	 * The radio listener sets this to true only for the favourites tab and to false for every
	 * other tab, and onCreateContextMenu reads it.
	 */
	Boolean isFav = false;

	EmojiArtUtil util;

	/**
	 * Runs on the worker thread. It updates only when the stored version is strictly lower than
	 * the server's, for example 3 < 4. A null name array from the server leaves the stored names
	 * and icons untouched. util is null until onCreate assigns it, so this must not run before
	 * that.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			int ver = util.readVersion();
			int verFromServer = util.getPackageVerionFromJson();
			System.out.println("verFromServer--->" + verFromServer);
			if (ver < verFromServer) {
				String[] packageName = util.getPackageNameFromJson();
				if (packageName != null) {
					util.writePackageName(packageName);
					util.saveIcon(packageName);
				}
			}

		}
	};
	/**
	 * The thread is built with the activity but started in onCreate. A Thread object can be
	 * started only once.
	 */
	Thread thread = new Thread(run);

	/* 顶部广告：开关为1时显示缓存的图片，点击打开链接 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 acts as the on/off switch for the ad. A value other than 1, or a pro version,
			// leaves the ad image hidden.
			if (msg.arg1 != 1 || ad.isProVer()) {
				return;
			}
			final String link = msg.getData().getString("link");
			// decodeFile returns null when the cached file is missing or cannot be decoded, and in
			// that case the image view is left as it was.
			Bitmap bm = BitmapFactory.decodeFile(new FileOperate(Symbols.this).sdPath + "coolsymbols/topad.jpg");
			if (bm != null) {
				topAdImage.setImageBitmap(bm);
				topAdImage.setVisibility(View.VISIBLE);
				topAdImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
					}
				});
			}
		}
	};
	/**
	 * The loader posts its result to the handler above. The no-argument Handler binds to the
	 * looper of the thread that builds the activity, which is the main thread, so handleMessage
	 * can touch views.
	 */
	SelectSymbolsTopAd topAd = new SelectSymbolsTopAd(handler, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_symbols);

		// util must be assigned before thread.start(), because the runnable dereferences it as
		// soon as it runs.
		util = new EmojiArtUtil(this);
		thread.start();
		topAd.start();

		FileOperate fileOperate = new FileOperate(this);
		fileOperate.creatFile("coolsymbols/", true);

		Rating rating = new Rating(this);
		rating.ratingAlert();
		// The notification fires on counts 10, 20, 30 and so on, and also when the count is 0.
		if (rating.getTimes() % 10 == 0) {
			NewEmoticonNotifiction newEmoticonNotifiction = new NewEmoticonNotifiction(
					this);
			newEmoticonNotifiction.start();

		}

		galaxyAlert = new GalaxyAlert(this);
		// The warning appears only on devices that GalaxyAlert flags, and only until the user
		// chooses not to see it again.
		if (galaxyAlert.isGalaxy()) {
			if (!galaxyAlert.readDontDisplayWarn(getApplicationContext())) {

				System.out.println("galaxyAlert.isGalaxy()--->"
						+ galaxyAlert.isGalaxy()
						+ "|"
						+ galaxyAlert
								.readDontDisplayWarn(getApplicationContext()));
				galaxyAlert.galaxyAlert();
			}
		}

		ani = new MyAnimation(this);

		mFragmentManager = getSupportFragmentManager();

		mFragmentTransaction = mFragmentManager.beginTransaction();

		backgroundLayout = (LinearLayout) findViewById(R.id.select_symbols_background);
		topAdImage = (ImageView) findViewById(R.id.top_ad);

		symbolRadioGroup = (RadioGroup) findViewById(R.id.symbols_radioGroup);
		generalSymbolButton = (RadioButton) findViewById(R.id.general_button);
		emoticonSymbolButton = (RadioButton) findViewById(R.id.emoticon_button);
		numberSymbolButton = (RadioButton) findViewById(R.id.number_button);
		arrowSymbolButton = (RadioButton) findViewById(R.id.arrow_button);
		unitSymbolButton = (RadioButton) findViewById(R.id.unit_button);
		emojiSymbolButton = (RadioButton) findViewById(R.id.emoji_button);
		emojiSymbolButton.setText("☺");
		emojiSymbolButton.setTextColor(getResources().getColor(
				android.R.color.black));

		sp = getSharedPreferences("profile", MODE_PRIVATE);
		// Falls back to the emoji tab when no category has been saved yet.
		whichFragment = sp.getString("whichFragment", "emoji");
		System.out.println("whichFragmentRead--->" + whichFragment);

		historySymbolButton = (RadioButton) findViewById(R.id.history_button);
		historySymbolButton.setText("🕒");
		databaseOperate = new DatabaseOperate(this);

		// With no recent symbols the history tab is hidden. A saved "history" choice is then
		// redirected to emoji so the screen does not open on a tab the user cannot see.
		if (databaseOperate.readRecent().equals("")) {
			historySymbolButton.setVisibility(View.GONE);
			if (whichFragment.equals("history")){
				whichFragment = "emoji";
			}
		}

		// This field is replaced with a new transaction on each tab change, because a committed
		// transaction cannot be reused.
		ft = mFragmentManager.beginTransaction();

		generalFragment = new GeneralFragment();
		emoticonFragment = new EmoticonFragment();
		numberFragment = new NumberFragment();
		arrowFragment = new ArrowFragment();
		unitFragment = new UnitFragment();
		emojiFragment = new EmojiFragment();
		facebookFragment = new FacebookFragment();
		favFragment = new FavFragment();
		customFragment = new CustomFragment();
		flagFragment = new FlagFragment();
		emojiArtListFragment = new EmojiArtListFragment();
		historyFragment = new HistoryFragment();

		// Maps the saved key to its fragment. The "fav" branch also sets isFav, so long-press
		// offers deletion as soon as the screen opens on favourites.
		if (whichFragment.equals("general")) {
			ft.replace(R.id.symbols_list_fragment, generalFragment);
		} else if (whichFragment.equals("emoticon")) {
			ft.replace(R.id.symbols_list_fragment, emoticonFragment);
		} else if (whichFragment.equals("number")) {
			ft.replace(R.id.symbols_list_fragment, numberFragment);
		} else if (whichFragment.equals("arrow")) {
			ft.replace(R.id.symbols_list_fragment, arrowFragment);
		} else if (whichFragment.equals("unit")) {
			ft.replace(R.id.symbols_list_fragment, unitFragment);
		} else if (whichFragment.equals("emoji")) {
			ft.replace(R.id.symbols_list_fragment, emojiFragment);
		} else if (whichFragment.equals("facebook")) {
			ft.replace(R.id.symbols_list_fragment, facebookFragment);
		} else if (whichFragment.equals("fav")) {
			ft.replace(R.id.symbols_list_fragment, favFragment);
			isFav = true;
		} else if (whichFragment.equals("custom")) {
			ft.replace(R.id.symbols_list_fragment, customFragment);
		} else if (whichFragment.equals("flag")) {
			ft.replace(R.id.symbols_list_fragment, flagFragment);
		} else if (whichFragment.equals("emojiArt")) {
			ft.replace(R.id.symbols_list_fragment, emojiArtListFragment);
		} else if (whichFragment.equals("history")) {
			ft.replace(R.id.symbols_list_fragment, historyFragment);
		}
		ft.commit();

		emojiFlagSymbolButton = (RadioButton) findViewById(R.id.emoji_flag_button);
		// Flag emoji are offered only on Lollipop (API 21) and newer. Older versions hide the tab.
		if (APIversion < Build.VERSION_CODES.LOLLIPOP)
			emojiFlagSymbolButton.setVisibility(View.GONE);
		else
			emojiFlagSymbolButton.setText("🚩");

		emojiArtButton = (RadioButton) findViewById(R.id.emoji_art_button);
		facebookSymbolButton = (RadioButton) findViewById(R.id.facebook_button);
		favSymbolButton = (RadioButton) findViewById(R.id.fav_button);
		if (databaseOperate.readFav() == "")
			favSymbolButton.setVisibility(View.GONE);
		customSymbolButton = (RadioButton) findViewById(R.id.custom_button);

		imageSymbolButton = (ImageButton) findViewById(R.id.image_emoticons);

		admobAdLayout = (LinearLayout) findViewById(R.id.admob_ad);
		ad = new Ad(admobAdLayout, this);
		ad.addLargeBanner();

		// The listener refers to the fragment fields and button ids, so it is attached only after
		// all of them are set.
		symbolRadioGroup.setOnCheckedChangeListener(new symbolRadioGroupListener());
		imageSymbolButton.setOnClickListener(new imageSymbolsButtonListener());

		// Tapping the background runs the close animation. onStart runs the matching show
		// animation.
		backgroundLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ani.closeAni(backgroundLayout);
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		ani.showAni(backgroundLayout);

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		Log.d("CoolSymbols", "Before onCreate");
		Log.d("CoolSymbols", "Before onDestroy Super");
		super.onDestroy();
		Log.d("CoolSymbols", "After onDestroy Super");
		// ad is assigned in onCreate, and these lifecycle calls depend on that.
		ad.destory();
		Log.d("CoolSymbols", "After ad.destroy");
	}

	@Override
	protected void onPause() {
		Log.d("CoolSymbols", "Before onPause Super");
		super.onPause();
		Log.d("CoolSymbols", "After onPause Super");
		ad.pause();
		Log.d("CoolSymbols", "After ad.pause");
		// A notification is posted on every pause, not only when the activity finishes.
		myNotification = new MyNotification();
		myNotification.showNotification(this);

		// commit() writes synchronously, so the current tab is stored before the process can be
		// killed after the pause.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("whichFragment", whichFragment);
		editor.commit();
		System.out.println("whichFragmentWrite--->" + whichFragment);

	}

	@Override
	protected void onResume() {
		super.onResume();
		ad.resume();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		MenuInflater mi = getMenuInflater();

		// Long-pressing in the favourites list offers the delete menu, and anywhere else the add
		// menu. Which one is chosen depends only on isFav.
		if (!isFav) {
			mi.inflate(R.menu.gridview_menu_add, menu);

		} else if (isFav) {
			mi.inflate(R.menu.gridview_menu_del, menu);

		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Opens the image picker and finishes this activity, so Back from the picker does not come
	 * back here.
	 */
	public class imageSymbolsButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(Symbols.this, SelectImage.class);
			startActivity(intent);
			Symbols.this.finish();

		}
	}

	/**
	 * The checks are separate ifs, but each compares against a different button id, so at most one
	 * branch commits. Every branch except favourites clears isFav, and each records its key for
	 * onPause to save.
	 */
	public class symbolRadioGroupListener implements
			RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			ft = mFragmentManager.beginTransaction();
			// Gives each tab switch the standard fragment-open transition.
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

			if (checkedId == historySymbolButton.getId()) {
				ft.replace(R.id.symbols_list_fragment, historyFragment);
				ft.commit();
				isFav = false;
				whichFragment = "history";
			}
			if (checkedId == generalSymbolButton.getId()) {
				ft.replace(R.id.symbols_list_fragment, generalFragment);
				ft.commit();
				isFav = false;
				whichFragment = "general";
			}
			if (checkedId == emoticonSymbolButton.getId()) {
				ft.replace(R.id.symbols_list_fragment, emoticonFragment);
				ft.commit();
				isFav = false;
				whichFragment = "emoticon";

			}
			if (checkedId == numberSymbolButton.getId()) {
				ft.replace(R.id.symbols_list_fragment, numberFragment);
				ft.commit();
				isFav = false;
				whichFragment = "number";

			}
			if (checkedId == arrowSymbolButton.getId()) {
				ft.replace(R.id.symbols_list_fragment, arrowFragment);
				ft.commit();
				isFav = false;
				whichFragment = "arrow";

			}
			if (checkedId == unitSymbolButton.getId()) {
				ft.replace(R.id.symbols_list_fragment, unitFragment);
				ft.commit();
				isFav = false;
				whichFragment = "unit";

			}
			if (checkedId == emojiSymbolButton.getId()) {
				ft.replace(R.id.symbols_list_fragment, emojiFragment);
				ft.commit();
				isFav = false;
				whichFragment = "emoji";

			}
			if (checkedId == facebookSymbolButton.getId()) {
				ft.replace(R.id.symbols_list_fragment, facebookFragment);
				ft.commit();
				isFav = false;
				whichFragment = "facebook";

			}
			if (checkedId == favSymbolButton.getId()) {
				ft.replace(R.id.symbols_list_fragment, favFragment);
				ft.commit();
				isFav = true;
				whichFragment = "fav";

			}
			if (checkedId == customSymbolButton.getId()) {
				ft.replace(R.id.symbols_list_fragment, customFragment);
				ft.commit();
				isFav = false;
				whichFragment = "custom";

			}
			if (checkedId == emojiFlagSymbolButton.getId()) {
				ft.replace(R.id.symbols_list_fragment, flagFragment);
				ft.commit();
				isFav = false;
				whichFragment = "flag";

			}
			if (checkedId == emojiArtButton.getId()) {
				ft.replace(R.id.symbols_list_fragment, emojiArtListFragment);
				ft.commit();
				isFav = false;
				whichFragment = "emojiArt";

			}

		}

	}

}
