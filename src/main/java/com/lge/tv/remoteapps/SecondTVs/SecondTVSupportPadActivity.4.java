package com.lge.tv.remoteapps.SecondTVs;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Views.StreamingVideoView;
import com.lge.tv.remoteapps.db.ChannelTable;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SecondTVSupportPadActivity extends SecondTVBaseActivity {
    Button _btnGoMinihome;
    TextView _programTitle;
    ImageView m_btn3D;
    ImageView m_btnCam;
    Button m_btnChDown;
    ImageView m_btnChList;
    Button m_btnChUp;
    ImageView m_btnExtInput;
    ImageView m_btnHome;
    ImageView m_btnMyApps;
    ImageView m_btnMyChOnoff;
    ImageView m_btnNumKeypad;
    TextView m_btnNumKeypadText;
    ImageButton m_btnTouchPad;
    Button m_btnVolDown;
    Button m_btnVolUp;
    TextView m_textCh;
    TextView m_textVol;
    LinearLayout m_chListContainer = null;
    boolean m_bDisplayMyCh = true;
    boolean m_scroll = true;

    private StreamingVideoView _videoview;

    private BroadcastReceiver mReceiver;

    @Override
    public void onResume() {
        Log.d("lg", "onResume : " + this.getClass().getName());
        super.onResume();
        // restart the video once the screen is unlocked
        if (mReceiver == null) {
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
                if(m_btnCam != null) m_btnCam.setVisibility(View.GONE);
            }
            this.findViewById(R.id.layout_player_bottom_keypad_edit).setVisibility(View.VISIBLE);
            this.findViewById(R.id.japan_satellite_ch).setVisibility(View.GONE);
        }

        startSearchChannelList();
        showWidget();
    }

    @Override
    public void onPause() {
        Log.d("lg", "onPause : " + this.getClass().getName());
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
        if (openedViewCheck()) {
            Log.d("lg", "openedViewCheck() is true. so hideSomeView");
            showBottomLayout(1);
        } else {
            Log.d("lg", "openedViewCheck() is false. so call super.onBackPressed()");
            super.onBackPressed();
        }
    }

    private void dimmed() {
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
        return m_keyPadLayout != null && m_keyPadLayout.isShown() || m_chListLayout != null && m_chListLayout.isShown() ? true : false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // TASK TO GET AND SHOW CHANNEL LIST
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    ArrayList<ChannelItem> m_channelInfoList = null;
    ChannelTable m_dbChTable = null;
    int m_controlable = 0;
    private boolean isControlButton(View view) {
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
        showMinihomeActivity();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void onClickNumKeypad() {
        if (m_channelInfoList != null) {
            startSearchChannelList();
            showBottomLayout(2);
        }
    }

    private void onClickMyChOnoff() {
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

    private class ImgCheckBox {
        ImageView mImgBox = null;
        ChannelItem mChInfo = null;

        ImgCheckBox(ImageView img, ChannelItem info) {
            mImgBox = img;
            mChInfo = info;

            if (info != null) {

                boolean check = m_dbChTable.isFavoriteChannel(mChInfo);

                // toggle the favorite state of the channel
                if (check == true) {
                    mImgBox.setImageResource(R.drawable.b_icon_star_n);
                    m_dbChTable.deleteItem(mChInfo);
                } else {
                    mImgBox.setImageResource(R.drawable.b_icon_star_s);
                    m_dbChTable.addFavoriteCh(mChInfo);
                }
            }

        }
    }

    private void onClickChList() {
        if (m_channelInfoList != null) {
            startSearchChannelListforCHList();
            showBottomLayout(3);
        }
    }

    private void startSearchChannelListforCHList() {
        TVDataGetter data = new TVDataGetter(this, "on_received_all_ch_list_for_ch_list");

        data.requestData("channel_list", null, null);
    }

    public void on_received_all_ch_list_for_ch_list(String result) {
        Log.i("lg", "receive all ch list.");

        BasePie.createAllChannelItemList(result);

        m_channelInfoList = BasePie.allChannelItemLst;

        m_chListContainer.removeAllViews();

        inflateChListLayout(m_bDisplayMyCh);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // COMPONENT SHOW/HIDE
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    boolean m_bFullScreen = false;

    private void onClickSurface() {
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

    LinearLayout m_keyPadLayout = null;
    LinearLayout m_chListLayout = null;

    private void showBottomLayout(int nLayoutMode) {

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

        if (BasePie.connectedDeviceUnit != null) {

            if (_connectedDevice != null) {
                _connectedDevice.showConnectedDevice(this);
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

                _topLayout.setOnTouchListener(m_touchListener);
                _layoutPageIcon.setOnTouchListener(m_touchListener);

                _topLayoutAll.setOnTouchListener(m_touchListener);
                _topLayoutSide.setOnTouchListener(m_touchListener);
                _topLayoutSideMargin.setOnTouchListener(m_touchListener);
                _btnTopLeftText.setOnTouchListener(m_touchListener);


            }


            Log.w("lg", "showWidget()");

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
                if (BasePie.connectedDeviceUnit.curChannel == null)
                    return;

                if (BasePie.connectedDeviceUnit.curChannel.major == null || BasePie.connectedDeviceUnit.curChannel.displayMajor == null)
                    return;

                String msg = BasePie.connectedDeviceUnit.curChannel.major.equals(BasePie.connectedDeviceUnit.curChannel.displayMajor) ? SecondTVSupportPadActivity.this.getString(R.string.disable_av_off_2) : SecondTVSupportPadActivity.this
                        .getString(R.string.disable_av_off_audio_only);

                _videoview.showMsgOnVideo(this.getString(R.string.disable_av_off_1) + "\n" + msg, 2);

            }

            setAllViewVisible();

            if( BasePie.isRemoteExDeviceMode == true ) {
                if( BasePie.connectedExDeviceUnit != null ) {

                    int osstype = 0;
                    int keypadtype = 0;
                    int inputsrcidx = 0;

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
            topparamsLayout.leftMargin = 40;
            topparamsLayout.rightMargin = 40;

            findViewById(R.id.top_layout).setLayoutParams(topparamsLayout);

            final View view = findViewById(R.id.layout_all);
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

            m_videoHandler.removeMessages(80);
        }
    }

}// << end of class
