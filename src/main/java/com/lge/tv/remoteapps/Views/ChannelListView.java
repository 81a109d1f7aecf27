/*
 * Shows the TV's channel list with my-channel and all-channel buttons, sends a channel change when
 * a row is tapped, and then notifies a registered listener. showChList requests "channel_list"
 * through TVDataGetter and names on_received_all_ch_list for the result, which hands it to BasePie
 * and fills the adapter for the current tab. The channel lists are static fields on BasePie, and
 * the current tab is kept in isMyCHTab. When the first fill of the my-channel list is empty, the
 * view switches once to all channels.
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
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;

/**
 * Silences the lint check on the MotionEvent objects obtained in setStopScroll.
 */
@SuppressLint("Recycle")
public class ChannelListView extends LinearLayout {
    private ListView _channelList;
    private ChannelListAdapter _adapter;
    private Button _btnMyCh;  
    private Button _btnAllCh;  
    private Context _context;
    /**
     * Called after every channel change, so it must be registered through
     * setOnChannelClickListener before any row can be clicked.
     */
    private onChannelClickListener _onChannelClickListener;
	
    private int[] BtnArray = {R.id.btn_my_ch, R.id.btn_all_ch};
    private final int BTN_MY_CH = 0;
    private final int BTN_ALL_CH = 1;   
    
    private boolean isMyCHTab = true;
    private boolean _isInit = true;
	
	public ChannelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initLayout(context);
	}

	public ChannelListView(Context context) {
		super(context);
        initLayout(context);
	}	
	
	private void initLayout(Context context) {
    	_context = context;
        String infService= Context.LAYOUT_INFLATER_SERVICE;
        View v = ((LayoutInflater)getContext().getSystemService(infService)).inflate(R.layout.view_channel_list, this, false);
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
    
	// Consume every touch so it does not pass through to views underneath.
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }   	
    	
	private View.OnClickListener onButtonClickListener = new View.OnClickListener() {		
         @Override
         public void onClick(View v) {
        	Log.w("lg", "클릭");
         	onButtonClick(v);			
         }
     };

    private void onButtonClick(View v) {
    	// The adapter's getAllChArrayList result becomes BasePie.favChannelItemLst before either
    	// list is shown. isMyCHTab is updated only after the list is shown, so during that call it
    	// still holds the previous tab.
    	BasePie.favChannelItemLst = _adapter.getAllChArrayList();
    	switch (v.getId()) {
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

	/**
	 * Selection is applied later through a Handler posted on the calling thread's looper; only the
	 * button whose id matches btnIdx ends up selected. For example, index 0 selects btn_my_ch.
	 */
	private void setBtnPress(int btnIdx){        	
		Button selectBtn = (Button) (findViewById(BtnArray[btnIdx]) );
		
       	Handler handler = new Handler();
		Runnable runnable = new Runnable(){
			public void run(){
		      	for(int kBtn : BtnArray){
		      		Button kKey = (Button) findViewById(kBtn);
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
		// Re-arms the one-time fallback from an empty my-channel list to all channels.
		_isInit = true;

		
		PopupUtil.showProgressDialog(BasePie.curActivity, _context.getText(R.string.loading_ch_list), 5.0f,R.drawable.ic_loading_progress);
        TVDataGetter kResultGetter = new TVDataGetter(this, "on_received_all_ch_list");
        kResultGetter.requestData("channel_list", null, null);		
	}
	
	public void on_received_all_ch_list(String result){
    	Log.i("lg","Result:ChannelListView.on_received_all_ch_list===========" + result);

    	BasePie.createAllChannelItemList(result);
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
		// With no shared list in BasePie.favChannelItemLst, a channel search is started and the
		// adapter stays empty.
		if(BasePie.favChannelItemLst == null){
			BasePie.curActivity.startSearchChannelList();
		}else{
			populateChannelListAdater(_adapter, BasePie.favChannelItemLst);
		}	
	}
	
	private void showAllChList(){
		Log.w("lg", "전체 채널 목록 보여주기");
		_adapter.clear();
		// Every all-channel item's isFavorite is recomputed against favChannelItemLst with
		// equalCheck, e.g. all [A,B,C] and favourites [C] flags only C, before the rows are
		// filled.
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

			
			populateChannelListAdater(_adapter, BasePie.allChannelItemLst);


		}
	}
		
	/**
	 * Closes the progress dialog, then adds rows in the order of BasePie.allChannelItemLst, taking
	 * each matching item of channelItemLst: all [A,B,C] with list [B,A] yields A, B. A null list
	 * starts a channel search instead.
	 */
	private void populateChannelListAdater(ChannelListAdapter adapter, ArrayList<ChannelItem> channelItemLst){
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
        
    	// _isInit is cleared before the nested showAllChList call, so the fallback runs once per
    	// load, and the clear after the block disables it for later tab clicks.
    	if((adapter.getCount()==0)&&(channelItemLst.equals(BasePie.favChannelItemLst))&&_isInit){
        	if(isMyCHTab){
    			setBtnPress(BTN_ALL_CH);  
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
			ChannelItem kItem = _adapter.getItemaAt(position);

			
			Log.w("lg", "채널 클릭 : "+kItem.major+"|"+kItem.minor+"|"+kItem.chName);
			// major, minor, srcIndex and physicalNum must be decimal integer strings, or
			// Integer.parseInt throws before the command or the listener runs.
			new TVController().cmdChangeChannel(Integer.parseInt(kItem.major),Integer.parseInt(kItem.minor),Integer.parseInt(kItem.srcIndex),Integer.parseInt(kItem.physicalNum));
            _onChannelClickListener.onClicked();			

			
    	}
    };
	
    public void setOnChannelClickListener(onChannelClickListener listener){
    	_onChannelClickListener = listener;
    }
    
    public interface onChannelClickListener {
        public void onClicked();
    }    
    
    // Sends a synthetic tap to the list to halt any scroll in progress.
    public void setStopScroll(){
    	long downTime = SystemClock.uptimeMillis();
    	long eventTime = SystemClock.uptimeMillis();
    	// Both events use the same time and the point (0,0) of the list, and are dispatched
    	// directly to the ListView as a press followed by a release.
    	MotionEvent down_event = MotionEvent.obtain(downTime, eventTime,MotionEvent.ACTION_DOWN,  0.0f, 0.0f, 0);
    	MotionEvent up_event = MotionEvent.obtain(downTime, eventTime,MotionEvent.ACTION_UP,  0.0f, 0.0f, 0);
    	_channelList.dispatchTouchEvent(down_event);
    	_channelList.dispatchTouchEvent(up_event);
    }
    
    
}
