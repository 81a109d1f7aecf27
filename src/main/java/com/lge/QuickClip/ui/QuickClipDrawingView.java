/*
 * Lets the user draw strokes over a background bitmap and keeps them undoable. Each touch stroke
 * is built into the shared mPath. While the companion surface view's draw thread is running,
 * events go to that view instead. The stroke is committed onto the working bitmap mBitmap on up
 * and recorded as a Drawing on the undo stack. setBitmap must run before any drawing, because it
 * creates mCanvas and mBGCanvas. Once the undo stack holds 20 entries, each new stroke first burns
 * the oldest entry into the background bitmap, which can no longer be undone. undo and redo
 * rebuild mBitmap by copying the background and replaying the remaining Drawings in order.
 */
package com.lge.QuickClip.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lge.QuickClip.QuickClipSettings;

import java.util.Stack;

public class QuickClipDrawingView extends View {
    private Paint mPaint;
    private Paint mEraserCirclePaint;
    private Paint mBitmapPaint;
    private Bitmap mBitmap;
    private Bitmap mBGBitmap;
    private Canvas mCanvas;
    private Canvas mBGCanvas;
    private Path mPath;
    /**
     * Screen area changed since the last partial invalidate: seeded to span the previous and
     * current touch points, grown by each later point, then padded by the stroke half-width when
     * invalidated.
     */
    private final RectF mDirtyRect = new RectF();
    /**
     * Pointer id of index 0 at the last down; events whose index-0 pointer has another id are
     * ignored by the local drawing code.
     */
    private int mValidPointId = 0;
    /**
     * Half the eraser width scaled by density, e.g. width 20 at density 2 gives a radius of 20
     * pixels; recomputed on every move while pen type 5 is selected.
     */
    private float mEraserCircleRadius = (float) QuickClipPen.getEraserWidth() * QuickClipSettings.DENSITY / 2f;
    /**
     * Set from outside; while it is null every event goes through the local drawing path below.
     */
    public QuickClipDrawingSurfaceView mSurfaceView;
    private QuickClipSettings mQuickClipSettings;
    /**
     * True from the first handled event until up or cancel; while it is false, whatever action
     * arrives is treated as a down.
     */
    private boolean mIsTouchDown = false;
    /**
     * Undo holds committed strokes, oldest at index 0, at most 20; redo is emptied whenever a new
     * stroke starts.
     */
    private Stack<Drawing> mUndoList = null;
    private Stack<Drawing> mRedoList = null;
    /**
     * Previous sample, used as the control point of the next quadratic segment.
     */
    private float mX, mY;
    /**
     * Touch position of the previous handled event; onTouchEvent stores it only after
     * onDrawingTouchEvent returns, so the dirty rect spans the last and current positions.
     */
    private float mOldX, mOldY;
    /**
     * Both downmX and upmY hold the down coordinates; on up they are compared with the up point to
     * detect a tap.
     */
    private float downmX;
    private float upmY;
    /**
     * Padding added around the dirty rect on invalidate; starts at PEN_STROKE_WIDTH[1] and is
     * replaced by setPen.
     */
    private float mPenHalfStrokeWidth = QuickClipPen.PEN_STROKE_WIDTH[1];

    private OnToolBarChangedListener mOnToolBarChangedListener;

    /**
     * All three constructors do the same setup, so a change to it must be made in each.
     */
    public QuickClipDrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mQuickClipSettings = QuickClipSettings.getInstance(context);

        mPath = new Path();
        mBitmapPaint = new Paint();

        mPaint = new Paint();
        QuickClipPen.initPaint(mPaint);

        mEraserCirclePaint = new Paint();
        mEraserCirclePaint.setStyle(Paint.Style.STROKE);
        // Stroke-only paint for the circle drawn at each move point under pen type 5.
        mEraserCirclePaint.setColor(Color.TRANSPARENT);

        mUndoList = new Stack<Drawing>();
        mUndoList.clear();
        mRedoList = new Stack<Drawing>();
        mRedoList.clear();
    }

    public QuickClipDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mQuickClipSettings = QuickClipSettings.getInstance(context);

        mPath = new Path();
        mBitmapPaint = new Paint();

        mPaint = new Paint();
        QuickClipPen.initPaint(mPaint);

        mEraserCirclePaint = new Paint();
        mEraserCirclePaint.setStyle(Paint.Style.STROKE);
        mEraserCirclePaint.setColor(Color.TRANSPARENT);

        mUndoList = new Stack<Drawing>();
        mUndoList.clear();
        mRedoList = new Stack<Drawing>();
        mRedoList.clear();
    }

    public QuickClipDrawingView(Context context) {
        super(context);

        mQuickClipSettings = QuickClipSettings.getInstance(context);

        mPath = new Path();
        mBitmapPaint = new Paint();

        mPaint = new Paint();
        QuickClipPen.initPaint(mPaint);

        mEraserCirclePaint = new Paint();
        mEraserCirclePaint.setStyle(Paint.Style.STROKE);
        mEraserCirclePaint.setColor(Color.TRANSPARENT);

        mUndoList = new Stack<Drawing>();
        mUndoList.clear();
        mRedoList = new Stack<Drawing>();
        mRedoList.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the working bitmap is shown; for pen types other than 5 a stroke appears here only
        // after up commits it to mBitmap.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        }
    }

    static int size =0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int selectedPenType = mQuickClipSettings.getSelectedPenType();
        float x = 0, y = 0;

        // Records the thread that received the down, so onDrawingTouchEvent can tell whether the
        // surface view's thread or this one is calling it.
        if(event.getAction() == MotionEvent.ACTION_DOWN && mSurfaceView != null){            
            mSurfaceView.mMainThread = Thread.currentThread();
        }

        if (mSurfaceView != null && mSurfaceView.mEnable) {
            // For pen types 4 and 5, a down resets the surface view's animation and transparency,
            // then falls through to local drawing.
            if (selectedPenType == 4 || selectedPenType == 5) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSurfaceView.mAnim = null;
                    mSurfaceView.setTransparencyAndDelayedSetOpaque();
                }
            } else {
                // For other pens a down tries to hand the stroke, with the shared path and paint,
                // to the surface view's draw thread; if that starts, the event is consumed and
                // local state is not touched.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {

                    mValidPointId = event.getPointerId(0);

                    if (event.getPointerId(0) == mValidPointId) {
                        if (mSurfaceView.startDrawThread(event, mPath, mPaint, mPenHalfStrokeWidth)) {
                            mOldX = event.getX();
                            mOldY = event.getY();
                            return true;
                        }
                    }
                } else if (mSurfaceView.mOnThread) {
                    // While the thread runs, every event is forwarded and moves are consumed here.
                    mSurfaceView.writeTouchEventToSurfaceView(event);

                    // Up stops the thread and moves the event to the predictor's point, e.g. event
                    // (100,200) with predictor (104,198) is offset by (4,-2), so the local code
                    // below commits the stroke ending at (104,198).
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                        mSurfaceView.terminateDrawThread();
                        event.offsetLocation(mSurfaceView.mTouchPredictor.xPointer - event.getX(), mSurfaceView.mTouchPredictor.yPointer - event.getY());
                    } else {
                        return true;
                    }
                }
            }
        }

        x = event.getX();
        y = event.getY();

        int nTouchHistorySize = event.getHistorySize();
        boolean ret = false;

        // Look for a down event. Only look single down event
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
            mValidPointId = event.getPointerId(0);
        }

        if (event.getPointerId(0) == mValidPointId) {
            if (!mIsTouchDown) {
                ret = onDrawingTouchEvent(event, MotionEvent.ACTION_DOWN, x, y);
            } else {
                // For a batched move only the historical samples are fed in; the current x, y are
                // used afterwards just to update mOldX/mOldY.
                if (event.getAction() == MotionEvent.ACTION_MOVE && nTouchHistorySize > 0) {
                    for (int i = 0; i < nTouchHistorySize; i++) {
                        ret = onDrawingTouchEvent(event, event.getAction(), event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                } else {
                    ret = onDrawingTouchEvent(event, event.getAction(), x, y);
                }

            }
        }

        // After an up with a pen other than 4 or 5, the surface view's content is cleared, since
        // the stroke is now committed to mBitmap.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP)
                && (selectedPenType != 4 && selectedPenType != 5) && mSurfaceView != null) {
            mSurfaceView.clear();
        }

        if (ret == true) {
            mOldX = x;
            mOldY = y;
        } else {
            // Unhandled events, such as cancel, go to the default View handling.
            ret = super.onTouchEvent(event);
        }
        return ret;
    }

    /**
     * Applies one action at one point to the stroke state and the canvas. It is called from
     * onTouchEvent and, through onDrawingForSurfaceView, from the surface view. It returns false
     * only for cancel.
     */
    private boolean onDrawingTouchEvent(MotionEvent event, int action, float x, float y) {
        int selectedPenType = mQuickClipSettings.getSelectedPenType();
        int selectedColorIdx = mQuickClipSettings.getSelectedColorIndex();
        Drawing d = null;

        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            // Starting a stroke discards redo history, because the undo stack is about to diverge
            // from it.
            mRedoList.clear();
            mQuickClipSettings.setRedoEnable(false);

            mIsTouchDown = true;
            mPath.moveTo(x, y);
            mX = x;
            downmX = x;
            mY = y;
            upmY = y;
            // Seeds the dirty rect to span the previous touch position and the down point.
            resetDirtyRect(x, y, mOldX, mOldY);
            break;

        case MotionEvent.ACTION_MOVE:
            // Smooths the stroke: the previous sample is the control point and the segment ends at
            // the midpoint, e.g. previous (10,10) and new (20,30) gives quadTo(10,10,15,20).
            mPath.quadTo(mX, mY, (x + mX) / 2f, (y + mY) / 2f);
            mX = x;
            mY = y;
            // Only pen type 5 paints onto the bitmap during the move, drawing the circle and the
            // whole path so far.
            if (mQuickClipSettings.getSelectedPenType() == 5) {
                if (mIsTouchDown) {
                    mEraserCircleRadius = (float) QuickClipPen.getEraserWidth() * QuickClipSettings.DENSITY / 2f;
                    mCanvas.drawCircle(mX, mY, mEraserCircleRadius, mEraserCirclePaint);
                }
                mCanvas.drawPath(mPath, mPaint);
            }
            expandDirtyRect(x, y);
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            mIsTouchDown = false;
            // A path holding only the moveTo from the down counts as empty, so a tap with no moves
            // becomes a single point.
            if(mPath.isEmpty()){
            	mCanvas.drawPoint( x, y , mPaint);
            	d = new Drawing(null, new PointF(x,y) , selectedPenType , selectedColorIdx);
            }else{
            	RectF pathRect = new RectF();
            	mPath.computeBounds(pathRect, false);
            	// The up is at the down coordinates and the path bounds have collapsed to one
            	// point, so it is also recorded as a point.
            	if( (downmX == x && upmY == y) && (pathRect.left == pathRect.right && pathRect.top == pathRect.bottom) ){
            		mCanvas.drawPoint( x, y , mPaint);
                	d = new Drawing(null, new PointF(x,y) , selectedPenType , selectedColorIdx);
            	}else{
                    mPath.lineTo(x, y);
                    mCanvas.drawPath(mPath, mPaint);
                    // Drawing copies the path, so the reset below does not alter the recorded
                    // stroke.
                    d = new Drawing(mPath, null , selectedPenType , selectedColorIdx);
            	}
            }

            pushToUndoList(d);
            updateUndoRedoBtnStatus();

            mPath.reset();
            expandDirtyRect(x, y);

            // Full invalidate, because the committed stroke can reach beyond the dirty rect.
            this.invalidate();
            break;

        case MotionEvent.ACTION_CANCEL:
            // Cancel drops the stroke without recording it; returning false lets onTouchEvent pass
            // the event to View.
            mIsTouchDown = false;
            mPath.reset();
            return false;

        default:
            break;
        }
        // When called from a thread other than the one that received the down, invalidation is
        // skipped, because View.invalidate(int, int, int, int) must run on the UI thread; the
        // dirty rect also keeps growing.
        if(mSurfaceView != null && Thread.currentThread() != mSurfaceView.mMainThread)
            return true;

        // The rect is padded by the stroke half-width, e.g. rect (50,60)-(80,90) with width 6
        // invalidates (44,54)-(86,96).
        invalidate((int) (mDirtyRect.left - mPenHalfStrokeWidth), (int) (mDirtyRect.top - mPenHalfStrokeWidth),
                (int) (mDirtyRect.right + mPenHalfStrokeWidth), (int) (mDirtyRect.bottom + mPenHalfStrokeWidth));
        resetDirtyRect(x, y, mOldX, mOldY);

        return true;
    }

    /**
     * Builds an ordered rect from two arbitrary points, e.g. (30,5) and (10,20) give left 10,
     * right 30, top 5, bottom 20.
     */
    private void resetDirtyRect(float x, float y, float oldX, float oldY) {
        mDirtyRect.left = Math.min(oldX, x);
        mDirtyRect.right = Math.max(oldX, x);
        mDirtyRect.top = Math.min(oldY, y);
        mDirtyRect.bottom = Math.max(oldY, y);
    }

    /**
     * Grows the rect to include the point; the else-if is enough because left never exceeds right.
     */
    private void expandDirtyRect(float x, float y) {
        if (x < mDirtyRect.left) {
            mDirtyRect.left = x;
        } else if (x > mDirtyRect.right) {
            mDirtyRect.right = x;
        }

        if (y < mDirtyRect.top) {
            mDirtyRect.top = y;
        } else if (y > mDirtyRect.bottom) {
            mDirtyRect.bottom = y;
        }
    }

    public interface OnToolBarChangedListener {
        public void onToolBarChanged(boolean isShow);
    }
    public void setOnToolBarChangedListener(OnToolBarChangedListener l) {
        mOnToolBarChangedListener = l;
    }
    public void toolbarChanged(boolean isShow) {
        // The listener is used without a null check, so setOnToolBarChangedListener must be called
        // first.
        mOnToolBarChangedListener.onToolBarChanged(isShow);
    }

    /**
     * Also erases the background bitmap, so strokes already burned into it by pushToUndoList are
     * lost, and empties both stacks.
     */
    public void clearView() {
        if (mBGBitmap != null && !mBGBitmap.isRecycled()) {
            mBGBitmap.eraseColor(Color.TRANSPARENT);
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        mPath.reset();
        mUndoList.clear();
        mRedoList.clear();
        updateUndoRedoBtnStatus();
        invalidate();
        if(mSurfaceView != null)
            mSurfaceView.clear();
    }

    public void setPen(int penType, int colorIdx) {
        QuickClipPen.setPen(mPaint, penType, colorIdx);
        // penType is 1-based: pen 1 reads PEN_STROKE_WIDTH[0].
        mPenHalfStrokeWidth = QuickClipPen.PEN_STROKE_WIDTH[penType-1];
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
    public Bitmap getBGBitmap() {
        return mBGBitmap;
    }
    /**
     * Afterwards getBitmap and getBGBitmap return null, and onDraw draws nothing until setBitmap
     * runs again.
     */
    public void recyleBitmap() {
        if (mBGBitmap != null && !mBGBitmap.isRecycled()) {
            mBGBitmap.recycle();
            mBGBitmap = null;
        }

        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Keeps the given bitmap as the background and draws old undo entries into it through
     * mBGCanvas, so the caller's bitmap is modified and must be mutable for the Canvas. A mutable
     * ARGB_8888 copy becomes the working bitmap, and any existing undo entries are replayed onto
     * it.
     */
    public void setBitmap(Bitmap bgBitmap) {
        mBGBitmap = bgBitmap;
        mBGCanvas = new Canvas(mBGBitmap);
        mBitmap = mBGBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mCanvas = new Canvas(mBitmap);

        redraw();
        mPath.reset();
    }

    /**
     * One committed stroke, either a path or a single point, with the pen type and colour index it
     * was drawn with. The constructor copies the path and point, but the setters store the given
     * references.
     */
    public class Drawing {
        private Path mPath = null;
        private PointF mPointF = null;
        private int mPenType;
        private int mPenColor;

        public Drawing(Path path, PointF pointF, int penType, int penColor) {
            mPath = (path == null) ? null : new Path(path);
            mPointF = (pointF == null) ? null : new PointF(pointF.x, pointF.y);
            mPenType = penType;
            mPenColor = penColor;
        }

        public Path getPath() {
            return mPath;
        }
        public void setPath(Path path) {
            mPath = path;
        }
        public PointF getPointF() {
            return mPointF;
        }
        public void setPointF(PointF pointF) {
            mPointF = pointF;
        }
        public int getPenType() {
            return mPenType;
        }
        public void setPenType(int penType) {
            mPenType = penType;
        }
        public int getPenColor() {
            return mPenColor;
        }
        public void setPenColor(int penColor) {
            mPenColor = penColor;
        }
    }

    private void pushToUndoList(Drawing d) {
        // With 20 entries already stored, the oldest is drawn into the background with its own pen
        // and removed before the push, so the stack never exceeds 20.
        if (mUndoList.size() > 19) {
            // remove bottom stack and add to mBGBitmap
            Drawing drawing = mUndoList.get(0);
            Paint paint = new Paint();
            QuickClipPen.initPaint(paint);
            Path path = drawing.getPath();
            QuickClipPen.setPen(paint, drawing.getPenType(), drawing.getPenColor());
            if (path == null) {
                PointF pt = drawing.getPointF();
                if (pt != null) {
                    mBGCanvas.drawPoint(pt.x, pt.y, paint);
                }
            } else {
                mBGCanvas.drawPath(path, paint);
            }
            mUndoList.remove(0);
        }
        // add new drawing stack
        mUndoList.push(d);
    }

    /**
     * Sets both buttons from the current stack contents, e.g. after a new stroke redo is off and
     * undo is on.
     */
    private void updateUndoRedoBtnStatus() {
        mQuickClipSettings.setRedoEnable(!mRedoList.isEmpty());
        mQuickClipSettings.setUndoEnable(!mUndoList.isEmpty());
    }

    /**
     * Moves the newest stroke to the redo stack and rebuilds the image without it; the surface
     * view is cleared even when there was nothing to undo.
     */
    public void undo() {
        if (!mUndoList.empty()) {
            mRedoList.push(mUndoList.pop());
            redraw();

            // Diable undo button, if there is no more undo's
            if (mUndoList.isEmpty()) {
                mQuickClipSettings.setUndoEnable(false);
            }
            // Enable redo button
            mQuickClipSettings.setRedoEnable(true);
        }
        if(mSurfaceView != null)
            mSurfaceView.clear();
    }

    /**
     * Moves the last undone stroke back onto the undo stack and rebuilds the image with it.
     */
    public void redo() {
        if (!mRedoList.isEmpty()) {
            mUndoList.push(mRedoList.pop());
            redraw();

            // disable redo button if there is no redo's
            if (mRedoList.isEmpty()) {
                mQuickClipSettings.setRedoEnable(false);
            }

            // Enable undo button
            mQuickClipSettings.setUndoEnable(true);
        }
        if(mSurfaceView != null)
            mSurfaceView.clear();
    }

    /**
     * Rebuilds mBitmap from scratch: erase, copy the background, then replay each undo entry from
     * oldest to newest.
     */
    private void redraw() {
        int num = mUndoList.size();

        // clear canvas
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        if (mBGBitmap != null && !mBGBitmap.isRecycled()) {
            mCanvas.drawBitmap(mBGBitmap, 0, 0, new Paint());
        }

        Paint paint = new Paint();
        QuickClipPen.initPaint(paint);

        // replay each drawing with its own pen and color
        for (int i = 0; i < num; i++) {
            Drawing d = mUndoList.get(i);
            // One Paint is reused; setPen reconfigures it for each entry's pen type and colour.
            QuickClipPen.setPen(paint, d.getPenType(), d.getPenColor());
            Path path = d.getPath();
            if (path == null) {
                PointF pt = d.getPointF();
                if (pt != null) {
                    mCanvas.drawPoint(pt.x, pt.y, paint);
                }
            } else {
                mCanvas.drawPath(path, paint);
            }
        }
        // repaint
        invalidate();
    }

    // public for thread drawing
    public boolean onDrawingForSurfaceView(MotionEvent event, int action, float x, float y) {
        // Runs with the same fields as UI-thread calls; the thread check in onDrawingTouchEvent
        // skips invalidation when called from another thread.
        return onDrawingTouchEvent(event, action, x, y);
    }
    /**
     * Lets the surface view set the previous position used to seed the dirty rect.
     */
    public void setOldXY(float x, float y) {
        mOldX = x;
        mOldY = y;
    }
    public boolean isTouchDown() {
        return mIsTouchDown;
    }
}
