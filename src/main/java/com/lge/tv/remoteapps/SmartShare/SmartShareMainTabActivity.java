/*
 * Shows a four-tab SmartShare screen whose tabs host the movie, photo, music and record child
 * activities, and sets up the title and buttons of its top bar. Outside demo mode it polls the TV
 * for a SmartShare slot: onResume starts a Timer, onPause stops it, and OnCmdSendResult stops it
 * early when a response carries ROAP error "400". mSlotState and mSlotRequestTimer are shared by
 * the timer, that callback and the lifecycle methods. Switching tabs stops image downloads, logs
 * an event, restyles all four tab backgrounds and asks the new child activity to refresh.
 */
package com.lge.tv.remoteapps.SmartShare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.App;
import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Demos.TouchPanelDemoActivity;
import com.lge.tv.remoteapps.Demos.TouchPanelPadDemoActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelActivity;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelPadActivity;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The lint suppression covers viewInvisibleHandler, an anonymous Handler subclass that holds a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class SmartShareMainTabActivity extends SmartShareMainTabBaseActivity 
								   implements TabHost.OnTabChangeListener {

    /**
     * Tab widget child indices 0 to 3 follow the addTab order, so index 0 is "tab1" and index 3 is
     * "tab4".
     */
    private TabHost mTabHost = null;
	
	protected Button  		_btnTopLeftText, _btnTopLeftImg, _btnTopRightText;
	protected ImageButton  	_btnTopRightImage, _btnTopRightExtend;
	private TextView 		_topTitle;
	private TextView		_demoMsg;
	/**
	 * Starts as "ERROR" and goes back to it when polling ends or a 400 response arrives; any other
	 * value comes only through setSmartShareSlotState.
	 */
	protected String		mSlotState = "ERROR";
	/**
	 * Non-null only while polling runs; startSmartShareSlotRequestTimer treats null as "not
	 * started".
	 */
	protected Timer			mSlotRequestTimer = null;
	public TVController 	mTVCntller = null;
	
	
	/**
	 * The search button acts on whichever child activity is showing, so each tab's activity must
	 * be an LGBaseActivity or the cast fails.
	 */
	private View.OnClickListener onRightBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			((LGBaseActivity)getCurrentActivity()).showSearchActivity();
		}
	};
	
	private View.OnClickListener onRightExtendBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			goSecondTV();
		}
	};
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.act_smartshare_maintab);
        
        _topTitle = (TextView)findViewById(R.id.smartshare_top_title);
        _demoMsg = (TextView)findViewById(R.id.text_demo_msg);
        
        _btnTopLeftText		= (Button)findViewById(R.id.smartshare_btn_top_left_text);
        _btnTopLeftImg		= (Button)findViewById(R.id.smartshare_btn_top_left_img);
        _btnTopRightText	= (Button)findViewById(R.id.smartshare_btn_top_right_text);
        _btnTopRightImage	= (ImageButton)findViewById(R.id.smartshare_btn_top_right_image);
        _btnTopRightExtend	= (ImageButton)findViewById(R.id.smartshare_btn_top_right_extend);
        
                
        setTopTitle(R.string.smartshare);	
        mTabHost=(TabHost)findViewById(R.id.smartshare_tabhost);
		// The tab contents are Intents that start child activities, so the TabHost needs this
		// group's LocalActivityManager before any tab is added.
		mTabHost.setup(this.getLocalActivityManager());
		
		// Each tab indicator is a bare ImageView; its background is replaced below to show which
		// tab is selected.
		ImageView tview = new ImageView(getApplicationContext());
		tview.setBackgroundResource(R.drawable.smartshare_tab_bg);
		tview.setImageResource(R.drawable.tab_icon_movie);
		tview.setPadding(2, 6, 2, 0);
		// The tags "tab1" to "tab4" are the ids that onTabChanged compares.
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator(tview).setContent(new Intent(this,SmartShareMovieActivity.class)));

		ImageView tview1 = new ImageView(getApplicationContext());
		tview1.setBackgroundResource(R.drawable.smartshare_tab_bg);
		tview1.setImageResource(R.drawable.tab_icon_photo);
		tview1.setPadding(2, 6, 2, 0);
		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator(tview1).setContent(new Intent(this,SmartSharePhotoActivity.class)));
				
		ImageView tview2 = new ImageView(getApplicationContext());
		tview2.setBackgroundResource(R.drawable.smartshare_tab_bg);
		tview2.setImageResource(R.drawable.tab_icon_music);
		tview2.setPadding(2, 6, 2, 0);
		mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator(tview2).setContent(new Intent(this,SmartShareMusicActivity.class)));
		
		ImageView tview3 = new ImageView(getApplicationContext());
		tview3.setBackgroundResource(R.drawable.smartshare_tab_bg);
		tview3.setImageResource(R.drawable.tab_icon_rec);
		tview3.setPadding(2, 6, 2, 0);
		mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator(tview3).setContent(new Intent(this,SmartShareRecordActivity.class)));
		
		// The first addTab has already made tab 0 current before this listener is attached, so
		// onCreate does the tab1 logging, styling and refresh itself.
		mTabHost.setOnTabChangedListener(this);
        
        setRightExtendButton(R.drawable.icon_controller, onRightExtendBtnClickListener);
        setRightImageButton(R.drawable.icon_search, onRightBtnClickListener);
		
        // The controller is given the name of OnCmdSendResult, the method below that handles
        // responses to the slot request.
        mTVCntller = new TVController(this, "OnCmdSendResult");
        
		LGBaseActivity.sendLogEvent(BaseNumber.LogId.SMARTSHARE_VIDEO);
		
		
		mTabHost.setCurrentTab(0);
		// Background rule used here and in onTabChanged: the selected tab gets smartshare_tab_bg,
		// the tab to its right gets right_normal, the tab to its left gets left_normal, and the
		// rest get normal. For example, selecting tab3 gives normal, left_normal, bg,
		// right_normal.
		mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.smartshare_tab_bg);
		mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.smartshare_tab_bg_right_normal);    			           			
		mTabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.smartshare_tab_bg_normal);    			
		mTabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.smartshare_tab_bg_normal);    			
		((SmartShareMovieActivity)getCurrentActivity()).UpdateView();
	}
    
    /**
     * Downloads are stopped before any branch runs, so an unknown tab id only stops the download.
     * Ids are compared without regard to case.
     */
    public void onTabChanged(String tabId) {
    	App.stopSmartShareImageDownload();    	
    	if (tabId.equalsIgnoreCase("tab1")) {
   			LGBaseActivity.sendLogEvent(BaseNumber.LogId.SMARTSHARE_VIDEO);
   			mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.smartshare_tab_bg);
   			mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.smartshare_tab_bg_right_normal);    			           			
   			mTabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.smartshare_tab_bg_normal);    			
   			mTabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.smartshare_tab_bg_normal);    			
   			((SmartShareMovieActivity)getCurrentActivity()).UpdateView();	    				
    	} else if (tabId.equalsIgnoreCase("tab2")) {
    		LGBaseActivity.sendLogEvent(BaseNumber.LogId.SMARTSHARE_PHOTO);
			mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.smartshare_tab_bg_left_normal);    			
			mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.smartshare_tab_bg);    			
			mTabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.smartshare_tab_bg_right_normal);
			mTabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.smartshare_tab_bg_normal);
			((SmartSharePhotoActivity)getCurrentActivity()).UpdateView();
       	} else if (tabId.equalsIgnoreCase("tab3")) {
       		LGBaseActivity.sendLogEvent(BaseNumber.LogId.SMARTSHARE_MUSIC);
			mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.smartshare_tab_bg_normal);    				 
			mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.smartshare_tab_bg_left_normal);
			mTabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.smartshare_tab_bg);
			mTabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.smartshare_tab_bg_right_normal);
			((SmartShareMusicActivity)getCurrentActivity()).UpdateView();
       	} else if (tabId.equalsIgnoreCase("tab4")) {
       		LGBaseActivity.sendLogEvent(BaseNumber.LogId.SMARTSHARE_RECORD);
			mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.smartshare_tab_bg_normal);
			mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.smartshare_tab_bg_normal);
			mTabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.smartshare_tab_bg_left_normal);
			mTabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.smartshare_tab_bg);
			((SmartShareRecordActivity)getCurrentActivity()).UpdateView();
       	}
    }
	
	/**
	 * In demo mode the controller button opens the demo activity instead of the second-TV one.
	 * Both are started by the current child activity.
	 */
	private void goSecondTV() {
		if( BasePie.isDemoMode )
		{
			((LGBaseActivity)getCurrentActivity()).showDemoActivity();
		}
		else
		{
			((LGBaseActivity)getCurrentActivity()).showSecondTvActivity();	
		}
    	// Sets the slide animation for the activity just started from the child activity.
    	overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
	}
	
	
	public void onBackPressed(){
        super.onBackPressed();
	}
    
	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}
	
	/**
	 * The padding is 50 dp on both sides, converted with the screen density. For example, density
	 * 2.0 gives 100 px, and the int cast drops any fraction.
	 */
	public void setTopTitle( int id ) {		
		_topTitle.setText(id);
		_topTitle.setVisibility(View.VISIBLE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		float _dpi = outMetrics.density;
		_topTitle.setPadding((int) (_dpi*50), 0, (int) (_dpi*50), 0);
	}

	public void setTopTitle( final String title ) {		
		_topTitle.setText(title);
		_topTitle.setVisibility(View.VISIBLE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		float _dpi = outMetrics.density;
		// A string title gets uneven padding: 10 dp on the left and 85 dp on the right.
		_topTitle.setPadding((int) (_dpi*10), 0, (int) (_dpi*85), 0);
	}
	
		
	/**
	 * Text is 20 on a pad and 10 otherwise, in setTextSize's default unit, scaled pixels.
	 */
	private void setButton( Button button, int titleID, View.OnClickListener listener ) {	
		if( BasePie.isPad )
		{
			button.setTextSize(20);
		}
		else
		{
			button.setTextSize(10);
		}
		button.setVisibility(View.VISIBLE);
		button.setText(titleID);
		button.setOnClickListener(listener);
	}

	/**
	 * The third argument sets the background and the second sets the text. The setLeftButton and
	 * setLeftImgButton overloads pass their first int as the text.
	 */
	private void setButton( Button button, int titleID, int imageID, View.OnClickListener listener ) {
		if( BasePie.isPad )
		{
			button.setTextSize(20);
		}
		else
		{
			button.setTextSize(10);
		}
		button.setVisibility(View.VISIBLE);
		button.setText(titleID);
		button.setBackgroundResource(imageID);
		button.setOnClickListener(listener);
	}

	/**
	 * Only shows the button and sets its background; its text and click listener are left as they
	 * were.
	 */
	private void setButton( Button button, int imageID ) {
		button.setVisibility(View.VISIBLE);
		button.setBackgroundResource(imageID);
	}

	protected void setRightExtendButton( int iconImageID, View.OnClickListener listener ) {
		_btnTopRightExtend.setVisibility(View.VISIBLE);
		_btnTopRightExtend.setImageResource(iconImageID);
		_btnTopRightExtend.setOnClickListener(listener);
	}

	protected void setRightExtendButtonHide() {
		// The hide is posted 200 ms later on the view's queue. A setRightImageButtonVisible call
		// made after a hide on the same button also waits 200 ms, so the two run in the order they
		// were posted.
		_btnTopRightExtend.postDelayed(new Runnable() {
			@Override
			public void run() {
				_btnTopRightExtend.setVisibility(View.GONE);
			}
		}, 200 );		
	}
	
	protected void setLeftButton( int titleID, View.OnClickListener listener ) {
		setButton( _btnTopLeftText, titleID, listener );
	}

	protected void setLeftButton( int imageID, int buttonID, View.OnClickListener listener ) {
		setButton( _btnTopLeftText, imageID, buttonID, listener );
	}

	protected void setLeftImgButton( int imageID, int buttonID, View.OnClickListener listener ) {
		setButton( _btnTopLeftImg, imageID, buttonID, listener );
	}
	
	protected void setLeftButton( int buttonID ) {
		setButton( _btnTopLeftText, buttonID );
	}


	protected void setRightImageButton( int iconImageID, View.OnClickListener listener ) {
		_btnTopRightImage.setVisibility(View.VISIBLE);
		_btnTopRightImage.setImageResource(iconImageID);
		_btnTopRightImage.setOnClickListener(listener);
	}

	protected void setRightImageButtonHide() {
		_btnTopRightImage.postDelayed(new Runnable() {
			@Override
			public void run() {
				_btnTopRightImage.setVisibility(View.GONE);
			}
		}, 200 );		
	}

	protected void setRightImageButtonVisible() {
		_btnTopRightImage.postDelayed(new Runnable() {
			@Override
			public void run() {
				_btnTopRightImage.setVisibility(View.VISIBLE);
			}
		}, 200 );
	}
	
	/**
	 * The handler is created with the activity's fields, on the main thread. Message 100 is the
	 * only one it acts on, and it hides top_layout.
	 */
	Handler viewInvisibleHandler = new Handler() {
		public void handleMessage(Message msg) {
			if( msg.what == 100 )
			{								
				findViewById(R.id.top_layout).setVisibility(View.GONE);
			}
		}
	};

	protected void setAllViewInvisible() {		
		// Hides the top bar after 700 ms. A call to setAllViewVisible before then removes message
		// 100 and cancels the hide.
		viewInvisibleHandler.sendEmptyMessageDelayed(100,700);
	}

	protected void setAllViewVisible() {
		// One Animation instance is loaded and started on both views, so they slide in together.
		Animation aniUp = AnimationUtils.loadAnimation(this, R.anim.slide_from_top);
		findViewById(R.id.layout_top_page_icon).setVisibility(View.VISIBLE);
		findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_top_page_icon).startAnimation(aniUp);
		findViewById(R.id.top_layout).startAnimation(aniUp);
		viewInvisibleHandler.removeMessages(100);
	}

	protected void showTouchPad( boolean isUseAT ) {
		    	
		// Logs the current heap figures before the touch panel is opened.
		Log.w("TAG", "TOTAL MEMORY : " + Runtime.getRuntime().totalMemory());
		Log.w("TAG", "MAX MEMORY : " + Runtime.getRuntime().maxMemory());
		Log.w("TAG", "FREE MEMORY : " + Runtime.getRuntime().freeMemory());
		Log.w("TAG", "ALLOCATION MEMORY : " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
		
//				새롭게 Activity를 Stack에 쌓지 않고 기존에 것이 없으면 
//        		새로만들고, 기존에 것이 있으면 그 위에 있는것을 모두 clear 한다.			

		if( BasePie.isDemoMode )
		{
			if( BasePie.isPad )
			{
				startActivity(TouchPanelPadDemoActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			else
			{
				startActivity(TouchPanelDemoActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}			
	    	overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top); 
		}
		else
		{
			if( BasePie.isPad )
			{
				startActivity(TouchPanelPadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			else
			{
				startActivity(TouchPanelActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			if( isUseAT )
			{
				// Only outside demo mode does isUseAT make the TV show its cursor, using a new
				// controller.
				new TVController().cmdChangeCursorVisible(true);	
			}
			overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top); 
		}
	}
	
	/**
	 * Overload that sets the target class and adds the given flags before starting the activity.
	 */
	protected void startActivity( Class<?> clz, int flags ) {
		Intent intent = new Intent();
		intent.setClass(this, clz);
		intent.addFlags(flags);
        startActivity(intent);
	}

	/**
	 * Runs on the Timer's own background thread, not the UI thread, and sends a slot request with
	 * true on each tick.
	 */
	class getSlotRequestTask extends TimerTask {
		@Override
		public void run() {			
			mTVCntller.cmdSmartShareSlotRequest(true);
		}		
	}
	
	public void startSmartShareSlotRequestTimer() {				
		// Does nothing if a timer already exists, so resuming twice never starts two timers.
		if( mSlotRequestTimer == null ) {
			mSlotRequestTimer = new Timer();
			getSlotRequestTask mtask = new getSlotRequestTask();
			// First request after 500 ms, then one every 5000 ms until the timer is cancelled.
			mSlotRequestTimer.schedule(mtask, 500, (5 * 1000) ); //Timer 실행
		
		}
	}

	public void setSmartShareSlotState(String slotState) {
		mSlotState = slotState;
	}
	
	public String getSmartShareSlotState() {
		return mSlotState;
	}
	
	protected void endSmartShareSlotRequestTimer() {
		if( mSlotRequestTimer != null ) {
			mSlotRequestTimer.cancel();
		}
		mSlotRequestTimer = null;
		
		// Sends a slot request with false even when no timer was running, then puts the state back
		// to "ERROR".
		new TVController().cmdSmartShareSlotRequest(false);
		mSlotState = "ERROR";
	}
	
	public void OnCmdSendResult(String strResponse) {

		// A null packet is ignored, and so is any ROAP error other than "400".
		LGNodePacket kPacket = ResponseXmlParser.parseEnvelopeXml(strResponse);

		if (kPacket != null) {			
			if( (kPacket.getROAPError()).equalsIgnoreCase("400"))
			{
				// This stops polling the way endSmartShareSlotRequestTimer does but sends no false
				// request. Once the timer is null, the next onResume can start polling again.
				if( mSlotRequestTimer != null ) {
					mSlotRequestTimer.cancel();
				}
				mSlotRequestTimer = null;
				
				mSlotState = "ERROR";
			}
		}
	}
	
	@Override
	protected void onPause() {
		// Demo mode never starts the timer, so there is nothing to stop.
		if( !BasePie.isDemoMode ) {
			endSmartShareSlotRequestTimer();
		}
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
		// The demo message is rebuilt on every resume from three strings: two lines, a blank line,
		// then the third in parentheses.
		_demoMsg.setText(getString(R.string.please_connect_smartshare_1) + "\n" 
				+ getString(R.string.please_connect_smartshare_2) + "\n\n(" + getString(R.string.please_connect_diff_model) + ")");
		if( BasePie.isDemoMode )
		{
			_demoMsg.setVisibility(View.VISIBLE);
			// Demo mode shows the message and the disabling overlay and does not poll the TV.
			findViewById(R.id.smartshare_disable_layout).setVisibility(View.VISIBLE);
		}
		else
		{
			_demoMsg.setVisibility(View.INVISIBLE);
			findViewById(R.id.smartshare_disable_layout).setVisibility(View.INVISIBLE);
			startSmartShareSlotRequestTimer();
		}
	}
}
