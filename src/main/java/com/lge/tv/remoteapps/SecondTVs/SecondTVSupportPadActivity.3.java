package com.lge.tv.remoteapps.SecondTVs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Views.StreamingVideoView;
import com.lge.tv.remoteapps.db.ChannelTable;

@SuppressLint("HandlerLeak")
public class SecondTVSupportPadActivity extends SecondTVBaseActivity {

	private StreamingVideoView _videoview;

    ImageView m_btnCam, m_btnHome, m_btnMyApps, m_btnMyChOnoff, m_btnExtInput, m_btn3D, m_btnChList, m_btnNumKeypad;
    TextView m_btnNumKeypadText;
    Button m_btnChUp, m_btnChDown, m_btnVolUp, m_btnVolDown;
    TextView m_textCh, m_textVol;
    ImageButton m_btnTouchPad;
    Button _btnGoMinihome, _btnOSSPowerOnOff, _btnOSSMenu, _btnOSSLGHOME, 
    		numberButton0, numberButtonMinus, numberButtonBack;
    TextView _programTitle;
    ImageView 	_loginView;

    ImageButton _btnOSSMode1, _btnOSSMode2, _btnOSSMode3;
    
    ImageButton _btn_simplelink_4arrowpad,
			_btn_simplelink_funcpad;
    ImageButton _btn_simplelink_pre,
			_btn_simplelink_rewind,
			_btn_simplelink_forward,
			_btn_simplelink_next,
			_btn_simplelink_stop,
			_btn_simplelink_play,
			_btn_simplelink_pause,
			_btn_simplelink_rec;
    ImageButton _btn_simplelink_red,
			_btn_simplelink_green,
			_btn_simplelink_yellow,
			_btn_simplelink_blue;
    Button _btn_simplelink_4arrowpad_Home,
			_btn_simplelink_4arrowpad_DiscMenu,
			_btn_simplelink_4arrowpad_Info,
			_btn_simplelink_4arrowpad_Popup,
			_btn_simplelink_4arrowpad_ContentsList,
			_btn_simplelink_4arrowpad_Guide;
    ImageButton _btn_simplelink_4arrowpad_up,
			_btn_simplelink_4arrowpad_Left,
			_btn_simplelink_4arrowpad_Right, 
			_btn_simplelink_4arrowpad_Down;
    Button _btn_simplelink_4arrowpad_Ok,
			_btn_simplelink_4arrowpad_Back;

    protected Button _btnJapanOnlyData;
    protected ImageButton _btnJapanOnlyBlue;
    protected ImageButton _btnJapanOnlyRed;
    protected ImageButton _btnJapanOnlyGreen;
    protected ImageButton _btnJapanOnlyYellow;
    protected ImageButton _btnJapanOnlyArrowUp,
							_btnJapanOnlyArrowLeft,
							_btnJapanOnlyArrowRigth, 
							_btnJapanOnlyArrowDown;
    protected Button _btnJapanOnlyArrowOK, 
    					_btnJapanOnlyArrowBack;
    ChannelTable 		m_dbChTable = null;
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
		_videoview.setOnTouchListener(m_touchListener);

        // Keypad Menu button activate
        m_btnCam = (ImageView) findViewById(R.id.btn_player_cam);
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
		m_btnMyApps.setOnTouchListener(m_touchListener);
        m_btnExtInput.setOnTouchListener(m_touchListener);
        m_btn3D.setOnTouchListener(m_touchListener);
        m_btnChList.setOnTouchListener(m_touchListener);
        m_btnNumKeypad.setOnTouchListener(m_touchListener);
        m_btnTouchPad.setOnTouchListener(m_touchListener);
        _btnGoMinihome.setOnTouchListener(m_touchListener);
        m_btnCam.setOnTouchListener(m_touchListener);
        m_btnMyChOnoff.setOnTouchListener(m_touchListener);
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
		

        
        setLoginButton();
        setOSSButtonID();
        setSimpleLinkButtonID();
        
		m_dbChTable = new ChannelTable(this);

        startSearchChannelList();
        
        setVideoHandler();
        // commercial devices hide the home and my apps buttons
        if (DiscoveredDeviceUnit.isCommercial) {
        	m_btnHome.setVisibility(View.INVISIBLE);
    		m_btnMyApps.setVisibility(View.INVISIBLE);
    		
    		TextView _textHome = (TextView) findViewById(R.id.text_home);
    		TextView _textMyapps = (TextView) findViewById(R.id.text_my_apps);
    		
    		_textHome.setVisibility(View.INVISIBLE);
    		_textMyapps.setVisibility(View.INVISIBLE);
        }
    }
    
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

}
