/*
 * Shows a paged, selectable list of TV recordings and asks the TV to play the selected ones. A
 * reload first checks that the shared slot is held, then sends a create-DB command tagged with a
 * fresh command key. When the DB-ready event echoes that key, pages are fetched with the same key,
 * parsed from XML into RecordListData rows and appended to the adapter. A trailing "more" row
 * triggers the next page when scrolling stops on it. Row selection state (checked count, lowest
 * checked position, select-all flag) lives in fields shared between this view, its adapter and the
 * hosting MiniHomePadActivity.
 */
package com.lge.tv.remoteapps.MiniHomes;

import Util.PopupUtil;
import Util.UiUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.tv.remoteapps.Base.App;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

@SuppressLint("HandlerLeak") public class SmartShareRecordView implements AbsListView.OnScrollListener
{
	/**
	 * Sort orders held in m_nCurOrderType; GetSmartShareRecordsListData sends ORDER_TIME as "time"
	 * and any other value as "name".
	 */
	public static final int ORDER_TIME = 0;
	public static final int ORDER_NAME = 1;

	private int m_nCurOrderType = ORDER_TIME;
	
	private Context m_Parent;
	private ListView m_ListView;
	public RecordListAdapter m_Adapter;
	private ArrayList<RecordListData> m_ListData;
	private Resources m_Resources;
	private boolean m_bSelectAll;
	private int m_nRequest_Count;
	/**
	 * Starts as the bare class name and is replaced by each create-DB request. DB-ready events,
	 * page queries and play commands all use the current value.
	 */
	private String m_nCmdKey = getClass().getSimpleName().toString();
	private int m_nCmdCnt = 0;
	/**
	 * Set when a load is asked for without the slot; a later GAINED notice sees it and replays the
	 * load.
	 */
	private Boolean m_bNeedGain = false;
	private int m_nNoGainCount = 0;			// 몇 번 시도해도 뭔가 실패하였을 경우 카운팅.
	/**
	 * Guards paging: GetNextSmartShareRecordsListData sends nothing while it is true, and each
	 * reply or failure path clears it.
	 */
	private Boolean m_bRequestWorking = false;
	/**
	 * 1-based list positions sent with the last play or resume command;
	 * firstSelectItemPlayPositionUpdateForce turns them back into 0-based indices.
	 */
	private int[] indexArr = null;
	/**
	 * Lowest adapter position of a checked row, or -1 when none is known; kept up to date by the
	 * adapter's onClick, selectAllItem and removeAllSmartShareRecordsListData.
	 */
	public int nStartIndex = -1;
	/**
	 * Replaced in set() by the locale's language code; only a case-insensitive match with "KO"
	 * switches dates to the Korean 12-hour format.
	 */
	private String m_strLanguage = "EN";
	
	/**
	 * Must be called after set(), since m_ListView is only assigned there. The touch listener
	 * reads _gestureDetector on every event, so a later call swaps the detector without rebinding.
	 */
	public void setGestureDetector( GestureDetector $detector ) {
		_gestureDetector = $detector;
		m_ListView.setOnTouchListener(_gestureListener);
	}
	
	protected GestureDetector _gestureDetector = null;
	
	protected View.OnTouchListener _gestureListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// With no detector this returns false, so the touch is left unconsumed and the list
			// handles it normally.
			return _gestureDetector != null ? _gestureDetector.onTouchEvent(event) : false;
		}};

	// This Handler is for Image Loader
    private Handler mCallbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // For code 20205 the image loader passes a thumbnail URL in obj. Every row whose URL
            // matches it, ignoring case, has its URL cleared, so the next getView paints
            // bg_rec_thumb_default instead of calling the loader again for that row.
            case 20205:
            	String thumb_Url = (String)msg.obj;
            	int cnt = m_ListData.size();
            	for( int i=0; i<cnt; i++ )
            	{
            		if( m_ListData.get(i) != null && m_ListData.get(i).getThumbnail_Url() != null )
            		{
            			if( m_ListData.get(i).getThumbnail_Url().equalsIgnoreCase( thumb_Url ) )
            			{
            				m_ListData.get(i).setThumbnail_Url(null);
            			}
            		}
            	}
            	
            	m_Adapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    };
    
	/**
	 * Reply parsed in place of TV data when BasePie.isDemoMode is set. It holds ten data rows, so
	 * with the default page size of 10 every demo page appends a "more" row, and scrolling onto it
	 * appends the same ten again.
	 */
	String m_demo_xml_result = "<?xml version=\"1.0\"?><envelope><ROAPError>200</ROAPError><ROAPErrorDetail>message</ROAPErrorDetail><dataList name=\"smart_share_records\"><data><fileName>file name 1</fileName><thumbnailUrl>http://demo-images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/bg230101-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><channelInfo>channel Info of the recording.</channelInfo><duration>length</duration><isNew>true</isNew></data><data><fileName>file name 2</fileName><thumbnailUrl>http://demo-images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><channelInfo>channel Info of the recording.</channelInfo><duration>length</duration><isNew>false</isNew></data><data><fileName>file name 3</fileName><thumbnailUrl>http://demo-images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-2-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><channelInfo>channel Info of the recording.</channelInfo><duration>length</duration><isNew>true</isNew></data><data><fileName>file name 4</fileName><thumbnailUrl>http://demo-images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><channelInfo>channel Info of the recording.</channelInfo><duration>length</duration><isNew>true</isNew></data><data><fileName>file name 5</fileName><thumbnailUrl>http://demo-images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/bg230101-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><channelInfo>channel Info of the recording.</channelInfo><duration>length</duration><isNew>true</isNew></data><data><fileName>file name 6</fileName><thumbnailUrl>http://demo-images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><channelInfo>channel Info of the recording.</channelInfo><duration>length</duration><isNew>true</isNew></data><data><fileName>file name 7</fileName><thumbnailUrl>http://demo-images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-2-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><channelInfo>channel Info of the recording.</channelInfo><duration>length</duration><isNew>true</isNew></data><data><fileName>file name 8</fileName><thumbnailUrl>http://demo-images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><channelInfo>channel Info of the recording.</channelInfo><duration>length</duration><isNew>true</isNew></data><data><fileName>file name 9</fileName><thumbnailUrl>http://demo-images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/bg230101-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><channelInfo>channel Info of the recording.</channelInfo><duration>length</duration><isNew>true</isNew></data><data><fileName>file name 10</fileName><thumbnailUrl>http://demo-images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><channelInfo>channel Info of the recording.</channelInfo><duration>length</duration><isNew>true</isNew></data></dataList></envelope>";
	
	/**
	 * Must run before any other method. The adapter wraps m_ListData itself, so adapter add,
	 * remove and clear change that same list, and code that indexes m_ListData stays in step with
	 * adapter positions. A request count of 0 or less falls back to 10.
	 */
	void set( Context context, ListView list, Resources res, int reqitem_cnt )
	{
		m_Parent = context;
		m_ListView = list;
		m_Resources = res;
		m_nRequest_Count = reqitem_cnt > 0 ? reqitem_cnt : 10;
		m_ListData = new ArrayList<RecordListData>();
		m_Adapter = new RecordListAdapter( m_Parent, R.layout.list_item_smartshare_recordlist_pad, m_ListData );
		m_ListView.setBackgroundColor(m_Resources.getColor(R.color.color_f3f1ed));
		m_ListView.setAdapter(m_Adapter);
		m_ListView.setOnScrollListener(this);
		
		Locale systemLocale = m_Resources.getConfiguration().locale;
		m_strLanguage = systemLocale.getLanguage();
	}
	
	void show()
	{
		
	}
	
	void hide()
	{
		
	}
	
	/**
	 * Unlike UpdateView, this re-registers the image callback and clears the in-flight flag
	 * without reloading the list.
	 */
	void resume()
	{
		// Title의 현재 서브해상도 정보를 표시한다.
		((MiniHomePadActivity)m_Parent).setSubTitle();
		
		m_bRequestWorking = false;
		
		App.m_imageLoader.setCallback(mCallbackHandler);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}
	/**
	 * Acts only when scrolling changes state. If the last visible row is the type-1 "more" row,
	 * the next page is asked for; otherwise nothing happens.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		int position = view.getLastVisiblePosition();
        if( position >= 0 )
        {
        	if( m_Adapter.getCount() > position )
        	{
        		RecordListData temp = m_Adapter.getItem(position);
                
                if( temp != null )
                {
                	int type = temp.getType();
                	
                	// 맨 마지막 Item이고 진행표시이면...
                	if( 1 == type )
                	{
                		GetNextSmartShareRecordsListData(m_nRequest_Count);
                        
                	}
             	}
        	}
        }
	}
	
	/**
	 * Builds a 1-based start index from the rows already shown. For example, 10 items plus the
	 * "more" row give a count of 11, so start becomes 12 and then 11, the first item not yet
	 * loaded.
	 */
	protected void querySmartShareContentsListData(String $tableType, int count, String $callback_method)
	{
		int start = m_Adapter.getCount()+1;
		
		// start가 1보다 크고 마지막 item이 진행표시 item이면 start를 1 적게 줘라.
		if( start > 1 )
		{
			if( 1 == m_Adapter.getItem(start-2).getType() )
				start--;
		}
		
		TVDataGetter kGetter = new TVDataGetter(SmartShareRecordView.this, $callback_method);
		
		// The key list ends in a null entry and value is sized from it, so both arrays have four
		// slots with the last left null.
		String[] key = { 
				"tableType",
				"start",
				"count",
				null };
		
		String[] value = new String[key.length];
		int i = 0;
		value[i++] = $tableType;
		value[i++] = String.valueOf(start);
		value[i++] = String.valueOf(count);
		
		kGetter.requestData("smartShareItems", key, value);

	}
	
	/**
	 * Same start-index rule as querySmartShareContentsListData, but the page is addressed by the
	 * command key of the DB built in GetSmartShareRecordsListData rather than by table type.
	 */
	protected void querySmartShareContentsListDataByCommandKey(String $commandKey, int count, String $callback_method)
	{
		int start = m_Adapter.getCount()+1;
		
		// start가 1보다 크고 마지막 item이 진행표시 item이면 start를 1 적게 줘라.
		if( start > 1 )
		{
			if( 1 == m_Adapter.getItem(start-2).getType() )
				start--;
		}
		
		TVDataGetter kGetter = new TVDataGetter(SmartShareRecordView.this, $callback_method);
		
		String[] key = { 
				"commandKey",
				"start",
				"count",
				null };
		
		String[] value = new String[key.length];
		int i = 0;
		value[i++] = $commandKey;
		value[i++] = String.valueOf(start);
		value[i++] = String.valueOf(count);
		
		kGetter.requestData("smartShareItems", key, value);

	}
	
	/**
	 * Entry point for every full reload. Without the slot it only records m_bNeedGain. With the
	 * slot it shows a 30-second progress dialog, clears the list and, outside demo mode, asks the
	 * TV to build a sorted DB. The rows themselves arrive later through
	 * handleEvent_SmartShareDBIsReady.
	 */
	protected void GetSmartShareRecordsListData(Boolean bOutDateDB)
	{
		if( !((MiniHomePadActivity)m_Parent).isGainedSmartShareSlotState() )
		{
			m_bNeedGain = true;
		}
		else
		{
			m_bNeedGain = false;
			
			if( m_bRequestWorking )
			{
			}
			try{
				if(bOutDateDB)
				{
					// The dialog calls back by method name on timeout, so the string
					// "progressDialogTimeout" must keep matching the public method of that name.
					PopupUtil.showProgressDialog(m_Parent, m_Resources.getText(R.string.smartshare_db_outdate_message), 30.0f, this, "progressDialogTimeout", R.drawable.ic_loading_progress);
				}
				else
				{
					PopupUtil.showProgressDialog(m_Parent, m_Resources.getText(R.string.loading), 30.0f, this, "progressDialogTimeout", R.drawable.ic_loading_progress);
				}				
			}
			catch(OutOfMemoryError e)
			{
				Log.e("OutOfMemory", "GetSmartShareRecordListData() Drawable Resource Out of Memory!!!!!!!!!! e = " + e);
				// An OutOfMemoryError while loading the spinner drawable is logged and does not
				// stop the reload below.
				System.gc();
			}
			
			m_bRequestWorking = true;
			// Emptying the list here makes the first reply's row count plus the "more" row equal
			// the adapter count, which is what scrolls the list back to the top.
			removeAllSmartShareRecordsListData();
			
			if( !BasePie.isDemoMode )
			{
				String $sortType = "";
				if( m_nCurOrderType == ORDER_TIME )
				{
					$sortType = "time";
				}
				else
				{
					$sortType = "name";
				}
				
				// The key is the class name, a random number 0-999 padded to four digits, and a
				// counter padded to three digits. The counter runs 0 to 100 and then wraps to 0.
				// Only the newest key is accepted by handleEvent_SmartShareDBIsReady.
				int key = ((int)(Math.random()*1000));
				m_nCmdKey = String.format("%s_%04d_%03d", this.getClass().getSimpleName().toString(), key, m_nCmdCnt);
				m_nCmdCnt++;
				if( m_nCmdCnt > 100 )
					m_nCmdCnt = 0;
				
				new TVController().cmdSmartShareCreateDB("rectv_all", $sortType, 0, m_nCmdKey);
			}
			else
			{
				on_received_SmartShareRecordsListData(m_demo_xml_result);
			}
		}
	}
	
	/**
	 * The count argument only appears in the log; the query always asks for m_nRequest_Count rows
	 * starting after the rows already shown.
	 */
	protected void GetNextSmartShareRecordsListData(int count)
	{
		// SmartShare의 Slot을 잡고 있을 때만 의미 있다.
		if( ((MiniHomePadActivity)m_Parent).isGainedSmartShareSlotState() )
		{
			Log.d("RemoteApp", "[GetNextSmartShareVideosListData] :startIdx("+m_Adapter.getCount()+") :count("+count+")");
			
			if( !m_bRequestWorking )
			{
				m_bRequestWorking = true;
				if( !BasePie.isDemoMode )
				{
					querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartShareRecordsListData");
				}
				else
				{
					on_received_SmartShareRecordsListData(m_demo_xml_result);
				}
			}
		}
	}
	
	/**
	 * Handles the reply to the create-DB command. Only detail "ok" with a key equal to the latest
	 * m_nCmdKey (case-insensitive) goes on to query the first page; a stale key or any other
	 * detail closes the dialog and shows the failure toast.
	 */
	protected void handleEvent_SmartShareDBIsReady(String $detail, String $cmdkey, String $numOfItems)
	{
		if( $detail.equalsIgnoreCase("ok") && $cmdkey.equalsIgnoreCase(m_nCmdKey) )
		{
			if( $numOfItems != null && $numOfItems.length() > 0 )
			{
				int nCnt = 0;
				try
	 			{
					 // Integer.decode also takes hex ("0x..", "#..") and leading-zero octal forms.
					 // A value it cannot parse leaves nCnt at 0 and is handled like an empty DB. A
					 // null or empty count skips this check and queries anyway.
					 nCnt = Integer.decode( $numOfItems );
	 			}
				catch ( NumberFormatException e )
				{
				}
				if( nCnt <= 0 )
				{
					// 스마트쉐어 시스템에서 가져올 콘텐츠가 없으므로 로딩 취소해야 함.
					PopupUtil.closeProgressDialog();
					Toast.makeText(m_Parent, m_Resources.getText(R.string.smartshare_nocontents), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartShareRecordsListData");
		}
		else
		{
			PopupUtil.closeProgressDialog();
				
			m_bRequestWorking = false;
			
			PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
		}
	}
	
	/**
	 * Clears the list and rebuilds the DB as a normal reload does, only with the out-of-date
	 * message in the progress dialog.
	 */
	protected void handleEvent_SmartShareDBIsOutdated()
	{
		// 일단 리스트를 비워놓고 DB업데이트를 시작시켜야 한다.
		GetSmartShareRecordsListData(true);
	}
	
	/**
	 * GAINED clears the failure count and, if a load was waiting on the slot, starts it. RETURNED
	 * and FULL change nothing. Any other detail counts as a failure, and from the third failure on
	 * each further one shows the error toast, since only GAINED resets the count.
	 */
	protected void handleEvent_SmartShareSlotNotice_Callback(String $detail)
	{
		Log.d("RemoteApp", "handleEvent_SmartShareSlotNotice_Callback()"+$detail);
		// slot을 획득했으면 필요한 처리!
		if( $detail.equalsIgnoreCase("GAINED") ) 
		{
			m_nNoGainCount = 0;
			if( m_bNeedGain )
			{
				m_bNeedGain = false;
				GetSmartShareRecordsListData(false);
			}
		}
		// slot에서 반납되었으면...
		else if( $detail.equalsIgnoreCase("RETURNED") )
		{
			
		}
		// slot이 전부 사용되었으면...
		else if( $detail.equalsIgnoreCase("FULL") )
		{
			
		}
		else
		{
			// 몇 번 시도해도 뭔가 실패하였을 경우...
			m_nNoGainCount++;
			if( m_nNoGainCount >= 3 )
			{
				PopupUtil.closeProgressDialog();
				PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
			}
		}
	}
	
	/**
	 * Parses one page reply and appends its rows. A reply page always clears the select-all state,
	 * because the new rows arrive unchecked. The list becomes the old items, then the new ones,
	 * then a fresh "more" row only if this page was full. On success or failure the progress
	 * dialog is closed and m_bRequestWorking is cleared.
	 */
	public void on_received_SmartShareRecordsListData(String $result)
	{
		Log.d("lg", "[on_received_SmartShareRecordsListData] $result: "+$result);
		
		m_bSelectAll = false;
		((MiniHomePadActivity)m_Parent)._smartShare_selectAll_btn.setChecked(false);
				
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml($result);
		if(kTopPacket == null) {
			Log.e("lg", "kTopPacket is null! $result: "+$result);
			PopupUtil.closeProgressDialog();
			
			m_bRequestWorking = false;
			
			PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
		}
		else
		{
			// 진행표시 Item이 있으면 삭제해 준다.
			int count = m_Adapter.getCount(); 
	        
			// The old "more" row is dropped first, so new rows follow the last real item and at
			// most one "more" row ever sits at the end.
			if( count > 0 )
	        {
	        	if( 1 == m_Adapter.getItem(count-1).getType() )
	                m_Adapter.remove(m_Adapter.getItem(count-1));
	        }
			

			int nAddCnt = 0;
			
			String fileName = null;
			String thumbnailUrl = null;
			String playposition = null;
			String creationDate = null;
			String date = null;
			String channelInfo = null;
			String duration = null;
			
			if( kTopPacket.isSucceed() )
			{
				ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("dataList");
				
				// Replies come in two shapes: with no dataList node, data nodes are read straight
				// from the envelope; otherwise data nodes are read from each dataList in turn.
				// Both loops convert fields the same way.
				if(kDataPacketLst.size() <= 0)
				{
					ArrayList<LGNodePacket> kSubDataPacketLst = kTopPacket.getLGNodePacketList("data");
		    		for(LGNodePacket kSubDataPacket: kSubDataPacketLst) 
		    		{
		    			fileName = kSubDataPacket.getLGNodePacketWithName("fileName").getTextValue();
		    			thumbnailUrl = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl").getTextValue();
		    			// The prefix check is case-sensitive per variant: only all-lower or
		    			// all-upper "http:" / "https:" survive. Any other value becomes null, and
		    			// getView then shows the default thumbnail.
		    			if( thumbnailUrl != null )
		    			{
		    				// 파일 경로 접두사에서 http 혹은 https 텍스트가 반드시 존재해야 한다. 
		    				if( ( thumbnailUrl.indexOf("HTTPS:") != 0 )
		    								&&
		    					thumbnailUrl.indexOf("https:") != 0
		    								&&
		    					thumbnailUrl.indexOf("HTTP:") != 0
		    								&&
		    					thumbnailUrl.indexOf("http:") != 0	
		    					)
					    			thumbnailUrl = null;	
		    			}
		    			
		    			
		    			playposition = kSubDataPacket.getLGNodePacketWithName("playPosition").getTextValue();
		    			creationDate = kSubDataPacket.getLGNodePacketWithName("creationDate").getTextValue();
		    			duration = kSubDataPacket.getLGNodePacketWithName("duration").getTextValue();
		    			// Seconds become h:m:s. For example, 3725 gives 01:02:05 and 125 gives
		    			// 00:02:05. Empty, zero, negative or unparsable values give 00:00:00,
		    			// which getView shows as blank. Hours past 99 simply print more digits.
		    			if( duration != null )
		    			{
		    				if( duration.length() > 0 )
		    				{
		    					// $duration 포맷은 초단위이고 이를 시,분,초로 나누어지는 것으로 바꾼다.
		    	    			int nTime = 0;
		    					try
		    		 			{
		    						 nTime = Integer.decode( duration );
		    		 			}
		    					catch ( NumberFormatException e )
		    					{
		    					}
		    					if( nTime >= 3600 )
		    						duration = String.format( "%02d:%02d:%02d", nTime/3600, (nTime%3600)/60, (nTime%3600)%60 );
		    					else if( nTime > 0 )
		    						duration = String.format( "00:%02d:%02d", nTime/60, nTime%60 );
		    					else
		    						duration = "00:00:00";
		    				}
		    				else
		    					duration = "00:00:00";
		    			}
		    			else
		    			{
		    				duration = "00:00:00";
		    			}
		    			String isNew = kSubDataPacket.getLGNodePacketWithName("isNew").getTextValue();
		    			date = kSubDataPacket.getLGNodePacketWithName("date").getTextValue();
		    			
		    			// A non-empty "date" field wins; otherwise creationDate is used.
		    			if( date != null && date.length() > 0 )
		    			{
		    				
		    			}
		    			else
		    			{
		    				date = creationDate;
		    			}
		    			
		    			if( date != null && date.length() > 0 )
		    			{
		    				String tmpDate = date;
		    				// The date is split on '-' into numbers, and a token that is not an
		    				// integer becomes 0. With fewer than six tokens the raw string is
		    				// kept. With six or more, tokens 0-5 are read as year, month, day,
		    				// hour, minute, second.
		    				StringTokenizer st = new StringTokenizer(tmpDate,"-");
		    				int[] array = new int[st.countTokens()];
		    				int i = 0 ;
		    				while(st.hasMoreElements())
		    				{
		    					try
			    	    		{
		    						array[i] = Integer.parseInt(st.nextToken());
			    	    		}
		    					catch ( NumberFormatException e )
		    					{
		    						array[i] = 0;
		    					}
		    					i++ ;
		    				}
		    				
		    				if( array.length >= 6 )
		    				{
		    					// In the Korean form, hour 0 prints as 12 with the morning marker,
		    					// hours 1-11 print unchanged with it, 12 stays 12 with the
		    					// afternoon marker, and 13-23 drop by 12 (14 becomes 02). Other
		    					// languages get HH:MM:SS DD/MM/YYYY on the 24-hour clock.
		    					if( m_strLanguage.equalsIgnoreCase("KO") )
		    					{
		    						if (array[3] < 12 )
		    						{
		    							if (array[3] == 0 )
		    							{
		    								date = String.format("%d/%02d/%02d 오전 12:%02d:%02d", array[0], array[1], array[2], array[4], array[5]);
		    							}
		    							else
		    							{
		    								date = String.format("%d/%02d/%02d 오전 %02d:%02d:%02d", array[0], array[1], array[2], array[3], array[4], array[5]);
		    							}
		    						}
		    						else
		    						{
		    							if (array[3] > 12) array[3] = array[3]-12;
		    							date = String.format("%d/%02d/%02d 오후 %02d:%02d:%02d", array[0], array[1], array[2], array[3], array[4], array[5]);
		    						}
		    					}
		    					else
		    					{
		    						date = String.format("%02d:%02d:%02d %02d/%02d/%d", array[3], array[4], array[5], array[2], array[1], array[0]);
		    					}
		    				}
		    			}
		    			
		    			String srcIdx = kSubDataPacket.getLGNodePacketWithName("sourceIndex").getTextValue();
		    			kSubDataPacket.getLGNodePacketWithName("physicalNum").getTextValue();
		    			String majorNum = kSubDataPacket.getLGNodePacketWithName("majorNum").getTextValue(); 
		    			String minorNum = kSubDataPacket.getLGNodePacketWithName("minorNum").getTextValue();
		    			
		    			if( majorNum == null )
		    				majorNum = "";
		    			
		    			// Source index 0 or 2 labels the channel "TV", and 1 or 3 labels it "DTV";
		    			// any other or missing index leaves the label empty. A minor number other
		    			// than empty or "0" is appended, so source 1, major 7, minor 2 gives "DTV
		    			// 7-2".
		    			if( srcIdx == null )
		    				channelInfo = ""; 
		    			else if( srcIdx.equalsIgnoreCase("0") )
		    				channelInfo = String.format("TV %s", majorNum );
		    			else if( srcIdx.equalsIgnoreCase("1") )
		    				channelInfo = String.format("DTV %s", majorNum );
		    			else if( srcIdx.equalsIgnoreCase("2") )
		    				channelInfo = String.format("TV %s", majorNum );
		    			else if( srcIdx.equalsIgnoreCase("3") )
		    				channelInfo = String.format("DTV %s", majorNum );
		    			else
		    				channelInfo = "";
		    			
		    			if( minorNum != null )
			    			if( minorNum.length() > 0 && !minorNum.equalsIgnoreCase("0") )
			    			{
			    				String subChannel = String.format("-%s", minorNum);
			    				channelInfo += subChannel;
			    			}
		    			
		    			
		    		    // add item in array
		    			RecordListData temp;
		    			// isNew counts only when it equals "true" ignoring case; a missing field
		    			// gives false. New rows always start unchecked.
		    			if( isNew != null )
		    				temp = new RecordListData( fileName, thumbnailUrl, playposition, date, channelInfo, duration, isNew.equalsIgnoreCase("true"), true, false, RecordListData.TYPE_ITEM );
		    			else
		    				temp = new RecordListData( fileName, thumbnailUrl, playposition, date, channelInfo, duration, false, true, false, RecordListData.TYPE_ITEM );
		    			
		    			m_Adapter.add(temp);
		    			
		    			nAddCnt++;
		    		}
				}
				else
				{
		    		
					for(LGNodePacket kDataPacket: kDataPacketLst) 
					{
						ArrayList<LGNodePacket> kSubDataPacketLst = kDataPacket.getLGNodePacketList("data");
			    		for(LGNodePacket kSubDataPacket: kSubDataPacketLst) 
			    		{
			    			fileName = kSubDataPacket.getLGNodePacketWithName("fileName").getTextValue();
			    			thumbnailUrl = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl").getTextValue();
			    			if( thumbnailUrl != null )
			    			{
			    				// 파일 경로 접두사에서 http 혹은 https 텍스트가 반드시 존재해야 한다. 
			    				if( ( thumbnailUrl.indexOf("HTTPS:") != 0 )
			    								&&
			    					thumbnailUrl.indexOf("https:") != 0
			    								&&
			    					thumbnailUrl.indexOf("HTTP:") != 0
			    								&&
			    					thumbnailUrl.indexOf("http:") != 0	
			    					)
						    			thumbnailUrl = null;	
			    			}
			    			
			    			
			    			playposition = kSubDataPacket.getLGNodePacketWithName("playPosition").getTextValue();
			    			creationDate = kSubDataPacket.getLGNodePacketWithName("creationDate").getTextValue();
			    			// The creationDate checks here have empty branches, so creationDate is
			    			// used only as the fallback for date below.
			    			if( creationDate != null )
			    			{
			    				if( creationDate.length() > 0 )
			    				{
			    					
			    				}
			    				else
			    				{
			    					
			    				}
			    			}
			    			else
			    			{
			    			
			    			}
			    			duration = kSubDataPacket.getLGNodePacketWithName("duration").getTextValue();
			    			if( duration != null )
			    			{
			    				if( duration.length() > 0 )
			    				{
			    					// $duration 포맷은 초단위이고 이를 시,분,초로 나누어지는 것으로 바꾼다.
			    	    			int nTime = 0;
			    					try
			    		 			{
			    						 nTime = Integer.decode( duration );
			    		 			}
			    					catch ( NumberFormatException e )
			    					{
			    					}
			    					if( nTime >= 3600 )
			    						duration = String.format( "%02d:%02d:%02d", nTime/3600, (nTime%3600)/60, (nTime%3600)%60 );
			    					else if( nTime > 0 )
			    						duration = String.format( "00:%02d:%02d", nTime/60, nTime%60 );
			    					else
			    						duration = "00:00:00";
			    				}
			    				else
			    					duration = "00:00:00";
			    			}
			    			else
			    			{
			    				duration = "00:00:00";
			    			}
			    			String isNew = kSubDataPacket.getLGNodePacketWithName("isNew").getTextValue();
			    			date = kSubDataPacket.getLGNodePacketWithName("date").getTextValue();
			    			
			    			if( date != null && date.length() > 0 )
			    			{
			    				
			    			}
			    			else
			    			{
			    				date = creationDate;
			    			}
			    			
			    			if( date != null && date.length() > 0 )
			    			{
			    				String tmpDate = date;
			    				StringTokenizer st = new StringTokenizer(tmpDate,"-");
			    				int[] array = new int[st.countTokens()];
			    				int i = 0 ;
			    				while(st.hasMoreElements())
			    				{
			    					try
				    	    		{
			    						array[i] = Integer.parseInt(st.nextToken());
				    	    		}
			    					catch ( NumberFormatException e )
			    					{
			    						array[i] = 0;
			    					}
			    					i++ ;
			    				}
			    				
			    				if( array.length >= 6 )
			    				{
			    					if( m_strLanguage.equalsIgnoreCase("KO") )
			    					{
			    						if (array[3] < 12 )
			    						{
			    							if (array[3] == 0 )
			    							{
			    								date = String.format("%d/%02d/%02d 오전 12:%02d:%02d", array[0], array[1], array[2], array[4], array[5]);
			    							}
			    							else
			    							{
			    								date = String.format("%d/%02d/%02d 오전 %02d:%02d:%02d", array[0], array[1], array[2], array[3], array[4], array[5]);
			    							}
			    						}
			    						else
			    						{
			    							if (array[3] > 12) array[3] = array[3]-12;
			    							date = String.format("%d/%02d/%02d 오후 %02d:%02d:%02d", array[0], array[1], array[2], array[3], array[4], array[5]);
			    						}
			    					}
			    					else
			    					{
			    						date = String.format("%02d:%02d:%02d %02d/%02d/%d", array[3], array[4], array[5], array[2], array[1], array[0]);
			    					}
			    				}
			    			}
			    			
			    			String srcIdx = kSubDataPacket.getLGNodePacketWithName("sourceIndex").getTextValue();
			    			kSubDataPacket.getLGNodePacketWithName("physicalNum").getTextValue();
			    			String majorNum = kSubDataPacket.getLGNodePacketWithName("majorNum").getTextValue(); 
			    			String minorNum = kSubDataPacket.getLGNodePacketWithName("minorNum").getTextValue();
			    			
			    			if( majorNum == null )
			    				majorNum = "";
			    			
			    			if( srcIdx == null )
			    				channelInfo = ""; 
			    			else if( srcIdx.equalsIgnoreCase("0") )
			    				channelInfo = String.format("TV %s", majorNum );
			    			else if( srcIdx.equalsIgnoreCase("1") )
			    				channelInfo = String.format("DTV %s", majorNum );
			    			else if( srcIdx.equalsIgnoreCase("2") )
			    				channelInfo = String.format("TV %s", majorNum );
			    			else if( srcIdx.equalsIgnoreCase("3") )
			    				channelInfo = String.format("DTV %s", majorNum );
			    			else
			    				channelInfo = "";
			    			
			    			if( minorNum != null )
				    			if( minorNum.length() > 0 && !minorNum.equalsIgnoreCase("0") )
				    			{
				    				String subChannel = String.format("-%s", minorNum);
				    				channelInfo += subChannel;
				    			}
			    			
			    			
			    		    // add item in array
			    			RecordListData temp;
			    			if( isNew != null )
			    				temp = new RecordListData( fileName, thumbnailUrl, playposition, date, channelInfo, duration, isNew.equalsIgnoreCase("true"), true, false, RecordListData.TYPE_ITEM );
			    			else
			    				temp = new RecordListData( fileName, thumbnailUrl, playposition, date, channelInfo, duration, false, true, false, RecordListData.TYPE_ITEM );
			    			
			    			m_Adapter.add(temp);
			    			
			    			nAddCnt++;
			    		}
					}
				}
			
				// A full page suggests more rows may exist, so a type-1 row is appended. It copies
				// the last parsed item's fields, but getView only paints a spinner for that type.
				if( nAddCnt >= m_nRequest_Count )
				{
					// 현재 요청한 Item 개수 이상이라면 스크롤할 것이 더 많을 수 있으니 진행표시 Item을 붙인다.
					RecordListData temp = new RecordListData( fileName, thumbnailUrl, playposition, creationDate, channelInfo, duration, false, true, false, RecordListData.TYPE_MORE );
					m_Adapter.add(temp);
				}
				
				PopupUtil.closeProgressDialog();
				
				m_bRequestWorking = false;
				
				// Notify change
				m_Adapter.notifyDataSetChanged();
				
				// This is true only when the adapter holds exactly this batch plus the "more" row.
				// For example, with a page size of 10 the first full batch gives 11 = 10+1 and
				// jumps to the top, while a second batch gives 21 and keeps the scroll position.
				if( nAddCnt+1 == m_Adapter.getCount() ) 
				{
					// 마지막에서 이 조건에 해당하면..(단 진행표시 item포함!)
					// 1) 아예 처음 실행한 상태
					// 2) 정렬 기준이 바뀐경우
					m_ListView.setSelection(0);
				}
				
			}
			else
			{
				PopupUtil.closeProgressDialog();
				
				m_bRequestWorking = false;
				
				PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
				
			}
		}
	}
	
	// when change order type or ..
	public void removeAllSmartShareRecordsListData()
	{
		m_Adapter.clear();
		m_Adapter.checkedItemCnt = 0;
		nStartIndex = -1;
		
		m_Adapter.notifyDataSetChanged();
		((MiniHomePadActivity)m_Parent).UpdateTVActionBtnView();
	}
	
	/**
	 * Only TYPE_ITEM rows are marked, so the "more" row never counts as selected. m_ListData is
	 * indexed by adapter position because both share one list. With no real rows, the list is not
	 * redrawn and the select-all flag and button are left as they were.
	 */
	protected void selectAllItem(boolean bSelect)
	{
		int total = m_Adapter.getCount();
		int count = 0;
		
		for( int i=0; i<total; i++ )
		{
			RecordListData temp = m_ListData.get(i);
			if( temp != null )
			{
				if( temp.getType() == RecordListData.TYPE_ITEM )
				{
					temp.setChecked(bSelect);
					count++;
				}
			}
		}
		if( bSelect )
		{
			nStartIndex = 0;
			m_Adapter.checkedItemCnt = count;
		}
		else
		{
			nStartIndex = -1;
			m_Adapter.checkedItemCnt = 0;
		}
		
		if( count > 0 )
		{
			m_Adapter.notifyDataSetChanged();
			
			m_bSelectAll = bSelect;
			((MiniHomePadActivity)m_Parent)._smartShare_selectAll_btn.setChecked(bSelect);
		}
		
		((MiniHomePadActivity)m_Parent).UpdateTVActionBtnView();
	}
	
	
	/**
	 * Does what resume does, then shows the current sort order on the activity's radio buttons and
	 * reloads from the start.
	 */
	public void UpdateView()
	{
		// Title의 현재 서브해상도 정보를 표시한다.
		((MiniHomePadActivity)m_Parent).setSubTitle();
		
		m_bRequestWorking = false;
		
		App.m_imageLoader.setCallback(mCallbackHandler);
		
		// order 갱신
		if( m_nCurOrderType == ORDER_TIME )
			((MiniHomePadActivity)m_Parent)._smartShare_order_time_btn.setChecked(true);
		else
			((MiniHomePadActivity)m_Parent)._smartShare_order_name_btn.setChecked(true);
		
		// 영상들의 리스트를 요청한다.
		GetSmartShareRecordsListData(false);
		
	}
	
	/**
	 * Called by name by the progress dialog when its 30-second limit passes; it only shows the
	 * failure toast.
	 */
	public void progressDialogTimeout()
	{
		PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
	}
	
	public void refresh()
	{
		GetSmartShareRecordsListData(false);
	}
	
	public boolean isSelectAll()
	{
		return m_bSelectAll;
	}
	
	/**
	 * Any order change reloads the whole list from the start, since the TV builds a new sorted DB
	 * under a new command key.
	 */
	public void orderChange( int nOrderType )
	{
		m_nCurOrderType = nOrderType;
		GetSmartShareRecordsListData(false);
	}
	
	/**
	 * Recounts checked rows instead of trusting checkedItemCnt, then sends their 1-based positions
	 * in list order. For example, checked rows 0 and 3 send {1, 4} and set nStartIndex to 0. The
	 * last argument is false for a fresh play; resumeplay sends the same list with true. Nothing
	 * is sent in demo mode or with no rows checked.
	 */
	public void play()
	{
		if( !BasePie.isDemoMode )
		{
			int cnt = 0;
			for( int i=0; i<m_Adapter.getCount(); i++ )
			{
				if( ((RecordListData)m_Adapter.getItem(i)).bChecked )
				{
					cnt++;
				}
			}
			
			m_Adapter.checkedItemCnt = cnt;
			
			if( cnt > 0 )
			{
				indexArr = null;
				indexArr = new int[cnt];
				int idx=0;
				for( int i=0; i<m_Adapter.getCount(); i++ )
				{
					if( ((RecordListData)m_Adapter.getItem(i)).bChecked )
					{
						indexArr[idx++] = i+1;
					}
				}
				
				nStartIndex = indexArr[0]-1;
				new TVController().cmdSmartSharePlayByCommandKey(m_nCmdKey, indexArr, false);
			}
			
		}
	}
	
	public void resumeplay()
	{
		if( !BasePie.isDemoMode )
		{
			int cnt = 0;
			for( int i=0; i<m_Adapter.getCount(); i++ )
			{
				if( ((RecordListData)m_Adapter.getItem(i)).bChecked )
				{
					cnt++;
				}
			}
			
			m_Adapter.checkedItemCnt = cnt;
			
			if( cnt > 0 )
			{
				indexArr = null;
				indexArr = new int[cnt];
				int idx=0;
				for( int i=0; i<m_Adapter.getCount(); i++ )
				{
					if( ((RecordListData)m_Adapter.getItem(i)).bChecked )
					{
						indexArr[idx++] = i+1;
					}
				}
				
				nStartIndex = indexArr[0]-1;
				new TVController().cmdSmartSharePlayByCommandKey(m_nCmdKey, indexArr, true);
			}
			
		}
	}
	
	/**
	 * For each row last sent to play, the stored play position goes up by 1: "120" becomes "121",
	 * and null or unparsable values become 1. Indices past the current list size are skipped.
	 */
	public void firstSelectItemPlayPositionUpdateForce()
	{
		if( indexArr != null && indexArr.length > 0 )
		{
			for( int i=0; i<indexArr.length; i++ )
			{
				int idx = (indexArr[i]-1);
				int nPos;
				
				if( m_ListData.size() > idx )
				{
					String pos = m_ListData.get(idx).getPlayPosition();
					if( pos != null )
					{
						nPos = 0;
						try
	 		 			{
							nPos = Integer.decode( pos );
	 		 			}
	 					catch ( NumberFormatException e )
	 					{
	 					}
						nPos++;
					}
					else
					{
						nPos = 1;
					}
					
					m_ListData.get(idx).setPlayPosition(Integer.toString(nPos));
				}
			}
		}
		
	}
	
	/**
	 * Adapter over the shared m_ListData. It draws two row kinds, real recordings and the "more"
	 * spinner, and handles row taps. checkedItemCnt is public and is also written by the outer
	 * view's select, clear and play methods.
	 */
	public class RecordListAdapter extends ArrayAdapter<RecordListData> implements View.OnClickListener {
		private ArrayList<RecordListData> item;
		private LayoutInflater mInflater;
		private RecordListData temp;
		public int checkedItemCnt = 0;
		
		public RecordListAdapter(Context context, int textViewResourceId,
				ArrayList<RecordListData> item) {
			super(context, textViewResourceId, item);
			this.item = item;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			checkedItemCnt = 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
			// The row is stored in the temp field rather than a local, so onClick and getView
			// share it; both read it right after setting it.
			temp = item.get(position);
			
			if (temp != null)
			{
				ViewHolder holder;
				// A recycled view may carry the other layout, so the ViewHolder records which
				// layout it holds. When the row type differs, a new layout of the right kind is
				// inflated instead of reusing the old one.
				if(convertView == null)
				{
					
					holder = new ViewHolder();
					
					if( temp.getType() == RecordListData.TYPE_ITEM )
					{
						convertView = mInflater.inflate(R.layout.list_item_smartshare_recordlist_pad, parent, false);
						
						holder.m_ivImage = (ImageView) convertView.findViewById(R.id.recordlist_Thumnail);
						holder.m_tvItemTitle = (TextView) convertView.findViewById(R.id.recordlist_filename);
						holder.m_tvItemChannelInfo = (TextView) convertView.findViewById(R.id.recordlist_channelInfo);
						holder.m_tvItemCreateDate = (TextView) convertView.findViewById(R.id.recordlist_createionDate);
						holder.m_tvItemDuration = (TextView) convertView.findViewById(R.id.recordlist_duration);
						holder.m_cbSelect = (CheckBox) convertView.findViewById(R.id.recordlist_checkbtn);
						holder.m_nType = RecordListData.TYPE_ITEM;
						
					}
					else
					{
						convertView = mInflater.inflate(R.layout.footer_item_progress, parent, false);
						
						holder.m_ivImage = null;
						holder.m_tvItemTitle = null;
						holder.m_tvItemChannelInfo = null;
						holder.m_tvItemCreateDate = null;
						holder.m_tvItemDuration = null;
						holder.m_cbSelect = null;
						holder.m_nType = RecordListData.TYPE_MORE;
						
						View listFooterSpinner = convertView.findViewById(R.id.footer_progress);
						// Each new spinner row starts its own rotate animation when inflated; a
						// recycled spinner row keeps the one already running.
						listFooterSpinner.startAnimation(UiUtil.getRotateAnimation(1));
						
					}
					
					
					
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder)convertView.getTag();
					
					if( holder.m_nType == RecordListData.TYPE_ITEM )
					{
						if( temp.getType() == RecordListData.TYPE_ITEM )
						{
							holder.m_ivImage.setBackgroundResource(R.drawable.bg_smartshare_thumbnail_record);
						}
						else
						{
							holder = new ViewHolder();
							convertView = mInflater.inflate(R.layout.footer_item_progress, parent, false);
							
							holder.m_ivImage = null;
							holder.m_tvItemTitle = null;
							holder.m_tvItemChannelInfo = null;
							holder.m_tvItemCreateDate = null;
							holder.m_tvItemDuration = null;
							holder.m_cbSelect = null;
							holder.m_nType = RecordListData.TYPE_MORE;
							
							View listFooterSpinner = convertView.findViewById(R.id.footer_progress);
							listFooterSpinner.startAnimation(UiUtil.getRotateAnimation(1));
							
							convertView.setTag(holder);
						}
					}
					else
					{
						if( RecordListData.TYPE_MORE != temp.getType() )
						{
							holder = new ViewHolder();
							
							convertView = mInflater.inflate(R.layout.list_item_smartshare_recordlist_pad, parent, false);
							
							holder.m_ivImage = (ImageView) convertView.findViewById(R.id.recordlist_Thumnail);
							holder.m_tvItemTitle = (TextView) convertView.findViewById(R.id.recordlist_filename);
							holder.m_tvItemChannelInfo = (TextView) convertView.findViewById(R.id.recordlist_channelInfo);
							holder.m_tvItemCreateDate = (TextView) convertView.findViewById(R.id.recordlist_createionDate);
							holder.m_tvItemDuration = (TextView) convertView.findViewById(R.id.recordlist_duration);
							holder.m_cbSelect = (CheckBox) convertView.findViewById(R.id.recordlist_checkbtn);
							holder.m_nType = RecordListData.TYPE_ITEM;
							
							convertView.setTag(holder);
						}				
					}
					
				}
				
				// The view id carries the list position so onClick can look the row up again; both
				// types of row get it.
				convertView.setId(position);
				convertView.setOnClickListener(this);
				
				if( temp.getType() == RecordListData.TYPE_ITEM )
				{
					if( temp.isChecked() )
					{
				        holder.m_tvItemTitle.setTextColor(m_Resources.getColor(R.color.white));
				        holder.m_tvItemChannelInfo.setTextColor(m_Resources.getColor(R.color.white));
				        holder.m_tvItemCreateDate.setTextColor(m_Resources.getColor(R.color.white));
				        holder.m_tvItemDuration.setTextColor(m_Resources.getColor(R.color.white));
						
						convertView.setBackgroundResource(R.drawable.smartshare_list_press_bg);
						holder.m_cbSelect.setChecked(true);
					}
					else
					{
						// Unchecked rows alternate background colour by even and odd position;
						// checked rows always use the pressed background with white text.
						if( position % 2 == 0 )
						{
							holder.m_tvItemTitle.setTextColor(m_Resources.getColor(R.color.color_484848));
					        holder.m_tvItemChannelInfo.setTextColor(m_Resources.getColor(R.color.color_808080));
					        holder.m_tvItemCreateDate.setTextColor(m_Resources.getColor(R.color.color_808080));
					        holder.m_tvItemDuration.setTextColor(m_Resources.getColor(R.color.color_808080));
							convertView.setBackgroundColor(m_Resources.getColor(R.color.color_e2e0dc));
							holder.m_cbSelect.setChecked(false);
						}
						else
						{
							holder.m_tvItemTitle.setTextColor(m_Resources.getColor(R.color.color_484848));
					        holder.m_tvItemChannelInfo.setTextColor(m_Resources.getColor(R.color.color_808080));
					        holder.m_tvItemCreateDate.setTextColor(m_Resources.getColor(R.color.color_808080));
					        holder.m_tvItemDuration.setTextColor(m_Resources.getColor(R.color.color_808080));
							convertView.setBackgroundColor(m_Resources.getColor(R.color.color_f3f1ed));
							holder.m_cbSelect.setChecked(false);
						}
					}
					
					try{
						
						
						String fileName = temp.getFileName();
						if( fileName == null )
							fileName = "No Information";
						
						holder.m_tvItemTitle.setText(fileName);
						
						
						if( temp.getChannelInfo() != null )
							holder.m_tvItemChannelInfo.setText(temp.getChannelInfo());
						else
							holder.m_tvItemChannelInfo.setText("");
						
						if( temp.getCreateDate() != null )
							holder.m_tvItemCreateDate.setText(temp.getCreateDate());
						else
							holder.m_tvItemCreateDate.setText("");
						
						if( temp.getDuration() != null )
						{
							if( !temp.getDuration().equalsIgnoreCase("00:00:00") )
								holder.m_tvItemDuration.setText(temp.getDuration());
							else
								holder.m_tvItemDuration.setText("");
						}
						else
							holder.m_tvItemDuration.setText("");
						
						// 다운로드된 Drawable 정보를 Image에 Set한다.
						holder.m_ivImage.setTag(null);
						holder.m_ivImage.setImageDrawable(null);
						holder.m_ivImage.setPadding( 3, 2, 3, 6 );
						if( BasePie.isDemoMode )
						{
							holder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_04);							
						}
						else
						{
							
							if( temp.getThumbnail_Url() != null )
							{
								holder.m_ivImage.setTag(temp.getThumbnail_Url());
								App.m_imageLoader.displayImage(temp.getThumbnail_Url(), holder.m_ivImage, position, 152, 110, true);
							}
							else
								holder.m_ivImage.setBackgroundResource(R.drawable.bg_rec_thumb_default);
						}
	                }
					catch(OutOfMemoryError e)
					{
						Log.e("OutOfMemory", "SmartShare Record list adapter Out of Memory!!!!!!!!!! e = " + e);
						System.gc();
						
						// After an OutOfMemoryError the GC is asked to run and the same row is
						// drawn again by a recursive call; other exceptions return the view as it
						// stands.
						return getView(position, convertView, parent);
					}
					catch(Exception e)
					{
						Log.e("Exception", "SmartShare Record list adapter Exception!!!!!!!!!! e = " + e);
						
						return convertView;
					}
					
				}
				else
				{
					
					if( position % 2 == 0 )
					{
						convertView.setBackgroundColor(m_Resources.getColor(R.color.color_e2e0dc));
					}
					else
					{
						convertView.setBackgroundColor(m_Resources.getColor(R.color.color_f3f1ed));
					}
					
				}
			}
			convertView.setId(position);
			convertView.setOnClickListener(this);
			
			return convertView;
		}
		
		/**
		 * Toggles a real row's checked state and keeps checkedItemCnt and nStartIndex in step.
		 * Checking a row lower than the current start moves the start there. Unchecking the start
		 * row triggers a rescan for the first checked row, or -1 if none. Taps on the "more" row
		 * change nothing, but the select-all state is still recomputed.
		 */
		@Override
		public void onClick(View v) {
			int position = v.getId();
			Boolean bStartIdxRemoved = false;
			
			temp = item.get(position);
			if( temp != null )
			{
				if( temp.getType() == RecordListData.TYPE_ITEM )
				{
					if( temp.isChecked() )
					{
						checkedItemCnt--;
						
						if( nStartIndex == position )
							bStartIdxRemoved = true;
					}
					else
					{
						checkedItemCnt++;
						
						if( nStartIndex == -1 || nStartIndex > position )
							nStartIndex = position;
					}
					
					temp.toggle();
					m_Adapter.notifyDataSetChanged();
					
				}
				else
				{
				
				}
			}
			
			// 체크된 개수
			int cnt = checkedItemCnt;
			
			if( !bStartIdxRemoved )
			{
			}
			else
			{
				nStartIndex = -1;
				
				for( int i=0; i<m_Adapter.getCount(); i++ )
				{
					if( (m_Adapter.getItem(i)).bChecked )
					{
						nStartIndex = i;
						break;
					}
				}
			}
			
			// 전체 item개수. 단 진행표시 item을 제외한다.
           	int total;
           	
           	// The total leaves out a trailing "more" row. For example, 10 items plus the spinner
           	// give 11 rows and a total of 10, so select-all turns on only when all 10 are checked.
           	// An empty list never counts as all selected.
           	if( m_Adapter.getCount() > 0 )
           		temp = item.get(item.size()-1);
           	else
           		temp = null;
           	
           	if( temp != null && RecordListData.TYPE_MORE != temp.getType() )
           		total = m_Adapter.getCount();
           	else
           		total = m_Adapter.getCount()-1;
           	
            // SelectAll이 체크 혹은 언체크 된 상황을 판단
            if( !(total == 0) && (total == cnt))
            {
            	m_bSelectAll = true;
            	((MiniHomePadActivity)m_Parent)._smartShare_selectAll_btn.setChecked(true);
            }
            else
            {
            	m_bSelectAll = false;
            	((MiniHomePadActivity)m_Parent)._smartShare_selectAll_btn.setChecked(false);
            }
            
			((MiniHomePadActivity)m_Parent).UpdateTVActionBtnView();
		}
		
		/**
		 * Caches one row's child views; m_nType tells getView which layout the recycled view
		 * holds. For spinner rows every view field is null.
		 */
		public class ViewHolder
		{   
			public int m_nType;
			private ImageView m_ivImage;
			private TextView m_tvItemTitle;
			private TextView m_tvItemChannelInfo;
			private TextView m_tvItemCreateDate;
			private TextView m_tvItemDuration;
			private CheckBox m_cbSelect;
		}
	}
	
	/**
	 * One list row. nType is TYPE_ITEM for a recording or TYPE_MORE for the spinner row that asks
	 * for the next page. The date and duration fields hold display strings already formatted by
	 * the reply parser, and play_position is kept as decimal text.
	 */
	class RecordListData
	{
		static final int TYPE_ITEM = 0;		// 영상정보 Item을 의미한다. Default
		static final int TYPE_MORE = 1;		// 더보기를 의미한다. 이것은 Item이 아니다. 그리고 default file Item은 지나고 last position(end of list)에 포함되게 된다.
		
		String fileName;
		String thumbnail_url;
	    String play_position;
	    String create_date;
	    String channelInfo;
	    String duration;
	    Boolean isNewRecord;
	    Boolean bDownloadingThumbnail;
	    Boolean bChecked;
	    int nType;          // type value 0 is Record Item, type value 1 is more View

	    
	    /**
	     * Copies each field one by one, so the new row shares the same String and Boolean objects
	     * as the source.
	     */
	    public RecordListData(RecordListData data)
		{
			this.fileName = data.fileName;
			this.thumbnail_url = data.thumbnail_url;
			this.play_position = data.play_position;
			this.create_date = data.create_date;
			this.channelInfo = data.channelInfo;
			this.duration = data.duration;
			this.isNewRecord = data.isNewRecord;
			this.bDownloadingThumbnail = data.bDownloadingThumbnail;
			this.bChecked = data.bChecked;
			this.nType = data.nType;
		}
		
		/**
		 * The Boolean parameters are stored boxed; toggle and the adapter's checks unbox bChecked,
		 * and callers here always pass real true or false values.
		 */
		public RecordListData(String fileName, String thumbnail_url, String play_position, String create_date, String channelInfo, String duration, Boolean isNewRecord, Boolean bDownloadingThumbnail, Boolean bChecked, int nType)
		{
			this.fileName = fileName;
			this.thumbnail_url = thumbnail_url;
			this.play_position = play_position;
			this.create_date = create_date;
			this.channelInfo = channelInfo;
			this.duration = duration;
	        this.isNewRecord = isNewRecord;
	        this.bDownloadingThumbnail = bDownloadingThumbnail;
	        this.bChecked = bChecked;
	        this.nType = nType;
		}
		
		public String getFileName()
	    {
			return fileName;
	    }
		
		public String getThumbnail_Url()
	    {
			return thumbnail_url;
	    }
		
		public void setThumbnail_Url( String url )
	    {
			thumbnail_url = url;
	    }
		
		public String getPlayPosition()
	    {
			return play_position;
	    }
		
		/**
		 * Written by firstSelectItemPlayPositionUpdateForce as decimal text that Integer.decode
		 * can read back.
		 */
		public void setPlayPosition( String pos )
	    {
			play_position = pos;
	    }
		
		public String getCreateDate()
	    {
			return create_date;
	    }
		
		public String getChannelInfo()
	    {
			return channelInfo;
	    }
		
		public String getDuration()
	    {
			return duration;
	    }
		
		public Boolean isNewelyRecorded()
	    {
			return isNewRecord;
	    }
		
		public Boolean isDownloadingThumbnail()
	    {
			return bDownloadingThumbnail;
	    }
		
		public void setDownloadingThumbnail( Boolean set )
	    {
			bDownloadingThumbnail = set;
	    }
		
		public Boolean isChecked()
	    {
			return bChecked;
	    }
		
		public void setChecked( Boolean set )
	    {
			bChecked = set;
	    }
		
		/**
		 * Used by the adapter's onClick, which adjusts checkedItemCnt just before the flip so the
		 * count matches the new state.
		 */
		public void toggle()
	    {
			bChecked = !bChecked;
	    }
		
		public int getType()
	    {
			return nType;
	    }
		
		public void setType( int set )
	    {
			nType = set;
	    }
	}
}
