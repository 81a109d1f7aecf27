/*
 * Shows a popup next to an anchor view where the user picks the eraser size, either with a seek
 * bar or with left and right step buttons. The constructor builds the popup once, sized to a
 * background drawable. Each progress change passes the value to QuickClipPen.setEraserWidth and
 * records the eraser as the selected pen type and color index in the shared QuickClipSettings.
 * show() places the popup and registers this object so onGlobalLayout can reposition it while it
 * is open.
 */
package com.lge.QuickClip.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lge.QuickClip.QuickClipSettings;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

public class QuickClipEraserSelector implements
        ViewTreeObserver.OnGlobalLayoutListener {

    private int mWidth;
    private int mHeight;
    private TextView textEraserSize;
    private ImageView btnLeft;
    private ImageView btnRight;
    private Context mContext = null;
    private View mAnchor = null;
    private QuickClipPopupWindow mPopup;
    private SeekBar mEraserWidth = null;
    private QuickClipSettings mQuickClipSettings = null;
    /**
     * Used as the seek bar maximum, so progress runs from 0 to 18. QuickClipPen adds progress to
     * its own 10f default, giving widths of 10 to 28 before density scaling.
     */
    private int DEFAULT_ERASER_WIDTH = 18;

    public QuickClipEraserSelector(Context context, View anchor) {
        this.mContext = context;
        this.mAnchor = anchor;
        this.mQuickClipSettings = QuickClipSettings.getInstance(context);

        initEraserPopup();
    }

    private void initEraserPopup() {
        LayoutInflater inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;

        layout = inflater.inflate(R.layout.popup_eraser_selector, null);
        // The popup takes its size from the background drawable's intrinsic size, not from the
        // measured layout, so the layout has to fit inside that image.
        this.mWidth = mContext.getResources()
                .getDrawable(getBackgroundDrawableResourceId())
                .getIntrinsicWidth();
        this.mHeight = mContext.getResources()
                .getDrawable(getBackgroundDrawableResourceId())
                .getIntrinsicHeight();

        QuickClipPopupWindow popup = new QuickClipPopupWindow(layout,
                this.mWidth, mHeight, true, this.mContext);
        popup.setBackgroundDrawable(mContext.getResources().getDrawable(
                getBackgroundDrawableResourceId()));

        btnLeft = (ImageView) layout.findViewById(R.id.btn_left);
        btnRight = (ImageView) layout.findViewById(R.id.btn_right);
        btnLeft.setOnClickListener(onLeftAndRightClickListener);
        btnRight.setOnClickListener(onLeftAndRightClickListener);
        mEraserWidth = (SeekBar) layout.findViewById(R.id.eraserWidthSelector);
        mEraserWidth.setMax(DEFAULT_ERASER_WIDTH);
        // The listener is attached after this call, so this reset does not reach QuickClipPen; the
        // eraser width there keeps its value until the bar moves.
        mEraserWidth.setProgress(0);
        mEraserWidth.setOnSeekBarChangeListener(onSeekBarChangeListener);
        textEraserSize = (TextView) layout.findViewById(R.id.text_eraser_size);
        textEraserSize.setText(Integer.toString(mEraserWidth.getProgress()));
        this.mPopup = popup;
    }
    private int getBackgroundDrawableResourceId() {
        return (BasePie.isPad ? R.drawable.bg_qmemo_popup_02_pad
                : R.drawable.bg_qmemo_popup_02);
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            // Example: progress 5 makes the eraser width 10 + 5 = 15. Any change, including one
            // from the step buttons, also makes the eraser the selected tool.
            QuickClipPen.setEraserWidth(progress);
            textEraserSize.setText(Integer.toString(mEraserWidth.getProgress()));
            mQuickClipSettings.setSelectedPenType(QuickClipPen.BRUSH_ERASER);
            mQuickClipSettings.setSelectedColorIndex(QuickClipPen.ERASER_COLOR_INDEX);
            Log.w("QuickClipEraserSelector.onSeekBarChangeListener.new OnSeekBarChangeListener() {...} | onProgressChanged()"
                    , " : 지우개 크기 변경");
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private View.OnClickListener onLeftAndRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // SeekBar clamps setProgress to 0..max, so stepping left at 0 or right at 18 has no
            // effect; every other step reaches onProgressChanged.
            if(v.getId() == btnLeft.getId()) {
                mEraserWidth.setProgress(mEraserWidth.getProgress() - 1);
            }
            if(v.getId() == btnRight.getId()) {
                mEraserWidth.setProgress(mEraserWidth.getProgress() + 1);
            }
        }
    };

    public void show() {
        ViewTreeObserver observer = this.mAnchor.getViewTreeObserver();
        // Lets layout passes in the anchor's view tree re-anchor the popup through onGlobalLayout.
        observer.addOnGlobalLayoutListener(this);

        int windowWidth = mPopup.getWidth();
        int anchorLoc[] = new int[2];
        mAnchor.getLocationOnScreen(anchorLoc);
        mAnchor.measure(0, 0);

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

        // Example: on a 1080 px wide screen with a 600 px popup, w is 480 and the x offset is 430,
        // so the popup's right edge sits 50 px from the screen edge. The y offset is the header
        // height minus the anchor's bottom.
        int w = metrics.widthPixels - windowWidth;
        int h = mQuickClipSettings.getHeaderHeight() - mAnchor.getBottom();
        mPopup.showAsDropDown(mAnchor, w - 50, h);
    }

    public void dismiss() {
        mPopup.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopup.setOnDismissListener(listener);
    }

    public void setOnEraseAllBtnClickedListener(View.OnClickListener listener) {
        // The cast needs the popup layout's root to be a LinearLayout. The listener fires on
        // clicks on that root view.
        LinearLayout background = (LinearLayout) mPopup.getContentView();
        background.setOnClickListener(listener);
    }

    @Override
    public void onGlobalLayout() {
        // Uses the drawable-derived size each time; does nothing while the popup is closed.
        if (mPopup.isShowing()) {
            mPopup.update(this.mAnchor, mWidth, mHeight);
        }
    }
}
