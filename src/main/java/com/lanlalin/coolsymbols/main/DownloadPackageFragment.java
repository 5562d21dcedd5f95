/*
 * Shows a grid of emoticon package icons and links once a background step signals it is ready.
 * onCreateView creates the icon folders, looks up the views, opens the "emoticonPackage"
 * preferences and then starts GetNewEmoticonPackage with this fragment's handler. When any message
 * reaches the handler, it hides the progress bar and reads four '#'-joined strings from those
 * preferences. It puts fee entries ahead of free ones in two merged arrays and hands them to
 * NewEmoticonAdapter. The handler uses the views and preferences assigned in onCreateView, so that
 * method must run before a message can be handled.
 */
package com.lanlalin.coolsymbols.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanlalin.coolsymbols.FileOperate;
import com.lanlalin.coolsymbols.GetNewEmoticonPackage;
import com.lanlalin.coolsymbols.NewEmoticonAdapter;
import com.lanlalin.coolsymbols.R;

public class DownloadPackageFragment extends Fragment {
	FragmentActivity activity;

	GridView gridView;
	SharedPreferences emoticonPackageInfo;
	LinearLayout downloadLayout;
	LinearLayout moreEmoticonLayout;
	ProgressBar downloadProgressBar;

	String[] feeLink;
	String[] feeIconFileName;
	
	String[] freeLink;
	String[] freeIconFileName;
	
	String[] iconFileName;
	String[] link;

	/* 在handler中更新ui */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The message content is never read; any delivered message swaps the spinner for the
			// download layout and rebuilds the grid.
			downloadProgressBar.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
			
			/* 将读取到的字符串分割为数组 */
			feeLink = emoticonPackageInfo.getString("feeLink", "").split("#");
			feeIconFileName = emoticonPackageInfo.getString("feeIcon", "").split("#");
			
			freeLink = emoticonPackageInfo.getString("freeLink", "").split("#");
			freeIconFileName = emoticonPackageInfo.getString("freeIcon", "").split("#");
			
			/* 将链接拼接 */
			link = new String[feeLink.length + freeLink.length];
			System.arraycopy(feeLink, 0, link, 0, feeLink.length);
			System.arraycopy(freeLink, 0, link, feeLink.length,freeLink.length);
			
			/* 将链接图标拼接 */
			iconFileName = new String[feeIconFileName.length + freeIconFileName.length];
			System.arraycopy(feeIconFileName, 0, iconFileName, 0, feeIconFileName.length);
			System.arraycopy(freeIconFileName, 0, iconFileName, feeIconFileName.length, freeIconFileName.length);
			

			NewEmoticonAdapter adapter = new NewEmoticonAdapter(activity,
					iconFileName, link);

			gridView.setAdapter(adapter);

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more_emoticon_fragment, container
				, false);
		// Kept in a field because the handler later needs it to build the adapter.
		activity = getActivity();

		/* 创建图标所在的文件夹 */
		FileOperate fo = new FileOperate(activity.getApplicationContext());
		// The parent coolsymbols/ folder is requested before its .icon/ child.
		fo.creatFile("coolsymbols/", false);
		fo.creatFile("coolsymbols/" + ".icon/", false);

		gridView = (GridView) view.findViewById(R.id.moreEmoticonGridView);

		downloadLayout = (LinearLayout) view.findViewById(R.id.download_layout);
		downloadProgressBar = (ProgressBar) view.findViewById(R.id.download_progressbar);
		
		moreEmoticonLayout = (LinearLayout) view.findViewById(R.id.more_emoticon_layout);
		// Tapping this area finishes the whole hosting activity, not just this fragment.
		moreEmoticonLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		
		/* 实例化SharedPreferences */
		emoticonPackageInfo = activity.getSharedPreferences("emoticonPackage",
				Context.MODE_PRIVATE);

		/* 启动新线程获取表情包信息 */
		new GetNewEmoticonPackage(activity, handler).start();

		
		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
