/*
 * Backs a list of two-line rows (icon, title, message) for an Android list widget. The addItem
 * overloads append IconTwoLineItem objects to one ArrayList. getView binds each item into a
 * recycled or newly inflated row layout. The pad or phone layout is chosen from the static
 * BasePie.isPad flag. setItemIcon and clear change the list and then call notifyDataSetChanged so
 * the attached list redraws. The addItem methods do not call it themselves.
 */
package com.lge.tv.remoteapps.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;

public class IconTwoLineAdapter extends BaseAdapter
{
	protected ArrayList<IconTwoLineItem>    _items = new ArrayList<IconTwoLineItem>();
	
	protected LayoutInflater 	 	_inflater;

	public IconTwoLineAdapter(Context a_context) 
	{
		_inflater = LayoutInflater.from(a_context);
	}

	/** add item */
	public void addItem(Bitmap a_icon, String a_title,	String a_msg) 
	{
		// The id is the list size just before the add, so ids run 0, 1, 2 in insertion order. They
		// start again at 0 after clear().
		IconTwoLineItem newItem = new IconTwoLineItem(getCount(), a_icon, a_title, a_msg);
		_items.add(newItem);	
	}

	/** add item */
	public void addItem(Drawable a_icon, String a_title,	String a_msg) 
	{
		IconTwoLineItem newItem = new IconTwoLineItem(getCount(), a_icon, a_title, a_msg);
		_items.add(newItem);	
	}

	/** add item */
	public void addItem(Drawable a_icon, String a_title, String a_msg, int a_arg1) 
	{
		IconTwoLineItem newItem = new IconTwoLineItem(getCount(), a_icon, a_title, a_msg, a_arg1);
		_items.add(newItem);	
	}

	/** set item icon */
	public void setItemIcon(int idx, Drawable a_icon)
	{
		// Swaps the icon on the stored item itself, then refreshes the list. An idx outside
		// 0..getCount()-1 throws IndexOutOfBoundsException from ArrayList.get.
		_items.get(idx)._icon = a_icon;
		notifyDataSetChanged();
	}
	
	/** clear */
	public void clear() {		
		_items.clear();
		notifyDataSetChanged();
	}

	/** get count */
	public int getCount() {
		return _items.size();
	}

	/** get item */
	public Object getItem(int position) {
		return _items.get(position);
	}

	/** get item id */
	public long getItemId(int position) {
		// Returns the id fixed at insertion time, which equals the position only while no items
		// have been removed or reordered.
		return _items.get(position)._id;
	}
	
	/** get title string id */
	public CharSequence getTitle(int position) 
	{
		return _items.get(position)._title;
	}
	
	/** get view */
	public View getView(int position, View convertView, ViewGroup parent) {

		View kView = convertView;
		// A recycled convertView is reused as it is. Only a null view is inflated, from the pad or
		// phone layout according to BasePie.isPad.
		if(BasePie.isPad)
		{
			if (kView == null) {				
				kView = _inflater.inflate(R.layout.list_item_icon_two_line_pad, null);
			}
		}
		else
		{
			if (kView == null) {				
				kView = _inflater.inflate(R.layout.list_item_icon_two_line, null);
			}
		}
		
		IconTwoLineItem item = _items.get(position);

		ImageView img = (ImageView) kView.findViewById(R.id.item_icon);
		img.setImageDrawable(item._icon);

		TextView text = (TextView) kView.findViewById(R.id.item_title);
		text.setText(item._title);
		// Selecting the title is what lets a marquee ellipsize, if the layout sets one, scroll.
		text.setSelected(true);
		
		text = (TextView) kView.findViewById(R.id.item_msg);
		text.setText(item._msg);
		
		LinearLayout ll = (LinearLayout) kView.findViewById(R.id.item_layout);
		// The background is applied only when the layout has item_layout and a non-zero resource
		// was set. Otherwise a recycled row keeps the background it already had.
		if(ll != null && item._backgroundRes != 0)
			ll.setBackgroundResource(item._backgroundRes);

		return kView;
	}
	
}
