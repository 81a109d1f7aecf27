/*
 * Builds a tabbed demo screen inside an ActivityGroup. onCreate sets up the two top-right buttons
 * and fills a TabHost with tabs, each hosting ActivityActivityDemo through the local activity
 * manager. The TV country code from SocialCenterClient decides the layout: "KR" gets three tabs
 * (Activity, PopularNow, Talk) with three-layout indicators, and any other code gets two tabs with
 * two-layout indicators. setMainTabImage later swaps indicator layouts for the chosen tab, and the
 * button listeners forward to the child activity of the current tab. In onCreate and onResume the
 * group registers itself with SocialCenterClient as the current tab activity.
 */
package com.lge.socialcenter.client.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.util.Log;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.R;

public class SocialCenterActivityDemo extends ActivityGroup
{
	/**
	 * The top-right buttons are looked up in onCreate before setRightImageButton and
	 * setRightExtendButton use them, so those setters need that lookup to have happened first.
	 */
	protected ImageButton _btnTopRightImage;
	protected ImageButton _btnTopRightExtend;
	
	private TabHost	tabHost;
	/**
	 * These tags name the tabs in the TabHost and are also the keys setMainTabImage compares
	 * against, so both uses must keep the same strings.
	 */
	private static final String TAB_ACTIVITY = "Tab Activity";
	private static final String TAB_POPULAR = "Tab PopularNow";
	private static final String TAB_TALK = "Tab Talk";

	/**
	 * Each tab's indicator has a selected (Sel) layout and one or two normal layouts. The Nor2
	 * layouts are only looked up for "KR" and stay null otherwise. The Popular layouts are also
	 * null outside "KR", because that tab is never built there.
	 */
	private LinearLayout llActivitySel, llActivityNor, llActivityNor2;
	private LinearLayout llPopularSel, llPopularNor, llPopularNor2;
	private LinearLayout llTalkSel, llTalkNor, llTalkNor2;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_socialcenter_service_main_demo);
        
        Log.i("SocialCenterMobile", "started");
        
        _btnTopRightImage = (ImageButton) findViewById(R.id.sc_btn_top_right_image);
        setRightImageButton(R.drawable.icon_search, onRightBtnClickListener);
        
        _btnTopRightExtend = (ImageButton) findViewById(R.id.sc_btn_top_right_extend);
        setRightExtendButton(R.drawable.icon_controller, onRightExtendBtnClickListener);
      
        tabHost = (TabHost) findViewById(R.id.tabhost);
        
        // Tab content is given as Intents, and TabHost needs setup with a LocalActivityManager
        // before such tabs can be added.
        tabHost.setup(this.getLocalActivityManager());
        
        View tabIndicator = null;

		// For "KR" the three-tab indicator layouts are used, and these also carry a Nor2 layout.
		// The other branch only fills Sel and Nor.
		if (SocialCenterClient.getInstace().getTVCountryCode().equals("KR")) {
			tabIndicator = LayoutInflater.from(this).inflate(
					R.layout.sc_activity_tab3_indicator, null);
			llActivitySel = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorActivitySelLL);
			llActivityNor = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorActivityNorLL);
			llActivityNor2 = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorActivityNor2LL);
		} else {
			tabIndicator = LayoutInflater.from(this).inflate(
					R.layout.sc_activity_tab_indicator, null);
			llActivitySel = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorActivitySelLL);
			llActivityNor = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorActivityNorLL);
		}
		// Every tab, PopularNow included, hosts ActivityActivityDemo. Only the indicator differs
		// between tabs.
		Intent intent_Activity = new Intent(this, ActivityActivityDemo.class);
		TabHost.TabSpec spec = tabHost
				.newTabSpec(TAB_ACTIVITY)
				.setIndicator(tabIndicator).setContent(intent_Activity);

		tabHost.addTab(spec);

		// The PopularNow tab is added only for "KR". Tab index 1 is therefore PopularNow there and
		// Talk everywhere else.
		if (SocialCenterClient.getInstace().getTVCountryCode().equals("KR")) {
			tabIndicator = LayoutInflater.from(this).inflate(
					R.layout.sc_popularnow_tab3_indicator, null);
			llPopularSel = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorPopularNowSelLL);
			llPopularNor = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorPopularNowNorLL);
			llPopularNor2 = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorPopularNowNor2LL);

			Intent intent_PopularNow = new Intent(this,
					ActivityActivityDemo.class);
			spec = tabHost.newTabSpec(TAB_POPULAR)
					.setIndicator(tabIndicator).setContent(intent_PopularNow);

			tabHost.addTab(spec);
		}

		if (SocialCenterClient.getInstace().getTVCountryCode().equals("KR")) {
			tabIndicator = LayoutInflater.from(this).inflate(
					R.layout.sc_talk_tab3_indicator, null);
			llTalkSel = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorTalkSelLL);
			llTalkNor = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorTalkNorLL);
			llTalkNor2 = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorTalkNor2LL);
		} else {
			tabIndicator = LayoutInflater.from(this).inflate(
					R.layout.sc_talk_tab_indicator, null);
			llTalkSel = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorTalkSelLL);
			llTalkNor = (LinearLayout) tabIndicator
					.findViewById(R.id.indicatorTalkNorLL);
		}

		Intent intent_Talk = new Intent(this, ActivityActivityDemo.class);
		spec = tabHost.newTabSpec(TAB_TALK).setIndicator(tabIndicator)
				.setContent(intent_Talk);

		tabHost.addTab(spec);

		// Index 0 is the Activity tab in both layouts. The indicator layouts are switched by hand,
		// so setMainTabImage must be called alongside the selection.
		tabHost.setCurrentTab(0);
        setMainTabImage(TAB_ACTIVITY);
        	
        SocialCenterClient.getInstace().setCurrentTabActivity(this);
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// The demo text and the disable overlay are made visible again on every resume.
    	findViewById(R.id.demoText).setVisibility(View.VISIBLE);
    	findViewById(R.id.smartshare_disable_layout).setVisibility(View.VISIBLE);
        Log.i("SocialCenterMobile", "started");
        SocialCenterClient.getInstace().setCurrentTabActivity(this);
        // The revision and date come from system properties, and String.format prints "null" for
        // any that are unset.
        Log.e("SocialCenterMobile", String.format("revision_number:%s, date=%s", System
                .getProperty("revision_number"), System.getProperty("date")));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.i("SocialCenterMobile", "started");
    }
    
    @Override
	public void onBackPressed()
    {
		super.onBackPressed();
		Log.i("SocialCenterMobile", " back key is pressed");

		finish();
	}
    
	// Shows the indicator of the given tab as selected and the others as normal
	public void setMainTabImage(final String strTabId) {
		
		// The work is posted with runOnUiThread so callers on other threads can switch indicators.
		// An id matching no branch changes nothing; outside "KR", TAB_POPULAR matches no branch.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// For "KR" each call shows exactly one of the three layouts per tab. For example,
				// TAB_POPULAR shows Activity Nor2, Popular Sel and Talk Nor2, and hides the rest.
				if (SocialCenterClient.getInstace().getTVCountryCode().equals("KR")) {
					if (strTabId.equals(TAB_ACTIVITY)) {
						showIndicatorTab(llActivitySel, llActivityNor, llActivityNor2);
						showIndicatorTab(llPopularNor, llPopularNor2, llPopularSel);
						showIndicatorTab(llTalkNor, llTalkNor2, llTalkSel);
					} else if (strTabId.equals(TAB_POPULAR)) {
						showIndicatorTab(llActivityNor2, llActivityNor, llActivitySel);
						showIndicatorTab(llPopularSel, llPopularNor, llPopularNor2);
						showIndicatorTab(llTalkNor2, llTalkNor, llTalkSel);
					} else if (strTabId.equals(TAB_TALK)) {
						showIndicatorTab(llActivityNor, llActivityNor2, llActivitySel);
						showIndicatorTab(llPopularNor2, llPopularNor, llPopularSel);
						showIndicatorTab(llTalkSel, llTalkNor, llTalkNor2);
					}
				} else {
					if (strTabId.equals(TAB_ACTIVITY)) {
						showIndicatorTab(llActivitySel, llActivityNor);
						showIndicatorTab(llTalkNor, llTalkSel);
					} else if (strTabId.equals(TAB_TALK)) {
						showIndicatorTab(llActivityNor, llActivitySel);
						showIndicatorTab(llTalkSel, llTalkNor);
					}
				}
			}
		});
	}
	
	/**
	 * If any given layout is null, nothing is changed, which covers indicators that were never
	 * inflated. INVISIBLE keeps the hidden layout's space in the indicator, unlike GONE.
	 */
	private void showIndicatorTab(LinearLayout enableLL, LinearLayout disableLL) {
		if (enableLL == null || disableLL == null)
			return;
		
		enableLL.setVisibility(View.VISIBLE);
		disableLL.setVisibility(View.INVISIBLE);		
	}
	/**
	 * This is the three-layout form used for "KR", with the same all-or-nothing null guard.
	 */
	private void showIndicatorTab(LinearLayout enableLL, LinearLayout disableLL, LinearLayout disableLL2) {
		if (enableLL == null || disableLL == null || disableLL2 == null)
			return;
		
		enableLL.setVisibility(View.VISIBLE);
		disableLL.setVisibility(View.INVISIBLE);		
		disableLL2.setVisibility(View.INVISIBLE);		
	}
	
	/**
	 * The button is shown, given its icon and given its listener in one step. _btnTopRightExtend
	 * must already be assigned.
	 */
	protected void setRightExtendButton(int resId, View.OnClickListener listener)
    {
        _btnTopRightExtend.setVisibility(View.VISIBLE);
        _btnTopRightExtend.setImageResource(resId);
        _btnTopRightExtend.setOnClickListener(listener);
    }
    
    protected void setRightImageButton(int resId, View.OnClickListener listener)
    {
        _btnTopRightImage.setVisibility(View.VISIBLE);
        _btnTopRightImage.setImageResource(resId);
        _btnTopRightImage.setOnClickListener(listener);
    }
    
    /**************************************
     * Top Right Search button click listener 
     */
    private View.OnClickListener onRightBtnClickListener = new View.OnClickListener()
    {
        // getCurrentActivity returns the child activity of the selected tab, and the cast requires
        // that child to be an LGBaseActivity.
        @Override
        public void onClick(View v)
        {
            ((LGBaseActivity) getCurrentActivity()).showSearchActivity();
        }
    };
    
    /******************************************** 
     * Top Right Extend button click listener
     */
    private View.OnClickListener onRightExtendBtnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        	goSecondTV();
        }
    };
    
    /**
     * BasePie.isDemoMode chooses between the demo screen and the second-TV screen, and both are
     * started by the current child activity.
     */
    private void goSecondTV()
    {
    	if(BasePie.isDemoMode)
    	{
    		((LGBaseActivity) getCurrentActivity()).showDemoActivity();
    	}
    	else
    	{
    		((LGBaseActivity) getCurrentActivity()).showSecondTvActivity();
    	}
        // The slide transition is applied on this group right after the child has started the next
        // screen.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
  
}
