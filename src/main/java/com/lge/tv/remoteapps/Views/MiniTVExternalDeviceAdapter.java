/*
 * Lists external devices as icon-and-name rows. It is filled one MiniTVExternalDeviceUnit at a
 * time or by handing over a whole list. getView inflates the pad or phone row layout only when no
 * recycled view is given, then binds the unit's icon resource and name. Row ids come from each
 * unit's own _id field rather than from position.
 */
package com.lge.tv.remoteapps.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;

public class MiniTVExternalDeviceAdapter extends BaseAdapter
{
	private ArrayList<MiniTVExternalDeviceUnit> _items = new ArrayList<MiniTVExternalDeviceUnit>();
	
	private LayoutInflater _inflater;
	
	public MiniTVExternalDeviceAdapter(Context a_context) 
	{
		_inflater = LayoutInflater.from(a_context );
	}
	
	public void addItem(MiniTVExternalDeviceUnit a_unit)
	{
		_items.add(a_unit);
	}
	
	public void addItems(ArrayList<MiniTVExternalDeviceUnit> a_items)
	{
		// Replaces the current list with the caller's list object instead of appending. Later
		// changes the caller makes to that list show through this adapter.
		_items = a_items;
	}
	
	public int getCount() 
	{
		return _items.size();
	}

	@Override
	public Object getItem(int a_pos) 
	{
		return _items.get(a_pos);
	}
	
	/** get item id */
	public long getItemId(int a_pos) 
	{
		return _items.get(a_pos)._id;
	}
	
	public View getView(int a_pos, View a_view, ViewGroup a_parent) 
	{

		View kView = a_view;
		// The pad/phone choice is made only at inflation, so recycled views keep the layout they
		// were created with.
		if (kView == null) {
			if(BasePie.isPad)
				kView = _inflater.inflate(R.layout.list_item_mini_tv_external_device_pad, null);
			else
				kView = _inflater.inflate(R.layout.list_item_mini_tv_external_device, null);
		}
		
		MiniTVExternalDeviceUnit kUnit = _items.get(a_pos);

		ImageView kIcon = (ImageView) kView.findViewById(R.id.item_icon);
		TextView kName = (TextView) kView.findViewById(R.id.item_name);
		
		// setImageResource treats the unit's inherited icon field as a drawable resource id.
		kIcon.setImageResource(kUnit.icon);
		kName.setText(kUnit._name);
		
		return kView;		
	}
	
}
