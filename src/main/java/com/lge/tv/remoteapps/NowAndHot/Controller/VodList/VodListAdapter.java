/*
 * Binds a list of VodListUnit records to list rows. putItems replaces the whole list and tells the
 * list to redraw. getView reuses recycled rows through a VodListViewHolder kept in each row's tag.
 * Each row shows a thumbnail loaded from a URL, a title, and a description line built from the app
 * name or id plus an optional price.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.VodList;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.imageUtils.UrlImageViewHelper;

import java.util.ArrayList;

public class VodListAdapter extends BaseAdapter
{
    private LayoutInflater 			_inflate;
    private ArrayList<VodListUnit> 	_items;
    
    public VodListAdapter(Context context)
    {
    	_inflate = LayoutInflater.from(context);
    	_items = new ArrayList<VodListUnit>();
    }
    
    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not change the rows until putItems is called again; an empty list clears every row.
     */
    public void putItems(ArrayList<VodListUnit> items) 
    {
    	_items.clear();
    	_items.addAll(items);
        notifyDataSetChanged();
    }
    
	@Override
	public int getCount() 
	{
		return _items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return _items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The id is just the position, so ids are not stable across putItems calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VodListUnit kUnit = _items.get(position);

        VodListViewHolder holder;
        // A layout is inflated only when there is no recycled row. The holder caches the three
        // child views in the row's tag, so recycled rows skip findViewById.
        if(convertView == null)
        {
        	convertView = _inflate.inflate(R.layout.list_item_vod, null);
	    
	        holder = new VodListViewHolder();
	        holder.thumbnail = (ImageView)convertView.findViewById(R.id.img_thumbnail);		    
	        holder.title = (TextView)convertView.findViewById(R.id.text_program_title);
	        holder.description = (TextView)convertView.findViewById(R.id.text_program_description);
	        
	        convertView.setTag(holder);
        }
        else
        {
        	holder = (VodListViewHolder)convertView.getTag();
        }

        UrlImageViewHelper.setUrlDrawable(holder.thumbnail, kUnit.img_url_cp, 10000);
        holder.title.setText(kUnit.cp_conts_name);
        
        StringBuilder kBuilder = new StringBuilder();
        // exec_type must be non-null here, because equals is called on it. The types "APP" and
        // "SAPP" show the app name; any other type shows the app id.
        if (kUnit.exec_type.equals("APP") || kUnit.exec_type.equals("SAPP"))
        {
        	kBuilder.append(kUnit.exec_app_name);
        }
        else
        {
        	kBuilder.append(kUnit.exec_app_id);
        }
        
        // The price goes on a second line only when it is non-empty, e.g. name "A" with price "B"
        // gives "A\nB", while an empty price gives just "A".
        if (!TextUtils.isEmpty(kUnit.price_disp))
        	kBuilder.append("\n" + kUnit.price_disp);

        holder.description.setText(kBuilder.toString());	     

        return convertView;
	}
}
