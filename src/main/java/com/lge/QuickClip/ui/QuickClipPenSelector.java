/*
 * Shows a popup for choosing a pen type from four buttons and a color from a grid of palette
 * cells, with a preview of the current line. Both choices live in QuickClipSettings.
 * setPenColorSlice marks the matching button and cell, wires their click listeners and writes the
 * choice back, and each click listener updates the settings and the preview. show() runs
 * setPenColorSlice again with the values in settings, so changes made elsewhere appear each time
 * the popup opens.
 */
package com.lge.QuickClip.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lge.QuickClip.QuickClipSettings;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

import java.util.HashMap;
import java.util.Set;

public class QuickClipPenSelector implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Maps each pen button's view id to its brush type. Only these four ids get mPenClickListener,
     * and the eraser has no entry.
     */
    private static final HashMap<Integer, Integer> PENS;
    static {
        PENS = new HashMap<Integer, Integer>();
        PENS.put(R.id.penTypePen, QuickClipPen.BRUSH_PEN_NORMAL);
        PENS.put(R.id.penTypeMedium, QuickClipPen.BRUSH_PEN_MEDIUM);
        PENS.put(R.id.penTypeBoard, QuickClipPen.BRUSH_PEN_BOARD);
        PENS.put(R.id.penTypeHighlighter, QuickClipPen.BRUSH_PEN_MARKER);
    }

    private int mWidth = 0;
    private int mHeight = 0;
    private Context mContext = null;
    private View mAnchor = null;
    private QuickClipSettings mQuickClipSettings = null;
    private QuickClipPopupWindow mPenPopup;
    private LinearLayout mPens;
    private ViewGroup mPalette;
    private QuickClipPreview mPreviewView;
    private View mSelectedPenView;
    private View mSelectedColorView;

    public QuickClipPenSelector(Context context, View anchor, int selectedPenType, int selectedColorIndex) {
        mContext = context;
        mAnchor = anchor;
        mQuickClipSettings = QuickClipSettings.getInstance(context);

        initPenPopup(selectedPenType, selectedColorIndex);
    }

    private void initPenPopup(int selectedPenType, int selectedColorIndex) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout;

        if(BasePie.isPad) { // Pad
            layout = (LinearLayout) inflater.inflate(R.layout.popup_pen_selector_pad, null);
        }else{
            layout = (LinearLayout) inflater.inflate(R.layout.popup_pen_selector, null);
        }
        layout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

        // Set the PopupWindow size as same as image size
        mWidth = mContext.getResources().getDrawable(getDefaultBackgroundResourceId()).getIntrinsicWidth();
        mHeight = mContext.getResources().getDrawable(getDefaultBackgroundResourceId()).getIntrinsicHeight();

        QuickClipPopupWindow popup = new QuickClipPopupWindow(layout,
                mWidth, mHeight, true, mContext);
        popup.setBackgroundDrawable(mContext.getResources()
                .getDrawable(getDefaultBackgroundResourceId()));

        mPens = (LinearLayout) layout.findViewById(R.id.penTypeRadio);
        mPalette = (ViewGroup) layout.findViewById(R.id.colorPalette);

        // mPreviewView is still null here, so the updatePreview call inside does nothing; the
        // preview first reflects the selection when show() calls setPenColorSlice.
        setPenColorSlice(selectedPenType, selectedColorIndex);

        QuickClipPreview preview = (QuickClipPreview) layout.findViewById(R.id.penPreview);
        preview.setLineOnly(true);
        mPreviewView = preview;

        mPenPopup = popup;
    }

    private int getDefaultBackgroundResourceId() {
        return (BasePie.isPad ? R.drawable.bg_qmemo_popup_01_pad
                : R.drawable.quickclip_popup_bg_pen_setting);
    }

    private OnClickListener mPenClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Clicking the pen that is already selected does nothing. Otherwise this needs
            // mSelectedPenView to have been set, which happens only when the stored type matched
            // one of the four buttons.
            if(mSelectedPenView != v) {
                mSelectedPenView.setSelected(false);

                int id = v.getId();
                // Every view that has this listener is a PENS key, so the lookup always finds an
                // Integer.
                Object pen = PENS.get(id);
                if(pen != null) {
                    if(pen instanceof Integer) {
                        int penType = (Integer) pen;
                        v.setSelected(true);
                        mSelectedPenView = v;
                        mQuickClipSettings.setSelectedPenType(penType);
                        updatePreview(penType, mQuickClipSettings.getSelectedColorIndex());
                    }
                }
            }
        }
    };

    private OnClickListener mColorClickListener = new OnClickListener() {
        public void onClick(View v) {
            if(mSelectedColorView != v) {
                mSelectedColorView.setSelected(false);
                v.setSelected(true);
                mSelectedColorView = v;

                // Finds the clicked cell's index by scanning row by row, using the same i * rows +
                // j formula that painted the cell. Example: with rows of eight cells, the third
                // cell of the second row gives 1 * 8 + 2 = 10. If no cell matches, the index
                // already in settings is kept.
                LinearLayout layout = (LinearLayout) mPenPopup.getContentView();
                ViewGroup palette = (ViewGroup) layout.findViewById(R.id.colorPalette);
                int columns = palette.getChildCount();
                int selectedColorIndex = mQuickClipSettings.getSelectedColorIndex();
                loop:
                for(int i=0;i<columns;i++) {
                    ViewGroup row = (ViewGroup)palette.getChildAt(i);
                    int rows = row.getChildCount();
                    for(int j=0;j<rows;j++) {
                        ImageView view = (ImageView)row.getChildAt(j);
                        if(v == view) {
                            selectedColorIndex = (i * rows) + j;
                            // The label lets a match in the inner loop leave both loops at once.
                            break loop;
                        }
                    }
                }
                mQuickClipSettings.setSelectedColorIndex(selectedColorIndex);
                updatePreview(mQuickClipSettings.getSelectedPenType(), selectedColorIndex);
            }
        }
    };

	public void show() {
	ViewTreeObserver observer = mAnchor.getViewTreeObserver();
	observer.addOnGlobalLayoutListener(this);

	int windowWidth = mPenPopup.getWidth();
	int anchorLoc[] = new int[2];
	mAnchor.getLocationOnScreen(anchorLoc);
	mAnchor.measure(0, 0);

	DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

	// Same placement as the eraser popup: the right edge sits 50 px from the screen edge, and the
	// top is shifted by the header height minus the anchor's bottom.
	int w = metrics.widthPixels - windowWidth;
	int h = mQuickClipSettings.getHeaderHeight() - mAnchor.getBottom();
	// Re-syncs from settings before showing. If the eraser selector has stored BRUSH_ERASER, no
	// pen button matches and all four appear unselected.
	setPenColorSlice(mQuickClipSettings.getSelectedPenType(),
	        mQuickClipSettings.getSelectedColorIndex());
	mPenPopup.showAsDropDown(mAnchor, w - 50, h);
    }

    public void dismiss() {
        mPenPopup.dismiss();
    }

    private void setPenColorSlice(int selectedPenType, int selectedColorIndex) {
        Set<Integer> views = PENS.keySet();
        for(int id : views) {
            View view = mPens.findViewById(id);
            view.setSelected(false);
            view.setOnClickListener(mPenClickListener);
            // The Integer from PENS is unboxed for this comparison, so values are compared rather
            // than references.
            if(PENS.get(id) == selectedPenType) {
                view.setSelected(true);
                mQuickClipSettings.setSelectedPenType(selectedPenType);
                mSelectedPenView = view;
            }
            mPalette.setVisibility(View.VISIBLE);
        }

        int columns = mPalette.getChildCount();
        for(int i=0;i<columns;i++) {
            ViewGroup row = (ViewGroup)mPalette.getChildAt(i);
            int rows = row.getChildCount();
            for(int j=0;j<rows;j++) {
                ImageView view = (ImageView)row.getChildAt(j);
                int colorIndex = (i * rows) + j;
                view.setSelected(false);
                // A cell's color is fixed by its position, so the grid must not hold more cells
                // than PEN_COLORS has entries.
                view.setBackgroundColor(QuickClipPen.PEN_COLORS[colorIndex]);
                view.setOnClickListener(mColorClickListener);
                if(colorIndex == selectedColorIndex) {
                    view.setSelected(true);
                    mSelectedColorView = view;
                    // Settings are written only when a cell matches, so an index beyond the grid
                    // leaves no cell selected and mSelectedColorView unchanged.
                    mQuickClipSettings.setSelectedColorIndex(selectedColorIndex);
                }
            }
        }
        updatePreview(selectedPenType, selectedColorIndex);
    }

    private void updatePreview(int penType, int colorIndex) {
        // Null only while initPenPopup is still running.
        if(mPreviewView != null) {
            mPreviewView.setLine(penType, colorIndex);
            mPreviewView.invalidate();
            mPalette.setVisibility(View.VISIBLE);
            mPreviewView.setBackgroundResource(R.drawable.quickclip_popup_pen_preview_bg);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPenPopup.setOnDismissListener(listener);
    }

    @Override
    public void onGlobalLayout() {
        if (mPenPopup.isShowing()) {
            mPenPopup.update(mAnchor, mWidth, mHeight);
        }
    }
}
