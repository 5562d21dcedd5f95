/*
 * Draws a two-state switch as a grey track with a coloured knob, which sits on the left half with
 * OFF text when off and on the right half with ON text when on. The view registers itself as its
 * own click listener, so a tap flips the state, redraws, and then forwards the click to any
 * listener set by callers. setSwitch changes the state without that forwarding.
 */
package com.zentania.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

class ToggleSwitch extends View implements View.OnClickListener {
	
	private static final String ON_TEXT = "ON";
	private static final String OFF_TEXT = "OFF";
	
	private RectF bounds;
	private RectF knobRect;
	private boolean on = false;
	private OnClickListener clickListener;
	private Paint paint;
	private float borderWidth = 2f;
	private TextPaint textPaint;
	private Rect textBounds;
	
	
	ToggleSwitch(Context context) {
		super(context);
		init(context);
	}
	
	ToggleSwitch(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}
	
	ToggleSwitch(Context context, AttributeSet attributeSet, int style) {
		super(context, attributeSet, style);
		init(context);
	}
	
	private void init(Context context) {
		
		bounds = new RectF();
		knobRect = new RectF();
		textBounds = new Rect();
		
		borderWidth = ZentaniaUtils.convertDpToPx(borderWidth, context);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
		
		// Registers through super to bypass the override below, which only stores the caller's
		// listener; this keeps the internal toggle running first on every click.
		super.setOnClickListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		bounds.set(getPaddingLeft(), getPaddingTop(),
				getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		canvas.clipRect(bounds);
		canvas.drawColor(0xFFDADADA);
		
		// Divide the view into two, with border between and around
		float areaDividedBy2 = (bounds.width() - (3 * borderWidth)) / 2;

		// Get the height of the token
		float tokenHeight = bounds.height() - (borderWidth * 2);

		canvas.save();
		String text;
		if (on) {
			canvas.translate(bounds.left + borderWidth + areaDividedBy2, bounds.top);
			paint.setColor(0xFF33B5E5);
		}
		else {
			canvas.translate(bounds.left, bounds.top);
			paint.setColor(0xFF828282);
		}

		knobRect.left = borderWidth;
		knobRect.top = borderWidth;
		knobRect.right = borderWidth + areaDividedBy2;
		knobRect.bottom = bounds.height() - borderWidth;
		
		canvas.drawRect(knobRect, paint);
		
		canvas.translate(borderWidth, borderWidth);
		
		if (on)
			text = ON_TEXT;
		else
			text = OFF_TEXT;
		
		textPaint.setTextSize(knobRect.height() * 0.6f);
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		
		// Centers the text vertically in the knob height; subtracting textBounds.bottom lifts the
		// baseline by any part of the glyphs that extends below it.
		float y = (tokenHeight + textBounds.height()) / 2f - textBounds.bottom;
		paint.setColor(Color.WHITE);
		canvas.drawText(text, areaDividedBy2 / 2, y, textPaint);
		
		canvas.restore();
	}
	
	@Override
	public void onClick(View view) {

		on = !on;
		invalidate();

		if (clickListener != null)
			clickListener.onClick(view);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}
	
	/**
	 * Sets the state of the switch.  Use this method to set the initial state
	 * instead of simulating a click, as it does not trigger the listener
	 * which was registered.
	 * @param flag true to switch on
	 */
	void setSwitch(boolean flag) {
		on = flag;
		invalidate();
	}
	
	/**
	 * Query the state of the switch.
	 * @return On or Off
	 */
	boolean isSwitchedOn() {
		return on;
	}
}
