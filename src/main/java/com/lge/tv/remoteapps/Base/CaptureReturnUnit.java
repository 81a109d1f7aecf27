package com.lge.tv.remoteapps.Base;

import android.graphics.drawable.BitmapDrawable;

/** What the TV gave for a screen capture: the image, or the text it sent when it could not capture. */
public class CaptureReturnUnit
{
	public BitmapDrawable captureImage;
	public String message;
	public boolean isCaptured;

	public CaptureReturnUnit(BitmapDrawable captureImage, String message, boolean isCaptured)
	{
		this.captureImage = captureImage;
		this.message = message;
		this.isCaptured = isCaptured;
	}
}
