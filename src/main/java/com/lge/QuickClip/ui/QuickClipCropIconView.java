/*
 * Draws four corner handles on the crop rectangle kept in QuickClipSettings and lets the user drag
 * them to resize it. Each touch event goes first to a GestureDetector, where a double tap on a
 * handle resets the rectangle to the full SYSTEM_WIDTH by SYSTEM_HEIGHT area. It then goes through
 * getCropIconArea, which picks the grabbed corner, and onCropTouchEvent, which calls
 * updateCropArea on each move. updateCropArea shifts the grabbed corner's edges by the finger's
 * delta, swaps to the opposite corner when an edge crosses its partner, and passes the result to
 * setCropArea, which clamps it, stores it in the settings and notifies the listener. mSelectedItem
 * and mReachedItem are static, so all instances share the grabbed-corner state.
 */
package com.lge.QuickClip.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lge.QuickClip.QuickClipSettings;
import com.lge.tv.remoteapps.R;

public class QuickClipCropIconView extends View {

	private Context mContext;

	/**
	 * Latest touch position; mOldX and mOldY hold the previous handled position, so each move
	 * applies only the delta since the last event.
	 */
	private float mX;
	private float mY;
	private float mOldX;
	private float mOldY;

	
	/**
	 * Codes 0 to 3 are corners returned by getCropIconArea and stored in mSelectedItem; 4 means no
	 * handle was hit.
	 */
	private static final int SELECTED_CROP_TOP_LEFT    = 0;
	private static final int SELECTED_CROP_TOP_RIGHT    = 1;
	private static final int SELECTED_CROP_BOTTOM_LEFT = 2;
	private static final int SELECTED_CROP_BOTTOM_RIGHT = 3;
	private static final int SELECTED_NOTHING = 4;

	/**
	 * Static, so the grabbed corner is shared by every instance; it is cleared to SELECTED_NOTHING
	 * on ACTION_UP.
	 */
	private static int mSelectedItem = SELECTED_CROP_TOP_LEFT;
	/**
	 * Set to 1 once a drag has swapped to another corner, and back to 0 on ACTION_UP or a move
	 * that does not cross.
	 */
	private static int mReachedItem = 0;
	/**
	 * Slop in pixels added around each icon for hit testing; each constructor multiplies it by
	 * DENSITY exactly once.
	 */
	private float TOUCH_MARGIN = 5.714f; // scaled by DENSITY in the constructors
	private QuickClipSettings mQuickClipSettings;
	private RectF mCropArea;
	private Paint mPaint;
	private GestureDetector mGestureDetector;
	/**
	 * isSelected is true while a drag moves a corner without swapping; isPressed is true after a
	 * swap until ACTION_UP and makes getCropIconArea return mSelectedItem directly.
	 */
	private boolean isSelected;
	private boolean isPressed ;
	private Bitmap mIconTL, mIconTR, mIconBL, mIconBR;
	private int mIconSize;
	private int selected;
	/**
	 * Only ever assigned 5 in this class; getCropIconArea uses it only when it is 4 or less.
	 */
	private int SAVED_STATUS;
	private boolean isFirst;
	/**
	 * Set when a horizontal crossing swaps the corner; the next getCropIconArea or setCropArea
	 * call turns it into mReachedItem = 1.
	 */
	private boolean isChanged;
	private onCropAreaChangedListener mOnCropAreaChangedListener;

	public QuickClipCropIconView(Context context) {
		super(context);

		mQuickClipSettings = null;
		mCropArea = new RectF();
		mPaint = new Paint();
		isSelected = false;
		isPressed = false;
		SAVED_STATUS = 5;
		isFirst = true;
		isChanged = false;
		mContext = context;
		mQuickClipSettings = QuickClipSettings.getInstance(mContext);
		initDrawable();
		// Replaces the empty RectF above; setCropArea and the double-tap reset mutate this object
		// and pass it back to setSliceArea.
		mCropArea = mQuickClipSettings.getSliceArea();
		mGestureDetector = new GestureDetector(context, mDoubleTapListener);

		TOUCH_MARGIN *= QuickClipSettings.DENSITY;

		invalidate();
	}

	public QuickClipCropIconView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mQuickClipSettings = null;
		mCropArea = new RectF();
		mPaint = new Paint();
		isSelected = false;
		isPressed = false;
		SAVED_STATUS = 5;
		isFirst = true;
		isChanged = false;
		mContext = context;
		mQuickClipSettings = QuickClipSettings.getInstance(mContext);
		initDrawable();
		mCropArea = mQuickClipSettings.getSliceArea();
		mGestureDetector = new GestureDetector(context, mDoubleTapListener);

		TOUCH_MARGIN *= QuickClipSettings.DENSITY;

		invalidate();
	}

	public QuickClipCropIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mQuickClipSettings = null;
		mCropArea = new RectF();
		mPaint = new Paint();
		isSelected = false;
		isPressed = false;
		SAVED_STATUS = 5;
		isFirst = true;
		isChanged = false;
		mContext = context;
		mQuickClipSettings = QuickClipSettings.getInstance(mContext);
		initDrawable();
		mCropArea = mQuickClipSettings.getSliceArea();
		mGestureDetector = new GestureDetector(context, mDoubleTapListener);

		TOUCH_MARGIN *= QuickClipSettings.DENSITY;

		invalidate();
	}

	private void initDrawable() {
		mIconTL = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.quickclip_crop_btn_top_left);
		mIconTR = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.quickclip_crop_btn_top_right);
		mIconBL = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.quickclip_crop_btn_bottom_left);
		mIconBR = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.quickclip_crop_btn_bottom_right);

		// Hit testing and drawing treat all four icons as squares of this one width.
		mIconSize = mIconTL.getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
    	drawCropIcon(canvas);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;

		// The detector sees every event first, so a double tap on a handle can reset the area
		// whatever the drag state.
		mGestureDetector.onTouchEvent(event);

       	mX = event.getX();
    	mY = event.getY();
 
    	// The grabbed corner is recomputed only when isKeepBackground returns true; otherwise the
    	// previous mSelectedItem, which is SELECTED_NOTHING after an ACTION_UP, decides whether
    	// the event is handled.
    	if (mQuickClipSettings.isKeepBackground())
    			mSelectedItem = getCropIconArea(mX, mY);
    	
    	if (mSelectedItem  == SELECTED_CROP_BOTTOM_LEFT || mSelectedItem == SELECTED_CROP_BOTTOM_RIGHT ||
    			mSelectedItem == SELECTED_CROP_TOP_LEFT    || mSelectedItem == SELECTED_CROP_TOP_RIGHT)
            flag = onCropTouchEvent(event, event.getAction(), mX, mY);

		// Returning false for an ACTION_DOWN off a handle lets Android route the rest of that
		// gesture elsewhere; when it is handled, this point becomes the base for the next move's
		// delta.
		if(flag) {
			mOldX = mX;
			mOldY = mY;
		}

		return flag;
	}

	/**
	 * Returns the corner code whose icon band contains the point. A point inside the left band
	 * wins over the right band when the two overlap.
	 */
	private int getCropIconArea(float x, float y) {
		float top = mCropArea.top;
		float bottom = mCropArea.bottom;
		float left = mCropArea.left;
		float right = mCropArea.right;

		if(isChanged) {
			mReachedItem = 1;
			isChanged = false;
		}

		// During a drag that has not swapped, the previous selected value is kept, so the corner
		// stays grabbed even after the finger leaves its icon.
		if(isSelected && mReachedItem == 0) {
			if(SAVED_STATUS <= 4)
				selected = SAVED_STATUS;
		} else if(isPressed) {
			selected = mSelectedItem;
		} else {
			selected = SELECTED_NOTHING;
			// Example with DENSITY 1: left = 100 and mIconSize = 40 give a left band of x between
			// about 94.3 and 145.7; a point outside both bands returns SELECTED_NOTHING.
			if (x <= (left - TOUCH_MARGIN) ||
		            x >= (left + mIconSize + TOUCH_MARGIN)) {

			    if (x <= (right - mIconSize - TOUCH_MARGIN) ||
			    	x >= (right + TOUCH_MARGIN)) {

					return selected;
				}
				if ((y > (top - TOUCH_MARGIN) &&
				    y < (top + mIconSize + TOUCH_MARGIN))) {
					selected = SELECTED_CROP_TOP_RIGHT;
				} else if ((y > (bottom - mIconSize - TOUCH_MARGIN) &&
				    y < (bottom + TOUCH_MARGIN))) {
					selected = SELECTED_CROP_BOTTOM_RIGHT;
				}
			}
			else {
				if ((y > (top - TOUCH_MARGIN) &&
				    y < (top + mIconSize + TOUCH_MARGIN))) {
					selected = SELECTED_CROP_TOP_LEFT;
				} else if ((y > (bottom - mIconSize - TOUCH_MARGIN) &&
				    y < (bottom + TOUCH_MARGIN))) {
					selected = SELECTED_CROP_BOTTOM_LEFT;
				}
			}
		}

		return selected;
	}

	/**
	 *
	 * The method that controls Crop icon with touch event.
	 *
	 * @param event
	 *            Touch Event.
	 * @param mAction
	 *            event Action.
	 * @param x
	 *            Touch x position.
	 * @param y
	 *            Touch y position.
	 * @return returns touch state
	 */
	private boolean onCropTouchEvent(MotionEvent event, int mAction, float x, float y) {
		boolean isDone = true;

		if (isFirst == false)
			isSelected = false;

		switch (mAction) {
		// ACTION_DOWN only records the start point; the rectangle changes on ACTION_MOVE.
		case MotionEvent.ACTION_DOWN:
			mOldX = event.getX();
			mOldY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			updateCropArea(event.getX(), event.getY(), false);
			break;
		// Resets all drag state, so the next gesture starts with a fresh hit test.
		case MotionEvent.ACTION_UP:
			SAVED_STATUS = 5;
			mSelectedItem = SELECTED_NOTHING;
			mReachedItem = 0;
			isSelected = false;
			isPressed = false;
			break;
		// Other actions, such as ACTION_CANCEL, return false and skip the redraw.
		default:
			isDone = false;
			break;
		}

		if (isDone) {
			invalidate();
		}

		return isDone;
	}

	/**
	 * Moves the two edges owned by mSelectedItem by the delta from mOldX and mOldY. The horizontal
	 * edge is handled first and the vertical edge second.
	 */
	private void updateCropArea(float newX, float newY, boolean doubleTap) {
		float top = mCropArea.top;
		float bottom = mCropArea.bottom;
		float left = mCropArea.left;
		float right = mCropArea.right;
		float oldX = mOldX;
		float oldY = mOldY;
		float tmp;

		switch (mSelectedItem) {
		case SELECTED_CROP_TOP_LEFT:
			left += newX - oldX;
			// Crossing swaps the grab to the mirrored corner. Example: left = 100, right = 300,
			// mIconSize = 40, and a move of +250 gives left = 350; then left becomes 260, right
			// becomes 390, and the corner becomes TOP_RIGHT.
			if(left >= right) {
				/* change to TOP_RIGHT */
				tmp = right - mIconSize;
				right = left + mIconSize;
				left = tmp;

				mSelectedItem = SELECTED_CROP_TOP_RIGHT;
				isChanged = true;
				isSelected = false;
				isPressed = true;
				mReachedItem = 1;
				selected = mSelectedItem;
			} else { /* stay current state without crop-out. */
				isSelected = true;
				mReachedItem = 0;
				selected = mSelectedItem;
			}
			// If both edges cross in one move, this vertical assignment of mSelectedItem replaces
			// the one made by the horizontal swap.
			top += newY - oldY;
			if(top >= bottom) {
				/* change to BOTTOM_LEFT */
				tmp = bottom - mIconSize;
				bottom = top + mIconSize;
				top = tmp;

				mSelectedItem = SELECTED_CROP_BOTTOM_LEFT;
				isSelected = false;
				isPressed = true;
				mReachedItem = 1;
				selected = mSelectedItem;
			} else {
				isSelected = true;
				// Keeps a mReachedItem of 1 set by a horizontal swap earlier in the same move.
				if(mReachedItem != 1) {
					mReachedItem = 0;
					selected = mSelectedItem;
				}
			}
			break;
		case SELECTED_CROP_TOP_RIGHT:
			right += newX - oldX;
			if(right <= left){
				/* change to TOP_LEFT */
				tmp = left + mIconSize;
				left = right - mIconSize;
				right = tmp;

				mSelectedItem = SELECTED_CROP_TOP_LEFT;
				isSelected = false;
				isPressed = true;
				isChanged = true;
				mReachedItem = 1;
				selected = mSelectedItem;
			} else
			{
				isSelected = true;
				mReachedItem = 0;
				selected = mSelectedItem;
			}

			top += newY - oldY;
			if(top >= bottom) {
				/* change to BOTTOM_RIGHT */
				tmp = bottom - mIconSize;
				bottom = top + mIconSize;
				top = tmp;

				mSelectedItem = SELECTED_CROP_BOTTOM_RIGHT;
				isSelected = false;
				isPressed = true;
				mReachedItem = 1;
				selected = mSelectedItem;
			} else {
				isSelected = true;
				if(mReachedItem != 1) {
					mReachedItem = 0;
					selected = mSelectedItem;
				}
			}
			break;
		case SELECTED_CROP_BOTTOM_LEFT:
			left += newX - oldX;
			if(left >= right) {
				/* change to BOTTOM_RIGHT */
				tmp = right - mIconSize;
				right = left + mIconSize;
				left = tmp;

				mSelectedItem = SELECTED_CROP_BOTTOM_RIGHT;
				isSelected = false;
				isPressed = true;
				isChanged = true;
				mReachedItem = 1;
				selected = mSelectedItem;
			} else {
				isSelected = true;
				mReachedItem = 0;
				selected = mSelectedItem;
			}

			bottom += newY - oldY;
			if(bottom <= top) {
				/* change to TOP_LEFT */
				tmp = top + mIconSize;
				top = bottom - mIconSize;
				bottom = tmp;

				mSelectedItem = SELECTED_CROP_TOP_LEFT;
				isSelected = false;
				isPressed = true;
				mReachedItem = 1;
				selected = mSelectedItem;
			} else {
				isSelected = true;
				if(mReachedItem != 1) {
					mReachedItem = 0;
					selected = mSelectedItem;
				}
			}
			break;
		case SELECTED_CROP_BOTTOM_RIGHT:
			right += newX - oldX;
			if(right <= left){
				/* change to BOTTOM_LEFT */
				tmp = left + mIconSize;
				left = right - mIconSize;
				right = tmp;

				mSelectedItem = SELECTED_CROP_BOTTOM_LEFT;
				isSelected = false;
				isPressed = true;
				isChanged = true;
				mReachedItem = 1;
				selected = mSelectedItem;
			} else {
				isSelected = true;
				mReachedItem = 0;
				selected = mSelectedItem;
			}

			bottom += newY - oldY;
			if(bottom <= top) {
				/* change to TOP_RIGHT */
				tmp = top + mIconSize;
				top = bottom - mIconSize;
				bottom = tmp;

				mSelectedItem = SELECTED_CROP_TOP_RIGHT;
				isSelected = false;
				isPressed = true;
				mReachedItem = 1;
				selected = mSelectedItem;
			} else {
				isSelected = true;
				if(mReachedItem != 1) {
					mReachedItem = 0;
					selected = mSelectedItem;
				}
			}
			break;
		default:
			break;
		}

		// When doubleTap is true, the computed edges are discarded and the full system area is
		// used instead.
		if (doubleTap) {
			setCropArea(0f, 0f, QuickClipSettings.SYSTEM_WIDTH, QuickClipSettings.SYSTEM_HEIGHT);
		} else {
			setCropArea(left, top, right, bottom);
		}
	}

	/**
	 * Clamps only top and left at 0 and bottom and right at the system size; the edges are not
	 * reordered. Example: left = -20 is stored as 0. The listener is called directly, so
	 * setOnCropAreaChanged must be called before any edit.
	 */
	public void setCropArea(float left, float top, float right, float bottom) {
		mCropArea.top = top < 0 ? 0 : top;
		mCropArea.bottom = bottom > QuickClipSettings.SYSTEM_HEIGHT ? QuickClipSettings.SYSTEM_HEIGHT : bottom;
		mCropArea.left = left < 0 ? 0 : left;
		mCropArea.right = right > QuickClipSettings.SYSTEM_WIDTH ? QuickClipSettings.SYSTEM_WIDTH : right;

		if (null != mQuickClipSettings) {
			if (isChanged)
				mReachedItem = 1;
			mQuickClipSettings.setSliceArea(mCropArea);
			mOnCropAreaChangedListener.onChanged();
		}
	}

	private void drawCropIcon(Canvas canvas) {
		// Each icon is drawn inside the rectangle, aligned to its corner, so the right and bottom
		// icons are offset by mIconSize.
		canvas.drawBitmap(mIconTL, mCropArea.left, mCropArea.top, mPaint);
		canvas.drawBitmap(mIconTR, mCropArea.right - mIconSize, mCropArea.top, mPaint);
		canvas.drawBitmap(mIconBL, mCropArea.left, mCropArea.bottom - mIconSize, mPaint);
		canvas.drawBitmap(mIconBR, mCropArea.right - mIconSize, mCropArea.bottom - mIconSize, mPaint);
		// Syncs selected with the current grab after every redraw.
		selected = mSelectedItem;
	}

	/**
	 * Event listener interface caught by mOnCropAreaChangedListener.
	 *
	 */
	public interface onCropAreaChangedListener {
		public void onChanged();
	}

	public void setOnCropAreaChanged(onCropAreaChangedListener listener) {
		mOnCropAreaChangedListener = listener;
	}

	/**
	 * Lets outside code fire the listener without changing the area; a listener must already be
	 * set.
	 */
	public void cropAreaChanged() {
		mOnCropAreaChangedListener.onChanged();
	}

	/**
	 * Handles the ACTION_UP of a double tap only.
	 */
	private GestureDetector.SimpleOnGestureListener mDoubleTapListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTapEvent(MotionEvent e)
		{
			boolean result = false;

			if (e.getAction() == MotionEvent.ACTION_UP) {
				float eventX = e.getX();
				float eventY = e.getY();

				// The reset happens only when the tap lands on a handle. The fields are written
				// directly instead of through setCropArea, so mReachedItem is left untouched.
				if (getCropIconArea(eventX, eventY) != SELECTED_NOTHING) {
					/* reset crop areas. */
					mCropArea.top = 0;
					mCropArea.bottom = QuickClipSettings.SYSTEM_HEIGHT;
					mCropArea.left = 0;
					mCropArea.right = QuickClipSettings.SYSTEM_WIDTH;
					mQuickClipSettings.setSliceArea(mCropArea);
					mOnCropAreaChangedListener.onChanged();

					invalidate();

					result = true;
				}
			}

			return result;
		}
	};
}
