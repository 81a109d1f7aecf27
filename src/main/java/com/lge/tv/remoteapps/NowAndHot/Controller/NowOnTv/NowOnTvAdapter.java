/*
 * Feeds a list view with now-on-TV rows, each either a section header or a program row with a
 * thumbnail, rank badge, start and end times and a progress bar. putItems replaces the whole
 * backing list and asks the view to redraw. getView then binds one NowOnTvUnit into a recycled row
 * whose child views are cached in a NowOnTvViewHolder kept as the row's tag. Because rows are
 * reused, every bind sets the visibility of both the header and content parts and of both
 * thumbnail shapes, so nothing from an earlier item shows through.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller.NowOnTv;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.NowAndHot.NowAndHotBaseAdapter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.imageUtils.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class NowOnTvAdapter extends NowAndHotBaseAdapter{
	private LayoutInflater _inflate;
	/**
	 * Backing list owned by the adapter; putItems copies the references into it, so later changes
	 * to the caller's list do not alter the rows.
	 */
	private ArrayList<NowOnTvUnit> _items;
	
	public NowOnTvAdapter(Context context) {
		_inflate = LayoutInflater.from(context);
		_items = new ArrayList<NowOnTvUnit>();
	}
	
	public void putItems(ArrayList<NowOnTvUnit> items) {
		_items.clear();
		_items.addAll(items);
		
		notifyDataSetChanged();		
	}
	
	/**
	 * Empties the list without calling notifyDataSetChanged.
	 */
	public void clear() {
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
		// Ids are the positions themselves, so they change whenever putItems replaces or reorders
		// the data.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NowOnTvViewHolder kViewHolder = null;
		NowOnTvUnit kUnit = _items.get(position);
		
		// A row is inflated only when there is no view to recycle; the pad and phone layouts must
		// share the view ids looked up below.
		if (convertView == null) {
			if(BasePie.isPad){
				convertView = _inflate.inflate(R.layout.list_item_now_on_tv_pad, null);
			}else{
				convertView = _inflate.inflate(R.layout.list_item_now_on_tv, null);
			}
			
			kViewHolder = new NowOnTvViewHolder();
			kViewHolder.layoutSplit = (LinearLayout) convertView.findViewById(R.id.layout_split);
			kViewHolder.splitTitle = (TextView) convertView.findViewById(R.id.text_split);
			
			kViewHolder.layoutContent = (LinearLayout) convertView.findViewById(R.id.layout_content);
			kViewHolder.thumbnail_poster = (ImageView) convertView.findViewById(R.id.img_thumbnail_poster);
			kViewHolder.thumbnail_land = (ImageView) convertView.findViewById(R.id.img_thumbnail_land);
			kViewHolder.layout_thumbnail_icon = (RelativeLayout)convertView.findViewById(R.id.layout_thumbnail_icon);
			kViewHolder.text_thumbnail_icon = (TextView)convertView.findViewById(R.id.text_thumbnail_icon);
			kViewHolder.recordImg = (ImageView) convertView.findViewById(R.id.img_record_state);
			kViewHolder.title = (TextView) convertView.findViewById(R.id.text_program_title);
			kViewHolder.startTime = (TextView) convertView.findViewById(R.id.text_start_time);
			kViewHolder.endTime = (TextView) convertView.findViewById(R.id.text_end_time);
			kViewHolder.progress = (ProgressBar) convertView.findViewById(R.id.progress_program_seeker);
			
			convertView.setTag(kViewHolder);
		} else {
			kViewHolder = (NowOnTvViewHolder) convertView.getTag();
		}
		
		// Rows of type SPLIT are section headers showing only item_name; a null type throws here.
		if( kUnit.type.equals("SPLIT")) {
			kViewHolder.layoutSplit.setVisibility(View.VISIBLE);
			kViewHolder.layoutContent.setVisibility(View.GONE);
			kViewHolder.splitTitle.setText(kUnit.item_name);
		} else {	
			kViewHolder.layoutSplit.setVisibility(View.GONE);
			kViewHolder.layoutContent.setVisibility(View.VISIBLE);
			
			if(BasePie.isPad){
				kViewHolder.title.setMaxLines(1);
			}else{
				kViewHolder.title.setMaxLines(2);
			}
			
			// Poster
			final boolean isPoster;
			final String kSkinType = kUnit.skin_type;
			// Only the exact skin type POSTER picks the poster view, any other value uses the
			// landscape view, and a null skin_type throws.
			if(kSkinType.equals("POSTER")) {
				isPoster = true;
			} else {
				isPoster = false;
			}
			// With no image URL the defaultImage placeholder is set directly; otherwise
			// UrlImageViewHelper loads the URL into the visible view, with that placeholder as
			// fallback.
			if(TextUtils.isEmpty(kUnit.item_img)) {
				if(isPoster) {
					kViewHolder.thumbnail_poster.setVisibility(View.VISIBLE);
					kViewHolder.thumbnail_land.setVisibility(View.GONE);
					
					kViewHolder.thumbnail_poster.setImageResource(defaultImage(isPoster));
				} else {
					kViewHolder.thumbnail_poster.setVisibility(View.GONE);
					kViewHolder.thumbnail_land.setVisibility(View.VISIBLE);
					
					kViewHolder.thumbnail_land.setImageResource(defaultImage(isPoster));
				}
			} else {
				if(isPoster) {
					kViewHolder.thumbnail_poster.setVisibility(View.VISIBLE);
					kViewHolder.thumbnail_land.setVisibility(View.GONE);
					
					UrlImageViewHelper.setUrlDrawable(kViewHolder.thumbnail_poster, kUnit.item_img, defaultImage(isPoster));
				} else{
					kViewHolder.thumbnail_poster.setVisibility(View.GONE);
					kViewHolder.thumbnail_land.setVisibility(View.VISIBLE);
					
					UrlImageViewHelper.setUrlDrawable(kViewHolder.thumbnail_land, kUnit.item_img, defaultImage(isPoster));
				}
			}
			Log.w("NowOnTvAdapter | getView()", " : " + kUnit.item_img );
			// Positions 0 to 4 get a rank badge reading 1 to 5; header rows count as positions
			// too, so if position 0 is a header the first program shows 2.
			if(position<5) {
				kViewHolder.layout_thumbnail_icon.setVisibility(View.VISIBLE);
				kViewHolder.text_thumbnail_icon.setText(Integer.toString(position+1));
				
			} else if(position>=5) {
				kViewHolder.layout_thumbnail_icon.setVisibility(View.GONE);
			}
			
			
			// Record
			kViewHolder.recordImg.setVisibility(View.GONE);
			
			// Hours are not padded but minutes are: 9:05 becomes "9:05" and 21:30 becomes "21:30".
			StringBuilder kStartTime = new StringBuilder();
			kStartTime.append(kUnit.event_start_time.get(Calendar.HOUR_OF_DAY));
			if (kUnit.event_start_time.get(Calendar.MINUTE) < 10) {
				kStartTime.append(":0");
			} else {
				kStartTime.append(":");				
			}
			kStartTime.append(kUnit.event_start_time.get(Calendar.MINUTE));
			StringBuilder kEndTime = new StringBuilder();
			kEndTime.append(kUnit.event_end_time.get(Calendar.HOUR_OF_DAY));
			if (kUnit.event_end_time.get(Calendar.MINUTE) < 10) {
				kEndTime.append(":0");
			} else {
				kEndTime.append(":");
			}
			kEndTime.append(kUnit.event_end_time.get(Calendar.MINUTE));
			
			// Progress is in seconds from the program start: max is the length, so 20:00 to 21:00
			// gives 3600, and current runs from the start to the present moment moved one calendar
			// month ahead; ProgressBar keeps the value between 0 and max.
			Calendar currentCal = Calendar.getInstance();
			currentCal.add(Calendar.MONTH, 1);
			int current = (int) ((currentCal.getTimeInMillis() - kUnit.event_start_time.getTimeInMillis()) / (1000));
			int max = (int) ((kUnit.event_end_time.getTimeInMillis() - kUnit.event_start_time.getTimeInMillis()) / (1000));
			
			kViewHolder.title.setText(kUnit.item_name);
			kViewHolder.startTime.setText(kStartTime.toString());
			kViewHolder.endTime.setText(kEndTime.toString());
			kViewHolder.progress.setMax(max);
			kViewHolder.progress.setProgress(current);
		}
		
		
		// Every row, header or program, alternates between two backgrounds by position parity.
		if( (position % 2) == 0) {
			convertView.setBackgroundResource(R.drawable.bg_now_list_01);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_now_list_02);
		}
		
		return convertView;
	}
}
