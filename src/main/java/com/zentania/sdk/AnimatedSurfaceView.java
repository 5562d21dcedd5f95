package com.zentania.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Process;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts animated views on a SurfaceView that a RenderThread draws into. The thread runs only while
 * the surface is wider than 1 pixel. It is stopped on a resize to 1 or less, on surface
 * destruction and on destroy.
 */
class AnimatedSurfaceView extends BaseAnimatedView implements SurfaceHolder.Callback {

    /**
     * Counts canvases that are locked but not yet posted, across all instances. It is read only by
     * debug logging, which logs any value other than 1 at post time.
     */
    private static int activeDraws = 0;

    private SurfaceHolder holder;
    private RenderThread renderThread;
    /**
     * Volatile because callers on other threads set it through setRedrawPending while the render
     * loop reads and clears it.
     */
    private volatile boolean redrawPending;
    final Object animLock;
    private final Object stateLock;
    private boolean surfaceReady;
    private SurfaceView surfaceView;

    AnimatedSurfaceView(Context context, BaseAnimatedView.AnimationHost host) {

        super(context, host);

        surfaceView = new SurfaceView(context) {

            @Override
            protected void onAttachedToWindow() {
                // Attach work is forwarded only when the view has a parent; otherwise the call is
                // only logged.
                if (getParent() != null)
                   super.onAttachedToWindow();
                else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        log("<441>" + isAttachedToWindow());
                    else
                        log("<442>");
                }
            }

            // Every invalidate overload also schedules a render, because setWillNotDraw(true)
            // means onDraw never paints this surface.
            @Override
            public void invalidate() {
                super.invalidate();
                AnimatedSurfaceView.this.requestRender();
            }

            @Override
            public void invalidate(@NotNull Rect dirty) {
                super.invalidate(dirty);
                AnimatedSurfaceView.this.requestRender();
            }

            @Override
            public void invalidate(int l, int t, int r, int b) {
                super.invalidate(l, t, r, b);
                AnimatedSurfaceView.this.requestRender();
            }

            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);

                // Reset the surface so the Surface holder is resized too
                AnimatedSurfaceView.this.surfaceChanged(null, 0, w, h);
            }
        };

        super.attachView(surfaceView);

        // The render loops iterate this array, not animatedViews itself, while holding the
        // animatedViews lock.
        animatedViewArray = animatedViews.toArray(new AnimatedView[animatedViews.size()]);

        animLock = new Object();
        stateLock = new Object();

        holder = surfaceView.getHolder();
        if (holder != null) {
            holder.addCallback(this);
            // The transparent format lets content behind the surface show through wherever a frame
            // is cleared.
            holder.setFormat(PixelFormat.TRANSPARENT);
        }

        // The surface is drawn by the render thread, not by onDraw
        surfaceView.setWillNotDraw(true);

        log("<436>");
    }

    /**
     * Any existing thread is stopped first, so at most one RenderThread draws to the holder.
     */
    private void startRenderThread() {
        stopRenderThread();
        renderThread = new RenderThread(holder, context);
        renderThread.start();
    }

    /**
     * The listener always runs on the main thread: directly when already there, otherwise posted
     * with the captured value.
     */
    private void setSurfaceReady(final boolean ready) {
        synchronized (stateLock) {
            surfaceReady = ready;
            if (surfaceListener != null) {
                if (ZentaniaUtils.isMainThread())
                    surfaceListener.onSurfaceReadyChanged(ready);
                else {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            surfaceListener.onSurfaceReadyChanged(ready);
                        }
                    });
                }
            }
        }
    }

    /**
     * Blocks until the render thread has exited. Interrupt wakes it from sleep or wait, and join
     * is retried, so renderThread is never cleared while that thread may still draw. Calling this
     * from the render thread itself would make join wait on its own thread.
     */
    void stopRenderThread() {

        if (renderThread != null) {
            // Readiness is cleared first, so tryDrawFrame stops drawing through the thread being
            // stopped.
            setSurfaceReady(false);
            renderThread.setRunning(false);

            boolean retry = true;
            while (retry) {
                try {
                    renderThread.interrupt();
                    renderThread.join();
                    retry = false;
                }
                catch (InterruptedException e) {
                    // Will retry
                }
            }

            renderThread = null;
            log("<443>");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        log("<444>");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {

        log("<445>" + width + "<38>" + height + "<2>");

        // A width of 0 or 1 means no usable surface. onSizeChanged also calls this with a null
        // holder, which is never used here.
        if (width > 1) {
            setSize(width, height);

            // A thread is started only if none exists; a resize on a running thread just updates
            // the size.
            if (renderThread == null)
                startRenderThread();
        }
        else
            stopRenderThread();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        log("<446>");
        stopRenderThread();
    }

    /**
     * The parent recomputes transparent regions before the render, since the surface uses a
     * transparent format.
     */
    void redraw() {

        if (surfaceView.getParent() != null)
            surfaceView.getParent().requestTransparentRegion(surfaceView);

        requestRender();
    }

    /**
     * Set or reset the flag that determines if a certain operation
     * should be parked until the next redraw cycle.
     *
     * @param b True to park, otherwise redraw is complete or in progress
     * @return The object specific to the animation lock to allow redraw in progress to wait on redraw completion
     */
    Object setRedrawPending(boolean b) {
        // The returned lock is the one the render loop notifies on each pass where this flag is
        // set.
        redrawPending = b;
        return animLock;
    }

    /**
     * Draws on the calling thread, not the render thread. Returns false when no thread exists or
     * the surface is not ready yet. It returns true even when drawFrame finds nothing changed and
     * draws nothing.
     */
    boolean tryDrawFrame() {

        boolean redrawn = false;

        if (renderThread != null && surfaceReady) {
            renderThread.drawFrame();
            redrawPending = false;
            redrawn = true;
        }

        return redrawn;
    }

    @Override
    public void destroy() {
        stopRenderThread();
        super.destroy();
    }

    /**
     * Paced to about 60 fps. FRAME_MS is 1000 / 60 = 16 ms by integer division, so the real
     * ceiling is near 62.5 fps.
     */
    class RenderThread extends Thread {

        // Frames and FPS timing constants
        private static final int TARGET_FPS = 60;
        private final static int FRAME_MS = 1000 / TARGET_FPS;
        private final static int MILLIS_PER_SECOND = 1000;
        private static final int FPS_SAMPLES = 10;

        // Render thread fields
        long elapsedMs;
        volatile long lastFrameMs;
        int sleepMs;

        // FPS calculation fields
        private double[] fpsSamples;
        private SurfaceHolder holder;
        private volatile boolean running = true;
        /**
         * Set when the last drawn frame still had changes, which forces one more draw even if no
         * view reports a change.
         */
        private boolean drawPending = false;

        private DecimalFormat fpsFormat = new DecimalFormat("0.##");
        private long lastSampleTime = 0;
        private long windowStartMs = 0;
        private long totalFrames = 0;
        private long framesInWindow = 0;
        private int frameCount = 0;
        private long frameTally = 0;
        private long sampleCount = 0;
        private double averageFps = 0;

        RenderThread(SurfaceHolder surfaceHolder, Context c) {

            log("<447>");

            holder = surfaceHolder;

            context = c;

            lastFrameMs = System.currentTimeMillis();
        }

        void setRunning(boolean b) {
            running = b;
        }

        /**
         * lastFrameMs is stamped first, so throttleFrame measures from the start of this frame.
         */
        void drawFrame() {

            lastFrameMs = System.currentTimeMillis();

            boolean changed = false;

            // Update the animations
            synchronized (animatedViews) {
                for (AnimatedView view : animatedViewArray) {
                    // The |= keeps updating every view after one has reported a change.
                    changed |= view.updateAnimations(true);
                }
            }

            // Don't update anything until some bubble or drawable has changed
            if (!changed && !drawPending) return;

            Canvas canvas = null;

            try {
                canvas = holder.lockCanvas();

                if (canvas != null) {

                    activeDraws++;

                    // CLEAR mode erases the previous frame instead of blending over it.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    // Draw the animations
                    synchronized (animatedViews) {
                        for (AnimatedView view : animatedViewArray) {
                            view.draw(canvas);
                        }
                    }

                    // Try to clear all pending requests, but reschedule if something changed
                    drawPending = changed;
                }
            }
            finally {

                // Only a canvas that was actually locked is posted; lockCanvas returns null while
                // the surface is not valid.
                if (canvas != null) {

                    if (activeDraws > 1) {
                        // More than one draw is active
                        logDebug("<448>");
                    }
                    else if (activeDraws < 1) {
                        // Fewer draws are active than expected
                        logDebug("<449>");
                    }

                    try {
                        holder.unlockCanvasAndPost(canvas);
                    }
                    catch (IllegalArgumentException e) {

                        // A rejected post is reported and then ends the whole process.
                        logDebug("<450>");

                        // Report the error
                        ErrorReporter.report(context, e);

                        // Kill the process
                        Process.killProcess(Process.myPid());

                        logDebug("<451>" + activeDraws + "<452>");
                    }
                    finally {
                        // Decremented once per locked canvas, even when the post throws.
                        activeDraws--;
                    }
                }
                else if (running) {
                    // Pending redraws are dropped only while the thread is still running; during
                    // shutdown a null canvas is ignored.
                    logDebug("<453>");
                    clearPendingDraws();
                }
            }
        }

        // No canvas could be locked, so drop all pending redraws
        private void clearPendingDraws() {
            synchronized (animatedViews) {
                for (AnimatedView view : animatedViewArray) {
                    view.setChanged(false);
                    drawPending = false;
                }
            }
        }

        @Override
        public void run() {

            initFpsSamples();
            // Readiness is signalled from inside the new thread, so tryDrawFrame never reaches a
            // thread that has not started.
            setSurfaceReady(true);

            while (running && !isInterrupted()) {

                throttleFrame();

                // drawFrame runs while holding animLock, so code synchronized on animLock cannot
                // run during a frame.
                synchronized (animLock) {

                    if (redrawPending) {
                        try {
                            // Wake up anything that is waiting for an explicit or implicit (draw schedule)
                            // redraw.  This would be triggered by the pending flag being set but should
                            // also be pro-actively notified in case the flag was forgotten
                            animLock.notifyAll();

                            // Wait for up to one frame, either timed out or reset by above notify call, before continuing
                            animLock.wait(FRAME_MS);
                            // Cleared whether the wait timed out, was notified or was interrupted
                            // before it.
                            redrawPending = false;
                        }
                        catch (InterruptedException ignore) {
                        }
                    }

                    // Throttles again, so a frame never starts sooner than FRAME_MS after the last
                    // one, whether or not the wait ran.
                    throttleFrame();
                    drawFrame();
                }
            }

            log("<454>");
        }

        /**
         * Sleeps for the rest of the frame budget. For example, 10 ms after the last frame it
         * sleeps 16 - 10 = 6 ms, and after 16 ms or more it does not sleep. An interrupt only ends
         * the sleep early.
         */
        private void throttleFrame() {

            // Determine how long this frame took to render
            elapsedMs = System.currentTimeMillis() - lastFrameMs;

            // Sleep for the optimal time to render at target FPS
            sleepMs = (int) (FRAME_MS - elapsedMs);
            if (sleepMs > 0) {
                try {
                    sleep(sleepMs);
                }
                catch (InterruptedException ignore) {
                }
            }
        }

        private void updateFpsStats() {

            // Increment the number of frames in the buffer
            frameCount++;
            frameTally++;

            windowStartMs += (System.currentTimeMillis() - windowStartMs);

            if (windowStartMs >= (lastSampleTime + MILLIS_PER_SECOND)) {

                // Calculate the FPS
                double fps = frameCount / 1;
                fpsSamples[(int) sampleCount % FPS_SAMPLES] = fps;
                sampleCount++;

                // Sum all samples
                double sampleSum = 0;
                for (int i = 0; i < FPS_SAMPLES; i++) {
                    sampleSum += fpsSamples[i];
                }

                if (sampleCount < FPS_SAMPLES) {
                    // Use average of those samples that have been filled
                    averageFps = sampleSum / sampleCount;
                }
                else {
                    // All samples filled so just use those
                    averageFps = sampleSum / FPS_SAMPLES;
                }

                totalFrames += framesInWindow;
                framesInWindow = 0;
                windowStartMs = 0;

                frameCount = 0;

                windowStartMs = System.currentTimeMillis();
                lastSampleTime = windowStartMs;

                log("<456>" + fpsFormat.format(fps));
            }
        }

        private void initFpsSamples() {
            fpsSamples = new double[FPS_SAMPLES];
            for (int i = 0; i < FPS_SAMPLES; i++) {
                fpsSamples[i] = 0;
            }
        }
    }

    @Override
    void log(String message) {
        ZentaniaUtils.d("<457>", message);
    }

    /**
     * Static, so it can be called without an instance.
     */
    static void logDebug(String message) {
        ZentaniaUtils.logPlain("<457>", message);
    }
}
