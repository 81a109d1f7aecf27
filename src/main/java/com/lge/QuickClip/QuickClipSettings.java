/*
 * Holds the shared state of one capture-and-draw session as a lazily created singleton. That state
 * covers display size and density in static fields, view references, the captured background, the
 * slice area and path, and the current and last pen type and color. The constructor normalises the
 * capture size to portrait and sets the slice area to the whole screen; later getInstance calls
 * only refresh ROTATION. The pen setters push each change to the drawing view and to the selected
 * pen preview, so mDrawingView must be assigned before they are called.
 */
package com.lge.QuickClip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lge.QuickClip.ui.QuickClipCropIconView;
import com.lge.QuickClip.ui.QuickClipDrawingView;
import com.lge.QuickClip.ui.QuickClipPreview;

@SuppressWarnings("deprecation")
public class QuickClipSettings {
	/**
	 * Initial pen type and color index, which also seed the last pen type and color below.
	 */
	public static final int DEFAULT_PEN_TYPE = 2;
	public static final int DEFAULT_PEN_COLOR = 4;

	private static QuickClipSettings mQuickClipSettings = null;

	/**
	 * Static display values written by the constructor and readable without an instance; they keep
	 * their values after clear.
	 */
	public static int SYSTEM_WIDTH = 0;
	public static int SYSTEM_HEIGHT = 0;
	public static int SYSTEM_WIDTH_FOR_CAPTURE = 0;
	public static int SYSTEM_HEIGHT_FOR_CAPTURE = 0;
	/**
	 * Stays -1 until a getInstance call finds an existing instance and reads the display rotation;
	 * the constructor does not set it.
	 */
	public static int ROTATION = -1;
	public static int ROTATION_BEFORE_OVERLAY = -1;
	public static float DENSITY = 1f;

	public QuickClipDrawingView mDrawingView;
	public RelativeLayout mHeader;
	public QuickClipCropIconView mCropIconView;
	public FrameLayout mMainLayout;
	/**
	 * Set by QuickClipReceiver to the captured screen before QuickClipActivity starts.
	 */
	public Bitmap mQuickClipBG = null;

	private Path mSlicePath = null;
	private boolean mIsSlicePath = false;
	private boolean mIsClosedPolyPath = false;
	private int mGallery = 0;
	private int mNotebook = 0;
	private int mMobilePrinter = 0;
	private boolean mIsKeepBackground = true;
	private boolean mIsToolbarVisible = true;
	private int mHeaderHeight = 0;
	private boolean mIsKeyLocked = false;
	private boolean mIsSliceAreaSaved;

	private int mSelectedPenType = DEFAULT_PEN_TYPE;
	/**
	 * Field initialisers run in order, so this starts at DEFAULT_PEN_TYPE.
	 */
	private int mLastPenType = mSelectedPenType;
	private int mSelectedColorIndex = DEFAULT_PEN_COLOR;
	private int mLastPenColorIndex = mSelectedColorIndex;

	private ImageView mUndoButton;
	private ImageView mRedoButton;

	private RectF mSliceArea;

	private QuickClipPreview mSelectedPenView;

	/**
	 * Capture width is always the shorter side and capture height the longer. A 1920x1080
	 * landscape display gives 1080 by 1920, and the initial slice area spans that full rectangle.
	 */
	private QuickClipSettings(Context context) {
		@SuppressWarnings({ "static-access", "deprecation" })
		int width = context.getResources().getDisplayMetrics().widthPixels;
		@SuppressWarnings({ "static-access", "deprecation" })
		int height = context.getResources().getDisplayMetrics().heightPixels;
		DENSITY = context.getResources().getDisplayMetrics().density;

		SYSTEM_WIDTH = width;
		SYSTEM_HEIGHT = height;

		if(height > width) {
			SYSTEM_WIDTH_FOR_CAPTURE = width;
			SYSTEM_HEIGHT_FOR_CAPTURE = height;
		} else {
			SYSTEM_WIDTH_FOR_CAPTURE = height;
			SYSTEM_HEIGHT_FOR_CAPTURE =  width;
		}

		mSliceArea = new RectF(0, 0, SYSTEM_WIDTH_FOR_CAPTURE, SYSTEM_HEIGHT_FOR_CAPTURE);
	};

	/**
	 * Double-checked creation under the class lock. The context supplies metrics only on first
	 * creation and the rotation afterwards, so display sizes stay fixed until clear.
	 */
	public static QuickClipSettings getInstance(Context context) {
		if (mQuickClipSettings == null) {
			synchronized (QuickClipSettings.class) {
				if (mQuickClipSettings == null) {
					mQuickClipSettings = new QuickClipSettings(context);
				}
			}
		} else {
			// update rotation
			ROTATION = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getRotation();
		}
		return mQuickClipSettings;
	}

	public void clear() {
		// Drops only the static reference: existing holders keep a usable instance, and the next
		// getInstance builds a new one.
		mQuickClipSettings = null;
	}

	public RectF getSliceArea() {
		return mSliceArea;
	}

	public void setSliceArea(RectF sliceArea) {
		this.mSliceArea = sliceArea;
	}

	public void setIsSlicePath(boolean isSlicePath) {
		this.mIsSlicePath = isSlicePath;
	}

	public boolean getIsSlicePath() {
		return this.mIsSlicePath;
	}

	public void setSlicePath(Path slicePath) {
		this.mSlicePath = slicePath;
	}

	public Path getSlicePath() {
		return this.mSlicePath;
	}

	public void setClosedPolyPath(boolean isClosedPolyPath) {
		this.mIsClosedPolyPath = isClosedPolyPath;
	}

	public boolean getIsClosedPolyPath() {
		return this.mIsClosedPolyPath;
	}

	public boolean isKeepBackground() {
		return mIsKeepBackground;
	}

	public void setIsKeepBackground(boolean keepBg) {
		mIsKeepBackground = keepBg;
	}

	public boolean isToolbarVisible() {
		return mIsToolbarVisible;
	}

	public boolean isKeyLocked() {
		return mIsKeyLocked;
	}

	public void setIsKeyLocked(boolean keyLocked) {
		mIsKeyLocked = keyLocked;
	}

	public boolean isSliceAreaSaved() {
		return mIsSliceAreaSaved;
	}

	public void setIsSliceAreaSaved(boolean sliceAreaSaved) {
		mIsSliceAreaSaved = sliceAreaSaved;
	}

	public void setToolbarVisible(boolean isToolbarVisible) {
		mIsToolbarVisible = isToolbarVisible;
	}

	public int getHeaderHeight() {
		return mHeaderHeight;
	}

	public void setHeaderHeight(int headerHeight) {
		mHeaderHeight = headerHeight;
	}

	public void setSelectedPenView(QuickClipPreview penView) {
		mSelectedPenView = penView;
	}

	public int getSelectedPenType() {
		return mSelectedPenType;
	}

	public void setSelectedPenType(int penType) {
		// Pen type 5 is slice mode and is not recorded as the last pen, so getLastPenType still
		// returns the drawing pen used before slicing.
		mSelectedPenType = penType;
		// pen type 5 is the slice mode
		if (mSelectedPenType != 5) {
			mLastPenType = penType;
		}

		// Throws NullPointerException if mDrawingView has not been assigned yet.
		mDrawingView.setPen(penType, mSelectedColorIndex);

		updateSelectedPenView(penType, mSelectedColorIndex);
	}

	public void setSelectedColorIndex(int colorIndex) {
		mSelectedColorIndex = colorIndex;
		// A color chosen while slice mode is selected is likewise not recorded as the last color.
		if (mSelectedPenType != 5) {
			mLastPenColorIndex = colorIndex;
		}

		mDrawingView.setPen(mSelectedPenType, colorIndex);
		updateSelectedPenView(mSelectedPenType, colorIndex);
	}

	public int getSelectedColorIndex() {
		return mSelectedColorIndex;
	}

	public void updateSelectedPenView(int penType, int colorIndex) {
		// While slice mode (5) is active, the preview keeps showing the last drawing pen.
		if (mSelectedPenView != null && penType != 5) {
			mSelectedPenView.setPen(penType);
			mSelectedPenView.setColorIndex(colorIndex);
		}

		// drawing pen types
		switch (penType) {
			case 1:
			case 2:
			case 3:
			case 4:
				if (mSelectedPenView != null) {
					mSelectedPenView.setPenOnly(false);
				}
				break;
		}
	}

	public void setLastPenColorIndex(int lastPenColorIdx) {
		mLastPenColorIndex = lastPenColorIdx;
	}

	public int getLastPenColorIndex() {
		return mLastPenColorIndex;
	}

	public int getLastPenType() {
		return mLastPenType;
	}

	/**
	 * Returns the same value as getLastPenType, which setSelectedPenType never sets to slice type
	 * 5.
	 */
	public int getLastPenTypeExcepSlice(){
		return mLastPenType;
	}

	public void setGalleryExist(int exist) {
		mGallery = exist;
	}

	public int isGallery() {
		return mGallery;
	}

	public void setNotebookExist(int exist) {
		mNotebook = exist;
	}

	public int isNotebook() {
		return mNotebook;
	}

	public void setMobilePrintExist(int mobilePrintExist) {
		mMobilePrinter = mobilePrintExist;

	}

	public int isMobilePrinter() {
		return mMobilePrinter;
	}

	public ImageView getUndoButton() {
		return mUndoButton;
	}

	public void setUndoButton(ImageView undoButton) {
		mUndoButton = undoButton;
	}

	public ImageView getRedoButton() {
		return mRedoButton;
	}

	public void setRedoButton(ImageView redoButton) {
		mRedoButton = redoButton;
	}

	/**
	 * Does nothing until a button has been registered with setUndoButton; setRedoEnable below
	 * behaves the same way with setRedoButton.
	 */
	public void setUndoEnable(boolean enable) {
		if (mUndoButton != null) {
			mUndoButton.setEnabled(enable);
		}
	}

	public void setRedoEnable(boolean enable) {
		if (mRedoButton != null) {
			mRedoButton.setEnabled(enable);
		}
	}

}
