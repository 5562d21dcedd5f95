/*
 * Draws a round bubble for an overlay: a ring with a shadow around a circular icon, plus up to two
 * red badge discs and badge text placed on the ring. The ring and icon are rendered once into an
 * offscreen bitmap, which is redrawn only when needsRedraw is set; each frame blits that bitmap
 * centred on posX/posY, with the badges painted directly on top. Position changes run through the
 * inherited X and Y tweens. Fling, edge snapping, docking and sliding off screen all pick their
 * targets through clampX and clampY. setPositionTarget decides whether the finger is near the
 * touch anchor and reports catch and release through the listener.
 */
package com.zentania.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Round overlay bubble that shows an icon with an optional badge. It can be
 * dragged, flung and snapped to the edge of the screen, and it tells its
 * listener when it is caught by or released from the touch anchor.
 * 
 * @see AnimatedView
 */
@SuppressWarnings("deprecation")
class BubbleView extends AnimatedView {

	/**
	 * Bit flags for isOutsideX/isOutsideY: LOWER_BOUND flags positions beyond the area,
	 * UPPER_BOUND flags positions strictly inside it, and BOTH_BOUNDS (1|2) flags every position
	 * except exactly 0 or the area size.
	 */
	class SnapMode {
		public static final int LOWER_BOUND = 1;
		public static final int UPPER_BOUND = 2;
		public static final int BOTH_BOUNDS = 3;
	}

	private static final float SCALE_BASE = 1.8F;
	static final int DEFAULT_RADIUS_DP = 25;
	private static final float DEFAULT_STROKE_DP = 1.4F;
	private static final int DEFAULT_SHADOW_DP = 3;
	private static final int INNER_RADIUS_DP = 10;

	private static final int ENTER_DURATION_MS = 400;
	private static final int EXIT_DURATION_MS = 400;
	private static final int SHORT_DURATION_MS = 150;
	private static final int MEDIUM_DURATION_MS = 200;
	private static final float DIM_SCALE = 0.9F;

	private static final int MAX_ALPHA = 255;
	/**
	 * Used both as the animations map key of the icon alpha tween and as the property type that
	 * setProperty routes to iconAlpha.
	 */
	private static final int IMG_ALPHA = -1;
	/**
	 * Set by markChanged and setProperty; onDraw repaints backingBitmap only while this is true.
	 */
	private Boolean needsRedraw = true;
	private Boolean isTouching = false;
	private Boolean wasTouching = false;
	/**
	 * Where the bubble was pulled to when caught; a release animates back out from here.
	 */
	private Point anchorPoint;
	/**
	 * +1 puts the badge to the right of centre, -1 to the left; it starts at 0, which puts the
	 * badge straight up until posX first reaches an edge.
	 */
	private int direction;
	private float radius = DEFAULT_RADIUS_DP;
	private float centerY;
	private float centerX;
	private Canvas backingCanvas;
	private float strokeWidth = SCALE_BASE;
	private float iconStroke = DEFAULT_STROKE_DP;
	private float shadowRadius = DEFAULT_SHADOW_DP;

	private int iconAlpha = MAX_ALPHA;
	private int maxAlpha = MAX_ALPHA;
	private boolean allowSnap = true;
	private float innerRadius = INNER_RADIUS_DP;
	private boolean showIcon = false;
	private boolean showSecondary = false;
	private boolean isAnimatingPos = false;
	/**
	 * Y before docking, restored by moveXThenSettle and slideOffScreen while isAnimatingPos is
	 * set.
	 */
	private int savedY;

	private String badgeText = "";
	private float outlineWidth = 1.0F;

	/**
	 * Badge centre relative to the bubble centre, recomputed in onUpdate.
	 */
	private float offsetX2 = 0;
	private float offsetY2 = 0;

	private Paint clearPaint;
	private Paint outlinePaint;
	private Paint fillPaint;
	private Paint shadowPaint;
	private Paint bitmapPaint;
	private Paint avatarPaint;
	private Paint badgePaint;
	private Paint haloPaint;
	private TextPaint textPaint;
	private Rect textBounds;

	private Bitmap backingBitmap;
	private Bitmap avatarBitmap;

	private Interpolator easeInterpolator;
	private Interpolator overshootInterpolator;

	private final float density;
	private final float dragUnit;

	private Tween alphaAnimator;
	protected Point touchPoint;
	protected float touchSlop;
	private boolean touchEnabled;
	public static final String STATE_KEY = "oiimz";

	BubbleView(Context context, TokenHandler animator) {
		super(context, animator);
		// Every size field holds dp until here; from now on they are pixels.
		outlineWidth = ZentaniaUtils.convertDpToPx(1.0F, this.context);
		innerRadius = ZentaniaUtils.convertDpToPx(innerRadius, this.context);
		radius = ZentaniaUtils.convertDpToPx(radius, this.context);
		strokeWidth = ZentaniaUtils.convertDpToPx(strokeWidth, this.context);
		shadowRadius = ZentaniaUtils.convertDpToPx(shadowRadius, this.context);
		iconStroke = ZentaniaUtils.convertDpToPx(iconStroke, this.context);

		offsetY2 = offsetX2 = 0;

		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setStrokeWidth(strokeWidth);
		outlinePaint.setStyle(Paint.Style.STROKE);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);

		shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadowPaint.setColor(Color.WHITE);
		shadowPaint.setStrokeWidth(strokeWidth);
		shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		// Half-transparent black glow around the white disc.
		shadowPaint.setShadowLayer(shadowRadius, 0, 0, 0x88000000);

		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		textPaint.setTypeface(tf);

		textBounds = new Rect();

		easeInterpolator = new TweenInterpolator().setAmplitude(1.0F).setPeriod(0.7F);
		overshootInterpolator = new OvershootInterpolator(1.0F);

		density = this.context.getResources().getDisplayMetrics().density;
		// Pixels per unit of fling velocity: 4 × density below Ice Cream Sandwich, otherwise 6.5 ×
		// density.
		dragUnit = ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 4 : 6.5F) * density);
		animations.get(Property.X).setInterpolator(overshootInterpolator);
		animations.get(Property.Y).setInterpolator(overshootInterpolator);

		// Icon alpha gets its own tween so it can fade apart from the whole-view alpha used in
		// onDraw.
		alphaAnimator = new Tween(interpolator, IMG_ALPHA, dispatcher).setCurrentValue(maxAlpha).setRestoreOnCancel(
				true);
		animations.put(IMG_ALPHA, alphaAnimator);

	}

	synchronized void setRadius(float newRadius) {
		this.radius = newRadius;
		// Keeps the badge radius in proportion to the bubble: at density 2, setRadius(100) gives
		// 100 / 50 × 20 = 40 px.
		this.innerRadius = (int) (radius / ZentaniaUtils.convertDpToPx(DEFAULT_RADIUS_DP, context) * ZentaniaUtils
				.convertDpToPx(INNER_RADIUS_DP, context));
		resizeBitmap();
		markChanged(Property.NONE);
	}

	private void resizeBitmap() {
		recreateBitmap();
	}

	@Override
	protected synchronized void markChanged(int property) {
		super.markChanged(property);
		// A direct X or Y change ends docking and forgets the anchor and touch state, so the next
		// setPositionTarget sees a fresh catch.
		if (property == Property.X || property == Property.Y) {
			isAnimatingPos = false;
			anchorPoint = null;
			isTouching = wasTouching = false;
		}
		needsRedraw = true;
	}

	private void recreateBitmap() {

		// must match radius used in drawing
		if (backingBitmap != null) {
			backingBitmap.recycle();
		}
		// Room for the ring, its stroke and the shadow on both sides: at density 2, radius 50,
		// shadow 6 and stroke 3.6 give ceil(119.2) = 120.
		int size = (int) Math.ceil(2 * (radius + shadowRadius + strokeWidth));
		setOffset(size, size);

		// Drawing in onDraw is centred on this point of the backing bitmap.
		centerX = offsetX / 2;
		centerY = offsetY / 2;

		backingBitmap = Bitmap.createBitmap(offsetX, offsetY, Bitmap.Config.ARGB_8888);
		backingCanvas = new Canvas(backingBitmap);

	}

	synchronized int getWidthPx() {
		return offsetX;
	}

	synchronized int getHeightPx() {
		return offsetY;
	}

	/**
	 * @param sizeDp
	 *            a radius in dp
	 * @return the bitmap size in pixels needed for a bubble of that radius
	 */
	int diameterForDp(int sizeDp) {

		// Same size formula as recreateBitmap, but for a radius given in dp: at density 2, 25 dp
		// gives ceil(2 × (50 + 6 + 3.6)) = 120.
		return (int) Math.ceil(2 * (ZentaniaUtils.convertDpToPx(sizeDp, context) + shadowRadius + strokeWidth));
	}

	int diameterForDpAlt(int sizeDp) {

		// Gives the same value as diameterForDp for the same input.
		return (int) Math.ceil(2 * (ZentaniaUtils.convertDpToPx(sizeDp, context) + shadowRadius + strokeWidth));
	}

	/**
	 * Set the badge text.
	 * 
	 * @param bText
	 *            The badge text.
	 */
	synchronized void setBadgeText(String bText) {
		badgeText = bText;
		changed = true;
	}

	synchronized void setBadgeNumber(int number) {
		// The number is shown as decimal text, so 0 shows "0" rather than hiding the badge.
		setBadgeText(number + "");
	}

	/**
	 * Show or hide the badge icon, keeping the secondary icon as it is.
	 * 
	 * @param visible
	 *            show or hide badge icon
	 * @see #setBadgeFlags(boolean, boolean)
	 */
	synchronized void setIconVisible(boolean visible) {
		setBadgeFlags(visible, showSecondary);
	}

	/**
	 * Set the visibility of badge icons
	 * 
	 * @param primary
	 *            show or hide badge icon
	 * @param secondary
	 *            show or hide secondary
	 */
	synchronized void setBadgeFlags(boolean primary, boolean secondary) {
		showIcon = primary;
		showSecondary = secondary;
		changed = true;
	}

	/**
	 * @param imageBytes
	 *            encoded image, or null for a plain background
	 * @param background
	 *            background colour
	 */
	private synchronized void decodeIconBytes(byte[] imageBytes, int background) {
		Bitmap originalBitmap = null;
		Bitmap sizedBitmap = null;

		// The background colour is also used as the plain fill when no image decodes.
		fillPaint.setColor(background);

		if (imageBytes != null) {
			originalBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
		}
		// A null array or undecodable bytes leave originalBitmap null, so the bubble shows the
		// plain fill circle.
		if (originalBitmap != null) {
			sizedBitmap = ZentaniaUtils.scaleBitmapToFit(originalBitmap, radius * 2, radius * 2);
			// The scaled bitmap may be the same object as the input, which must not be recycled
			// then.
			if (originalBitmap != sizedBitmap) {
				originalBitmap.recycle();
			}

			// Composites the image on an opaque background so transparent areas show the
			// background colour inside the circle.
			originalBitmap = Bitmap.createBitmap(sizedBitmap.getWidth(), sizedBitmap.getHeight(),
					sizedBitmap.getConfig());
			originalBitmap.eraseColor(background);
			Canvas pad = new Canvas(originalBitmap);
			pad.drawBitmap(sizedBitmap, 0, 0, null);

			if (sizedBitmap != originalBitmap) {
				sizedBitmap.recycle();
			}
		}
		applyAvatarBitmap(originalBitmap);
	}

	synchronized void setIconImage(byte[] imageBytes, int background, boolean recycle) {

		// Without recycle the old avatar is only replaced, leaving its bitmap to whoever else
		// holds it.
		if (recycle && avatarBitmap != null) {
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
		decodeIconBytes(imageBytes, background);
	}

	private synchronized void applyAvatarBitmap(Bitmap localBitmap) {
		avatarBitmap = localBitmap;
		BitmapShader shader = null;
		if (avatarBitmap != null) {
			// CLAMP stretches edge pixels, so a drawn circle larger than the image has no gaps.
			shader = new BitmapShader(avatarBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		}
		avatarPaint.setShader(shader);
		// The avatar is baked into backingBitmap, so a full redraw is needed.
		markChanged(Property.NONE);
	}

	synchronized void setMaxAlpha(int alpha) {
		maxAlpha = alpha;
		// Pinning start, end and current to the same value stops a running fade from overriding
		// the new ceiling.
		alphaAnimator.reset().setEndValue(alpha).setStartValue(alpha).setCurrentValue(alpha);
		iconAlpha = alpha;

		markChanged(Property.NONE);

	}

	@Override
	protected synchronized boolean advanceAnimations() {

		// Sampled before advancing so the frame on which a position animation ends can be
		// detected.
		boolean movingX = isAnimatingPosition();
		boolean more = super.advanceAnimations();
		// When a move ends and snapping is allowed, the bubble is pulled back onto an edge over
		// 150 ms.
		if (hasAnimations && allowSnap && movingX && !isAnimatingPosition()) {
			snapToEdgeDelayed(SHORT_DURATION_MS);
		}
		return more;
	}

	@Override
	protected synchronized void onUpdate() {
		super.onUpdate();
		// maintain badge direction
		if (posX <= 0) {
			direction = 1;
		} else if (posX >= areaWidth) {
			direction = -1;
		}

		// circular offsets
		int halfRadius = (int) (radius * 0.707F);
		offsetX2 = direction * halfRadius;
		offsetY2 = -radius;
		float nextX = posX + offsetX2;

		// pull back
		if (nextX < halfRadius && posX >= 0) {
			// Keeps the badge from crossing the left edge: posX 10 with direction -1 gives nextX
			// -25, so offsetX2 becomes 25 and the badge centre lands at x = 35.
			offsetX2 = halfRadius - posX;
		}

		// push back
		if (nextX > areaWidth - halfRadius && posX <= areaWidth) {
			// Mirror of the pull back for the right edge; the vertical offset below is then
			// recomputed from the final offsetX2 so the badge stays on the ring.
			offsetX2 = areaWidth - halfRadius - posX;
		}

		// keep the badge on the circle, above the avatar unless too close to the top
		offsetY2 = (posY > radius ? -1 : 1) * (int) Math.sqrt(radius * radius - offsetX2 * offsetX2);
	}

	@Override
	protected synchronized void setProperty(int type, float value) {
		// Icon alpha is baked into the backing bitmap, so changing it must force a repaint; all
		// other types go to the base class.
		switch (type) {
		case IMG_ALPHA:
			iconAlpha = (int) value;
			needsRedraw = true;
			break;
		default:
			super.setProperty(type, value);
		}
	}

	@Override
	protected String getPropertyName(int valueType) {

		switch (valueType) {
		case IMG_ALPHA:
			return "Icon Alpha";
		default:
			return super.getPropertyName(valueType);
		}
	}

	@Override
	protected boolean needsExtraUpdate() {
		// Keeps frames coming while the position moves or the icon fades, even when nothing else
		// changed.
		return isAnimatingPosition() || alphaAnimator.started;
	}

	@Override
	void onDraw(Canvas canvas) {
		if (needsRedraw) {

			// Clears the cached bubble before repainting it from scratch.
			backingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			haloPaint.setAlpha(200);
			// The ring is drawn in a layer composited at alpha 200, so it is slightly see-through.
			backingCanvas.saveLayer(0, 0, offsetX, offsetY, haloPaint, Canvas.ALL_SAVE_FLAG);

			backingCanvas.translate(centerX, centerY);

			// The shadowed disc is drawn first and its centre is then punched out, leaving only
			// the glow and the ring.
			backingCanvas.drawCircle(0, 0, radius + strokeWidth / 2 - (outlineWidth * 2), shadowPaint);
			backingCanvas.drawCircle(0, 0, radius - outlineWidth, clearPaint);
			backingCanvas.drawCircle(0, 0, radius + strokeWidth / 2 - outlineWidth, outlinePaint);

			backingCanvas.restore();
			// Second layer for the icon, composited at full strength.
			backingCanvas.saveLayer(0, 0, offsetX, offsetY, null, Canvas.ALL_SAVE_FLAG);

			// Draw the avatar icon
			if (avatarBitmap != null) {
				backingCanvas.save();
				avatarPaint.setAlpha(iconAlpha);
				// Aligns the avatar's top-left so its centre matches the bubble centre; the shader
				// then fills a circle of the icon radius.
				backingCanvas.translate(centerX - avatarBitmap.getWidth() / 2, centerY - avatarBitmap.getHeight() / 2);
				backingCanvas.drawCircle(avatarBitmap.getWidth() / 2, avatarBitmap.getHeight() / 2, radius - strokeWidth
						/ 2, avatarPaint);

				backingCanvas.restore();
			} else {
				fillPaint.setAlpha(iconAlpha);
				// No avatar: a plain disc in the background colour takes its place.
				backingCanvas.drawCircle(centerX, centerY, radius - strokeWidth / 2, fillPaint);
			}
			backingCanvas.restore();
			needsRedraw = false;

		}

		// Draw the whole thing
		bitmapPaint.setAlpha(alpha);
		// Offsets by the centre so posX/posY is the middle of the bubble, not its corner.
		canvas.drawBitmap(backingBitmap, posX - centerX, posY - centerY, bitmapPaint);

		// Draw the badge
		if (showIcon == true) {

			badgePaint.setAlpha(alpha);
			textPaint.setAlpha(alpha);

			float outerX = posX + offsetX2;
			float outerY = posY + offsetY2;

			// white outline
			badgePaint.setColor(ZentaniaUtils.combineColorAlpha(Color.WHITE, alpha));
			// White disc, then a smaller red disc inset by iconStroke, giving a white rim.
			canvas.drawCircle(outerX, outerY, innerRadius, badgePaint);

			// inner colour

			badgePaint.setColor(ZentaniaUtils.combineColorAlpha(Color.RED, alpha));
			canvas.drawCircle(outerX, outerY, innerRadius - iconStroke, badgePaint);

			// second badge
			if (showSecondary == true) {
				// The second badge sits at 90 % of the first badge's offset, so it is drawn nearer
				// the centre and over the first.
				outerX = posX + (int) (offsetX2 * DIM_SCALE);
				outerY = posY + (int) (offsetY2 * DIM_SCALE);

				// white outline
				badgePaint.setColor(ZentaniaUtils.combineColorAlpha(Color.WHITE, alpha));
				canvas.drawCircle(outerX, outerY, innerRadius, badgePaint);

				// inner color
				badgePaint.setColor(ZentaniaUtils.combineColorAlpha(Color.RED, alpha));
				canvas.drawCircle(outerX, outerY, innerRadius - iconStroke, badgePaint);
			}

			// Write text
			if (badgeText != null && badgeText.length() > 0) {
				// Text height is 60 % of the badge diameter; with a second badge shown,
				// outerX/outerY now hold its position, so the text is drawn on it.
				float textSize = innerRadius * 2 * 0.6F;
				textPaint.setTextSize(textSize);
				textPaint.getTextBounds(badgeText, 0, badgeText.length(), textBounds);

				float textX = outerX;
				// Centre alignment handles X; adding half the text height centres the glyphs
				// vertically on the badge.
				float textY = outerY + (textBounds.height() / 2);
				badgePaint.setColor(ZentaniaUtils.combineColorAlpha(Color.WHITE, alpha));
				canvas.drawText(badgeText, textX, textY, textPaint);
			}
		}

	}

	synchronized void renderTo(Canvas output) {
		int savedAlpha = alpha;
		// Renders at full opacity and the maximum icon alpha, whatever fade is in progress.
		alpha = 255;
		int savedIconAlpha = iconAlpha;
		iconAlpha = maxAlpha;
		needsRedraw = true;

		// Recomputes badge offsets for the current position before drawing.
		onUpdate();

		output.save();
		// Cancels the position so the bubble centre lands at the output canvas origin.
		output.translate(-posX, -posY);
		onDraw(output);
		output.restore();

		iconAlpha = savedIconAlpha;
		alpha = savedAlpha;
		// The cache now holds the full-opacity image, so the next normal frame must repaint it.
		needsRedraw = true;
	}

	@Override
	synchronized void setPositionTarget(int x, int y) {
		if (touchEnabled) {
			// Within 1.5 × slop of the anchor on both axes counts as caught: slop 20, anchor (500,
			// 1600) and finger (520, 1585) give 20 < 30 and 15 < 30, so the target becomes the
			// anchor.
			if (touchPoint != null && Math.abs(x - touchPoint.x) < touchSlop * 1.5
					&& Math.abs(y - touchPoint.y) < touchSlop * 1.5) {
				isTouching = true;
				x = touchPoint.x;
				y = touchPoint.y;
			} else {
				isTouching = false;
			}
		}
		// Makes a catch from before touch was disabled count as released.
		isTouching &= touchEnabled;
		if (wasTouching != isTouching) {

			// Reports 0 on catch and 1 on release.
			listener.onEvent(this, STATE_KEY, isTouching ? 0 : 1);
			if (isTouching) {
				// On catch the bubble eases from where it is to the anchor in 200 ms.
				animations.get(Property.X).reset().setStartValue(posX).setEndValue(x).setInterpolator(easeInterpolator)
						.startWithCallback(MEDIUM_DURATION_MS, null);
				animations.get(Property.Y).reset().setStartValue(posY).setEndValue(y).setInterpolator(easeInterpolator)
						.startWithCallback(MEDIUM_DURATION_MS, null);
			} else {
				// On release the bubble eases out of the anchor toward the finger over 600 ms.
				if (anchorPoint != null) {
					animations.get(Property.X).reset().setStartValue(anchorPoint.x).setEndValue(x)
							.setInterpolator(easeInterpolator).startWithCallback(600, null);
					animations.get(Property.Y).reset().setStartValue(anchorPoint.y).setEndValue(y)
							.setInterpolator(easeInterpolator).startWithCallback(600, null);
				} else {
					// Zero-distance tween: with no anchor recorded only the interpolator and
					// timing change.
					animations.get(Property.X).reset().setStartValue(x).setEndValue(x)
							.setInterpolator(easeInterpolator).startWithCallback(600, null);
					animations.get(Property.Y).reset().setStartValue(y).setEndValue(y)
							.setInterpolator(easeInterpolator).startWithCallback(600, null);
				}
			}
			anchorPoint = null;
			if (isTouching) {
				// Remembers where the bubble was held for the next release.
				anchorPoint = new Point(x, y);
			}
			wasTouching = isTouching;
		}

		if (!isTouching) {
			animations.get(Property.X).setInterpolator(easeInterpolator);
			animations.get(Property.Y).setInterpolator(easeInterpolator);

			// While caught the base target is not updated, so the bubble stays on the anchor.
			super.setPositionTarget(x, y);
		}

		// Any direct target update ends a dock.
		isAnimatingPos = false;
	}

	@Override
	synchronized int getPosXOrAnimated(boolean startOffscreen) {
		log("<10>" + allowSnap);
		// With snapping on, BOTH_BOUNDS forces the value onto the nearer edge; otherwise only
		// off-area values are pulled back.
		return clampX(super.getPosXOrAnimated(startOffscreen), allowSnap ? SnapMode.BOTH_BOUNDS : SnapMode.LOWER_BOUND);
	}

	@Override
	synchronized int getPosYOrAnimated(boolean startOffscreen) {
		return clampY(super.getPosYOrAnimated(startOffscreen), SnapMode.LOWER_BOUND);
	}

	synchronized void animateToY(int py) {
		animations.get(Property.Y).reset().setStartValue(posY).setEndValue(py).setInterpolator(overshootInterpolator)
				.startWithCallback(MEDIUM_DURATION_MS, null);
	}

	synchronized void animateToX(int px) {
		animations.get(Property.X).reset().setStartValue(posX).setEndValue(px).setInterpolator(overshootInterpolator)
				.startWithCallback(MEDIUM_DURATION_MS, null);
	}

	synchronized void fling(float vx, float vy) {
		flingWithCallback(vx, vy, null);
	}

	synchronized void flingWithCallback(float vx, float vy, AnimationCallback callback) {
		allowSnap = true;
		// Velocity becomes a displacement: vx 1300 at density 2 on newer platforms gives 1300 / 13
		// = 100 px.
		int newx = posX + (int) (vx / dragUnit);
		int newy = posY + (int) (vy / dragUnit);
		int targetX;
		// A long fling (more than radius) that ends inside the area is pushed to the nearer edge
		// but may end off the area; a short one is snapped onto an edge.
		if (Math.abs(posX - newx) > radius) {
			targetX = clampX(newx, SnapMode.UPPER_BOUND);
		} else {
			targetX = clampX(newx, SnapMode.BOTH_BOUNDS);
		}
		animations.get(Property.X).reset().setStartValue(posX).setEndValue(targetX).setInterpolator(overshootInterpolator)
				.startWithCallback(ENTER_DURATION_MS, callback);
		animations.get(Property.Y).reset().setStartValue(posY).setEndValue(newy).setInterpolator(overshootInterpolator)
				.startWithCallback(ENTER_DURATION_MS, null);
		log("<11>");

	}

	private synchronized boolean isOutside(int x, int y, int type) {
		return isOutsideX(x, type) || isOutsideY(y, type);
	}

	private synchronized boolean isOutsideY(int y, int type) {
		// See SnapMode: with UPPER_BOUND the strict interior counts as outside, with LOWER_BOUND
		// anything past either bound does.
		if (((type & SnapMode.UPPER_BOUND) > 0 && (y > 0) && (y < areaHeight))
				|| ((type & SnapMode.LOWER_BOUND) > 0 && (y < 0 || y > areaHeight))) {
			return true;
		} else {
			return false;
		}
	}

	private synchronized boolean isOutsideX(int x, int type) {
		if (((type & SnapMode.UPPER_BOUND) > 0 && (x > 0) && (x < areaWidth))
				|| ((type & SnapMode.LOWER_BOUND) > 0 && (x < 0 || x > areaWidth))) {
			return true;
		} else {
			return false;
		}
	}

	private synchronized int clampX(int x, int type) {

		// Picks the nearer edge by half the width: areaWidth 1000 sends 300 to 0 and 700 to 1000;
		// with LOWER_BOUND only, -50 goes to 0 and 300 stays.
		if (isOutsideX(x, type)) {
			if (x > areaWidth / 2) {
				x = areaWidth;
			} else {
				x = 0;
			}
		}
		return x;
	}

	private synchronized int clampY(int y, int type) {

		if (isOutsideY(y, type)) {
			if (y > areaHeight / 2) {
				y = areaHeight;
			} else {
				y = 0;
			}
		}
		return y;
	}

	synchronized boolean snapToEdgeNow() {
		return snapToEdgeCallback(ENTER_DURATION_MS, null);
	}

	synchronized boolean snapToEdgeDelayed(int delayMS) {
		return snapToEdgeCallback(delayMS, null);
	}

	synchronized boolean snapToEdgeCallback(int delayMS, AnimationCallback wantNotify) {
		boolean animating = false;
		if (isOutsideX(posX, SnapMode.BOTH_BOUNDS)) {
			log("<12>");
			// delayMS is passed to the X tween as its run time.
			int targetX = clampX(posX, SnapMode.BOTH_BOUNDS);
			animations.get(Property.X).reset().setStartValue(posX).setEndValue(targetX)
					.setInterpolator(overshootInterpolator).startWithCallback(delayMS, wantNotify);
			animating = true;
		}
		if (isOutsideY(posY, SnapMode.LOWER_BOUND)) {
			log("<13>");
			int targetY = clampY(posY, SnapMode.LOWER_BOUND);
			// The completion callback goes to only one tween, so wantNotify fires once.
			animations.get(Property.Y).reset().setStartValue(posY).setEndValue(targetY).pause()
					.startWithCallback(ENTER_DURATION_MS, animating ? null : wantNotify);
			animating |= true;
		}

		// Nothing needed to move, so the caller is told at once that the snap completed.
		if (!animating && wantNotify != null) {
			wantNotify.notifyFinished(true);
		}
		return animating;
	}

	synchronized void fadeIn() {
		// Only restarts the fade when one is running or icon alpha is below 255.
		if (alphaAnimator.started || iconAlpha != MAX_ALPHA) {
			alphaAnimator.reset().setEndValue(255.0F).start(300);
		}
	}

	synchronized void fadeOut() {
		if (alphaAnimator.started || iconAlpha != maxAlpha) {
			log("<14>" + alphaAnimator.started + "<15>" + (iconAlpha != maxAlpha));
			// Fades the icon back to its ceiling over 900 ms.
			alphaAnimator.reset().setEndValue(maxAlpha).start(900);

		}
	}

	synchronized void dockToEdge(int duration, boolean fast, AnimationCallback finishCallback) {
		// Snapping is turned off so advanceAnimations does not pull the bubble away from its
		// docked spot.
		allowSnap = false;
		int targetX;
		Tween tweenX = animations.get(Property.X).reset().pause().setInterpolator(easeInterpolator);
		Tween tweenY = animations.get(Property.Y).reset().pause().setInterpolator(easeInterpolator);
		targetX = posX;
		// When fast, or more than one radius past an edge, the bubble jumps to two radii outside
		// the nearer edge at half alpha and slides in from there.
		if (fast || posX < -radius || posX > areaWidth + radius) {
			if (posX > areaWidth / 2) {
				posX = targetX = (int) (areaWidth + 2 * radius);
			} else {
				posX = targetX = (int) (2 * -radius);
			}
			setAlpha(128);
		}
		tweenY.setStartValue(posY);
		tweenX.setStartValue(targetX);
		// On a repeat dock the Y from the first dock is kept.
		if (!isAnimatingPos) {
			savedY = posY;
		}
		// Docks partly tucked: areaWidth 1000, radius 50 and posX 900 give 1000 − 37 = 963.
		targetX = (posX > areaWidth / 2) ? areaWidth - (int) (radius * 0.75F) : (int) (radius * 0.75F);
		tweenX.setEndValue(clampX(targetX, SnapMode.LOWER_BOUND));

		tweenY.setEndValue(posY);
		boolean usingY = false;
		// Y moves only if the bubble is within 0.75 × radius of the top or bottom.
		if (posY < radius * 0.75F) {
			tweenY.setEndValue((int) (radius * 0.75F));
			usingY = true;
		} else if (posY > areaHeight - radius * 0.75F) {
			tweenY.setEndValue((int) (areaHeight - radius * 0.75F));
			usingY = true;
		}

		tweenX.pause().startWithCallback(duration, finishCallback);
		if (usingY) {
			tweenY.pause().startWithCallback(duration, null);
		}
		animateAlpha(255.0F, duration, null);
		// Marks the dock so moveXThenSettle and slideOffScreen restore savedY.
		isAnimatingPos = true;
	}

	synchronized void moveXThenSettle(int startDelay, AnimationCallback finishCallback) {

		// The X tween is restarted after startDelay; when it finishes, a docked bubble returns to
		// its saved Y and then snaps.
		animations.get(Property.X).pause().restartAfter(startDelay, new AnimationCallback(queue) {
			@Override
			void onFinished(boolean completed) {
				if (isAnimatingPos) {
					animations.get(Property.Y).reset().setStartValue(posY).setEndValue(clampY(savedY, SnapMode.LOWER_BOUND))
							.setInterpolator(overshootInterpolator).startWithCallback(ENTER_DURATION_MS, finishCallback);
				}
				// When Y was restored, that tween owns finishCallback, so the snap gets none.
				snapToEdgeCallback(ENTER_DURATION_MS, isAnimatingPos ? null : finishCallback);
				isAnimatingPos = false;
			};
		});
	}

	synchronized void slideOffScreen(int duration, AnimationCallback finishCallback) {
		log("<16>");
		allowSnap = false;
		// Targets 1.5 × radius past the nearer edge, fully out of view.
		int endX = (posX > areaWidth / 2) ? areaWidth + (int) (radius * 1.5F) : -(int) (radius * 1.5F);
		animations.get(Property.X).reset().setStartValue(posX).setEndValue(endX).setCurrentValue(posX).pause()
				.setInterpolator(overshootInterpolator).startWithCallback(duration, finishCallback);
		// A docked bubble also returns to its saved Y while sliding out.
		if (isAnimatingPos) {
			animations.get(Property.Y).reset().setStartValue(posY).setEndValue(clampY(savedY, SnapMode.LOWER_BOUND))
					.setInterpolator(overshootInterpolator).startWithCallback(ENTER_DURATION_MS, null);
		}
		animateTo(0, duration);
	}

	synchronized void slideBackOnScreen(int duration, AnimationCallback finishCallback) {
		log("<17>");
		int startX;
		allowSnap = true;
		// Starts two radii outside the nearer edge and slides onto that edge: areaWidth 1000,
		// radius 50 and posX 800 give 1100 to 1000.
		if (posX > areaWidth / 2) {
			startX = (int) (areaWidth + 2 * radius);
		} else {
			startX = (int) (2 * -radius);
		}
		// LOWER_BOUND turns the off-area start into the edge itself.
		int endX = clampX(startX, SnapMode.LOWER_BOUND);
		animations.get(Property.X).reset().setStartValue(startX).setEndValue(endX).setCurrentValue(posX).pause()
				.setInterpolator(easeInterpolator).startWithCallback(duration, finishCallback);
		animateAlphaBetween(0.0F, 255.0F, duration);
	}

	synchronized void setAllowSnap(boolean allowSnap) {
		this.allowSnap = allowSnap;
	}

	synchronized void setTouchAnchor(int x, int y, float slop) {
		touchPoint = new Point(x, y);
		touchSlop = slop;
	}

	synchronized public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	synchronized boolean isIconShown() {
		return showIcon;
	}

	@Override
	void log(String message) {
		ZentaniaUtils.d("<18>", message);
	}
}
