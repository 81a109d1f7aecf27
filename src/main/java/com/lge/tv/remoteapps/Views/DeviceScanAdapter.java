/*
 * Renders device-scan list rows on top of the two-line icon adapter, picking a tablet or phone row
 * layout from BasePie.isPad. On tablets the icon and title come from
 * BasePie.discoveredDeviceUnitLst at the same position as the adapter item, so that list must stay
 * index-aligned with _items. On phones everything comes from the IconTwoLineItem itself. Rows are
 * recycled through convertView, so each call sets the marker visibility, icon and texts again for
 * the row it fills.
 */
package com.lge.tv.remoteapps.Views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

public class DeviceScanAdapter extends IconTwoLineAdapter
{
	public DeviceScanAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		TextView textView = null;
		TextView textView2 = null;
		ImageView imageView =null;
		ImageView imageView2 = null;

		if (BasePie.isPad)
		{
			if (v == null) {
				v = _inflater.inflate(R.layout.device_scan_list_pad, null);
			}		
			
			IconTwoLineItem item = _items.get(position);
			
			// An _arg1 of 100 shows the item_default marker and any other value hides it.
			// INVISIBLE keeps the marker's space, so rows line up. The null check lets layouts
			// without that view work.
			if (item._arg1==100) {
				imageView = (ImageView) v.findViewById(R.id.item_default);
				if (imageView != null)
					imageView.setVisibility(View.VISIBLE);;
			}
			else {
				imageView = (ImageView) v.findViewById(R.id.item_default);
				if (imageView != null)
					imageView.setVisibility(View.INVISIBLE);;
			}
			
			// Backgrounds repeat with period 4: positions 0 and 3 get the plain drawable, 1 the
			// right-side variant and 2 the left-side one. For example, position 6 gives 6 % 4 = 2
			// and the left variant.
			if( position%4 == 0 || position%4 == 3 ){
				v.setBackgroundResource(R.drawable.b_bg_list);
			}
			else if( position%4 == 1 ){
				v.setBackgroundResource(R.drawable.b_bg_list_over_r);
			}
			else if( position%4 == 2 ){
				v.setBackgroundResource(R.drawable.b_bg_list_over_l);
			}		
			
			imageView = (ImageView) v.findViewById(R.id.item_icon);

			// The icon is picked by the discovered device's type, and types other than tv and av
			// fall back to the item's own drawable.
			if( BasePie.discoveredDeviceUnitLst.get(position).deviceType.equals("tv") ){
				imageView.setImageResource(R.drawable.b_icon_list_tv);
			}
			else if( BasePie.discoveredDeviceUnitLst.get(position).deviceType.equals("av") ){
				// For av devices the first two characters of the model, compared
				// case-insensitively, pick the icon from bh, bp, hr or sp, and any other prefix
				// also gets the smartbox icon. substring(0, 2) throws for a model shorter than two
				// characters.
				if( BasePie.discoveredDeviceUnitLst.get(position).deviceModel.substring(0, 2).toLowerCase().equalsIgnoreCase("bh") ){
					imageView.setImageResource(R.drawable.b_icon_list_player);
				}
				else if (BasePie.discoveredDeviceUnitLst.get(position).deviceModel.substring(0, 2).toLowerCase().equalsIgnoreCase("bp")){
					imageView.setImageResource(R.drawable.b_icon_list_speaker);
				}
				else if (BasePie.discoveredDeviceUnitLst.get(position).deviceModel.substring(0, 2).toLowerCase().equalsIgnoreCase("hr")){
					imageView.setImageResource(R.drawable.b_icon_list_hr);
				}
				else if( BasePie.discoveredDeviceUnitLst.get(position).deviceModel.substring(0, 2).toLowerCase().equalsIgnoreCase("sp")){
					imageView.setImageResource(R.drawable.b_icon_list_smartbox);
				}
				else
					imageView.setImageResource(R.drawable.b_icon_list_smartbox);
			}

			else
				imageView.setImageDrawable(item._icon);
			
			textView = (TextView) v.findViewById(R.id.item_title);
			// Tablet rows show the discovered device's description rather than item._title.
			textView.setText( BasePie.discoveredDeviceUnitLst.get(position).deviceDescription );
			textView.setTextColor(Color.BLACK);

			textView2 = (TextView) v.findViewById(R.id.item_msg);
			textView2.setText(item._msg);
			textView2.setTextColor(Color.BLACK);
		}
		else
		{
			if (v == null) {
				v = _inflater.inflate(R.layout.device_scan_list, null);
			}		
			
			IconTwoLineItem item = _items.get(position);
			
			if (item._arg1==100) {
				imageView = (ImageView) v.findViewById(R.id.item_default);
				if (imageView != null)
					imageView.setVisibility(View.VISIBLE);;
			}
			else {
				imageView = (ImageView) v.findViewById(R.id.item_default);
				if (imageView != null)
					imageView.setVisibility(View.INVISIBLE);;
			}
			
			imageView = (ImageView) v.findViewById(R.id.item_icon);
			imageView.setImageDrawable(item._icon);
			
			textView = (TextView) v.findViewById(R.id.item_title);
			textView.setText(item._title);
			// Selected state is what lets a TextView run marquee ellipsizing when its layout asks
			// for it.
			textView.setSelected(true);
			
			textView2 = (TextView) v.findViewById(R.id.item_msg);
			textView2.setText(item._msg);

			LinearLayout layout = (LinearLayout) v.findViewById(R.id.item_layout);
			// Zero means no custom background. In that case, and when the layout has no
			// item_layout, a recycled row keeps the background it already had.
			if (layout != null && item._backgroundRes != 0)
			{
				layout.setBackgroundResource(item._backgroundRes);
			}
		}
		return v;
	}

}
