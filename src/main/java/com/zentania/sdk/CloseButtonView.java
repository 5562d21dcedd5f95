package com.zentania.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.animation.Interpolator;

/**
 *
 * Represents a close/dismiss button that appears at the bottom of the screen.
 */
class CloseButtonView extends AnimatedView {
    private static final float DEFAULT_ZOOM = 1.2F;
    /**
     * Fraction of the screen height at which the shown button is centred.
     */
    public static final float CLOSE_ICON_SCALE = 0.85F;
    private static final int RING_WIDTH_DP = 5;
    private static final int SHADOW_WIDTH_DP = 2;
    private static final float HIDDEN_SCALE = 0.8F;
    private Bitmap closeIcon;
    private float iconSize;
    private boolean needsRedraw = true;
    private float zoom = DEFAULT_ZOOM;
    private float lastScaleX = 0;
    private Canvas cacheCanvas;
    private Bitmap backgroundBitmap;
    private Bitmap cachedBitmap;
    private Paint backgroundPaint;
    private Paint shadowPaint;
    private Paint ringPaint;
    private Tween scaleAnimator;
    private Interpolator elasticInterpolator;
    private boolean isDocked;

    /**
     * Initialises the paints and the interpolator of the Y and scale
     * animations.
     *
     * @param context The {@link Context} to use
     * @param animator Used for firing timed actions
     */
    CloseButtonView(Context context, TokenHandler animator) {
        super(context, animator);

        int ringWidth = (int) ZentaniaUtils.convertDpToPx(RING_WIDTH_DP, this.context);
        int strokeWidth = (int) ZentaniaUtils.convertDpToPx(SHADOW_WIDTH_DP, this.context);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setStrokeWidth(strokeWidth);

        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        shadowPaint.setShadowLayer(ringWidth, 0, 0, 0x22000000);
        shadowPaint.setAlpha(80);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);

        scaleAnimator = animations.get(Property.SCALE_X);

        elasticInterpolator = new TweenInterpolator().setAmplitude(1.3F).setPeriod(1.9F);
        animations.get(Property.Y).reset().setInterpolator(elasticInterpolator);
        scaleAnimator.reset().setInterpolator(elasticInterpolator);
    }

    /**
     * Set the icon size.
     *
     * <p>
     * Reinitialises the cached bitmap, regenerates {@link #closeIcon} and sets
     * the X position, width and height
     * </p>
     *
     * @param newIconSize The icon size
     */
    synchronized void setIconSize(float newIconSize) {
        log("<19>" + newIconSize + "<2>");
        iconSize = newIconSize;

        // The cache is a square three icons wide at the current zoom. Icon 40 and zoom 1.2 give
        // 144 px, room for the 48 px ring radius plus its shadow. This must run before the first
        // draw, which needs closeIcon and cachedBitmap.
        offsetX = offsetY = (int) (iconSize * 3 * zoom);
        // posX is the left edge here, so the button is centred by subtracting half its width.
        posX = (int) (areaWidth / 2F - offsetX / 2);

        if (closeIcon != null) {
            closeIcon.recycle();
        }
        closeIcon = ZentaniaUtils.convertPictureToBitmap(IconFactory.createCloseIcon((int) iconSize, (int) iconSize, Color.WHITE,
                ZentaniaUtils.convertDpToPx(3.0F, context)));

        if (cachedBitmap != null) {
            cachedBitmap.recycle();
        }
        cachedBitmap = Bitmap.createBitmap(offsetX, offsetY, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cachedBitmap);

        markChanged(Property.NONE);
    }

    /**
     * Set the zoom level
     *
     * @param newZoom The zoomed size in pixels
     */
    synchronized void setZoomLevel(int newZoom) {
        // this result will change if the icon size is subsequently changed
        zoom = newZoom / iconSize * DEFAULT_ZOOM;

        // offsetX is not recomputed, so the cached bitmap keeps the size from the last
        // setIconSize. A newZoom of 60 with icon 40 gives zoom 1.8.
        posX = (int) (areaWidth / 2F - offsetX / 2);
        markChanged(Property.NONE);
    }

    /**
     * @return The icon size in pixels.
     */
    synchronized float getIconSize() {
        return iconSize;
    }

    @Override
    void onDraw(Canvas output) {
        // Rebuilds the cache while the scale animates, when the scale changed since the last
        // build, or when flagged.
        if (scaleAnimator.started || lastScaleX != scaleX || needsRedraw) {
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            cacheCanvas.save();
            drawCloseButton(cacheCanvas);
            cacheCanvas.restore();

            // determine whether following modification requires redraw
            lastScaleX = scaleX;
        }

        // draw from cache
        output.translate(posX, posY);
        // posX and posY are the top left of the cached square.
        output.drawBitmap(cachedBitmap, 0, 0, null);
    }

    /**
     * Render the close button into the specified canvas.
     *
     * @param canvas
     *            Any canvas to render in
     */
    synchronized void drawCloseButton(Canvas canvas) {
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
        }
        canvas.translate(offsetX / 2, offsetY / 2);
        // The ring radius follows the animated scale: icon 40 at scale 1.2 gives 48 px.
        canvas.drawCircle(0, 0, iconSize * scaleX, shadowPaint);
        canvas.drawCircle(0, 0, iconSize * scaleX, ringPaint);

        // The close icon is centred but not scaled.
        canvas.translate(-iconSize / 2, -iconSize / 2);

        canvas.drawBitmap(closeIcon, 0, 0, null);
        needsRedraw = false;

    }

    /**
     * Zoom out.
     *
     * @param animated
     *            Whether to animate the transition
     */
    synchronized void hideCloseButton(boolean animated) {
        if (animated) {
            // Hidden means scaled down to 0.8, not removed.
            scaleAnimator.reset().setEndValue(HIDDEN_SCALE).startWithCallback(500, null);
        } else {
            setScaleX(HIDDEN_SCALE);
        }
    }

    /**
     * Zoom in.
     *
     * @param animated
     *            Whether to animate the transition
     */
    synchronized void showCloseButton(boolean animated) {
        if (animated) {
            scaleAnimator.reset().setEndValue(zoom).startWithCallback(400, null);
        } else {
            setScaleX(zoom);
        }
    }

    synchronized void dismissAnimated(final AnimationCallback closeReceiver) {
        posX = (int) (areaWidth / 2F - offsetX / 2);

        // Slides the button down to the bottom edge over 800 ms. It then drops the background and
        // reports true to closeReceiver whatever the tween reports.
        Tween tween = animations.get(Property.Y).reset().pause().setStartValue(posY).setEndValue(areaHeight);
        tween.startWithCallback(800, new AnimationCallback(queue) {
            @Override
            void onFinished(boolean completed) {
                recycleBackground();
                if (closeReceiver != null) {
                    closeReceiver.notifyFinished(true);
                }
            }
        });
        isDocked = false;
    }

    synchronized void showAnimated(final AnimationCallback openReceiver) {
        recycleBackground();
        // Start, end and current are all 255, so this tween changes no visible value. It only
        // hands openReceiver a 350 ms restart.
        Tween tween = animations.get(Property.ALPHA).reset().setCurrentValue(255.0F).setEndValue(255.0F).pause();
        tween.restartAfter(350, openReceiver);
        // The target puts the centre at 85% of the height: height 1920 and size 144 give a top of
        // 1560.
        tween = animations.get(Property.Y).reset().pause().setStartValue(posY).setEndValue(areaHeight * CLOSE_ICON_SCALE - offsetY / 2);

        tween.startWithDelay(600, 150, null);

        isDocked = true;
    }

    /**
     * @return a new background bitmap of the button's size
     */
    synchronized Bitmap createBackgroundBitmap() {
        // The caller draws into the returned bitmap. It is drawn under the ring at the button's
        // top left and replaces any earlier one.
        if (backgroundBitmap != null) {
            recycleBackground();
        }
        backgroundBitmap = Bitmap.createBitmap(offsetX, offsetY, Bitmap.Config.ARGB_8888);
        needsRedraw = true;

        return backgroundBitmap;
    }

    private synchronized void recycleBackground() {
        // Recycles and flags a redraw only when a bitmap is present and not yet recycled.
        // Otherwise nothing changes.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
            needsRedraw = true;
            changed = true;
        }
    }

    /**
     * @param width
     * @param height
     */
    @Override
    synchronized void setAreaSize(int width, int height) {
        super.setAreaSize(width, height);
        posX = (int) (areaWidth / 2F - offsetX / 2);
        Tween tween = animations.get(Property.Y);
        // On resize, a running Y tween is retargeted and a docked button is placed at its shown
        // height. Any other button is parked with its top at the bottom edge.
        if (tween.started) {
            tween.setEndValue(areaHeight * CLOSE_ICON_SCALE - offsetY / 2);
        } else if (isDocked) {
            setPosY((int) (areaHeight * CLOSE_ICON_SCALE - offsetY / 2));
        } else {
            setPosY(areaHeight);
        }
    }

    @Override
    void log(String message) {
        ZentaniaUtils.d("<20>", message);
    }

}
