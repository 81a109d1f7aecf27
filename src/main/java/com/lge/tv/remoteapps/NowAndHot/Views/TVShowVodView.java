/*
 * Shows a scrollable list of TV show VOD entries that are parsed from XML, with pull-to-refresh on
 * phones only. setView inflates the layout and wires the adapter and the click, touch and scroll
 * listeners. On phones, releasing a pull at the top clears the list and calls
 * NowAndHotActivity.loadTvVod; the scroll listener keeps the pull view's top flag current.
 * on_received_tv_show_vod replaces _items, hands them to the adapter and ends the refresh and the
 * progress dialog. Item clicks read _items by position, so _items must stay in the same order as
 * the adapter's rows.
 */
package com.lge.tv.remoteapps.NowAndHot.Views;

import Util.PopupUtil;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotPadListener;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotXmlParser;
import com.lge.tv.remoteapps.NowAndHot.Controller.TvShowVod.TvShowVodAdapter;
import com.lge.tv.remoteapps.NowAndHot.Controller.TvShowVod.TvShowVodUnit;
import com.lge.tv.remoteapps.NowAndHot.NowAndHotActivity;
import com.lge.tv.remoteapps.NowAndHot.NowAndHotDescriptionActivity;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;

public class TVShowVodView extends LinearLayout implements View.OnTouchListener {
	
	private ArrayList<TvShowVodUnit> _items;
	private Context _context;
	/**
	 * Static, so one adapter is shared by every instance; each setView replaces it, and refresh
	 * and on_received_tv_show_vod act on whichever adapter was created last.
	 */
	private static TvShowVodAdapter _adapter;
	private LayoutInflater _inflater;
	private ListView _listView;
	/**
	 * Stays null on pads, so every use is null-checked.
	 */
	private PullToRefreshView _pullView;
	/**
	 * Used only on pads; while null, a tap on a pad does nothing.
	 */
	private NowAndHotPadListener _listener;
	
	public TVShowVodView(Context context) {
		super(context);
		init(context);
	}
	
	public TVShowVodView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);		
	}
	
    public void setNowAndHotPadListener(NowAndHotPadListener listener) {
    	this._listener = listener;
    }
	
	private void init(Context context){
		this._context = context;
		this._inflater = LayoutInflater.from(context);
		this._items = new ArrayList<TvShowVodUnit>();
		setView();
	}
	
	private void setView(){
    	View kView = _inflater.inflate(R.layout.view_now_and_hot_tv_show_vod, null);

    	_adapter = new TvShowVodAdapter(_context);
    	_listView = (ListView)kView.findViewById(R.id.list_content);
    	
    	// Pads skip pull-to-refresh entirely, leaving _pullView null.
    	if(!BasePie.isPad){
			_pullView = (PullToRefreshView)kView.findViewById(R.id.pull_to_refresh);
			_pullView.setListener(new PullToRefreshView.Listener(){

				@Override
				public void onChangeMode(PullToRefreshView.MODE mode) {
					switch (mode) {
						case NORMAL:
							_listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
							break;
							
						case PULL:
						case READY_TO_REFRESH:
							// Transcript mode is turned off only when the list is already scrolled
							// to the top, as the scroll listener reports.
							if(_pullView.isTop()){
								_listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
							}
							break;
							
						// Clears the rows at once; new rows arrive through
						// on_received_tv_show_vod, which also calls completeRefresh.
						case REFRESH:
							if(_pullView.isTop()){
								_adapter.clear();
								NowAndHotActivity.loadTvVod();
							}
							break;
							
					}
				}
				
			});
    	}
		
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(onItemClickListenerOfTvList);
		_listView.setOnTouchListener(this);
		
		_listView.setOnScrollListener(new AbsListView.OnScrollListener(){
			public void onScrollStateChanged(AbsListView view, int scrollState) { }
								
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount, int totalItemCount){
				// Null when the list has no children; in that case the top flag keeps its last
				// value.
				View firstView = view.getChildAt(0);
				
				if(firstView != null && _pullView != null){
					// The list counts as at the top only if row 0 is first and its top edge sits
					// at 0. For example, firstVisibleItem 0 with getTop() of -12 gives false.
					if(firstVisibleItem == 0 && firstView.getTop() == 0){
						_pullView.setTop(true);
					}else{
						_pullView.setTop(false);
					}
				}				
			}
		});
		
    	addView(kView);
	}
	
	private AdapterView.OnItemClickListener onItemClickListenerOfTvList = new  AdapterView.OnItemClickListener() {
		 @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
           	// position indexes _items, not the adapter, so both must hold the same order.
           	TvShowVodUnit kUnit = _items.get(position);
           	
           	if(BasePie.isPad){
           		if(_listener != null){
           			_listener.showDescription(kUnit.item_id, kUnit.type);
           		}
           		
   			}else{
   				// On phones, "SPLIT" entries open nothing; on pads they are still passed to the
   				// listener.
   				if(!kUnit.type.equals("SPLIT")){
					Intent kDescriptionIntent = new Intent(_context, NowAndHotDescriptionActivity.class);
					kDescriptionIntent.putExtra("tv_program_id", kUnit.item_id);
					kDescriptionIntent.putExtra("content_type", kUnit.type);
					_context.startActivity(kDescriptionIntent);
   				}
   			} 
        }
	 };
	
	/**
	 * Replaces the list rather than appending, so each load shows only the newest parse.
	 */
	public void on_received_tv_show_vod(String xml){
		_items.clear();

		_items.addAll(NowAndHotXmlParser.parserTvShowVodItemsXML(xml));
		_adapter.putItems(_items);
		
		if(_pullView != null){
			_pullView.completeRefresh();
		}
		
		stopProgressBar();
	}
	
	private void stopProgressBar(){	
		PopupUtil.closeProgressDialog();
	}

	/**
	 * Passes each touch to the pull view so it can follow the drag. Returning false lets the
	 * ListView still scroll and handle clicks.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if(_pullView != null){
			_pullView.touchDelegate(v, event);
		}
		
		return false;
	}
}
