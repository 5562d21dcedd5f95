/*
 * Draws a count badge on top of whatever PressableLayout draws: a white disc, a smaller red disc
 * inside it that leaves a white ring, and the count text centered in white. Badge and text follow
 * the view's alpha. setShowing and setText redraw only when the value really changes. Radius and
 * stroke width are set in dp and converted to pixels once, when the view is built.
 */
package com.zentania.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

/**
 * A custom view that draws a notification badge with a count.
 * <p/>
 */
@SuppressWarnings("SameParameterValue")
class BadgeView extends PressableLayout {

	private static final int DEFAULT_RADIUS = 11;
	private static final int DEFAULT_STROKE_WIDTH = 2;
	private Rect bounds;
	private boolean showing;
	private int radius = DEFAULT_RADIUS;
	private int strokeWidth = DEFAULT_STROKE_WIDTH;
	private String text = "88";
	private TextPaint textPaint;
	private Paint paint;
	private Context context;

	BadgeView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	BadgeView(View v, Context context) {
		super(v, context);
		this.context = context;
		initView();
	}

	private void initView() {
		// Defaults of 11 dp radius and 2 dp stroke become pixels here, once; setRadius later takes
		// a pixel value as given and does not redraw.
		radius = (int) ZentaniaUtils.convertDpToPx(radius, context);
		strokeWidth = (int) ZentaniaUtils.convertDpToPx(strokeWidth, context);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
		this.bounds = new Rect();
	}

	void setShowing(boolean showing) {
		if (this.showing != showing) {
			this.showing = showing;
			invalidate();
		}
	}

	void setText(int count) {
		// Compares the string form so that setting the same count again does not trigger a redraw.
		if (!text.equals("" + count)) {
			this.text = "" + count;
			invalidate();
		}
	}

	String getText() {
		return text;
	}

	void setRadius(int radius) {
		this.radius = radius;
	}

	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (showing) {
			paint.setAlpha(getViewAlpha());
			textPaint.setAlpha(getViewAlpha());
			// Centering at (radius, radius) puts the badge against the view's top-left corner.
			int cx = (radius);
			int cy = (radius);
			paint.setColor(ZentaniaUtils.combineColorAlpha(Color.WHITE, paint.getAlpha()));
			canvas.drawCircle(cx, cy, radius, paint);
			paint.setColor(ZentaniaUtils.combineColorAlpha(Color.RED, paint.getAlpha()));
			// The red disc is smaller by strokeWidth, which leaves a white ring that wide.
			canvas.drawCircle(cx, cy, radius - strokeWidth, paint);
			if ((text != null) && (text.length() > 0)) {
				// Text size is 60% of the diameter, so a 22 px radius gives 26.4 px text.
				textPaint.setTextSize(radius * 2 * .6f);
				textPaint.getTextBounds(text, 0, text.length(), bounds);
				// Moves the baseline down by half the text height so the digits sit vertically
				// centered; the integer division drops half a pixel.
				float textY = cy + bounds.height() / 2;
				paint.setColor(ZentaniaUtils.combineColorAlpha(Color.WHITE, paint.getAlpha()));
				canvas.drawText(text, cx, textY, textPaint);
			}
		}
	}

}
