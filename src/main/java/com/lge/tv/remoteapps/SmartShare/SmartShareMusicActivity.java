/*
 * Shows the TV's shared music library as a paged list and sends the tracks the user checks to the
 * TV for playback. A load starts in GetSmartShareAudiosListData, which asks the TV to build a
 * result set under a fresh command key. handleEvent_SmartShareDBIsReady then requests the first
 * page, and on_received_SmartShareAudiosListData parses the XML reply into MusicListData rows.
 * When a trailing footer row scrolls into view, the next page is requested. m_nViewMode switches
 * between the flat title list and the album, artist or genre group lists with their sub-lists, and
 * it decides the provider name, sort field and index offsets; the slot state, m_bNeedGain and
 * m_bRequestWorking decide when a request may go out.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

/**
 * The activity runs inside a tab host. It pushes its title and slot state to getParent() cast to
 * SmartShareMainTabActivity, and reads the static _bByCommandKeyMode flag to choose between
 * command-key queries and table-type queries. It also listens to its own list's scroll state so it
 * can page in more rows.
 */
@SuppressLint("HandlerLeak")
public class SmartShareMusicActivity extends SmartShareBaseActivity implements AbsListView.OnScrollListener{

    /**
     * Group indices also serve as positions in mGroupTypeName and as the popup's selected index,
     * so the values 0 to 3 must stay in step with the order in which onCreate fills in the names.
     */
    private static final int GROUP_TITLE    = 0;
    private static final int GROUP_ALBUM    = 1;
    private static final int GROUP_ARTIST   = 2;
    private static final int GROUP_GENRE    = 3;
    
    /**
     * The order type only matters in MODE_MUSIC_ALL. In every other mode,
     * GetSmartShareAudiosListData sends the sort field "name" whatever m_nCurOrderType holds.
     */
    private static final int ORDER_TIME = 0;
    private static final int ORDER_NAME = 1;

    /**
     * Album, artist and genre modes come in main/sub pairs: a main mode lists the groups, and its
     * sub mode lists the tracks of the group that was tapped. In sub modes every server index sits
     * one further on than in MODE_MUSIC_ALL, both for paging starts and for play indices.
     */
    private static final int MODE_MUSIC_ALL     = 0;
    private static final int MODE_ALBUM_MAIN    = 1;
    private static final int MODE_ALBUM_SUB     = 2;
    private static final int MODE_ARTIST_MAIN   = 3;
    private static final int MODE_ARTIST_SUB    = 4;
    private static final int MODE_GENRE_MAIN    = 5;
    private static final int MODE_GENRE_SUB     = 6;

    private int m_nCurOrderType                 = ORDER_TIME;
    private int m_nCurGroupType                 = 0;
    /**
     * The 1-based position of the tapped group, passed to cmdSmartShareCreateDB. SetViewMode
     * resets it to 0 for the flat list and the main modes, and the adapter's click handler sets it
     * when entering a sub mode.
     */
    private int m_nCurGroupIndex                = 0;

    private String[] mGroupTypeName;
    
    /**
     * Starts at -1, so the first SetViewMode(0, null) in onCreate sees a change and runs the
     * MODE_MUSIC_ALL setup.
     */
    private int m_nViewMode = -1;
    
    // Layout
    private View selectAll_Layout;
    private CheckBox selectAll_btn;

    private RadioButton order_time_btn;
    private RadioButton order_name_btn;
    private ImageButton refresh_btn;
    private SmartSharePopupDialog popup_dlg;
    
    private Button sort_btn;
    
    /**
     * m_nCmdCnt runs from 0 to 100 and wraps, and is mixed into m_nCmdKey together with a random
     * number. m_nCmdKey names the latest DB-create request. It is compared with the key in
     * handleEvent_SmartShareDBIsReady and sent with command-key queries and play commands.
     */
    private int m_nCmdCnt = 0;
    private String m_nCmdKey = getClass().getSimpleName().toString();
    
    // List
    private int m_nRequest_Count;
    /**
     * m_ListData is the backing list handed to the adapter, so the adapter's add, remove and clear
     * change this same list. selectAllItem and mCallbackHandler read it by index.
     */
    ArrayList<MusicListData> m_ListData;
    MusicListAdapter m_Adapter;
    
    private ListView m_ListView;
    
    private boolean m_bSelectAll                = false;
    
    private View m_TouchLayout;
    private View m_OverlayControl;
    private View m_OverlayActionButton;
    
    /**
     * Marks a load that was put off because the slot was not gained; the next GAINED notice
     * replays it with GetSmartShareAudiosListData(false).
     */
    private Boolean m_bNeedGain                 = false;
    
    /**
     * Counts slot notices that fall into the final else branch since the last GAINED; RETURNED and
     * FULL neither raise nor reset it.
     */
    private int m_nNoGainCount                  = 0;
    /**
     * While true, GetNextSmartShareAudiosListData sends nothing. It is set when a load or page
     * request starts, and cleared by the result handler, by the failure paths and by onResume.
     */
    private Boolean m_bRequestWorking           = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.act_smartshare_music);
        
        selectAll_Layout    = findViewById(R.id.smartshare_layout_select_all);
        selectAll_btn       = (CheckBox) findViewById(R.id.smartshare_btn_select_all);
        refresh_btn         = (ImageButton) findViewById(R.id.smartshare_btn_toolbar_refresh_music);
        order_time_btn      = (RadioButton) findViewById(R.id.smartshare_radio_ordering_date_music);
        order_name_btn      = (RadioButton) findViewById(R.id.smartshare_radio_ordering_name_music);       
        refresh_btn.setImageResource(R.drawable.btn_smartshare_refresh);
        
        m_TouchLayout = findViewById(R.id.smartshare_touchpanel);
        m_TouchLayout.setVisibility(View.VISIBLE);
        m_ListData = new ArrayList<MusicListData>();
        m_Adapter = new MusicListAdapter(this, R.layout.list_item_smartshare_musiclist, m_ListData);
        m_ListView  = (ListView) findViewById(R.id.smartshare_listView_music);
        m_ListView.setBackgroundColor(getResources().getColor(R.color.color_f3f1ed));
        m_ListView.setAdapter(m_Adapter);
        // The activity is the list's scroll listener, so onScrollStateChanged below drives paging.
        m_ListView.setOnScrollListener(this);

        selectAll_Layout.setOnClickListener(onSelectAllBtnClickListener);
        selectAll_btn.setOnClickListener(onSelectAllBtnClickListener);
        refresh_btn.setOnClickListener(onRefreshBtnClickListener);
        order_time_btn.setOnClickListener(onOrderTimeBtnClickListener);
        order_name_btn.setOnClickListener(onOrderNameBtnClickListener);

        // List 보여줘야 하는 개수
        DisplayMetrics kDisplayMetrics = new DisplayMetrics();
        // Page size from screen height: a 1280 px tall display gives 1280 / 70 = 18 rows per
        // request. A non-positive height falls back to 10.
        getWindowManager().getDefaultDisplay().getMetrics(kDisplayMetrics);
        int nScreenHight = kDisplayMetrics.heightPixels;
        
        if(nScreenHight > 0) {
        	m_nRequest_Count = (nScreenHight / 70);
        }
        else {
        	m_nRequest_Count = 10;
        }
        
        m_bSelectAll         = false;
        m_nCurOrderType     = ORDER_TIME;
        
        m_OverlayControl = findViewById(R.id.smartshare_controlpanel);
        // The control panel and the TV action button stay hidden until at least one track is
        // checked. selectAllItem and the adapter's onClick reveal them.
        m_OverlayControl.setVisibility(View.INVISIBLE);
        
        m_OverlayActionButton = findViewById(R.id.smartshare_actionButton);
        m_OverlayActionButton.setVisibility(View.INVISIBLE);
        m_OverlayActionButton.setOnClickListener(onTVActionBtnClickListener);
        
        // Popup
        mGroupTypeName = new String[4];
        // Filled in group-index order, so mGroupTypeName[m_nCurGroupType] is the label for the
        // current group.
        mGroupTypeName[GROUP_TITLE]     = getText(R.string.group_title).toString();
        mGroupTypeName[GROUP_ALBUM]     = getText(R.string.group_album).toString();
        mGroupTypeName[GROUP_ARTIST]    = getText(R.string.group_artist).toString();
        mGroupTypeName[GROUP_GENRE]     = getText(R.string.group_genre).toString();
        
        m_nCurGroupType = GROUP_TITLE;
        
        sort_btn = (Button)findViewById(R.id.smartshare_btn_toolbar_sort_music);
        sort_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// popup_dlg is only assigned further down in onCreate, hence the null check before
				// showing it.
				if(popup_dlg != null)
					popup_dlg.show();
			}
		});
        
        /**
         * item 을 선택했을 때 처리
         */
        AdapterView.OnItemClickListener _selectItem_listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long rowId) {

	            // The index comes from the clicked row view's id, not from pos. It is then used
	            // both as the popup's selection and as the new group type, so the popup rows' ids
	            // must match GROUP_TITLE..GROUP_GENRE.
	            int position = view.getId();

	            popup_dlg.setSelItemIdx(position);
	            
	            // Picking the group already active only dismisses the popup. Otherwise SetViewMode
	            // must run before GetSmartShareAudiosListData, because the request takes its
	            // provider name and group index from the new m_nViewMode; moving to a main mode
	            // also resets m_nCurGroupIndex to 0.
	            if(position != m_nCurGroupType){
			        m_nCurGroupType = position;
			        if(m_nCurGroupType == GROUP_TITLE)
			        {
			        	SetViewMode(MODE_MUSIC_ALL, null);
			        }
			        else if(m_nCurGroupType == GROUP_ALBUM)
			        {
			        	SetViewMode(MODE_ALBUM_MAIN, null);
			        }
			        else if(m_nCurGroupType == GROUP_ARTIST)
			        {
			        	SetViewMode(MODE_ARTIST_MAIN, null);
			        }
			        else
			        {
			        	SetViewMode(MODE_GENRE_MAIN, null);
			        }
			        sort_btn.setText(mGroupTypeName[m_nCurGroupType]);
			        popup_dlg.dismiss();
			        GetSmartShareAudiosListData(false);
	            }
	            popup_dlg.dismiss();
			}
		};
		
		View.OnClickListener _close_btnlistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup_dlg.dismiss();
			}
		};

        // The popup starts with m_nCurGroupType selected, which is GROUP_TITLE at this point, and
        // uses the two listeners above for row picks and the close button.
        popup_dlg = new SmartSharePopupDialog(this, getText(R.string.detail_select).toString(),
    			null,mGroupTypeName,m_nCurGroupType, _selectItem_listener, _close_btnlistener);
        // The mode changes from -1 to 0 here, so the title, the select-all enable and the order
        // buttons are set up. onCreate itself sends no list request.
        SetViewMode(0, null);
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
        // Clearing the in-flight flag lets footer paging work again after the activity comes back.
        // Registering mCallbackHandler with the shared App.m_imageLoader routes that loader's
        // messages to this activity.
        m_bRequestWorking = false; 
        App.m_imageLoader.setCallback(mCallbackHandler);
    }
    
    /**
     * Resets to the flat title list, makes the order radio buttons, sort-button text and popup
     * selection match the stored order and group, then reloads from scratch. SetViewMode(0) runs
     * first, so m_nViewMode is 0 for the checks that follow.
     */
    public void UpdateView()
    {
    	SetViewMode(0, null);
    	if(m_nCurOrderType == ORDER_TIME)
    	{
    		if(m_nViewMode == 0)
    			order_time_btn.setChecked(true);
    		else
    		{
    			order_time_btn.setVisibility(View.GONE);
    			order_name_btn.setVisibility(View.GONE);
    		}
    	}
    	else
    	{
    		if(m_nViewMode == 0)
    			order_name_btn.setChecked(true);
    		else
    		{
    			order_time_btn.setVisibility(View.GONE);
    			order_name_btn.setVisibility(View.GONE);
    		}
    	}
    	
    	// Keeps the sort button's label and the popup's highlighted row matching m_nCurGroupType.
    	// Index 3 is the fallback for any value other than 0, 1 or 2.
    	if(m_nCurGroupType == GROUP_TITLE)
    	{
    		sort_btn.setText(mGroupTypeName[0]);
    		popup_dlg.setSelItemIdx(0);
    	}
    	else if(m_nCurGroupType == GROUP_ALBUM)
    	{
    		sort_btn.setText(mGroupTypeName[1]);
    		popup_dlg.setSelItemIdx(1);
    	}
    	else if(m_nCurGroupType == GROUP_ARTIST)
    	{
    		sort_btn.setText(mGroupTypeName[2]);
    		popup_dlg.setSelItemIdx(2);
    	}
    	else
    	{
    		sort_btn.setText(mGroupTypeName[3]);
    		popup_dlg.setSelItemIdx(3);
    	}
    	// A full reload rather than a page request: it clears the list and asks for a new result
    	// set, so paging restarts from the first entry.
    	GetSmartShareAudiosListData(false);
    }
    
    @Override    
    protected void handleEvent_SmartShareSlotNotice_Callback(String detail)
    {
    	((SmartShareMainTabActivity)getParent()).setSmartShareSlotState(detail);
        // GAINED resets the failure count and replays any load that was put off while the slot was
        // missing. A load requested while the slot is missing only sets m_bNeedGain, so without
        // this branch that load would never run.
        if(detail.equalsIgnoreCase("GAINED"))
        {
        	m_nNoGainCount = 0;
        	if(m_bNeedGain)
        	{
	        	m_bNeedGain = false;
	        	GetSmartShareAudiosListData(false);
        	}
        }
        else if(detail.equalsIgnoreCase("RETURNED"))
        {
        	
        }
        else if(detail.equalsIgnoreCase("FULL"))
        {
        	PopupMsg_SmartShareStateFull();
        }
        else 
        {
        	// Example: starting from 0, the third notice that lands here without a GAINED in
        	// between closes the progress dialog, shows the failure toast and calls onBackPressed.
        	// In a sub mode that returns to the group list; otherwise it opens the mini home.
        	m_nNoGainCount++;
        	if(m_nNoGainCount >= 3)
        	{
        		PopupUtil.closeProgressDialog();
        		PopupUtil.showToast(this, getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+getString(R.string.cp_navi_fail_to_get_data_2));
        		onBackPressed();
        	}
        }
    }
    
    @Override
    protected void onConnectTimeoutErrPopupCancel()
    {
    	Log.d("RemoteApp", "SmartShareMusicActivity.onConnectTimeOutErrPopupCancel()");
    	
    	// Clears both flags, so neither a pending GAINED replay nor the paging guard survives a
    	// cancelled connection timeout.
    	m_bRequestWorking = false;
    	m_bNeedGain = false;
    	
		PopupUtil.closeProgressDialog();
		PopupUtil.showToast(this, getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+getString(R.string.cp_navi_fail_to_get_data_2));
    }

    /**
     * Does nothing when nMode equals the current mode, so callers can call it freely. Each mode
     * sets the top title, whether select-all is usable, m_nCurGroupType and the order buttons'
     * visibility. Only the flat list keeps the order buttons, and only modes that list tracks
     * enable select-all. strTitle is read only in sub modes, and a value outside 0..6 updates
     * m_nViewMode alone.
     */
    private void SetViewMode(int nMode, String strTitle)
    {
    	if(m_nViewMode != nMode)
    	{
            m_nViewMode = nMode;
            
            switch(m_nViewMode)
            {
            case MODE_MUSIC_ALL:        // 음악 / 전체
            	((SmartShareMainTabActivity)getParent()).setTopTitle(R.string.smartshare);
            	selectAll_btn.setEnabled(true);
            	m_nCurGroupType = GROUP_TITLE;
            	m_nCurGroupIndex = 0;
        	    order_name_btn.setVisibility(View.VISIBLE);
        	    order_time_btn.setVisibility(View.VISIBLE);
            	break;
            case MODE_ALBUM_MAIN:       // 음악 / 앨범
            	((SmartShareMainTabActivity)getParent()).setTopTitle(R.string.smartshare);
            	selectAll_btn.setEnabled(false);
            	m_nCurGroupType = GROUP_ALBUM;
            	m_nCurGroupIndex = 0;
            	order_name_btn.setVisibility(View.GONE);
    	        order_time_btn.setVisibility(View.GONE);
            	break;
            case MODE_ALBUM_SUB:
            	((SmartShareMainTabActivity)getParent()).setTopTitle(strTitle);
            	selectAll_btn.setEnabled(true);
            	m_nCurGroupType = GROUP_ALBUM;
            	order_name_btn.setVisibility(View.GONE);
    	        order_time_btn.setVisibility(View.GONE);
            	break;
            case MODE_ARTIST_MAIN:      // 음악 / 아티스트 
            	((SmartShareMainTabActivity)getParent()).setTopTitle(R.string.smartshare);
            	selectAll_btn.setEnabled(false);
            	m_nCurGroupType = GROUP_ARTIST;
            	m_nCurGroupIndex = 0;
            	order_name_btn.setVisibility(View.GONE);
    	        order_time_btn.setVisibility(View.GONE);
            	break;
            case MODE_ARTIST_SUB:
            	((SmartShareMainTabActivity)getParent()).setTopTitle(strTitle);
            	selectAll_btn.setEnabled(true);
            	m_nCurGroupType = GROUP_ARTIST;
            	order_name_btn.setVisibility(View.GONE);
    	        order_time_btn.setVisibility(View.GONE);
            	break;
            case MODE_GENRE_MAIN:       // 음악 / 장르
            	((SmartShareMainTabActivity)getParent()).setTopTitle(R.string.smartshare);
            	selectAll_btn.setEnabled(false);
            	m_nCurGroupType = GROUP_GENRE;
            	m_nCurGroupIndex = 0;
            	order_name_btn.setVisibility(View.GONE);
    	        order_time_btn.setVisibility(View.GONE);
            	break;
            case MODE_GENRE_SUB:
            	((SmartShareMainTabActivity)getParent()).setTopTitle(strTitle);
            	selectAll_btn.setEnabled(true);
            	m_nCurGroupType = GROUP_GENRE;
            	order_name_btn.setVisibility(View.GONE);
    	        order_time_btn.setVisibility(View.GONE);
            	break;
            }
    	}
    }
    
    /**
     * Builds a 1-based start index from the rows already in the adapter and requests count more
     * rows of the given table. Example in MODE_MUSIC_ALL: an empty list gives start 1, and 19 rows
     * ending in a footer give 20 - 1 = 19. In ALBUM_SUB an empty list gives start 2.
     */
    protected void querySmartShareContentsListData (String tableType, int count, String callbackMethod)
    {
    	int nCnt = m_Adapter.getCount();
        
        int start = nCnt + 1;
        if(m_nViewMode == MODE_ALBUM_SUB || m_nViewMode == MODE_ARTIST_SUB || m_nViewMode == MODE_GENRE_SUB)
        	start++;
        
        if(nCnt > 0)
        {
        	// the trailing footer item is not a list entry
        	MusicListData temp = (MusicListData)m_Adapter.getItem(nCnt-1);
        	// Type 1 is MusicListData.TYPE_MORE, the footer row. It sits in the adapter but is not
        	// a server entry, so it must not push the start index forward.
        	if(1 == temp.getType())
        		start--;
        }
        
        // The callers here pass "on_received_SmartShareAudiosListData", the name of the public
        // result handler below, as a string, so that name and these strings need to stay in step.
        TVDataGetter kGetter = new TVDataGetter(this, callbackMethod);
        
        // The key and value arrays are parallel; the fourth pair is left null in both.
        String[] key    = new String[] {"tableType", "start", "count", null};
        String[] value  = new String[key.length];
        value[0]        = tableType;
        value[1]        = String.valueOf(start);
        value[2]        = String.valueOf(count);
        value[3]        = null;
        
        kGetter.requestData("smartShareItems", key, value);
    }
    
    /**
     * Same start-index rule as querySmartShareContentsListData, but it names the result set by the
     * command key that cmdSmartShareCreateDB was given, instead of by table type.
     */
    protected void querySmartShareContentsListDataByCommandKey (String commandKey, int count, String callbackMethod)
    {
    	int nCnt = m_Adapter.getCount();
    	
    	int start = nCnt + 1;
    	if(m_nViewMode == MODE_ALBUM_SUB || m_nViewMode == MODE_ARTIST_SUB || m_nViewMode == MODE_GENRE_SUB)
    		start++;
    	
    	if(nCnt > 0)
    	{
    		// the trailing footer item is not a list entry
    		MusicListData temp = (MusicListData)m_Adapter.getItem(nCnt-1);
    		if(1 == temp.getType())
    			start--;
    	}
    	
    	TVDataGetter kGetter = new TVDataGetter(this, callbackMethod);
    	
    	String[] key    = new String[] {"commandKey", "start", "count", null};
    	String[] value  = new String[key.length];
    	value[0]        = commandKey;
    	value[1]        = String.valueOf(start);
    	value[2]        = String.valueOf(count);
    	value[3]        = null;
    	
    	kGetter.requestData("smartShareItems", key, value);
    }

    /**
     * Starts a full reload. Without a gained slot it only sets m_bNeedGain. With one, it shows a
     * 30-second progress dialog, marks a request in flight, empties the list and asks the TV to
     * build a new result set. bOutDateDB only changes the dialog text;
     * handleEvent_SmartShareDBIsOutdated passes true.
     */
    protected void GetSmartShareAudiosListData(Boolean bOutDateDB)
    {
        Log.d("RemoteApp", "[GetSmartShareAudiosListData]");
        
        if(!isGainedSmartShareSlotState())
        {
        	// need acquire slot
        	m_bNeedGain = true;
        }
        else
        {
        	m_bNeedGain = false;
        	
        	try {
        		// An OutOfMemoryError while loading the progress drawable is logged and followed
        		// by a GC hint; the load still goes on without the dialog.
        		if (bOutDateDB) 
        			PopupUtil.showProgressDialog(this, getText(R.string.smartshare_db_outdate_message), 30, this, "progressDialogTimeout", R.drawable.ic_loading_progress);  
        		else 
        			PopupUtil.showProgressDialog(this, getText(R.string.loading), 30, this, "progressDialogTimeout", R.drawable.ic_loading_progress);
			} catch (OutOfMemoryError e) {
				Log.e("OutOfMemory", "GetSmartShareAudiosListData() Drawable Resource Out of Memory!!!!!!!!!! e = "+e);
				System.gc();
			}
            
            m_bRequestWorking = true;
            
            // Emptying the adapter first makes the next start index 1, or 2 in a sub mode, and
            // drops any footer and checked rows from the previous list.
            removeAllSmartShareAudiosListData();
            
            if(!BasePie.isDemoMode)
            {
            	// The provider name follows m_nViewMode, and each main/sub pair shares one
            	// provider. The group index sent with it tells main and sub lists apart.
            	String strProviderUrl = "music_all";
            	if(m_nViewMode == MODE_MUSIC_ALL)
            		strProviderUrl = "music_all";
            	else if(m_nViewMode == MODE_ALBUM_MAIN || m_nViewMode == MODE_ALBUM_SUB)
            	{
            		strProviderUrl = "music_album";
            	}
            	else if(m_nViewMode == MODE_ARTIST_MAIN || m_nViewMode == MODE_ARTIST_SUB)
            	{
            		strProviderUrl = "music_artist";
            	}
            	else
            	{
            		strProviderUrl = "music_genre";
            	}
            	
            	// Only the flat track list honours the time/name radio choice; every grouped mode
            	// asks for "name".
            	String sortFieldType = "name";
            	if(m_nViewMode == MODE_MUSIC_ALL)
            	{
	            	if(m_nCurOrderType == ORDER_TIME)
	            		sortFieldType = "time";
	            	else
	            		sortFieldType = "name";
            	}
            	
	            // Example: random value 42 with m_nCmdCnt 7 gives
	            // "SmartShareMusicActivity_0042_007". A new key per request lets
	            // handleEvent_SmartShareDBIsReady ignore replies to earlier requests, because it
	            // only proceeds when the keys match.
	            int nRand = (int) (Math.random() * 1000);
	            m_nCmdKey = String.format("%s_%04d_%03d", getClass().getSimpleName().toString(), nRand, m_nCmdCnt);
	            m_nCmdCnt++;
	            if(m_nCmdCnt > 100)
	            	m_nCmdCnt = 0;
	            
	            TVController kController = new TVController();
	            kController.cmdSmartShareCreateDB(strProviderUrl, sortFieldType, m_nCurGroupIndex, m_nCmdKey);
            }
            else
            {
            	// Demo mode skips the TV and feeds the fixed test XML straight to the result
            	// handler.
            	on_received_SmartShareAudiosListData(m_test_xml_result);
            }
        }
    }

    // test
    String m_test_xml_result = 
        "<?xml version=\"1.0\"?>" +
        "<envelope>" +
            "<ROAPError>200</ROAPError>" +
            "<ROAPErrorDetail>message</ROAPErrorDetail>" +
            "<dataList name=\"smart_share_musics\">" +
            "<data>" +
            "<fileName>file name 1</fileName>" + 
            "<thumbnailUrl>http://images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/ag230101-1-1.jpg</thumbnailUrl>" +
            "<creationDate>creation date</creationDate>" +
            "<title>title 1</title>" +
            "<artist>artist</artist>" +
            "<genre>genre</genre>" +
            "<duration>duration</duration>" +
            "<year>year</year>" +
            "<album>album</album>" +
        "</data>" +
        "<data>" +
            "<fileName>file name 2</fileName>" + 
            "<thumbnailUrl>http://images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl>" +
            "<creationDate>creation date</creationDate>" +
            "<title>title 2</title>" +
            "<artist>artist</artist>" +
            "<genre>genre</genre>" +
            "<duration>duration</duration>" +
            "<year>year</year>" +
            "<album>album</album>" +
        "</data>" +        
        "<data>" +
            "<fileName>file name 3</fileName>" + 
            "<thumbnailUrl>http://images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-2-1.jpg</thumbnailUrl>" +
            "<creationDate>creation date</creationDate>" +
            "<title>title 3</title>" +
            "<artist>artist</artist>" +
            "<genre>genre</genre>" +
            "<duration>duration</duration>" +
            "<year>year</year>" +
            "<album>album</album>" +
        "</data>" +               
        "<data>" +
            "<fileName>file name 4</fileName>" + 
            "<thumbnailUrl>http://images.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/01-06-%EB%B0%94%EB%8B%A4-1.jpg</thumbnailUrl>" +
            "<creationDate>creation date</creationDate>" +
            "<title>title 4</title>" +
            "<artist>artist</artist>" +
            "<genre>genre</genre>" +
            "<duration>duration</duration>" +
            "<year>year</year>" +
            "<album>album</album>" +
        "</data>" +              
        "<data>" +
            "<fileName>file name 5</fileName>" + 
            "<thumbnailUrl>http://images.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/01-06-1-%EB%B0%94%EB%8B%A4.jpg</thumbnailUrl>" +
            "<creationDate>creation date</creationDate>" +
            "<title>title 5</title>" +
            "<artist>artist</artist>" +
            "<genre>genre</genre>" +
            "<duration>duration</duration>" +
            "<year>year</year>" +
            "<album>album</album>" +
        "</data>" +               
        "<data>" +
            "<fileName>file name 6</fileName>" + 
            "<thumbnailUrl>http://images.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/g01-06-%EB%B0%94%EB%8B%A4-1.jpg</thumbnailUrl>" +
            "<creationDate>creation date</creationDate>" +
            "<title>title 6</title>" +
            "<artist>artist</artist>" +
            "<genre>genre</genre>" +
            "<duration>duration</duration>" +
            "<year>year</year>" +
            "<album>album</album>" +
        "</data>" +        
        "<data>" +
            "<fileName>file name 7</fileName>" + 
            "<thumbnailUrl>http://images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/ag230101-1-1.jpg</thumbnailUrl>" +
            "<creationDate>creation date</creationDate>" +
            "<title>title 7</title>" +
            "<artist>artist</artist>" +
            "<genre>genre</genre>" +
            "<duration>duration</duration>" +
            "<year>year</year>" +
            "<album>album</album>" +
        "</data>" +            
        "<data>" +
            "<fileName>file name 8</fileName>" + 
            "<thumbnailUrl>http://images.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-2-1.jpg</thumbnailUrl>" +
            "<creationDate>creation date</creationDate>" +
            "<title>title 8</title>" +
            "<artist>artist</artist>" +
            "<genre>genre</genre>" +
            "<duration>duration</duration>" +
            "<year>year</year>" +
            "<album>album</album>" +
        "</data>" +        
        "<data>" +
            "<fileName>file name 9</fileName>" + 
            "<thumbnailUrl>http://images.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/01-06-%EB%B0%94%EB%8B%A4-1.jpg</thumbnailUrl>" +
            "<creationDate>creation date</creationDate>" +
            "<title>title 9</title>" +
            "<artist>artist</artist>" +
            "<genre>genre</genre>" +
            "<duration>duration</duration>" +
            "<year>year</year>" +
            "<album>album</album>" +
        "</data>" +
            "</dataList>" +
        "</envelope>";    
    
    /**
     * Requests the page after the rows already shown. The count argument is only logged; the page
     * size is m_nRequest_Count. Nothing is sent without a gained slot or while m_bRequestWorking
     * is set, and unlike a full load no retry is queued.
     */
    protected void GetNextSmartShareAudiosListData(int count)
    {
        int nCnt = m_Adapter.getCount();
        
        Log.d("RemoteApp", "[GetNextSmartShareAudiosListData] :startIdx(" + nCnt + ") :count(" + count + ")");
        
        if(isGainedSmartShareSlotState())
        {
            if(m_bRequestWorking)
            {
            	// working query
            }
            else
            {
            	m_bRequestWorking = true;
                if(!BasePie.isDemoMode)
    	        {
                	// In command-key mode the page is read from the result set built under
                	// m_nCmdKey. Otherwise the table type is taken from m_nCurGroupType, so a main
                	// mode and its sub mode query the same table name.
                	if(SmartShareMainTabBaseActivity._bByCommandKeyMode)
                	{
                		querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartShareAudiosListData");
                	}
                	else
                	{
	                	String tableType = "music_all";
	    	            if(m_nCurGroupType == GROUP_TITLE)
	    	            	tableType = "music_all";
	    	            else if(m_nCurGroupType == GROUP_ALBUM)
	    	            	tableType = "music_album";
	    	            else if(m_nCurGroupType == GROUP_ARTIST)
	    	            	tableType = "music_artist";
	    	            else
	    	            	tableType = "music_genre";
	    	            querySmartShareContentsListData(tableType, m_nRequest_Count, "on_received_SmartShareAudiosListData");
                	}
    	        }
    	        else
    	        {
    	        	on_received_SmartShareAudiosListData(m_test_xml_result);
    	        }
            }
        }
    }
    
    @Override
    protected void handleEvent_SmartShareDBIsReady(String sReason, String commandKey, String numOfItem)
    {
        if(sReason.equalsIgnoreCase("ok") && commandKey.equalsIgnoreCase(m_nCmdKey))
        {
        	// A count of "0", or text that Integer.decode rejects such as "abc" (it stays 0), ends
        	// the load with the no-contents toast. A null or empty count skips this check and the
        	// first page is requested anyway.
        	if(numOfItem != null && numOfItem.length() > 0)
        	{
        		int nCnt = 0;
        		try {
        			nCnt = Integer.decode(numOfItem);
        		}
        		catch (NumberFormatException e)
        		{
        			
        		}
        		
        		if(nCnt <= 0)
        		{
	        		PopupUtil.closeProgressDialog();
		            
		            Toast.makeText(this, getText(R.string.smartshare_nocontents), Toast.LENGTH_SHORT).show();
		            
		            return;
        		}
        	}

        	// This first page request goes through the same start-index rule; the list was emptied
        	// by GetSmartShareAudiosListData, so it starts at the first entry.
        	if(SmartShareMainTabBaseActivity._bByCommandKeyMode)
        	{
        		querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartShareAudiosListData");
        	}
        	else
        	{
            	String tableType = "music_all";
    	        if(m_nCurGroupType == GROUP_TITLE)
    	        	tableType = "music_all";
    	        else if(m_nCurGroupType == GROUP_ALBUM)
    	        	tableType = "music_album";
    	        else if(m_nCurGroupType == GROUP_ARTIST)
    	        	tableType = "music_artist";
    	        else
    	        	tableType = "music_genre";
    	        querySmartShareContentsListData(tableType, m_nRequest_Count, "on_received_SmartShareAudiosListData");
        	}
        }
        else
        {
        	PopupUtil.closeProgressDialog();
        	m_bRequestWorking = false;
    		PopupUtil.showToast(this, getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+getString(R.string.cp_navi_fail_to_get_data_2));
        }
    }
    
    @Override
    protected void handleEvent_SmartShareDBIsOutdated()
    {
    	// Reloads with the outdated-database message in the progress dialog.
    	GetSmartShareAudiosListData(true);
    }

    private View.OnClickListener onRefreshBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Refresh is a full reload with the current mode, order and group index.
        	GetSmartShareAudiosListData(false);
        }
    };
    
    private View.OnClickListener onSelectAllBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectAllItem(!m_bSelectAll);
        }
    };
    
    private View.OnClickListener onOrderTimeBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Only a real change of order triggers a reload; tapping the already active radio does
        	// nothing.
        	if(m_nCurOrderType == ORDER_NAME)
        	{
	            m_nCurOrderType = ORDER_TIME;
	            GetSmartShareAudiosListData(false);
        	}
        }
    };
    
    private View.OnClickListener onOrderNameBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	if(m_nCurOrderType == ORDER_TIME)
        	{
	            m_nCurOrderType = ORDER_NAME;
	            GetSmartShareAudiosListData(false);
        	}
        }
    };
    
    /**
     * Parses one reply and appends its rows. It first removes a trailing footer so the new rows
     * follow the old ones, then adds a new footer if the page came back full. Select-all is reset
     * on each reply, because new unchecked rows arrive.
     */
    public void on_received_SmartShareAudiosListData(String result) {
        Log.d("lg", "[on_received_SmartShareAudiosListData] $result: " + result);
        
        m_bSelectAll = false;
        selectAll_btn.setChecked(false);
        
        LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml(result);
        // A reply that cannot be parsed closes the dialog, clears the in-flight flag so paging can
        // retry, and shows the failure toast.
        if(kTopPacket == null) {
            Log.e("lg", "kTopPacket is null! $result: " + result);
            PopupUtil.closeProgressDialog();
            m_bRequestWorking = false;
            PopupUtil.showToast(this, getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+getString(R.string.cp_navi_fail_to_get_data_2));
        } else {
            
            int nCnt = m_Adapter.getCount();
            if(nCnt > 0)
            {
	            MusicListData temp = (MusicListData)m_Adapter.getItem(nCnt-1);
	            if(1 == temp.getType())
	            	m_Adapter.remove((MusicListData)m_Adapter.getItem(nCnt-1));
            }
            
            int nUpdateCount = 0;
            int nAddCount = 0;
            String fileName = null;
            String thumbnailUrl = null;
            String creationDate = null;
            String singer = null;
            String genre = null;
            String duration = null;
            String year = null;
            String album = null;
            String numOfItem = null;
            int nType = MusicListData.TYPE_ITEM;
            
           // Main modes produce group rows, which show counts and cannot be checked. The flat list
           // and the sub modes produce TYPE_ITEM rows, which can be checked and played.
           if(m_nViewMode == MODE_ALBUM_MAIN)
            {
                nType = MusicListData.TYPE_ALBUM_ITEM;
            }
            else if(m_nViewMode == MODE_ARTIST_MAIN)
            {
                nType = MusicListData.TYPE_SINGER_ITEM;
            }
            else if(m_nViewMode == MODE_GENRE_MAIN)
            {
                nType = MusicListData.TYPE_GENRE_ITEM;
            }
            
            if(kTopPacket.isSucceed()) {
            	ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("dataList");
                // Accepts two reply shapes: rows nested under one or more dataList elements, or,
                // when there is no dataList, data elements read from the top packet. Both branches
                // parse each row the same way.
                if(kDataPacketLst.size() <= 0)
                {
                	ArrayList<LGNodePacket> kSubDataPacketLst = kTopPacket.getLGNodePacketList("data");
                	for(LGNodePacket kSubDataPacket : kSubDataPacketLst)
                	{
                		fileName = kSubDataPacket.getLGNodePacketWithName("fileName").getTextValue();
                		thumbnailUrl = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl").getTextValue();
                		if(thumbnailUrl != null)
                		{
                			if(!(thumbnailUrl.indexOf("HTTPS:") == 0) && !(thumbnailUrl.indexOf("https:") == 0) 
									&& !(thumbnailUrl.indexOf("HTTP:") == 0) && !(thumbnailUrl.indexOf("http:") == 0))
                				thumbnailUrl = null;
                		}
                		creationDate = kSubDataPacket.getLGNodePacketWithName("creationDate").getTextValue();
                		duration = kSubDataPacket.getLGNodePacketWithName("duration").getTextValue();
                		// Milliseconds become clock text: "215000" becomes 215 s, shown as
                		// "03:35"; "3725000" becomes 3725 s, shown as "01:02:05". Text that
                		// Integer.decode rejects, zero, or a missing value all give "00:00", which
                		// getView hides.
                		if(duration != null && duration.length() > 0)
                		{
                			int nTime = 0;
                			try{
                				nTime = Integer.decode(duration);
                			} catch (NumberFormatException e)
                			{
                				
                			}
                			
                			if(nTime > 0)
                				nTime = nTime / 1000;
                			
                			if(nTime >= 3600)
                			{
                				duration = String.format("%02d:%02d:%02d", nTime / 3600, (nTime % 3600) / 60, ((nTime % 3600) % 60));
                			}
                			else if(nTime > 0)
                			{
                				duration = String.format("%02d:%02d", nTime / 60, nTime % 60);
                			}
                			else
                				duration = "00:00";
                		}
                		else
                			duration = "00:00";
                		numOfItem = kSubDataPacket.getLGNodePacketWithName("numOfItem").getTextValue();
                		singer = kSubDataPacket.getLGNodePacketWithName("singer").getTextValue();
                		genre = kSubDataPacket.getLGNodePacketWithName("genre").getTextValue();
                		album = kSubDataPacket.getLGNodePacketWithName("album").getTextValue();
                		year = kSubDataPacket.getLGNodePacketWithName("year").getTextValue();
                		// Years are cut to their first four characters, so "2010-05-01" becomes
                		// "2010"; shorter values pass through unchanged.
                		if(year != null)
                		{
                			if(year.length() >= 4)
                				year = year.subSequence(0, 4).toString();
                		}
                		
	                    // The reported count is lowered by one and floored at zero: "12" becomes
	                    // "11", "0" and unparseable text become "0", and a missing value becomes
	                    // "0".
	                    if(numOfItem != null && numOfItem.length() > 0)
	                    {
	                    	int nCnt2 = 0;
	                    	try{ 
	                    		nCnt2 = Integer.decode(numOfItem);
	                    	}
	                    	catch (NumberFormatException e)
	                    	{
	                    	}
	                    	
	                    	nCnt2--;
	                    	if(nCnt2 < 0)
	                    		nCnt2 = 0;
	                    	numOfItem = Integer.toString(nCnt2);
	                    }
	                    else
	                    	numOfItem = "0";
	                    
	                    // ".." entries are not added as rows but still count toward nUpdateCount,
	                    // so they still count when deciding whether the page was full.
	                    if(!fileName.equalsIgnoreCase(".."))
	                    {
		                    MusicListData temp = new MusicListData(fileName, thumbnailUrl, creationDate, singer, genre, duration, year, album, numOfItem, false, false,nType);
		                    m_Adapter.add(temp);
		                    nAddCount++;
	                    }
                        nUpdateCount++;
                	}
                }
                else
                {
	                for(LGNodePacket kDataPacket : kDataPacketLst)
	                {
	                	ArrayList<LGNodePacket> kSubDataPacketLst = kDataPacket.getLGNodePacketList("data");
	                	for(LGNodePacket kSubDataPacket : kSubDataPacketLst)
	                	{
	                		fileName = kSubDataPacket.getLGNodePacketWithName("fileName").getTextValue();
	                		thumbnailUrl = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl").getTextValue();
	                		if(thumbnailUrl != null)
	                		{
	                			if(!(thumbnailUrl.indexOf("HTTPS:") == 0) && !(thumbnailUrl.indexOf("https:") == 0) 
										&& !(thumbnailUrl.indexOf("HTTP:") == 0) && !(thumbnailUrl.indexOf("http:") == 0))
	                				thumbnailUrl = null;
	                		}
	                		creationDate = kSubDataPacket.getLGNodePacketWithName("creationDate").getTextValue();
	                		duration = kSubDataPacket.getLGNodePacketWithName("duration").getTextValue();
	                		if(duration != null && duration.length() > 0)
	                		{
		                		int nTime = 0;
		                		try{
		                			nTime = Integer.decode(duration);
		                		} catch (NumberFormatException e)
		                		{
		                			
		                		}
		                		
		                		if(nTime > 0)
		                			nTime = nTime / 1000;
		                		
		                		if(nTime >= 3600)
		                		{
		                			duration = String.format("%02d:%02d:%02d", nTime / 3600, (nTime % 3600) / 60, ((nTime % 3600) % 60));
	                			}
		                		else if(nTime > 0)
		                		{
		                			duration = String.format("%02d:%02d", nTime / 60, nTime % 60);
		                		}
		                		else
		                			duration = "00:00";
	                		}
	                		else
	                			duration = "00:00";
	                		numOfItem = kSubDataPacket.getLGNodePacketWithName("numOfItem").getTextValue();
	                		singer = kSubDataPacket.getLGNodePacketWithName("singer").getTextValue();
	                		genre = kSubDataPacket.getLGNodePacketWithName("genre").getTextValue();
	                		album = kSubDataPacket.getLGNodePacketWithName("album").getTextValue();
	                		year = kSubDataPacket.getLGNodePacketWithName("year").getTextValue();
	                		if(year != null)
	                		{
	                			if(year.length() >= 4)
	                				year = year.subSequence(0, 4).toString();
	                		}
	                		
		                    if(numOfItem != null && numOfItem.length() > 0)
		                    {
		                    	int nCnt2 = 0;
		                    	try{
		                    		nCnt2 = Integer.decode(numOfItem);
		                    	}
		                    	catch (NumberFormatException e)
		                    	{
		                    	}
		                    	
		                    	nCnt2--;
		                    	if(nCnt2 < 0)
		                    		nCnt2 = 0;
		                    	numOfItem = Integer.toString(nCnt2);
		                    }
		                    else
		                    	numOfItem = "0";
		                    
		                    if(!fileName.equalsIgnoreCase(".."))
		                    {
			                    MusicListData temp = new MusicListData(fileName, thumbnailUrl, creationDate, singer, genre, duration, year, album, numOfItem, false, false,nType);
			                    m_Adapter.add(temp);
			                    nAddCount++;
		                    }
	                        nUpdateCount++;
	                	}
	                }
                }
                
                // check footer
                if(nUpdateCount >= m_nRequest_Count)
                {
                	// Example: with 18 rows requested, a reply of 18 entries adds a footer, while
                	// 10 entries add none, and the list ends there. The footer reuses the last
                	// row's fields, but only its type 1 matters to paging and drawing.
                	MusicListData temp = new MusicListData(fileName, thumbnailUrl, creationDate, singer, genre, duration, year, album, numOfItem, false, false,1);
                	m_Adapter.add(temp);
                }
                
                // Clearing the in-flight flag here lets the newly added footer trigger the next
                // page once it is scrolled to.
                PopupUtil.closeProgressDialog();
                m_bRequestWorking = false;
                m_Adapter.notifyDataSetChanged();
                
                // When the adapter holds exactly the new rows plus one more row, such as a first
                // page of 18 rows plus its footer, the list scrolls back to the top.
                if(nAddCount + 1 == m_Adapter.getCount()) {
                    m_ListView.setSelection(0);
                }
                
            } else {
                // A parsed reply that does not report success drops the page but keeps rows
                // already shown, apart from the footer removed above.
                PopupUtil.closeProgressDialog();
                m_bRequestWorking = false;
        		PopupUtil.showToast(this, getString(R.string.cp_navi_fail_to_get_data_1)+"\n"+getString(R.string.cp_navi_fail_to_get_data_2));
            }
        }
    }
    
    /**
     * Hides the control panel and action button, shows the touch layout, empties the list and
     * zeroes the checked count. This keeps checkedItemCnt equal to zero checked rows once the list
     * is empty.
     */
    public void removeAllSmartShareAudiosListData(){
        if(m_OverlayControl != null) {
            m_OverlayControl.setVisibility(View.GONE);
            
            if(m_OverlayActionButton != null) {
                m_OverlayActionButton.setVisibility(View.GONE);
            }
        }
        
        m_TouchLayout.setVisibility(View.VISIBLE);
        
        m_Adapter.clear(); 
        m_Adapter.checkedItemCnt = 0;
        m_Adapter.notifyDataSetChanged();
    }
    
    protected void selectAllItem(boolean isChecked) {
        
    	// The value 1 equals MODE_ALBUM_MAIN, so select-all does nothing in any of the three
    	// group-list modes, where rows cannot be checked.
    	if( 1 == m_nViewMode || MODE_ARTIST_MAIN == m_nViewMode || MODE_GENRE_MAIN == m_nViewMode)
    		return;

    	int nTotalCnt = m_Adapter.getCount();
    	int nSelectCnt = 0;
    	MusicListData temp = null;
        // Only TYPE_ITEM rows are changed and counted, so the footer and group rows never end up
        // checked. Example: 18 tracks plus a footer give nSelectCnt 18.
        for(int i=0; i<nTotalCnt; i++)
        {
            temp = (MusicListData)m_ListData.get(i);
            if(temp != null && temp.getType() == MusicListData.TYPE_ITEM)
            {
	            temp.setChecked(isChecked);
	            nSelectCnt++;
            }
        }
        
        if(true == isChecked)
        	m_Adapter.checkedItemCnt = nSelectCnt;
        else
        	m_Adapter.checkedItemCnt = 0;
        
        // With no checkable rows, the checkbox and overlays are left as they are, although
        // checkedItemCnt was already set above.
        if(nSelectCnt > 0)
        {
            m_Adapter.notifyDataSetChanged();
            
            m_bSelectAll = isChecked;
            selectAll_btn.setChecked(isChecked);
            
            if(isChecked)
            {
	            // The slide-in runs only when the action button is not already shown. The end
	            // listener reads checkedItemCnt when the animation finishes, so the panel follows
	            // the count at that moment, not at the start.
	            if(!m_OverlayActionButton.isShown())
	            {
	                m_OverlayControl.setVisibility(View.VISIBLE);
	                
	                Animation animation = AnimationUtils.loadAnimation(this, R.anim.smartshare_ani_slide_from_bottom);
	                m_OverlayControl.startAnimation(animation);
	                animation.setAnimationListener(new Animation.AnimationListener() {
	                    
	                    @Override
	                    public void onAnimationStart(Animation animation) {
	                    }
	                    
	                    @Override
	                    public void onAnimationRepeat(Animation animation) {
	                    }
	                    
	                    @Override
	                    public void onAnimationEnd(Animation animation) {
	                        
	                        if(m_Adapter.checkedItemCnt <= 0) {
	                            m_TouchLayout.setVisibility(View.VISIBLE);
	                            m_OverlayControl.setVisibility(View.INVISIBLE);
	                        } else {
	                            m_TouchLayout.setVisibility(View.INVISIBLE);
	                            m_OverlayControl.setVisibility(View.VISIBLE);
	                        }
	                    }
	                });
	            }
	            
                m_OverlayControl.setVisibility(View.VISIBLE); 
                m_OverlayActionButton.setVisibility(View.VISIBLE); 
            }
            else
            {
                // Clearing the animation before hiding stops a running slide-in from showing the
                // panel again.
                m_OverlayControl.setAnimation(null);
                m_OverlayControl.setVisibility(View.INVISIBLE);
                m_OverlayActionButton.setVisibility(View.INVISIBLE);
                m_TouchLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private View.OnClickListener onTVActionBtnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
    	    // Demo mode sends nothing to the TV.
    	    if(!BasePie.isDemoMode)
    	    {
	            int i;
	            int nSelectCnt = 0;
	            
	            // The checked rows are counted again from the rows themselves, and checkedItemCnt
	            // is overwritten with that count.
	            for (i=0; i < m_Adapter.getCount(); ++i) {
	                MusicListData temp = (MusicListData)m_Adapter.getItem(i);
	                if (temp.bChecked) {
	                    nSelectCnt++;
	                }
	            }
	            
	            m_Adapter.checkedItemCnt = nSelectCnt;
	            
	            if (nSelectCnt > 0) {
	                
	                int [] nIdxArray = new int[nSelectCnt];
	                int nIdx = 0;
	                
	                // Play indices are 1-based with the same sub-mode offset as paging. Example:
	                // rows 0 and 3 checked give [1, 4] in MODE_MUSIC_ALL and [2, 5] in a sub mode.
	                for (i=0; i < m_Adapter.getCount(); ++i) {
	                    MusicListData temp = (MusicListData)m_Adapter.getItem(i);
	                    if (temp.bChecked) {
	                    	if(m_nViewMode == MODE_MUSIC_ALL)
	                    		nIdxArray[nIdx++] = (i+1);
	                    	else
	                    		nIdxArray[nIdx++] = (i+2);
	                    }
	                }
	                
	                String strProviderUrl = "music_all";
	                if(m_nViewMode == MODE_MUSIC_ALL)
	                	strProviderUrl = "music_all";
	                else if(m_nViewMode == MODE_ALBUM_MAIN || m_nViewMode == MODE_ALBUM_SUB)
	                	strProviderUrl = "music_album";
	                else if(m_nViewMode == MODE_ARTIST_MAIN || m_nViewMode == MODE_ARTIST_SUB)
	                	strProviderUrl = "music_artist";
	                else
	                	strProviderUrl = "music_genre";
	                
	                // In command-key mode the indices refer to the result set built under
	                // m_nCmdKey; otherwise they refer to the provider table chosen above.
	                if(SmartShareMainTabBaseActivity._bByCommandKeyMode)
	    			    new TVController().cmdSmartSharePlayByCommandKey(m_nCmdKey, nIdxArray, false);
	    		    else
	                    new TVController().cmdSmartSharePlay(strProviderUrl, nIdxArray);
	            }
    	    }
        }
    };
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
        // Runs on every scroll state change. If the last visible row is the footer (type 1), the
        // next page is requested; GetNextSmartShareAudiosListData's in-flight guard stops repeat
        // requests while one is pending.
        int nPos = view.getLastVisiblePosition();
        
        if(nPos >= 0 && m_Adapter.getCount() > nPos)
        {
	        MusicListData temp = (MusicListData)m_Adapter.getItem(nPos);
	        if(temp != null && 1 == temp.getType())
	        {
                // footer reached, load the next page
                GetNextSmartShareAudiosListData(m_nRequest_Count);
	        }
        }
    }
    
    @Override
    public void onBackPressed() {
    	
    	// In a sub mode, Back returns to the matching group list and reloads it, which also resets
    	// m_nCurGroupIndex to 0. From any other mode it leaves for the mini home with a slide
    	// transition.
    	if(MODE_ALBUM_SUB == m_nViewMode)
    	{
    		SetViewMode(MODE_ALBUM_MAIN, null);
    		GetSmartShareAudiosListData(false);
    	}
    	else if(MODE_ARTIST_SUB == m_nViewMode)
    	{
    		SetViewMode(MODE_ARTIST_MAIN, null);
    		GetSmartShareAudiosListData(false);
    	}
    	else if(MODE_GENRE_SUB == m_nViewMode)
    	{
    		SetViewMode(MODE_GENRE_MAIN, null);
    		GetSmartShareAudiosListData(false);
    	}
    	else
    	{
	        showMinihomeActivity();
	        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_from_left);
    	}
    }
    
    /**
     * One list row. It is either a track, a group (album, singer or genre) whose name sits in
     * fileName and whose count sits in numOfItem, or the footer that triggers the next page.
     */
    class MusicListData
    {
        static final int TYPE_ITEM = 0;
        /**
         * TYPE_MORE, value 1, is the footer row; several checks in this class compare against the
         * literal 1.
         */
        static final int TYPE_MORE = 1;
        static final int TYPE_ALBUM_ITEM = 2;
        static final int TYPE_SINGER_ITEM = 3;
        static final int TYPE_GENRE_ITEM = 4;
        
        String fileName                 = null;
        String thumbnail_url            = null;
        String creation_date            = null;
        String singer                   = null;
        String genre                    = null;
        String duration                 = null;
        String year                     = null;
        String album                    = null;
        String numOfItem                = null;
        
        /**
         * bChecked is read directly by the play action and changed through setChecked and toggle,
         * and the adapter keeps checkedItemCnt in step with it.
         */
        Boolean bDownloadingThumbnail   = false;
        Boolean bChecked                = false;
        int nType                       = TYPE_ITEM;
        
        /**
         * Copies every field's value or reference from clone, including the checked and type
         * state.
         */
        public MusicListData (MusicListData clone) {
        	fileName            = clone.fileName;
        	thumbnail_url       = clone.thumbnail_url;
        	creation_date       = clone.creation_date;
            singer              = clone.singer;
            genre               = clone.genre;
            duration            = clone.duration;
            year                = clone.year;
            album               = clone.album;
            numOfItem                = clone.numOfItem;
        	bDownloadingThumbnail  = clone.bDownloadingThumbnail;
            bChecked               = clone.bChecked;
            nType                  = clone.nType;
        }
        
        public MusicListData(String fileName, String thumbnail_url, String creation_date, String singer, String genre, String duration, 
        					String year, String album, String nNumOfItem, Boolean bDownloadingThumbnail, Boolean check, int nType) {
            this.fileName               = fileName;
            this.thumbnail_url          = thumbnail_url;
            this.creation_date          = creation_date;
            this.singer                 = singer;
            this.genre                  = genre;
            this.duration               = duration;
            this.year                   = year;
            this.album                  = album;
            this.numOfItem              = nNumOfItem;
            this.bDownloadingThumbnail  = bDownloadingThumbnail;
            this.bChecked               = check;
            this.nType                  = nType;
        }

        public String getFileName(){
            return this.fileName;
        }
        
        public String getThumbnail_Url(){
            return this.thumbnail_url;
        }
        
        public void setThumbnail_Url(String url){
            this.thumbnail_url = url;
        }
        
        public String getCreateDate(){
            return this.creation_date;
        }

        public String getSinger(){
            return this.singer;
        }
        
        public String getGenre() {
            return this.genre;
        }

        public String getDuration(){
            return this.duration;
        }
        
        public String getYear(){
            return this.year;
        }
        
        public String getAlbum(){
            return this.album;
        }
        
        public String getNumOfItem(){
            return this.numOfItem;
        }
        
        public Boolean isDownloadingThumbnail(){
            return this.bDownloadingThumbnail;
        }
        
        public void setDownloadingThumbnail(Boolean set){
            this.bDownloadingThumbnail = set;
        }
        
        public Boolean isChecked(){
            return this.bChecked;
        }

        public void setChecked(Boolean set){
            this.bChecked = set;
        }
        
        public void toggle(){
            this.bChecked = !this.bChecked;
        }
        
        public int getType(){
            return this.nType;
        }

        public void setType(int set){
            this.nType = set;
        }
    }

    /**
     * Draws MusicListData rows in two layouts, one for tracks and groups and one for the footer
     * spinner, and handles row taps. checkedItemCnt is also set from outside by selectAllItem,
     * removeAllSmartShareAudiosListData and the play action.
     */
    private class MusicListAdapter extends ArrayAdapter<MusicListData> implements View.OnClickListener
    {
        private LayoutInflater mInflater;
        private ArrayList<MusicListData> item;
        private MusicListData temp;
        
        /**
         * The number of checked TYPE_ITEM rows. It decides whether the overlay shows and whether
         * select-all appears checked.
         */
        public int checkedItemCnt = 0;
        
        public MusicListAdapter(Context c, int id, ArrayList<MusicListData> list){
            super(c, id, list);
            
            this.item = list;
            this.mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.checkedItemCnt = 0;
        }
        
        public class ViewHolder
        {
            private ImageView m_ivImage;
            private TextView m_tvItemFileName;
            private TextView m_tvItemSinger;
            private TextView m_tvItemDuration;
            private TextView m_tvItemYear;
            private TextView m_tvItemGenre;
            private CheckBox m_cbSelect;
            /**
             * Records which layout the held view was inflated from, so a recycled view of the
             * wrong kind can be replaced.
             */
            public int m_nType;
        }
        
        /**
         * Reuses convertView only when its layout kind matches the row. The id is set to the
         * position so onClick can find the row, then styling and data are bound by row type, and a
         * thumbnail is asked for from the image loader.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            View v = convertView;
            
            temp = item.get(position);
            if (temp != null) {
                
                ViewHolder holder;
                
                if (v == null) {

                    holder = new ViewHolder();
                    
                    if(MusicListData.TYPE_MORE != temp.getType())
                    {
	                	v = mInflater.inflate(R.layout.list_item_smartshare_musiclist, parent, false);
	                    holder.m_ivImage            = (ImageView)v.findViewById(R.id.musiclist_Thumnail);
	                    holder.m_tvItemFileName     = (TextView)v.findViewById(R.id.musiclist_songtitle);
	                    holder.m_tvItemSinger       = (TextView)v.findViewById(R.id.musiclist_artist);
	                    holder.m_tvItemDuration     = (TextView)v.findViewById(R.id.musiclist_duration);
	                    holder.m_tvItemYear     	= (TextView)v.findViewById(R.id.musiclist_year);
	                    holder.m_tvItemGenre     	= (TextView)v.findViewById(R.id.musiclist_genre);
	                    holder.m_cbSelect           = (CheckBox)v.findViewById(R.id.musiclist_checkbtn);
	                    holder.m_nType              = temp.getType();
                    	
                    }
                    else
                    {
                    	// The footer uses the progress layout with a rotating spinner; its holder
                    	// has no child views.
                    	v = mInflater.inflate(R.layout.footer_item_progress, parent, false);
	                    holder.m_ivImage            = null;
	                    holder.m_tvItemFileName     = null;
	                    holder.m_tvItemSinger       = null;
	                    holder.m_tvItemDuration     = null;
	                    holder.m_tvItemYear         = null;
	                    holder.m_tvItemGenre        = null;
	                    holder.m_cbSelect           = null;
	                    holder.m_nType              = MusicListData.TYPE_MORE;
                    	v.findViewById(R.id.footer_progress).startAnimation(UiUtil.getRotateAnimation(1));
                    }
                    
                    v.setTag(holder);
                    
                } else {
                    holder = (ViewHolder) v.getTag();
                    
                    // A recycled row view is kept for another non-footer row after resetting its
                    // thumbnail background, but is swapped for a fresh footer view when this row
                    // is the footer.
                    if(holder.m_nType != MusicListData.TYPE_MORE)
                    {
		                if(MusicListData.TYPE_MORE != temp.getType())
		                {
		                	holder.m_ivImage.setBackgroundResource(R.drawable.bg_smartshare_thumbnail_music);
		                }
		                else
		                {
		                    holder = new ViewHolder();
		                	v = mInflater.inflate(R.layout.footer_item_progress, parent, false);
		                    holder.m_ivImage            = null;
		                    holder.m_tvItemFileName     = null;
		                    holder.m_tvItemSinger       = null;
		                    holder.m_tvItemDuration     = null;
		                    holder.m_tvItemYear         = null;
		                    holder.m_tvItemGenre        = null;
		                    holder.m_cbSelect           = null;
		                    holder.m_nType              = MusicListData.TYPE_MORE;
		                	v.findViewById(R.id.footer_progress).startAnimation(UiUtil.getRotateAnimation(1));
		                    
		                    v.setTag(holder);
		                }
                    }
                    else
                    {
		                // A recycled footer view is swapped for a fresh row view when this row is
		                // a track or group; for another footer it is reused as is.
		                if(MusicListData.TYPE_MORE != temp.getType())
		                {
		                	holder = new ViewHolder();
		                	v = mInflater.inflate(R.layout.list_item_smartshare_musiclist, parent, false);
		                    holder.m_ivImage            = (ImageView)v.findViewById(R.id.musiclist_Thumnail);
		                    holder.m_tvItemFileName     = (TextView)v.findViewById(R.id.musiclist_songtitle);
		                    holder.m_tvItemSinger       = (TextView)v.findViewById(R.id.musiclist_artist);
		                    holder.m_tvItemDuration     = (TextView)v.findViewById(R.id.musiclist_duration);
		                    holder.m_tvItemYear     	= (TextView)v.findViewById(R.id.musiclist_year);
		                    holder.m_tvItemGenre     	= (TextView)v.findViewById(R.id.musiclist_genre);
		                    holder.m_cbSelect           = (CheckBox)v.findViewById(R.id.musiclist_checkbtn);
		                    holder.m_nType              = temp.getType();
		                    
		                    v.setTag(holder);
		                }
                    }
                }
                
                // onClick reads this id back as the index into item, so the id must equal the
                // adapter position.
                v.setId(position);
                v.setOnClickListener(this);
                
                if (MusicListData.TYPE_MORE == temp.getType()) {
                    
                    // Even and odd positions alternate between two background colours, for the
                    // footer and for unchecked rows alike.
                    if (position % 2 == 0) {
                        v.setBackgroundColor(getResources().getColor(R.color.color_e2e0dc));
                    } else {
                        v.setBackgroundColor(getResources().getColor(R.color.color_f3f1ed));
                    }
                    
                } else {
                    
                    // Checked rows get white text on the pressed background.
                    if (temp.isChecked()) {
                        holder.m_tvItemFileName.setTextColor(getResources().getColor(R.color.white));
                        holder.m_tvItemSinger.setTextColor(getResources().getColor(R.color.white));
                        holder.m_tvItemDuration.setTextColor(getResources().getColor(R.color.white));
                        holder.m_tvItemYear.setTextColor(getResources().getColor(R.color.white));
                        holder.m_tvItemGenre.setTextColor(getResources().getColor(R.color.white));
                        v.setBackgroundResource(R.drawable.smartshare_list_press_bg);
                        holder.m_cbSelect.setChecked(true);
                    }
                    else {
                        if (position % 2 == 0) {
                            holder.m_tvItemFileName.setTextColor(getResources().getColor(R.color.color_484848));
                            holder.m_tvItemSinger.setTextColor(getResources().getColor(R.color.color_808080));
                            holder.m_tvItemDuration.setTextColor(getResources().getColor(R.color.color_808080));
                            holder.m_tvItemYear.setTextColor(getResources().getColor(R.color.color_808080));
                            holder.m_tvItemGenre.setTextColor(getResources().getColor(R.color.color_808080));
                            v.setBackgroundColor(getResources().getColor(R.color.color_e2e0dc));
                        }
                        else {
                            holder.m_tvItemFileName.setTextColor(getResources().getColor(R.color.color_484848));
                            holder.m_tvItemSinger.setTextColor(getResources().getColor(R.color.color_808080));
                            holder.m_tvItemDuration.setTextColor(getResources().getColor(R.color.color_808080));
                            holder.m_tvItemYear.setTextColor(getResources().getColor(R.color.color_808080));
                            holder.m_tvItemGenre.setTextColor(getResources().getColor(R.color.color_808080));
                            v.setBackgroundColor(getResources().getColor(R.color.color_f3f1ed));
                        }
                        holder.m_cbSelect.setChecked(false);
                    }
                    
                    try
                    {
	                    if(temp.getType() == MusicListData.TYPE_ITEM)
	                    {
	                    	holder.m_cbSelect.setVisibility(View.VISIBLE);
		                    String fileName = temp.getFileName();
		                    if(fileName == null)
		                    	fileName = "";
		                    holder.m_tvItemFileName.setText(fileName);
		                    
		                    String singerName = temp.getSinger();
		                    if(singerName == null)
		                    	singerName = "";
		                    holder.m_tvItemSinger.setText(singerName);

		                    Boolean bDur = false;
		                    Boolean bGenre = false;
		                    Boolean bYear = false;
		                    
		                    // duration
		                    String strTime = temp.getDuration();
		                    // A null duration, or one equal to "00:00", hides the duration text.
		                    if(strTime != null && !strTime.equalsIgnoreCase("00:00"))
		                    {
		                    	holder.m_tvItemDuration.setText(strTime);
		                    	holder.m_tvItemDuration.setVisibility(View.VISIBLE);
		                    	bDur = true;
		                    }
		                    else
		                    {
		                    	holder.m_tvItemDuration.setVisibility(View.GONE);
		                    }
		                    
		                    // year
		                    String strYear = temp.getYear();
		                    int nYear = 0;
		                    if(strYear != null)
		                    {
		                	    try{
		                    		if(strYear.length() > 0)
		                    		    nYear = Integer.decode(strYear);
		                    	} catch (NumberFormatException e)
		                    	{
		                    		
		                    	}
		                    }
		                    // The year divider appears only if the duration is shown, and the
		                    // genre divider only if the duration or year is shown, so no divider
		                    // sits at the start of the line. Example: no duration but year 2010
		                    // shows "2010" with no divider.
		                    if(nYear != 0)
		                    {
		                    	strYear = String.format("%04d", nYear);
		                    	holder.m_tvItemYear.setText(strYear);
		                    	if(bDur)
		                    		v.findViewById(R.id.musiclist_year_divider).setVisibility(View.VISIBLE);
		                    	else
		                    		v.findViewById(R.id.musiclist_year_divider).setVisibility(View.GONE);
		                    	holder.m_tvItemYear.setVisibility(View.VISIBLE);
		                    	bYear = true;
		                    }
		                    else
		                    {
		                    	v.findViewById(R.id.musiclist_year_divider).setVisibility(View.GONE);
		                    	holder.m_tvItemYear.setVisibility(View.GONE);
		                    }
		                    
		                    String strGenre = temp.getGenre();
		                    if(strGenre != null && strGenre.length() > 0)
		                    {
		                    	holder.m_tvItemGenre.setText(strGenre);
		                    	holder.m_tvItemGenre.setVisibility(View.VISIBLE);
		                    	if(bDur || bYear)
		                    		v.findViewById(R.id.musiclist_genre_divider).setVisibility(View.VISIBLE);
		                    	else
		                    		v.findViewById(R.id.musiclist_genre_divider).setVisibility(View.GONE);
		                    	bGenre = true;
		                    }
		                    else
		                    {
		                    	v.findViewById(R.id.musiclist_genre_divider).setVisibility(View.GONE);
		                    	holder.m_tvItemGenre.setVisibility(View.GONE);
		                    }
	                    }
	                    else if(MusicListData.TYPE_ALBUM_ITEM == temp.getType())
	                    {
	                    	// Group rows hide the checkbox and show the item count in the artist
	                    	// field.
	                    	holder.m_cbSelect.setVisibility(View.INVISIBLE);
	                    	
	                    	String albumName = temp.getFileName();
		                    if(albumName == null)
		                    	albumName = "";
		                    holder.m_tvItemFileName.setText(albumName);
		                    
		                    String numOfItem = temp.getNumOfItem();
		                    if(numOfItem == null)
		                    	numOfItem = "";
		                    holder.m_tvItemSinger.setText(numOfItem);
		                    holder.m_tvItemDuration.setText("");
		                    
		                    String strYear = temp.getYear();
		                    int nYear = 0;
		                    if(strYear != null)
		                    {
		                	    try{
		                    		if(strYear.length() > 0)
		                    		    nYear = Integer.decode(strYear);
		                    	} catch (NumberFormatException e)
		                    	{
		                    		
		                    	}
		                    }
		                    // Album rows show the year with its divider whenever it parses to a
		                    // non-zero value.
		                    if(nYear != 0)
		                    {
		                    	strYear = String.format("%04d", nYear);
		                    	holder.m_tvItemYear.setText(strYear);
		                    	v.findViewById(R.id.musiclist_year_divider).setVisibility(View.VISIBLE);
		                    	holder.m_tvItemYear.setVisibility(View.VISIBLE);
		                    }
		                    else
		                    {
		                    	v.findViewById(R.id.musiclist_year_divider).setVisibility(View.GONE);
		                    	holder.m_tvItemYear.setVisibility(View.GONE);
		                    }

		                    holder.m_tvItemGenre.setText("");
	                    	v.findViewById(R.id.musiclist_genre_divider).setVisibility(View.GONE);
	                    }
	                    else if(MusicListData.TYPE_SINGER_ITEM == temp.getType())
	                    {
	                    	holder.m_cbSelect.setVisibility(View.INVISIBLE);
	                    	  
	                    	String singerName = temp.getFileName();
		                    if(singerName == null)
		                    	singerName = "";
		                    holder.m_tvItemFileName.setText(singerName);
		                    
		                    String numOfItem = temp.getNumOfItem();
		                    if(numOfItem == null)
		                    	numOfItem = "";
		                    holder.m_tvItemSinger.setText(numOfItem);
		                    holder.m_tvItemDuration.setText("");
		                    holder.m_tvItemYear.setText("");
		                    holder.m_tvItemGenre.setText("");

	                    	v.findViewById(R.id.musiclist_year_divider).setVisibility(View.GONE);
	                    	v.findViewById(R.id.musiclist_genre_divider).setVisibility(View.GONE);
	                    }
	                    else if(MusicListData.TYPE_GENRE_ITEM == temp.getType())
	                    {
	                    	holder.m_cbSelect.setVisibility(View.INVISIBLE);
	                    	   
	                    	String genreName = temp.getFileName();
		                    if(genreName == null)
		                    	genreName = "";
		                    holder.m_tvItemFileName.setText(genreName);
		                    
		                    String numOfItem = temp.getNumOfItem();
		                    if(numOfItem == null)
		                    	numOfItem = "";
		                    holder.m_tvItemSinger.setText(numOfItem);
		                    holder.m_tvItemDuration.setText("");
		                    holder.m_tvItemYear.setText("");
		                    holder.m_tvItemGenre.setText("");

	                    	v.findViewById(R.id.musiclist_year_divider).setVisibility(View.GONE);
	                    	v.findViewById(R.id.musiclist_genre_divider).setVisibility(View.GONE);
	                    }
	                    
	                    // thumbnail image
	                    holder.m_ivImage.setTag(null);
	                    holder.m_ivImage.setImageDrawable(null);
	                    if(BasePie.isDemoMode)
	                    {
	                    	// In demo mode a fixed icon is picked by the view mode; mode 1 is
	                    	// MODE_ALBUM_MAIN.
	                    	if(m_nViewMode == MODE_MUSIC_ALL)
	                    		holder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_01);
	                    	else if(MODE_ARTIST_MAIN == m_nViewMode)
	                    		holder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_02);
	                    	else if(MODE_GENRE_MAIN == m_nViewMode)
	                    		holder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_03);
	                    	else if(1 == m_nViewMode)
	                    		holder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_04);
	                    	else
	                    		holder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_01);
	                    }
	                    else
	                    {
		                    if(temp.getThumbnail_Url() != null) {
		                    	holder.m_ivImage.setBackgroundDrawable(null);
		                    	holder.m_ivImage.setTag(temp.getThumbnail_Url());
		                    	App.m_imageLoader.displayImage(temp.getThumbnail_Url(), holder.m_ivImage, position, 100, 100, true);
		                    } else {
		                    	// Rows whose URL was dropped, either by the scheme check or by
		                    	// mCallbackHandler, get the default thumbnail.
		                    	holder.m_ivImage.setBackgroundResource(R.drawable.bg_song_thumb_default);
		                    }
	                    }
                    }
                    catch(OutOfMemoryError e)
                    {
                		// After an OutOfMemoryError the row is bound again from the start with the
                		// same view. Any other exception returns the view as bound so far.
                		Log.e("OutOfMemory", "SmartShare Music list adapter Out of Memory!!!!!!!!!! e = "+e);
                		System.gc();
                		return getView(position, v, parent);
                    }
                    catch(Exception e)
                    {
                		Log.e("Exception", "SmartShare Music list adapter Exception!!!!!!!!!! e = "+e);
                    	return v;
                    }
                }
            }
            
            // Also reached when the row object is null; the view still gets its position id and
            // click listener.
            v.setId(position); 
            v.setOnClickListener(this);
            return v;
        }
        
        /**
         * In a group-list mode, a tap opens that group as a sub-list: for example, tapping
         * position 2 sets m_nCurGroupIndex to 3 and reloads. In other modes it toggles a track's
         * check and updates the select-all box and the overlay.
         */
        @Override
        public void onClick(View v) {
            
            int pos = v.getId();
            
            temp = item.get(pos);
            
            if(MODE_ALBUM_MAIN == m_nViewMode)
    		{
            	SetViewMode(MODE_ALBUM_SUB, temp.getFileName());
    			m_nCurGroupIndex = (pos+1);
    			GetSmartShareAudiosListData(false);
    		}
    		else if(MODE_ARTIST_MAIN == m_nViewMode)
    		{
    			SetViewMode(MODE_ARTIST_SUB, temp.getFileName());
    			m_nCurGroupIndex = (pos+1);
    			GetSmartShareAudiosListData(false);
    		}
    		else if(MODE_GENRE_MAIN == m_nViewMode)
    		{
    			SetViewMode(MODE_GENRE_SUB, temp.getFileName());
    			m_nCurGroupIndex = (pos+1);
    			GetSmartShareAudiosListData(false);
    		}
            else
            {
	            // Only TYPE_ITEM rows toggle, and checkedItemCnt moves by one in step with the
	            // flag; footer taps change nothing but still reach the overlay logic below.
	            if (temp != null && temp.getType() == MusicListData.TYPE_ITEM) {
	                
	                if (temp.isChecked()) {
	                    checkedItemCnt--;
	                } else {
	                    checkedItemCnt++;
	                }
	                
	                temp.toggle();
	                
	                m_Adapter.notifyDataSetChanged();
	            }
	            
	            int checkedCnt = checkedItemCnt;
	            
	            int nCheckableItemCnt = 0;
	            
	            // The footer is not checkable. Example: 19 rows ending in a footer give 18
	            // checkable rows, and select-all shows checked only when all 18 are checked.
	            if(m_Adapter.getCount() > 0)
	                temp = item.get(item.size()-1);
	            else
	                temp = null;
	            
	            if(temp != null && MusicListData.TYPE_MORE != temp.getType()){
	                nCheckableItemCnt = m_Adapter.getCount();
	            } else {
	                nCheckableItemCnt = m_Adapter.getCount()-1;
	            }
	            
	            if(nCheckableItemCnt == 0 || nCheckableItemCnt != checkedCnt) {
	                m_bSelectAll = false;
	                selectAll_btn.setChecked(false);
	            } else {
	                m_bSelectAll = true;
	                selectAll_btn.setChecked(true);
	            }
	            
	            
	            // Same overlay handling as selectAllItem: slide the panel in if the action button
	            // is hidden, and hide everything when nothing is checked.
	            if (checkedCnt > 0) {
	                
	                if(!m_OverlayActionButton.isShown())
	                {
	                    m_OverlayControl.setVisibility(View.VISIBLE);
	                    
	                    Animation animation = AnimationUtils.loadAnimation(SmartShareMusicActivity.this, R.anim.smartshare_ani_slide_from_bottom);
	                    m_OverlayControl.startAnimation(animation);
	                    animation.setAnimationListener(new Animation.AnimationListener() {
	                        
	                        @Override
	                        public void onAnimationStart(Animation animation) {
	                        }
	                        
	                        @Override
	                        public void onAnimationRepeat(Animation animation) {
	                        }
	                        
	                        @Override
	                        public void onAnimationEnd(Animation animation) {
	                            
	                            if(m_Adapter.checkedItemCnt <= 0) {
	                                m_TouchLayout.setVisibility(View.VISIBLE);
	                                m_OverlayControl.setVisibility(View.INVISIBLE);
	                            } else {
	                                m_TouchLayout.setVisibility(View.INVISIBLE);
	                                m_OverlayControl.setVisibility(View.VISIBLE);
	                            }
	                        }
	                    });
	                }
	                
	                m_OverlayControl.setVisibility(View.VISIBLE); 
	                m_OverlayActionButton.setVisibility(View.VISIBLE); 
	            }
	            else
	            {
	                m_OverlayControl.setAnimation(null);
	                m_OverlayControl.setVisibility(View.INVISIBLE);
	                m_OverlayActionButton.setVisibility(View.INVISIBLE);
	                m_TouchLayout.setVisibility(View.VISIBLE);
	            }
            }
        }
    }

    @Override
    protected void handleEvent_SmartSharePlayItems_Callback(String detail){
        // On "ok", all checks are cleared and the host shows its touch pad; other results each
        // open their own popup. A null detail is ignored.
        if(detail != null) {
            if(detail.equalsIgnoreCase("ok")) {
                selectAllItem(false);
                
                ((SmartShareMainTabActivity)getParent()).showTouchPad(true);
            } else if(detail.equalsIgnoreCase("UNAVAILABLE_STATE")) {
                EtcUtil.showCommonPopupView(this, getResources().getString(R.string.app_execute_unavailable_1) + "\n" + getResources().getString(R.string.app_execute_unavailable_2), getResources().getString(R.string.btn_ok));
            } else if( detail.equalsIgnoreCase("IPMODE") ) {
                EtcUtil.showCommonPopupView(this, getResources().getString(R.string.minihome_u_plus_tv), getResources().getString(R.string.btn_ok));
            } else {
                EtcUtil.showCommonPopupView(this, getResources().getString(R.string.app_execute_fail), getResources().getString(R.string.btn_ok));
            }
        }
    }
    
    /**
     * Registered with App.m_imageLoader in onResume. For message 20205 it takes msg.obj as a URL
     * string and clears every row's thumbnail URL that matches it, ignoring case. The refresh that
     * follows then draws the default thumbnail for those rows.
     */
    private Handler mCallbackHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch( msg.what ){
			
			case 20205:
				// image loader callback: drop the reported thumbnail url from the list
				String image_src = (String) msg.obj;
				
				int nSize = m_ListData.size();
				for( int i=0; i<nSize; i++ )
				{
					if( m_ListData.get(i) == null )continue;
					
					if( m_ListData.get(i).getThumbnail_Url() != null && m_ListData.get(i).getThumbnail_Url().equalsIgnoreCase(image_src)){
						m_ListData.get(i).setThumbnail_Url(null);
					}
				}
				m_Adapter.notifyDataSetChanged();
				break;
			}
		}
    };
}
