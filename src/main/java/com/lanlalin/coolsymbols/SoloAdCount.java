/*
 * Activity that counts each launch in the "soloAd" preferences, refreshes the notification, and
 * shows a non-cancelable dialog. The dialog's only button opens the store page built by SoloUtils
 * and closes the dialog.
 */
package com.lanlalin.coolsymbols;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class SoloAdCount extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Read-then-write increment; the count starts from 0 when nothing is stored yet.
	SoloUtils soloUtils = new SoloUtils();
	int times = soloUtils.clickTimes(this);
	soloUtils.writeClickTimes(this, times + 1);
	
	MyNotification myNotification = new MyNotification();
	// Clearing before showing replaces any notification already posted.
	myNotification.clearNotification(this);
	myNotification.showNotification(this);
	
	this.downloadSoloLauncher();
    }

    @Override
    protected void onPause() {
	super.onPause();
	// Finishing on pause means that leaving for the store, or any other app, ends this activity
	// instead of returning to it later.
	this.finish();
    }

	private void downloadSoloLauncher() {
		DownloadSoloDialog dialog = new DownloadSoloDialog(this);
		// With cancel off, back cannot dismiss it, so the OK button is the only way out besides
		// leaving the activity.
		dialog.setCancelable(false);
		dialog.show();
	}

	class DownloadSoloDialog extends AlertDialog implements View.OnClickListener {
		private Context mContext;
		public DownloadSoloDialog(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.solo_download_dialog, null);
			setContentView(ll);
			Button okBtn = (Button) ll.findViewById(R.id.solo_download_ok);
			okBtn.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.solo_download_ok:
					SoloUtils.goToMarket(mContext);
					dismiss();
					break;
			}
		}
	}
}
