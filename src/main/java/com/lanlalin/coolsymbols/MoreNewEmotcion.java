/*
 * Shows a grid of emoticon packages that can be downloaded. On creation it makes sure the storage
 * folders exist, closes the screen when the outer layout is tapped, and starts a
 * GetNewEmoticonPackage thread that is given the handler. When the handler receives a message, it
 * hides the progress bar and reads '#'-separated link and icon lists from the "emoticonPackage"
 * preferences. It puts the fee entries ahead of the free ones and binds them to the grid through
 * NewEmoticonAdapter. Pause and resume are reported to MobclickAgent.
 */
package com.lanlalin.coolsymbols;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;

public class MoreNewEmotcion extends Activity{

	GridView gridView;
	
	SharedPreferences emoticonPackageInfo;
	
	String[] iconFileName;
	String[] link;
	
	String[] feeIconFileName;
	String[] feeLink;
	String[] freeIconFileName;
	String[] freeLink;
	
	LinearLayout downloadLayout;
	ProgressBar downloadProgressBar;
	
	LinearLayout moreEmoticonLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_emoticon);
		
		FileOperate fileOperate = new FileOperate(getApplicationContext());
		// The parent "coolsymbols/" folder is created before its ".icon/" subfolder, following the
		// nesting.
		fileOperate.creatFile("coolsymbols/", false);
		fileOperate.creatFile("coolsymbols/" + ".icon/", false);
		
		gridView = (GridView) findViewById(R.id.moreEmoticonGridView);
		downloadLayout = (LinearLayout) findViewById(R.id.download_layout);
		downloadProgressBar = (ProgressBar) findViewById(R.id.download_progressbar);
		
		moreEmoticonLayout = (LinearLayout) findViewById(R.id.more_emoticon_layout);
		
		moreEmoticonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// This must be assigned before the thread starts, because the handler reads these
		// preferences when it runs.
		emoticonPackageInfo = getSharedPreferences("emoticonPackage", Context.MODE_PRIVATE);
		
		GetNewEmoticonPackage t = new GetNewEmoticonPackage(MoreNewEmotcion.this, handler);
		t.start();
		
	}
	
	/**
	 * The handler is created as a field while the activity is built on the main thread, so
	 * handleMessage runs on the UI thread and may touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The spinner is swapped for the download area before the list is filled.
			downloadProgressBar.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
			
			feeLink = emoticonPackageInfo.getString("feeLink", "").split("#");
			feeIconFileName = emoticonPackageInfo.getString("feeIcon", "").split("#");
			
			freeLink = emoticonPackageInfo.getString("freeLink", "").split("#");
			freeIconFileName = emoticonPackageInfo.getString("freeIcon", "").split("#");
			
			// Example: two fee links and three free links give a link array of five, with fee
			// entries at indexes 0-1 and free entries at 2-4. The icon array is built the same
			// way, so index i in both arrays describes the same package when each pair of
			// preference lists has matching counts.
			link = new String[feeLink.length + freeLink.length];
			System.arraycopy(feeLink, 0, link, 0, feeLink.length);
			System.arraycopy(freeLink, 0, link, feeLink.length, freeLink.length);
			
			iconFileName = new String[feeIconFileName.length + freeIconFileName.length];
			System.arraycopy(feeIconFileName, 0, iconFileName, 0, feeIconFileName.length);
			System.arraycopy(freeIconFileName, 0, iconFileName, feeIconFileName.length, freeIconFileName.length);
			
			// The adapter takes its cell count from iconFileName and opens link at the same index.
			NewEmoticonAdapter adapter = new NewEmoticonAdapter(MoreNewEmotcion.this,iconFileName,link);
			gridView.setAdapter(adapter);
		};
	};

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
