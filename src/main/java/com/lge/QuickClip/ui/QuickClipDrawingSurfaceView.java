/*
 * Draws a live pen stroke on a translucent SurfaceView while a touch gesture is in progress, on a
 * background thread and separately from the normal view hierarchy. startDrawThread paints a
 * snapshot into the shared static background bitmap (memo background or parent background, then
 * the drawing view), queues the down point, resets the predictor and starts DrawThread. The UI
 * thread feeds samples into PointerQueue through writeTouchEventToSurfaceView. DrawThread drains
 * them through TouchPredictor into mDrawingView and repaints bitmap plus path about every 16 ms
 * until terminateDrawThread joins it. exit and transparency mode lift the surface on top and stop
 * it drawing, and mSurfaceSetOpaqueRunnable later restores opaque mode.
 */
package com.lge.QuickClip.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class QuickClipDrawingSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    // STATIC VARIABLES ARE SHARED ACROSS ALL SURFACEVIEW

    public Thread mMainThread = null;
    /**
     * Worker that repaints the surface; created only by startDrawThread and set back to null after
     * each join.
     */
    public DrawThread mDrawThread;
    /**
     * Static, so every instance shares one snapshot bitmap and canvas; each constructor resets
     * both to null, and surfaceCreated or surfaceChanged reallocate them.
     */
    public static Bitmap mBackgroundBitmap = null;
    public static Canvas mBackgroundCanvas = null;
    public static QuickClipDrawingView mDrawingView = null;
    public static View mMemoBG = null;
    public SurfaceHolder mHolder;
    public boolean mNeedExitThread;
    public boolean mEnable;
    public boolean mOnThread;
    /**
     * Stroke paint and path handed in by startDrawThread and read every frame by DrawThread;
     * static like the bitmap.
     */
    static public Paint mPaint;
    static public Paint mBitmapPaint;
    static public Path mPath;
    public PointerQueue mPointerQueue;
    public TouchPredictor mTouchPredictor;
    /**
     * Coordinates and action of the last sample taken by getTouchEvent, written under the queue
     * lock and then read by the draining thread.
     */
    public float mX;
    public float mY;
    public int mAction;

    /**
     * Polls every 100 ms until the transparency animation window has passed and no touch is down,
     * then puts the surface back under the window and repaints it opaque.
     */
    public Runnable mSurfaceSetOpaqueRunnable = new Runnable() {
        @Override
        public void run() {
            // Current animation time earlier than start plus duration counts as still running.
            if (mAnim != null && (AnimationUtils.currentAnimationTimeMillis() < (mAnim.getStartTime() + mAnim.getDuration()))) {
                // if transparency animation is not started
                // or is running then wait for animation end
                postDelayed(this, 100);
            } else if (mDrawingView.isTouchDown()) {
                // if there is a touch down, then no need set
                // opaque
                postDelayed(this, 100);
            } else {
                mDrawingView.mSurfaceView.setZOrderOnTop(false);
                mDrawingView.mSurfaceView.setVisibility(View.VISIBLE);
                mDrawingView.mSurfaceView.setWillNotDraw(false);
                mEnableTransparency = false;
                // Runs after mEnableTransparency is false, so clear paints the background bitmap
                // rather than clearing to transparent.
                clear();
                mEndSurfaceDeloyedLoadTime = SystemClock.uptimeMillis();
            }
        }
    };

    /**
     * Switches to transparent, on-top, non-drawing mode and reschedules the opaque restore in 50
     * ms; removing pending callbacks first keeps only one poll chain alive.
     */
    public void setTransparencyAndDelayedSetOpaque() {
        mEnableTransparency = true;
        setZOrderOnTop(true);
        setWillNotDraw(true);
        removeCallbacks(mSurfaceSetOpaqueRunnable);
        postDelayed(mSurfaceSetOpaqueRunnable, 50);
    }

    public boolean mEnableTransparency = false;
    public Animation mAnim = null;
    /**
     * Uptime in milliseconds when opaque mode was last restored.
     */
    public long mEndSurfaceDeloyedLoadTime = 0;
    /**
     * While true, startDrawThread refuses to start a stroke.
     */
    public boolean isSetOverlay = false;

    /**
     * Registers for surface callbacks with a translucent format and starts invisible; the opaque
     * restore is first attempted 2000 ms later.
     */
    public QuickClipDrawingSurfaceView(Context context) {
        super(context);
        mHolder = getHolder();
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        mHolder.addCallback(this);

        // True until a stroke starts, so no worker loop is considered live yet.
        mNeedExitThread = true;
        mEnable = true;
        mOnThread = false;

        mBackgroundBitmap = null;
        mBackgroundCanvas = null;
        mBitmapPaint = new Paint();
        mTouchPredictor = new TouchPredictor(context);
        mPointerQueue = new PointerQueue();

        setVisibility(View.INVISIBLE);
        postDelayed(mSurfaceSetOpaqueRunnable, 2000);
    }

    /**
     * Smooths the touch path and shifts each sample ahead along its motion, using six-sample
     * histories per axis of position, velocity and acceleration.
     */
    public class TouchPredictor {
        public final float TOUCH_RESP_GAIN = 1.5f;
        public final float ACCEL_RATIO = 0.5f;
        public final float VELO_RATIO = 0.5f;
        public final float ACTUAL_ACCEL_GAIN = 0.75f;						// 예측하는 가속도를 얼마나 중점적으로 반영할지 결정하는 값
        public final float ACTUAL_VELO_GAIN = 0.75f;						// 예측하는 속도를 얼마나 중점적으로 반영할지 결정하는 값
        public final float PREDICT_DELTA_LIMIT = 20.0f;					// 예측 변동폭
        public final float LOW_PASS_FILTER_COEF = 0.7f;					// 예측된 변화량 어느 정도로 반영할 지 결정하는 값, 0 ~ 1.0

        public float xPointer = 0.0f;
        public float yPointer = 0.0f;

        public final int TOUCH_HIST_SIZE = 6;
        public final float[] xHist = {0, 0, 0, 0, 0, 0};
        public final float[] yHist = {0, 0, 0, 0, 0, 0};

        public final float[] xVeloHist = {0, 0, 0, 0, 0, 0};
        public final float[] yVeloHist = {0, 0, 0, 0, 0, 0};

        public final float[] xAccelHist = {0, 0, 0, 0, 0, 0};
        public final float[] yAccelHist = {0, 0, 0, 0, 0, 0};

        public float xPredictedDelta;
        public float yPredictedDelta;

        public float xMax = 0.0f;
        public float yMax = 0.0f;

        /**
         * Weights equal (-5, -3, -1, 1, 3, 5) / 35; they sum to zero, so a still history gives 0,
         * and positions 0,2,4,6,8,10 give (-3-2+3+12+25)/35*2 = 2, the per-sample slope.
         */
        public final float[] FINITE_DIFFERENT_FILTER_COEFFICIENT = {-0.142857f, -0.085714f, -0.028571f, 0.028571f, 0.085714f, 0.142857f};

        public TouchPredictor(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay();
            Point p = new Point();
            xMax = p.x;
            yMax = p.y;
        }

        /**
         * Fills every history slot with the start point so the first differences read zero motion
         * instead of a jump from the old stroke.
         */
        public void reset(float x, float y) {
            for (int i = 0; i < TOUCH_HIST_SIZE; i++) {
                xHist[i] = x;
                yHist[i] = y;
                xVeloHist[i] = 0.0f;
                yVeloHist[i] = 0.0f;
                xAccelHist[i] = 0.0f;
                yAccelHist[i] = 0.0f;
            }
            xPredictedDelta = 0.0f;
            yPredictedDelta = 0.0f;
            xPointer = x;
            yPointer = y;
            // Clamp limits come from the root view size, but only once a drawing view exists.
            if (mDrawingView != null) {
                xMax = getRootView().getWidth();
                yMax = getRootView().getHeight();
            }
        }

        // Updates the predicted pointer position; always returns true
        public boolean addPointer(float x, float y) {
            // Default output applies the previous delta even when neither coordinate changed.
            xPointer = xPredictedDelta + x;
            yPointer = yPredictedDelta + y;

            // The axis history shifts only when x moved; a repeated x keeps old velocity and
            // delta, so the pointer stays offset by the last prediction.
            if (x != xHist[TOUCH_HIST_SIZE - 1]) {
                for (int i = 0; i < TOUCH_HIST_SIZE - 1; i++) {
                    xHist[i] = xHist[i + 1];
                    xVeloHist[i] = xVeloHist[i + 1];
                    xAccelHist[i] = xAccelHist[i + 1];
                }
                xHist[TOUCH_HIST_SIZE - 1] = x;
                xVeloHist[TOUCH_HIST_SIZE - 1] = 0.0f;
                xAccelHist[TOUCH_HIST_SIZE - 1] = 0.0f;
                // Velocity is the filtered slope of the six positions, and acceleration below is
                // the same filter over the six velocities.
                for (int i = TOUCH_HIST_SIZE - 1; i >= 0; i--) {
                    xVeloHist[TOUCH_HIST_SIZE - 1] += (xHist[i] * FINITE_DIFFERENT_FILTER_COEFFICIENT[i]);
                }
                for (int i = TOUCH_HIST_SIZE - 1; i >= 0; i--) {
                    xAccelHist[TOUCH_HIST_SIZE - 1] += (xVeloHist[i] * FINITE_DIFFERENT_FILTER_COEFFICIENT[i]);
                }

                // Example: velocity 2, acceleration 0 gives 2*0.75 = 1.5, inside the ±20 limit;
                // with previous delta 0 the filter yields 0.7*1.5 = 1.05, so xPointer = x + 1.05.
                float xPredictedDeltaCurr = Math.max(Math.min(xAccelHist[TOUCH_HIST_SIZE - 1] * ACTUAL_ACCEL_GAIN + xVeloHist[TOUCH_HIST_SIZE - 1] * ACTUAL_VELO_GAIN, PREDICT_DELTA_LIMIT), -PREDICT_DELTA_LIMIT);
                xPredictedDelta = LOW_PASS_FILTER_COEF * xPredictedDeltaCurr + (1 - LOW_PASS_FILTER_COEF) * xPredictedDelta;
                xPointer = xPredictedDelta + x;
                // Only the upper bound is clamped; a negative prediction can go below zero.
                if (xPointer > xMax) xPointer = xMax;
            }

            // Same steps as the x axis, applied independently to y.
            if (y != yHist[TOUCH_HIST_SIZE - 1]) {
                for (int i = 0; i < TOUCH_HIST_SIZE - 1; i++) {
                    yHist[i] = yHist[i + 1];
                    yVeloHist[i] = yVeloHist[i + 1];
                    yAccelHist[i] = yAccelHist[i + 1];
                }
                yHist[TOUCH_HIST_SIZE - 1] = y;
                yVeloHist[TOUCH_HIST_SIZE - 1] = 0.0f;
                yAccelHist[TOUCH_HIST_SIZE - 1] = 0.0f;
                for (int i = TOUCH_HIST_SIZE - 1; i >= 0; i--) {
                    yVeloHist[TOUCH_HIST_SIZE - 1] += (yHist[i] * FINITE_DIFFERENT_FILTER_COEFFICIENT[i]);
                }
                for (int i = TOUCH_HIST_SIZE - 1; i >= 0; i--) {
                    yAccelHist[TOUCH_HIST_SIZE - 1] += (yVeloHist[i] * FINITE_DIFFERENT_FILTER_COEFFICIENT[i]);
                }

                float yPredictedDeltaCurr = Math.max(Math.min(yAccelHist[TOUCH_HIST_SIZE - 1] * ACTUAL_ACCEL_GAIN + yVeloHist[TOUCH_HIST_SIZE - 1] * ACTUAL_VELO_GAIN, PREDICT_DELTA_LIMIT), -PREDICT_DELTA_LIMIT);
                yPredictedDelta = LOW_PASS_FILTER_COEF * yPredictedDeltaCurr + (1 - LOW_PASS_FILTER_COEF) * yPredictedDelta;
                yPointer = yPredictedDelta + y;
                if (yPointer > yMax) yPointer = yMax;

                return true;
            } else {
                return true;
            }
        }
    }

    /**
     * FIFO of touch samples kept as three parallel lists whose entries share one index; callers
     * guard it by synchronizing on the queue object.
     */
    public class PointerQueue {
        public ArrayList<Integer> mActionList = new ArrayList<Integer>();
        public ArrayList<Float> mXList = new ArrayList<Float>();
        public ArrayList<Float> mYList = new ArrayList<Float>();
        public float xOut;
        public float yOut;
        public int actionOut;
        public int size;

        public PointerQueue() {
            clear();
        }

        public void clear() {
            mActionList.clear();
            mXList.clear();
            mYList.clear();
            // -1 marks that nothing has been dequeued since the last clear.
            xOut = -1.0f;
            yOut = -1.0f;
            actionOut = -1;
            size = 0;
        }

        public void enqueue(int action, float x, float y) {
            mActionList.add(action);
            mXList.add(x);
            mYList.add(y);
            size = mActionList.size();
        }

        /**
         * Removes the head into the out fields; on an empty queue returns false and leaves the
         * previous out values untouched.
         */
        public boolean dequeue() {
            if (size == 0) return false;
            actionOut = mActionList.remove(0);
            xOut = mXList.remove(0);
            yOut = mYList.remove(0);
            size = mActionList.size();
            return true;
        }
    }


    /**
     * Repaints the whole surface once and returns true on every path.
     */
    public boolean clear() {
        if (!mHasSurface || !mEnable) return true;

        // A lost bitmap disables the view through exit, but the method goes on with the canvas it
        // still holds.
        if (mBackgroundBitmap == null || mBackgroundBitmap.isRecycled()) {
            mHasSurface = false;
            exit(null);
        }

        if (mBackgroundCanvas != null) {
            // Background choice matches startDrawThread: visible memo background, else the
            // parent's background drawable, then the drawing view on top.
            if (mMemoBG.getVisibility() == View.VISIBLE) {
                mMemoBG.draw(mBackgroundCanvas);
            } else {
                Drawable backgroundDrawable = ((View) mDrawingView.getParent()).getBackground();
                if (backgroundDrawable != null)
                    backgroundDrawable.draw(mBackgroundCanvas);
            }
            mDrawingView.draw(mBackgroundCanvas);
        }
        long startTime = SystemClock.uptimeMillis();
        // Polls every 4 ms for up to 2000 ms for a valid surface; one lock and post ends the loop.
        while ((SystemClock.uptimeMillis() - startTime) < 2000) {
            if (!mHolder.getSurface().isValid()) {
                SystemClock.sleep(4);
            } else {
                Canvas canvas = mHolder.lockCanvas();
                if (canvas != null) {
                    if (mEnableTransparency) {
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    } else {
                        canvas.drawBitmap(mBackgroundBitmap, 0, 0, mBitmapPaint);
                    }
                    mHolder.unlockCanvasAndPost(canvas);
                }
                break;
            }
        }
        // Elapsed time is checked after the loop, so both a timeout and a slow paint that reached
        // 2000 ms call exit.
        if ((SystemClock.uptimeMillis() - startTime) >= 2000) {
            exit(null);
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!mEnable) {
            mHasSurface = false;
            exit(null);
        } else {
            // startDrawThread refuses to run until this is true.
            mHasSurface = true; // startDrawThread will be called to check this condition
            // The bitmap is reused when its size already matches, so repeated callbacks do not
            // reallocate.
            if (mBackgroundBitmap == null || mBackgroundBitmap.getWidth() != getWidth() ||
                    mBackgroundBitmap.getHeight() != getHeight()) {
                mBackgroundBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                mBackgroundCanvas = new Canvas(mBackgroundBitmap);
            }
            clear();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is dropped; a running DrawThread notices an invalid surface through its
        // own 500 ms wait.
        mHasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (!mEnable) {
            mHasSurface = false;
            exit(null);
        } else {
            // Sized from the callback's width and height rather than the view's, unlike
            // surfaceCreated.
            if (mBackgroundBitmap == null || mBackgroundBitmap.getWidth() != width ||
                    mBackgroundBitmap.getHeight() != height) {
                mBackgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mBackgroundCanvas = new Canvas(mBackgroundBitmap);
            }
            clear();
        }
    }

    public static final boolean ENABLE_SURFACEVIEW_FOR_PATH_DRAWING = true;

    public static final boolean ENABLE_TOUCH_PREDICTION = true;

    /**
     * Called on the UI thread for each touch event; the draw thread consumes what it queues.
     */
    public void writeTouchEventToSurfaceView(final MotionEvent event) {
        int historysize = event.getHistorySize();

        // Non-move events and moves without batched history queue the event's own point with its
        // masked action.
        if ((historysize == 0) || (event.getAction() != MotionEvent.ACTION_MOVE)) {
            synchronized (mPointerQueue) {
                mPointerQueue.enqueue(event.getActionMasked(), event.getX(), event.getY());
            }
        } else {
            // A batched move queues only its historical samples, each as ACTION_MOVE, in order;
            // each add takes the lock separately so the draw thread can interleave.
            for (int i = 0; i < historysize; i++) {
                int action = MotionEvent.ACTION_MOVE;
                float x = event.getHistoricalX(i);
                float y = event.getHistoricalY(i);
                synchronized (mPointerQueue) {
                    mPointerQueue.enqueue(action, x, y);
                }
            }
        }
    }

    /**
     * Pops one sample under the queue lock and copies it into mAction, mX and mY; returns false
     * when the queue is empty.
     */
    public boolean getTouchEvent() {
        synchronized (mPointerQueue) {
            boolean ret = mPointerQueue.dequeue();
            if (ret) {
                mAction = mPointerQueue.actionOut;
                mX = mPointerQueue.xOut;
                mY = mPointerQueue.yOut;
            }
            return ret;
        }
    }

    /**
     * Repaint scheduled by terminateDrawThreadAndClear; DrawThread cancels it on start so it
     * cannot paint over a new stroke.
     */
    public Runnable mDelayedClear = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };

    public boolean mHasSurface = false;

    /**
     * Returns false without starting anything if the surface, views, path or paint are missing, an
     * overlay is set, transparency is on, or the bitmap is gone.
     */
    public boolean startDrawThread(MotionEvent event, Path path, Paint paint, float penHalfStrokeWidth) {

        // Prepare drawing thread
        if (!ENABLE_SURFACEVIEW_FOR_PATH_DRAWING) return false;

        if (!mHasSurface) {
            return false;
        }

        if (mDrawingView == null || mMemoBG == null || path == null || paint == null) {
            return false;
        }

        if (isSetOverlay) {
            return false;
        }

        if (mEnableTransparency) {
            return false;
        }

        if (mBackgroundBitmap == null || mBackgroundBitmap.isRecycled()) {

            mHasSurface = false;
            exit(null);
            return false;
        }

        // Release relative resources of the previous drawing thread
        if (mDrawThread != null) {
            // Must finish before the queue is reset below: it drains and clears the queue, and
            // would otherwise swallow the new down point.
            terminateDrawThread();
        }

        mPath = path;
        mPaint = paint;
        mX = event.getX();
        mY = event.getY();
        // Down point goes first in the queue and seeds the predictor, so the first prediction
        // starts from zero motion.
        mPointerQueue.clear();
        mPointerQueue.enqueue(MotionEvent.ACTION_DOWN, mX, mY);
        mTouchPredictor.reset(mX, mY);
        mNeedExitThread = false;

        // mBackgroundBitmap should have mBackgroundCanvas
        if (mMemoBG.getVisibility() == View.VISIBLE) {
            mMemoBG.draw(mBackgroundCanvas);
        } else {
            Drawable backgroundDrawable = ((View) mDrawingView.getParent()).getBackground();
            if (backgroundDrawable != null)
                backgroundDrawable.draw(mBackgroundCanvas);
        }
        mDrawingView.draw(mBackgroundCanvas);

        mDrawingView.onDrawingForSurfaceView(event, MotionEvent.ACTION_DOWN, mX, mY);

        // DrawThread's constructor also clears mNeedExitThread before the thread runs.
        mDrawThread = new DrawThread();
        mDrawThread.start();
        mOnThread = true;
        return true;
    }

    /**
     * Stops the worker and feeds leftover samples to the drawing view on the calling thread, then
     * empties the queue.
     */
    public void terminateDrawThread() {
        mNeedExitThread = true;
        if (mDrawThread != null) {
            try {
                // Waits for the loop to see mNeedExitThread, so no frame is being drawn when the
                // queue is drained.
                mDrawThread.join(); // wait for exiting thread in a safe manner
            } catch (Exception e) {
                exit(e);
            }
            mDrawThread = null;
        }

        if (ENABLE_TOUCH_PREDICTION) {
            // Drain the remaining queued points through the touch predictor
            while (getTouchEvent() && (mAction != MotionEvent.ACTION_UP) && (mAction != MotionEvent.ACTION_POINTER_UP)) {
                if (mTouchPredictor.addPointer(mX, mY)) {
                    // Every drained sample is passed as ACTION_MOVE with its predicted position;
                    // setOldXY runs only when the drawing view returns true.
                    if (mDrawingView.onDrawingForSurfaceView(null, MotionEvent.ACTION_MOVE, mTouchPredictor.xPointer, mTouchPredictor.yPointer)) {
                        mDrawingView.setOldXY(mTouchPredictor.xPointer, mTouchPredictor.yPointer);
                    }
                }
            }
        }
        mPointerQueue.clear();
        mOnThread = false;
    }

    /**
     * Same join as terminateDrawThread, but leftover samples are discarded and the surface is
     * repainted now and again 30 ms later.
     */
    public void terminateDrawThreadAndClear() {
        mNeedExitThread = true;
        if (mDrawThread != null) {
            try {
                mDrawThread.join(); // wait for exiting thread in a safe manner
            } catch (Exception e) {
                exit(e);
            }
            mDrawThread = null;
        }
        clear();
        mPointerQueue.clear();
        mOnThread = false;
        // Removing first leaves only one pending delayed clear after repeated calls.
        removeCallbacks(mDelayedClear);
        postDelayed(mDelayedClear, 30);
        mOnThread = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs on both gaining and losing focus.
        terminateDrawThreadAndClear();
    }

    /**
     * Frame loop: waits for a valid surface, drains queued samples through the predictor, then
     * repaints background and path.
     */
    public class DrawThread extends Thread {

        DrawThread() {
            mNeedExitThread = false;
        }

        @Override
        public void run() {

            // Cancels a pending delayed clear that would otherwise paint the bare background over
            // this stroke.
            removeCallbacks(mDelayedClear);
            while (true)
            {
                if (mNeedExitThread) break;

                long startTime = SystemClock.uptimeMillis();
                // Waits up to 500 ms, polling every 4 ms, for a valid surface.
                while ((SystemClock.uptimeMillis() - startTime) < 500) {
                    if (!mHolder.getSurface().isValid()) {
                        SystemClock.sleep(4);
                    } else {
                        break;
                    }
                }
                if ((SystemClock.uptimeMillis() - startTime) >= 500) {
                    mEnable = false;
                    // View changes in exit are posted to the view's thread rather than run on this
                    // worker.
                    final Runnable mExitRunnable = new Runnable() {
                        @Override
                        public void run() {
                            exit(null);
                        }
                    };
                    post(mExitRunnable);
                    break;
                }

                if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {// redundancy checking
                    // Canvas is locked before draining, so the samples handled this frame show in
                    // the same post.
                    Canvas canvas = mHolder.lockCanvas();
                    while (getTouchEvent() && ENABLE_TOUCH_PREDICTION) {
                        if (mTouchPredictor.addPointer(mX, mY)) {
                            if (mDrawingView.onDrawingForSurfaceView(null, MotionEvent.ACTION_MOVE, mTouchPredictor.xPointer, mTouchPredictor.yPointer)) {
                                mDrawingView.setOldXY(mTouchPredictor.xPointer, mTouchPredictor.yPointer);
                            }
                        }
                    }

                    if (canvas != null) {
                        // Clear
                        canvas.drawBitmap(mBackgroundBitmap, 0, 0, mBitmapPaint);
                        // Draw
                        try {
                            // Draws a copy of the shared path; any exception while copying or
                            // drawing skips the path for this frame only.
                            Path path = new Path(mPath);
                            if (path != null) {
                                canvas.drawPath(path, mPaint);
                            }
                        } catch (Exception e) {
                        }
                        mHolder.unlockCanvasAndPost(canvas);
                    }

                    // Paces frames at about 16 ms: a 5 ms frame sleeps 11 ms, and a frame of 16 ms
                    // or more still sleeps 1 ms.
                    int elapsedTime = (int) (SystemClock.uptimeMillis() - startTime);
                    if (elapsedTime < 16) {
                        SystemClock.sleep(16 - elapsedTime);
                    } else {
                        SystemClock.sleep(1);
                    }
                } else {
                    // Bitmap lost mid-stroke: disables the view, marks the surface gone and ends
                    // the thread after posting exit.
                    mEnable = false;
                    mHasSurface = false;
                    final Runnable mExitRunnable = new Runnable() {
                        @Override
                        public void run() {
                            exit(null);
                        }
                    };
                    post(mExitRunnable);
                    return;
                }
            }
            return;
        }
    }

    //
    // non-interesting methods
    //

    public void exit(Exception e) {
        // Once mEnable is false, clear returns at once and startDrawThread refuses to run until
        // something sets mEnable again.
        mEnable = false;
        mOnThread = false;
        mNeedExitThread = true;
        // Lifts the surface on top and stops it drawing, with transparency set, so the normal
        // views are shown beneath.
        setZOrderOnTop(true);
        mEnableTransparency = true;
        setWillNotDraw(true);

        if (e != null)
            e.printStackTrace();
    }
}
