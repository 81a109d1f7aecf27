/*
 * Shows the TV's channel list with two tabs, my channels and all channels, and changes the TV
 * channel when a row is tapped. showChList opens a progress dialog and asks TVDataGetter for
 * "channel_list", naming on_received_all_ch_list as the method for the result. That method passes
 * the result to BasePie, redraws the tabs and calls showWhichList to fill the adapter for the
 * current tab. The current tab is kept in isMyCHTab, while the channel lists are static fields on
 * BasePie shared with other code. The tab strip is wired only when BasePie.isPad is true and
 * DiscoveredDeviceUnit.isSupportingTVStreaming is false.
 */
package com.lge.tv.remoteapps.Views;

import Util.PopupUtil;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;

public class ChannelListPadView extends LinearLayout {
	
    private ListView _channelList;
    private ChannelListPadAdapter _adapter;
    private TextView _txtAllCh;  
    private TextView _txtMyCh;  
    private Context _context;
    private ImageView _homebase;
    FrameLayout _parent;
	
    private int[] txtArray = {R.id.btn_my_ch, R.id.btn_all_ch};
    private final int BTN_MY_CH = 0;
    private final int BTN_ALL_CH = 1;   
    
    private boolean isMyCHTab = true;
    /**
     * Set by showChList and cleared after the first populateChannelListAdater pass, so an empty
     * my-channel list falls back to all channels at most once per load.
     */
    private boolean _isInit = true;
	
	public ChannelListPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initLayout(context);
	}

	public ChannelListPadView(Context context) {
		super(context);
        initLayout(context);
	}	
	
	public View getMyChTabView(){
		return this._txtMyCh;
	}

	public View getAllChTabView(){
		return this._txtAllCh;
	}

	public ListView getListView(){
		return this._channelList;
	}
	
    private void initLayout(Context context) {
    	_context = context;
        String infService= Context.LAYOUT_INFLATER_SERVICE;
        View v = ((LayoutInflater)getContext().getSystemService(infService)).inflate(R.layout.view_channel_list_mtk, this, false);
        addView(v);

        _channelList = (ListView) findViewById(R.id.listview_channel);
        _adapter = new ChannelListPadAdapter(getContext());
        _channelList.setAdapter(_adapter);
        _channelList.setOnItemClickListener(onChannelClickListener);
        
        // Outside this mode _txtMyCh, _txtAllCh, _homebase and _parent stay null and no tab
        // listener is attached, so every tab-strip branch below repeats this same check.
        if(BasePie.isPad && !DiscoveredDeviceUnit.isSupportingTVStreaming){
            _txtMyCh = (TextView) findViewById(txtArray[BTN_MY_CH]);
            _txtAllCh = (TextView) findViewById(txtArray[BTN_ALL_CH]);
            _txtMyCh.setOnClickListener(onButtonClickListener);
            _txtAllCh.setOnClickListener(onButtonClickListener);     
            _homebase =(ImageView) findViewById(R.id.mtk_home_base);
            _parent = (FrameLayout) findViewById(R.id.ch_tab);
            setBtnPress(BTN_MY_CH);
        }
    }	
    
    	
	private View.OnClickListener onButtonClickListener = new View.OnClickListener() {		
         @Override
         public void onClick(View v) {
         	onButtonClick(v);			
         }
     };

    private void onButtonClick(View v) {
    	// Stores the adapter's getAllChArrayList result in BasePie.favChannelItemLst before either
    	// tab is shown, because showMyChList and showAllChList read that shared field.
    	BasePie.favChannelItemLst = _adapter.getAllChArrayList();
    	switch (v.getId()) {
    		case R.id.btn_my_ch:
    			_txtMyCh.setBackgroundResource(R.drawable.b_tab_ch_list_01_s);
    			_txtAllCh.setBackgroundResource(R.drawable.b_tab_con_n);
    			setBtnPress(BTN_MY_CH);
    			// A FrameLayout draws later children on top, so the chosen tab is added last and
    			// sits above the home base image and the other tab; the all-channel case mirrors
    			// this order.
    			_parent.removeAllViews();
    			_parent.addView(this._txtAllCh);
    			_parent.addView(this._homebase);
    			_parent.addView(this._txtMyCh);
    			isMyCHTab = true;
    			showMyChList();
    			break;
    		case R.id.btn_all_ch:
    			_txtMyCh.setBackgroundResource(R.drawable.b_tab_con_n);
    			_txtAllCh.setBackgroundResource(R.drawable.b_tab_ch_list_02_s);
    			setBtnPress(BTN_ALL_CH);    
    			_parent.removeAllViews();
    			_parent.addView(this._txtMyCh);
    			_parent.addView(this._homebase);
    			_parent.addView(this._txtAllCh);
    			isMyCHTab = false;
    			showAllChList();
    			break;
    	}        	
    }   
    
    

	/**
	 * The selection is applied in a posted Runnable, so it runs on a later pass of the Handler's
	 * looper; new Handler() binds to the calling thread, which must have a Looper. Example: btnIdx
	 * 1 marks btn_all_ch selected and btn_my_ch not.
	 */
	private void setBtnPress(int btnIdx){        	
		TextView selectBtn = (TextView) (findViewById(txtArray[btnIdx]) );
		
       	Handler handler = new Handler();
		Runnable runnable = new Runnable(){
			public void run(){
		      	for(int kBtn : txtArray){
		      		TextView kKey = (TextView) findViewById(kBtn);
		      		if( selectBtn.getId() == kKey.getId() ){
		      			kKey.setSelected(true);
		      		}else{
		      			kKey.setSelected(false);
		      		}
		      	}
			}
		};
		
		handler.post(runnable);

    }		
	
	public void showChList(){
		// Re-arms the empty-list fallback for this load; the progress dialog shown here is closed
		// in populateChannelListAdater.
		_isInit = true;
		PopupUtil.showProgressDialog(BasePie.curActivity, _context.getText(R.string.loading_ch_list), 5.0f,R.drawable.ic_loading_progress);
        TVDataGetter kResultGetter = new TVDataGetter(this, "on_received_all_ch_list");
        kResultGetter.requestData("channel_list", null, null);		
	}
	
	public void on_received_all_ch_list(String result){
    	Log.i("lg","Result:ChannelListView.on_received_all_ch_list===========" + result);

    	BasePie.createAllChannelItemList(result);
    	
    	if(BasePie.isPad && !DiscoveredDeviceUnit.isSupportingTVStreaming){
        	// Redraws the tab strip for the tab that is already current, with the same backgrounds
        	// and stacking order as onButtonClick but without calling setBtnPress.
        	if(isMyCHTab){
        		_txtMyCh.setBackgroundResource(R.drawable.b_tab_ch_list_01_s);
    			_txtAllCh.setBackgroundResource(R.drawable.b_tab_con_n);
    			_parent.removeAllViews();
    			_parent.addView(this._txtAllCh);
    			_parent.addView(this._homebase);
    			_parent.addView(this._txtMyCh);
        	}else{
        		_txtMyCh.setBackgroundResource(R.drawable.b_tab_con_n);
    			_txtAllCh.setBackgroundResource(R.drawable.b_tab_ch_list_02_s);
    			_parent.removeAllViews();
    			_parent.addView(this._txtMyCh);
    			_parent.addView(this._homebase);
    			_parent.addView(this._txtAllCh);
        	}
        	BasePie.favChannelItemLst = _adapter.getAllChArrayList();
    	}
        showWhichList();
	}	
	
	private void showWhichList(){
    	BasePie.favChannelItemLst = _adapter.getAllChArrayList();
		if(isMyCHTab){
			showMyChList();
		}else{
			showAllChList();
		}
	}
	
	private void showMyChList(){
		Log.w("lg", "내 채널 목록 보여주기");		
		_adapter.clear();
		// While BasePie.favChannelItemLst is null, the current activity is asked to start a
		// channel search and no rows are added.
		if(BasePie.favChannelItemLst == null){
			BasePie.curActivity.startSearchChannelList();
		}else{
			populateChannelListAdater(_adapter, BasePie.favChannelItemLst);
		}
		_adapter.notifyDataSetChanged();	
	}
	
	private void showAllChList(){
		Log.w("lg", "전체 채널 목록 보여주기");
		_adapter.clear();
		// Needs both shared lists. Each all-channel item's isFavorite is reset and set true if
		// equalCheck matches any favourite entry: all [A,B,C] with favourites [B] leaves only B
		// flagged. These flags are written on the shared items themselves.
		if((BasePie.allChannelItemLst == null) || (BasePie.favChannelItemLst == null)){
			BasePie.curActivity.startSearchChannelList();
		}else{			
			for(ChannelItem kChannelItem : BasePie.allChannelItemLst){
				kChannelItem.isFavorite = false;
				for(ChannelItem kFavChannelItem : BasePie.favChannelItemLst){
					if(kChannelItem.equalCheck(kFavChannelItem)){
						kChannelItem.isFavorite = true;
					}
				}
			}
			populateChannelListAdater(_adapter,  BasePie.allChannelItemLst);
		}
		_adapter.notifyDataSetChanged();
	}
		
	/**
	 * Rows follow the order of BasePie.allChannelItemLst, taking from channelItemLst each item
	 * that equalCheck matches. All [A,B,C] with list [C,A] gives rows A then C, and an item
	 * matched twice is added twice.
	 */
	private void populateChannelListAdater(ChannelListPadAdapter adapter, ArrayList<ChannelItem> channelItemLst){
        PopupUtil.closeProgressDialog();
        if( (BasePie.allChannelItemLst != null) &&(channelItemLst != null)){
			for(ChannelItem allItem : BasePie.allChannelItemLst){
	        	for (ChannelItem kItem : channelItemLst) {
	        		if(allItem.equalCheck(kItem)){
	        			adapter.addItem(kItem);
	        			Log.i("lg","ChannelListView.populateChannelListAdapter : "+ kItem.major+"-"+kItem.minor+
	        					" , + type: "+kItem.chType+	
	        					" | srcIndex : "+kItem.srcIndex+
	        					" | displayMajor : "+kItem.displayMajor
	        					);
	        		}
				}
			}  		
        }else{
        	BasePie.curActivity.startSearchChannelList();
        }	
        _adapter.notifyDataSetChanged();
        
    	// On the first fill of a load, an empty result from favChannelItemLst switches to the
    	// all-channel tab and fills again. _isInit is cleared first so that this inner call cannot
    	// switch again.
    	if((adapter.getCount()==0)&&(channelItemLst.equals(BasePie.favChannelItemLst))&&_isInit){
        	if(isMyCHTab && BasePie.isPad && !DiscoveredDeviceUnit.isSupportingTVStreaming){
        		_txtMyCh.setBackgroundResource(R.drawable.b_tab_con_n);
    			_txtAllCh.setBackgroundResource(R.drawable.b_tab_ch_list_02_s);
    			setBtnPress(BTN_ALL_CH);  
    			_parent.removeAllViews();
    			_parent.addView(this._txtMyCh);
    			_parent.addView(this._homebase);
    			_parent.addView(this._txtAllCh);
        	}
        	
        	_isInit = false;
        	isMyCHTab = false;
        	showAllChList();	        	
        }
        _isInit = false;
	}
	
	private AdapterView.OnItemClickListener onChannelClickListener = new AdapterView.OnItemClickListener() 
	{
		@Override
	    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long rid) {
			// The row position indexes the adapter directly. major, minor, srcIndex and
			// physicalNum are parsed with Integer.parseInt, which throws NumberFormatException if
			// any of them is not a decimal integer.
			ChannelItem kItem = _adapter.getItemaAt(position);

			
			Log.w("lg", "채널 클릭 : "+kItem.major+"|"+kItem.minor+"|"+kItem.chName);
			new TVController().cmdChangeChannel(Integer.parseInt(kItem.major),Integer.parseInt(kItem.minor),Integer.parseInt(kItem.srcIndex),Integer.parseInt(kItem.physicalNum));
    	}
    };

}
