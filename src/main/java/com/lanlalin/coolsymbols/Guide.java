package com.lanlalin.coolsymbols;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlalin.coolsymbols.main.MainActivity;

import java.util.ArrayList;

/**
 * 引导Activity.
 */
public class Guide extends Activity {
	ViewPager viewPager;
	ViewGroup group;
	ViewGroup main;
	ViewGroup guide05;
	ImageView imageView;
	ImageView[] imageViews;
	ArrayList<View> pageViews;
	Button startAppButton;

	GetAdData getAdData = new GetAdData();
	String[] jsonData;

	LinearLayout adLayout;
	ImageView adImage;
	TextView adText;
	Button adButton;
	SpannableString msp;
	Bitmap bitmap;
	String guideAdImage, guideAdText, guideAdLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();

		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.guide01, null));
		pageViews.add(inflater.inflate(R.layout.guide02, null));
		pageViews.add(inflater.inflate(R.layout.guide03, null));
		// The extra page on one manufacturer's devices shifts later pages by one, which is why the
		// last page is always reached through getCount() - 1.
		if (Build.MANUFACTURER.equals("samsung")) {
			pageViews.add(inflater.inflate(R.layout.guide04, null));
		}
		pageViews.add(inflater.inflate(R.layout.guide05, null));
		pageViews.add(inflater.inflate(R.layout.guide06, null));

		// One indicator dot per page; the size is read after all pages are added so the two arrays
		// match.
		imageViews = new ImageView[pageViews.size()];

		main = (ViewGroup) inflater.inflate(R.layout.guide, null);

		group = (ViewGroup) main.findViewById(R.id.viewGroup);

		for (int i = 0; i < pageViews.size(); i++) {

			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(20, 20, 20, 20);
			imageView.setLayoutParams(lp);
			imageViews[i] = imageView;

			// Page 0 is shown first, so only its dot starts as dot01.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.dot01);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.dot02);
			}

			group.addView(imageViews[i]);
		}

		setContentView(main);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		// The ad download runs off the main thread; results come back through the handler.
		new Thread(runnable).start();
	}

	public class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is its own key, because instantiateItem returns the view itself.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));

			// Every call rebinds the ad widgets from the last page, whatever position is being
			// created, so the handler always updates the final page's views.
			startAppButton = (Button) pageViews.get(getCount() - 1).findViewById(
					R.id.startAppButton);
			startAppButton.setOnClickListener(new startAppButtonListener());

			adText = (TextView) pageViews.get(getCount() - 1).findViewById(
					R.id.guide_ad_textView);
			adImage = (ImageView) pageViews.get(getCount() - 1).findViewById(
					R.id.guide_ad_imageView);
			adButton = (Button) pageViews.get(getCount() - 1).findViewById(
					R.id.guide_ad_button);
			adLayout = (LinearLayout) pageViews.get(getCount() - 1).findViewById(
					R.id.guide_ad_layout);

			// msp and bitmap stay null until the handler has run; if the last page is built after
			// the ad arrives, this shows the content already downloaded.
			adText.setText(msp);
			adImage.setImageBitmap(bitmap);
			adButton.setOnClickListener(new adButtonListener());

			return pageViews.get(position);
		}
	}

	public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.dot01);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.dot02);
				}
			}
		}
	}

	public class startAppButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent mainIntent = new Intent(Guide.this, MainActivity.class);
			Guide.this.startActivity(mainIntent);
			// Finishing keeps Back in MainActivity from returning to the guide.
			Guide.this.finish();
		}
	}

	/**
	 * Created during construction, so this handler runs on the main thread and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle data = msg.getData();

			guideAdImage = data.getString("image");
			guideAdText = data.getString("text");
			guideAdLink = data.getString("link");
			bitmap = (Bitmap) msg.obj;
			System.out.println("ad_content--->" + guideAdImage + "||" + guideAdLink
					+ "||" + guideAdText);

			msp = new SpannableString(guideAdText);
			adText.setText(msp);
			adImage.setImageBitmap(bitmap);
			adLayout.setVisibility(View.VISIBLE);
		}
	};

	Runnable runnable = new Runnable() {
		String ad = null;

		@Override
		public void run() {
			try {
				ad = getAdData.download(getAdData.getUrl());
				System.out.println("ad--->" + ad);
				jsonData = getAdData.parseJson(ad);
			} catch (Exception e) {

			}
			/* 备用地址 */
			if (jsonData == null || jsonData[0] == null) {
				try {
					ad = getAdData.download("http://www.ads.example/json/"
							+ "appAd-US-en");
					jsonData = getAdData.parseJson(ad);
				} catch (Exception e) {

				}
			}

			if (jsonData != null && jsonData[0] != null) {
				// The image is fetched here on the worker thread rather than in the handler.
				// Entries 0, 1 and 2 are the image address, text and link.
				Bitmap bitmap = getAdData.getHttpBitmap(jsonData[0]);
				Message msg = new Message();
				msg.obj = bitmap;
				Bundle data = new Bundle();
				data.putString("image", jsonData[0]);
				data.putString("text", jsonData[1]);
				data.putString("link", jsonData[2]);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}
	};

	public class adButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Uri uri = Uri.parse(guideAdLink);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

}
