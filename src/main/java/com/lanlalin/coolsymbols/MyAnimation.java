/*
 * Plays slide-and-fade animations on a button group over 500 ms. showAni slides the group in from
 * one full width to its left while fading in, slowing down as it arrives. closeAni reverses this,
 * speeding up, and finishes the activity when the animation ends. The context given to the
 * constructor must be an Activity for that closing cast to work.
 */
package com.lanlalin.coolsymbols;

import android.app.Activity;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class MyAnimation {

	TranslateAnimation translate;
	
	Context context;
	String launchMode;
	
	public MyAnimation(Context context) {
		this.context = context;
	}

	
	public void showAni(LinearLayout buttonGroup){
		
		AnimationSet as = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		
		// X moves from -1.0 to 0 of the view's own width and Y stays at 0, so the group enters
		// from its left edge.
		translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		
		as.addAnimation(translate);
		as.addAnimation(alpha);
		as.setDuration(500);
		as.setInterpolator(new DecelerateInterpolator());
		buttonGroup.startAnimation(as);
	}
	
	public void closeAni(LinearLayout buttonGroup){
		
		AnimationSet as = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		
		// X moves from 0 to -1.0 of the view's own width, so the group leaves toward the left
		// while fading out.
		translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		
		as.addAnimation(translate);
		as.addAnimation(alpha);
		as.setDuration(500);
		as.setInterpolator(new AccelerateInterpolator());
		// Only the closing animation has a listener, and its end is what closes the screen.
		as.setAnimationListener(new AniListenter());
		buttonGroup.startAnimation(as);
	}

	/**
	 * Casts the stored context to Activity and finishes it once the closing animation ends. The
	 * repeat and start callbacks do nothing.
	 */
	private class AniListenter implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {
			((Activity)context).finish();		
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
		
	}
}
