/*
 * An ImageView that paints an eraser icon at its top-left corner, over its own image, once
 * setEraser has loaded that icon; until then only the base image is drawn.
 */
package com.lge.QuickClip.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lge.tv.remoteapps.R;

public class QuickClipPreviewOfEraser extends ImageView {
	private Drawable mEraserPreview = null;
	private Context mContext;

	public QuickClipPreviewOfEraser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		initPen();
	}

	public QuickClipPreviewOfEraser(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickClipPreviewOfEraser(Context context) {
		super(context);

		mContext = context;
		initPen();
	}

	private void initPen() {
		Paint paint = new Paint();
		QuickClipPen.initPaint(paint);
	}

	/**
	 * Loads the icon and bounds it to its intrinsic size at the origin; it does not invalidate, so
	 * the icon appears at the next redraw.
	 */
	public void setEraser(int eraserType) {
		mEraserPreview = mContext.getResources().getDrawable(getResourceId(eraserType));
		mEraserPreview.setBounds(new Rect(0, 0, mEraserPreview.getIntrinsicWidth(), mEraserPreview.getIntrinsicHeight()));
	}
	
	/**
	 * Only eraser type 5 maps to an icon; every other type gives 0.
	 */
	private int getResourceId(int selectedEraserType) {
		int resourceId = 0;
		switch(selectedEraserType) {

		case 5:
			resourceId = R.drawable.quickclip_header_btn_eraser;
			break;
		}
		return resourceId;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The null check lets the view draw before setEraser has been called.
		if (mEraserPreview != null) {
			mEraserPreview.draw(canvas);
		}
	}
}
