/*
 * Builds bitmaps for QuickClip. getBackgroundBitmap draws the front activity's window into a
 * bitmap, converts it to RGB_565 and rotates it back to the natural orientation. As a side effect
 * it records the rotation in the QuickClipSettings statics ROTATION and ROTATION_BEFORE_OVERLAY.
 * getBitmap crops QuickClipSettings' main layout, optionally cutting it along a slice mask first.
 * Both methods throw NullBitmapException instead of returning null.
 */
package com.lge.QuickClip.functions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.lge.QuickClip.QuickClipSettings;
import com.lge.QuickClip.functions.QuickClipExceptions.NullBitmapException;
import com.lge.tv.remoteapps.Base.BasePie;

public class QuickClipScreenShot {
	
	public static Bitmap getBackgroundBitmap(Context context, boolean mIsFromCamera, int mIsFromCameraRotation) throws NullBitmapException{
		Bitmap resultBitmap = null;
		// The screen in front, drawn: the app's own (the system's screenshot is not open to an app); none: it throws.
		Bitmap bm = null;
		// screen is null when no activity is current. A view that has not yet been laid out has
		// zero size. In both cases bm stays null and the method throws.
		View screen = BasePie.curActivity == null ? null : BasePie.curActivity.getWindow().getDecorView();
		if (screen != null && screen.getWidth() > 0 && screen.getHeight() > 0) {
			bm = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bm));
		}
		
		if(bm == null) throw new NullBitmapException();
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. copy may return null, so
		// the result is checked again.
		bm = bm.copy(Bitmap.Config.RGB_565,true);
		if(bm == null) throw new NullBitmapException();
		
		resultBitmap = bm;
		
		return rotateBitmap(resultBitmap, context, mIsFromCamera, mIsFromCameraRotation);
	}
	
	/**
	 * Works on two mutable ARGB copies of the layout's drawing cache. buildDrawingCache must run
	 * before getDrawingCache. When rect is null, either branch returns the unmodified drawing
	 * cache itself.
	 */
	public static Bitmap getBitmap(Context context, RectF rect) throws NullBitmapException{
		QuickClipSettings qs = QuickClipSettings.getInstance(context);
		qs.mMainLayout.buildDrawingCache();
		Bitmap originalBmp= qs.mMainLayout.getDrawingCache();
		Bitmap resultBitmap = originalBmp;
		Bitmap srcBitmap = originalBmp.copy(Bitmap.Config.ARGB_8888,true);
		Bitmap dstBitmap = originalBmp.copy(Bitmap.Config.ARGB_8888,true);
		
		if(qs.getIsSlicePath()){
			dstBitmap = QuickClipUtils.createTransparentBitmapForSliceTool(dstBitmap);
			// The slice canvas has the fixed size SYSTEM_WIDTH × SYSTEM_HEIGHT, and the source is
			// drawn at its top-left corner.
			Bitmap slicedBitmap = Bitmap.createBitmap(QuickClipSettings.SYSTEM_WIDTH, QuickClipSettings.SYSTEM_HEIGHT, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(slicedBitmap);
			canvas.drawBitmap(srcBitmap, 0, 0, null);
			Paint paint = new Paint();
			paint.setFilterBitmap(false);
			// DST_OUT keeps destination × (1 − source alpha), so source pixels under opaque parts
			// of the mask become transparent.
			paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_OUT));
			canvas.drawBitmap(dstBitmap, 0, 0, paint);
			paint.setXfermode(null);
			canvas.drawBitmap(slicedBitmap, 0, 0, null);
			
			slicedBitmap= QuickClipUtils.createTransparentBitmapForResult(slicedBitmap);
			if(slicedBitmap == null) throw new NullBitmapException();

			if(rect !=null){
				// Left and top are rounded by adding 0.5 and truncating; width and height subtract
				// 0.5 before truncating. For example, left 10.2 and right 110.7 give x = 10 and
				// width = (int)100.0 = 100. createBitmap throws if the area runs past the bitmap's
				// edge.
				resultBitmap = Bitmap.createBitmap(slicedBitmap, (int)(rect.left+0.5f), (int) (rect.top +0.5f),(int) (rect.right - rect.left+-0.5f),(int) (rect.bottom - rect.top -0.5f));
			}
		}else{
			if(rect != null){
				resultBitmap = Bitmap.createBitmap(srcBitmap, (int)(rect.left+0.5f), (int) (rect.top +0.5f),(int) (rect.right - rect.left+-0.5f),(int) (rect.bottom - rect.top -0.5f));
			}
		}
		
		if(resultBitmap == null) throw new NullBitmapException();
		
		
		return resultBitmap;
	}
	
	/**
	 * Both size helpers read the default display, whose reported width and height follow its
	 * current orientation.
	 */
	public static int getScreenWidth(Context context){
		int width;
		WindowManager mWm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		width = mWm.getDefaultDisplay().getWidth();
		
		return width;
	}
	
	public static int getScreenHeight(Context context){
		int height;
		WindowManager mWm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		height = mWm.getDefaultDisplay().getHeight();
		
		return height;
	}
	/**
	 * Records the display rotation, or the camera's rotation when mIsFromCamera is set, and then
	 * turns the bitmap the opposite way. For example, ROTATION_90 rotates by 270, so a 1920×1080
	 * capture becomes 1080×1920. A value other than the four Surface constants leaves the bitmap
	 * unrotated.
	 */
	private static Bitmap rotateBitmap(Bitmap orgBitmap, Context context, boolean mIsFromCamera, int mIsFromCameraRotation){
		Bitmap rotatedBitmap = null;
		Matrix m = new Matrix();
		if(!mIsFromCamera){
			QuickClipSettings.ROTATION = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation(); 
			
		}else{
			QuickClipSettings.ROTATION = mIsFromCameraRotation;
			
		}
		QuickClipSettings.ROTATION_BEFORE_OVERLAY = QuickClipSettings.ROTATION;
		
		switch (QuickClipSettings.ROTATION){
		case Surface.ROTATION_0:
			rotatedBitmap = orgBitmap;
			break;
		case Surface.ROTATION_90:
			m.postRotate(270);
			rotatedBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), m, false);
			break;
		case Surface.ROTATION_180:
			m.postRotate(180);
			rotatedBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), m, false);
			break;
		case Surface.ROTATION_270:
			m.postRotate(90);
			rotatedBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), m, false);
			break;
		default:
			rotatedBitmap = orgBitmap;
		}
		
		return rotatedBitmap;
	}
	
}
