/*
 * Adapter for a vertical list of icon-and-title rows built from IconOneLineItem objects. addItem
 * appends items whose ids equal their insertion index. getView reuses or inflates one row layout
 * and binds icon and title. On pads it also picks a background from the row's parity and whether
 * the title is empty. setItemIcon refreshes the list after changing an icon. clear only empties
 * the list.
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
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;

public class ImageTextVerticalAdapter extends BaseAdapter 
{
	ArrayList<IconOneLineItem> _items = new ArrayList<IconOneLineItem>();	
	
	private LayoutInflater 	 	_inflater;

	public ImageTextVerticalAdapter(Context a_context) 
	{
		_inflater = LayoutInflater.from(a_context);
	}

	/** add item */
	public void addItem(int a_icon, CharSequence a_title) 
	{
		// The id is getCount() before the add, so the first item gets 0 and the next gets 1.
		IconOneLineItem newItem = new IconOneLineItem(getCount(), a_icon, a_title);
		_items.add(newItem);
	}

	/** add item */
	public void addItem(Drawable a_icon, CharSequence a_title) 
	{
		IconOneLineItem newItem = new IconOneLineItem(getCount(), a_icon, a_title);
		_items.add(newItem);	
	}

    /** add item */
	public void addItem(Bitmap a_icon, CharSequence a_title) 
	{
		IconOneLineItem newItem = new IconOneLineItem(getCount(), a_icon, a_title);
		_items.add(newItem);	
	}

	/** set item icon */
	public void setItemIcon(int idx, Drawable a_icon)
	{
		// ArrayList.get throws IndexOutOfBoundsException for an idx outside the current list.
		_items.get(idx)._icon = a_icon;
		notifyDataSetChanged();
	}

	/** clear */
	public void clear() {		
		_items.clear();
	}

	/** get count */
	public int getCount() {
		return _items.size();
	}

	/** get item */
	public Object getItem(int a_idx) {
		return _items.get(a_idx);
	}

	/** get item id */
	public long getItemId(int a_idx) {
		return _items.get(a_idx)._id;
	}

	/** get view */
	public View getView(int a_idx, View a_view, ViewGroup a_parent) {

		View kView = a_view;

		// Both branches inflate the same layout. The pad branch differs only in setting a
		// background on every bind.
		if(BasePie.isPad)
		{
			if (kView == null) {				
				kView = _inflater.inflate(R.layout.list_item_image_textview_vertical, null);                
			}
			
			ImageView img = (ImageView)kView.findViewById(R.id.item_icon);
			img.setImageDrawable(_items.get(a_idx)._icon);

			TextView text = (TextView)kView.findViewById(R.id.item_title);
			text.setText(_items.get(a_idx)._title);

			// Odd rows take the "_o_m" drawables and even rows the plain ones, giving alternating
			// backgrounds. For example, index 3 with title "News" gets btn_ch_list_o_m.
			if(a_idx % 2 == 1)
			{
				// An empty title selects the b_bg variant instead of the btn variant. A null title
				// would throw here, because length() is called directly.
				if(_items.get(a_idx)._title.length() == 0)
					kView.setBackgroundResource(R.drawable.b_bg_ch_list_o_m);
				else
					kView.setBackgroundResource(R.drawable.btn_ch_list_o_m);
			}
			else
			{
				if(_items.get(a_idx)._title.length() == 0)
					kView.setBackgroundResource(R.drawable.b_bg_ch_list);
				else
					kView.setBackgroundResource(R.drawable.btn_ch_list);
			}
		}
		else
		{
			// On phones no background is set, so a recycled row keeps whatever background it
			// already had.
			if (kView == null) {				
				kView = _inflater.inflate(R.layout.list_item_image_textview_vertical, null);                
			}
			
			ImageView img = (ImageView)kView.findViewById(R.id.item_icon);
			img.setImageDrawable(_items.get(a_idx)._icon);

			TextView text = (TextView)kView.findViewById(R.id.item_title);
			text.setText(_items.get(a_idx)._title);
		}

		return kView;
	}
}
