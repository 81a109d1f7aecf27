/*
 * Backs a device-picker list whose rows are IconTwoLineItem objects holding a title, a message,
 * their position as id and, when added with the four-argument addItem, a list type and an index
 * into another list. getView picks one of two row layouts from BasePie.isPad. For list type 0 it
 * looks the row's index up in BasePie.discoveredDeviceUnitLst, checking the icon of the saved
 * default device and darkening the background of the connected one; other list types get the plain
 * background.
 */
package com.lge.tv.remoteapps.Views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;

import java.util.ArrayList;

public class ConnectDeviceListAdapter extends BaseAdapter {
    private LayoutInflater _inflater;
    private ArrayList<IconTwoLineItem> _items = new ArrayList<IconTwoLineItem>();
    
    public ConnectDeviceListAdapter(Context context) {
        _inflater = LayoutInflater.from(context);
    }
    
    public void addItem(String t, String m) {
        // The id is the count before the add, so rows are numbered 0, 1, 2… in insertion order,
        // and numbering restarts at 0 after clear().
        IconTwoLineItem item = new IconTwoLineItem(getCount(), t, m);
        
        _items.add(item);
    }
    
    /**
     * With listtype 0, getView treats listidx as an index into BasePie.discoveredDeviceUnitLst;
     * any other listtype only picks the default background branch there.
     */
    public void addItem(String t, String m, int listtype, int listidx) {
        IconTwoLineItem item = new IconTwoLineItem(getCount(), t, m);
        item.setListType(listtype, listidx);
        
        _items.add(item);
    }
    
    public void clear() {
        _items.clear();
    }
    
    public CharSequence getTitle(int i) {
        return _items.get(i)._title;
    }

    public int getCount() {
        return _items.size();
    }

    public Object getItem(int position) {
        return _items.get(position);
    }

    public long getItemId(int position) {
        return _items.get(position)._id;
    }

    /**
     * Only the reference is stored, so later addItem and clear calls change the caller's list
     * itself.
     */
    public void setItems(ArrayList<IconTwoLineItem> items) {
        this._items = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DiscoveredDeviceUnit discoverddeviceunit = null;
        if (BasePie.isPad) {
            // A recycled row keeps the properties it was last given, so the icon is reset below on
            // every call.
            if (convertView == null)
                convertView = _inflater.inflate(R.layout.list_item_icon_one_line_pad, null);
            
            IconTwoLineItem item = _items.get(position);
            TextView textView = (TextView) convertView.findViewById(R.id.item_title);
            // The title is a fixed 600-pixel-wide block centred in its row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            textView.setLayoutParams(lp);
            textView.setTextSize(25.0f);
            // Message and title share one line, message first, separated by four spaces.
            textView.setText(item._msg + "    " + item._title);
            textView.setTextColor(Color.WHITE);
            
            ImageView iconView = (ImageView) convertView.findViewById(R.id.item_icon);
            // Starts unchecked so a recycled row that showed the default device does not keep the
            // checked icon.
            iconView.setImageResource(R.drawable.b_device_checkbox_n);
            
            int listidx = item.getListIdx();
            switch(item.getListType()) {
            case 0:
                // Returns early when no device is connected, before any background is set, so the
                // row keeps whatever background the view already has.
                if(BasePie.connectedDeviceUnit == null) {
                    return convertView;
                }
                // listidx is the index given to addItem, which must still be valid for the current
                // discovered list.
                discoverddeviceunit = BasePie.discoveredDeviceUnitLst.get(listidx);
                if(discoverddeviceunit.isEqual(PreferenceUtil.getSavedDefaultDevice())) {
                    iconView.setImageResource(R.drawable.b_device_checkbox_s);
                }
                
                if(discoverddeviceunit.isEqual(BasePie.connectedDeviceUnit)) {
                    convertView.setBackgroundResource(R.drawable.dark_bg_show_connected_device);
                } else {
                    convertView.setBackgroundResource(R.drawable.connect_list_item);
                }
                break;
            default:
                convertView.setBackgroundResource(R.drawable.connect_list_item);
                break;               
            }
            
            return convertView;
        } else { 
            if (convertView == null)
                convertView = _inflater.inflate(R.layout.list_item_icon_two_line, null);

            IconTwoLineItem item = _items.get(position);
            TextView textView = (TextView) convertView.findViewById(R.id.item_title);
            textView.setText(item._title);
            // Selecting the TextView is what lets marquee ellipsizing scroll, if the layout
            // enables it.
            textView.setSelected(true);
            
            TextView msgView = (TextView) convertView.findViewById(R.id.item_msg);
            msgView.setText(item._msg);
            msgView.setSingleLine();
            msgView.setSelected(true);
            
            ImageView iconView = (ImageView) convertView.findViewById(R.id.item_icon);
            
            // The icon is forced to 50x50 pixels whatever the layout declares.
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(50, 50);
            iconView.setLayoutParams(Params);
            iconView.setImageResource(R.drawable.ic_connect_checkbox_normal);
            
            int listidx = item.getListIdx();
            switch(item.getListType()) {
            case 0:
                // Same early return as the pad branch: no background is set when nothing is
                // connected.
                if(BasePie.connectedDeviceUnit == null) {
                    return convertView;
                }
                
                discoverddeviceunit = BasePie.discoveredDeviceUnitLst.get(listidx);
                if(discoverddeviceunit.isEqual(PreferenceUtil.getSavedDefaultDevice())) {
                    iconView.setImageResource(R.drawable.ic_connect_checkbox_checked);
                }
                
                if(discoverddeviceunit.isEqual(BasePie.connectedDeviceUnit)) {
                    convertView.setBackgroundResource(R.drawable.dark_bg_show_connected_device);
                } else {
                    convertView.setBackgroundResource(R.drawable.connect_list_item);
                }
                break;
            default:
                convertView.setBackgroundResource(R.drawable.connect_list_item);
                break;               
            }
            return convertView;
        }
    }
    
}
