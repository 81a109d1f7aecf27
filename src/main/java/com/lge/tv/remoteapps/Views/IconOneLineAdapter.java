/*
 * List adapter of icon-plus-title rows backed by an in-memory list of IconOneLineItem. Items are
 * appended with addItem, taking a resource id, Drawable or Bitmap icon. getView renders them with
 * a tablet or phone layout chosen from BasePie.isPad. addItem and clear don't call
 * notifyDataSetChanged, so a list already showing this adapter refreshes only when the caller
 * notifies, while setItemIcon does notify.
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

public class IconOneLineAdapter extends BaseAdapter
{
	private LayoutInflater _inflater;

	/**
	 * Package-visible backing list, kept in display order.
	 */
	ArrayList<IconOneLineItem> _items = new ArrayList<IconOneLineItem>();

	public IconOneLineAdapter(Context context)
	{
		_inflater = LayoutInflater.from(context);
	}

	public void addItem(int icon, CharSequence title)
	{
		// The id passed is the current count, so ids equal positions while items are only
		// appended, and after clear they start again at 0.
		IconOneLineItem item = new IconOneLineItem(getCount(), icon, title);
		_items.add(item);
	}
	
	public void addItem(Drawable icon, CharSequence title)
	{
		IconOneLineItem item = new IconOneLineItem(getCount(), icon, title);
		_items.add(item);
	}

	public void addItem(Bitmap icon, CharSequence title)
	{
		IconOneLineItem item = new IconOneLineItem(getCount(), icon, title);
		_items.add(item);
	}

	/**
	 * Replaces one row's icon and refreshes the list. position must be in 0..getCount()-1, or get
	 * throws.
	 */
	public void setItemIcon(int position, Drawable icon)
	{
		IconOneLineItem item = _items.get(position);
		item._icon = icon;
		notifyDataSetChanged();
	}

	public void clear()
	{
		_items.clear();
	}
	
	@Override
	public int getCount() {
		return _items.size();
	}

	@Override
	public Object getItem(int position) {
		return _items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return _items.get(position)._id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		ImageView imageView = null;
		TextView textView = null;

		// Recycled rows are reused as they are, so each call sets the icon, the title and, on
		// tablets, the background again.
		if (BasePie.isPad)
		{
			if (v == null) {
				v = _inflater.inflate(R.layout.list_item_icon_one_line_pad, null);
			}		
			
			imageView = (ImageView) v.findViewById(R.id.item_icon);
			imageView.setImageDrawable(_items.get(position)._icon);
	
			textView = (TextView) v.findViewById(R.id.item_title);
			textView.setText(_items.get(position)._title);

			// Tablet rows alternate backgrounds by parity, and an empty title picks the bg variant
			// instead of the btn one. For example, position 3 with an empty title gets
			// b_bg_ch_list_o_m. _title must not be null here.
			if(position%2==1){
				if ( _items.get(position)._title.length() == 0 ) {
					v.setBackgroundResource(R.drawable.b_bg_ch_list_o_m);
				}
				else {
					v.setBackgroundResource(R.drawable.btn_ch_list_o_m);
				}
			}
			else if(position%2==0){		
				if ( _items.get(position)._title.length() == 0 ) {
					v.setBackgroundResource( R.drawable.b_bg_ch_list );
				}
				else {
					v.setBackgroundResource( R.drawable.btn_ch_list );
				}
			}
		}
		else
		{
			if (v == null) {
				v = _inflater.inflate(R.layout.list_item_icon_one_line, null);
			}		
			
			imageView = (ImageView) v.findViewById(R.id.item_icon);
			imageView.setImageDrawable(_items.get(position)._icon);
	
			textView = (TextView) v.findViewById(R.id.item_title);
			textView.setText(_items.get(position)._title);
		}
		return v;
	}

}
