/*
 * Holds one list row's id, icon and title. Each constructor takes the icon as a Drawable, a Bitmap
 * or a drawable resource id, and stores it as a Drawable. getTitle passes the title through
 * String.valueOf, so a null title reads as "null".
 */
package com.lge.tv.remoteapps.Views;

import Util.ContextUtil;
import Util.UiUtil;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class IconOneLineItem 
{
	CharSequence	_title;
	Drawable 		_icon;

	int 			_id = 0;
	
	public IconOneLineItem(int a_id, Drawable a_icon, CharSequence a_title) 
	{
		_id = a_id;
		_icon = a_icon;
		_title = a_title;
	}
	
	public IconOneLineItem(int a_id, Bitmap a_icon, CharSequence a_title) 
	{
		_id = a_id;
		_icon = UiUtil.getDrawableFromBitmap(a_icon) ;
		_title = a_title;
	}
	
	public IconOneLineItem(int a_id, int a_icon, CharSequence a_title) 
	{
		_id = a_id;
		// The resource id is resolved against the shared static ContextUtil.CONTEXT, not against a
		// context passed by the caller.
		_icon = UiUtil.getDrawableFromResId(ContextUtil.CONTEXT, a_icon) ;
		_title = a_title;
	}
	
	/** get title */
    public String getTitle() { return String.valueOf(_title);}
}
