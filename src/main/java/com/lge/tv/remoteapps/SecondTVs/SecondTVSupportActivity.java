/*
 * Runs a phone screen that plays the connected TV's video stream and lays volume, channel and
 * remote key pads over it, on top of SecondTVPhoneBaseActivity. onCreate binds the stream view and
 * the four landscape buttons, and init binds the remaining controls before calling the base init.
 * Each onResume re-registers an unlock receiver that restarts streaming, applies the stored AV
 * mode and regional labels, starts the channel search, and reapplies the orientation layout
 * through onConfigurationChanged. TV events, current-channel results and AV-mode toggle results
 * update the title, the AV button and the volume controls. In landscape, touches bring up a
 * gesture overlay and the title bar, and a Handler hides them again after five seconds.
 */
package com.lge.tv.remoteapps.SecondTVs;

import Util.StringUtil;
import Util.SystemUtil;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Views.ChannelListView;
import com.lge.tv.remoteapps.Views.StreamingVideoView;

public class SecondTVSupportActivity extends SecondTVPhoneBaseActivity
{
	/**
	 * The title bar and the landscape gesture overlay. showLandscapeGestureImage shows both;
	 * hideLandscapeGestureImageImmediate always hides the overlay but hides the title only in
	 * landscape.
	 */
	private ViewGroup	_titleLayout, _landscapeGestureImageLayout;
	private TextView	_programTitle;

	/**
	 * Overlay volume and channel buttons used in landscape. They share
	 * onControlBtnLandScapeTouchListener, and isControlButtonLandScape recognises them by view id.
	 */
	private Button	_btnVolUpLandScape, _btnVolDownLandScape, _btnChUpLandScape, _btnChDownLandScape;
	private TextView		_textVolLandScape, _textChLandScape;

	/**
	 * Pending auto-hide for the landscape overlay. Both fields are replaced on every
	 * hideLandscapeGestureImage call, after the previous callback is removed.
	 */
	private Handler		_landscapeGestureHandler;
	private Runnable	_landscapeGestureRunnable;
	/**
	 * Portrait-only row of control buttons; onConfigurationChanged sets it to GONE in landscape.
	 */
	private ViewGroup	_controlButtonLayout;

	/**
	 * Copy of the static DiscoveredDeviceUnit.isPhoneSupportTVStreaming flag. onResume re-reads
	 * it, so the value taken in onCreate is not the one that decides streaming.
	 */
	boolean	_isPhoneSupportTVStreaming;
	
	/**
	 * setBodyView must run before the findViewById lookups, because these views come from that
	 * layout. init is called last, after the landscape buttons have their shared touch listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_second_tv_support);
	
		_isPhoneSupportTVStreaming = DiscoveredDeviceUnit.isPhoneSupportTVStreaming;
		
		_titleLayout = (ViewGroup)findViewById(R.id.layout_title);
		_programTitle = (TextView)findViewById(R.id.program_title);
		_landscapeGestureImageLayout = (ViewGroup)findViewById(R.id.layout_landscape_gesture);

		_videoview = (StreamingVideoView)findViewById(R.id.streaming_video_view);
		_btnVolUpLandScape = (Button)findViewById(R.id.landscape_vol_up);
		_btnVolDownLandScape = (Button)findViewById(R.id.landscape_vol_down);
		_textVolLandScape = (TextView)findViewById(R.id.landscape_vol_text);

		_btnChUpLandScape = (Button)findViewById(R.id.landscape_ch_up);
		_btnChDownLandScape = (Button)findViewById(R.id.landscape_ch_down);
		_textChLandScape = (TextView)findViewById(R.id.landscape_ch_text);

		_touchPadLayout = (ViewGroup)findViewById(R.id.layout_touch_panel);
	
		_tvCtrlVolLayout = (ViewGroup)findViewById(R.id.layout_secondtv_vol);
		_tvCtrlCHLayout = (ViewGroup)findViewById(R.id.layout_secondtv_ch);
		_tvCtrl1Layout = (ViewGroup)findViewById(R.id.layout_secondtv_ctl1);
		_tvCtrl2Layout = (ViewGroup)findViewById(R.id.layout_secondtv_ctl2);
		
		// All four landscape buttons share one listener, which tells them apart by comparing view
		// ids.
		_btnVolUpLandScape.setOnTouchListener(onControlBtnLandScapeTouchListener);
		_btnVolDownLandScape.setOnTouchListener(onControlBtnLandScapeTouchListener);
		_btnChUpLandScape.setOnTouchListener(onControlBtnLandScapeTouchListener);
		_btnChDownLandScape.setOnTouchListener(onControlBtnLandScapeTouchListener);

		// set init layout
		init();
	}

	/**
	 * Binds every portrait control, number-pad key, remote key-pad button and regional key to the
	 * base-class fields, then hands over to super.init only after all lookups are done.
	 */
	@Override
	protected void init()
	{
		_controlButtonLayout = (ViewGroup)findViewById(R.id.layout_control_btn);
		
		_btnFavorite = (ToggleButton)findViewById(R.id.btn_favorite);
		
		_channelList = (ChannelListView)findViewById(R.id.list_channel);
		_channelList.setOnChannelClickListener(onChannelClickListener);
		
		_layoutControlViewFlipper = (ViewFlipper)findViewById(R.id.layout_control_view_flipper);
		_layoutMatchChannelScroll = (HorizontalScrollView)findViewById(R.id.layout_match_channel_scroll);
		_layoutMatchChannel = (LinearLayout)findViewById(R.id.layout_match_channel);

		_btnVolUp = (Button)findViewById(R.id.btn_vol_up);
		_btnVolDown = (Button)findViewById(R.id.btn_vol_down);
		_textVol = (TextView)findViewById(R.id.btn_vol_text);

		_btnNumberPad = (Button)findViewById(R.id.btn_number_pad);
		_textNumberPad = (TextView)findViewById(R.id.text_btn_number_pad);

		_btnChUp = (Button)findViewById(R.id.btn_ch_up);
		_btnChDown = (Button)findViewById(R.id.btn_ch_down);
		_textCh = (TextView)findViewById(R.id.btn_ch_text);

		_btnChList = (Button)findViewById(R.id.btn_ch_list);
		_btnExternalInput = (Button)findViewById(R.id.btn_external_input);
		_btnHome = (Button)findViewById(R.id.btn_home);
		_btnMyApps = (Button)findViewById(R.id.btn_my_apps);
		_btn3D = (Button)findViewById(R.id.btn_3d);

		_btnScreenCapture = (Button)findViewById(R.id.btn_screen_capture);

		//keyboard view
		_channelInput = (EditText)findViewById(R.id.channel_input);
		_slidingNumberpad = (SlidingDrawer)findViewById(R.id.sliding_numberpad);


		//in Numberpad View
		_btnNumberPadMinus = (Button)findViewById(R.id.btn_numberpad_minus);
		_btnNumberPadZero = (Button)findViewById(R.id.btn_numberpad_0);
		_btnGoPrevChannel = (Button)findViewById(R.id.btn_numberpad_prev_channel);
		_deleteInputChannel = (ImageView)findViewById(R.id.img_delete_input_channel);
	
		_btnNumberPadDelete = (ImageButton)findViewById(R.id.btn_delete_in_numberpad);

		//OSS / simplelink pad backgrounds start hidden
		_ossBgNumberPadLayout = (ViewGroup)findViewById(R.id.layout_bg_oss_numberpad);
		_ossBgNumberPadLayout.setVisibility(View.INVISIBLE);
		_ossBg4ArrowPadLayout = (ViewGroup)findViewById(R.id.layout_bg_oss_4arrowpad);
		_ossBg4ArrowPadLayout.setVisibility(View.INVISIBLE);
		_simplelinkBgFuncPadLayout = (ViewGroup)findViewById(R.id.layout_bg_simplelink_funcpad);
		_simplelinkBgFuncPadLayout.setVisibility(View.INVISIBLE);
		_simplelinkBg4ArrowPadLayout = (ViewGroup)findViewById(R.id.layout_bg_simplelink_4arrowpad);
		_simplelinkBg4ArrowPadLayout.setVisibility(View.INVISIBLE);

		_ossNumberPadLayout = (ViewGroup)findViewById(R.id.layout_btn_numberpad);
		_oss4ArrowPadLayout = (ViewGroup)findViewById(R.id.layout_btn_4arrowpad);
		_simplelinkFuncPadLayout = (ViewGroup)findViewById(R.id.layout_btn_simplelink_funcpad);
		_simplelink4ArrowPadLayout = (ViewGroup)findViewById(R.id.layout_btn_simplelink_4arrowpad);
		_ossRemoteFunckeyLayout = (ViewGroup)findViewById(R.id.layout_oss_remote_funckey);
		_ossRemoteInputkeyLayout = (ViewGroup)findViewById(R.id.layout_oss_remote_inputkey);
		_ossBgDisableLayout = (ViewGroup)findViewById(R.id.layout_bg_oss_disable);

		_btnOSSOnOff = (Button)findViewById(R.id.btn_ossOff);
		_btnOSSMenu = (Button)findViewById(R.id.btn_ossMenu);
		_btnOSSLgHome = (Button)findViewById(R.id.btn_lgHome);
		_btnOSSNumberPad = (ImageButton)findViewById(R.id.btn_oss_numberpad);
		_btnOSS4ArrowPad = (ImageButton)findViewById(R.id.btn_oss_4arrowpad);

		_btnOSSNum1 = (Button)findViewById(R.id.btn_oss_numberpad_1);
		_btnOSSNum2 = (Button)findViewById(R.id.btn_oss_numberpad_2);
		_btnOSSNum3 = (Button)findViewById(R.id.btn_oss_numberpad_3);
		_btnOSSNum4 = (Button)findViewById(R.id.btn_oss_numberpad_4);
		_btnOSSNum5 = (Button)findViewById(R.id.btn_oss_numberpad_5);
		_btnOSSNum6 = (Button)findViewById(R.id.btn_oss_numberpad_6);
		_btnOSSNum7 = (Button)findViewById(R.id.btn_oss_numberpad_7);
		_btnOSSNum8 = (Button)findViewById(R.id.btn_oss_numberpad_8);
		_btnOSSNum9 = (Button)findViewById(R.id.btn_oss_numberpad_9);
		_btnOSSNum0 = (Button)findViewById(R.id.btn_oss_numberpad_0);
		_btnOSSNumDash = (Button)findViewById(R.id.btn_oss_numberpad_dashkey);
		_btnOSSNumEnter = (Button)findViewById(R.id.btn_oss_numberpad_enterkey);
		_btnOSSNumRed = (Button)findViewById(R.id.btn_oss_numberpad_red);
		_btnOSSNumGreen = (Button)findViewById(R.id.btn_oss_numberpad_green);
		_btnOSSNumYellow = (Button)findViewById(R.id.btn_oss_numberpad_yellow);
		_btnOSSNumBlue = (Button)findViewById(R.id.btn_oss_numberpad_blue);

		_btnOSSPre = (Button)findViewById(R.id.btn_oss_4arrowpad_pre);
		_btnOSSRewind = (Button)findViewById(R.id.btn_oss_4arrowpad_rewind);
		_btnOSSForward = (Button)findViewById(R.id.btn_oss_4arrowpad_forward);
		_btnOSSNext = (Button)findViewById(R.id.btn_oss_4arrowpad_next);
		_btnOSSStop = (Button)findViewById(R.id.btn_oss_4arrowpad_stop);
		_btnOSSPlay = (Button)findViewById(R.id.btn_oss_4arrowpad_play);
		_btnOSSPause = (Button)findViewById(R.id.btn_oss_4arrowpad_pause);
		_btnOSSRec = (Button)findViewById(R.id.btn_oss_4arrowpad_rec);
		_btnOSSArrowMenu = (Button)findViewById(R.id.btn_oss_4arrowpad_menu);
		_btnOSSArrowUp = (Button)findViewById(R.id.btn_oss_4arrowpad_up);
		_btnOSSArrowTvGuide = (Button)findViewById(R.id.btn_oss_4arrowpad_tvguide);
		_btnOSSArrowLeft = (Button)findViewById(R.id.btn_oss_4arrowpad_left);
		_btnOSSArrowOK = (Button)findViewById(R.id.btn_oss_4arrowpad_ok);
		_btnOSSArrowRigth = (Button)findViewById(R.id.btn_oss_4arrowpad_right);
		_btnOSSArrowBack = (Button)findViewById(R.id.btn_oss_4arrowpad_back);
		_btnOSSArrowDown = (Button)findViewById(R.id.btn_oss_4arrowpad_down);
		_btnOSSArrowExit = (Button)findViewById(R.id.btn_oss_4arrowpad_exit);

		_btnSimplelinkPre = (Button)findViewById(R.id.btn_simplelink_funcpad_pre);
		_btnSimplelinkRewind = (Button)findViewById(R.id.btn_simplelink_funcpad_rewind);
		_btnSimplelinkForward = (Button)findViewById(R.id.btn_simplelink_funcpad_forward);
		_btnSimplelinkNext = (Button)findViewById(R.id.btn_simplelink_funcpad_next);
		_btnSimplelinkStop = (Button)findViewById(R.id.btn_simplelink_funcpad_stop);
		_btnSimplelinkPlay = (Button)findViewById(R.id.btn_simplelink_funcpad_play);
		_btnSimplelinkPause = (Button)findViewById(R.id.btn_simplelink_funcpad_pause);
		_btnSimplelinkRec = (Button)findViewById(R.id.btn_simplelink_funcpad_rec);
		_btnSimplelinkRed = (Button)findViewById(R.id.btn_simplelink_funcpad_red);
		_btnSimplelinkGreen = (Button)findViewById(R.id.btn_simplelink_funcpad_green);
		_btnSimplelinkYellow = (Button)findViewById(R.id.btn_simplelink_funcpad_yellow);
		_btnSimplelinkBlue = (Button)findViewById(R.id.btn_simplelink_funcpad_blue);

		_btnSimplelinkArrowHome = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Home);
		_btnSimplelinkDiscMenu = (Button)findViewById(R.id.btn_simplelink_4arrowpad_DiscMenu);
		_btnSimplelinkArrowMenu = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Info);
		_btnSimplelinkArrowPopup = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Popup);
		_btnSimplelinkArrowList = (Button)findViewById(R.id.btn_simplelink_4arrowpad_ContentsList);
		_btnSimplelinkArrowGuide = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Guide);
		_btnSimplelinkArrowUp = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Up);
		_btnSimplelinkArrowLeft = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Left);
		_btnSimplelinkArrowOK = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Ok);
		_btnSimplelinkArrowRigth = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Right);
		_btnSimplelinkArrowDown = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Down);
		_btnSimplelinkArrowBack = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Back);

		_btnOSSNumberPadClose = (ImageButton)findViewById(R.id.btn_oss_numberpad_close);
		_btnOSS4ArrowPadClose = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_close);
		_btnSimplelinkFuncPadClose = (ImageButton)findViewById(R.id.btn_simplelink_funcpad_close);
		_btnSimplelink4ArrowPadClose = (ImageButton)findViewById(R.id.btn_simplelink_4arrowpad_close);

		_btnJapanOnlyData = (Button)findViewById(R.id.btn_japan_only_data);
		_btnJapanOnlyBlue = (Button)findViewById(R.id.btn_japan_only_blue);
		_btnJapanOnlyRed = (Button)findViewById(R.id.btn_japan_only_red);
		_btnJapanOnlyGreen = (Button)findViewById(R.id.btn_japan_only_green);
		_btnJapanOnlyYellow = (Button)findViewById(R.id.btn_japan_only_yellow);
		_btnJapanOnlyArrowUp = (Button)findViewById(R.id.btn_japan_only_4arrowpad_Up);
		_btnJapanOnlyArrowLeft = (Button)findViewById(R.id.btn_japan_only_4arrowpad_Left);
		_btnJapanOnlyArrowOK = (Button)findViewById(R.id.btn_japan_only_4arrowpad_Ok);
		_btnJapanOnlyArrowBack = (Button)findViewById(R.id.btn_japan_only_4arrowpad_Back);
		_btnJapanOnlyArrowRigth = (Button)findViewById(R.id.btn_japan_only_4arrowpad_Right);
		_btnJapanOnlyArrowDown = (Button)findViewById(R.id.btn_japan_only_4arrowpad_Down);

		// On commercial units the Home and My Apps buttons and their labels are set INVISIBLE, not
		// GONE, so they keep their space in the layout.
		if (DiscoveredDeviceUnit.isCommercial)
		{
			_btnHome.setVisibility(View.INVISIBLE);
			_btnMyApps.setVisibility(View.INVISIBLE);
			
			TextView	_textHome = (TextView)findViewById(R.id.text_home);
			TextView	_textMyapps = (TextView)findViewById(R.id.text_my_apps);
			
			_textHome.setVisibility(View.INVISIBLE);
			_textMyapps.setVisibility(View.INVISIBLE);
		}
		
		// The base init runs after every field above has been assigned.
		super.init();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
	  	// A receiver is created only when none exists. onPause unregisters it and sets it to null,
	  	// so each resume and pause pair registers exactly one receiver.
	  	if(mReceiver == null)
    	{
	        mReceiver = new BroadcastReceiver()
	        {
	            @Override
	            public void onReceive(Context ctx, Intent i)
	            {
	                // USER_PRESENT arrives when the user unlocks the phone. Streaming starts here
	                // because onResume does not start it while the lock screen is up.
	                if(i.getAction().equals("android.intent.action.USER_PRESENT"))
	                {
	                    // If the stream view field is null, it is looked up again from the layout
	                    // before starting.
	                    if(_videoview != null)			_videoview.start();	                    
	                    else
	                    {
	                    	_videoview = (StreamingVideoView)findViewById(R.id.streaming_video_view);
	                    	_videoview.start();
	                    }
	                }
	            }
	        };
	
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("android.intent.action.USER_PRESENT");
	        registerReceiver(mReceiver, filter);
    	}
    	
		// Applies the stored AV mode. "on" shows the off icon and enables volume; "off" shows the
		// on icon and disables volume. So the left button always shows the opposite of the current
		// state. Any other value only shows a notice on the video.
		if(BasePie.connectedDeviceUnit != null)
		{
			if(DiscoveredDeviceUnit.isSupportingAVMode)
			{
				if(BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("on"))
				{
	                setLeftImageButton(R.drawable.icon_tvav_off, onAVOffListener);
	                activateVolButtonsForTV();
					if(DiscoveredDeviceUnit.isSupportingJapanTV)
					{
			            // The extra Japan function keys change visibility only when tvVersion is
			            // 3.0 or higher; on older versions this branch leaves them as they are.
			            if(DiscoveredDeviceUnit.tvVersion < 3.0){} 
			            else{ findViewById(R.id.japan_add_func_key).setVisibility(View.VISIBLE);}
					}
				}
				else if(BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("off"))
				{
	                setLeftImageButton(R.drawable.icon_tvav_on, onAVOffListener);
	                deactivateVolButtonsForTV();
					if(DiscoveredDeviceUnit.isSupportingJapanTV)
					{
			            if(DiscoveredDeviceUnit.tvVersion < 3.0){} 
			            else{ findViewById(R.id.japan_add_func_key).setVisibility(View.GONE);}
					}
				}
				else
				{
					// No notice is shown if the current channel, its major or its displayMajor is
					// null. If major differs from displayMajor, the audio-only variant of the
					// message is shown instead of the general one.
					if(BasePie.connectedDeviceUnit.curChannel ==null || BasePie.connectedDeviceUnit.curChannel.major == null || BasePie.connectedDeviceUnit.curChannel.displayMajor == null) {}
		            else if(!BasePie.connectedDeviceUnit.curChannel.major.equals(BasePie.connectedDeviceUnit.curChannel.displayMajor)) 
		            	_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_audio_only), 2);
		            else
		            	_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_2), 2);
				}
			}
		}
		    
	    // For Japanese TVs the text entry bar gives way to the satellite channel group. The minus,
	    // zero and previous-channel keys become 10, 11 and 12, and screen capture is always
	    // hidden. Elsewhere capture is hidden only when the TV does not support it.
	    if(DiscoveredDeviceUnit.isSupportingJapanTV)	
		{
			findViewById(R.id.edittext_bar).setVisibility(View.GONE);
			findViewById(R.id.japan_satellite_ch).setVisibility(View.VISIBLE);
			
			_textNumberPad.setText(R.string.text_player_num_JPN);
			_btnNumberPadMinus.setText("10");
			_btnNumberPadZero.setText("11");
			_btnGoPrevChannel.setText("12");

			if(_btnScreenCapture != null) _btnScreenCapture.setVisibility(View.GONE);
		}else
		{
			if(!DiscoveredDeviceUnit.isSupportingScreenCapture && _btnScreenCapture != null) _btnScreenCapture.setVisibility(View.GONE);
			findViewById(R.id.edittext_bar).setVisibility(View.VISIBLE);
			findViewById(R.id.japan_satellite_ch).setVisibility(View.GONE);
		}

		// The static flag is read again on every resume, so streaming follows its current value.
		_isPhoneSupportTVStreaming = DiscoveredDeviceUnit.isPhoneSupportTVStreaming;
    	if(_isPhoneSupportTVStreaming)
		{
			KeyguardManager km=(KeyguardManager)getSystemService(KEYGUARD_SERVICE); 
			// While the keyguard is in restricted input mode, streaming is not started here; the
			// USER_PRESENT receiver starts it after unlock.
			if(!km.inKeyguardRestrictedInputMode())
			{
				if(_videoview != null)	_videoview.start();
				else
				{
                    _videoview = (StreamingVideoView)findViewById(R.id.streaming_video_view);
                    _videoview.start();
				}
			}
		}
		
		// With volume icons, all four labels (portrait and landscape) lose their text and get icon
		// backgrounds. Otherwise Korean labels are chosen from the first two characters of
		// tvGroup, compared case-insensitively; for example "KRX" is cut to "KR". The phone locale
		// "ko_KR" is checked only when tvGroup is null.
		if(DiscoveredDeviceUnit.isSupportingVolIcon)
		{
			_textVol.setText("");
			_textVol.setBackgroundResource(R.drawable.eu_vol_icon);
			_textCh.setText("");
			_textCh.setBackgroundResource(R.drawable.eu_ch_icon);
			_textVolLandScape.setText("");
			_textVolLandScape.setBackgroundResource(R.drawable.eu_vol_icon);
			_textChLandScape.setText("");
			_textChLandScape.setBackgroundResource(R.drawable.eu_ch_icon);
		}else
		{
			if(BasePie.tvGroup != null)		
			{
				String	tmpGroup = BasePie.tvGroup;
				if(tmpGroup.length() > 2)		tmpGroup = tmpGroup.substring(0, 2);
				if(tmpGroup.equalsIgnoreCase("KR"))
				{
					_textVol.setText("");
					_textVol.setText(R.string.text_vol_kor);
					_textCh.setText("");
					_textCh.setText(R.string.text_ch_kor);
					_textVolLandScape.setText("");
					_textVolLandScape.setText(R.string.text_vol_kor);
					_textChLandScape.setText("");
					_textChLandScape.setText(R.string.text_ch_kor);
				}
			}else if(this.getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR"))
			{
				_textVol.setText("");
				_textVol.setText(R.string.text_vol_kor);
				_textCh.setText("");
				_textCh.setText(R.string.text_ch_kor);
				_textVolLandScape.setText("");
				_textVolLandScape.setText(R.string.text_vol_kor);
				_textChLandScape.setText("");
				_textChLandScape.setText(R.string.text_ch_kor);
			}
		}

		if(DiscoveredDeviceUnit.isSupportingJapanTV)
		{
			// The asset font is loaded again on each resume for Japanese TVs and applied only to
			// the program title.
			Typeface typeFace = Typeface.createFromAsset(getAssets(), "LG Display_JP.ttf");
			_programTitle.setTypeface(typeFace);
		}

		startSearchChannelList();
		
		// Feeds the current configuration through onConfigurationChanged, so orientation
		// visibility and key-pad mode are reapplied on every resume, not only on rotation.
		Configuration config = getResources().getConfiguration();
		onConfigurationChanged(config);
	}

	/**
	 * Non-null only between onResume and onPause.
	 */
	private BroadcastReceiver mReceiver;
	/**
	 * Stops the stream and unregisters the receiver before super.onPause. Setting the field to
	 * null lets the next onResume build and register a new one.
	 */
	public void onPause()
	{
	    if(_videoview != null)	_videoview.stop();
	    
	    if (mReceiver != null)
	    {
	        unregisterReceiver(mReceiver);
	        mReceiver = null;
	    }
	    
		super.onPause();
	}
	
	/**
	 * The raw event goes to the stream view first, even with no TV connected. After that it is
	 * parsed as event XML and routed by its name node. "2ndTVState" passes its state and code to
	 * the stream view, "AVModeEvent" stores and applies the new mode, and every other name goes to
	 * the base handler. Any exception from parsing or a missing node ends the method without
	 * further action.
	 */
	public void handleEventFromTV(final String result)
	{
		_videoview.handleEventFromTV(result);
	
		if(BasePie.connectedDeviceUnit == null && BasePie.connectedExDeviceUnit == null) return;
			
		// From here on only the main TV unit matters, since AV mode and channel data are read from
		// it.
		if(BasePie.connectedDeviceUnit == null) return;
		try 
		{
			LGNodePacket kPacket = ResponseXmlParser.parseEventXml(result);
			String kName = kPacket.getLGNodePacketWithName("name").getTextValue();
			if(kName != null)
			{
				if(kName.equalsIgnoreCase("2ndTVState"))
				{
					String kState = kPacket.getNodePacketWithName("state").getTextValue();
					String kCode = kPacket.getNodePacketWithName("code").getTextValue();
					
					handleEvent_SecondTVState(kState, kCode);
				}else if(kName.equalsIgnoreCase("AVModeEvent"))
				{
					String kStat = kPacket.getNodePacketWithName("AVModeEvent").getTextValue();
	                // The new mode is stored before the UI changes, so onResume and
	                // on_received_av_mode_change_result later read the same value.
	                BasePie.connectedDeviceUnit.avMode = kStat;
	                if(kStat.equalsIgnoreCase("on"))
	                {
	                    setLeftImageButton(R.drawable.icon_tvav_off, onAVOffListener);
	                    activateVolButtonsForTV();
						if(DiscoveredDeviceUnit.isSupportingJapanTV)
						{
				            if(DiscoveredDeviceUnit.tvVersion < 3.0){} 
				            else{ findViewById(R.id.japan_add_func_key).setVisibility(View.VISIBLE);}
						}
	                }else if(kStat.equalsIgnoreCase("off"))
	                {
	                    setLeftImageButton(R.drawable.icon_tvav_on, onAVOffListener);
	                    deactivateVolButtonsForTV();
						if(DiscoveredDeviceUnit.isSupportingJapanTV)
						{
				            if(DiscoveredDeviceUnit.tvVersion < 3.0){} 
				            else{ findViewById(R.id.japan_add_func_key).setVisibility(View.GONE);}
						}
	                }else
	                {
	                	if(BasePie.connectedDeviceUnit.curChannel!=null&&BasePie.connectedDeviceUnit.curChannel.major != null && BasePie.connectedDeviceUnit.curChannel.displayMajor != null)
	                	{
			                if(!BasePie.connectedDeviceUnit.curChannel.major.equals(BasePie.connectedDeviceUnit.curChannel.displayMajor))
							{
				            	_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_audio_only), 2);
							}      	
			                else
			                {
			                	_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_2), 2);
			                }
	                	}
	                }
				}else
				{
					super.handleEventFromTV(result);
				}
			}
        } catch (Exception e)
        {
        }
	}
	
	/**
	 * Forwards the state change to the stream view and does nothing else.
	 */
	private void handleEvent_SecondTVState(String state, String code)
	{
		_videoview.handleEvent_SecondTVState(state, code);
	}
	
	/**
	 * The base handler runs first, and then this method reads connectedDeviceUnit.curChannel to
	 * build the title. A non-empty input name also becomes BasePie.mainTVSourceName.
	 */
	public void on_received_cur_channel(final String result)
	{
		super.on_received_cur_channel(result);
		
		if(BasePie.connectedDeviceUnit == null) return;
			
		ChannelItem		kItem = BasePie.connectedDeviceUnit.curChannel;
		
		if(!StringUtil.isNull(kItem.inputName)) BasePie.mainTVSourceName = kItem.inputName;
		
		String	kTitle;
		
		// m_controlable starts as the input source type. On TVs that stream other sources with
		// tvVersion below 3.0, the type is collapsed: 0 or 1 become 0, 6 stays 6, and anything
		// else becomes 1. For example, type 1 on version 2.5 becomes 0 and is titled as a channel.
		m_controlable = kItem.getInputSourceType();
		if(DiscoveredDeviceUnit.isSupportingOtherSourceStreaming && DiscoveredDeviceUnit.tvVersion < 3.0)
		{
			if(kItem.getInputSourceType() == 0 || kItem.getInputSourceType() == 1)		m_controlable = 0;
			else if(kItem.getInputSourceType() == 6 && DiscoveredDeviceUnit.tvVersion < 3.0)	m_controlable = 6;
			else		m_controlable = 1;
		}
		// Type 0 gives a channel title: channel string X with program P gives "X P", and without a
		// program just "X". If the channel string is "unknown", the title is empty and the
		// favorite button is hidden.
		if(m_controlable == 0)
		{
			if(StringUtil.isNull(kItem.getProgName())) 		kTitle = kItem.toChString();
			else 			kTitle = kItem.toChString() + " " + kItem.getProgName();
			if(kItem.toChString().equalsIgnoreCase("unknown")) 
			{
				kTitle = "";
				_btnFavorite.setVisibility(View.INVISIBLE);
			} else 
			{
				_btnFavorite.setVisibility(View.VISIBLE);
			}
		}			
		else
		{			
			// Other sources use the input name, plus " - " and the label when the label is not
			// empty. For example, name N with label L gives "N - L".
			if(StringUtil.isNull(kItem.getInputSourceLabel()) )		kTitle = kItem.getInputSourceName();
			else										kTitle = kItem.getInputSourceName() + " - " + kItem.getInputSourceLabel();
		}
		
		setProgramTitle(kTitle);
	}
	
	/**
	 * Adds the landscape channel group, clears isExternalInputSource and shows the favorite toggle
	 * on top of the base activation.
	 */
	@Override
	protected void activateButtonsForTV()
	{
		super.activateButtonsForTV();
		findViewById(R.id.layout_landscape_ch).setVisibility(View.VISIBLE);
		isExternalInputSource = false;
		_btnFavorite.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Unlike deactivateButtonsForTV, this keeps the landscape channel group visible, while still
	 * marking the source as external and hiding the favorite toggle.
	 */
	@Override
	protected void deactivateButtonsForUPlusTV()
	{
		super.deactivateButtonsForUPlusTV();
		findViewById(R.id.layout_landscape_ch).setVisibility(View.VISIBLE);
		isExternalInputSource = true;
		_btnFavorite.setVisibility(View.INVISIBLE);		
	}
	
	/**
	 * Removes the landscape channel group with GONE, marks the source as external and hides the
	 * favorite toggle.
	 */
	@Override
	protected void deactivateButtonsForTV()
	{
		super.deactivateButtonsForTV();
		findViewById(R.id.layout_landscape_ch).setVisibility(View.GONE);
		isExternalInputSource = true;
		_btnFavorite.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The landscape volume group follows the portrait volume state: visible here, GONE in
	 * deactivateVolButtonsForTV.
	 */
	@Override
	protected void activateVolButtonsForTV()
	{
		super.activateVolButtonsForTV();
		findViewById(R.id.layout_landscape_vol).setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void deactivateVolButtonsForTV()
	{
		super.deactivateVolButtonsForTV();
		findViewById(R.id.layout_landscape_vol).setVisibility(View.GONE);
	}
	
	/**
	 * True when the view's id matches any one of the four landscape buttons.
	 */
	private boolean isControlButtonLandScape(View view)
	{
		return view.getId() == _btnChUpLandScape.getId() || view.getId() == _btnVolDownLandScape.getId() ||
				view.getId() == _btnVolUpLandScape.getId() || view.getId() == _btnChDownLandScape.getId();
	}

	/**
	 * Only ACTION_DOWN and ACTION_UP change state. On down, any pending overlay hide is cancelled,
	 * _motionState gets a code, a new InnerRepeatEventRunnable thread starts, and the touched view
	 * is recorded. The codes are volume up 3, volume down 2, channel up 1 and channel down 0. When
	 * _curOssKeyType is 1, channel up is 5 and channel down is 4, and _curInputSrcIdx is copied
	 * first. On up, _motionState becomes -1, and in landscape the overlay is shown again with
	 * auto-hide.
	 */
	protected View.OnTouchListener onControlBtnLandScapeTouchListener = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			int 	kAction = event.getAction();
			boolean	is_consume = false;
			switch (kAction)
			{
				case MotionEvent.ACTION_DOWN:
				{
					if(_landscapeGestureHandler != null) _landscapeGestureHandler.removeCallbacks(_landscapeGestureRunnable);
	
					if(v.getId() == _btnVolUpLandScape.getId())
					{
						_motionState = 3;
						Thread kThread = new Thread(new InnerRepeatEventRunnable());
						kThread.start();
						_touchedControlBtn = v;
					}else if(v.getId() == _btnVolDownLandScape.getId())
					{
						_motionState = 2;
						Thread kThread = new Thread(new InnerRepeatEventRunnable());
						kThread.start();
						_touchedControlBtn = v;
					}else if(v.getId() == _btnChUpLandScape.getId())
					{
						if(_curOssKeyType == 1)
						{
							_motionState = 5;
							_ossInputSrcIdx = _curInputSrcIdx;
						}
						else _motionState = 1;
						Thread kThread = new Thread(new InnerRepeatEventRunnable());
						kThread.start();
						_touchedControlBtn = v;
					}else if(v.getId() == _btnChDownLandScape.getId())
					{
						if(_curOssKeyType == 1)
						{
							_motionState = 4;
							_ossInputSrcIdx = _curInputSrcIdx;
						}
						else _motionState = 0;
						Thread kThread = new Thread(new InnerRepeatEventRunnable());
						kThread.start();
						_touchedControlBtn = v;
					}
					break;
				}case MotionEvent.ACTION_UP:
				{
					_motionState = -1;
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)showLandscapeGestureImage(true);
					break;
				}
			}
			// Returns false for the four landscape buttons, so their own touch handling still
			// runs; for any other view the event is consumed.
			if(isControlButtonLandScape(v) == false)
			{
				is_consume = true;			
			}
			return is_consume;
		}
	};	
	
	/**
	 * Checks the envelope result and, on success, re-applies the UI for the already stored avMode,
	 * which this method does not change. A failed result is only logged. With no connected TV it
	 * returns after parsing.
	 */
	public void on_received_av_mode_change_result(String result)
	{
		LGNodePacket kPacket = ResponseXmlParser.parseEnvelopeXml(result);
		if(BasePie.connectedDeviceUnit == null) return;

		if(kPacket != null && kPacket.isSucceed())
		{
			Log.i("lg", "toggel av mode suceed =========================");
			if(BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("on"))
			{
				setLeftImageButton(R.drawable.icon_tvav_off, onAVOffListener);
				activateVolButtonsForTV();
				if(DiscoveredDeviceUnit.isSupportingJapanTV)
				{
					if(DiscoveredDeviceUnit.tvVersion < 3.0){} 
					else{ findViewById(R.id.japan_add_func_key).setVisibility(View.VISIBLE);}
				}
			}else if(BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("off"))
			{
				setLeftImageButton(R.drawable.icon_tvav_on, onAVOffListener);
				deactivateVolButtonsForTV();
				if(DiscoveredDeviceUnit.isSupportingJapanTV)
				{
					if(DiscoveredDeviceUnit.tvVersion < 3.0){} 
					else{ findViewById(R.id.japan_add_func_key).setVisibility(View.GONE);}
				}
			}else
			{
				// As in onResume, a mode other than on or off only shows a notice, and only when
				// the channel, major and displayMajor are all present.
				if(BasePie.connectedDeviceUnit.curChannel!=null&&BasePie.connectedDeviceUnit.curChannel.major != null && BasePie.connectedDeviceUnit.curChannel.displayMajor != null)
				{
					if(!BasePie.connectedDeviceUnit.curChannel.major.equals(BasePie.connectedDeviceUnit.curChannel.displayMajor))
						_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_audio_only), 2);
					else
						_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_2), 2);
				}
			}
		}else
		{
			Log.i("lg", "toggle av mode failed================");
		}
	}
	
	/**
	 * Sets the title text and marks the view selected. If the layout uses marquee ellipsizing,
	 * selection is what makes a long title scroll.
	 */
	private void setProgramTitle(String name)
	{
		_programTitle.setText(name);
		_programTitle.setSelected(true);
	}
	
	/**
	 * Shows the overlay and title. Screen capture reappears only for non-Japanese TVs that support
	 * it. With isAutoHide, a hide is scheduled five seconds later.
	 */
	private void showLandscapeGestureImage(boolean isAutoHide)
	{
		_landscapeGestureImageLayout.setVisibility(View.VISIBLE);
		_titleLayout.setVisibility(View.VISIBLE);
		if(!DiscoveredDeviceUnit.isSupportingJapanTV && DiscoveredDeviceUnit.isSupportingScreenCapture && _btnScreenCapture != null) _btnScreenCapture.setVisibility(View.VISIBLE);
		
		if(isAutoHide) hideLandscapeGestureImage();
	}

	/**
	 * Removes any earlier pending hide before posting a new one, so repeated touches restart the
	 * 5000 ms countdown instead of stacking hides.
	 */
	private void hideLandscapeGestureImage()
	{
		if(_landscapeGestureHandler != null) _landscapeGestureHandler.removeCallbacks(_landscapeGestureRunnable);

		_landscapeGestureRunnable = new Runnable()
		{
			public void run()
			{
				hideLandscapeGestureImageImmediate();
			}
		};

		_landscapeGestureHandler = new Handler();
		_landscapeGestureHandler.postDelayed(_landscapeGestureRunnable, 5000);
	}

	/**
	 * The overlay is always hidden. The title and capture button are hidden only in landscape, so
	 * a delayed hide that fires after rotating to portrait leaves the title visible.
	 */
	private void hideLandscapeGestureImageImmediate()
	{
		_landscapeGestureImageLayout.setVisibility(View.GONE);
		if(SystemUtil.isLandscape())
		{
			_titleLayout.setVisibility(View.GONE);
			if(!DiscoveredDeviceUnit.isSupportingJapanTV && DiscoveredDeviceUnit.isSupportingScreenCapture && _btnScreenCapture != null) _btnScreenCapture.setVisibility(View.GONE);
		}
	}

	/**
	 * After the base handling, returns early with no connected TV. Landscape removes the top bar,
	 * page icons, control row and control flipper, and portrait brings them back. It then picks
	 * the key-pad mode passed to SetViewMode.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		if(BasePie.connectedDeviceUnit == null) return;

		boolean	isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

		_topLayout.setVisibility(isLandscape? View.GONE: View.VISIBLE);
		_layoutPageIcon.setVisibility(isLandscape? View.GONE: View.VISIBLE);
		_controlButtonLayout.setVisibility(isLandscape? View.GONE: View.VISIBLE);
		_layoutControlViewFlipper.setVisibility(isLandscape ? View.GONE : View.VISIBLE);

		if(isLandscape)
		{
			// Landscape also closes the match-channel strip, the device dialog and the sliding
			// number pad, jumps to control page 0 and shows the overlay with auto-hide.
			_videoview.addPadding_msgOnVideo();
			_layoutMatchChannelScroll.setVisibility(View.GONE);
			_connectedDevice.dismissDialog();
			_slidingNumberpad.close();
			_slidingNumberpad.postDelayed(new Runnable()
			{
				@Override
				public void run() {
					_slidingNumberpad.close();   // close once more after a short delay
				}
			}, 150);
			doControlLayoutPageChange(0);
			showLandscapeGestureImage(true);

		}else
		{
			// Portrait always shows the title, removes the gesture overlay and shows capture only
			// for non-Japanese TVs that support it.
			_videoview.delPadding_msgOnVideo();
			if(!DiscoveredDeviceUnit.isSupportingJapanTV && DiscoveredDeviceUnit.isSupportingScreenCapture && _btnScreenCapture != null) _btnScreenCapture.setVisibility(View.VISIBLE);
			_titleLayout.setVisibility(View.VISIBLE);
			_landscapeGestureImageLayout.setVisibility(View.GONE);
		}

		if(BasePie.isRemoteExDeviceMode)	//현재 접속한 tv가 remote-enabled device일 때
		{
			if(BasePie.connectedExDeviceUnit != null)
			{
				// The types are decoded with Integer.decode, so both "2" and "0x2" are accepted,
				// and a non-numeric string throws NumberFormatException. keypadtype falls back to
				// osstype when absent, the input index stays 0 when absent, and all three stay 0
				// when _osstype is null.
				int osstype = 0;
				int keypadtype = 0;
				int inputsrcidx = 0;
				if(BasePie.connectedExDeviceUnit._osstype != null)
				{
					osstype = Integer.decode(BasePie.connectedExDeviceUnit._osstype);
					if(BasePie.connectedExDeviceUnit._keypadtype != null) keypadtype = Integer.decode(BasePie.connectedExDeviceUnit._keypadtype);
					else keypadtype = osstype;
					if(BasePie.connectedExDeviceUnit._idx != null) inputsrcidx = Integer.decode(BasePie.connectedExDeviceUnit._idx);
				}
				// keypadtype 1 selects mode 11 titled by the label or "STB". keypadtype 2 selects
				// mode 21 with subtype 2, 3 or 4 from osstype, with defaults "BDP DVDP", "HTS" or
				// "BDP". Any other value falls back to TV mode 1. For example, _osstype "3" with
				// no _keypadtype gives keypadtype 3, which is TV mode.
				switch(keypadtype)
				{
					case 1:
					{
						_curTitle = BasePie.connectedExDeviceUnit._label;
						if(_curTitle == null || _curTitle.length() <= 0) _curTitle = "STB";
						SetViewMode(11, 1, keypadtype, inputsrcidx, _curTitle);
						break;
					}
					case 2:
					{
						if(osstype == 2)
						{
							_curTitle = BasePie.connectedExDeviceUnit._label;
							if(_curTitle == null || _curTitle.length() <= 0) _curTitle = "BDP DVDP";
							SetViewMode(21, 2, keypadtype, inputsrcidx, _curTitle);
						}
						else
						{
							if(osstype == 3)
							{
								_curTitle = BasePie.connectedExDeviceUnit._label;
								if(_curTitle == null || _curTitle.length() <= 0) _curTitle = "HTS";
								SetViewMode(21, 3, keypadtype, inputsrcidx, _curTitle);

							}
							else
							{
								_curTitle = BasePie.connectedExDeviceUnit._label;
								if(_curTitle == null || _curTitle.length() <= 0) _curTitle = "BDP";
								SetViewMode(21, 4, keypadtype, inputsrcidx, _curTitle);
							}
						}
						break;
					}
					// TV mode is titled by the device description, or "TV" when that is null or
					// empty.
					default:
					{
						_curTitle = BasePie.connectedDeviceUnit.deviceDescription;	
						if(_curTitle == null || _curTitle.length() <= 0) _curTitle = "TV";
						SetViewMode(1, 0, keypadtype, inputsrcidx, _curTitle);
					}
					break;
				}
			}else			//Secondary device id is null.
			{
				_curTitle = BasePie.connectedDeviceUnit.deviceDescription;	
				if(_curTitle == null || _curTitle.length() <= 0) _curTitle = "TV";
				SetViewMode(1, 0, 0, 0, _curTitle);
			}
		}else
		{
			_curTitle = BasePie.connectedDeviceUnit.deviceDescription;	
			if(_curTitle == null || _curTitle.length() <= 0) _curTitle = "TV";
			SetViewMode(1, 0, 0, 0, _curTitle);
		}
	}

	/**
	 * In landscape, each touch-up on the activity toggles the overlay: if visible it is hidden at
	 * once, otherwise it is shown with the five-second auto-hide. The event is always passed on to
	 * the base class.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		if(SystemUtil.isLandscape())
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_UP:
				{
					if(_landscapeGestureImageLayout.getVisibility() == View.VISIBLE) hideLandscapeGestureImageImmediate();
					else showLandscapeGestureImage(true);
					break;
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Does nothing when the favorite button has not been bound yet.
	 */
	public void setFavoriteToggleView(boolean isFavorite) {
		if (_btnFavorite != null) {
			_btnFavorite.setChecked(isFavorite);
		}
	}

}
