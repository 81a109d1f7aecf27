/*
 * Shows the videos shared from a TV as a paged, checkable list inside MiniHomePadActivity, and
 * sends play commands for the chosen rows. A load asks the TV to build a sorted database under a
 * fresh command key. Once handleEvent_SmartShareDBIsReady confirms that key, pages are fetched by
 * it and parsed in on_received_SmartShareVideosListData. Scrolling onto the trailing progress row
 * fetches the next page, and m_bRequestWorking keeps page requests from overlapping. Checking rows
 * updates counters shared with the inner adapter, and play() sends those rows as 1-based indexes
 * under the same command key. In demo mode, a built-in XML reply is parsed instead of talking to
 * the TV.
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

/**
 * Acts as the ListView's scroll listener so it can page in more rows. The lint suppression covers
 * the anonymous mCallbackHandler, which holds a reference back to this view.
 */
@SuppressLint("HandlerLeak")
public class SmartShareMovieView implements AbsListView.OnScrollListener {
    
    /**
     * Sort orders held in m_nCurOrderType; GetSmartShareVideosListData maps them to the "time" or
     * "name" sort string.
     */
    public final static int ORDER_TIME = 0;
    public final static int ORDER_NAME = 1;
    private int m_nCurOrderType = ORDER_TIME;
    
    protected GestureDetector _gestureDetector = null;
    protected View.OnTouchListener _gestureListener;
    
    /**
     * Key that names the TV-side database built for the current load. Before the first load it is
     * just the class name; GetSmartShareVideosListData replaces it, and later page queries and
     * play commands reuse it.
     */
    private String m_nCmdKey = this.getClass().getSimpleName().toString();
    /**
     * Counter folded into each new command key; it wraps to 0 once it passes 100, so it stays in
     * the range 0 to 100.
     */
    private int m_nCmdCnt = 0;
    /**
     * Set when a load was refused because the share slot was not gained, so that a later GAINED
     * notice starts the load again.
     */
    private Boolean m_bNeedGain = false;
    /**
     * Counts slot notices in a row that were neither GAINED, RETURNED nor FULL; it is reset by
     * GAINED.
     */
    private int m_nNoGainCount = 0;
    
    private boolean m_bSelectAll;
    
    private Context m_Parent;
    private Resources m_Resources;
    private ListView m_ListView;
    /**
     * The same list object is handed to the adapter, and ArrayAdapter works on the list it is
     * given, so reads and edits of m_ListData and of m_Adapter touch the same rows.
     */
    private ArrayList<MovieListData> m_ListData;
    public MovieListAdapter m_Adapter; 
    /**
     * True while a load or page request is pending; GetNextSmartShareVideosListData sends nothing
     * while it is set.
     */
    private Boolean m_bRequestWorking = false;
    /**
     * 1-based row indexes sent by the last play() or resumeplay(), kept for
     * firstSelectItemPlayPositionUpdateForce.
     */
    private int[] indexArr = null;
    public int nStartIndex = -1;  //Save the checked item first position
    /**
     * Page size asked of the TV; a reply with at least this many rows gets a trailing progress
     * row.
     */
    private int m_nRequest_Count;
    
    /********************************************************************
     Ctor
    ********************************************************************/
    public SmartShareMovieView (){
         super();
         
        // Forwards touches to the gesture detector only once one has been supplied; until then it
        // returns false so the touch is not consumed.
        _gestureListener = new View.OnTouchListener() {
                 @Override
                 public boolean onTouch(View v, MotionEvent event) {
                  return _gestureDetector != null? _gestureDetector.onTouchEvent(event) : false;
                 }
                };
    }
    
    /**
     * Must run after set(), because it installs the listener on m_ListView, which set() assigns.
     */
    public void setGestureDetector(GestureDetector gestureDetector) {
        _gestureDetector = gestureDetector;   
        m_ListView.setOnTouchListener(_gestureListener);
     }
    
    /**
     * Must run before any other method, since each one uses the list view, resources or adapter
     * created here. A request count of zero or less falls back to 10.
     */
    void set(Context parent, ListView tvListview, Resources res, int iRequestCount){
        m_Parent = parent;
        m_ListView = tvListview;
        m_Resources = res;
        if(iRequestCount <=0) iRequestCount = 10;
        m_bSelectAll=false;
        m_nRequest_Count = iRequestCount;
        m_ListData = new ArrayList<MovieListData>();
        m_Adapter = new MovieListAdapter(m_Parent, R.layout.list_item_smartshare_movielist_pad, m_ListData);
        
        m_ListView.setBackgroundColor(m_Resources.getColor(R.color.color_f3f1ed));
        m_ListView.setAdapter(m_Adapter);
        m_ListView.setOnScrollListener(this); 
    }

    void show(){}
    void hide(){}
    /**
     * Clears the busy flag so paging can restart, and points the shared image loader's callbacks
     * at this view's handler.
     */
    void resume(){
        ((MiniHomePadActivity)m_Parent).setSubTitle();
        m_bRequestWorking= false;
        App.m_imageLoader.setCallback(mCallbackHandler);
    }
    
    @Override
    public void onScroll(AbsListView view, int first_visible_item, int visible_items, int total_items) {
    }
    
    /**
     * On every change of scroll state it checks the last visible row, and if that row is the
     * footer (type 1) it asks for the next page. The busy flag in GetNextSmartShareVideosListData
     * keeps repeated triggers from sending duplicate requests.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scroll_state) {
        int end_index = view.getLastVisiblePosition();
        
        if ( 0 <= end_index && m_Adapter.getCount() > end_index ) {
            MovieListData temp = m_Adapter.getItem(end_index);
            if( temp!= null && 1 == temp.getType() ) {
                GetNextSmartShareVideosListData(m_nRequest_Count);
            }
        }
    }
    
    /**
     * Asks for a page by table type, starting after the rows already held. The start is 1-based
     * and skips the footer row: with 10 items plus a footer the count is 11, startIdx becomes 12,
     * row 10 is the footer, so 11 is sent.
     */
    protected void querySmartShareContentsListData(String videoType, int iCount, String callbackMethod) {
        
        int startIdx = m_Adapter.getCount()+1;
        
        if ( startIdx > 1 ){
            MovieListData item = m_Adapter.getItem(startIdx-2);
            if( 1 == item.getType() ) {
                --startIdx;
            }
        }
    
        TVDataGetter kGetter;
        String[] arrParameterName;
        String[] arrParameterValue;
        
        kGetter = new TVDataGetter(this, callbackMethod);
        
        // The name and value arrays are built with the same length and each carries a null in the
        // last slot, so names and values stay paired by index.
        arrParameterName = new String[] {
                "tableType",
                "start",
                "count",
                null
        };
            
        arrParameterValue = new String[arrParameterName.length];
            
        arrParameterValue[0] = videoType;
        arrParameterValue[1] = String.valueOf(startIdx);
        arrParameterValue[2] = String.valueOf(iCount);
        arrParameterValue[3] = null;

        kGetter.requestData("smartShareItems", arrParameterName, arrParameterValue);
        
    }
    
    /**
     * Same paging arithmetic as querySmartShareContentsListData, but it names the data by the
     * command key of the database built in GetSmartShareVideosListData. Its reply goes to the
     * method named by callbackMethod.
     */
    protected void querySmartShareContentsListDataByCommandKey(String commandKey, int iCount, String callbackMethod) {
        
        int startIdx = m_Adapter.getCount()+1;
        
        if ( startIdx > 1 ){
            MovieListData item = m_Adapter.getItem(startIdx-2);
            if( 1 == item.getType() ) {
                --startIdx;
            }
        }
    
        TVDataGetter kGetter;
        String[] arrParameterName;
        String[] arrParameterValue;
        
        kGetter = new TVDataGetter(this, callbackMethod);
        
        arrParameterName = new String[] {
                "commandKey",
                "start",
                "count",
                null
        };
            
        arrParameterValue = new String[arrParameterName.length];
            
        arrParameterValue[0] = commandKey;
        arrParameterValue[1] = String.valueOf(startIdx);
        arrParameterValue[2] = String.valueOf(iCount);
        arrParameterValue[3] = null;

        kGetter.requestData("smartShareItems", arrParameterName, arrParameterValue);
        
    }
    
    /**
     * Starts a full reload. If the share slot is not gained, it only records m_bNeedGain and
     * returns, leaving the list as it was. Otherwise it shows a progress dialog whose timeout
     * calls progressDialogTimeout, empties the list, and asks the TV to build a new sorted
     * database. The rows then arrive through handleEvent_SmartShareDBIsReady.
     */
    protected void GetSmartShareVideosListData(Boolean isOutDate) {
        if (!((MiniHomePadActivity)m_Parent).isGainedSmartShareSlotState()) {
            m_bNeedGain = true;
            return;
        } else {
            m_bNeedGain = false;
        }
        
        if(m_bRequestWorking == false){
        }
                
        // An OutOfMemoryError while loading the dialog drawable is logged and followed by a
        // garbage collection request, and the load continues without the dialog.
        try {
            if (isOutDate){
                PopupUtil.showProgressDialog(m_Parent, m_Resources.getText(R.string.smartshare_db_outdate_message), 30, this, "progressDialogTimeout", R.drawable.ic_loading_progress); 
            }else{
                PopupUtil.showProgressDialog(m_Parent, m_Resources.getText(R.string.loading), 30, this, "progressDialogTimeout", R.drawable.ic_loading_progress); 
            }
        } catch (OutOfMemoryError e) {
            Log.e("OutOfMemory", "GetSmartShareVideosListData() Drawable Resource Out of Memory!!!!!!!!!! e = " + e);
            System.gc();
        }
        
        // Set before the list is cleared, so scroll events during the reload cannot send page
        // requests under the old key.
        m_bRequestWorking= true;
        
        
        removeAllSmartShareVideosListData();
        if(!BasePie.isDemoMode) {
            String sortType;
            if (m_nCurOrderType == ORDER_TIME)
               sortType = "time"; 
            else
               sortType = "name";
            // Random number from 0 to 999. Math.random() is below 1, so the product stays under
            // 1000 before the cast. With the random value 42 and counter value 7 the key becomes
            // SmartShareMovieView_0042_007.
            int commandKey = (int) (Math.random() * (999 - 0 + 1));
            m_nCmdKey =  String.format("%s_%04d_%03d", this.getClass().getSimpleName().toString(), 
                                                                            commandKey, m_nCmdCnt);
            m_nCmdCnt += 1;
            if (m_nCmdCnt > 100) m_nCmdCnt = 0;
            TVController kI3DController = new TVController();
            // Only the key is remembered here; the page query waits until
            // handleEvent_SmartShareDBIsReady confirms this same key.
            kI3DController.cmdSmartShareCreateDB("video_all", sortType, 0, m_nCmdKey);
            
        } else {
            on_received_SmartShareVideosListData(m_demo_xml_result);
        }
    }
    
    /**
     * Fetches one more page after the rows already shown. It always asks for m_nRequest_Count
     * rows, and does nothing if the slot is not gained or a request is pending. In demo mode it
     * parses the built-in reply again, which appends the same rows once more.
     */
    protected void GetNextSmartShareVideosListData(int iCount) {
        if (!((MiniHomePadActivity)m_Parent).isGainedSmartShareSlotState()) {
            return;
        }
        
        Log.d("RemoteApp", "[GetNextSmartShareVideosListData] :startIdx("+ m_Adapter.getCount() + ") :count("+iCount+")");
        if(m_bRequestWorking == false){
            
            m_bRequestWorking = true;
                  
            if(!BasePie.isDemoMode) {
                querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartShareVideosListData");
                
            }else{
                on_received_SmartShareVideosListData(m_demo_xml_result);
            }
        }
    }
    
    /**
     * Handles the TV's report that a database is ready. A result other than "ok", or a key other
     * than the current m_nCmdKey (such as one left from an earlier load), ends the load with a
     * failure toast. A total parsed as zero or less shows the no-contents toast instead of
     * querying. An empty or null total skips that check and queries anyway.
     */
    protected void handleEvent_SmartShareDBIsReady(String result, String commandKey, String totalCount) {

        if( !result.equalsIgnoreCase("ok") || !commandKey.equalsIgnoreCase(m_nCmdKey)){
            PopupUtil.closeProgressDialog();
            m_bRequestWorking = false;
            PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1)
                    + "\n" + m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
            
        } else {
            if (totalCount != null && totalCount.length()>0) {
                int nCnt = 0;
                try { 
                    // Integer.decode also accepts hex and octal forms. "25" gives 25, while text
                    // it cannot parse leaves nCnt at 0, which is then treated as no contents.
                    nCnt = Integer.decode(totalCount);
                } catch(NumberFormatException e) {}
                
                if (nCnt <= 0) {
                    PopupUtil.closeProgressDialog(); 
                    Toast.makeText(m_Parent, m_Resources.getText(R.string.smartshare_nocontents), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            
            querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count, "on_received_SmartShareVideosListData");
        }
    }
    
    /**
     * Reloads everything; passing true only changes the progress message to the outdated-database
     * text.
     */
    protected void handleEvent_SmartShareDBIsOutdated(){
        GetSmartShareVideosListData(true);
    }
    
    /**
     * GAINED resets the refusal count and runs any load that was put off for lack of the slot.
     * RETURNED and FULL are ignored. Any other notice counts toward a limit, and from the third
     * one in a row, each such notice closes the dialog and shows the failure toast.
     */
    protected void handleEvent_SmartShareSlotNotice_Callback(String remoteParameterName) {
        Log.d("RemoteApp", "handleEvent_SmartShareSlotNotice_Callback()" + remoteParameterName);
        if (remoteParameterName.equalsIgnoreCase("GAINED")) {
            m_nNoGainCount = 0;
            if (m_bNeedGain == true) {
                m_bNeedGain = false;
                GetSmartShareVideosListData(false);
            }       
        } else if (remoteParameterName.equalsIgnoreCase("RETURNED") || remoteParameterName.equalsIgnoreCase("FULL")) {
        } else {
            ++m_nNoGainCount;
            if (m_nNoGainCount >= 3) {
                PopupUtil.closeProgressDialog();
                PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1)
                                              + "\n" + m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
            }
        }
    }
    
    /**
     * Appends one page from an envelope reply and also clears select-all, since new unchecked rows
     * arrive. A reply that does not parse, or one that reports failure, ends the request with the
     * failure toast.
     */
    public void on_received_SmartShareVideosListData(String result) {
        Log.d("lg", "[on_received_SmartShareVideosListData] $result: " + result);
        
        m_bSelectAll=false;
        ((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setChecked(false);
        
        LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml(result);
        int nAddCnt = 0;
        
        if(kTopPacket == null) {
            Log.e("lg", "kTopPacket is null! $result: " + result);
            PopupUtil.closeProgressDialog();
            m_bRequestWorking = false;
            PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1)
                    + "\n" + m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
        } else {
            // Any trailing footer is removed first, so the new rows follow the last real item and
            // a new footer can be added after them.
            int count = m_Adapter.getCount();
        
            if ( count > 0 ) {
                MovieListData temp = m_Adapter.getItem(count-1);
                if( 1 == temp.getType() ) {
                    m_Adapter.remove(m_Adapter.getItem(count-1));
                }
            }
        
            String fileName = null;
            String duration = null;
            String thumbnailUrl = null;
            String playPostion = null;
            String creationDate = null;
            
            if(kTopPacket.isSucceed() == true) {              
                
                ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("dataList");
                
                // Two reply shapes are read: data elements directly under the envelope, or data
                // elements grouped inside dataList elements. The grouped form is used whenever at
                // least one dataList exists.
                if(kDataPacketLst.size()<=0){
                    ArrayList<LGNodePacket> kSubDataPacketLst = kTopPacket.getLGNodePacketList("data");
                    for(LGNodePacket kSubDataPacket : kSubDataPacketLst) {
                        
                        LGNodePacket kFileNamePacket = kSubDataPacket.getLGNodePacketWithName("fileName");
                        fileName = kFileNamePacket.getTextValue();
                        
                        LGNodePacket kThumbnailUrlPacket = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl");
                        thumbnailUrl = kThumbnailUrlPacket.getTextValue();  
                        
                        // only http(s) thumbnails can be loaded
                        if(thumbnailUrl != null && !(thumbnailUrl.indexOf("HTTPS:")==0 || thumbnailUrl.indexOf("https:")==0 || thumbnailUrl.indexOf("HTTP:")==0 || thumbnailUrl.indexOf("http:")==0)) {
                            thumbnailUrl = null;
                        }
                        
                        LGNodePacket kPlayPositionPacket = kSubDataPacket.getLGNodePacketWithName("playPosition");
                        playPostion = kPlayPositionPacket.getTextValue();
                        
                        LGNodePacket kCreationDatePacket = kSubDataPacket.getLGNodePacketWithName("creationDate");
                        creationDate = kCreationDatePacket.getTextValue();
                        
                        LGNodePacket kdurationPacket = kSubDataPacket.getLGNodePacketWithName("duration");
                        duration = kdurationPacket.getTextValue();
                        
                        LGNodePacket kTilePacket = kSubDataPacket.getLGNodePacketWithName("title");
                        String title = kTilePacket.getTextValue();
                        if(title != null && title.length()<=0) {
                        }
                        
                        
                        // Each row starts unchecked and marked as an item. The title is read but
                        // not stored; the shown file name is fileName.
                        MovieListData data = new MovieListData(fileName, duration, thumbnailUrl, playPostion, creationDate, Boolean.valueOf(true), Boolean.valueOf(false), MovieListData.TYPE_ITEM);
                        m_Adapter.add(data);
                        ++nAddCnt;
                    }

                } else {
                    
                    for (LGNodePacket kSubDataPacket : kDataPacketLst) {
                        ArrayList<LGNodePacket> kSubDataPacketLst = kSubDataPacket.getLGNodePacketList("data");
                        for(LGNodePacket kPacket : kSubDataPacketLst) {
                            
                            LGNodePacket kFileNamePacket = kPacket.getLGNodePacketWithName("fileName");
                            fileName = kFileNamePacket.getTextValue();
                            
                            LGNodePacket kThumbnailUrlPacket = kPacket.getLGNodePacketWithName("thumbnailUrl");
                            thumbnailUrl = kThumbnailUrlPacket.getTextValue();  
                            
                            // only http(s) thumbnails can be loaded
                            if(thumbnailUrl != null && !(thumbnailUrl.indexOf("HTTPS:")==0 || thumbnailUrl.indexOf("https:")==0 || thumbnailUrl.indexOf("HTTP:")==0 || thumbnailUrl.indexOf("http:")==0)) {
                                thumbnailUrl = null;
                            }
                            
                            LGNodePacket kPlayPositionPacket = kPacket.getLGNodePacketWithName("playPosition");
                            playPostion = kPlayPositionPacket.getTextValue();
                            
                            LGNodePacket kCreationDatePacket = kPacket.getLGNodePacketWithName("creationDate");
                            creationDate = kCreationDatePacket.getTextValue();
                            
                            LGNodePacket kdurationPacket = kPacket.getLGNodePacketWithName("duration");
                            duration = kdurationPacket.getTextValue();
                            
                            LGNodePacket kTilePacket = kPacket.getLGNodePacketWithName("title");
                            String title = kTilePacket.getTextValue();
                            if(title != null && title.length()<=0) {
                            }
                            
                            
                            MovieListData data = new MovieListData(fileName, duration, thumbnailUrl, playPostion, creationDate, Boolean.valueOf(true), Boolean.valueOf(false), MovieListData.TYPE_ITEM);
                            m_Adapter.add(data);
                            ++nAddCnt;
                        }
                    }
                }
                // a full page was received, so more items may follow: append the footer
                if ( nAddCnt >= m_nRequest_Count ) {
                    MovieListData footer = new MovieListData(fileName, duration, thumbnailUrl, playPostion, creationDate, Boolean.valueOf(true), Boolean.valueOf(false), MovieListData.TYPE_MORE);
                    m_Adapter.add(footer);  
                }
                // The busy flag is cleared only after the footer is in place, so a scroll event
                // cannot fire the next request before the list is complete.
                PopupUtil.closeProgressDialog();
                m_bRequestWorking = false;
                m_Adapter.notifyDataSetChanged();

                // True only when the list holds just this page plus a footer, such as a first page
                // of 10 rows making 11 entries, so the view jumps to the top. A short first page
                // with no footer, or any later page, keeps the current scroll position.
                if ( nAddCnt + 1 == m_Adapter.getCount() ) {
                    m_ListView.setSelection(0);
                }
            } else {
                PopupUtil.closeProgressDialog();
                m_bRequestWorking = false;
                PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1)
                        + "\n" + m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
            }
        }
    }
    
    /**
     * Empties the shared list and resets the check counter and first-checked index to match, then
     * lets the activity refresh its action buttons.
     */
    public void removeAllSmartShareVideosListData(){
        m_Adapter.clear();
        m_Adapter.checkedItemCnt = 0;
        nStartIndex = -1;
        m_Adapter.notifyDataSetChanged();
        ((MiniHomePadActivity)m_Parent).UpdateTVActionBtnView();
    }

    /**
     * Sets every item row to bSelect and skips the footer. The loop is bounded by the adapter
     * count, which is the same as the shared list's size. When no item row exists, cnt stays 0,
     * and neither the select-all flag nor its button changes.
     */
    public void selectAllItem(boolean bSelect) {        
        
        int iTotalCount, cnt;
        iTotalCount = m_Adapter.getCount();
        cnt = 0;
        
        for ( int i = 0 ; i < iTotalCount ; i++ ){
            MovieListData item = m_ListData.get(i);
            if( item==null ||  MovieListData.TYPE_ITEM != item.getType() ){  
                continue;
            }
            item.setChecked(bSelect);
            cnt++;
        }
        if (bSelect) {
            // Selecting all makes row 0 the first checked index, because any footer is always
            // last.
            nStartIndex = 0;
            m_Adapter.checkedItemCnt = cnt;
        } else {
            nStartIndex = -1;
            m_Adapter.checkedItemCnt = 0;
        }
        
        if ( cnt > 0 ) {
            m_Adapter.notifyDataSetChanged();
            m_bSelectAll= bSelect;
            ((MiniHomePadActivity)m_Parent)._smartShare_selectAll_btn.setChecked( bSelect );
        }
        ((MiniHomePadActivity)m_Parent).UpdateTVActionBtnView();
    }
    
    /**
     * Runs the same steps as resume(), then marks the button for the current sort order and starts
     * a full reload.
     */
    public void UpdateView() {
        ((MiniHomePadActivity)m_Parent).setSubTitle();
        m_bRequestWorking = false;
        App.m_imageLoader.setCallback(mCallbackHandler);
        if (m_nCurOrderType == ORDER_TIME) {
            ((MiniHomePadActivity)m_Parent)._smartShare_order_time_btn.setChecked(true);
        } else {
            ((MiniHomePadActivity)m_Parent)._smartShare_order_name_btn.setChecked(true);
        }
        GetSmartShareVideosListData(false);
    }
    

    /**
     * Renders the two row kinds and tracks checks. It keeps checkedItemCnt and the outer
     * nStartIndex (lowest checked position, -1 for none) in step as rows are tapped.
     */
    public class MovieListAdapter extends ArrayAdapter<MovieListData> implements View.OnClickListener {

        /**
         * Number of checked item rows. onClick changes it step by step, while selectAllItem, play
         * and resumeplay set it outright.
         */
        public int checkedItemCnt = 0;
        private ArrayList<MovieListData> item;
        private LayoutInflater mInflater;
        private MovieListData temp;
        
        public MovieListAdapter(Context context, int resourceId, ArrayList<MovieListData> item) {
            super(context, resourceId, item);
            this.item = item;
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            checkedItemCnt = 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Kept in a field shared with onClick, which also overwrites it, so it only means the
            // row being handled right now.
            temp = item.get(position);
            ViewHolder holder;
            if(temp != null) {
                // Each recycled view carries a ViewHolder whose m_nType records the layout it was
                // built from: 0 for an item row, 1 for the progress footer. A new layout is
                // inflated whenever the recycled kind does not match the row, since the two
                // layouts hold different child views.
                if ( null == convertView ) {
                    holder = new ViewHolder();
                    if ( MovieListData.TYPE_ITEM == temp.getType() ) {
                        convertView = mInflater.inflate(R.layout.list_item_smartshare_movielist_pad, parent, false);
                        holder.m_ivImage = (ImageView)convertView.findViewById(R.id.movielist_Thumnail);
                        holder.m_tvItemTitle = (TextView)convertView.findViewById(R.id.movielist_filename);
                        holder.m_cbSelect = (CheckBox)convertView.findViewById(R.id.movielist_checkbtn);
                        holder.m_nType = 0;
                    } else {    
                        convertView = mInflater.inflate(R.layout.footer_item_progress, parent, false);
                        holder.m_nType = 1;
                        holder.m_ivImage = null;
                        holder.m_tvItemTitle = null;
                        holder.m_cbSelect = null;
                        View view = convertView.findViewById(R.id.footer_progress); 
                        // The footer's progress icon is started spinning only when its layout is
                        // inflated; a recycled footer view keeps its animation.
                        view.startAnimation(UiUtil.getRotateAnimation(1));
                    }
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag() ;
                    if ( 0 == holder.m_nType ) {
                        if ( MovieListData.TYPE_ITEM == temp.getType() ) {
                            holder.m_ivImage.setBackgroundResource(R.drawable.bg_smartshare_thumbnail_movie);
                        } else {
                            holder = new ViewHolder();
                            convertView = mInflater.inflate(R.layout.footer_item_progress, parent, false);
                            holder.m_ivImage = null;
                            holder.m_tvItemTitle = null;
                            holder.m_cbSelect = null;
                            holder.m_nType = 1;
                            View view = convertView.findViewById(R.id.footer_progress); 
                            view.startAnimation(UiUtil.getRotateAnimation(1));
                            convertView.setTag(holder);
                        }
                            
                    } else {
                        if ( MovieListData.TYPE_MORE != temp.getType() ) {
                            holder = new ViewHolder();
                            convertView = mInflater.inflate(R.layout.list_item_smartshare_movielist_pad, parent, false);
                            holder.m_ivImage = (ImageView)convertView.findViewById(R.id.movielist_Thumnail);
                            holder.m_tvItemTitle = (TextView)convertView.findViewById(R.id.movielist_filename);
                            holder.m_cbSelect = (CheckBox)convertView.findViewById(R.id.movielist_checkbtn);
                            holder.m_nType = 0;
                            convertView.setTag(holder);
                        }
                    }
                }
                // The row's position is stored as the view id so onClick can find the row again.
                convertView.setId(position);
                convertView.setOnClickListener(this);
                
                if (MovieListData.TYPE_ITEM == temp.getType()) {
                    if(temp.isChecked()) {
                        holder.m_tvItemTitle.setTextColor(m_Resources.getColor(R.color.white));
                        convertView.setBackgroundResource(R.drawable.smartshare_list_press_bg);
                        holder.m_cbSelect.setChecked(true);
                    } else {
                        // Unchecked rows alternate background colors by position, with even rows
                        // darker, while checked rows use the pressed background and white text.
                        if(position%2==0) {
                            holder.m_tvItemTitle.setTextColor(m_Resources.getColor(R.color.color_484848));
                            convertView.setBackgroundColor(m_Resources.getColor(R.color.color_e2e0dc));
                            holder.m_cbSelect.setChecked(false);
                                
                        } else {
                            holder.m_tvItemTitle.setTextColor(m_Resources.getColor(R.color.color_484848));
                            convertView.setBackgroundColor(m_Resources.getColor(R.color.color_f3f1ed));
                            holder.m_cbSelect.setChecked(false);
                        }               
                    }
                    
                    try {                    
                        String titleStr = temp.getFileName();
                        if(titleStr == null) {
                            titleStr = "";
                        }
                        holder.m_tvItemTitle.setText(titleStr);
                        // Clearing the tag and drawable first keeps a recycled view from showing
                        // the previous row's thumbnail. The tag then holds this row's URL
                        // alongside the loader request.
                        holder.m_ivImage.setTag(null);
                        holder.m_ivImage.setImageDrawable(null);
                        if (BasePie.isDemoMode) {
                            holder.m_ivImage.setPadding(3, 2, 3, 7);
                            if(position%2==0) {
                                holder.m_ivImage.setBackgroundResource(R.drawable.c_bg_demo_1);
                            } else {
                                holder.m_ivImage.setBackgroundResource(R.drawable.c_bg_demo_2);
                            }
                        } else {
                            holder.m_ivImage.setPadding(2, 1, 2, 4);
                            if (temp.getThumbnail_Url() != null) {
                                holder.m_ivImage.setTag(temp.getThumbnail_Url());
                                holder.m_ivImage.setBackgroundResource(R.drawable.bg_smartshare_thumbnail_movie);
                                // The request passes the position and the size 152 by 112. A URL
                                // that fails comes back through mCallbackHandler, which clears it
                                // from the data so the default background shows on the next
                                // redraw.
                                App.m_imageLoader.displayImage(temp.getThumbnail_Url(), holder.m_ivImage, position, 152, 112, true);
                            } else {
                                holder.m_ivImage.setBackgroundResource(R.drawable.bg_video_thumb_default);
                            }

                        }
                    } catch (OutOfMemoryError e) {
                        Log.e("OutOfMemory", "SmartShare Movie list adapter Out of Memory!!!!!!!!!! ("+ position + ") e = " + e);
                        System.gc();
                        return this.getView(position, convertView, parent);
                    } catch (Exception e) {
                        Log.e("Exception", "SmartShare Movie list adapter Exception!!!!!!!!!! e = " + e);
                        return convertView;
                    }       
                } else {
                    // The footer only takes the alternating background color; it has no title,
                    // checkbox or image.
                    if(position%2==0) {
                        convertView.setBackgroundColor(m_Resources.getColor(R.color.color_e2e0dc));
                    } else {
                        convertView.setBackgroundColor(m_Resources.getColor(R.color.color_f3f1ed));
                    }      
                }
            }
            convertView.setId(position);
            convertView.setOnClickListener(this);
            
            return convertView;
        }
        
        /**
         * Toggles the tapped item row and keeps the counters in step. A tap on the footer changes
         * no counters and only refreshes the select-all state and action buttons.
         */
        @Override
        public void onClick(View v) {
            int pos = v.getId();
            Boolean bStartIdxRemoved = false;
            temp = item.get(pos);
            int nCurrentRcbCheck = checkedItemCnt;
            if (temp != null && MovieListData.TYPE_ITEM == temp.getType()) {
                
                if (temp.isChecked()) {
                    checkedItemCnt--;
                    // Unchecking the row that was the first checked index means the lowest checked
                    // position has to be found again below.
                    if (nStartIndex == pos) {
                        bStartIdxRemoved = true;
                    }
                } else {
                    checkedItemCnt++;
                    // A newly checked row becomes the start index if none was set or if it comes
                    // before the current one; checking rows 5 then 2 leaves nStartIndex at 2.
                    if (nStartIndex == -1 || nStartIndex > pos) {
                        nStartIndex = pos;
                    }
                }
    
                temp.toggle();
                m_Adapter.notifyDataSetChanged();
                nCurrentRcbCheck = checkedItemCnt;
            }
            if (bStartIdxRemoved == true) {
                nStartIndex = -1;
                // Scans from the top for the first still-checked row. The footer is never checked,
                // and -1 stays if nothing is.
                for ( int i = 0 ; i < m_Adapter.getCount(); i++ ){
                    MovieListData obj =m_Adapter.getItem(i);
                    if (obj.bChecked != false) {
                        nStartIndex = i;
                        break;
                    }
                }
            }
            
            // Compares checked rows with item rows, not counting a trailing footer. With 10 items
            // plus a footer and all 10 checked, 10 equals 10 and select-all turns on. An empty
            // list never turns it on.
            int iTotalCount = 0;
            
            if ( m_Adapter.getCount() > 0 ) {
                temp = item.get(item.size()-1);
            }else{
                temp = null;
            }
            
            // the footer row does not count as an item
            if( temp!= null && MovieListData.TYPE_MORE != temp.getType() ) {
                iTotalCount = m_Adapter.getCount();
            } else {
                iTotalCount = m_Adapter.getCount() - 1;
            }
            
            if (iTotalCount != 0 && iTotalCount == nCurrentRcbCheck) {
                    m_bSelectAll=true;
                    ((MiniHomePadActivity)m_Parent)._smartShare_selectAll_btn.setChecked(true);
            } else {
                m_bSelectAll=false;
                ((MiniHomePadActivity)m_Parent)._smartShare_selectAll_btn.setChecked(false);
            }
            
            ((MiniHomePadActivity)m_Parent).UpdateTVActionBtnView();
            
        }
        
        /**
         * Holds one row's child views. m_nType tells getView which layout a recycled view was
         * built from.
         */
        public class ViewHolder {
            private ImageView m_ivImage;
            private TextView m_tvItemTitle;
            private CheckBox m_cbSelect;
            public int m_nType;
        }   
    }
    
    /**
     * One list row. nType is TYPE_ITEM for a video or TYPE_MORE for the progress footer. Rows are
     * compared by type throughout, and the footer is only ever appended as the last row.
     */
    class MovieListData{
        
        public static final int TYPE_ITEM = 0;
        public static final int TYPE_MORE = 1;

        String fileName;
        String duration;
        String thumbnail_url;
        String play_position;
        String create_date;
        int nType;
        Boolean bDownloadingThumbnail;
        Boolean bChecked;
        
        /**
         * Field-by-field copy; the Boolean and String fields are immutable, so both rows can be
         * changed apart from each other.
         */
        public MovieListData(MovieListData item) {
            this.fileName = item.fileName;
            this.duration = item.duration;
            this.thumbnail_url = item.thumbnail_url;
            this.play_position = item.play_position;
            this.create_date = item.create_date;
            this.bDownloadingThumbnail = item.bDownloadingThumbnail;
            this.bChecked = item.bChecked;
            this.nType = item.nType;
        }
        
        public MovieListData(String fileName, String duration, String thumbnail_url, String play_position, String create_date, Boolean bDonwloadingThumbnail, Boolean b, int type) {
            this.fileName = fileName;
            this.duration = duration;
            this.thumbnail_url = thumbnail_url;
            this.play_position = play_position;
            this.create_date = create_date;
            this.bDownloadingThumbnail = bDonwloadingThumbnail;
            this.bChecked = b;
            this.nType = type;
        }
    
        public String getFileName() { 
            return fileName; 
        }
        
        public String getDuration() {
            return duration; 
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
         * Unboxes bChecked, so the field must not be null. Every row built in this file starts
         * with Boolean.valueOf(false).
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
     * Handles messages from the shared image loader, which resume() and UpdateView() register. For
     * message 20205 the object is a URL: every row with that thumbnail URL, matched ignoring case,
     * has it cleared, and the list is redrawn.
     */
    private Handler mCallbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            switch(msg.what) {
            case 20205:
                // thumbnail for this url could not be loaded: drop it from the list data
                String url = (String) msg.obj;
                int size = m_ListData.size();
                for (int i = 0; i < size; ++i) {
                    if (null != m_ListData.get(i) &&
                            null != m_ListData.get(i).getThumbnail_Url() 
                            && m_ListData.get(i).getThumbnail_Url().equalsIgnoreCase(url)) {
                        m_ListData.get(i).setThumbnail_Url(null);
                    }
                }
                m_Adapter.notifyDataSetChanged();
                break;
            }
        }
    };
    
    /**
     * Called by name from the progress dialog set up in GetSmartShareVideosListData. It only shows
     * the failure toast and leaves m_bRequestWorking as it is.
     */
    public void progressDialogTimeout() {
        PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1)
                + "\n" + m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
    }
    
    /**
     * Same full reload as UpdateView, without resetting the busy flag or the order buttons.
     */
    public void refresh() {
        GetSmartShareVideosListData(false);
    }
    
    /**
     * Mirrors the select-all button, and is set only where that button is also set.
     */
    public boolean isSelectAll() { 
        return m_bSelectAll; 
    }
    
    /**
     * Stores the new order before reloading, since GetSmartShareVideosListData reads
     * m_nCurOrderType to choose the sort string.
     */
    public void orderChange(final int nOrderType) {
        m_nCurOrderType = nOrderType;
        GetSmartShareVideosListData(false);
    }

    /**
     * Recounts checked rows, builds their 1-based indexes, and asks the TV to play them from the
     * database named by m_nCmdKey. With rows 0, 2 and 5 checked, indexArr is {1, 3, 6} and
     * nStartIndex becomes 0. Nothing is sent in demo mode or when no row is checked.
     */
    public void play() {
        if( !BasePie.isDemoMode ){
            
            int cnt = 0;
            
            for (int i = 0; i < m_Adapter.getCount(); i++) {
                if(m_Adapter.getItem(i).bChecked == true) {
                    cnt++;
                }
            }
            
            m_Adapter.checkedItemCnt = cnt;
            
            if(m_Adapter.checkedItemCnt > 0){
                
                indexArr = null;
                indexArr = new int[cnt];
                
                int idx = 0;
                for (int i = 0; i < m_Adapter.getCount(); i++) {
                    if(m_Adapter.getItem(i).bChecked == true) {
                        indexArr[idx++] = i+1;
                    }
                }
                
                nStartIndex = indexArr[0] - 1;
                
                TVController kI3DController = new TVController();
                kI3DController.cmdSmartSharePlayByCommandKey(m_nCmdKey, indexArr, false);
            }
        }
    }
    
    
    /**
     * Same as play(), except that the last argument is true instead of false. It likewise keeps
     * indexArr for firstSelectItemPlayPositionUpdateForce.
     */
    public void resumeplay() {
        if( !BasePie.isDemoMode ){
            
            int cnt = 0;
            
            for (int i = 0; i < m_Adapter.getCount(); i++) {
                if(m_Adapter.getItem(i).bChecked == true) {
                    cnt++;
                }
            }
            
            m_Adapter.checkedItemCnt = cnt;
            
            if(m_Adapter.checkedItemCnt > 0){
                
                indexArr = null;
                indexArr = new int[cnt];
                
                int idx = 0;
                for (int i = 0; i < m_Adapter.getCount(); i++) {
                    if(m_Adapter.getItem(i).bChecked == true) {
                        indexArr[idx++] = i+1;
                    }
                }
                
                nStartIndex = indexArr[0] - 1;
                
                TVController kI3DController = new TVController();
                kI3DController.cmdSmartSharePlayByCommandKey(m_nCmdKey, indexArr, true);
            }
        }
    }
    
    /**
     * Adds one to the stored play position of every row in the last sent indexArr, turning each
     * 1-based index back into a list position. Indexes that are past the current list size are
     * skipped. A position of "10" becomes "11", while text that Integer.decode rejects counts as 0
     * and becomes "1".
     */
    public void firstSelectItemPlayPositionUpdateForce() {
        String playPostion = null;
        
        if (indexArr != null && indexArr.length > 0) {
            for (int i = 0; i < indexArr.length; ++i) {
                int iIdx = indexArr[i]-1;
                if (m_ListData.size() > iIdx) {
                    playPostion = m_ListData.get(iIdx).getPlayPosition();
                    int nPos = 0;
                    try { 
                        nPos = Integer.decode(playPostion);
                    } catch(NumberFormatException e) {}
                    ++nPos;
                    
                    m_ListData.get(iIdx).setPlayPosition( Integer.toString(nPos) );
                }
            }
        }   
    }
      
    //demo
    String m_demo_xml_result = "<?xml version=\"1.0\"?><envelope><ROAPError>200</ROAPError><ROAPErrorDetail>message</ROAPErrorDetail><dataList name=\"smart_share_movies\"><data><fileName>Movie 1</fileName><duration>120</duration><thumbnailUrl>http://</thumbnailUrl><playPosition>10</playPosition><creationDate>2012-12-12</creationDate></data><data><fileName>Movie 2</fileName><duration>120</duration><thumbnailUrl>http://</thumbnailUrl><playPosition>10</playPosition><creationDate>2012-12-12</creationDate></data>" +
    "<data><fileName>Moive 3</fileName><duration>120</duration><thumbnailUrl>http://</thumbnailUrl><playPosition>0</playPosition><creationDate>2012-12-12</creationDate></data><data><fileName>Movie 4</fileName><duration>120</duration><thumbnailUrl>http://</thumbnailUrl><playPosition>0</playPosition><creationDate>2012-12-12</creationDate></data><data><fileName>Movie 5</fileName><duration>120</duration><thumbnailUrl>http://</thumbnailUrl><playPosition>0</playPosition><creationDate>2012-12-12</creationDate></data><data><fileName>Movie 6</fileName><duration>120</duration><thumbnailUrl>http://</thumbnailUrl><playPosition>0</playPosition><creationDate>2012-12-12</creationDate></data></dataList></envelope>";
 
}
