/*
 * Holds up to two bitmaps with an image path, a size and a ratio flag; clearBitmap frees both
 * bitmaps and returns every field to its initial value.
 */
package com.lge.tv.remoteapps.parser;

import android.graphics.Bitmap;

public class BitmapModel {
	
	public Bitmap bitmap1 = null;
	public String strImagePath1 = null;
	
	public Bitmap bitmap2 = null;
    public int width = 0;
    public int height = 0;
    public Boolean bRatio = true; 
	
	
	public void clearBitmap(){
		
		if(bitmap1 != null) {
			bitmap1.recycle();
			bitmap1 = null;
		}
		strImagePath1 = null;
		
		if(bitmap2 != null) {
			bitmap2.recycle();
			bitmap2 = null;
		}
		width = 0;
	    height = 0;
	    bRatio = true; 
	}
}
