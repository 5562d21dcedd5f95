/*
 * A draggable floating icon held in a system window. On each move, the shared window layout params
 * are set from the raw screen point minus the touch offset inside the view. On release the
 * position is saved to the "position" preferences. If the finger lifts within 0.4 px of where it
 * went down, this counts as a tap: it opens Symbols and removes the icon. A handler reposts a
 * runnable every second to invalidate the view until stopUpdateFloatView removes it.
 */
package com.lanlalin.coolsymbols;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanlalin.coolsymbols.select.Symbols;

public class MyFloatView extends ImageView {
	
	private WindowManager wm = (WindowManager) getContext().
			getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	/**
	 * These params come from MyApplication, so changing x and y here moves the same window the
	 * application placed.
	 */
	private WindowManager.LayoutParams wmParams = 
			((MyApplication)getContext().getApplicationContext()).getMywmParams();
	
	private Context context;
	
	int screenWidth;
	int screenHeight;
	
	private float mTouchStartX;
	private float mTouchStartY;
	private float x;
	private float y;
	private float clickX;
	private float clickY;
	
	private Handler handler;
	
	public MyFloatView(Context context) {
		super(context);
		
		this.context = context;
		handler = new Handler();
		handler.post(update);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The screen size is read again on every event, so snapping uses the current display
		// metrics.
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels; 
		
		x = event.getRawX();
		y = event.getRawY()-25; // 25是系统状态栏的高度
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// This is the offset of the finger inside the view, kept for the whole gesture so the
			// view keeps its place under the finger instead of jumping its corner to it.
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			updateViewPosition();
			clickX = event.getX();
			clickY = event.getY();
			
			SharedPreferences sp = context.getSharedPreferences("position", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putFloat("positionX", wmParams.x);
			editor.putFloat("positionY", wmParams.y);
			editor.commit();
			
			// The tap test compares view-local points at down and up. Example: down at (10, 10)
			// and up at (10.3, 10.2) opens Symbols, while a drag that shifts either axis by more
			// than 0.4 opens nothing.
			if(Math.abs(mTouchStartX - clickX) <=0.4 &&Math.abs(mTouchStartY - clickY) <=0.4){
				Intent intent = new Intent();
				intent.setClass(context, Symbols.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				wm.removeView(this);
			}

			break;
		}
		return true;
	}

	private void updateViewPosition() {
		wmParams.x = (int) (x - mTouchStartX);
		System.out.println("wmParams.x--->" + wmParams.x);
		System.out.println("screenWidth--->" + screenWidth);
		
		// Snapping works like this: with screenWidth 1080, the threshold is 1080/5 = 216 in
		// integer division. Any x below 216 becomes 0, and any x above 216 * 3.5 = 756 becomes
		// 1080.
		if(wmParams.x < screenWidth/5){
			wmParams.x = 0;
		}
		if(wmParams.x > screenWidth/5*3.5){
			wmParams.x = screenWidth;
		}
		// Y uses the status-bar-corrected raw point, less the touch offset and a further 12 px.
		wmParams.y = (int) (y - mTouchStartY-12);
		wm.updateViewLayout(this, wmParams);
	}
	
	private Runnable update = new Runnable() {
		
		@Override
		public void run() {
			update();
			// The runnable reposts itself, so it keeps running every 1000 ms until
			// stopUpdateFloatView removes it.
			handler.postDelayed(update, 1000);
		}
	};
	
	private void update(){
		MyFloatView.this.postInvalidate(); 
	}
	
	public void stopUpdateFloatView(){
		handler.removeCallbacks(update);
	}
}
