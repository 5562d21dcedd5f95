// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;

/** Draws the SDK's icons. */
class IconFactory {

	// An X of two diagonal strokes filling width x height
	static Picture createCloseIcon(int width, int height, int color, float strokeWidth) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		float inset = strokeWidth / 2;
		Picture picture = new Picture();
		Canvas canvas = picture.beginRecording(width, height);
		canvas.drawLine(inset, inset, width - inset, height - inset, paint);
		canvas.drawLine(width - inset, inset, inset, height - inset, paint);
		picture.endRecording();
		return picture;
	}
}
