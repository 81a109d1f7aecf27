/*
 * Binds a list of ChannelItem entries to channel rows, each with a favorite star, a channel-type
 * icon and the channel title, and alternates row backgrounds by position. Tapping a star flips the
 * item's favorite flag. Outside demo mode the tap also writes the change to the ChannelTable
 * singleton. If the item is the connected device's current channel, the change is mirrored to the
 * open second-TV screen. The Japanese typeface is loaded once in the constructor and applied in
 * getView under the same flag.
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
import com.lge.tv.remoteapps.SecondTVs.SecondTVSupportActivity;
import com.lge.tv.remoteapps.db.ChannelTable;

import java.util.ArrayList;

public class ChannelListAdapter extends BaseAdapter {
	private LayoutInflater _inflater;
	private Context _context;
  private Typeface _typeFace;
	private ArrayList<ChannelItem> _items = new ArrayList<ChannelItem>();
	private ChannelTable _channelTable;

	private View.OnClickListener onFavoriteBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the row position set in getView, and it indexes _items directly.
			int at = (Integer)v.getTag();
			ChannelItem item = (ChannelItem) _items.get(at);
			
			boolean newFavorite = (item.isFavorite == false) ? true : false;
			item.isFavorite = newFavorite;
			
			Log.w("lg", "즐겨찾기 버튼 클릭 : " + item.major + "|" + item.minor + "|" + item.chName);
			
			if (BasePie.isDemoMode == false) {
				// A null channel type is replaced with an empty string before the item reaches
				// ChannelTable.
				if (StringUtil.isNull(item.chType) == true) {
					item.chType = "";
				}

				ImageView imgBtn = (ImageView) v;
				
				if (newFavorite == true) {
					imgBtn.setImageResource(R.drawable.btn_star_big_on);
					_channelTable.addFavoriteCh(item);
				} else {
					imgBtn.setImageResource(R.drawable.btn_star_big_off);
					_channelTable.deleteItem(item);
				}
				
				// 현재 채널을 즐겨찾기 버튼으로 켜고 끄는 경우, second tv 에 반영해야 함.
				if (BasePie.connectedDeviceUnit != null) {
					// Keeps the second-TV favorite toggle in step when the star changed here
					// belongs to the channel now playing; other activities are left alone.
					if (item.equalCheck(BasePie.connectedDeviceUnit.curChannel) == true) {
						if (BasePie.curActivity instanceof SecondTVSupportActivity) {
							SecondTVSupportActivity secTV = (SecondTVSupportActivity)BasePie.curActivity;
							secTV.setFavoriteToggleView(newFavorite);
						}
					}
				}

			} else {
				// demo mode
				ImageView imgBtn = (ImageView) v;
				// In demo mode only the star image and the in-memory flag change; nothing is
				// written to ChannelTable.
				if (newFavorite == true) {
					imgBtn.setImageResource(R.drawable.btn_star_big_on);
				} else {
					imgBtn.setImageResource(R.drawable.btn_star_big_off);
				}
			}
		}
	};


	public ChannelListAdapter(Context c) {
		_context = c;
		_inflater = LayoutInflater.from(c);
		_channelTable = ChannelTable.getInst(c);
		// The font asset is loaded only when Japanese TV support is flagged, and getView applies
		// it only under the same check.
		if (DiscoveredDeviceUnit.isSupportingJapanTV == true) {
			_typeFace = Typeface.createFromAsset(_context.getAssets(),"LG Display_JP.ttf");	
		}
	}

	public void addItem( 
		String chType,
		String major,
		String minor, 
		String srcIndex,
		String physicalNum,
		String chName,
		String displayMajor, 
		String displayMinor, 
		boolean isFavorite,
		String progName,
		String inputSourceType,
		String inputName, 
		String inputLabel, 
		
		String inputSourceIdx) {
		// The id passed is the current count, so items added through this overload are numbered 0,
		// 1, 2 in order. The ChannelItem overload keeps whatever id the item already has.
		ChannelItem item = new ChannelItem(this.getCount(), chType, major, minor, srcIndex, physicalNum, 
			chName, displayMajor, displayMinor, isFavorite, progName, inputSourceType, inputName, inputLabel, inputSourceIdx);
		_items.add(item);
	}

	public void addItem(ChannelItem item) {
		_items.add(item);
	}

	public void clear() {
		_items.clear();
	}

	/**
	 * Reads every channel from ChannelTable rather than from this adapter's own list.
	 */
	public ArrayList<ChannelItem> getAllChArrayList() {
		return _channelTable.getAllChArrayList();
	}

	@Override
	public int getCount() {
		return _items.size();
	}

	@Override
	public Object getItem(int pos) {
		return _items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return _items.get(pos).id;
	}

	public String getProgramTitle(int pos) {
		return _items.get(pos).chName;
	}

	public ChannelItem getItemaAt(int pos) {
		return _items.get(pos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItemView = convertView;

		if (listItemView == null) {
			listItemView = _inflater.inflate(R.layout.list_item_channel_list, null);
		}

		// 즐겨찾기 버튼
		ImageView favImgBtn = (ImageView) listItemView.findViewById(R.id.item_favorite);
		// The listener and position tag are set again on every bind because a recycled row may
		// have belonged to another position.
		favImgBtn.setOnClickListener(onFavoriteBtnClick);
		favImgBtn.setTag(position);

		// ITEM
		ChannelItem item = _items.get(position);

		if (item.isFavorite == true) {
			favImgBtn.setImageResource(R.drawable.btn_star_big_on);
		} else {
			favImgBtn.setImageResource(R.drawable.btn_star_big_off);
		}

		int chType = BasePie.getChTypeResId(item);
		ImageView chTypeIcon = (ImageView) listItemView.findViewById(R.id.item_input_source);
		chTypeIcon.setImageResource(chType);

		TextView titleView = (TextView) listItemView.findViewById(R.id.item_title);
		if (DiscoveredDeviceUnit.isSupportingJapanTV == true) {
			titleView.setTypeface(_typeFace);
		}
		titleView.setText(item.toChString());
		
		// The parity of the position picks one of two background drawables, so positions 0 and 2
		// share one and positions 1 and 3 share the other.
		if (position % 2 == 0) {
			listItemView.setBackgroundResource(R.drawable.sel_ch_btn_bg_in_second_tv_odd);					

		} else {
			listItemView.setBackgroundResource(R.drawable.sel_ch_btn_bg_in_second_tv_even);
		}
		
		return listItemView;
	}

}
