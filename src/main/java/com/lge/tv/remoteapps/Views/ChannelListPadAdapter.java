/*
 * A BaseAdapter for the tablet channel list that binds each row with a favorite star, a
 * channel-type icon and a "number name" title. Tapping a star flips the item's isFavorite flag and
 * either adds the item to the ChannelTable favorites or deletes it from the table. If the tapped
 * item is the channel currently on the connected device, the star tap also updates the favorite
 * toggle in SecondTVNotSupportPadActivity. Rows are filled only through addItem and clear;
 * getAllChArrayList reads the table, not these rows.
 */
package com.lge.tv.remoteapps.Views;

import Util.StringUtil;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.SecondTVs.SecondTVNotSupportPadActivity;
import com.lge.tv.remoteapps.db.ChannelTable;

import java.util.ArrayList;

public class ChannelListPadAdapter extends BaseAdapter
{
	/**
	 * Position in this list is the row index used by getView and by the star's tag.
	 */
	private ArrayList<ChannelItem> _items = new ArrayList<ChannelItem>();
	private LayoutInflater _inflater;
	private Context _context;
	private ChannelTable _channelTable;
	
	// Japanese TV font
	private Typeface _typeFace;
	
	public ChannelListPadAdapter(Context context)
	{
		_context = context;
		_inflater = LayoutInflater.from(context);
		_channelTable = ChannelTable.getInst(context);
		
		// The Japanese font is loaded only when the flag is set at construction; getView checks
		// the same flag before applying it.
		if(DiscoveredDeviceUnit.isSupportingJapanTV)
		{
			_typeFace =  Typeface.createFromAsset(_context.getAssets(), "LG Display_JP.ttf");
		}
	}
	
	public void addItem(String chType, String major, String minor, String srcIndex, String phisicalNum, String chName, String displayMajor, String displayMinor, boolean isFavorite, String progName, String inputSourceType, String inputName, String inputLabel, String inputSourceIdx)
	{
		// The id is the row count before adding, so ids run 0, 1, 2 in insertion order; the third
		// item added gets id 2, and numbering restarts at 0 after clear.
		ChannelItem item = new ChannelItem(getCount(), chType, major, minor, srcIndex, phisicalNum, chName, displayMajor, displayMinor, isFavorite, progName, inputSourceType, inputName, inputLabel, inputSourceIdx);
		_items.add(item);
	}
	
	public void addItem(ChannelItem item)
	{
		_items.add(item);
	}
	
	public void clear()
	{
		_items.clear();
	}
	
	public ArrayList<ChannelItem> getAllChArrayList()
	{
		return _channelTable.getAllChArrayList();
	}

	@Override
	public int getCount()
	{
		return _items.size();
	}

	@Override
	public Object getItem(int index)
	{
		return _items.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		// Returns the item's own id field, which can differ from the position for items added
		// through the ChannelItem overload.
		return _items.get(index).id;
	}
	

	public String getProgramTitle(int index)
	{
		return _items.get(index).chName;
	}
	
	public ChannelItem getItemaAt(int index)
	{
		return _items.get(index);
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = _inflater.inflate(R.layout.list_item_channel_list_pad, null);
		}

		ImageView favorite = (ImageView) convertView.findViewById(R.id.item_favorite);
		// Recycled rows keep old tags, so the position is re-tagged on every bind for the click
		// handler to find the right item.
		favorite.setOnClickListener(onFavoriteBtnClick);
		favorite.setTag(Integer.valueOf(index));

		ChannelItem item = _items.get(index);
		if(item.isFavorite) {
			favorite.setImageResource(R.drawable.b_icon_star_s);
		} else {
			favorite.setImageResource(R.drawable.b_icon_star_n);
		}
		
		ImageView chTypeIcon = (ImageView)convertView.findViewById(R.id.item_input_source);		
		chTypeIcon.setImageResource(BasePie.getChTypeResId(item));

		String chNum = item.chNum;
		String chName = item.chName;
		
		// Two spaces separate number and name; when both are equal, for example "7" and "7", only
		// "7" is shown.
		String ch = chNum + "  " + chName;
		if(chNum.equals(chName))
			ch = chNum;
		
		TextView title = (TextView) convertView.findViewById(R.id.item_title);
		if(DiscoveredDeviceUnit.isSupportingJapanTV)
			title.setTypeface(_typeFace);
		
		title.setText(ch);
		
		// Odd rows (1, 3, 5…) use the alternate background, giving striped rows.
		if(index%2 != 0)
			convertView.setBackgroundResource(R.drawable.btn_ch_list_o_m);
		else
			convertView.setBackgroundResource(R.drawable.btn_ch_list);
		
		
		return convertView;
	}
	
	private android.view.View.OnClickListener onFavoriteBtnClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the row position set in getView, so it indexes _items directly.
			int index = (Integer) v.getTag();
			ChannelItem item = _items.get(index);

			boolean isFavorite = !item.isFavorite;
			item.isFavorite = isFavorite;
			
			Log.w("lg", "즐겨찾기 버튼 클릭 : " + item.major + "|" + item.minor + "|" + item.chName);

			// A chType that StringUtil.isNull reports as null is replaced with an empty string
			// before the item is written to the table.
			if(StringUtil.isNull(item.chType))
				item.chType = "";
			ImageView favorite = (ImageView) v;
			if(isFavorite)
			{
				favorite.setImageResource(R.drawable.b_icon_star_s);
				_channelTable.addFavoriteCh(item);
			}
			else
			{
				favorite.setImageResource(R.drawable.b_icon_star_n);
				_channelTable.deleteItem(item);
			}
			
			// The activity's toggle is synced only when a device is connected and this item
			// matches its current channel.
			if(BasePie.connectedDeviceUnit != null && item.equalCheck(BasePie.connectedDeviceUnit.curChannel) ) {
				
				if (BasePie.curActivity instanceof SecondTVNotSupportPadActivity){
					SecondTVNotSupportPadActivity activity = (SecondTVNotSupportPadActivity) BasePie.curActivity;
					activity.setFavoriteToggleView(isFavorite);	
				}
			}
		}
	};

}
