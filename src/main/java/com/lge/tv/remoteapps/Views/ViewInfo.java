/*
 * Button that also holds hit-test bounds, a key value, the last send time and pressed-state flags
 * for touch handling done outside this class. Callers set the bounds with setBound and test touch
 * points with isInbound. They track pressed state through setState and setTempPressedState, and
 * record timing with setLastSentTime.
 */
package com.lge.tv.remoteapps.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ViewInfo extends Button 
{
	/**
	 * These two values are static but not final, so they can be reassigned at run time.
	 */
	public static int RELEASED	= 0;
	public static int PRESSED	= 1;
	
	long lastSentTime;
	
	int rectLeft, rectRight, rectTop, rectBottom;	

	boolean isValideButton = true, isPressedState = false, tempPressedState = false;
	
	/**
	 * -1 is the initial value until setKeyValue assigns a key.
	 */
	int keyValue = -1;
	
	public ViewInfo( Context a_context ) 
	{
		super( a_context );
	}

	public ViewInfo( Context a_context, AttributeSet a_attr ) 
	{
		super( a_context, a_attr );
	}
	
	public ViewInfo( Context a_context, AttributeSet a_attr, int a_defStyle ) 
	{
		super( a_context, a_attr, a_defStyle );
	}
	
	public long getLastSentTime()
	{
		return lastSentTime;
	}
	
	public void setLastSentTime(long a_time)
	{
		lastSentTime = a_time;
	}
	
	public int getKeyValue()
	{
		return keyValue;
	}
	
	public void setKeyValue(int a_keyValue )
	{
		keyValue = a_keyValue;
	}
	
	public boolean getIsPressedState()
	{
		return isPressedState;
	}
	
	public void setState(boolean a_isPressedState)
	{
		isPressedState = a_isPressedState;
	}
	
	public boolean getTempPressedState()
	{
		return tempPressedState;
	}
	
	public void setTempPressedState(boolean a_tempPressedState)
	{
		tempPressedState = a_tempPressedState;
	}
	
	public int getRectLeft()
	{
		return rectLeft;
	}
	
	public int getRectRight()
	{
		return rectRight;
	}
	
	public int getRectTop()
	{
		return rectTop;
	}
	
	public int getRectBottom()
	{
		return rectBottom;
	}
	
	public void setInvalidButton()
	{
		isValideButton = false;
	}
	
	/**
	 * Parameters come in left, right, top, bottom order, which differs from Android's usual left,
	 * top, right, bottom.
	 */
	public void setBound(int a_left, int a_right, int a_top, int a_bottom)
	{
		rectLeft	= a_left;
		rectRight	= a_right;
		rectTop		= a_top;
		rectBottom	= a_bottom;
	}
	
	public boolean isInbound( float a_x, float a_y )
	{
		// All four edges are inclusive. With bounds left 10, right 50, top 20, bottom 60, the
		// point (50, 60) is inside and (50.5, 60) is outside. Nothing checks that left ≤ right, so
		// reversed bounds match no point.
		if(rectLeft<=a_x&&rectRight>=a_x&&rectTop<=a_y&&rectBottom>=a_y)
			return true;
		else
			return false;
	}
}
