/*
 * Runs the tablet screen that plays the TV's streamed picture and arranges control widgets around
 * it: volume and channel keys, home, apps, inputs, 3D, a channel list panel, a number keypad, and
 * key pads for external devices. m_touchListener, shared by the video and most buttons, sorts each
 * gesture into a tap that hides or shows the widgets, a horizontal flick that opens another
 * activity, or a press and hold on volume or channel. TV events enter through handleEventFromTV
 * and update the shared BasePie state. They then call SetViewMode, which stores the current OSS
 * key type, keypad type, input index and title; the pad listeners send those values back with
 * every key. The keypad and the channel list share the bottom area through showBottomLayout, and
 * while either is open a touch or click elsewhere only closes it. onCreate binds views, onResume
 * starts the video and registers an unlock receiver, and onPause stops the video and unregisters
 * the receiver.
 */
package com.lge.tv.remoteapps.SecondTVs;
import Util.BasePreferenceUtil;
import Util.PopupUtil;
import Util.StringUtil;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Views.ConnectDeviceListAdapter;
import com.lge.tv.remoteapps.Views.IconTwoLineItem;
import com.lge.tv.remoteapps.Views.MiniTVExternalDeviceUnit;
import com.lge.tv.remoteapps.Views.StreamingVideoView;
import com.lge.tv.remoteapps.db.ChannelTable;

import java.util.ArrayList;

/**
 * 하프 포맷의 모니터링 모드를 처리할때 사용.
 * 테블릿 모드.
 *
 */

@SuppressLint("HandlerLeak")
public class SecondTVSupportPadActivity extends SecondTVBaseActivity {
    boolean m_widgetShow = true;

    /**
     * True while the channel list panel shows the favorites tab and false for the all-channels
     * tab. The tab clicks change it, and so does the fallback in inflateChListLayout when there
     * are no favorites.
     */
    boolean m_bDisplayMyCh = true;
    /**
     * True while the side widgets are hidden. onClickSurface reads it to decide whether a tap
     * hides or restores them; showWidget clears it and hideWidget sets it.
     */
    boolean m_bFullScreen = false;
    /**
     * Set to true when the bottom panels close (mode 1 of showBottomLayout) and to false when the
     * keypad or the channel list opens.
     */
    boolean m_scroll = true;

    /**
     * Title line over the video: the channel number with program name, or the input source name
     * with its label. on_received_cur_channel fills it.
     */
    TextView _programTitle;

    /**
     * Extra colour, data and arrow keys shown for Japanese TVs. onCreate binds them all to
     * onBtnJapanOnlyModeClickListener, which passes each click to onJapanAddBtn.
     */
    protected ImageButton _btnJapanOnlyRed;
    protected ImageButton _btnJapanOnlyGreen;
    protected ImageButton _btnJapanOnlyYellow;
    protected ImageButton _btnJapanOnlyBlue;
    protected Button _btnJapanOnlyData;

    protected ImageButton _btnJapanOnlyArrowUp;
    protected ImageButton _btnJapanOnlyArrowDown;
    protected ImageButton _btnJapanOnlyArrowLeft;
    protected ImageButton _btnJapanOnlyArrowRigth;
    protected Button _btnJapanOnlyArrowOK;
    protected Button _btnJapanOnlyArrowBack;


    ImageView m_btnHome;
    Button _btnGoMinihome;

    ImageView _loginView;

    /**
     * Lets an empty favorites list fall back once to the all-channels list. showChListLayout sets
     * it to true, and inflateChListLayout clears it after its first build.
     */
    private boolean _isInit = true;

    // OSS
    ImageButton _btn_oss_media_playpad;
    /**
     * Buttons of the OSS pads: pad selectors, arrows, digits, colour keys and media keys.
     * setOSSButtonID binds them, and onBtnOSSModeClickListener handles their clicks.
     */
    ImageButton _btn_oss_4arrowpad;
    ImageButton _btn_oss_numberpad;
    Button _btn_oss_numberpad_enterkey;

    ImageButton _btn_oss_4arrowpad_down;
    ImageButton _btn_oss_4arrowpad_forward;
    ImageButton _btn_oss_4arrowpad_left;
    ImageButton _btn_oss_4arrowpad_next;
    ImageButton _btn_oss_4arrowpad_pause;
    ImageButton _btn_oss_4arrowpad_play;
    ImageButton _btn_oss_4arrowpad_pre;
    ImageButton _btn_oss_4arrowpad_rec;
    ImageButton _btn_oss_4arrowpad_rewind;
    ImageButton _btn_oss_4arrowpad_right;
    ImageButton _btn_oss_4arrowpad_stop;
    ImageButton _btn_oss_4arrowpad_up;
    Button _btn_oss_back;
    Button _btn_oss_exit;
    Button _btn_oss_guide;
    Button _btn_oss_numberpad_0;
    Button _btn_oss_numberpad_1;
    Button _btn_oss_numberpad_2;
    Button _btn_oss_numberpad_3;
    Button _btn_oss_numberpad_4;
    Button _btn_oss_numberpad_5;
    Button _btn_oss_numberpad_6;
    Button _btn_oss_numberpad_7;
    Button _btn_oss_numberpad_8;
    Button _btn_oss_numberpad_9;
    ImageButton _btn_oss_numberpad_blue;
    Button _btn_oss_numberpad_dashkey;
    ImageButton _btn_oss_numberpad_green;
    ImageButton _btn_oss_numberpad_red;
    ImageButton _btn_oss_numberpad_yellow;
    Button _btn_oss_ok;
    Button _btn_oss_qMenu;

    /**
     * Buttons of the SimpleLink pads. setSimpleLinkButtonID binds them, and
     * onBtnSimplelinkModeClickListener turns each click into a key command.
     */
    ImageButton _btn_simplelink_4arrowpad;
    Button _btn_simplelink_4arrowpad_Back;
    ImageButton _btn_simplelink_4arrowpad_Down;
    Button _btn_simplelink_4arrowpad_Home;
    Button _btn_simplelink_4arrowpad_Info;
    ImageButton _btn_simplelink_4arrowpad_Left;
    Button _btn_simplelink_4arrowpad_Ok;
    Button _btn_simplelink_4arrowpad_Popup;
    ImageButton _btn_simplelink_4arrowpad_Right;
    ImageButton _btn_simplelink_4arrowpad_up;
    ImageButton _btn_simplelink_blue;
    ImageButton _btn_simplelink_forward;
    ImageButton _btn_simplelink_funcpad;
    ImageButton _btn_simplelink_green;
    ImageButton _btn_simplelink_next;
    ImageButton _btn_simplelink_pause;
    ImageButton _btn_simplelink_play;
    ImageButton _btn_simplelink_pre;
    ImageButton _btn_simplelink_rec;
    ImageButton _btn_simplelink_red;
    ImageButton _btn_simplelink_rewind;
    ImageButton _btn_simplelink_stop;
    ImageButton _btn_simplelink_yellow;

	/**
	 * 모니터링 비디오 뷰 . 여기서 비디오 표시등 화면을 처리한다. 
	 */
	private StreamingVideoView _videoview;
    /**
     * Receiver that restarts the video when the screen is unlocked. onResume creates and registers
     * it only while it is null, and onPause unregisters it and sets it back to null, so one
     * registration at most is live between those calls.
     */
    private BroadcastReceiver mReceiver;

    ImageView m_btnCam;
    ImageView m_btnChList;
    ImageView m_btnMyChOnoff;
    ImageView m_btnNumKeypad;
    TextView m_btnNumKeypadText;
    TextView m_textCh;
    TextView m_textEtc;
    TextView m_textVol;
    Button numberButton0;
    Button numberButtonBack;
    Button numberButtonMinus;

    /**
     * Points at BasePie.allChannelItemLst once a channel list reply has arrived. It stays null
     * until then, and while it is null the keypad and channel list buttons do nothing.
     */
    ArrayList<ChannelItem> m_channelInfoList = null;
    /**
     * Channels whose display number starts with the keypad text, kept in list order. The confirm
     * button tunes entry 0. showNumKeypad creates the list the first time it runs.
     */
    ArrayList<ChannelItem> m_autoCompleteList = null;
    /**
     * Favorite channel table, used for the star icons and the favorites tab. onCreate opens it and
     * onDestroy closes it.
     */
    ChannelTable m_dbChTable = null;
    LinearLayout m_toastLayout = null;
    Toast m_toast = null;
    /**
     * Input source type of the current channel, simplified for older TVs in
     * on_received_cur_channel. dimmed() reads it: 0 enables the channel controls, 6 chooses by TV
     * version, and any other value disables them.
     */
    int m_controlable = 0;
    private ArrayList<IconTwoLineItem> _items = null;
    /**
     * Set on ACTION_DOWN when that touch only closed an open panel. ACTION_UP checks it so the
     * same gesture does not also toggle the widgets.
     */
    boolean isLastOpendView = false;
    /**
     * Coordinates of the last ACTION_DOWN. Only the X value is compared on ACTION_MOVE to detect a
     * flick.
     */
    float _PosY = 0.0F;
    float _PosX = 0.0F;

    /**
     * Shared touch handler for the video view, the top bars and most bottom buttons. It handles
     * press and hold on volume and channel, taps on the surface, and flicks to other screens.
     */
    private View.OnTouchListener m_touchListener = new View.OnTouchListener(){
        // Becomes true once a flick has been acted on in the current gesture. It stops ACTION_UP
        // from counting the gesture as a tap and stops a rightward flick from firing twice.
        // ACTION_DOWN resets it.
        boolean isFlicking = false;
        @Override
        public boolean onTouch(View $view, MotionEvent $event) {
            // A return of true consumes the event. Control buttons get false at the end so their
            // own click handling still runs.
            boolean bReturn = true; 
            Log.d("lg", "m_touchListener : event.getAction(): " + $event.getAction() + " , isFlicking : " + isFlicking + " , $view.getId(): " + $view.getId());

            // No touch input is handled until BasePie.isAuthorized is set; returning true swallows
            // the event.
            if( BasePie.isAuthorized == false ) return true;
                            
            switch( $event.getAction() ) {
                case MotionEvent.ACTION_DOWN:

                    // While the keypad or channel list is open, a press only closes it and the
                    // gesture ends here.
                    if( (openedViewCheck()) == true ){
                        showBottomLayout(1);
                        isLastOpendView = true;
                        return bReturn;
                    }

                    isLastOpendView = false;

                    // A press on volume or channel sets _motionState to a direction code and
                    // starts an InnerRepeatEventRunnable thread; ACTION_UP sets it back to -1. The
                    // codes are 3 for volume up, 2 for volume down, 1 for channel up and 0 for
                    // channel down. When _curOssKeyType is 1, channel up and down use 5 and 4
                    // instead and copy _curInputSrcIdx into _ossInputSrcIdx first.
                    if( $view.getId() == m_btnVolUp.getId() ){ 
                        _motionState = 3;
                        new Thread(new InnerRepeatEventRunnable()).start();
                        _touchedControlBtn = $view; 
                    } else if( $view.getId() == m_btnVolDown.getId() ){ 
                        _motionState = 2; 
                        new Thread(new InnerRepeatEventRunnable()).start();
                        _touchedControlBtn = $view; 
                    } else if( $view.getId() == m_btnChUp.getId() ){ 
                        if( _curOssKeyType == 1 ){  // oss_sl
                            _motionState = 5;
                            _ossInputSrcIdx = _curInputSrcIdx;  // oss_sl
                        } else
                            _motionState = 1; 
                        new Thread(new InnerRepeatEventRunnable()).start();
                        _touchedControlBtn = $view; 
                    } else if( $view.getId() == m_btnChDown.getId() ){ 
                        if( _curOssKeyType == 1 ){  // oss_sl
                            _motionState = 4; 
                            _ossInputSrcIdx = _curInputSrcIdx;  // oss_sl
                        } else
                            _motionState = 0; 
                        
                        new Thread(new InnerRepeatEventRunnable()).start();
                        _touchedControlBtn = $view;
                    }
                                                    
                    // The top left text toggles AV mode as soon as it is pressed. Returning false
                    // here skips the flick bookkeeping below and leaves the rest of the event to
                    // the view.
                    if ($view.getId() == _btnTopLeftText.getId()) {
                        onAVOnOffBtnClicked();
                        return false;
                    }
                    
                    // Saves the press position, which ACTION_MOVE measures flick distance against.
                    _PosY = $event.getY();
                    _PosX = $event.getX();
                            
                    isFlicking = false;
                    break;

                case MotionEvent.ACTION_UP:
                    // A release counts as a tap on the surface only if no flick happened, the view
                    // is not a control button, and the press did not just close a panel.
                    boolean isControl = false;
                                                
                    if( isControlButton( $view ) ) isControl = true;
                    if( (isFlicking == false) && (isControl == false) && (isLastOpendView == false) ) {
                        onClickSurface();        // screen touch event
                    }

                    // Cleared on every release of any view using this listener, not only volume
                    // and channel.
                    _motionState = -1;
                    break;
                        
                case MotionEvent.ACTION_MOVE:
                    // Flicks are ignored while a bottom panel is open.
                    if( openedViewCheck() ) {
                        break;
                    }

                    // horizontal distance that counts as a flick
                    int positionDistance = 120;

                    // A leftward flick means the finger is more than 120 px left of the press
                    // point. For example, a press at X=500 and a move to X=360 gives 140 > 120,
                    // which opens the mini home screen. Moves that start on volume, channel, the
                    // top left text, the camera or the mini home button are not treated as flicks.
                    if( (_PosX - $event.getX()) > positionDistance ){
                        if( ($view.getId() != m_btnVolUp.getId()) 
                              && ($view.getId() != m_btnVolDown.getId()) 
                              && ($view.getId() != m_btnChUp.getId()) 
                              && ($view.getId() != m_btnChDown.getId()) 
                              && ($view.getId() != _btnTopLeftText.getId()) 
                              && ($view.getId() != m_btnCam.getId()) 
                              && ($view.getId() != _btnGoMinihome.getId()) ) {
                            
                            // isEnableFlicking is cleared before the launch, so later MOVE events
                            // in this gesture or later ones do nothing until it is set to true
                            // again.
                            if( isEnableFlicking == false ) { 
                                Log.w("lg", "isEnableFlicking is false. so ignore!");
                                return bReturn; 
                            }
                            isEnableFlicking = false;
                            
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                            showMinihomeActivity();                                
                            if( isFlicking == false ) {
                                isFlicking = true;
                            }
                        }
                    } else if( ((_PosX - $event.getX()) < -positionDistance) && (isFlicking == false) ){
                        isFlicking = true;
                        showMiniTVActivity();
                    } 
                    break;
            }


            // Control buttons return false so the touch is not consumed and their click listener
            // runs as well.
            if( isControlButton( $view ) ) bReturn = false; // button event is done by onTouch listener only, so it make false.

            return bReturn;
        } // end of onTouch 
    };


    /**
     * Click dispatcher for the bottom widgets and the OSS top bar. When a panel is open, a click
     * only closes it.
     */
    private View.OnClickListener m_clickListener = new View.OnClickListener() {
        public void onClick(View $view) {
            if( (openedViewCheck()) == true ){
                showBottomLayout(1);
                return;
            }

            if ($view.equals(m_btnHome)) {
                onClickHome();
            } else if ($view.equals(m_btnCam)) {
                onClickCam();
            } else if ($view.equals(m_btnMyApps)) {
                onClickMyApps();
            } else if ($view.equals(m_btnExtInput)) {
                onClickExtInput();
            } else if ($view.equals(m_btn3D)) {
                onClick3D();
            } else if ($view.equals(m_btnMyChOnoff)) {
                onClickMyChOnoff();
            } else if ($view.equals(m_btnChList)) {
                onClickChList();            
            } else if ($view.equals(m_btnNumKeypad)) {
                onClickNumKeypad();
            } else if ($view.equals(m_btnTouchPad)) {
                onClickTouchPad();
            } else if ($view.equals(_btnGoMinihome)) {
                onClickGoMinihome();
            } else if ($view.equals(_btnOSSPowerOnOff)) {
                // In the bare OSS mode 11 the power button sends key (0, 1) directly. In other
                // modes it first asks for confirmation, and only the second dialog button does
                // anything.
                if( _inputMode == 11 ) {
                    TVController ctrl = new TVController();
                    ctrl.cmdHandleOssKeyInput( 0, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx );
                } else {
                    PopupUtil.showMessageDialog(SecondTVSupportPadActivity.this, null,
                            getResources().getString(R.string.oss_device_poweroff_message),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, getResources().getString(R.string.text_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TVController ctrl = new TVController();
                                    // On confirmation it sends key (6, 3) with the current types
                                    // and index. It then announces a return to ossType 0, so the
                                    // screen goes back to plain TV control.
                                    ctrl.cmdHandleOssKeyInput( 6, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx );
                            
                                    String ossdata = "";
                                    if( (BasePie.connectedDeviceUnit != null) && (BasePie.connectedDeviceUnit.deviceDescription != null) ) {
                                        // The event XML has the same shape as a TV
                                        // inputOSSTypeChanged event. Its title is the TV's device
                                        // description when one is known, otherwise a fixed default
                                        // name.
                                        ossdata = "<?xml version=\"1.0\" encoding=\"utf-8\"?><event><name>inputOSSTypeChanged</name><title>" + BasePie.connectedDeviceUnit.deviceDescription + "</title><ossType>0</ossType></event>";
                                    } else
                                        ossdata = "<?xml version=\"1.0\" encoding=\"utf-8\"?><event><name>inputOSSTypeChanged</name><title>LG Smart TV</title><ossType>0</ossType></event>";
                
                                    // The event is posted as message 1 to the handler of the
                                    // activity in BasePie.curActivity, so it is handled on that
                                    // activity's thread.
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = ossdata;
                                    
                                    ((LGBaseActivity)BasePie.curActivity).handler.sendMessage( msg );                        

                                    // Clearing both external units makes the next showWidget fall
                                    // back to the TV title and mode 1.
                                    BasePie.setSelectedExDeviceUnit( null ); 
                                    BasePie.setConnectedExDeviceUnit( null );
                                }
                            }, getResources().getString(R.string.text_ok));
                }
            } else if ($view.equals(_btnOSSMenu)) {
                // Inside the OSS pad modes 11 to 14 the menu button sends key (1, 1); anywhere
                // else it sends (0, 3). The pad then switches to mode 13 or 23.
                if( (_inputMode == 11) 
                    || (_inputMode == 13) 
                    || (_inputMode == 12) 
                    || (_inputMode == 14) ) {
                    TVController ctrl = new TVController();
                    ctrl.cmdHandleOssKeyInput( 1, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx ); 
                } else {
                    TVController ctrl = new TVController();
                    ctrl.cmdHandleOssKeyInput( 0, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx ); 
                }

                if( (_inputMode == 11) 
                    || (_inputMode == 13) 
                    || (_inputMode == 12) 
                    || (_inputMode == 14) ) {
                    SetViewMode( 13 , _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
                } else {
                    SetViewMode( 23 , _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
                }
            } else if ($view.equals(_btnOSSLGHOME)) {
                // Sends TV key 21 and opens the touch pad with request code 1004. onActivityResult
                // below goes to the mini home screen when the touch pad returns result code 1004.
                TVController ctrl = new TVController();
                ctrl.cmdHandleKeyInput( 21 ); 

                showTouchPadForResult(true , 1004);
            } else if ($view.equals(_btnOSSMode1)) {
                // The first mode button shows the arrow pad of the current group: 13 for OSS, 23
                // for SimpleLink.
                if( (_inputMode == 11) 
                    || (_inputMode == 13) 
                    || (_inputMode == 12) 
                    || (_inputMode == 14) ) {
                    SetViewMode( 13 , _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
                } else {
                    SetViewMode( 23 , _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
                }
            } else if ($view.equals(_btnOSSMode2)) {
                // The second mode button applies only in the OSS group and shows the number pad,
                // mode 12; SetViewMode hides this button in the SimpleLink modes.
                if( (_inputMode == 11) 
                    || (_inputMode == 13) 
                    || (_inputMode == 12) 
                    || (_inputMode == 14) ) {
                    SetViewMode( 12 , _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
                }
            } else if ($view.equals(_btnOSSMode3)) {
                // The third mode button shows the media pad, 14 in the OSS group or 22 in the
                // SimpleLink group.
                if( (_inputMode == 11) 
                    || (_inputMode == 13) 
                    || (_inputMode == 12) 
                    || (_inputMode == 14) ) {
                    SetViewMode( 14 , _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
                } else {
                    SetViewMode( 22 , _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
                }
            }

            return;
        }
    };



    ImageView m_btnMyApps;       
    ImageView m_btnExtInput;
    ImageView m_btn3D;


    Button m_btnVolUp;
    Button m_btnVolDown;


    LinearLayout m_autoComplContainer = null;
    LinearLayout m_chListContainer = null;

    ImageButton m_btnTouchPad;

	
	ImageButton _btnOSSMode1 = null;
	ImageButton _btnOSSMode2 = null;
	ImageButton _btnOSSMode3 = null;
	Button _btnOSSPowerOnOff = null;
	Button _btnOSSMenu = null;
	Button _btnOSSLGHOME = null;
	Button m_btnChUp = null;
	Button m_btnChDown = null;	
	
	Button _btn_simplelink_4arrowpad_DiscMenu = null;
	Button _btn_simplelink_4arrowpad_ContentsList = null;
	Button _btn_simplelink_4arrowpad_Guide = null;

	/**
	 * The keypad and channel list panels, looked up the first time each is shown. openedViewCheck
	 * and the close logic treat null as closed.
	 */
	LinearLayout m_keyPadLayout = null, m_chListLayout = null;

	// for channel keypad
	private View.OnClickListener m_keypadClickListener = new View.OnClickListener() {
		// Handles the back, delete-all, delete-one and confirm buttons of the number keypad, which
		// showNumKeypad registers. It does nothing when no device is connected.
		@Override
		public void onClick(View v) {
			EditText edit = (EditText) findViewById(R.id.edit_player_channel);
			if (BasePie.connectedDeviceUnit != null){
				// On Japanese TVs the back key is passed to onChannelInput. On other TVs it clears
				// the typed number and sends TV key 403.
				if (v.equals(findViewById(R.id.btn_player_num_back))) {
					if (DiscoveredDeviceUnit.isSupportingJapanTV) {
						onChannelInput(v);
					} else {
						edit.setText("");
						findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
						TVController cmdController = new TVController();
						cmdController.cmdHandleKeyInput(403);
					}
				}else if(v.equals(findViewById(R.id.btn_player_channel_del_all))) {
					edit.setText("");
					findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
				} else if (v.equals(findViewById(R.id.btn_player_channel_del))) {
					// Removes the last character, so "12-1" becomes "12-". The delete-all button
					// is hidden once the text is empty.
					if (edit.getText().length() > 0) {
						edit.setText(edit.getText().subSequence(0, edit.getText().length() - 1));
					}
					if (edit.getText().length() == 0){
						findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
					}
				} else if (v.equals(findViewById(R.id.btn_player_channel_confirm))) {
					// Confirm tunes the first autocomplete match unless that channel is already
					// playing. With no match it shows a message on the video. The text is cleared
					// in both cases.
					if (m_autoCompleteList != null && m_autoCompleteList.size() != 0){
						ChannelItem inPutChInfo = m_autoCompleteList.get(0);
						if (inPutChInfo != null){
							if (!inPutChInfo.equalCheck(BasePie.connectedDeviceUnit.curChannel)){
								TVController cmdController = new TVController();
								cmdController.cmdChangeChannel(inPutChInfo.major, inPutChInfo.minor, inPutChInfo.srcIndex, inPutChInfo.physicalNum);
							}
						}
						edit.setText("");
					}else{
						_videoview.showMsgOnVideo(getString(R.string.no_match_ch_pad), 2);
						edit.setText("");
					}
				}
			}
		}
	};
	
	// OSS key pad: each button sends its OSS key code
	protected View.OnClickListener onBtnOSSModeClickListener = new View.OnClickListener() {
		// The three pad selector buttons go back to the bare OSS mode 11. Every other button sends
		// its code with group 1 plus the current key type, keypad type and input index; enter and
		// OK both send 18.
		@Override
		public void onClick(View v) {
			if (v.equals(_btn_oss_4arrowpad)) {
				SetViewMode(11, _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
			} else if (v.equals(_btn_oss_numberpad)) {
				SetViewMode(11, _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
			} else if (v.equals(_btn_oss_media_playpad)) {
				SetViewMode(11, _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
			}
			else if (v.equals(_btn_oss_numberpad_1)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(20, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_2)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(21, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_3)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(22, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_4)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(23, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_5)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(24, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_6)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(25, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_7)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(26, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_8)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(27, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_9)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(28, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_0)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(29, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_dashkey)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(19, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_enterkey)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(18, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_red)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(13, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_green)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(14, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_yellow)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(15, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_numberpad_blue)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(16, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_4arrowpad_pre)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(61, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_4arrowpad_rewind)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(8, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_4arrowpad_forward)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(12, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_4arrowpad_next)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(62, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_4arrowpad_stop)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(9, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_4arrowpad_play)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(10, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_4arrowpad_pause)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(11, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_4arrowpad_rec)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(17, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_qMenu)) {
				TVController cmdController = new TVController();
				cmdController
						.cmdHandleOssKeyInput(1, 1, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
			} else if (v.equals(_btn_oss_4arrowpad_up)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(33, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_guide)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(2, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_4arrowpad_left)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(35, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_ok)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(18, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_4arrowpad_right)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(36, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_back)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(30, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_4arrowpad_down)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(34, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			} else if (v.equals(_btn_oss_exit)) {
				TVController cmdController = new TVController();
				cmdController.cmdHandleOssKeyInput(7, 1, _curOssKeyType, _curKeypadType,
						_curInputSrcIdx);
			}
		}
	};

    /**
     * Chooses the layout by BasePie.isGPad, binds the views and listeners, and sets up the channel
     * table, the channel request and the video handler. Volume and channel buttons get both
     * listeners: the touch listener drives press and hold, and the click listener closes an open
     * panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("lg", "onCreate : " + getClass().getName());
        super.onCreate(savedInstanceState);
        if (BasePie.isGPad())
        {
            setBodyView(R.layout.act_second_tv_support_pad_lgv500);
        } else {
            setBodyView(R.layout.act_second_tv_support_pad);	
        }

		_videoview = (StreamingVideoView) findViewById(R.id.streaming_video_view);
		// The video view uses the shared touch listener, so taps and flicks on the picture reach
		// m_touchListener.
		_videoview.setOnTouchListener(m_touchListener);

        // Keypad Menu button activate
        m_btnCam = (ImageView) findViewById(R.id.btn_player_cam);
        // Bottom widget views; isControlButton and the flick test compare against their ids, so
        // these lookups must finish before the first touch.
        m_btnMyChOnoff = (ImageView) findViewById(R.id.btn_player_favorite);
        
        m_btnChUp = (Button) findViewById(R.id.btn_player_channel_up);
        m_btnChDown = (Button) findViewById(R.id.btn_player_channel_down);
        m_textCh = (TextView) findViewById(R.id.btn_player_channel_text);
        
        m_btnVolUp = (Button) findViewById(R.id.btn_player_vol_up);
        m_btnVolDown = (Button) findViewById(R.id.btn_player_vol_down);
        m_textVol = (TextView) findViewById(R.id.btn_player_vol_text);
        
        m_btnHome = (ImageView) findViewById(R.id.btn_player_home);
        m_btnMyApps = (ImageView) findViewById(R.id.btn_player_my_apps);
        m_btnExtInput = (ImageView) findViewById(R.id.btn_player_external_input);
        m_btn3D = (ImageView) findViewById(R.id.btn_player_3d);
        m_btnChList = (ImageView) findViewById(R.id.btn_player_ch_list);
        m_btnNumKeypad = (ImageView) findViewById(R.id.btn_player_num_keypad);
        m_btnNumKeypadText = (TextView) findViewById(R.id.text_player_num_keypad);
        m_btnTouchPad = (ImageButton) findViewById(R.id.btn_player_touchpad);
        _btnGoMinihome = (Button) findViewById(R.id.btn_go_minihome);
        _programTitle = (TextView) findViewById(R.id.text_player_current_info);
        _channelInput = (EditText) findViewById(R.id.edit_player_channel);
        
        numberButton0 = (Button) findViewById(R.id.btn_player_num_0);
        numberButtonMinus = (Button) findViewById(R.id.btn_player_num_minus);
        numberButtonBack = (Button) findViewById(R.id.btn_player_num_back);
        
        _btnOSSPowerOnOff = (Button) findViewById(R.id.btn_ossOff);
        _btnOSSMenu = (Button) findViewById(R.id.btn_ossMenu);
        _btnOSSLGHOME = (Button) findViewById(R.id.btn_lgHome);
        
        _btnOSSMode1 = (ImageButton) findViewById(R.id.btn_oss_mode1);
        _btnOSSMode2 = (ImageButton) findViewById(R.id.btn_oss_mode2);
        _btnOSSMode3 = (ImageButton) findViewById(R.id.btn_oss_mode3);

        m_btnChUp.setOnTouchListener(m_touchListener);
        m_btnChDown.setOnTouchListener(m_touchListener);
        m_btnVolUp.setOnTouchListener(m_touchListener);
        m_btnVolDown.setOnTouchListener(m_touchListener);
		m_btnChUp.setOnClickListener(m_clickListener);
		m_btnChDown.setOnClickListener(m_clickListener);
		m_btnVolUp.setOnClickListener(m_clickListener);
		m_btnVolDown.setOnClickListener(m_clickListener);
		// touch listener
		m_btnHome.setOnTouchListener(m_touchListener);
		// Most widgets get both listeners. The touch listener returns false for them, so their
		// clicks still reach m_clickListener.
		m_btnMyApps.setOnTouchListener(m_touchListener);
        m_btnExtInput.setOnTouchListener(m_touchListener);
        m_btn3D.setOnTouchListener(m_touchListener);
        m_btnChList.setOnTouchListener(m_touchListener);
        m_btnNumKeypad.setOnTouchListener(m_touchListener);
        m_btnTouchPad.setOnTouchListener(m_touchListener);
        _btnGoMinihome.setOnTouchListener(m_touchListener);
        m_btnCam.setOnTouchListener(m_touchListener);
        m_btnMyChOnoff.setOnTouchListener(m_touchListener);
        // The top left image gets only the touch listener here; isControlButton treats it as a
        // control button.
        _btnTopLeftImg.setOnTouchListener(m_touchListener);
		// click listener
		m_btnHome.setOnClickListener(m_clickListener);
		m_btnMyApps.setOnClickListener(m_clickListener);
        m_btnExtInput.setOnClickListener(m_clickListener);
        m_btn3D.setOnClickListener(m_clickListener);
        m_btnChList.setOnClickListener(m_clickListener);
        m_btnNumKeypad.setOnClickListener(m_clickListener);
        m_btnTouchPad.setOnClickListener(m_clickListener);
        _btnGoMinihome.setOnClickListener(m_clickListener);
        m_btnCam.setOnClickListener(m_clickListener);
        m_btnMyChOnoff.setOnClickListener(m_clickListener);
        //OSS Button
        _btnOSSPowerOnOff.setOnClickListener(m_clickListener);
        // The OSS top bar buttons and the three mode buttons are handled by m_clickListener's OSS
        // branches.
        _btnOSSMenu.setOnClickListener(m_clickListener);
        _btnOSSLGHOME.setOnClickListener(m_clickListener);
        _btnOSSMode1.setOnClickListener(m_clickListener);        
        _btnOSSMode2.setOnClickListener(m_clickListener); 
        _btnOSSMode3.setOnClickListener(m_clickListener); 
        
        _loginView = (ImageView) findViewById(R.id.btn_top_right_extend);
        


		_btnJapanOnlyData          	= (Button)      findViewById(R.id.btn_japan_only_data);
		_btnJapanOnlyBlue          	= (ImageButton)      findViewById(R.id.btn_japan_only_blue);
		_btnJapanOnlyRed          	= (ImageButton)      findViewById(R.id.btn_japan_only_red);
		_btnJapanOnlyGreen          = (ImageButton)      findViewById(R.id.btn_japan_only_green);
		_btnJapanOnlyYellow         = (ImageButton)      findViewById(R.id.btn_japan_only_yellow);

		_btnJapanOnlyArrowUp    	= (ImageButton) findViewById(R.id.btn_japan_only_4arrowpad_Up);
		_btnJapanOnlyArrowLeft   	= (ImageButton) findViewById(R.id.btn_japan_only_4arrowpad_Left);
		_btnJapanOnlyArrowOK     	= (Button) 		findViewById(R.id.btn_japan_only_4arrowpad_Ok);
		_btnJapanOnlyArrowBack     	= (Button) 		findViewById(R.id.btn_japan_only_4arrowpad_Back);
		_btnJapanOnlyArrowRigth    	= (ImageButton) findViewById(R.id.btn_japan_only_4arrowpad_Right);
		_btnJapanOnlyArrowDown     	= (ImageButton) findViewById(R.id.btn_japan_only_4arrowpad_Down);
		
		// All Japanese extra keys go to onBtnJapanOnlyModeClickListener.
		_btnJapanOnlyData.setOnClickListener(onBtnJapanOnlyModeClickListener);
		_btnJapanOnlyBlue.setOnClickListener(onBtnJapanOnlyModeClickListener);
		_btnJapanOnlyRed.setOnClickListener(onBtnJapanOnlyModeClickListener);
		_btnJapanOnlyGreen.setOnClickListener(onBtnJapanOnlyModeClickListener);
		_btnJapanOnlyYellow.setOnClickListener(onBtnJapanOnlyModeClickListener);
		
		_btnJapanOnlyArrowUp.setOnClickListener(onBtnJapanOnlyModeClickListener);
		_btnJapanOnlyArrowLeft.setOnClickListener(onBtnJapanOnlyModeClickListener);
		_btnJapanOnlyArrowOK.setOnClickListener(onBtnJapanOnlyModeClickListener);
		_btnJapanOnlyArrowBack.setOnClickListener(onBtnJapanOnlyModeClickListener);
		_btnJapanOnlyArrowRigth.setOnClickListener(onBtnJapanOnlyModeClickListener);
		_btnJapanOnlyArrowDown.setOnClickListener(onBtnJapanOnlyModeClickListener);
		

        
        // Binds the OSS and SimpleLink pad buttons after the base layout is set, because their
        // views come from that layout.
        setLoginButton();
        setOSSButtonID();
        setSimpleLinkButtonID();
        
		// The favorites table must exist before any channel reply or star click, since both read
		// it.
		m_dbChTable = new ChannelTable(this);

        // Requests the channel list; on_received_all_ch_list stores the reply.
        startSearchChannelList();
        
        // m_videoHandler is created only when a device is connected. showWidget uses it inside the
        // same connected-device check.
        setVideoHandler();
        // commercial devices hide the home and my apps buttons
        if (DiscoveredDeviceUnit.isCommercial) {
        	// Commercial TVs hide the home and apps buttons and their labels.
        	m_btnHome.setVisibility(View.INVISIBLE);
    		m_btnMyApps.setVisibility(View.INVISIBLE);
    		
    		TextView _textHome = (TextView) findViewById(R.id.text_home);
    		TextView _textMyapps = (TextView) findViewById(R.id.text_my_apps);
    		
    		_textHome.setVisibility(View.INVISIBLE);
    		_textMyapps.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Pad keys are sent with group 2 and the device function keys with group 3 (home, disc menu,
     * info, popup, contents list, guide). The two pad selector buttons return to the bare
     * SimpleLink mode 21.
     */
    protected View.OnClickListener onBtnSimplelinkModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
    		if(v.equals(_btn_simplelink_4arrowpad)) {
    			SetViewMode(21, _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
    		} else if(v.equals(_btn_simplelink_funcpad)) {
    			SetViewMode(21, _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
    		} else if(v.equals(_btn_simplelink_pre)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(39, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_rewind)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(37, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_forward)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(36, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_next)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(38, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_stop)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(35, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_play)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(33, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_pause)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(34, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_rec)){
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(40, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_red)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(31, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_green)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(30, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_yellow)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(32, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_blue)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(29, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_4arrowpad_Home)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(0, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_4arrowpad_DiscMenu)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(1, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_4arrowpad_Info)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(2, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_4arrowpad_Popup)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(3, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_4arrowpad_ContentsList)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(5, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_4arrowpad_Guide)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(4, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_4arrowpad_up)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(12, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_4arrowpad_Left)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(14, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_4arrowpad_Ok)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(20, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_4arrowpad_Right)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(15, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_4arrowpad_Down)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(13, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		} else if(v.equals(_btn_simplelink_4arrowpad_Back)) {
    			TVController cmd = new TVController();
    			cmd.cmdHandleOssKeyInput(23, 2, _curOssKeyType, _curKeypadType, _curInputSrcIdx);
    		}
        }
    };
    
	protected View.OnClickListener onBtnJapanOnlyModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	onJapanAddBtn(v);
        }
    };


    @Override
    public void onResume() {
        // Starts the picture, sets the volume and channel labels for the region, adapts the keypad
        // for Japanese TVs, requests a fresh channel list and redraws the widgets.
        Log.d("lg", "onResume : " + this.getClass().getName());
        super.onResume();
        // restart the video once the screen is unlocked
        if (mReceiver == null) {
            // Restarts the picture on ACTION_USER_PRESENT, which the system sends after the lock
            // screen is dismissed. The video view is looked up again if the field is null.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(Intent.ACTION_USER_PRESENT)) {
                        if (_videoview != null) {
                            _videoview.start();
                        } else {
                            _videoview = (StreamingVideoView) findViewById(R.id.streaming_video_view);
                            _videoview.start();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            registerReceiver(mReceiver, filter);
        }
        if (DiscoveredDeviceUnit.isSupportingAndroid == true) {
            // start the video only when the screen is not locked
            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // On devices flagged isSupportingAndroid the video starts right away unless the
            // keyguard is showing; in that case the receiver above starts it after unlock.
            if (km.inKeyguardRestrictedInputMode() == false) {
                if (_videoview != null) {
                    _videoview.start();
                } else {
                    _videoview = (StreamingVideoView) findViewById(R.id.streaming_video_view);
                    _videoview.start();
                }
            }
        }
        // Vol/Ch text
        if(DiscoveredDeviceUnit.isSupportingVolIcon == true){ // use Icon Mode
            // Icon mode replaces the volume and channel text with images. In text mode, Korean
            // labels are used when the first two letters of the TV group are "KR" (for example
            // "KR01" becomes "KR"). With no TV group, the device locale "ko_KR" decides instead;
            // otherwise the layout's own text stays.
            m_textVol.setText("");
            m_textVol.setBackgroundResource(R.drawable.eu_vol_icon);
            m_textCh.setText("");
            m_textCh.setBackgroundResource(R.drawable.eu_ch_icon);
        }else { // use Text Mode
            if (BasePie.tvGroup!=null){
                String tmpGroup=BasePie.tvGroup;
                if(tmpGroup.length()>2)
                    tmpGroup = tmpGroup.substring(0, 2);

                if(tmpGroup.equalsIgnoreCase("KR")){
                    m_textVol.setText("");
                    m_textVol.setText(R.string.text_vol_kor);
                    m_textCh.setText("");
                    m_textCh.setText(R.string.text_ch_kor);
                }
            } else{
                if (getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR")) {
                    m_textVol.setText("");
                    m_textVol.setText(R.string.text_vol_kor);
                    m_textCh.setText("");
                    m_textCh.setText(R.string.text_ch_kor);
                }
            }

        }

        // Vol/Ch text end.
        // Japan Model
        if (DiscoveredDeviceUnit.isSupportingJapanTV) {
            //Japan: remove the edit box and the background of num keypad
            this.findViewById(R.id.layout_player_bottom_keypad_edit).setVisibility(View.GONE);
            // Japanese TVs drop the typed-number row and keypad background and show satellite
            // channel buttons instead. The title gets the Japanese display font and the camera is
            // hidden.
            this.findViewById(R.id.btn_player_num_background).setVisibility(View.GONE);
            //Japan: channel selecting buttons
            this.findViewById(R.id.japan_satellite_ch).setVisibility(View.VISIBLE);
            m_btnNumKeypadText.setText(R.string.text_player_num_JPN);
            Typeface face=Typeface.createFromAsset(this.getAssets(),"LG Display_JP.ttf");
            _programTitle.setTypeface(face);
            //Japan doesn't need Cam
            if(m_btnCam != null) m_btnCam.setVisibility(View.GONE);
        } else {
            //Camera icon
            if (DiscoveredDeviceUnit.isSupportingScreenCapture == false) {
                // Other TVs hide the camera only when screen capture is not supported, and they
                // show the typed-number row.
                if(m_btnCam != null) m_btnCam.setVisibility(View.GONE);
            }
            this.findViewById(R.id.layout_player_bottom_keypad_edit).setVisibility(View.VISIBLE);
            this.findViewById(R.id.japan_satellite_ch).setVisibility(View.GONE);
        }

        // Asks for the channel list again and redraws the widgets on every resume, so changes made
        // on the TV while paused are picked up.
        startSearchChannelList();
        showWidget();
    }

    @Override
    public void onPause() {
        Log.d("lg", "onPause : " + this.getClass().getName());
        // Stops the stream and drops the unlock receiver before the activity leaves the
        // foreground; onResume sets both up again.
        if (_videoview != null) {
            _videoview.stop();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (m_dbChTable != null)
            m_dbChTable.close();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel; only with nothing open does it leave the screen.
        if (openedViewCheck()) {
            Log.d("lg", "openedViewCheck() is true. so hideSomeView");
            showBottomLayout(1);
        } else {
            Log.d("lg", "openedViewCheck() is false. so call super.onBackPressed()");
            super.onBackPressed();
        }
    }

    private void dimmed() {
        // Enables channel controls according to m_controlable. For example, m_controlable 6 on a
        // TV below version 3.0 keeps channel up and down enabled but disables the list and keypad
        // and hides the left image. On 3.0 and later all four are disabled.
        if (m_controlable == 0) {
            findViewById(R.id.btn_player_favorite).setVisibility(View.VISIBLE);
            setLeftImageButtonVisile();
            m_btnChUp.setEnabled(true);
            m_btnChDown.setEnabled(true);
            m_btnChList.setEnabled(true);
            m_btnNumKeypad.setEnabled(true);
        } else if (m_controlable == 6) {
            // TV version 3.0 and later
            if (DiscoveredDeviceUnit.tvVersion >= 3.0f) {
                findViewById(R.id.btn_player_favorite).setVisibility(View.INVISIBLE);
                setLeftImageButtonVisile();
                m_btnChUp.setEnabled(false);
                m_btnChDown.setEnabled(false);
                m_btnChList.setEnabled(false);
                m_btnNumKeypad.setEnabled(false);
            } else {
                findViewById(R.id.btn_player_favorite).setVisibility(View.INVISIBLE);
                setLeftImageButtonHide();
                m_btnChUp.setEnabled(true);
                m_btnChDown.setEnabled(true);
                m_btnChList.setEnabled(false);
                m_btnNumKeypad.setEnabled(false);
            }
        } else {
            findViewById(R.id.btn_player_favorite).setVisibility(View.INVISIBLE);
            setLeftImageButtonVisile();
            m_btnChUp.setEnabled(false);
            m_btnChDown.setEnabled(false);
            m_btnChList.setEnabled(false);
            m_btnNumKeypad.setEnabled(false);
        }
    }

    private void dimmed_vol() {
        // Enables or disables the TV-side buttons from avMode. "off" disables volume, 3D, home,
        // apps and inputs and hides the Japanese extra keys on TVs from version 3.0. "on" restores
        // them.
        if (BasePie.connectedDeviceUnit != null) {
            if (BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("off")) {
                m_btnVolUp.setEnabled(false);
                m_btnVolDown.setEnabled(false);
                m_btn3D.setEnabled(false);
                m_btnHome.setEnabled(false);
                m_btnMyApps.setEnabled(false);
                m_btnExtInput.setEnabled(false);

                if (DiscoveredDeviceUnit.isSupportingJapanTV && !(DiscoveredDeviceUnit.tvVersion < 3.0)){
                    this.findViewById(R.id.japan_add_func_key).setVisibility(View.GONE);
                }
            } else if (BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("on")) {
                m_btnVolUp.setEnabled(true);
                m_btnVolDown.setEnabled(true);
                m_btn3D.setEnabled(true);
                m_btnHome.setEnabled(true);
                m_btnMyApps.setEnabled(true);
                m_btnExtInput.setEnabled(true);

                if (DiscoveredDeviceUnit.isSupportingJapanTV && !(DiscoveredDeviceUnit.tvVersion < 3.0)){
                    this.findViewById(R.id.japan_add_func_key).setVisibility(View.VISIBLE);
                }
            }else{
                // Any other avMode only shows a message on the video, with the audio-only wording
                // when major differs from displayMajor. Nothing is shown if channel data is
                // missing.
                if (BasePie.connectedDeviceUnit.curChannel == null
                        || BasePie.connectedDeviceUnit.curChannel.major == null
                        || BasePie.connectedDeviceUnit.curChannel.displayMajor == null)
                    return;

                String msg = BasePie.connectedDeviceUnit.curChannel.major.equals(BasePie.connectedDeviceUnit.curChannel.displayMajor) ? this
                        .getString(R.string.disable_av_off_2) : this.getString(R.string.disable_av_off_audio_only);

                _videoview.showMsgOnVideo(this.getString(R.string.disable_av_off_1) + "\n" + msg, 2);
            }
        }
    }

    private boolean openedViewCheck() {
        // && binds tighter than ||, so the result is true when the keypad exists and is shown, or
        // the channel list exists and is shown.
        return m_keyPadLayout != null && m_keyPadLayout.isShown() || m_chListLayout != null && m_chListLayout.isShown() ? true : false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // TASK TO GET AND SHOW CHANNEL LIST
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean isControlButton(View view) {
        // Tells whether a view is one of the bottom or top control widgets, by id. For these views
        // the touch listener returns false and a release is not treated as a surface tap.
        if (view.getId() == m_btnVolUp.getId() ||
                view.getId() == m_btnVolDown.getId() ||
                view.getId() == m_btnChUp.getId() ||
                view.getId() == m_btnChDown.getId() ||
                view.getId() == m_btnHome.getId() ||
                view.getId() == m_btnMyApps.getId() ||
                view.getId() == m_btnExtInput.getId() ||
                view.getId() == m_btn3D.getId() ||
                view.getId() == m_btnChList.getId() ||
                view.getId() == m_btnNumKeypad.getId() ||
                view.getId() == m_btnTouchPad.getId() ||
                view.getId() == _btnGoMinihome.getId() ||
                view.getId() == m_btnCam.getId() ||

                view.getId() == m_btnMyChOnoff.getId() ||

                view.getId() == _btnTopLeftImg.getId()

        )
            return true;
        else
            return false;
    }

    private void onClickGoMinihome() {
        // Same target as a left flick, with the transition set after the launch.
        showMinihomeActivity();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void onClickNumKeypad() {
        // Does nothing until the first channel list has arrived; otherwise it refreshes the list
        // and opens the keypad.
        if (m_channelInfoList != null) {
            startSearchChannelList();
            showBottomLayout(2);
        }
    }

    private void onClickMyChOnoff() {
        // Sets the top bar star to the opposite of the current favorite state. ImgCheckBox then
        // toggles the database entry and sets the same image again. For example, a favorite shows
        // star_n and is deleted.
        if (BasePie.connectedDeviceUnit != null) {
            boolean check = m_dbChTable.isFavoriteChannel(BasePie.connectedDeviceUnit.curChannel);

            if (check == true) {
                m_btnMyChOnoff.setImageResource(R.drawable.b_icon_star_n);

            } else {
                m_btnMyChOnoff.setImageResource(R.drawable.b_icon_star_s);

            }

            new ImgCheckBox(m_btnMyChOnoff, BasePie.connectedDeviceUnit.curChannel);
        }
    }

    private void onClickChList() {
        // Opens the panel with the data already held and asks for a fresh list at the same time.
        // on_received_all_ch_list_for_ch_list rebuilds the panel when the reply comes.
        if (m_channelInfoList != null) {
            startSearchChannelListforCHList();
            showBottomLayout(3);
        }
    }

    private void startSearchChannelListforCHList() {
        // The second argument matches the name of on_received_all_ch_list_for_ch_list below, which
        // handles the reply.
        TVDataGetter data = new TVDataGetter(this, "on_received_all_ch_list_for_ch_list");

        data.requestData("channel_list", null, null);
    }

    public void on_received_all_ch_list_for_ch_list(String result) {
        Log.i("lg", "receive all ch list.");

        // Rebuilds the shared list and points the field at it. The container is emptied first
        // because inflateChListLayout skips the build when the container already has children.
        // This relies on m_chListContainer existing, which onClickChList ensures by opening the
        // panel right after the request.
        BasePie.createAllChannelItemList(result);

        m_channelInfoList = BasePie.allChannelItemLst;

        m_chListContainer.removeAllViews();

        inflateChListLayout(m_bDisplayMyCh);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // COMPONENT SHOW/HIDE
    ///////////////////////////////////////////////////////////////////////////////////////////////////////


    private void onClickSurface() {
        // Order matters: an open keypad or list is closed first. Only with nothing open does a tap
        // toggle between full-screen video and visible widgets. hideWidget is always true, so the
        // last branch acts as the else.
        Log.d("lg", "onClickSurface");
        boolean hideWidget = true;
        if (m_keyPadLayout != null && m_keyPadLayout.isShown()) {
            showBottomLayout(1);
        } else if (m_chListLayout != null && m_chListLayout.isShown()) {
            showBottomLayout(1);
        } else if (m_bFullScreen == true) {
            m_bFullScreen = false;
            showWidget();
        } else if (hideWidget == true) {
            m_bFullScreen = true;
            hideWidget();
        }
    }


    private void showBottomLayout(int nLayoutMode) {

        // Modes: 0 hides both panels and the touch pad button (used by the OSS and SimpleLink
        // modes); 1 hides both panels and shows the touch pad button; 2 opens the keypad; 3 opens
        // the channel list. Other values change nothing.
        switch (nLayoutMode) {
            case 0:
                findViewById(R.id.btn_player_touchpad).setVisibility(View.GONE);

                hideChListLayout();
                hideNumKeypad();
                break;
            case 1:
                findViewById(R.id.btn_player_touchpad).setVisibility(View.VISIBLE);

                hideChListLayout();
                hideNumKeypad();

                m_scroll = true;

                break;
            case 2:
                findViewById(R.id.btn_player_touchpad).setVisibility(View.GONE);

                hideChListLayout();
                showNumKeypad();

                m_scroll = false;
                break;
            case 3:
                findViewById(R.id.btn_player_touchpad).setVisibility(View.GONE);

                hideNumKeypad();
                showChListLayout();

                m_scroll = false;
                break;
        }// << end of switch statement
    }

    private void showWidget() {

        AnimationUtils.loadAnimation(this, R.anim.slide_from_top);
        AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);
        AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
        AnimationUtils.loadAnimation(this, R.anim.slide_from_right);

        // The rest of this method runs only while a TV is connected, which also means
        // m_videoHandler was created in setVideoHandler.
        if (BasePie.connectedDeviceUnit != null) {

            if (_connectedDevice != null) {
                _connectedDevice.showConnectedDevice(this);
                // Clicking the connected-device label closes an open panel, or otherwise starts a
                // device scan that reports to m_videoHandler.
                _connectedDevice.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (openedViewCheck()) {
                            showBottomLayout(1);
                        } else {
                            AnimationUtils.loadAnimation(SecondTVSupportPadActivity.this, R.anim.slide_from_top);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(600, 300);
                            params.gravity = Gravity.CENTER;
                            _connectedDevice.setCallback(m_videoHandler);
                            _connectedDevice.startDeviceScan();
                        }
                    }
                });

                // The top bars share the touch listener, so taps and flicks on them act like those
                // on the video.
                _topLayout.setOnTouchListener(m_touchListener);
                _layoutPageIcon.setOnTouchListener(m_touchListener);

                _topLayoutAll.setOnTouchListener(m_touchListener);
                _topLayoutSide.setOnTouchListener(m_touchListener);
                _topLayoutSideMargin.setOnTouchListener(m_touchListener);
                _btnTopLeftText.setOnTouchListener(m_touchListener);


            }


            Log.w("lg", "showWidget()");

            // The AV button shows the opposite of the current state: with AV off it shows the on
            // icon, and the other way round.
            if (BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("off")) {
                setLeftImageButton(R.drawable.b_icon_tvav_on, onAVOffListener);
                if (DiscoveredDeviceUnit.isSupportingJapanTV && !(DiscoveredDeviceUnit.tvVersion < 3.0)){
                    this.findViewById(R.id.japan_add_func_key).setVisibility(View.GONE);
                }


            } else if (BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("on")) {
                setLeftImageButton(R.drawable.b_icon_tvav_off, onAVOffListener);
                if (DiscoveredDeviceUnit.isSupportingJapanTV && !(DiscoveredDeviceUnit.tvVersion < 3.0)){
                    this.findViewById(R.id.japan_add_func_key).setVisibility(View.VISIBLE);
                }
            } else {
                // For an unknown AV state with incomplete channel data the method stops here,
                // before the view mode and layout below are applied.
                if (BasePie.connectedDeviceUnit.curChannel == null)
                    return;

                if (BasePie.connectedDeviceUnit.curChannel.major == null || BasePie.connectedDeviceUnit.curChannel.displayMajor == null)
                    return;

                String msg = BasePie.connectedDeviceUnit.curChannel.major.equals(BasePie.connectedDeviceUnit.curChannel.displayMajor) ? SecondTVSupportPadActivity.this.getString(R.string.disable_av_off_2) : SecondTVSupportPadActivity.this
                        .getString(R.string.disable_av_off_audio_only);

                _videoview.showMsgOnVideo(this.getString(R.string.disable_av_off_1) + "\n" + msg, 2);

            }

            // Shows the widget views again before a mode is chosen.
            setAllViewVisible();

            // Picks the view mode from the connected external device. For example, _osstype "2"
            // with no _keypadtype gives keypadtype 2 and osstype 2, so mode 21 with key type 2 and
            // the label or "BDP DVDP" as title. Integer.decode also accepts hex such as "0x02".
            if( BasePie.isRemoteExDeviceMode == true ) {
                if( BasePie.connectedExDeviceUnit != null ) {

                    int osstype = 0;
                    int keypadtype = 0;
                    int inputsrcidx = 0;

                    // A missing _keypadtype copies the OSS type and a missing _idx becomes 0. A
                    // missing _osstype leaves all three at 0, which selects TV mode.
                    if( BasePie.connectedExDeviceUnit._osstype != null ) {
                        osstype = Integer.decode(BasePie.connectedExDeviceUnit._osstype);

                        if( BasePie.connectedExDeviceUnit._keypadtype != null ) keypadtype = Integer.decode(BasePie.connectedExDeviceUnit._keypadtype);
                        else keypadtype = osstype;

                        if( BasePie.connectedExDeviceUnit._idx != null ) inputsrcidx  = Integer.decode(BasePie.connectedExDeviceUnit._idx);
                        else inputsrcidx = 0;
                    }

                    switch( keypadtype ) {
                        case 0x01: {
                            _curTitle = BasePie.connectedExDeviceUnit._label;
                            if (_curTitle == null || _curTitle.length() <= 0) _curTitle = "STB";

                            SetViewMode( 11, 1, keypadtype, inputsrcidx, _curTitle);
                        }break;
                        case 0x02: {
                            if( osstype == 2 ){
                                _curTitle = BasePie.connectedExDeviceUnit._label;
                                if (_curTitle == null || _curTitle.length() <= 0) _curTitle = "BDP DVDP";

                                SetViewMode(21, 2, keypadtype, inputsrcidx, _curTitle);
                            }else if( osstype == 3 ) {
                                _curTitle = BasePie.connectedExDeviceUnit._label;
                                if (_curTitle == null || _curTitle.length() <= 0)
                                    _curTitle = "HTS";

                                SetViewMode( 21, 3, keypadtype, inputsrcidx, _curTitle);
                            }else {
                                _curTitle = BasePie.connectedExDeviceUnit._label;
                                if (_curTitle == null || _curTitle.length() <= 0)
                                    _curTitle = "BDP";

                                SetViewMode(21, 4, keypadtype, inputsrcidx, _curTitle);
                            }
                        }break;
                        // Keypad type 0 or an unknown value returns to TV mode 1 titled with the
                        // device description, or "TV" when that is empty.
                        case 0x00:
                        default: {
                            _curTitle = BasePie.connectedDeviceUnit.deviceDescription;
                            if (_curTitle == null || _curTitle.length() <= 0) _curTitle = "TV";

                            SetViewMode(1, 0, keypadtype, inputsrcidx, _curTitle);
                        }break;
                    }
                }else {
                    _curTitle = BasePie.connectedDeviceUnit.deviceDescription;
                    if (_curTitle == null || _curTitle.length() <= 0) {
                        _curTitle = "TV";
                    }
                    SetViewMode(1, 0, 0, 0, _curTitle);
                }
            }else {
                _curTitle = BasePie.connectedDeviceUnit.deviceDescription;
                if (_curTitle == null || _curTitle.length() <= 0) {
                    _curTitle = "TV";
                }
                SetViewMode(1, 0, 0, 0, _curTitle);
            }

            m_bFullScreen = false;

            FrameLayout.LayoutParams topparamsLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Leaves 40 px on each side of the top bar while the widgets are visible.
            topparamsLayout.leftMargin = 40;
            topparamsLayout.rightMargin = 40;

            findViewById(R.id.top_layout).setLayoutParams(topparamsLayout);

            final View view = findViewById(R.id.layout_all);
            // Waits for the layout pass so the bounds of layout_all are known, then removes itself
            // so it runs once. The video is inset 40 px left and right and 34 px at the top; for
            // bounds 0 to 1280 wide it spans 40 to 1240.
            ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // fit the video to the laid-out area, minus the side and top margins
                    _videoview._videoview.setDimension(view.getLeft() + 40, view.getRight() - 40, view.getTop() + 34, view.getBottom());

                    RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    paramsLayout.leftMargin = 40;
                    paramsLayout.rightMargin = 40;
                    paramsLayout.bottomMargin = 34;

                    _videoview.setLayoutParams(paramsLayout);
                }
            });

            // Drops a pending full-size resize posted by hideWidget, so it cannot undo the inset
            // layout just applied.
            m_videoHandler.removeMessages(80);
        }
    }


	private void hideWidget()
	{
		// Hides the side, title and bottom panels and marks full screen. Message 80 is posted 700
		// ms later, and m_videoHandler handles it by stretching the video to the full bounds with
		// no margins.
		Animation aniPadout = AnimationUtils.loadAnimation(this,
				R.anim.pad_out);
		
		findViewById(R.id.layout_player_left).setVisibility(View.GONE);
		findViewById(R.id.layout_player_right).setVisibility(View.GONE);
		findViewById(R.id.layout_player_title).setVisibility(View.GONE);
		findViewById(R.id.layout_player_bottom).setVisibility(View.GONE);
		findViewById(R.id.top_layout_side).setVisibility(View.GONE);
		
		findViewById(R.id.layout_player_left).startAnimation(aniPadout);
		findViewById(R.id.layout_player_right).startAnimation(aniPadout);
		findViewById(R.id.layout_player_title).startAnimation(aniPadout);
		findViewById(R.id.layout_player_bottom).startAnimation(aniPadout);
		findViewById(R.id.top_layout_side).startAnimation(aniPadout);
		
		setAllViewInvisible();
		
		m_bFullScreen = true;
		m_videoHandler.sendEmptyMessageDelayed(80, 700);
	}
	
	@Override
	public void on_received_all_ch_list(String xml)
	{
		// Keeps a reference to the list the base class just built.
		super.on_received_all_ch_list(xml);
		m_channelInfoList = BasePie.allChannelItemLst;
		Log.i("lg", "all ch's count : " + BasePie.allChannelItemLst.size());
	}
	
	@Override
	public void on_received_cur_channel(String xml)
	{
		// Updates the title, control state, Japanese satellite highlight and favorite star for the
		// channel the TV reports.
		super.on_received_cur_channel(xml);
		if(BasePie.connectedDeviceUnit == null)
			return;
		
		ChannelItem kItem = BasePie.connectedDeviceUnit.curChannel;
		String programName = kItem.getProgName();
		// On TVs below 3.0 that stream other sources, the type is reduced to three values: 0 or 1
		// become 0, 6 stays 6, and anything else becomes 1.
		m_controlable = kItem.getInputSourceType();
		
		if (DiscoveredDeviceUnit.isSupportingOtherSourceStreaming && DiscoveredDeviceUnit.tvVersion < 3.0)
		{
			if(kItem.getInputSourceType() == 0 || kItem.getInputSourceType() == 1)
			{
				m_controlable = 0; 
			}
			else if(kItem.getInputSourceType() == 6 && DiscoveredDeviceUnit.tvVersion < 3.0f)
			{
				m_controlable = 6;
			}
			else
			{
				m_controlable = 1;
			}
		}

		if (DiscoveredDeviceUnit.isSupportingJapanTV)
		{
			// srcIndex is parsed as a plain integer. 7 highlights the satellite_ch_bs button; 8
			// and 9 highlight satellite_ch_cs and set isCS1 to true or false; any other value
			// highlights satellite_ch_js and stores "6" in setSrcIdx.
			switch (Integer.parseInt(kItem.srcIndex))
			{
			case 7:
				setSrcIdx = "7";
				findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_japan_ch);
				findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_broadcast_s);
				findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_japan_ch);
				break;
			case 8:
				setSrcIdx = "8";
				isCS1 = true;
				findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_japan_ch);
				findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_japan_ch);
				findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_broadcast_s);
				break;
			case 9:
				setSrcIdx = "9";
				isCS1 = false;
				findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_japan_ch);
				findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_japan_ch);
				findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_broadcast_s);
				break;
			default:
				setSrcIdx = "6";
				findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_broadcast_s);
				findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_japan_ch);
				findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_japan_ch);
				break;
			}
		}

		String kTitle;
		// In channel mode the title is the channel string plus the program name when there is one.
		// A channel string of "unknown" gives an empty title and hides the star. Other inputs show
		// the source name, adding " - label" when a label exists, for example "HDMI1 - Game".
		if( m_controlable == 0 )
		{
			if ( StringUtil.isNull(programName) )
				kTitle = kItem.toChString();
			else
				kTitle = kItem.toChString() + " " + kItem.getProgName();
			if(kItem.toChString().equalsIgnoreCase("unknown"))
			{
				kTitle = "";
				m_btnMyChOnoff.setVisibility(View.INVISIBLE);
			}
			else
				m_btnMyChOnoff.setVisibility(View.VISIBLE);
		}
		else
		{
			if ( StringUtil.isNull(kItem.getInputSourceLabel()) )
				kTitle = kItem.getInputSourceName();
			else
				kTitle = kItem.getInputSourceName() + " - " + kItem.getInputSourceLabel();
		}
		
		_programTitle.setText(kTitle);
		// Runs after m_controlable is set, since both dimming methods depend on current state.
		dimmed();
		dimmed_vol();
		
		// The star always reflects the database for the channel just reported.
		boolean check = m_dbChTable.isFavoriteChannel(kItem);
        if (check == true)
			m_btnMyChOnoff.setImageResource(R.drawable.b_icon_star_s);
		else
			m_btnMyChOnoff.setImageResource(R.drawable.b_icon_star_n);
	}
	
	private void showChListLayout()
	{
		// Allows the empty-favorites fallback for this opening.
		_isInit = true;
		// Tab
		TextView btnMyCh = (TextView) findViewById(R.id.btn_player_my_ch);
		TextView btnAllCh = (TextView) findViewById(R.id.btn_player_all_ch);
		// ChannelList
		if(m_chListLayout == null) {
			// The first opening builds a horizontal container inside the scroll view and wires the
			// two tabs. Later openings return early if the panel is already showing.
			m_chListLayout = (LinearLayout) findViewById(R.id.layout_player_bottom_ch_list);
			HorizontalScrollView scrollview = (HorizontalScrollView) findViewById(R.id.scrollview_player_ch_list);
			m_chListContainer = new LinearLayout(this);
			LinearLayout.LayoutParams paramsContainer = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
			m_chListContainer.setLayoutParams(paramsContainer);
			m_chListContainer.setOrientation(LinearLayout.HORIZONTAL);

			
			btnMyCh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Tab clicks rebuild the list only when they actually switch tabs.
					if(!m_bDisplayMyCh) {
						m_bDisplayMyCh = true;
						m_chListContainer.removeAllViews();
						inflateChListLayout(m_bDisplayMyCh);
						showChListHeader(0);
					}
				}
			});
	
			btnAllCh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(m_bDisplayMyCh) {
						m_bDisplayMyCh = false;
						m_chListContainer.removeAllViews();
						inflateChListLayout(m_bDisplayMyCh);
						showChListHeader(1);
					}
				}
			});
			
			scrollview.addView(m_chListContainer);
		} else {
			if (m_chListLayout.isShown()){
				return;
			}
		}
		
		m_chListContainer.removeAllViews();
		// create dynamic layout
		inflateChListLayout(m_bDisplayMyCh);
		
		// show list
		Animation aniDown = AnimationUtils.loadAnimation(this,
				R.anim.slide_from_bottom);
		// The selected tab header is drawn after the rebuild; the panel then slides in from the
		// bottom.
		if(m_bDisplayMyCh)
			showChListHeader(0);
		else
			showChListHeader(1);
		m_chListLayout.setVisibility(View.VISIBLE);
		m_chListLayout.setAnimation(aniDown);
	}
	
	private void hideChListLayout()
	{
		if(m_chListLayout != null) {
			if (m_chListLayout.isShown())
				m_chListLayout.setVisibility(View.GONE);
		}
	}
	
	private void showChListHeader(int mode) {
		// Re-adds the three header views to the first FrameLayout child so the selected tab is
		// added last and drawn on top. Mode 0 is favorites and mode 1 is all channels.
		TextView myChView = (TextView) findViewById(R.id.btn_player_my_ch);
		TextView allChView = (TextView) findViewById(R.id.btn_player_all_ch);
		ImageView chTabLine = (ImageView) findViewById(R.id.btn_player_ch_tab_line);
		FrameLayout parent = (FrameLayout) m_chListLayout.getChildAt(0);
		
		if(mode == 0) {
			myChView.setBackgroundResource(R.drawable.b_tab_ch_list_01_s);
			allChView.setBackgroundResource(R.drawable.b_tab_con_n);
			parent.removeAllViews();
			parent.addView(allChView);
			parent.addView(chTabLine);
			parent.addView(myChView);
		} else if(mode == 1) {
			myChView.setBackgroundResource(R.drawable.b_tab_con_n);
			allChView.setBackgroundResource(R.drawable.b_tab_ch_list_02_s);
			parent.removeAllViews();
			parent.addView(myChView);
			parent.addView(chTabLine);
			parent.addView(allChView);
		}
	}
	
	private void inflateChListLayout(boolean MyCh) {
		// create dynamic layout
		if(m_chListContainer.getChildCount() != 0) return;
		// Builds columns of up to 4 channel rows, each 319 px wide, from m_channelInfoList. It
		// returns at once if the container already has children or no TV is connected. For 9
		// channels in all-channels mode the columns hold 4, 4 and 1.
		if(BasePie.connectedDeviceUnit == null) return;
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "LG Display_JP.ttf");
		
		LinearLayout layout = null;
		LinearLayout.LayoutParams paramsLayout;
		int row = 4;
		// row starts at 4 so the first item opens the first column; col counts columns from 1.
		int col = 0;
		for (int i = 0; i < m_channelInfoList.size(); i++) {
			if( row >= 4 ) {
				if(layout != null)
					m_chListContainer.addView(layout);
				
				layout = new LinearLayout(this);
				paramsLayout = new LinearLayout.LayoutParams(319, LinearLayout.LayoutParams.MATCH_PARENT);
				layout.setLayoutParams(paramsLayout);
				layout.setOrientation(LinearLayout.VERTICAL);
				row = 0;
				col++;
			}

			// Ui Component
			ChListItemLayout itemLayout = (ChListItemLayout) ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.item_ch_list, null);
			// Every channel is inflated and wired, but in favorites mode non-favorites are skipped
			// further down before they are added.
			ImageView image1 = (ImageView) itemLayout.getChildAt(0);
			ImageView image2 = (ImageView) itemLayout.getChildAt(1);
			TextView text = (TextView) itemLayout.getChildAt(2);
			if( DiscoveredDeviceUnit.isSupportingJapanTV )
				text.setTypeface(typeFace);
			
			ChannelItem info = m_channelInfoList.get(i);
			itemLayout.setChInfo(info);
			
			itemLayout.setGravity(Gravity.LEFT);
			itemLayout.setBackgroundColor(Color.argb(0x50, 0x00, 0x00, 0x00));

			// check favorite channel
			boolean check = m_dbChTable.isFavoriteChannel(info);
			if (check)
                image1.setImageResource(R.drawable.b_icon_star_s);
            else
                image1.setImageResource(R.drawable.b_icon_star_n);
			// The row star toggles the favorite in the database. When the row is the current
			// channel, the top bar star is updated too.
			image1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    new ImgCheckBox(image1, info);
                    if(info.equalCheck(BasePie.connectedDeviceUnit.curChannel))
                    {
                        boolean check = m_dbChTable.isFavoriteChannel(info);
                        if (check == true)
                            m_btnMyChOnoff.setImageResource(R.drawable.b_icon_star_s);
                        else
                            m_btnMyChOnoff.setImageResource(R.drawable.b_icon_star_n);
                    }
                }
            });
			
			// set logo
			image2.setImageResource(BasePie.getChTypeResId(info));

			// Tapping a row tunes to its channel unless it is already playing.
			itemLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ChannelItem info = ((ChListItemLayout) v).getChInfo();
					if(info == null) return;
					
					if(!info.equalCheck(BasePie.connectedDeviceUnit.curChannel))
						new TVController().cmdChangeChannel(info.major, info.minor, info.srcIndex, info.physicalNum);
				}
			});
			
			if(MyCh) {
				boolean bFavoriteChannel = m_dbChTable.isFavoriteChannel(info);
				if( !bFavoriteChannel ) continue;
			}
			
			// text
			text.setText(info.toChString());
			// Backgrounds alternate by (row + col) parity, which gives a checkerboard. The first
			// item has row 0 and col 1, so it gets btn_ch_list_o_m.
			text.setSingleLine();
			text.setEllipsize(TextUtils.TruncateAt.END);
			if( (row+col) % 2 == 1)
				itemLayout.setBackgroundResource(R.drawable.btn_ch_list_o_m);
			else
				itemLayout.setBackgroundResource(R.drawable.btn_ch_list);
			layout.addView(itemLayout);
			row++;
		}
		
		// Adds the last column, which may be partly filled.
		if(layout != null)
			m_chListContainer.addView(layout);
		
		// no favorite channels on first display: fall back to the full channel list
		if(m_chListContainer.getChildCount() == 1 && layout.getChildCount() == 0 && m_bDisplayMyCh && _isInit) {
			// If the first favorites build produced one empty column, the panel switches to all
			// channels and rebuilds once. The rebuild runs with m_bDisplayMyCh false, so it cannot
			// loop.
			showChListHeader(1);
			m_bDisplayMyCh = false;
			m_chListContainer.removeAllViews();
			inflateChListLayout(m_bDisplayMyCh);
		}
		
		_isInit = false;
	}

	private void showNumKeypad()
	{
		// The first call looks up the keypad and registers its buttons and text watcher once.
		// Touches on the panel's own area are consumed so they go no further.
		if(m_keyPadLayout == null)
		{
			m_keyPadLayout = (LinearLayout) findViewById(R.id.layout_player_bottom_keypad);
			m_keyPadLayout.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return true;
				}
			});

			// set listener
			findViewById(R.id.btn_player_num_back).setOnClickListener(m_keypadClickListener);
			findViewById(R.id.btn_player_channel_del_all).setOnClickListener(m_keypadClickListener);
			findViewById(R.id.btn_player_channel_del).setOnClickListener(m_keypadClickListener);
			findViewById(R.id.btn_player_channel_confirm).setOnClickListener(m_keypadClickListener);
			
	        ((EditText) findViewById(R.id.edit_player_channel)).addTextChangedListener(new ChInputTextWatcher());
	        
			// initialize members
			if(m_autoCompleteList == null)
				m_autoCompleteList = new ArrayList<ChannelItem>();
		}
		else
		{
			// A later call while the keypad is already shown does nothing.
			if(m_keyPadLayout.isShown())
				return;
		}
		
		Animation aniDown = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);

		findViewById(R.id.layout_player_bottom_keypad).startAnimation(aniDown);
		m_keyPadLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideNumKeypad()
	{
		// Closing the keypad also hides the autocomplete row and clears the typed number, so the
		// next opening starts empty.
		findViewById(R.id.scrollview_player_auto_complete_list).setVisibility(View.INVISIBLE);
		((EditText) findViewById(R.id.edit_player_channel)).setText("");
		findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
		
		if(m_keyPadLayout != null)
		{
			if(m_keyPadLayout.isShown())
				m_keyPadLayout.setVisibility(View.GONE);
		}
	}
	
	private void setVideoHandler()
	{
		// Created only while a device is connected. Message 84 shows the TV-off dialog; message
		// 80, posted by hideWidget, resizes the video to the full bounds of layout_all once layout
		// is done.
		if(BasePie.connectedDeviceUnit != null) {
			m_videoHandler = new Handler()
			{ 
				@Override
				public void handleMessage(Message msg)
				{
					if(msg.what == 84)
					{
						PopupUtil.showMessageDialog(SecondTVSupportPadActivity.this, "", getText(R.string.tv_off),
    							onByeByePopupFinishBtnListener, getText(R.string.btn_finish), onByeByePopupOkBtnListener, getText(R.string.btn_ok));
					}
					else if(msg.what == 80) {
						final View view = findViewById(R.id.layout_all);
	                    ViewTreeObserver observer = view.getViewTreeObserver();
	                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {
								view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								_videoview._videoview.setDimension(view.getLeft(), view.getRight(), view.getTop(), view.getBottom());
								RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
										-1,-1);
								paramsLayout.leftMargin = 0;
								paramsLayout.rightMargin = 0;
								paramsLayout.bottomMargin = 0;
								_videoview.setLayoutParams(paramsLayout);
							}
	                    });
					}
				}
			};
		}
	}

    private DialogInterface.OnClickListener onByeByePopupOkBtnListener = new DialogInterface.OnClickListener(){
        // OK in the TV-off dialog opens the device scan screen.
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	showDeviceScanActivity();
        }
    };

    private DialogInterface.OnClickListener onByeByePopupFinishBtnListener = new DialogInterface.OnClickListener(){
        // Finish in the TV-off dialog acts like the back key.
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	onBackPressed();
        }
    };

	/**
	 * 주어진 TV Data 를 처리한다. 
	 */
	@Override
	public void handleEventFromTV(String recvData) {
		// Every TV event reaches the video view first; then this screen handles it by its name
		// node. Names not handled here go to the base class. Exceptions from parsing or handling
		// are caught and dropped, so a missing node ends handling of that event without notice.
		_videoview.handleEventFromTV(recvData);
		if(BasePie.connectedDeviceUnit != null)
		{
			try{
				LGNodePacket resultPacket = ResponseXmlParser.parseEventXml(recvData);
				
				String ret = resultPacket.getLGNodePacketWithName("name").getTextValue();
				System.out.println("TVsendMSG : " + ret);
				if(ret != null){
					if(ret.equalsIgnoreCase("2ndTVState"))
					{
						String event_value = resultPacket.getNodePacketWithName("state").getTextValue();
						String event_code = resultPacket.getNodePacketWithName("code").getTextValue();
						
						this.handleEvent_SecondTVState(event_value, event_code);
					} else if(ret.equalsIgnoreCase("AVModeEvent"))
					{
						// Stores the new AV state before refreshing the buttons, since dimmed_vol
						// reads it from BasePie.
						String event_state = resultPacket.getNodePacketWithName("AVModeEvent").getTextValue();
						
						BasePie.connectedDeviceUnit.avMode = event_state;
						dimmed_vol(); 
						if(event_state.equalsIgnoreCase("on")) {
							setLeftImageButton(R.drawable.b_icon_tvav_off, onAVOffListener);
							if(DiscoveredDeviceUnit.isSupportingJapanTV && !(DiscoveredDeviceUnit.tvVersion < 3.0)){
								this.findViewById(R.id.japan_add_func_key).setVisibility(View.VISIBLE);
							}
						} else if(event_state.equalsIgnoreCase("off")) {
							setLeftImageButton(R.drawable.b_icon_tvav_on, onAVOffListener);
							
							if(DiscoveredDeviceUnit.isSupportingJapanTV && !(DiscoveredDeviceUnit.tvVersion < 3.0)){
								this.findViewById(R.id.japan_add_func_key).setVisibility(View.GONE);
							}

						} else {
							if(BasePie.connectedDeviceUnit.curChannel != null && BasePie.connectedDeviceUnit.curChannel.major != null && BasePie.connectedDeviceUnit.curChannel.displayMajor != null) {
								if(!BasePie.connectedDeviceUnit.curChannel.major.equals(BasePie.connectedDeviceUnit.curChannel.displayMajor))
									_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_audio_only), 2);
								else 
									_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_2), 2);
							}
							
						}
					}else if(ret.equalsIgnoreCase("ChannelChanged"))
					{
						handleEvent_ChannelChanged();
					} else if(ret.equalsIgnoreCase("3DMODE"))
					{
						// Stores the 3D flag. If the 3D button started the change, the touch pad
						// and TV cursor are shown. is3DBtnClick is cleared after either value.
						String value = resultPacket.getLGNodePacketWithName("value").getTextValue();
						if(value.equalsIgnoreCase("true"))
						{
							BasePie.connectedDeviceUnit._3dMode = true;
							if(is3DBtnClick)
							{
								//3D 모드에서는 터치 패드와 영상이 겹쳐졌을 때 터치패드만 보인다.
								showTouchPad(true);
								new TVController().cmdChangeCursorVisible(true);
							}
								
						} else{
							BasePie.connectedDeviceUnit._3dMode = false;
						}
						is3DBtnClick = false;
					} else if(ret.equalsIgnoreCase("inputSourceChanged"))
					{
						// Looks up the new input in BasePie.InputItemLst to get its OSS type,
						// keypad type and title, then reacts to the detail node. For example,
						// index "3" matching a unit with _osstype "1", no keypad type and no label
						// gives keypad 1 and title "STB".
						PopupUtil.closeProgressDialog();
						
						String event_state1 = resultPacket.getLGNodePacketWithName("inputSourceIdx").getTextValue();
						String event_state2 = resultPacket.getLGNodePacketWithName("detail").getTextValue();
						
						if(event_state1 != null && event_state1.length() > 0)
						{
							int event_inputSrcIdx = 0;
							try{
								event_inputSrcIdx = Integer.decode(event_state1);
							}catch(NumberFormatException e)
							{
								event_inputSrcIdx = 0;
							}
							
							String sMenu = "";
							
							int osstype = 0;
							int keypadtype = 0;
	        	    		
	        	    		int nSize = BasePie.InputItemLst.size();
	        	    		MiniTVExternalDeviceUnit kUnit = null;
	        	    		// Stops at the first unit with a matching index. With no match, the
	        	    		// types stay 0 and the title empty, so INPUTCHANGED leads to TV mode
	        	    		// 1.
	        	    		for ( int i = 0; i < nSize; i++ )
							{
		        				kUnit = BasePie.InputItemLst.get( i );
		        				int key_inputSrcIdx = Integer.decode(kUnit._idx);
		        				if(key_inputSrcIdx == event_inputSrcIdx)
		        				{
		        					osstype = Integer.decode(kUnit._osstype);
		        					
		        					if(kUnit._keypadtype != null)
		        						keypadtype = Integer.decode(kUnit._keypadtype);
		        					else
		        						keypadtype = osstype;
		        					
		        					if ( kUnit._label != null )
		    	                	{
		        						sMenu = kUnit._label;
		    	                	} else {
		        						switch( osstype )
		        						{
		        						case 1:
		        							sMenu = "STB";
		        							break;
		        						case 2:
		        							sMenu = "BDP DVDP";
		        							break;
		        						case 3:
		        							sMenu = "HTS";
		        							break;
		        						case 4:
		        							sMenu = "BDP";
		        							break;
		        						default:
		        							sMenu = "LG Smart TV";
		        							break;
		        						}

		    	                	}
		        					
		        					break;
		        				}
							}
	        	    		
	        	    		// NOSIGNAL and INPUTUNMATCHED show the same no-signal popup, with the
	        	    		// device title inserted into the message format.
	        	    		if(event_state2.equalsIgnoreCase("NOSIGNAL"))
	        	    		{
	        	    			String msg = getText(R.string.oss_nosignal_message_1).toString()+"\n"+getText(R.string.oss_nosignal_message_2).toString();
	    						new OssMsgPopupDialog(SecondTVSupportPadActivity.this, String.format(msg, sMenu)).show();
	    					}else if(event_state2.equalsIgnoreCase("INPUTCHANGED")){
	    						
	    						// A change to an input other than the one requested in
	    						// BasePie.req_inputSrcIdx is reported as a failure, and the mode
	    						// stays as it was.
	    						if(event_inputSrcIdx != BasePie.req_inputSrcIdx)
	    						{
	    							new OssMsgPopupDialog(SecondTVSupportPadActivity.this, getText(R.string.oss_change_inputsource_fail_msg).toString()).show();
	    							return;
	    						} else {
	    							// A matching change is logged and the view mode is set from
	    							// the keypad type, using the same table as showWidget.
	    							sendLogEvent(BaseNumber.LogId.UNIVERSAL_CONTROL);
	    							// 키패드 타입에 따라 화면 모드를 바꾼다.
	    							switch(keypadtype)
	    							{
	    							case 1:
	    								BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);	
	    								SetViewMode(11, 1, keypadtype, event_inputSrcIdx, sMenu);
	    								break;
	    							case 2:
	    								int ossType = osstype;
	    								//미디어가 연결되어있는 경우
	    								if(ossType == 2)
	    								{
	    									BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
	    									SetViewMode(21, 2, keypadtype, event_inputSrcIdx, sMenu);
	    								}else if(ossType == 3)
	    								{
	    									BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);	
	    									SetViewMode(21, 3, keypadtype, event_inputSrcIdx, sMenu);
	    								}else
	    								{
	    									BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
	    									SetViewMode(21, 4, keypadtype, event_inputSrcIdx, sMenu);
	    								}
	    								break;
	    							default :
	    								SetViewMode(1, 0, keypadtype, event_inputSrcIdx, sMenu);
	    								break;
	    							}
	    						}
	    					}else if(event_state2.equalsIgnoreCase("INPUTUNMATCHED"))
	    					{
	    						String msg = getText(R.string.oss_nosignal_message_1).toString()+"\n"+getText(R.string.oss_nosignal_message_2).toString();
	    						new OssMsgPopupDialog(SecondTVSupportPadActivity.this, String.format(msg, sMenu)).show();
	    					}
	        	    		
	        	    		else if(event_state2.equalsIgnoreCase("INPUTCHANGEFAIL") )
	        	    		{
	        	    			// INPUTCHANGEFAIL closes any open dialog and shows a timed
	        	    			// message, with 5 passed as the timer argument. Any other detail
	        	    			// value shows the failure popup.
	        	    			PopupUtil.closeDialog();
	        	    			LinearLayout com_layout = (LinearLayout)getLayoutInflater().inflate(R.layout.common_text_view, null);
	        	    			TextView message = (TextView)com_layout.findViewById(R.id.common_text_view);
	        	    			message.setText(getString(R.string.oss_change_inputsource_fail_msg));
	        	    			message.setTextSize(1, 20.0f);
	        					PopupUtil.showTimerDialog(SecondTVSupportPadActivity.this, com_layout, null, null, null, null, 5, false);
	        	    		} else {
	        	    			new OssMsgPopupDialog(SecondTVSupportPadActivity.this, getText(R.string.oss_change_inputsource_fail_msg).toString()).show();
	        	    		}
						}
					}else if(ret.equalsIgnoreCase("inputOSSTypeChanged"))
					{
						// Reads the title and three numbers; an empty or non-numeric value becomes
						// 0. The mode table matches inputSourceChanged. For example, keypadType
						// "2" with ossType "3" gives mode 21 with key type 3.
						String sMenu = resultPacket.getLGNodePacketWithName("title").getTextValue();
						String event_state1 = resultPacket.getLGNodePacketWithName("ossType").getTextValue();
						String event_state2 = resultPacket.getLGNodePacketWithName("keypadType").getTextValue();
						String event_state3 = resultPacket.getLGNodePacketWithName("inputSourceIdx").getTextValue();
						
						int ossType = 0;
						if(event_state1 != null && event_state1.length() > 0)
							try {
								ossType = Integer.decode(event_state1);
							} catch(NumberFormatException e) {
								ossType = 0;
							}
						
						int keypadType = 0;
						if(event_state2 != null && event_state2.length() > 0)
							try {
								keypadType = Integer.decode(event_state2);
							} catch(NumberFormatException e) {
								keypadType = 0;
							}
						
						int event_inputSrcIdx = 0;
						if(event_state3 != null && event_state3.length() > 0)
							try {
								event_inputSrcIdx = Integer.decode(event_state3);
							} catch(NumberFormatException e) {
								event_inputSrcIdx = 0;
							}
						
						switch(keypadType)
						{
						case 1:
							BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);	
							SetViewMode(11, 1, keypadType, event_inputSrcIdx, sMenu);
							break;
						case 2:
							int ossType1 = ossType;
							//미디어가 연결되어있는 경우
							if(ossType1 == 2)
							{
								BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
								SetViewMode(21, 2, keypadType, event_inputSrcIdx, sMenu);
							}else if(ossType1 == 3)
							{
								BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);	
								SetViewMode(21, 3, keypadType, event_inputSrcIdx, sMenu);
							}else
							{
								BasePie.setConnectedExDeviceUnit(BasePie.selectedExDeviceUnit);
								SetViewMode(21, 4, keypadType, event_inputSrcIdx, sMenu);
							}
							break;
						default :
							SetViewMode(1, 0, keypadType, event_inputSrcIdx, sMenu);
							break;
						}
					} 
					
					else
						super.handleEventFromTV(recvData);
				}
			}catch(Exception e)
			{
				
			}
		}

	}

	
	/**
	 * 2nd TV State 를 처리한다. 
	 * @param event
	 * @param localErrorCode
	 */
	private void handleEvent_SecondTVState(String event, String localErrorCode)
	{
		// Passes the state and error code to the video view, which handles the display for them.
		_videoview.handleEvent_SecondTVState(event, localErrorCode);
	}
	
	@Override
	public void on_received_av_mode_change_result(String xmlString) {
		// 실제 설정이 끝나고난 뒤에 콜백 받는 함수.
		LGNodePacket resultPacket = ResponseXmlParser.parseEnvelopeXml(xmlString);
		// Runs after the TV finishes an AV mode change. The icon is set from the avMode already
		// held in BasePie, not from the reply, and a missing or failed reply leaves it unchanged.
		if (BasePie.connectedDeviceUnit == null) return;
			
		if (resultPacket == null || !resultPacket.isSucceed()) {
			Log.i("lg", "toggle av mode failed================");
			return;
		}

		Log.i("lg", "toggel av mode suceed =========================");
		if (BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("on")) {
			setLeftImageButton(R.drawable.b_icon_tvav_off, onAVOffListener);
			if(DiscoveredDeviceUnit.isSupportingJapanTV && !(DiscoveredDeviceUnit.tvVersion < 3.0)){
				this.findViewById(R.id.japan_add_func_key).setVisibility(View.VISIBLE);
			}
		} else if (BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("off")) {
			setLeftImageButton(R.drawable.b_icon_tvav_on, onAVOffListener);
			
			if(DiscoveredDeviceUnit.isSupportingJapanTV && !(DiscoveredDeviceUnit.tvVersion < 3.0)){
				this.findViewById(R.id.japan_add_func_key).setVisibility(View.GONE);
			}
		}  else {
			if(BasePie.connectedDeviceUnit.curChannel != null && BasePie.connectedDeviceUnit.curChannel.major != null && BasePie.connectedDeviceUnit.curChannel.displayMajor != null) {
				if(!BasePie.connectedDeviceUnit.curChannel.major.equals(BasePie.connectedDeviceUnit.curChannel.displayMajor))
					_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_audio_only), 2);
				else 
					_videoview.showMsgOnVideo(getString(R.string.disable_av_off_1) + "\n" + getString(R.string.disable_av_off_2), 2);
			}
		}
	}
	
	@Override
	public void showCapturedImagePreview(Uri uri, Bitmap bitmap) {
		// TVs below 3.0, or without OnNow support, get this screen's own preview: the image is
		// capped at 177 px high with a share button that sends capturedImageUri. Other TVs use
		// showSnsImagePreview.
		if (DiscoveredDeviceUnit.tvVersion < 3.0 || !BasePie.isSupportOnNow){
	        View dialogView = getLayoutInflater().inflate(R.layout.view_capture, null);
	    	capture_img = (ImageView)dialogView.findViewById(R.id.capture_image);
	    	capture_btn = (LinearLayout)dialogView.findViewById(R.id.capture_btn);
	    	capture_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	
					sendToOtherApps(capturedImageUri, "screen_image");
					PopupUtil.closeDialog();
				}
	
	    	});
	    	
	    	capture_img.setImageBitmap(bitmap);
	    	capture_img.setAdjustViewBounds(true);
	    	capture_img.setMaxHeight(177);
	    	capturedImageUri = uri;
	    	
			PopupUtil.showSetViewDialog(this, dialogView, null, null, null, null);
		} else {
			showSnsImagePreview(null);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("lg", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	
	protected void getDeviceList() {
		// The reply arrives in on_received_device_list, whose name matches the second argument.
		TVDataGetter tvData = new TVDataGetter(this, "on_received_device_list");
		tvData.requestData("inputsrc_list", null, null);
	}
	
	/**
	 * 연결 되어 있는 외부 연결 장치 리스트를 불러온다.
	 * @param xmlString
	 */
	public void on_received_device_list(String xmlString) {
		
		// Rebuilds BasePie.InputItemLst and lists its devices in four passes by OSS type 1, 2, 3,
		// 4, so set-top boxes come first. Type 1 items use adapter kind 1 and the others kind 2,
		// and each keeps its original index. A label becomes the title with the manufacturer or
		// type name as subtitle; without a label the type name is the title.
		BasePie.createInputItemList(xmlString);
		if (_connectedDevice.getText() != null) {
			_connectedDevice.getText().toString();
		}
		ListView _listview = new ListView(this);
		
		final ConnectDeviceListAdapter adapter = new ConnectDeviceListAdapter(this);
		_items = new ArrayList<IconTwoLineItem>();
		adapter.setItems(_items);
		_listview.setAdapter(adapter);
		
		String subTitle;
		int i;
		
		if (BasePie.InputItemLst != null ) {
			
			for ( i = 0; i < BasePie.InputItemLst.size(); i++ ) {
        		MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get( i );
        		if ( Integer.decode(kUnit._osstype) == 1 ) { // Set Top Box
        			if ( kUnit._label != null && kUnit._label.length() > 0 ) {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "STB";
        				adapter.addItem( kUnit._label, subTitle, 1, i );
        			} else {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "";
        				adapter.addItem( "STB", subTitle, 1, i );
        			}
        		}
        	}

        	for ( i = 0; i < BasePie.InputItemLst.size(); i++ ) {
        		MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get( i );
        		if ( Integer.decode(kUnit._osstype) == 2 ) { // BDP DVDP
        			if ( kUnit._label != null && kUnit._label.length() > 0 ) {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "BDP DVDP";
        				adapter.addItem( kUnit._label, subTitle, 2, i );
        			} else {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "";
        				adapter.addItem( "BDP DVDP", subTitle, 2, i );
        			}
        		}
        	}

        	for ( i = 0; i < BasePie.InputItemLst.size(); i++ ) {					
        		MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get( i );
        		if ( Integer.decode(kUnit._osstype) == 3 ) { // HTS
        			if ( kUnit._label != null && kUnit._label.length() > 0 ) {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "HTS";
        				adapter.addItem( kUnit._label, subTitle, 2, i );
        			} else {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "";
        				adapter.addItem( "HTS", subTitle, 2, i );
        			}
        		}
        	}
		
       	    for ( i = 0; i < BasePie.InputItemLst.size(); i++ ) {					
        		MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get( i );
        		if ( Integer.decode(kUnit._osstype) == 4 ) { // BDP
        			if ( kUnit._label != null && kUnit._label.length() > 0 ) {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "BDP";
        				adapter.addItem( kUnit._label, subTitle, 2, i );
        			} else {
        				subTitle = kUnit._manufacturer;
        				if ( subTitle == null || subTitle.length() <= 0 ) subTitle = "";
        				adapter.addItem( "BDP", subTitle, 2, i );
        			}
        		}
        	}
		}
		adapter.notifyDataSetChanged();
		Log.d("lg" , "_items.size(): " + _items.size());
		FrameLayout.LayoutParams paramsLayout;
		// Three or more items get a fixed 300 px height, fewer wrap their content.
		if(_items.size()>=3)
			paramsLayout = new FrameLayout.LayoutParams(600, 300);
		else
			paramsLayout = new FrameLayout.LayoutParams(600, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsLayout.gravity = Gravity.CENTER;
	}

	
	protected void SetViewMode(int nMode, int nOssKeyType, int nKeypadType, int nInputSrcIdx, String strConnectedDevice)
	{
		// Stores the key type, keypad type, input index and title that every pad key sends back,
		// then shows the widgets and pad for nMode. Modes are 1 for TV, 11 to 14 for OSS (11 bare,
		// 12 number pad, 13 arrow pad, 14 media pad) and 21 to 23 for SimpleLink (21 bare, 22
		// function pad, 23 arrow pad).
		_curTitle = strConnectedDevice;
		_connectedDevice.setText(strConnectedDevice);
		_curOssKeyType = nOssKeyType;
		_curKeypadType = nKeypadType;
		_curInputSrcIdx = nInputSrcIdx;
		
		// Switching within the same pad group (11-14 or 21-23) skips the animation and the info popup
		Boolean bAnim = true;
		// Moving within one group (for example 13 to 14) skips the slide-in and the info popup.
		// Entering a group from outside (for example 1 to 11) shows the popup unless
		// "ossinfo_dont_show_again" is set. Mode 1 never shows it.
		if (nMode != 1) {
			if (((_inputMode == 21) || (_inputMode == 22) || (_inputMode == 23))
					&& ((nMode == 21) || (nMode == 22) || (nMode == 23))) {
				bAnim = false;
			}		
			
			if (((_inputMode == 11) || (_inputMode == 12) || (_inputMode == 13) || (_inputMode == 14))
					&& ((nMode == 11) || (nMode == 12) || (nMode == 13) || (nMode == 14))) {
				bAnim = false;
			}
			
			if (bAnim == true && BasePreferenceUtil.getBoolean("ossinfo_dont_show_again", false) != true) {
				OSSInfoPopupDialog dlg = new OSSInfoPopupDialog(this);
				dlg.show();
			}			
		}
		
		_inputMode = nMode;
		
		// Outside the OSS pads the channel keys follow dimmed(). Inside them they stay enabled
		// whatever m_controlable says.
		if (((_inputMode < 11) || (_inputMode > 14))) {
			dimmed();
		} else {
			m_btnChUp.setEnabled(true);
			m_btnChDown.setEnabled(true);
		}
		
		// Passes true for every mode except TV mode 1.
		onChangeOssStatus(_inputMode != 1);
	
		Animation animUp = AnimationUtils.loadAnimation(this, R.anim.slide_from_top);
		Animation animDown = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);
		
		Animation animLeft = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
		Animation animRight = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
		
		// Shows the side panels again even after hideWidget, and closes both bottom panels.
		findViewById(R.id.layout_player_left).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_player_right).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_player_title).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_player_bottom).setVisibility(View.VISIBLE);
		findViewById(R.id.top_layout_side).setVisibility(View.VISIBLE);				
		
		if (m_chListLayout != null)
			m_chListLayout.setVisibility(View.GONE);
		
		if (m_keyPadLayout != null)
			m_keyPadLayout.setVisibility(View.GONE);		
		
		// Each pad mode hides the TV widgets, shows the OSS bar and mode buttons, and shows
		// exactly one pad background or none. The SimpleLink modes hide the second mode button.
		switch (_inputMode) 
		{
			case 11:
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.game_pad_menu);
				Drawable imgMenu = getResources().getDrawable(R.drawable.b_oss_icon_menu);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_platpad);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.VISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);				
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.INVISIBLE);
								
				showBottomLayout(0);				
				break;
				
			case 12:
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.game_pad_menu);
				Drawable imgMenu1 = getResources().getDrawable(R.drawable.b_oss_icon_menu);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu1, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_platpad);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.VISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.INVISIBLE);		
				
				showBottomLayout(0);	
				break;				

			case 13:
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.game_pad_menu);
				Drawable imgMenu2 = getResources().getDrawable(R.drawable.b_oss_icon_menu);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu2, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_platpad);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.VISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.INVISIBLE);		
				
				showBottomLayout(0);	

				break;
				
			case 14:
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.game_pad_menu);
				Drawable imgMenu3 = getResources().getDrawable(R.drawable.b_oss_icon_menu);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu3, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_platpad);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.VISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.INVISIBLE);		
				
				showBottomLayout(0);	
				break;
			case 21:
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.device_home);
				Drawable imgMenu4 = getResources().getDrawable(R.drawable.b_oss_icon_devicehome);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu4, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_playcontrol);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.INVISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.INVISIBLE);				
				
				showBottomLayout(0);
				
				break;

			case 22:
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.device_home);
				Drawable imgMenu5 = getResources().getDrawable(R.drawable.b_oss_icon_devicehome);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu5, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_playcontrol);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.INVISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.VISIBLE);		
				
				showBottomLayout(0);	
				break;
				
			case 23:
			{
				// For the SimpleLink arrow pad, the key type decides which function buttons work:
				// 2 enables disc menu only, 4 enables contents list and guide, and 3 enables disc
				// menu and relabels guide; any other type enables all three.
				if (2 == _curOssKeyType)
				{
					_btn_simplelink_4arrowpad_DiscMenu.setEnabled(true);
					_btn_simplelink_4arrowpad_ContentsList.setEnabled(false);
					_btn_simplelink_4arrowpad_Guide.setEnabled(false);	
					_btn_simplelink_4arrowpad_Guide.setText(R.string.tv_guide);
					
				} else if (4 == _curOssKeyType){
					_btn_simplelink_4arrowpad_DiscMenu.setEnabled(false);
					_btn_simplelink_4arrowpad_ContentsList.setEnabled(true);
					_btn_simplelink_4arrowpad_Guide.setEnabled(true);		
					_btn_simplelink_4arrowpad_Guide.setText(R.string.tv_guide);
				} else if (3 == _curOssKeyType){
					_btn_simplelink_4arrowpad_DiscMenu.setEnabled(true);
					_btn_simplelink_4arrowpad_ContentsList.setEnabled(false);
					_btn_simplelink_4arrowpad_Guide.setEnabled(false);
					_btn_simplelink_4arrowpad_Guide.setText(R.string.simplelink_function);
				} else {
					_btn_simplelink_4arrowpad_DiscMenu.setEnabled(true);
					_btn_simplelink_4arrowpad_ContentsList.setEnabled(true);
					_btn_simplelink_4arrowpad_Guide.setEnabled(true);		
					_btn_simplelink_4arrowpad_Guide.setText(R.string.tv_guide);
				}
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.device_home);
				Drawable imgMenu6 = getResources().getDrawable(R.drawable.b_oss_icon_devicehome);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu6, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_playcontrol);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.INVISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.INVISIBLE);
				
				showBottomLayout(0);	
				
				break;
			}
			
			default:
				// TV mode 1, or any unknown mode, restores the TV widgets, hides the OSS bar and
				// shows the touch pad button.
				findViewById(R.id.widget_home_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.VISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.GONE);
				showBottomLayout(1);
				break;						
		}
		
		// The panels slide in only when the mode enters a new group.
		if (bAnim == true) {			
			findViewById(R.id.layout_player_left).startAnimation(animLeft);
			findViewById(R.id.layout_player_right).startAnimation(animRight);
			findViewById(R.id.top_layout_side).startAnimation(animRight);
			findViewById(R.id.layout_player_title).startAnimation(animUp);
			findViewById(R.id.layout_player_bottom).startAnimation(animDown);
		}
	}

	private void setOSSButtonID(){
		//btn_id_set- ids to btns
		_btn_oss_4arrowpad = (ImageButton)findViewById(R.id.btn_oss_4arrowpad);
		// Binds the OSS pad views by id and routes all their clicks to onBtnOSSModeClickListener.
		_btn_oss_numberpad = (ImageButton)findViewById(R.id.btn_oss_numberpad);
		_btn_oss_media_playpad = (ImageButton)findViewById(R.id.btn_oss_media_playpad);
		_btn_oss_qMenu = (Button)findViewById(R.id.btn_oss_qMenu);
		_btn_oss_guide = (Button)findViewById(R.id.btn_oss_guide);
		_btn_oss_ok = (Button)findViewById(R.id.btn_oss_ok);
		_btn_oss_back = (Button)findViewById(R.id.btn_oss_back);
		_btn_oss_exit = (Button)findViewById(R.id.btn_oss_exit);

		_btn_oss_4arrowpad_up = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_up);
		_btn_oss_4arrowpad_left = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_left);
		_btn_oss_4arrowpad_right = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_right);
		_btn_oss_4arrowpad_down = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_down);

		_btn_oss_numberpad_1 = (Button)findViewById(R.id.btn_oss_numberpad_1);
		_btn_oss_numberpad_2 = (Button)findViewById(R.id.btn_oss_numberpad_2);
		_btn_oss_numberpad_3 = (Button)findViewById(R.id.btn_oss_numberpad_3);
		_btn_oss_numberpad_4 = (Button)findViewById(R.id.btn_oss_numberpad_4);
		_btn_oss_numberpad_5 = (Button)findViewById(R.id.btn_oss_numberpad_5);
		_btn_oss_numberpad_6 = (Button)findViewById(R.id.btn_oss_numberpad_6);
		_btn_oss_numberpad_7 = (Button)findViewById(R.id.btn_oss_numberpad_7);
		_btn_oss_numberpad_8 = (Button)findViewById(R.id.btn_oss_numberpad_8);
		_btn_oss_numberpad_9 = (Button)findViewById(R.id.btn_oss_numberpad_9);
		_btn_oss_numberpad_0 = (Button)findViewById(R.id.btn_oss_numberpad_0);
		_btn_oss_numberpad_dashkey = (Button)findViewById(R.id.btn_oss_numberpad_dashkey);
		_btn_oss_numberpad_enterkey = (Button)findViewById(R.id.btn_oss_numberpad_enterkey);
		_btn_oss_numberpad_red = (ImageButton)findViewById(R.id.btn_oss_numberpad_red);
		_btn_oss_numberpad_green = (ImageButton)findViewById(R.id.btn_oss_numberpad_green);
		_btn_oss_numberpad_yellow = (ImageButton)findViewById(R.id.btn_oss_numberpad_yellow);
		_btn_oss_numberpad_blue = (ImageButton)findViewById(R.id.btn_oss_numberpad_blue);

		_btn_oss_4arrowpad_pre = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_pre);
		_btn_oss_4arrowpad_rewind = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_rewind);
		_btn_oss_4arrowpad_forward = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_forward);
		_btn_oss_4arrowpad_next = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_next);
		_btn_oss_4arrowpad_stop = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_stop);
		_btn_oss_4arrowpad_play = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_play);
		_btn_oss_4arrowpad_pause = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_pause);
		_btn_oss_4arrowpad_rec = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_rec);




		_btn_oss_4arrowpad.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_media_playpad.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_qMenu.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_guide.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_ok.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_back.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_exit.setOnClickListener(onBtnOSSModeClickListener);

		_btn_oss_4arrowpad_up.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_left.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_right.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_down.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_1.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_2.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_3.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_4.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_5.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_6.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_7.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_8.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_9.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_0.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_dashkey.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_enterkey.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_red.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_green.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_yellow.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_blue.setOnClickListener(onBtnOSSModeClickListener);

		_btn_oss_4arrowpad_pre.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_rewind.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_forward.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_next.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_stop.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_play.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_pause.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_rec.setOnClickListener(onBtnOSSModeClickListener);
	}

	private void setSimpleLinkButtonID(){
		//btn_id_set- ids to btns
		_btn_simplelink_4arrowpad = (ImageButton)findViewById(R.id.btn_simplelink_4arrowpad);
		// Binds the SimpleLink pad views; the disc menu, contents list and guide fields are also
		// enabled or disabled by SetViewMode mode 23.
		_btn_simplelink_funcpad = (ImageButton)findViewById(R.id.btn_simplelink_funcpad);
		_btn_simplelink_4arrowpad_Home = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Home);
		_btn_simplelink_4arrowpad_DiscMenu = (Button)findViewById(R.id.btn_simplelink_4arrowpad_DiscMenu);
		_btn_simplelink_4arrowpad_Info = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Info);
		_btn_simplelink_4arrowpad_Popup = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Popup);
		_btn_simplelink_4arrowpad_Ok = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Ok);
		_btn_simplelink_4arrowpad_ContentsList = (Button)findViewById(R.id.btn_simplelink_4arrowpad_ContentsList);
		_btn_simplelink_4arrowpad_Guide = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Guide);
		_btn_simplelink_4arrowpad_Back = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Back);

		_btn_simplelink_4arrowpad_up = (ImageButton)findViewById(R.id.btn_simplelink_4arrowpad_up);
		_btn_simplelink_4arrowpad_Left = (ImageButton)findViewById(R.id.btn_simplelink_4arrowpad_Left);
		_btn_simplelink_4arrowpad_Right = (ImageButton)findViewById(R.id.btn_simplelink_4arrowpad_Right);
		_btn_simplelink_4arrowpad_Down = (ImageButton)findViewById(R.id.btn_simplelink_4arrowpad_Down);

		_btn_simplelink_pre = (ImageButton)findViewById(R.id.btn_simplelink_pre);
		_btn_simplelink_rewind = (ImageButton)findViewById(R.id.btn_simplelink_rewind);
		_btn_simplelink_forward = (ImageButton)findViewById(R.id.btn_simplelink_forward);
		_btn_simplelink_next = (ImageButton)findViewById(R.id.btn_simplelink_next);
		_btn_simplelink_stop = (ImageButton)findViewById(R.id.btn_simplelink_stop);
		_btn_simplelink_play = (ImageButton)findViewById(R.id.btn_simplelink_play);
		_btn_simplelink_pause = (ImageButton)findViewById(R.id.btn_simplelink_pause);
		_btn_simplelink_rec = (ImageButton)findViewById(R.id.btn_simplelink_rec);

		_btn_simplelink_red = (ImageButton)findViewById(R.id.btn_simplelink_red);
		_btn_simplelink_green = (ImageButton)findViewById(R.id.btn_simplelink_green);
		_btn_simplelink_yellow = (ImageButton)findViewById(R.id.btn_simplelink_yellow);
		_btn_simplelink_blue = (ImageButton)findViewById(R.id.btn_simplelink_blue);




		_btn_simplelink_4arrowpad.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_funcpad.setOnClickListener(onBtnSimplelinkModeClickListener);

		_btn_simplelink_4arrowpad_Home.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_DiscMenu.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Info.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Popup.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Ok.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_ContentsList.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Guide.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Back.setOnClickListener(onBtnSimplelinkModeClickListener);

		_btn_simplelink_4arrowpad_up.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Left.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Right.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Down.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_pre.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_rewind.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_forward.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_next.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_stop.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_play.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_pause.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_rec.setOnClickListener(onBtnSimplelinkModeClickListener);

		_btn_simplelink_red.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_green.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_yellow.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_blue.setOnClickListener(onBtnSimplelinkModeClickListener);
	}

	public void inputSourceChangeFailMsgPopup(){
		// Shows the same failure popup that handleEventFromTV uses for a rejected input change.
		OssMsgPopupDialog dlg = new OssMsgPopupDialog(SecondTVSupportPadActivity.this, getText(R.string.oss_change_inputsource_fail_msg).toString());
		dlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1004: the finished activity asks to go back to the mini home screen
		if (resultCode == 1004) {
			// Result code 1004 from the touch pad opened by the OSS home button returns to the
			// mini home screen.
			showMinihomeActivity();
			overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
		}
	}

	/**
	 * Keeps the autocomplete row in step with the typed channel number and caps the number's
	 * length.
	 */
	private class ChInputTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Rebuilds the matches from scratch on every change; empty text hides the row and the
			// delete-all button.
			if(BasePie.connectedDeviceUnit == null) return;
			
			// 자동완성 채널 메뉴 표시
			EditText channelText = (EditText) findViewById(R.id.edit_player_channel);
			m_autoCompleteList.clear();
			if(m_autoComplContainer != null)
				m_autoComplContainer.removeAllViews();
			String compareString = s.toString();
			
			// 검색 내용이 없는 경우
			if(channelText.length() == 0){
				findViewById(R.id.scrollview_player_auto_complete_list).setVisibility(View.INVISIBLE);		
				findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
				return;
			}else if(channelText.length() >= 1){
				findViewById(R.id.btn_player_channel_del_all).setVisibility(View.VISIBLE);
			}
			
			// 일부 요청된 검색내용이 포함된 채널 검색 
			for (int i=0; i < m_channelInfoList.size() ; i++){
				// Each channel is matched by prefix against displayMajor plus "-" and
				// displayMinor, with the minor left out when it is "-1". For example, major "7"
				// and minor "1" give "7-1", which matches "7" and "7-" but not "71". Strings
				// shorter than the input are skipped so the substring stays in range.
				String searchString = m_channelInfoList.get(i).displayMajor;
				if(!m_channelInfoList.get(i).displayMinor.equals("-1")) {
					searchString += "-" + m_channelInfoList.get(i).displayMinor;
				}
				if(searchString.length() < compareString.length())
					continue;
				String searched = searchString.substring(0, compareString.length());
				if (searched.equals(compareString)) 
					m_autoCompleteList.add(m_channelInfoList.get(i));
			}
			
			// 검색 결과 채널이 없는 경우
			if(m_autoCompleteList.size() == 0)
				return;
			
			// 검색 결과 채널이 있는 경우
			HorizontalScrollView listView = (HorizontalScrollView) 
					findViewById(R.id.scrollview_player_auto_complete_list);
			
			// 자동완성 채널 표시 
			if(m_autoCompleteList.size() == 0)
				listView.setVisibility(View.INVISIBLE);
			else {
				// With no matches the method has already returned, leaving the old row emptied
				// while the scroll view keeps its visibility.
				listView.setVisibility(View.VISIBLE);
				// 자동완성 채널을 보여줄 리스트 뷰 생성
				// 전달된 배열 리스트의 값에 따라 리스트 생성 -> String
				listView.removeAllViews();
				// A new container is made on every keystroke. The first item is highlighted
				// because confirm tunes m_autoCompleteList entry 0.
				m_autoComplContainer = new LinearLayout(SecondTVSupportPadActivity.this);
				LayoutParams params_container = new LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.MATCH_PARENT, 0f);
				params_container.leftMargin = 0;
				params_container.rightMargin = 0;
				params_container.topMargin = 0;
				params_container.bottomMargin = 0;
				m_autoComplContainer.setLayoutParams(params_container);
				m_autoComplContainer.setOrientation(LinearLayout.HORIZONTAL);
				// 리스트 아이템 생성 및 이벤트 처리
				LayoutInflater inf = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				for(int i=0; i < m_autoCompleteList.size(); i++) {
					RelativeLayout item_layout = (RelativeLayout) inf.inflate(R.layout.item_auto_complete, null);
					ImageView chInfo = (ImageView) item_layout.getChildAt(0);
					TextView chNum = (TextView) item_layout.getChildAt(1);
					TextView chName = (TextView) item_layout.getChildAt(2);
					if(i == 0) item_layout.setBackgroundResource(R.drawable.c_btn_ch_preset_f);
					ChannelItem curItem = m_autoCompleteList.get(i);
					
					// The visible label adds the minor number unless it is "", "65535" or "-1".
					String nameStr =curItem.displayMajor;
					if(!(curItem.displayMinor.equals("") || curItem.displayMinor.equals("65535") || 
							curItem.displayMinor.equals("-1")))
						nameStr += "-"+ curItem.displayMinor;
					String infoStr = curItem.chName;
					chInfo.setImageResource(BasePie.getChTypeResId(curItem));
					chNum.setText(nameStr);
					chName.setText(infoStr);
					// While another item is pressed, the highlight moves off the first item;
					// returning false lets the click still fire.
					item_layout.setOnTouchListener(new View.OnTouchListener(){
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							Log.e("lgonTouch", "lgonTouch ====== "+ event.getAction() + " ///// "+v.isPressed());
							if(!v.equals(m_autoComplContainer.getChildAt(0))) {
								switch(event.getAction()){
								case MotionEvent.ACTION_DOWN: 
									m_autoComplContainer.getChildAt(0).setBackgroundResource(R.drawable.c_btn_ch_preset_n);									
									v.setBackgroundResource(R.drawable.c_btn_ch_preset_f);	break;
								case MotionEvent.ACTION_MOVE: 
									m_autoComplContainer.getChildAt(0).setBackgroundResource(R.drawable.c_btn_ch_preset_n);									
									v.setBackgroundResource(R.drawable.c_btn_ch_preset_f);	break;
								case MotionEvent.ACTION_UP: 
									v.setBackgroundResource(R.drawable.btn_ch_preset);		break;
								case MotionEvent.ACTION_CANCEL: 
									m_autoComplContainer.getChildAt(0).setBackgroundResource(R.drawable.c_btn_ch_preset_f);
									v.setBackgroundResource(R.drawable.btn_ch_preset);		break;
								}
							}
							return false;
						}});	
					item_layout.setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							ChannelItem curItem = null;
							// The tapped view's position in the container gives its index in
							// m_autoCompleteList. After tuning, the text is cleared, which runs
							// afterTextChanged again with empty input.
							for (int i=0 ; i<m_autoComplContainer.getChildCount(); i++) {								
								View tempItem = m_autoComplContainer.getChildAt(i);
								if(tempItem == v) {
									curItem = m_autoCompleteList.get(i);
									break;
								}
							}		
							if (curItem != null) {
								if (!curItem.equalCheck(BasePie.connectedDeviceUnit.curChannel)) {
									TVController msg = new TVController();
									msg.cmdChangeChannel(curItem.major ,curItem.minor, curItem.srcIndex,curItem.physicalNum);
								}
							}
							findViewById(R.id.scrollview_player_auto_complete_list).setVisibility(View.INVISIBLE);
							EditText edit = (EditText) findViewById(R.id.edit_player_channel);
							edit.setText("");
							findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);

						}
					});
					m_autoComplContainer.addView(item_layout);
				}
				listView.addView(m_autoComplContainer);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// For a current channel without a minor ("-1"), more than 4 characters clears the
			// text, so "12345" is cleared. Otherwise, text with a dash may hold at most 3
			// characters after it: "7-123" stays, but "7-1234" has length 6 > 1 + 4 and is
			// cleared.
			if(BasePie.connectedDeviceUnit == null || BasePie.connectedDeviceUnit.curChannel == null) return;
			
			// EditText, 채널 최대 길이 제한
			EditText channelText = (EditText) findViewById(R.id.edit_player_channel);
			if(BasePie.connectedDeviceUnit.curChannel.displayMinor.equals("-1")){
				if(s.length() > 4){
					channelText.setText("");
					findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
				}
				return;
			}
			if(s.toString().matches(".*-.*")){
				if(s.length() > (s.toString().indexOf("-") + 4)){
					channelText.setText("");
					findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
	}
	
	/**
	 * 즐겨찾는 채널 체크박스 이미지에 대한 저장 객체
	 */
	private class ImgCheckBox {
		/**
		 * The constructor itself flips the favorite state and updates the image, so callers create
		 * an instance and drop it.
		 */
		ImageView mImgBox = null;
		ChannelItem mChInfo = null;
		
		ImgCheckBox(ImageView img, ChannelItem info) {
			mImgBox = img;
			mChInfo = info;
			// 즐겨찾는 채널이면 해제하고, 아니면 즐겨찾기에 추가
			if (info == null)
				return;
			// With null channel data only the fields are set; the image and database stay as they
			// were.
			boolean check = m_dbChTable.isFavoriteChannel(mChInfo);
			if (check) {
				mImgBox.setImageResource(R.drawable.b_icon_star_n);
				m_dbChTable.deleteItem(mChInfo);
			} else {
				mImgBox.setImageResource(R.drawable.b_icon_star_s);
				m_dbChTable.addFavoriteCh(mChInfo);
			}
		}
	}

}
