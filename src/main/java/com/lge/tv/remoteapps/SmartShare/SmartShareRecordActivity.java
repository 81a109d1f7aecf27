/*
 * Shows the TV's recorded programs as a paged, checkable list and asks the TV to play the checked
 * ones. A load first waits for the share slot to be gained, then asks the TV to build a sorted
 * list under a fresh command key. When the TV reports that list is ready, the first page is
 * queried, and each response is parsed into RecordListData rows with formatted duration, date and
 * channel text. A footer row is appended when a page comes back full, and scrolling onto it
 * fetches the next page. Checking rows keeps a checked count and lowest checked index in the
 * adapter and slides in the play button.
 */
package com.lge.tv.remoteapps.SmartShare;

import Util.PopupUtil;
import Util.UiUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.tv.remoteapps.Base.App;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.EtcUtil;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The handler is an inner anonymous subclass bound to the main looper, so its messages run on the
 * UI thread together with the list and adapter updates.
 */
@SuppressLint("HandlerLeak")
public class SmartShareRecordActivity extends SmartShareBaseActivity implements OnScrollListener{
	
	/**
	 * Sort orders for the list; the chosen value is turned into the "time" or "name" sort string
	 * when the list is requested.
	 */
	private final static int ORDER_TIME	= 0; 
	private final static  int ORDER_NAME = 1; 

	private View m_TouchLayout;
	private View selectAll_Layout;
	private ListView m_ListView;
	private RadioButton order_time_btn, order_name_btn;
	private CheckBox selectAll_btn;
	private ImageButton refresh_btn;
	/**
	 * Backing list shared with m_Adapter: the adapter's add, remove and clear change this list, so
	 * m_ListData.get(i) and m_Adapter.getItem(i) refer to the same row.
	 */
	ArrayList<RecordListData> m_ListData;
	RecordListAdapter m_Adapter;
	
	private int m_nCurOrderType = ORDER_TIME;
	
	private boolean m_bSelectAll;
	/**
	 * Starts as the class's simple name and is replaced by a fresh key on every non-demo load;
	 * later page queries, play requests and the ready event are all matched against the current
	 * value.
	 */
	private String m_nCmdKey = getClass().getSimpleName().toString();
	/**
	 * Sequence part of the command key, cycling through 0 to 100 before it resets to 0.
	 */
	private int m_nCmdCnt = 0;
	/**
	 * Page size for each items query, and also the threshold that decides whether a "more" footer
	 * row is added.
	 */
	private int m_nRequest_Count;
	
	/**
	 * Set when a load was asked for before the slot was gained, so the next GAINED notice starts
	 * the load.
	 */
	private Boolean m_bNeedGain = false;
	/**
	 * Counts slot notices other than GAINED, RETURNED and FULL since the last GAINED; the third
	 * one closes the screen.
	 */
	private int m_nNoGainCount = 0;
	/**
	 * True while a load or page request is in flight; GetNextSmartShareRecordsListData returns
	 * early while it is set, so scrolling cannot send the same page twice.
	 */
	private Boolean m_bRequestWorking = false;
	
	/**
	 * Language code from the device locale, set in onResume; only a case-insensitive match with
	 * "KO" changes the date format.
	 */
	private String m_strLanguage = "EN";
	
	/**
	 * 1-based positions of the rows last sent to the TV for playback; the play result callback
	 * reads it back to bump their play positions.
	 */
	private int[] indexArr = null;
	/**
	 * Position of the lowest checked row, or -1 when nothing is checked.
	 */
	private int nStartIndex = -1;
	
	private View m_OverlayControl;
	private Button m_OverlayActionButton;
	
	/**
	 * Counts the checked rows, builds their 1-based positions and sends a play request. Example:
	 * rows 0, 2 and 5 checked gives indexArr [1, 3, 6], nStartIndex 0 and checkedItemCnt 3.
	 * Nothing is sent in demo mode or when no row is checked.
	 */
	private OnClickListener onTVActionBtnClickListener = new OnClickListener(){
			public void onClick(View v) {
				if (!BasePie.isDemoMode) {
					int cnt = 0;
					int i = 0;
					for (i=0; i<m_Adapter.getCount(); i++) {
						RecordListData temp = m_Adapter.getItem(i);
						if (temp.isChecked()) {
							cnt++;
						}
					}
					
					// The adapter count is refreshed from the rows themselves before use, so a
					// drifted click count cannot size the array wrongly.
					m_Adapter.checkedItemCnt = cnt;
					if (cnt > 0) {
						indexArr = null;
						indexArr = new int[cnt];
						int idx = 0;
						for (i=0; i<m_Adapter.getCount(); i++) {
							RecordListData temp = m_Adapter.getItem(i);
							if (temp.isChecked()) {
								indexArr[idx++] = i+1; // 1-based item index
							}
						}
						nStartIndex = indexArr[0] - 1; 
						
						// In command key mode the positions are relative to the list built under
						// m_nCmdKey; otherwise the request names the record table directly.
						if(SmartShareMainTabBaseActivity._bByCommandKeyMode)
							new TVController().cmdSmartSharePlayByCommandKey(m_nCmdKey, indexArr, false);
						else
							new TVController().cmdSmartSharePlay("rectv_all", indexArr);
					}
				}
			}
	};

	
	/**
	 * Same as the action listener, except that it always sends by command key and passes true as
	 * the final argument.
	 */
	private OnClickListener onTVResumeBtnClickListener = new OnClickListener(){
			public void onClick(View v) {
				if (!BasePie.isDemoMode) {
					int cnt = 0;
					int i = 0;
					for (i=0; i<m_Adapter.getCount(); i++) {
						RecordListData temp = m_Adapter.getItem(i);
						if (temp.isChecked()) {
							cnt++;
						}
					}
					
					m_Adapter.checkedItemCnt = cnt;
					if (cnt > 0) {
						indexArr = null;
						indexArr = new int[cnt];
						int idx = 0;
						for (i=0; i<m_Adapter.getCount(); i++) {
							RecordListData temp = m_Adapter.getItem(i);
							if (temp.isChecked()) {
								indexArr[idx++] = i+1; // 1-based item index
							}
						}
						nStartIndex = indexArr[0] - 1; 
						
						new TVController().cmdSmartSharePlayByCommandKey(m_nCmdKey, indexArr, true);
					}
				}
			}
	};
				
	/**
	 * Flips the current select-all state for every item row.
	 */
	private OnClickListener onSelectAllBtnClickListener = new OnClickListener(){
			public void onClick(View v) {
				selectAllItem(!m_bSelectAll);
			}
	};
	
	/**
	 * Refresh reloads from scratch with a new command key, keeping the current sort order.
	 */
	private OnClickListener onRefreshBtnClickListener = new OnClickListener(){
			public void onClick(View v) {
				GetSmartShareRecordsListData(false);
			}
	};
	
	/**
	 * Reloads only when the order actually changes, so a second tap on the already-selected radio
	 * button sends nothing.
	 */
	private OnClickListener onOrderTimeBtnClickListener = new OnClickListener(){
			public void onClick(View v) {
				if (m_nCurOrderType == ORDER_NAME) {
					m_nCurOrderType = ORDER_TIME;
					GetSmartShareRecordsListData(false);
				}
			}
	};
	
	private OnClickListener onOrderNameBtnClickListener = new OnClickListener(){
			public void onClick(View v) {
				if (m_nCurOrderType == ORDER_TIME) {
					m_nCurOrderType = ORDER_NAME;
					GetSmartShareRecordsListData(false);
				}
			}
	};
	
	/**
	 * Registered with the shared image loader in onResume.
	 */
	private Handler mCallbackHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Every row whose thumbnail URL matches, ignoring case, has it cleared, so the next
			// getView shows the default thumbnail background for it instead of calling the loader
			// again.
			case 20205:
			{
				// drop the thumbnail URL reported by the image loader
				String url = (String) msg.obj;
				int cnt = m_ListData.size();
				for (int i = 0; i < cnt; i++) {
					if (m_ListData.get(i) != null &&
						m_ListData.get(i).getThumbnail_Url() != null &&
						m_ListData.get(i).getThumbnail_Url().equalsIgnoreCase(url)) {
						m_ListData.get(i).setThumbnail_Url(null);
					}
				}
				m_Adapter.notifyDataSetChanged();
			}
			break;	
			}
		}
	};

	/**
	 * Canned response used in demo mode: ten entries with placeholder text. "length" is not a
	 * number, so each duration becomes 00:00:00 and shows as blank; "creation date" has no dashes,
	 * so it is shown as it stands. Each demo page call appends the same ten entries again.
	 */
	String m_demo_xml_result = "<?xml version=\"1.0\"?>" +
							   "<envelope><ROAPError>200</ROAPError><ROAPErrorDetail>message</ROAPErrorDetail>" +
							   "<dataList name=\"smart_share_records\"><data><fileName>file name 1</fileName>" +
							   		"<thumbnailUrl>http://demo-thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/bg230101-1-1.jpg</thumbnailUrl>" +
							   		"<creationDate>creation date</creationDate>" +
							   		"<channelInfo>channel Info of the recording.</channelInfo>" +
							   		"<duration>length</duration><isNew>true</isNew></data>" +
							   		"<data>" +
							   			"<fileName>file name 2</fileName>" +
							   			"<thumbnailUrl>http://demo-thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl>" +
							   			"<creationDate>creation date</creationDate>" +
							   			"<channelInfo>channel Info of the recording.</channelInfo>" +
							   			"<duration>length</duration>" +
							   			"<isNew>false</isNew>" +
							   		"</data>" +
							   		"<data>" +
							   			"<fileName>file name 3</fileName>" +
							   			"<thumbnailUrl>http://demo-thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-2-1.jpg</thumbnailUrl>" +
							   			"<creationDate>creation date</creationDate>" +
							   			"<channelInfo>channel Info of the recording.</channelInfo>" +
							   			"<duration>length</duration>" +
							   			"<isNew>true</isNew>" +
							   		"</data>" +
							   		"<data>" +
							   			"<fileName>file name 4</fileName>" +
							   			"<thumbnailUrl>http://demo-thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl>" +
							   			"<creationDate>creation date</creationDate>" +
							   			"<channelInfo>channel Info of the recording.</channelInfo>" +
							   			"<duration>length</duration>" +
							   			"<isNew>true</isNew>" +
							   		"</data>" +
							   		"<data>" +
							   			"<fileName>file name 5</fileName>" +
							   			"<thumbnailUrl>http://demo-thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/bg230101-1-1.jpg</thumbnailUrl>" +
							   			"<creationDate>creation date</creationDate>" +
							   			"<channelInfo>channel Info of the recording.</channelInfo>" +
							   			"<duration>length</duration>" +
							   			"<isNew>true</isNew>" +
							   		"</data>" +
							   		"<data>" +
							   			"<fileName>file name 6</fileName>" +
							   			"<thumbnailUrl>http://demo-thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl>" +
							   			"<creationDate>creation date</creationDate>" +
							   			"<channelInfo>channel Info of the recording.</channelInfo>" +
							   			"<duration>length</duration>" +
							   			"<isNew>true</isNew>" +
							   		"</data>" +
							   		"<data>" +
							   			"<fileName>file name 7</fileName>" +
							   			"<thumbnailUrl>http://demo-thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-2-1.jpg</thumbnailUrl>" +
							   			"<creationDate>creation date</creationDate>" +
							   			"<channelInfo>channel Info of the recording.</channelInfo>" +
							   			"<duration>length</duration>" +
							   			"<isNew>true</isNew>" +
							   		"</data>" +
							   		"<data>" +
							   			"<fileName>file name 8</fileName>" +
							   			"<thumbnailUrl>http://demo-thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl>" +
							   			"<creationDate>creation date</creationDate>" +
							   			"<channelInfo>channel Info of the recording.</channelInfo>" +
							   			"<duration>length</duration>" +
							   			"<isNew>true</isNew>" +
							   		"</data>" +
							   		"<data>" +
							   			"<fileName>file name 9</fileName>" +
							   			"<thumbnailUrl>http://demo-thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/bg230101-1-1.jpg</thumbnailUrl>" +
							   			"<creationDate>creation date</creationDate>" +
							   			"<channelInfo>channel Info of the recording.</channelInfo>" +
							   			"<duration>length</duration>" +
							   			"<isNew>true</isNew>" +
							   		"</data>" +
							   		"<data>" +
							   			"<fileName>file name 10</fileName>" +
							   			"<thumbnailUrl>http://demo-thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl>" +
							   			"<creationDate>creation date</creationDate>" +
							   			"<channelInfo>channel Info of the recording.</channelInfo>" +
							   			"<duration>length</duration>" +
							   			"<isNew>true</isNew>" +
							   		"</data>" +
							   		"</dataList></envelope>";

	/**
	 * Wires the views and listeners and sizes the page; the play overlay starts hidden and appears
	 * only once a row is checked.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_smartshare_record);

		selectAll_Layout = findViewById(R.id.smartshare_layout_select_all);
		selectAll_btn = (CheckBox)findViewById(R.id.smartshare_btn_select_all);
		refresh_btn = (ImageButton)findViewById(R.id.smartshare_btn_toolbar_refresh_record);
		order_time_btn = (RadioButton)findViewById(R.id.smartshare_radio_ordering_date_record);
		order_name_btn = (RadioButton)findViewById(R.id.smartshare_radio_ordering_name_record);
		
		refresh_btn.setImageResource(R.drawable.btn_smartshare_refresh);

		m_TouchLayout = findViewById(R.id.smartshare_touchpanel);
		m_TouchLayout.setVisibility(View.VISIBLE);
		
		m_ListData = new ArrayList<RecordListData>();
		m_Adapter = new RecordListAdapter(this, R.layout.list_item_smartshare_recordlist, m_ListData);
		m_ListView = (ListView)findViewById(R.id.smartshare_listView_record);
		m_ListView.setBackgroundColor(getResources().getColor(R.color.color_f3f1ed));
		m_ListView.setAdapter(m_Adapter);
		m_ListView.setOnScrollListener(this);
		
		selectAll_Layout.setOnClickListener(onSelectAllBtnClickListener);
		selectAll_btn.setOnClickListener(onSelectAllBtnClickListener);
		refresh_btn.setOnClickListener(onRefreshBtnClickListener);
		order_time_btn.setOnClickListener(onOrderTimeBtnClickListener);
		order_name_btn.setOnClickListener(onOrderNameBtnClickListener);
		
		// The page size follows the screen height at 90 pixels per row, e.g. 1280 / 90 gives 14; a
		// zero height falls back to 10.
		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics);  
		int screenHight = metrics.heightPixels;
		if (screenHight > 0) {
			m_nRequest_Count = (int)(screenHight/90);
		} else {
			m_nRequest_Count = 10;
		}
		
		m_bSelectAll = false;
		m_nCurOrderType = ORDER_TIME;
		
		m_OverlayControl = findViewById(R.id.smartshare_controlpanel);
		m_OverlayControl.setVisibility(View.INVISIBLE);
		m_OverlayActionButton = (Button)findViewById(R.id.smartshare_actionButton);
		m_OverlayActionButton.setVisibility(View.INVISIBLE);
		m_OverlayActionButton.setOnClickListener(onTVActionBtnClickListener);
	}

	/**
	 * The cast requires this activity to be hosted inside SmartShareMainTabActivity.
	 */
	protected void onResume()
	{
		super.onResume();
		
			((SmartShareMainTabActivity)getParent()).setTopTitle(R.string.smartshare);

			// Clears any in-flight flag left from before the pause, so scrolling can request pages
			// again.
			m_bRequestWorking = false;
			
			// Read on every resume, so a language change takes effect in the dates of the next
			// parsed page.
			Locale systemLocale = getResources().getConfiguration().locale;
	    	m_strLanguage = systemLocale.getLanguage();
	    	
	    	// Points the shared loader's callback at this screen's handler, which clears thumbnail
	    	// URLs the loader reports.
	    	App.m_imageLoader.setCallback(mCallbackHandler);
	}
	/**
	 * Syncs the radio buttons with the stored order, then reloads the whole list.
	 */
	public void UpdateView()
	{
		if (m_nCurOrderType == ORDER_TIME) {
			order_time_btn.setChecked(true);
		} else {
			order_name_btn.setChecked(true);
		}
		GetSmartShareRecordsListData(false);
	}

	/**
	 * Hides the overlay when nothing is checked; otherwise it slides the overlay up only if the
	 * action button is not already on screen, so later checks do not replay the animation.
	 */
	private void UpdateTVActionBtnView()
	{
		int nCnt = m_Adapter.checkedItemCnt;
		if (nCnt <= 0) {
			m_OverlayControl.setAnimation(null);
			m_TouchLayout.setVisibility(View.VISIBLE);
			m_OverlayControl.setVisibility(View.INVISIBLE);
			m_OverlayActionButton.setVisibility(View.INVISIBLE);
		} else {
			if (!m_OverlayActionButton.isShown()) {
				m_OverlayControl.setVisibility(View.VISIBLE);
		        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.smartshare_ani_slide_from_bottom);
		        m_OverlayControl.startAnimation(slideUp);
		        slideUp.setAnimationListener(new AnimationListener() {
		        	public void onAnimationStart(Animation animation)
		        	{
	        			
		        	}
		        	
		        	public void onAnimationRepeat(Animation animation)
		        	{ 
		        		
		        	}
		        	
		        	// The checked count is read again at the end of the animation because the user
		        	// may have cleared the selection while it ran.
		        	public void onAnimationEnd(Animation animation)
		        	{
		        		if (m_Adapter.checkedItemCnt <= 0) {
		        			m_TouchLayout.setVisibility(View.VISIBLE);
		        			m_OverlayControl.setVisibility(View.INVISIBLE);
		        		} else {
		        			m_TouchLayout.setVisibility(View.INVISIBLE);
		        			m_OverlayControl.setVisibility(View.VISIBLE);
		        		}
		        	}
		        });
			}
			
			// These run right after the animation starts, so the overlay and button are visible
			// during the slide.
			m_OverlayControl.setVisibility(View.VISIBLE);
			m_OverlayActionButton.setVisibility(View.VISIBLE);
			m_OverlayActionButton.setText(R.string.launch_content_on_tv);
		}
	}

	/**
	 * Passes each slot notice up to the tab host first, then reacts here.
	 */
	@Override
	protected void handleEvent_SmartShareSlotNotice_Callback(String detail)
	{		
		((SmartShareMainTabActivity)getParent()).setSmartShareSlotState(detail);
		// A GAINED notice clears the failure count and starts any load that was put off in
		// GetSmartShareRecordsListData.
		if (detail.equalsIgnoreCase("GAINED")) {
			m_nNoGainCount = 0;
			if (m_bNeedGain) {
				m_bNeedGain = false;
				GetSmartShareRecordsListData(false);
			}
		} else if (detail.equalsIgnoreCase("RETURNED")) {
			
		} else if (detail.equalsIgnoreCase("FULL")) {
			PopupMsg_SmartShareStateFull();
		} else {
			// Any other detail counts as a failure; on the third one in a row the progress dialog
			// closes, the failure toast shows and the screen goes back.
			m_nNoGainCount++;
			if (m_nNoGainCount >= 3) {
				PopupUtil.closeProgressDialog();
				PopupUtil.showToast(this, getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + getString(R.string.cp_navi_fail_to_get_data_2));
				onBackPressed();
	        	return;
			}
		}
	}
	
	/**
	 * Called when the timeout popup is cancelled; both flags are cleared so a later refresh or
	 * GAINED notice can start fresh.
	 */
	protected void onConnectTimeoutErrPopupCancel()
	{
		Log.d("RemoteApp",  "SmartShareRecordActivity.onConnectTimeOutErrPopupCancel()");
		m_bRequestWorking = false;
		m_bNeedGain = false;
		PopupUtil.closeProgressDialog();
		PopupUtil.showToast(this, getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + getString(R.string.cp_navi_fail_to_get_data_2));
	}

	/**
	 * Queries the next page by table type. The 1-based start skips a trailing footer row: 14 items
	 * plus the footer gives count 15, start 16, then 15 after the footer check. On an empty list
	 * start is 1.
	 */
	protected void querySmartShareContentsListData(String tableType, int count, String callbackMethod) {
		
		int start = m_Adapter.getCount() + 1;
		if( start > 1 && RecordListData.TYPE_MORE == m_Adapter.getItem(start-1-1).getType() ) {
			start -= 1;
		}
		
		TVDataGetter kGetter = new TVDataGetter(this, callbackMethod);
		
		// Four key/value slots are passed, and the last pair is left null in both arrays.
		String[] key = new String[]{"tableType", "start", "count", null};
		String[] value = new String[key.length];
		value[0] = tableType;
		value[1] = String.valueOf(start);
		value[2] = String.valueOf(count);
		value[3] = null;
		
		kGetter.requestData("smartShareItems", key, value);
	}	

	/**
	 * Same paging as querySmartShareContentsListData, but it names the TV-side list by command key
	 * instead of table type.
	 */
	protected void querySmartShareContentsListDataByCommandKey(String commandKey, int count, String callbackMethod) {
		
		int start = m_Adapter.getCount() + 1;
		if( start > 1 && RecordListData.TYPE_MORE == m_Adapter.getItem(start-1-1).getType() ) {
			start -= 1;
		}
		
		TVDataGetter kGetter = new TVDataGetter(this, callbackMethod);
		
		String[] key = new String[]{"commandKey", "start", "count", null};
		String[] value = new String[key.length];
		value[0] = commandKey;
		value[1] = String.valueOf(start);
		value[2] = String.valueOf(count);
		value[3] = null;
		
		kGetter.requestData("smartShareItems", key, value);
	}	

	/**
	 * Starts a full reload; bOutDateDB only picks the progress message. If the slot is not gained,
	 * the request is marked pending and GAINED resumes it. Otherwise the list is cleared and the
	 * TV is asked to build a sorted list, and the page query follows in
	 * handleEvent_SmartShareDBIsReady.
	 */
	protected void GetSmartShareRecordsListData(Boolean bOutDateDB) {
		Log.d("RemoteApp", "[GetSmartShareRecordsListData]");
		if (!isGainedSmartShareSlotState()) {
			m_bNeedGain = true;
			return;
		}
		
		m_bNeedGain = false;
		
		// An OutOfMemoryError while loading the progress drawable is logged and the load goes on
		// without the dialog.
		try {
			if (bOutDateDB) {
				PopupUtil.showProgressDialog (this, getText(R.string.smartshare_db_outdate_message), 30.0f, this, "progressDialogTimeout", R.drawable.ic_loading_progress);
			} else {
				PopupUtil.showProgressDialog (this, getText(R.string.loading), 30.0f, this, "progressDialogTimeout", R.drawable.ic_loading_progress);
			}
		} catch (OutOfMemoryError e) {
			Log.e("OutOfMemory", "GetSmartShareRecordsListData() Drawable Resource Out of Memory!!!!!!!!!! e = "+e);
			System.gc();
		}
		
		m_bRequestWorking = true;
		
		// Clearing here means the following page queries start at index 1 and any old selection is
		// dropped.
		removeAllSmartShareRecordsListData();
		
		if (!BasePie.isDemoMode) {
			String strCommandKey = "";
			String strNum = "";
			// Example key: random 42 and counter 7 give "SmartShareRecordActivity_0042_007". The
			// random part is 0 to 999 padded to four digits.
			int nNum = (int)(Math.random()*1000);
			strNum = String.format("%04d", nNum);
			strCommandKey = String.format("%s_%s_%03d", getClass().getSimpleName().toString(), strNum, m_nCmdCnt);
			m_nCmdKey = strCommandKey;
			m_nCmdCnt++;
			if (m_nCmdCnt > 100) m_nCmdCnt = 0;
			
			String sortType;
			if (m_nCurOrderType == ORDER_TIME) {
				sortType = "time";
			} else {
				sortType = "name";
			}
			new TVController().cmdSmartShareCreateDB("rectv_all", sortType, 0, m_nCmdKey);
		} else {
			// Demo mode skips the TV and parses the canned response at once.
			on_received_SmartShareRecordsListData(m_demo_xml_result);
		}
	}
	
	/**
	 * Fetches the page after the rows already loaded. It is ignored when the slot is not gained or
	 * another request is in flight. The count argument only appears in the log, and
	 * m_nRequest_Count is what gets sent.
	 */
	protected void GetNextSmartShareRecordsListData(int count) {
		Log.d("RemoteApp", "[GetNextSmartShareRecordsListData]"+" :startIdx("+m_Adapter.getCount()+") :count("+count+")");
		if (!isGainedSmartShareSlotState()) {
			return;
		}
		if (m_bRequestWorking)
			return;
		
		m_bRequestWorking = true;
		
		if (!BasePie.isDemoMode) {
				if (SmartShareMainTabBaseActivity._bByCommandKeyMode)
					querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartShareRecordsListData");
				else
					querySmartShareContentsListData("rectv_all", m_nRequest_Count, "on_received_SmartShareRecordsListData");
		} else {
				on_received_SmartShareRecordsListData(m_demo_xml_result);
		}
	}
	
	/**
	 * Reached when the TV finishes building a list. Only an "ok" whose key matches the current
	 * m_nCmdKey, ignoring case, goes on to query the first page.
	 */
	@Override
	protected void handleEvent_SmartShareDBIsReady(String detail, String cmdKey, String numOfItems)
	{
		if (detail.equalsIgnoreCase("ok")
				&& cmdKey.equalsIgnoreCase(m_nCmdKey)) {
			
			// A missing or empty item count still goes on to query. A count that does not parse is
			// taken as 0 and handled like an empty list.
			if(numOfItems != null && numOfItems.length() > 0)
			{
				int nCnt = 0;
				try {
					// Integer.decode accepts hex with a 0x prefix and reads a leading 0 as octal,
					// so "010" decodes to 8.
					nCnt = Integer.decode(numOfItems);
				} catch (NumberFormatException e) {
				}
				if(nCnt <= 0)
				{
					PopupUtil.closeProgressDialog();
					Toast.makeText(this, getText(R.string.smartshare_nocontents), 
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			if(SmartShareMainTabBaseActivity._bByCommandKeyMode)
				querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartShareRecordsListData");
			else
				querySmartShareContentsListData("rectv_all", m_nRequest_Count, "on_received_SmartShareRecordsListData");
		} else {
			// A failed build, or a ready event carrying an older key, ends the request with the
			// failure toast.
			PopupUtil.closeProgressDialog();
			m_bRequestWorking = false;
			PopupUtil.showToast(this, getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + getString(R.string.cp_navi_fail_to_get_data_2));
		}
	}
	
	/**
	 * An outdated list triggers a full reload that shows the outdated-list message in place of the
	 * plain loading text.
	 */
	@Override
	protected void handleEvent_SmartShareDBIsOutdated()
	{
		GetSmartShareRecordsListData(true);
	}
	
	/**
	 * Appends one page of results to the list, then closes the progress dialog and clears the
	 * in-flight flag. An unparsable envelope or a non-success result ends with the failure toast
	 * and leaves existing rows in place.
	 */
	public void on_received_SmartShareRecordsListData(String result)
	{
		Log.d("lg", "[on_received_SmartShareRecordsListData] $result: " + result );
		
		// Any incoming page clears the select-all state, because newly added rows arrive
		// unchecked.
		m_bSelectAll = false;
		selectAll_btn.setChecked(false);
		
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml(result);
		if(kTopPacket == null) {
			Log.e("lg", "kTopPacket is null! $result: " + result );
			PopupUtil.closeProgressDialog();
			m_bRequestWorking = false;
			PopupUtil.showToast(this, getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + getString(R.string.cp_navi_fail_to_get_data_2));
			return;
		}
		
		// The footer from the previous page is dropped before new rows are added, so at most one
		// footer sits at the end.
		int count = m_Adapter.getCount();
		if( count > 0 && RecordListData.TYPE_MORE == m_Adapter.getItem(count-1).getType() ) {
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
		
		if(kTopPacket.isSucceed()) {
			ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("dataList");
			// Handles both response shapes: data nodes directly under the envelope, or data nodes
			// inside one or more dataList nodes. The per-row parsing is the same in both branches.
			if(kDataPacketLst.size() <= 0) {
				ArrayList<LGNodePacket> kSubDataPacketLst = kTopPacket.getLGNodePacketList("data");
				for(LGNodePacket kSubDataPacket : kSubDataPacketLst) {
					fileName = kSubDataPacket.getLGNodePacketWithName("fileName").getTextValue();
					thumbnailUrl = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl").getTextValue();
					// Only URLs starting with http: or https:, all lower or all upper case, are
					// kept; mixed case or any other scheme becomes null and shows the default
					// thumbnail.
					if( thumbnailUrl != null && 
							( thumbnailUrl.indexOf("HTTPS:") != 0 ) &&
							( thumbnailUrl.indexOf("https:") != 0 ) &&
							( thumbnailUrl.indexOf("HTTP:") != 0 ) && 
							( thumbnailUrl.indexOf("http:") != 0 )) {
						thumbnailUrl = null;
					}
					playposition = kSubDataPacket.getLGNodePacketWithName("playPosition").getTextValue();
					creationDate = kSubDataPacket.getLGNodePacketWithName("creationDate").getTextValue();
					duration = kSubDataPacket.getLGNodePacketWithName("duration").getTextValue();
					// Duration in seconds becomes hh:mm:ss. For example, 3725 becomes 01:02:05 and
					// 125 becomes 00:02:05. A zero, negative or unparsable value becomes 00:00:00,
					// which the adapter shows as blank.
					if(duration != null && duration.length() > 0) {
						int nTime = 0;
						try {
							 nTime = Integer.decode(duration);
						} catch( NumberFormatException e ) {
						}
						if( nTime >= 3600 ) {
							int tmp = (int)(nTime % 3600);
							duration = String.format("%02d:%02d:%02d", (int)(nTime/3600), (int)(tmp/60), tmp%60);
						} else {
							if( nTime > 0 ) {
								duration = String.format("00:%02d:%02d", (int)(nTime/60), nTime%60);
							} else {
								duration = "00:00:00";
							}
						}
					} else {
						duration = "00:00:00";
					}
					// A missing isNew is treated as false when the row is built below.
					String isNew = kSubDataPacket.getLGNodePacketWithName("isNew").getTextValue();
					
					// A date node wins over creationDate when it is present and non-empty.
					date = kSubDataPacket.getLGNodePacketWithName("date").getTextValue();
					if (date == null || date.length() <= 0) {
						date = creationDate;
					}
					// The date is split on dashes, and non-numeric parts become 0. For example,
					// "2012-03-05-14-07-09" becomes 14:07:09 05/03/2012, or 2012/03/05 with the
					// Korean afternoon marker and 02:07:09 when the language is KO. With fewer
					// than six parts the raw text is kept.
					if (date != null && date.length() > 0) {
						String tmpDate = date;
				        StringTokenizer st = new StringTokenizer(tmpDate, "-");    
				        int[] array = new int[st.countTokens()];
				        int i = 0;
				        while (st.hasMoreElements()) {
				        	try {
				        		array[i] = Integer.parseInt(st.nextToken());
							} catch (NumberFormatException e) {
								array[i] = 0;
							}
				            i++;
				        }
				        if (array.length >= 6) {
				        	// The Korean form uses a 12-hour clock. Hour 0 shows as 12 with the
				        	// morning marker, and hour 12 stays 12 with the afternoon marker.
				        	if (m_strLanguage.equalsIgnoreCase("KO")) {
				        		int hour = array[3];
				        		if (hour < 12) {
				        			if (hour == 0) {
				        				date = String.format("%d/%02d/%02d 오전 12:%02d:%02d", array[0], array[1], array[2], array[4], array[5]);
				        			} else {
				        				date = String.format("%d/%02d/%02d 오전 %02d:%02d:%02d", array[0], array[1], array[2], array[3], array[4], array[5]);
				        			}
					        	} else {
						        	if (hour > 12) hour -= 12;
			        				date = String.format("%d/%02d/%02d 오후 %02d:%02d:%02d", array[0], array[1], array[2], hour, array[4], array[5]);
						        }
				        	} else {
				        		date = String.format("%02d:%02d:%02d %02d/%02d/%d", array[3], array[4], array[5], array[2], array[1], array[0]);
				        	}
				        }
					}

					// Source index 0 uses a resource label, 1 and 3 become "DTV major" and 2
					// becomes "TV major"; anything else is empty.
					String srcIdx = kSubDataPacket.getLGNodePacketWithName("sourceIndex").getTextValue();
					String majorNum = kSubDataPacket.getLGNodePacketWithName("majorNum").getTextValue();
					String minorNum = kSubDataPacket.getLGNodePacketWithName("minorNum").getTextValue();
					if (majorNum == null) {
						majorNum = "";
					}
					if (srcIdx == null) {
						channelInfo = "";
					} else if (srcIdx.equalsIgnoreCase("0")) {
						channelInfo = String.format("%s", getResources().getString(R.string.source_index_desc));
					} else if (srcIdx.equalsIgnoreCase("1")) {
						channelInfo = String.format("DTV %s", majorNum);
					} else if (srcIdx.equalsIgnoreCase("2")) {
						channelInfo = String.format("TV %s", majorNum);
					} else if (srcIdx.equalsIgnoreCase("3")) {
						channelInfo = String.format("DTV %s", majorNum);
					} else {
						channelInfo = "";
					}
					// The minor number is added unless empty or "0". For example, source 1, major
					// 7 and minor 1 give "DTV 7-1". The suffix is still added when the source
					// index is missing, giving just "-1".
					if (minorNum != null && minorNum.length() > 0 && !minorNum.equalsIgnoreCase("0")) {
						channelInfo += String.format("-%s", minorNum);
					}

					RecordListData temp;
					// Every parsed row starts as an unchecked item with its download flag set to
					// true.
					if(isNew != null) {
						temp = new RecordListData(fileName, thumbnailUrl, playposition, date, channelInfo, duration,
											Boolean.valueOf(isNew.equalsIgnoreCase("true")),
											Boolean.valueOf(true), Boolean.valueOf(false), RecordListData.TYPE_ITEM);
					} else {
						temp = new RecordListData(fileName, thumbnailUrl, playposition, date, channelInfo, duration,
											Boolean.valueOf(false),
											Boolean.valueOf(true), Boolean.valueOf(false), RecordListData.TYPE_ITEM);
					}
					
					m_Adapter.add(temp);
						
					nAddCnt++;
				}
			} else {
				// Same per-row parsing as the branch above, repeated for the data nodes of each
				// dataList.
				for (LGNodePacket kDataPacket : kDataPacketLst) {
					ArrayList<LGNodePacket> kSubDataPacketLst = kDataPacket.getLGNodePacketList("data");
					for(LGNodePacket kSubDataPacket : kSubDataPacketLst) {
						fileName = kSubDataPacket.getLGNodePacketWithName("fileName").getTextValue();
						thumbnailUrl = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl").getTextValue();
						if( thumbnailUrl != null && 
								( thumbnailUrl.indexOf("HTTPS:") != 0 ) &&
								( thumbnailUrl.indexOf("https:") != 0 ) &&
								( thumbnailUrl.indexOf("HTTP:") != 0 ) && 
								( thumbnailUrl.indexOf("http:") != 0 )) {
							thumbnailUrl = null;
						}
						playposition = kSubDataPacket.getLGNodePacketWithName("playPosition").getTextValue();
						creationDate = kSubDataPacket.getLGNodePacketWithName("creationDate").getTextValue();
						duration = kSubDataPacket.getLGNodePacketWithName("duration").getTextValue();
						if(duration != null && duration.length() > 0) {
							
							int nTime = 0;
							try {
								 nTime = Integer.decode(duration);
							} catch( NumberFormatException e ) {
							}
							
							if( nTime >= 3600 ) {
								int tmp = (int)(nTime % 3600);
								duration = String.format("%02d:%02d:%02d", (int)(nTime/3600), (int)(tmp/60), tmp%60);
							} else {
								if( nTime > 0 ) {
									duration = String.format("00:%02d:%02d", (int)(nTime/60), nTime%60);
								} else {
									duration = "00:00:00";
								}
							}
						} else {
							duration = "00:00:00";
						}
						String isNew = kSubDataPacket.getLGNodePacketWithName("isNew").getTextValue();
						
						date = kSubDataPacket.getLGNodePacketWithName("date").getTextValue();
						if (date == null || date.length() <= 0) {
							date = creationDate;
						}
						if (date != null && date.length() > 0) {
							String tmpDate = date;
					        StringTokenizer st = new StringTokenizer(tmpDate, "-");    
					        int[] array = new int[st.countTokens()];
					        int i = 0;
					        while (st.hasMoreElements()) {
					        	try {
					        		array[i] = Integer.parseInt(st.nextToken());
								} catch (NumberFormatException e) {
									array[i] = 0;
								}
					            i++;
					        }
					        if (array.length >= 6) {
					        	if (m_strLanguage.equalsIgnoreCase("KO")) {
					        		int hour = array[3];
					        		if (hour < 12) {
					        			if (hour == 0) {
					        				date = String.format("%d/%02d/%02d 오전 12:%02d:%02d", array[0], array[1], array[2], array[4], array[5]);
					        			} else {
					        				date = String.format("%d/%02d/%02d 오전 %02d:%02d:%02d", array[0], array[1], array[2], array[3], array[4], array[5]);
					        			}
						        	} else {
							        	if (hour > 12) hour -= 12;
				        				date = String.format("%d/%02d/%02d 오후 %02d:%02d:%02d", array[0], array[1], array[2], hour, array[4], array[5]);
							        }
					        	} else {
					        		date = String.format("%02d:%02d:%02d %02d/%02d/%d", array[3], array[4], array[5], array[2], array[1], array[0]);
					        	}
					        }
						}
						String srcIdx = kSubDataPacket.getLGNodePacketWithName("sourceIndex").getTextValue();
						String majorNum = kSubDataPacket.getLGNodePacketWithName("majorNum").getTextValue();
						String minorNum = kSubDataPacket.getLGNodePacketWithName("minorNum").getTextValue();
						if (majorNum == null) {
							majorNum = "";
						}
						if (srcIdx == null) {
							channelInfo = "";
						} else if (srcIdx.equalsIgnoreCase("0")) {
							channelInfo = String.format("%s", getResources().getString(R.string.source_index_desc));
						} else if (srcIdx.equalsIgnoreCase("1")) {
							channelInfo = String.format("DTV %s", majorNum);
						} else if (srcIdx.equalsIgnoreCase("2")) {
							channelInfo = String.format("TV %s", majorNum);
						} else if (srcIdx.equalsIgnoreCase("3")) {
							channelInfo = String.format("DTV %s", majorNum);
						} else {
							channelInfo = "";
						}
						if (minorNum != null && minorNum.length() > 0 && !minorNum.equalsIgnoreCase("0")) {
							channelInfo += String.format("-%s", minorNum);
						}
						
						RecordListData temp;
						if(isNew != null) {
							temp = new RecordListData(fileName, thumbnailUrl, playposition, date, channelInfo, duration,
												Boolean.valueOf(isNew.equalsIgnoreCase("true")),
												Boolean.valueOf(true), Boolean.valueOf(false), RecordListData.TYPE_ITEM);
						} else {
							temp = new RecordListData(fileName, thumbnailUrl, playposition, date, channelInfo, duration,
												Boolean.valueOf(false),
												Boolean.valueOf(true), Boolean.valueOf(false), RecordListData.TYPE_ITEM);
						}
						
						m_Adapter.add(temp);
							
						nAddCnt++;
					}
				}
			}
			// A page that filled the whole request count gets a footer row, which reuses the last
			// row's values with the raw creation date. A short page adds none, which stops further
			// paging.
			if( nAddCnt >= m_nRequest_Count ) {
				RecordListData temp = new RecordListData(fileName, thumbnailUrl, playposition, creationDate, channelInfo, duration, 
									Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(false), RecordListData.TYPE_MORE);
								
				m_Adapter.add(temp);
			}
				
			PopupUtil.closeProgressDialog();
			m_bRequestWorking = false;
			// The list jumps to the top only when this page is the only content plus its footer.
			// For example, 14 new rows and a total of 15 jumps, while later pages do not.
			m_Adapter.notifyDataSetChanged();
			
			// For Scroll to top
			if ((nAddCnt + 1) == m_Adapter.getCount())
				m_ListView.setSelection(0);
			
		} else {
			PopupUtil.closeProgressDialog();
			m_bRequestWorking = false;
			PopupUtil.showToast(this, getString(R.string.cp_navi_fail_to_get_data_1) + "\n" + getString(R.string.cp_navi_fail_to_get_data_2));
		}
	}
		
	/**
	 * Resets the list and the selection: the overlay is set to GONE, the checked count goes to 0
	 * and there is no start index.
	 */
	public void removeAllSmartShareRecordsListData()
	{
		if (m_OverlayControl != null) {
			m_OverlayControl.setVisibility(View.GONE);
			
			if (m_OverlayActionButton != null) {
				m_OverlayActionButton.setVisibility(View.GONE);
			}
		}
		m_TouchLayout.setVisibility(View.VISIBLE);
		m_Adapter.clear();
		m_Adapter.checkedItemCnt = 0;
		nStartIndex = -1;
		m_Adapter.notifyDataSetChanged();

	}
	
	/**
	 * Sets every item row, skipping the footer, to bSelect. The start index becomes 0 on select
	 * and -1 on clear.
	 */
	protected void selectAllItem(boolean bSelect) {
		final int total = m_Adapter.getCount();
		int count = 0;
		
		// Loops up to the adapter count but reads from m_ListData, which holds the same rows.
		for (int i=0; i<total; i++) {
			RecordListData temp = m_ListData.get(i);
			if ( temp != null && temp.getType() == RecordListData.TYPE_ITEM ) {
				temp.setChecked(bSelect);
				count++;
			}
		}
		
		if(bSelect) {
			nStartIndex = 0;
			m_Adapter.checkedItemCnt = count;
		}
		else {
			nStartIndex = -1;
			m_Adapter.checkedItemCnt = 0;
		}
		
		// With no item rows, the select-all checkbox and flag are left unchanged, but the overlay
		// is still refreshed.
		if ( count > 0 ) {
			m_Adapter.notifyDataSetChanged();

			m_bSelectAll = bSelect;
			selectAll_btn.setChecked(bSelect);
		}
		UpdateTVActionBtnView();
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /**
     * Paging is triggered when scrolling settles or changes state while the footer is the last
     * visible row; onScroll itself does nothing.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    	final int position = view.getLastVisiblePosition();
    	
    	// getLastVisiblePosition gives a negative value when nothing is laid out.
    	if( position < 0 )
    		return;
    	
    	if (m_Adapter.getCount() > position) {
	    	RecordListData temp = m_Adapter.getItem(position);
	    	if( temp != null && RecordListData.TYPE_MORE == temp.getType() ) { 
	    		GetNextSmartShareRecordsListData(m_nRequest_Count);
	    	}
    	}
    }
    
	/**
	 * Goes to the mini home screen with a slide transition instead of calling the default back
	 * handling.
	 */
	public void onBackPressed() {
			showMinihomeActivity();
			overridePendingTransition(R.anim.slide_to_right, R.anim.slide_from_left);
	}
	
	/**
	 * On success, each played row's play position goes up by one, for example null to "1" or "3"
	 * to "4". The selection is then cleared and the touch pad shown. Other details get a matching
	 * popup, and a null detail is ignored.
	 */
	@Override
	protected void handleEvent_SmartSharePlayItems_Callback(String detail) {
		if (detail != null) {
			if (detail.equalsIgnoreCase("ok")) {
				if(indexArr != null && indexArr.length > 0)
				{
					for(int i=0;i<indexArr.length;i++)
					{
						// indexArr holds 1-based positions, so 1 is subtracted; positions beyond
						// the current list size are skipped.
						int idx = indexArr[i]-1;
						if( m_ListData.size() > idx )
						{
							String pos = m_ListData.get(idx).getPlayPosition();
							int nPos = 0;
							try {
								 if (pos != null) nPos = Integer.decode(pos);
							} catch( NumberFormatException e ) {
							}
							nPos++;
							m_ListData.get(idx).setPlayPosition(Integer.toString(nPos));
						}
					}
				}
				selectAllItem(false);
				((SmartShareMainTabActivity)getParent()).showTouchPad(true);
			}
			else if( detail.equalsIgnoreCase("UNAVAILABLE_STATE") )
				EtcUtil.showCommonPopupView(this, getResources().getString(R.string.app_execute_unavailable_1) + "\n" + getResources().getString(R.string.app_execute_unavailable_2), getResources().getString(R.string.btn_ok));
			else if( detail.equalsIgnoreCase("IPMODE") )
				EtcUtil.showCommonPopupView(this, getResources().getString(R.string.minihome_u_plus_tv), getResources().getString(R.string.btn_ok));
			else
				EtcUtil.showCommonPopupView(this, getResources().getString(R.string.app_execute_fail), getResources().getString(R.string.btn_ok));
		}
	}
	
	/**
	 * One list row: a recording, or the footer row when nType is TYPE_MORE. All fields are
	 * package-visible and change in place through the setters.
	 */
	class RecordListData
	{
		final static int TYPE_ITEM = 0;
		final static int TYPE_MORE = 1;

		String fileName;
		String thumbnail_url;
		String play_position;
		String create_date;
		String channelInfo;
		String duration;
		Boolean isNewRecord;
		Boolean bDownloadingThumbnail;
		Boolean bChecked;
		int nType;
		
		/**
		 * Copies every field from another row; the copy shares the same String and Boolean
		 * objects.
		 */
		public RecordListData(RecordListData data) {
			fileName = data.fileName;
			thumbnail_url = data.thumbnail_url;
			play_position = data.play_position;
			create_date = data.create_date;
			channelInfo = data.channelInfo;
			duration = data.duration;
			isNewRecord = data.isNewRecord;
			bDownloadingThumbnail = data.bDownloadingThumbnail;
			bChecked = data.bChecked;
			nType = data.nType;
		}
			
		public RecordListData(String fileName, String thumbnail_url, String play_position, String create_date, String channelInfo, String duration,
								Boolean isNewRecord, Boolean bDownloadingThumbnail, Boolean bChecked, int nType) {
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

		public String getFileName() {
			return fileName;
		}

		public String getThumbnail_Url() {
			return thumbnail_url;
		}
		
		public void setThumbnail_Url(String url) {
			thumbnail_url = url;
		}
		
		public String getPlayPosition() {
			return play_position;
		}
		
		public void setPlayPosition(String pos) {
			play_position = pos;
		}

		public String getCreateDate() {
			return create_date;
		}
		
		public String getChannelInfo() {
			return channelInfo;
		}
		
		public String getDuration() {
			return duration;
		}

		public Boolean isNewelyRecorded() {
			return isNewRecord;
		}

		public Boolean isDownloadingThumbnail() {
			return bDownloadingThumbnail;
		}
		
		public void setDownloadingThumbnail(Boolean set) {
			bDownloadingThumbnail = set;
		}

		public Boolean isChecked() {
			return bChecked;
		}
		
		public void setChecked(Boolean set) {
			bChecked = set;
		}

		/**
		 * Flips the checked flag; it relies on bChecked being non-null, which every constructor
		 * call in this class ensures.
		 */
		public void toggle() {
			bChecked = !bChecked;
		}
		
		public int getType() {
			return nType;
		}
		
		public void setType(int set) {
			nType = set;
		}
	}

	/**
	 * Adapter over m_ListData with two row layouts. It also handles row clicks and keeps the
	 * checked count read by the activity.
	 */
	private class RecordListAdapter extends ArrayAdapter<RecordListData> implements OnClickListener {
		
		/**
		 * The same list passed to the ArrayAdapter, kept so rows can be read directly by position.
		 */
		private ArrayList<RecordListData> item;
		private RecordListData temp;
	    private LayoutInflater mInflater;	
	    /**
	     * Number of checked item rows; the click handler, select-all and removeAll all update it.
	     */
	    public int checkedItemCnt = 0;
		
		public RecordListAdapter(Context context, int textViewResourceId, ArrayList<RecordListData> item){
	        super(context, textViewResourceId, item);
	        
	        this.item = item;
	        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        checkedItemCnt = 0;
		}
	
		/**
		 * Picks or reuses a layout by row type. The holder's m_nType records which layout a
		 * recycled view carries, so a view of the wrong kind is replaced by a fresh inflate.
		 */
		@Override 
		public View getView(int position, View convertView, ViewGroup parent) { 
			
			temp = item.get(position);
			
			if(temp == null) {
				convertView.setId(position);
				convertView.setOnClickListener(this);
				return convertView;
			}
			
			ViewHolder holder;
	        final int position_f = position;
	
	        if (convertView == null) {
	        	
	        	holder = new ViewHolder();
	        	
	        	// Item rows get the record layout; the footer gets the progress layout with a
	        	// rotating spinner.
	        	if( temp.getType() == RecordListData.TYPE_ITEM ) {
		        	convertView = mInflater.inflate(R.layout.list_item_smartshare_recordlist, parent, false);
		        	holder.m_ivImage = (ImageView)convertView.findViewById(R.id.recordlist_Thumnail);
		        	holder.m_tvItemTitle = (TextView) convertView.findViewById(R.id.recordlist_filename);
		        	holder.m_tvItemChannelInfo = (TextView) convertView.findViewById(R.id.recordlist_channelInfo);
		        	holder.m_tvItemCreateDate = (TextView) convertView.findViewById(R.id.recordlist_createionDate);
		        	holder.m_tvItemDuration = (TextView) convertView.findViewById(R.id.recordlist_duration);
		        	holder.m_cbSelect = (CheckBox) convertView.findViewById(R.id.recordlist_checkbtn);
		        	
		            holder.m_nType = RecordListData.TYPE_ITEM;
	        	} else {
	          	   	convertView = mInflater.inflate(R.layout.footer_item_progress, parent, false);
		        	holder.m_ivImage = null;
		        	holder.m_tvItemTitle = null;
		        	holder.m_tvItemChannelInfo = null;
		        	holder.m_tvItemCreateDate = null;
		        	holder.m_tvItemDuration = null;
		        	holder.m_cbSelect = null;
		        	
		            holder.m_nType = RecordListData.TYPE_MORE;
		        	convertView.findViewById(R.id.footer_progress).startAnimation(UiUtil.getRotateAnimation(1));
	        	}
	        	convertView.setTag(holder);
	        } else {
	        	// A recycled item view showing an item has its thumbnail background reset to the
	        	// record placeholder before it is filled.
	        	holder = (ViewHolder)convertView.getTag();
	        	if( holder.m_nType == RecordListData.TYPE_ITEM ) {
		        	if( temp.getType() == RecordListData.TYPE_ITEM ) {
		        		holder.m_ivImage.setBackgroundResource(R.drawable.bg_smartshare_thumbnail_record);
		        	} else {
		        		holder = new ViewHolder();
			          	convertView = mInflater.inflate(R.layout.footer_item_progress, parent, false);
			        	holder.m_ivImage = null;
				        holder.m_tvItemTitle = null;
				        holder.m_tvItemChannelInfo = null;
				        holder.m_tvItemCreateDate = null;
				        holder.m_tvItemDuration = null;
				        holder.m_cbSelect = null;
				        
			            holder.m_nType = RecordListData.TYPE_MORE;
			        	convertView.findViewById(R.id.footer_progress).startAnimation(UiUtil.getRotateAnimation(1));
		            	convertView.setTag(holder);
		        	}
	        	} else if( RecordListData.TYPE_MORE != temp.getType() ) {
	        		// A recycled footer view asked to show an item is thrown away and the record
	        		// layout is inflated in its place.
	        		holder = new ViewHolder();
		        	convertView = mInflater.inflate(R.layout.list_item_smartshare_recordlist, parent, false);
		        	holder.m_ivImage = (ImageView)convertView.findViewById(R.id.recordlist_Thumnail);
		        	holder.m_tvItemTitle = (TextView) convertView.findViewById(R.id.recordlist_filename);
		        	holder.m_tvItemChannelInfo = (TextView) convertView.findViewById(R.id.recordlist_channelInfo);
		        	holder.m_tvItemCreateDate = (TextView) convertView.findViewById(R.id.recordlist_createionDate);
		        	holder.m_tvItemDuration = (TextView) convertView.findViewById(R.id.recordlist_duration);
		        	holder.m_cbSelect = (CheckBox) convertView.findViewById(R.id.recordlist_checkbtn);
		        	
		            holder.m_nType = RecordListData.TYPE_ITEM;
		            convertView.setTag(holder);
	        	}
			}
			
			// The position is stored as the view id so onClick can find the row.
			convertView.setId(position);
			convertView.setOnClickListener(this);

			// Checked rows use white text on the pressed background. Unchecked rows alternate two
			// background colours by position parity.
			if( temp.getType() == RecordListData.TYPE_ITEM ) {
				if (temp.isChecked()) {
					holder.m_tvItemTitle.setTextColor(getResources().getColor(R.color.white));
					holder.m_tvItemChannelInfo.setTextColor(getResources().getColor(R.color.white));
					holder.m_tvItemCreateDate.setTextColor(getResources().getColor(R.color.white));
					holder.m_tvItemDuration.setTextColor(getResources().getColor(R.color.white));
					convertView.setBackgroundResource(R.drawable.smartshare_list_press_bg);
					holder.m_cbSelect.setChecked(true);
				} else {
					if ((position_f%2) == 0) {
						holder.m_tvItemTitle.setTextColor(getResources().getColor(R.color.color_484848));
						holder.m_tvItemChannelInfo.setTextColor(getResources().getColor(R.color.color_808080));
						holder.m_tvItemCreateDate.setTextColor(getResources().getColor(R.color.color_808080));
						holder.m_tvItemDuration.setTextColor(getResources().getColor(R.color.color_808080));
						convertView.setBackgroundColor(getResources().getColor(R.color.color_e2e0dc));
					} else {
						holder.m_tvItemTitle.setTextColor(getResources().getColor(R.color.color_484848));
						holder.m_tvItemChannelInfo.setTextColor(getResources().getColor(R.color.color_808080));
						holder.m_tvItemCreateDate.setTextColor(getResources().getColor(R.color.color_808080));
						holder.m_tvItemDuration.setTextColor(getResources().getColor(R.color.color_808080));
						convertView.setBackgroundColor(getResources().getColor(R.color.color_f3f1ed));
					}

					holder.m_cbSelect.setChecked(false);
				}
	
		    	// A null file name shows "No Information", null channel or date text shows empty,
		    	// and a 00:00:00 duration shows blank.
		    	try {
					String fileName = temp.getFileName();
					if (fileName == null) {
						fileName = "No Information";
					}
					holder.m_tvItemTitle.setText(fileName);
					if (temp.getChannelInfo() != null) {
		    			holder.m_tvItemChannelInfo.setText(temp.getChannelInfo());
		    		} else {
		    			holder.m_tvItemChannelInfo.setText("");
		    		}
					if (temp.getCreateDate() != null) {
						holder.m_tvItemCreateDate.setText(temp.getCreateDate());
					} else {
						holder.m_tvItemCreateDate.setText("");
					}
		    		if (temp.getDuration() != null && !temp.getDuration().equalsIgnoreCase("00:00:00")) {
		    			holder.m_tvItemDuration.setText(temp.getDuration());
		    		} else {
		    			holder.m_tvItemDuration.setText("");
		    		}
		    		
		    		// The tag and drawable are cleared first, so a recycled view does not keep the
		    		// previous row's image. The tag is then set to this row's URL for the loader.
		    		holder.m_ivImage.setTag(null);
		    		holder.m_ivImage.setImageDrawable(null);
		    		if (BasePie.isDemoMode) {
		    			holder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_04);
		    		} else if (temp.getThumbnail_Url() != null) {
						// The loader is given the row position and a 152 by 110 size; URLs it
						// reports back are cleared by mCallbackHandler.
						holder.m_ivImage.setTag(temp.getThumbnail_Url());
						App.m_imageLoader.displayImage(temp.getThumbnail_Url(), holder.m_ivImage, position, 152, 110, Boolean.valueOf(true));
					} else {
		    			holder.m_ivImage.setBackgroundResource(R.drawable.bg_rec_thumb_default);
					}
	    		} catch (OutOfMemoryError e) {
					// After a collection the same row is built again by calling getView
					// recursively.
					Log.e("OutOfMemory", "SmartShare Record list adapter Out of Memory!!!!!!!!!! e = "+e);
					System.gc();
					return getView(position_f, convertView, parent);
				} catch (Exception e) {
					Log.e("Exception", "SmartShare Record list adapter Exception!!!!!!!!!! e = "+e);
					return convertView;
				}
	    		
			} else {
				
				// The footer gets only the alternating background.
				if ((position_f%2) == 0) {
					convertView.setBackgroundColor(getResources().getColor(R.color.color_e2e0dc));
				} else {
					convertView.setBackgroundColor(getResources().getColor(R.color.color_f3f1ed));
				}
			}
			convertView.setId(position);
			convertView.setOnClickListener(this);
			
			return convertView; 
		}  

		/**
		 * Cached child views of one row; all view fields stay null for the footer layout.
		 */
		public class ViewHolder {
			public int m_nType;
			private CheckBox m_cbSelect;
			private ImageView m_ivImage;
			private TextView m_tvItemTitle;
			private TextView m_tvItemChannelInfo;
			private TextView m_tvItemCreateDate;
			private TextView m_tvItemDuration;
		}

		/**
		 * Toggles the clicked item row, then updates the select-all checkbox and the play overlay.
		 * Clicks on the footer change nothing but still refresh those controls.
		 */
		@Override
		public void onClick(View v) {
			int position = v.getId();
			Boolean bStartIdxRemoved = false;
			
			temp = (RecordListData) item.get(position);
			
			if ( temp != null && temp.getType() == RecordListData.TYPE_ITEM ) {
				if (temp.isChecked()) {
					checkedItemCnt--;
					// Unchecking the lowest checked row sets a flag so the start index is searched
					// for again below.
					if( nStartIndex == position )
						bStartIdxRemoved = true;
				} else {
					checkedItemCnt++;
					// Checking keeps nStartIndex at the smallest checked position. For example,
					// with 4 checked, clicking 2 moves it to 2.
					if( nStartIndex == -1 || nStartIndex > position )
						nStartIndex = position;
				}

				temp.toggle();
				m_Adapter.notifyDataSetChanged();
			}
			
			int cnt = checkedItemCnt;
			// Rescans from the top for the first checked row; if none is found it stays -1.
			if( bStartIdxRemoved ) {
				nStartIndex = -1;
				for(int i=0;i<m_Adapter.getCount();i++) {
					RecordListData start = m_Adapter.getItem(i);
					if( start.isChecked() ) {
						nStartIndex = i;
						break;
					}
				}
			}
			
			// The footer is left out of the total: 14 items plus a footer gives 14. An empty list
			// gives -1, which never equals the count.
			int total;
			if( m_Adapter.getCount() > 0 ) {
				temp = item.get(item.size()-1);
			} else {
				temp = null;
			}
			if (temp == null || RecordListData.TYPE_MORE == temp.getType() ) {
				total = m_Adapter.getCount() - 1;
			} else {
				total = m_Adapter.getCount();
			}
			
			// Select-all turns on only when every item row is checked and there is at least one.
			if ((total != 0) && (total == cnt)) {
				m_bSelectAll = true;
				selectAll_btn.setChecked(true);
			} else {
				m_bSelectAll = false;
				selectAll_btn.setChecked(false);
			}
			
			UpdateTVActionBtnView();
		}
	}
}
