/*
 * Data holder for one two-line list row: id, icon, title, message, an extra integer argument and
 * an optional background resource. The constructors accept the icon as a Drawable, a Bitmap, a
 * resource id or no icon. Fields are package-visible, so IconTwoLineAdapter reads them directly.
 * Setters change the list type/index pair, the background and the argument after construction.
 */
package com.lge.tv.remoteapps.Views;

import Util.ContextUtil;
import Util.UiUtil;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class IconTwoLineItem 
{
	Drawable 		_icon;
	
	CharSequence	_title;
	
	CharSequence	_msg;
	int 			_arg1;
	
	/**
	 * Zero means no background; IconTwoLineAdapter only applies a non-zero value.
	 */
	int 			_backgroundRes;

	int 			_id = 0;
	
	/**
	 * _listType and _listIdx are set together only through setListType, and both default to 0.
	 */
	int			_listType = 0;
	int				_listIdx = 0;
	
	public IconTwoLineItem(int a_id, Drawable a_icon, CharSequence a_title, CharSequence a_msg) 
	{
		_id = a_id;
		_icon = a_icon;
		_title = a_title;
		_msg = a_msg;
	}
	
	public IconTwoLineItem(int a_id, Drawable a_icon, CharSequence a_title, CharSequence a_msg, int a_arg1) 
	{
		_id = a_id;
		_icon = a_icon;
		_title = a_title;
		_msg = a_msg;
		_arg1 = a_arg1;
	}
	
	public IconTwoLineItem(int a_id, Bitmap a_icon, CharSequence a_title, CharSequence a_msg) 
	{
		_id = a_id;
		
		_icon = UiUtil.getDrawableFromBitmap(a_icon);
		_title = a_title;
		_msg = a_msg;
	}
	
	public IconTwoLineItem(int a_id, int a_icon, CharSequence a_title, CharSequence a_msg) 
	{
		_id = a_id;
		
		// The resource is looked up with the shared static ContextUtil.CONTEXT.
		_icon = UiUtil.getDrawableFromResId(ContextUtil.CONTEXT, a_icon);
		_title = a_title;
		_msg = a_msg;
	}
	
	public IconTwoLineItem( int a_id, CharSequence a_title, CharSequence a_msg) 
	{
		_id = a_id;
		_icon = null;
		_title = a_title;
		_msg = a_msg;
	}
	
	/** get item */
    public String getItem() 
    { 
    	// Joins title and message with a newline, for example "News\nChannel 7". StringBuilder
    	// appends a null field as the text "null".
    	StringBuilder kbuilder = new StringBuilder(); 
    	kbuilder.append(_title);
    	kbuilder.append("\n");
    	kbuilder.append(_msg);
    	
    	return kbuilder.toString();
    }
	
    public void setListType(int a_type, int a_idx)
    {
    	_listType = a_type;
    	_listIdx = a_idx;
    }
    
    public int getListType()
    {
    	return _listType;
    }
    
    public int getListIdx()
    {
    	return _listIdx;
    }
    
    public void setBackgroundRes(int a_backgroundRes)
    {
    	_backgroundRes = a_backgroundRes;
    }
    
    public void setArgument(int a_arg1)
    {
    	_arg1 = a_arg1;
    }
}
