package com.lge.tv.remoteapps.SecondTVs;
import Util.PopupUtil;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Views.IconTwoLineItem;
import com.lge.tv.remoteapps.Views.StreamingVideoView;
import com.lge.tv.remoteapps.db.ChannelTable;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SecondTVSupportPadActivity extends SecondTVBaseActivity {
    boolean m_widgetShow = true;

    boolean m_bDisplayMyCh = true;
    boolean m_bFullScreen = false;
    boolean m_scroll = true;

    TextView _programTitle;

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


    Button _btnOSSMenu;
    Button _btnOSSPowerOnOff;
    Button _btnOSSLGHOME;
    ImageButton _btnOSSMode1;
    ImageButton _btnOSSMode2;
    ImageButton _btnOSSMode3;
    ImageView m_btnHome;
    Button _btnGoMinihome;

    ImageView _loginView;

    private boolean _isInit = true;

    // OSS
    ImageButton _btn_oss_media_playpad;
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

    ImageButton _btn_simplelink_4arrowpad;
    Button _btn_simplelink_4arrowpad_Back;
    Button _btn_simplelink_4arrowpad_ContentsList;
    Button _btn_simplelink_4arrowpad_DiscMenu;
    ImageButton _btn_simplelink_4arrowpad_Down;
    Button _btn_simplelink_4arrowpad_Guide;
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

    private StreamingVideoView _videoview;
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

    ArrayList<ChannelItem> m_channelInfoList = null;
    ArrayList<ChannelItem> m_autoCompleteList = null;
    ChannelTable m_dbChTable = null;
    LinearLayout m_toastLayout = null;
    Toast m_toast = null;
    int m_controlable = 0;
    private ArrayList<IconTwoLineItem> _items = null;
    boolean isLastOpendView = false;
    float _PosY = 0.0F;
    float _PosX = 0.0F;

    private View.OnTouchListener m_touchListener = new View.OnTouchListener(){
        boolean isFlicking = false;
        @Override
        public boolean onTouch(View $view, MotionEvent $event) {
            boolean bReturn = true; 
            Log.d("lg", "m_touchListener : event.getAction(): " + $event.getAction() + " , isFlicking : " + isFlicking + " , $view.getId(): " + $view.getId());

            if( BasePie.isAuthorized == false ) return true;
                            
            switch( $event.getAction() ) {
                case MotionEvent.ACTION_DOWN:

                    if( (openedViewCheck()) == true ){
                        showBottomLayout(1);
                        isLastOpendView = true;
                        return bReturn;
                    }

                    isLastOpendView = false;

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
                                                    
                    if ($view.getId() == _btnTopLeftText.getId()) {
                        onAVOnOffBtnClicked();
                        return false;
                    }
                    
                    _PosY = $event.getY();
                    _PosX = $event.getX();
                            
                    isFlicking = false;
                    break;

                case MotionEvent.ACTION_UP:
                    boolean isControl = false;
                                                
                    if( isControlButton( $view ) ) isControl = true;
                    if( (isFlicking == false) && (isControl == false) && (isLastOpendView == false) ) {
                        onClickSurface();        // screen touch event
                    }

                    _motionState = -1;
                    break;
                        
                case MotionEvent.ACTION_MOVE:
                    if( openedViewCheck() ) {
                        break;
                    }

                    // horizontal distance that counts as a flick
                    int positionDistance = 120;

                    if( (_PosX - $event.getX()) > positionDistance ){
                        if( ($view.getId() != m_btnVolUp.getId()) 
                              && ($view.getId() != m_btnVolDown.getId()) 
                              && ($view.getId() != m_btnChUp.getId()) 
                              && ($view.getId() != m_btnChDown.getId()) 
                              && ($view.getId() != _btnTopLeftText.getId()) 
                              && ($view.getId() != m_btnCam.getId()) 
                              && ($view.getId() != _btnGoMinihome.getId()) ) {
                            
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

                    } 
                    break;
            }


            if( isControlButton( $view ) ) bReturn = false; // button event is done by onTouch listener only, so it make false.

            return bReturn;
        } // end of onTouch 
    };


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
                                    ctrl.cmdHandleOssKeyInput( 6, 3, _curOssKeyType, _curKeypadType, _curInputSrcIdx );
                            
                                    String ossdata = "";
                                    if( (BasePie.connectedDeviceUnit != null) && (BasePie.connectedDeviceUnit.deviceDescription != null) ) {
                                        ossdata = "<?xml version=\"1.0\" encoding=\"utf-8\"><event><name>inputOSSTypeChanged</name><title>" + BasePie.connectedDeviceUnit.deviceDescription + "</title><ossType>0</ossType></event>";
                                    } else
                                        ossdata = "<?xml version=\"1.0\" encoding=\"utf-8\"><event><name>inputOSSTypeChanged</name><title>LG Smart TV</title><ossType>0</ossType></event>";
                
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = ossdata;
                                    
                                    ((LGBaseActivity)BasePie.curActivity).handler.sendMessage( msg );                        

                                    BasePie.setSelectedExDeviceUnit( null ); 
                                    BasePie.setConnectedExDeviceUnit( null );
                                }
                            }, getResources().getString(R.string.text_ok));
                }
            } else if ($view.equals(_btnOSSMenu)) {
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
                TVController ctrl = new TVController();
                ctrl.cmdHandleKeyInput( 21 ); 

                showTouchPadForResult(true , 1004);
            } else if ($view.equals(_btnOSSMode1)) {
                if( (_inputMode == 11) 
                    || (_inputMode == 13) 
                    || (_inputMode == 12) 
                    || (_inputMode == 14) ) {
                    SetViewMode( 13 , _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
                } else {
                    SetViewMode( 23 , _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
                }
            } else if ($view.equals(_btnOSSMode2)) {
                if( (_inputMode == 11) 
                    || (_inputMode == 13) 
                    || (_inputMode == 12) 
                    || (_inputMode == 14) ) {
                    SetViewMode( 12 , _curOssKeyType, _curKeypadType, _curInputSrcIdx, _curTitle);
                }
            } else if ($view.equals(_btnOSSMode3)) {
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

 
    private DialogInterface.OnClickListener onByeByePopupOkBtnListener 
    = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showDeviceScanActivity();
                            }
                            };

    private DialogInterface.OnClickListener onByeByePopupFinishBtnListener 
    = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                            };


    ImageView m_btnMyApps;       
    ImageView m_btnExtInput;
    ImageView m_btn3D;


    Button m_btnVolUp;
    Button m_btnVolDown;
    Button m_btnChUp;
    Button m_btnChDown;


    LinearLayout m_keyPadLayout = null;
    LinearLayout m_autoComplContainer = null;
    LinearLayout m_chListLayout = null;
    LinearLayout m_chListContainer = null;

    ImageButton m_btnTouchPad;

}
