/*
 * Shows a demo channel list with a "my channels" tab and an "all channels" tab, both drawn by a
 * ChannelListAdapter. On its first call, showChList seeds 16 demo items into a static all-channels
 * list. Then setFavCh rebuilds the static favorites list from each item's isFavorite flag, and
 * showWhichList fills the adapter for the current tab. populateChannelListAdater adds matching
 * items to the adapter, and on the first load it switches to the all-channels tab if the favorites
 * tab would be empty. Both lists are static, so every instance shares them, and showChList has to
 * run before a tab button is clicked.
 */
package com.lge.tv.remoteapps.Views;

import Util.PopupUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Demos.DemoActivity;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;

@SuppressLint("Recycle")
public class ChannelListDemoView extends LinearLayout
{
	private ChannelListAdapter _adapter;
	private ListView _channelList;
	
	/**
	 * Indexed by BTN_MY_CH and BTN_ALL_CH; setBtnPress walks it to mark exactly one of the two
	 * buttons as selected.
	 */
	private int[] BtnArray = new int[] { R.id.btn_my_ch, R.id.btn_all_ch };
	private final int BTN_MY_CH = 0;
	private final int BTN_ALL_CH = 1;
	
	private Button _btnMyCh;
	private Button _btnAllCh;
	
	/**
	 * Null until showChList first runs; being static, the lists outlive this view and are shared
	 * by all instances.
	 */
	private static ArrayList<ChannelItem> allChannelItemLst;
	private static ArrayList<ChannelItem> favChannelItemLst; 
	
	// MY CH 리스트가 보여지는 상태 || ALL CH 리스트가 보여지는 상태
	private boolean isMyCHTab = true;
	/**
	 * True only during a load started by showChList; populateChannelListAdater clears it, so the
	 * automatic switch to the all-channels tab can happen once per load.
	 */
	private boolean _isInit = true; 
	
	public ChannelListDemoView(Context context)
	{
		super(context);
		initLayout(context);
	}

	public ChannelListDemoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initLayout(context);
	}

	private void initLayout(Context context)
	{
		 // Inflated with attachToRoot false and then added explicitly, so the layout's root
		 // becomes this view's single child.
		 View v = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
	        		.inflate(R.layout.view_channel_list, this, false);
		 addView(v);
		
		_channelList = (ListView) findViewById(R.id.listview_channel);
		_adapter = new ChannelListAdapter(getContext());
		_channelList.setAdapter(_adapter);
		_channelList.setOnItemClickListener(onChannelClickListener);
		
		_btnMyCh = (Button) findViewById(BtnArray[BTN_MY_CH]);
		_btnAllCh = (Button) findViewById(BtnArray[BTN_ALL_CH]);
		_btnMyCh.setOnClickListener(onButtonClickListener);
		_btnAllCh.setOnClickListener(onButtonClickListener);
		 
		setBtnPress(BTN_MY_CH);
	}

	/**
	 * Returning true consumes any touch that the children leave unhandled, so it never reaches
	 * views behind this one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return true;
	}
	
	private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Log.w("lg", "클릭");
			onButtonClick(view);
		}
	};
	
	private void onButtonClick(final View view)
	{
		// Syncs favorites before switching tabs, so favorite flags changed since the last display
		// show up in the "my channels" tab.
		setFavCh();
		switch(view.getId())
		{
			case R.id.btn_my_ch: 
				setBtnPress(BTN_MY_CH);
				showMyChList();
				isMyCHTab = true;
				break;
			case R.id.btn_all_ch:
				setBtnPress(BTN_ALL_CH);
				showAllChList();
				isMyCHTab = false;
				break;
		}
	}
	
	// 내 채널, 모든 채널 버튼이 눌려졌는지 여부
	private void setBtnPress(final int btnIndex)
	{
		// The selection is posted to a Handler, so it is applied on a later pass of the message
		// loop rather than inside the caller.
		final Button selectBtn = (Button) findViewById(BtnArray[btnIndex]);
		
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				for(final int btnId : BtnArray)
				{
					Button btn = (Button)findViewById(btnId);
					if(selectBtn.getId() == btn.getId())
						btn.setSelected(true);
					else
						btn.setSelected(false);
				}
				
			}
		};
		
		handler.post(runnable);
	}
	
	private static void initialzeAllChannelItemLst()
	{
		allChannelItemLst = new ArrayList<ChannelItem>();
	}
	
	// 채널 리스트 보여주기
	public void showChList()
	{
		_isInit = true;
		_adapter.clear();
		
		// 리스트에 담긴거 없을경우 들어옴.
		if(allChannelItemLst == null)
		{
			initialzeAllChannelItemLst();
			favChannelItemLst = new ArrayList<ChannelItem>();
			
			// Inclusive bound gives 16 items: i=0 yields id 0 with channel number "1", and i=15
			// yields id 15 with number "16".
			for(int i=0; i<=15; i++)
			{
				ChannelItem chitem = new ChannelItem
						(
								i, "terrestrial", String.valueOf(i+1), 
								"0", "1", "0", null, String.valueOf(i+1), 
								"0", false, null, null, null, null, null
						);
				allChannelItemLst.add(chitem);
				_adapter.addItem(chitem);
			}
		}
		
		showWhichList();
		_adapter.notifyDataSetChanged();
	}
	
	/**
	 * Reads indices 0 to 15, so allChannelItemLst must already hold at least 16 items. Flagged
	 * items missing from favorites are added, and unflagged ones present are removed, so repeated
	 * calls change nothing further.
	 */
	public void setFavCh()
	{
		for(int i=0; i<=15; i++)
		{
			if(allChannelItemLst.get(i).isFavorite)
			{
				ChannelItem chitem = allChannelItemLst.get(i);
				if(!favChannelItemLst.contains(chitem))
				{
					chitem.isFavorite = true;
					favChannelItemLst.add(chitem);
				}
			}
			else
			{
				ChannelItem chitem = allChannelItemLst.get(i);
				
				if(favChannelItemLst.contains(chitem))
				{
					chitem.isFavorite = false;
					favChannelItemLst.remove(chitem);
				}
			}
		}
	}
	
	// 어떤 리스트가 보여져야되는지 결정
	private void showWhichList()
	{
		setFavCh();
		if(isMyCHTab)
			showMyChList();
		else
			showAllChList();
	}
	
	// 내 채널 리스트 보여주기
	private void showMyChList()
	{
		Log.w("lg", "내 채널 목록 보여주기");
		_adapter.clear();
		// The favorites list is null only before showChList has run; in that case the current
		// activity is asked to start a channel search instead.
		if(favChannelItemLst == null){
			BasePie.curActivity.startSearchChannelList();
		}
		else{
			populateChannelListAdater(_adapter, favChannelItemLst);
		}
	}
	
	// 모든 채널 리스트 보여주기
	private void showAllChList()
	{
		Log.w("lg", "전체 채널 목록 보여주기");
		_adapter.clear();
		
		if(allChannelItemLst == null || favChannelItemLst == null){
			for(int i=0; i<=15; i++)
			{
				ChannelItem chitem = new ChannelItem
						(
								i, "terrestrial", String.valueOf(i+1), 
								"0", "1", "0", null, String.valueOf(i+1), 
								"0", false, null, null, null, null, null
						);
				allChannelItemLst.add(chitem);
			}
		}
		else{
			// Each item's isFavorite flag is recomputed with equalCheck against every favorite, so
			// the flags match the favorites list before display.
			for(ChannelItem kChannelItem : allChannelItemLst) {
				kChannelItem.isFavorite = false;
				
				for(ChannelItem kFavChannelItem : favChannelItemLst) {
					if(kChannelItem.equalCheck(kFavChannelItem))
						kChannelItem.isFavorite = true;
				}
			}
			populateChannelListAdater(_adapter, allChannelItemLst);
			return;
		}
	}
	
	private void populateChannelListAdater(ChannelListAdapter adapter, ArrayList<ChannelItem> channelItemLst)
	{
		PopupUtil.closeProgressDialog();
		
		if(allChannelItemLst == null || channelItemLst == null) {
			for(int i=0; i<=15; i++)
			{
				ChannelItem chitem = new ChannelItem
						(
								i, "terrestrial", String.valueOf(i+1), 
								"0", "1", "0", null, String.valueOf(i+1), 
								"0", false, null, null, null, null, null
						);
				allChannelItemLst.add(chitem);
			}
		}
		else {
			// Output order follows allChannelItemLst, not the given list; for example, favorites
			// stored as channel 3 then 1 are listed as 1, 3.
			for(ChannelItem allItem : allChannelItemLst) {
				for(ChannelItem kItem : channelItemLst) {
					if(allItem.equalCheck(kItem)) {
						adapter.addItem(kItem);
					}
				}
			}
		}
		
		_adapter.notifyDataSetChanged();

		// When the first load leaves the favorites tab empty, this falls back to the all-channels
		// tab. _isInit is cleared before the nested showAllChList call, which stops the fallback
		// from repeating.
		if(adapter.getCount() == 0 && channelItemLst.equals(favChannelItemLst) && _isInit)
		{
			if(isMyCHTab)
				setBtnPress(BTN_ALL_CH);
			_isInit = false;
			isMyCHTab = false;
			showAllChList();
		}
		
		_isInit = false;
	}
	
	public interface onChannelClickListener
	{
		public void onClicked();
	}
	
	/**
	 * The clicked position is not used; the click is forwarded only when the current activity is a
	 * DemoActivity.
	 */
	private AdapterView.OnItemClickListener onChannelClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
            if (BasePie.curActivity instanceof DemoActivity)
            {
            	DemoActivity activity = (DemoActivity)BasePie.curActivity;
        		activity.chListItemClick();
            }
		}
	};
	
	/**
	 * A synthetic down event followed by an up event at (0,0) is sent to the list; the down event
	 * halts any fling that is in progress.
	 */
	public void setStopScroll()
	{
		long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();

        MotionEvent down_event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, 0, 0, 0);
        MotionEvent up_event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, 0, 0, 0);
        
        _channelList.dispatchTouchEvent(down_event);
        _channelList.dispatchTouchEvent(up_event);
	}
}
