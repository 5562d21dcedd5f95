package com.zentania.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Overlay that displays a bitmap. The bitmap can be animated along the
 * horizontal axis to move on screen and off. If the bitmap is set to null the
 * bitmap view will not be drawn.
 *
 * @see AnimatedView
 */
class BitmapOverlayView extends AnimatedView {
    /** The bitmap. */
    Bitmap bitmap;

    /**
     * Instantiates a new bitmap view.
     *
     * @param context the context
     * @param animationhandler the animator
     */
    BitmapOverlayView(Context context, TokenHandler animationhandler) {
        super(context, animationhandler);
    }

    /**
     * Sets the bitmap to display.
     *
     * @param toDraw the bitmap to display.
     */
    synchronized void setBitmap(Bitmap toDraw) {
        // Only the reference and the changed flag are updated. The previous bitmap is left to the
        // caller unless setBitmapReplacing recycles it.
        bitmap = toDraw;
        changed = true;
    }

    /**
     * Sets the current bitmap, optionally recycling the old one first.
     *
     * @param toDraw the bitmap to display.
     * @param recycle whether to recycle the old bitmap
     */
    synchronized void setBitmapReplacing(Bitmap toDraw, boolean recycle) {
        if (recycle) {
            // The old bitmap is recycled before the new one is stored. Passing the same bitmap
            // with recycle true therefore leaves a recycled bitmap in place.
            recycleBitmap();
        }
        setBitmap(toDraw);
    }

    @Override
    void onDraw(Canvas s) {
        // A null bitmap draws nothing and leaves the canvas untouched.
        if (bitmap != null) {
            // save the canvas's current matrix
            s.save();

            // move to the current animated position
            s.translate(animations.get(Property.X).currentValue,
                    animations.get(Property.Y).currentValue);

            // Drawn at the origin after the translate, so the on-screen position comes only from
            // the X and Y tweens.
            s.drawBitmap(bitmap, 0, 0, null);

            // restore the canvas's translation matrix
            s.restore();
        }
    }

    /**
     * Animate to the given x position over the given number of millis
     *
     * @param x the x
     * @param runtime the runtime
     */
    synchronized void animateToX(int x, int runtime) {
        // Starts from posX, so the move continues from where the view is now.
        animateX(posX, x, runtime, null);
    }

    /**
     * Animate to the given x position over the given number of millis, and send
     * the given {@link AnimationCallback} an update once the animation has
     * finished.
     *
     * @param x the x
     * @param runtime the runtime
     * @param callback informed once animation has completed
     */
    synchronized void animateToXWithCallback(int x, int runtime, AnimationCallback callback) {
        animateX(posX, x, runtime, callback);
    }

    /**
     * Animate the image between two horizontal positions.
     *
     * @param startX the offset at which to start the animation
     * @param endX the offset at which to end the animation
     * @param runtime how many milliseconds to spread the movement over.
     * @param callback the callback
     */
    synchronized void animateX(int startX, int endX, int runtime, AnimationCallback callback) {
        Tween animation = animations.get(Property.X).reset().setStartValue(startX).setEndValue(endX);
        // Only a move back to offset 0 is paused before starting. Any other target starts at once.
        if (endX == 0) {
            animation.pause();
        }
        animation.startWithCallback(runtime, callback);
    }

    /**
     * Recycle the bitmap.
     *
     */
    synchronized void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Release the view and recycle the bitmap.
     *
     */
    @Override
    synchronized void release() {
        // After this the bitmap is null, so any later onDraw draws nothing.
        super.release();
        recycleBitmap();
    }

    @Override
    void log(String message) {
        ZentaniaUtils.d("<21>", message);
    }
}
