/*
 * Inflates the For You screen, lists its parsed items through ForYouAdapter, and opens an item's
 * details when it is tapped. On phones (BasePie.isPad false) a PullToRefreshView wraps the list.
 * The scroll listener tells it whether the list is at its top, touches are forwarded to it, and a
 * REFRESH at the top empties the adapter and calls NowAndHotActivity.loadForYou. Responses arrive
 * in on_received_for_you, which replaces or appends to _items depending on
 * BasePie.NOW_N_HOT_TARGET_URL_MENU, then ends the refresh and closes the progress dialog after a
 * delay. The click handler indexes _items with the clicked list position.
 */
package com.lge.tv.remoteapps.NowAndHot.Views;

import Util.PopupUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.NowAndHot.Controller.ForYou.ForYouAdapter;
import com.lge.tv.remoteapps.NowAndHot.Controller.ForYou.ForYouUnit;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotPadListener;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotXmlParser;
import com.lge.tv.remoteapps.NowAndHot.NowAndHotActivity;
import com.lge.tv.remoteapps.NowAndHot.NowAndHotDescriptionActivity;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;

public class ForYouView extends LinearLayout implements View.OnTouchListener
{
	/***********************************************************************************************
	 * Member Variables
	 ************************************************************************************************/
	private LayoutInflater	_inflater;
	
	private Context 			_context;
	private ForYouAdapter 		_adapter;

	private ListView 			_listView;
	/**
	 * Stays null on pads; every later use either checks for null or runs only in the phone branch
	 * of setView.
	 */
	private PullToRefreshView 	_pullView;
	
	private ArrayList<ForYouUnit> _items;
	
	
	private NowAndHotPadListener _listener;
	
	/**
	 * Holds the item count of the last MEBI400 response, handed to ForYouAdapter.putItems together
	 * with the combined list once a MEBI500 response arrives.
	 */
	private int startPinupPosition;
	/***********************************************************************************************
	 * Initialization
	 ************************************************************************************************/
	public ForYouView(Context context) {
		super(context);
		init(context);
	}
	
	public ForYouView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context) 
	{
		_context 	= context;
		_inflater 	= LayoutInflater.from(context);
		
		_items 		= new ArrayList<ForYouUnit>();		
		setView();
	}
	
	private void setView()
	{
		View kView = _inflater.inflate(R.layout.view_now_and_hot_for_you, null);
			
		_adapter = new ForYouAdapter(_context);

		_listView = (ListView)kView.findViewById(R.id.list_content);
		// Pull-to-refresh is wired only on phones, because pad layouts leave _pullView unset.
		if (!BasePie.isPad)
		{
			_pullView = (PullToRefreshView)kView.findViewById(R.id.pull_to_refresh);
			_pullView.setListener(new PullToRefreshView.Listener()
			{
				@Override
				public void onChangeMode(PullToRefreshView.MODE mode)
				{
					switch(mode)
					{
						case NORMAL:
							// Back in NORMAL mode, the transcript mode is disabled again so new
							// data does not auto-scroll the list.
							_listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
						break;
						
						case PULL:
						case READY_TO_REFRESH:
							if (_pullView.isTop())
							{
								// 리스트가 스크롤되는 것을 방어하기 위해 MODE를 변경함
								_listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
							}
						break;
						
						case REFRESH:
							// A refresh reloads only when the list sits at its very top. The
							// adapter is emptied before the new request, and on_received_for_you
							// refills it.
							if (_pullView.isTop())
							{
								_adapter.clear();
								NowAndHotActivity.loadForYou();
							}
						break;
					}
				}
			});
		}
		
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(onItemClickListenerOfTvList);
		_listView.setOnTouchListener(this);
		_listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// getChildAt(0) is the first visible row. The list counts as at its top only when
				// item 0 is first and its top edge is at 0, e.g. row 0 scrolled up by 5 px has top
				// -5, so isTop turns false and a pull will not refresh.
				View firstView = view.getChildAt(0);
				if (firstView != null && _pullView != null)
				{
					if (firstVisibleItem  == 0 && firstView.getTop()  == 0)
						_pullView.setTop(true);
					else
						_pullView.setTop(false);
				}
			}
		});
		
		addView(kView);
	}
	
	public void setNowAndHotPadListener(NowAndHotPadListener listener)
	{
		_listener = listener;
	}
	
	/***********************************************************************************************
	 * Event Methods
	 ************************************************************************************************/
	public void  on_received_for_you(String result)
	{
		/********************************************************************************
		 * 500로 왔으면 아랫부분에 그냥 Append만 해주면 된다.
		 ********************************************************************************/
		if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "MEBI400")
		{
			// For MEBI400 the list is replaced and its size is recorded. The adapter is not handed
			// the items on this path.
			_items.clear();
			_items.addAll(NowAndHotXmlParser.parserForYouItemsXML(result));		
			startPinupPosition = _items.size();
		}
		else if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "MEBI500")
		{
			// For MEBI500 the parsed items are appended after the MEBI400 items, and the whole
			// list goes to the adapter. E.g. 4 items from MEBI400 and then 6 from MEBI500 give 10
			// items with startPinupPosition 4.
			_items.addAll(NowAndHotXmlParser.parserForYouItemsXML(result));
			_adapter.putItems(_items, startPinupPosition);		
		}
		
		// Ends the pull animation on phones; pads have no pull view.
		if (_pullView != null)
			_pullView.completeRefresh();

		stopProgressBar();
	}

	private void stopProgressBar()
	{

		Runnable kRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				PopupUtil.closeProgressDialog();
			}
		};
		
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, such as the UI thread. The dialog closes 1000 ms after the data is shown.
		Handler kHandler = new Handler();
		kHandler.postDelayed(kRunnable, 1000);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Every list touch is forwarded so the pull view can track a drag. Returning false leaves
		// scrolling and item clicks to the ListView.
		if (_pullView != null)
			_pullView.touchDelegate(v, event);

		return false;
	}
	
	/***********************************************************************************************
	 * Callback
	 ************************************************************************************************/
	private AdapterView.OnItemClickListener onItemClickListenerOfTvList = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int nPosition, long id)
		{
			// The position indexes _items directly, so _items must be in the same order as the
			// rows shown.
			ForYouUnit kUnit = _items.get(nPosition);
			// On pads the details are shown through the listener, including SPLIT items, and
			// nothing happens if no listener is set.
			if (BasePie.isPad)
			{
				if (_listener != null)
					_listener.showDescription(kUnit.item_id, kUnit.type);
			}
			else
			{
				// On phones, SPLIT rows open nothing.
				if (kUnit.type.equals("SPLIT")) return;
				
				Intent intent = new Intent(_context, NowAndHotDescriptionActivity.class);
				// The item id and type travel as Intent extras to the description screen.
				intent.putExtra("tv_program_id", kUnit.item_id);
				intent.putExtra("content_type", kUnit.type);

				_context.startActivity(intent);
			}
		}
	};
}
