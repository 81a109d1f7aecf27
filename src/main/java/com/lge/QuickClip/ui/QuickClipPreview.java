/*
 * An ImageView that draws a sample stroke of the chosen pen on top of its own image. setLine and
 * setColorIndex set up the shared mPaint through QuickClipPen, and setPen loads a pen icon whose
 * size decides where the stroke goes. On each draw, drawLine builds a new mPath, which is then
 * stroked with mPaint. The flags mLineOnly and mPenOnly choose which of these steps apply, so they
 * should be set before setPen or setLine is called.
 */
package com.lge.QuickClip.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

public class QuickClipPreview extends ImageView {
	/**
	 * Null until setPen runs; drawLine uses its intrinsic size to place the short straight stroke
	 * when the view is not line-only.
	 */
	private Drawable mPenPreview = null;
	private Path mPath;
	private Paint mPaint;
	/**
	 * When true, setPen is ignored and drawLine traces a curve scaled to the background drawable.
	 */
	private boolean mLineOnly = false;
	/**
	 * When true, setLine is ignored and draw strokes nothing.
	 */
	private boolean mPenOnly = false;
	private Context mContext;

	public QuickClipPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		initPen();
	}

	public QuickClipPreview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickClipPreview(Context context) {
		super(context);

		mContext = context;
		initPen();
	}

	private void initPen() {
		Paint paint = new Paint();
		QuickClipPen.initPaint(paint);
		mPaint = paint;

		Path path = new Path();
		mPath = path;
	}

	public void setLineOnly(boolean line) {
		mLineOnly = line;
	}

	public void setPenOnly(boolean pen) {
		mPenOnly = pen;
	}

	public void setPen(int penType) {
		if(!mLineOnly){
			// Any pen type other than 1 to 4 gives resource id 0 here.
			mPenPreview = mContext.getResources().getDrawable(getResourceId(penType));
			mPenPreview.setBounds(new Rect(0, 0, mPenPreview.getIntrinsicWidth(), mPenPreview.getIntrinsicHeight()));
		}
	}
	
	public void setLine(int penType, int paletteIdx) {
		if(!mPenOnly)
			QuickClipPen.setPen(mPaint, penType, paletteIdx);
	}
	
	/**
	 * Maps pen types 1 to 4 to an icon, using the pad set or the phone set by BasePie.isPad; every
	 * other type leaves the result at 0.
	 */
	private int getResourceId(int selectedPenType) {
		int resourceId = 0;
		switch(selectedPenType) {
		case 2:
			resourceId = BasePie.isPad ? R.drawable.icon_pen_03 : R.drawable.quickclip_header_btn_medium;
			break;
		case 3:
			resourceId = BasePie.isPad ? R.drawable.icon_pen_02 : R.drawable.quickclip_header_btn_board;
			break;
		case 1:
			resourceId = BasePie.isPad ? R.drawable.icon_pen_01 : R.drawable.quickclip_header_btn_memopen;
			break;
		case 4:
			resourceId = BasePie.isPad ? R.drawable.icon_pen_04 : R.drawable.quickclip_header_btn_highlighter;
			break;
		}
		return resourceId;
	}
	
	public void setPaint(Paint paint) {
		// The paint is copied, so later changes to the caller's Paint do not change the preview.
		mPaint = new Paint(paint);
	}

	public void setPath(Path path) {
		mPath = new Path(path);
	}
	
	/**
	 * paletteIdx must be a valid index into QuickClipPen.PEN_COLORS; invalidate makes the new
	 * colour show at once.
	 */
	public void setColorIndex(int paletteIdx) {
		mPaint.setColor(QuickClipPen.PEN_COLORS[paletteIdx]);
		invalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		if(!mLineOnly) {
		}
		// drawLine replaces mPath before it is stroked; if neither of its branches applies, the
		// previous path is drawn again.
		if(!mPenOnly) {
			drawLine(canvas);
			mPath.rQuadTo(0, 0, 0, 0);
			canvas.drawPath(mPath, mPaint);
		}
	}
	
	/**
	 * Line-only mode divides the background's intrinsic size into a ten-by-ten grid: a 200x100
	 * background gives segments of 20 and 10, so the curve starts at (20,40), bends towards
	 * (60,100) to reach (100,50), then bends towards (140,0) to end at (180,60).
	 */
	private void drawLine(Canvas canvas) {
		if (mLineOnly) {
			Path path = new Path();
			int width = mContext.getResources().getDrawable(getBackgroundResourceId()).getIntrinsicWidth();
			int height = mContext.getResources().getDrawable(getBackgroundResourceId()).getIntrinsicHeight();
			float segmenOfWidth = width/10f;
			float segmentOfHeight = height/10f;
			
			path.moveTo(1*segmenOfWidth, 4*segmentOfHeight);
			path.cubicTo(1*segmenOfWidth, 4*segmentOfHeight, 3*segmenOfWidth, height, 5*segmenOfWidth, 5*segmentOfHeight);
			path.cubicTo(5*segmenOfWidth, 5*segmentOfHeight, 7*segmenOfWidth, 0, 9*segmenOfWidth, 6*segmentOfHeight);

			setPath(path);
		}
		else if(mPenPreview != null){
			int width = mPenPreview.getIntrinsicWidth();
			int height = mPenPreview.getIntrinsicHeight();
			float segmenOfWidth = width/11f;
			float segmentOfHeight = height/18f;
			Path path = new Path();
			path.moveTo(2*segmenOfWidth, 16*segmentOfHeight);
			path.lineTo(8*segmenOfWidth, 16*segmentOfHeight);
			setPath(path);
		}
	}
	
	private int getBackgroundResourceId() {
		// The background is chosen by BasePie.isPad, the same switch the pen icons use.
		return BasePie.isPad ? R.drawable.quickclip_popup_pen_preview_bg_pad : R.drawable.quickclip_popup_pen_preview_bg;
	}
}
