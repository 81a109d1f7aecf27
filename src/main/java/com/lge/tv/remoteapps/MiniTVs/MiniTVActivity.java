/*
 * Runs the mini-TV screen: a grid of the TV's input sources. Tapping a source, or dragging it onto
 * a drop-zone image, streams it in a full-screen video view. Lists come from the TV or a fixed
 * demo set, leave out the source already on the main TV, and are rebuilt on each reported channel
 * change. Selecting a source flips to the video in landscape and asks for the current input, whose
 * reply sets the title and favorite star. Back, the list button and a source change return to the
 * grid in portrait with the video stopped; _fullscreen and isExternalInputSource drive viewChange.
 */
package com.lge.tv.remoteapps.MiniTVs;

import Util.StringUtil;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Views.MiniTVExternalDeviceAdapter;
import com.lge.tv.remoteapps.Views.MiniTVExternalDeviceUnit;
import com.lge.tv.remoteapps.Views.StreamingVideoView;
import com.lge.tv.remoteapps.db.ChannelTable;

import java.util.ArrayList;

public class MiniTVActivity extends MiniTVBaseActivity {

    /**
     * Replaced with a fresh, empty adapter on every list reply, every demo fill and every source
     * change, so old entries never linger.
     */
    private MiniTVExternalDeviceAdapter _adapter;
    private GridView _listDevice;

    private StreamingVideoView _video;

    private Button _list;

    private Button _chDown, _chUp;
    private ImageView _image;
    private ImageView _favorite;
    private ViewFlipper _switcher;
    /**
     * Favorites store opened in onCreate and closed in onDestroy; the star icon and ImgCheckBox
     * read and write it.
     */
    ChannelTable m_dbChTable = null;
    /**
     * After a list reply this refers to BasePie.InputItemLst itself, since it is assigned rather
     * than filled.
     */
    ArrayList<MiniTVExternalDeviceUnit> _inputList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBodyView(R.layout.act_mini_tv);

        setTopTitle(R.string.title_mini_tv);

        // 데모 모드가 아닐 때만 현재 입력 소스 타입을 저장
        if(!BasePie.isDemoMode){
            // Baseline for the source-type check made when a ChannelChanged event arrives; in demo
            // mode the shared static keeps whatever it already held.
            prevInputSourceType = BasePie.mainTVSourceUnit._type;
        }

        // Starts empty; on_received_device_list or getDemoDeviceList fills it later.
        _adapter = new MiniTVExternalDeviceAdapter(this);
        _listDevice = (GridView) findViewById(R.id.grid_external_device);

        _listDevice.setAdapter(_adapter);
        _listDevice.setOnItemClickListener(onDeviClickListener);
        _listDevice.setOnItemLongClickListener(onDeviceLongClickListener);

        _topText = (TextView) findViewById(R.id.top_text);
        _bottomText = (TextView) findViewById(R.id.bottom_text);
        _msgOnVideo = (TextView) findViewById(R.id.text_msg_on_video);
        _image = (ImageView) findViewById(R.id.mini_tv_image);

        _favorite = (ImageView) findViewById(R.id.mini_tv_favorite);
        _favorite.setOnClickListener( new View.OnClickListener() {
            public void onClick( View view ) {
                onClickMyChOnoff();
            }
        } );

        m_dbChTable = new ChannelTable( this );

        _title = (TextView) findViewById(R.id.mini_tv_current_info);
        _list = (Button) findViewById(R.id.mini_tv_list);
        _list.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaves the video: back to portrait and the grid page of the flipper, with the
                // stream stopped, then viewChange(false) restores the list layout.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                _switcher.setDisplayedChild(0);
                _video.stop();
                _fullscreen = false;
                viewChange(_fullscreen);
            }
        });

        _chDown = (Button) findViewById(R.id.ch_down);
        _chDown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Command 2 is channel down and 1 is channel up, the same codes the base class
                // fling handler sends.
                sendCmdToTv(2);
            }
        });

        _chUp = (Button) findViewById(R.id.ch_up);

        _chUp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendCmdToTv(1);
            }
        });

        _switcher = (ViewFlipper) findViewById(R.id.switcher_drop_zone);

        // onDropView in the base class hit-tests drops against this image's bounds.
        _layoutDropZone = _image; // drop zone image
        _video = (StreamingVideoView) findViewById(R.id.streaming_video_view);


        // 데모모드일 경우 데모 채널 리스트를 보여준다
        if( !BasePie.isDemoMode ){
            // In real mode the TV is asked for its inputs, and the reply lands in
            // on_received_device_list.
            getDeviceList();
        } else{
            getDemoDeviceList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Streaming stops whenever the screen leaves the foreground; only selectDevice starts it
        // again.
        _video.stop();
    }

    protected void onDestroy() {
        Log.d("lg", "onDestroy : " + this.getClass().getName());

        if ( m_dbChTable != null ) {
            m_dbChTable.close();
        }

        super.onDestroy();

    }

    @Override
    public void on_received_device_list(String result) {
        Log.e("lgweeeeeeeeee", "on_received_device_list" + result);

        // A new adapter for each reply, so repeated replies (each ChannelChanged event requests
        // one) do not append duplicates.
        _adapter = new MiniTVExternalDeviceAdapter(this);
        _listDevice.setAdapter(_adapter);

        // Parses the reply into BasePie.InputItemLst, which the loop below walks.
        BasePie.createInputItemList( result );

        _inputList = new ArrayList<MiniTVExternalDeviceUnit>();

        _inputList = BasePie.InputItemLst;

        for (int i = 0; i < _inputList.size(); i++) {
            MiniTVExternalDeviceUnit kUnit = new MiniTVExternalDeviceUnit(
                        _inputList.get(i)._id,
                        _inputList.get(i)._name,
                        _inputList.get(i)._idx,
                        _inputList.get(i)._type,
                        _inputList.get(i)._label);
            // The icon comes from the source type; see iconSetup.
            kUnit.icon = iconSetup(kUnit);

            // Skips the source whose name equals the one now on the main TV, so the grid offers
            // only other sources to stream.
            if( !_inputList.get(i)._name.equals(BasePie.mainTVSourceName) ){
                _adapter.addItem(kUnit);
            }

        } // end ifor

        _adapter.notifyDataSetChanged();
    }

    private void getDemoDeviceList() {

        _adapter = new MiniTVExternalDeviceAdapter(this);

        _listDevice.setAdapter(_adapter);

        // Five fake sources with ids 1 to 5. Their type strings "1" to "5" give icon_antenna,
        // icon_comp_01, icon_av, icon_hdmi and, through the fallback, icon_smartbox. The main-TV
        // filter does not apply here.
        for (int i = 1; i < 6; i++) {
            MiniTVExternalDeviceUnit kUnit = new MiniTVExternalDeviceUnit(i, "device" + i, Integer.toString(i), Integer
                        .toString(i), null);
            kUnit.icon = iconSetup(kUnit);
            _adapter.addItem(kUnit);
        }

        _adapter.notifyDataSetChanged();
    }

    ///////////// click event ////////////////

    protected View.OnClickListener onVideoViewClickListener = new View.OnClickListener() {
        // Tapping the video toggles the overlay controls; selectDevice attaches this listener.
        @Override
        public void onClick(View v) {
            // 타이틀이 숨겨진 상태에서 터치하면 컨트롤을 보여주고, 보이는 상태면 숨긴다
            boolean miniScreen = _title.getVisibility() != View.VISIBLE;

            // Because && binds tighter than ||, type "1" always counts as a channel source. Type
            // "0" counts only when the controls are currently hidden. Every other case is treated
            // as external input, which keeps the star and channel buttons hidden.
            if (miniScreen && BasePie.streamingSourceUnit._type.equals("0")
                    || BasePie.streamingSourceUnit._type.equals("1")) {
                isExternalInputSource = false;
            } else {
                isExternalInputSource = true;
            }

            _title.setVisibility(miniScreen ? View.VISIBLE : View.GONE);
            _list.setVisibility(miniScreen ? View.VISIBLE : View.GONE);

            if( !isExternalInputSource ){
                _favorite.setVisibility(miniScreen ? View.VISIBLE : View.GONE);
                _chDown.setVisibility(miniScreen ? View.VISIBLE : View.GONE);
                _chUp.setVisibility(miniScreen ? View.VISIBLE : View.GONE);
            } else{
                _favorite.setVisibility(View.GONE);
                _chDown.setVisibility(View.GONE);
                _chUp.setVisibility(View.GONE);
            }
        }
    };

    private AdapterView.OnItemClickListener onDeviClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            MiniTVExternalDeviceUnit kUnit = (MiniTVExternalDeviceUnit) _adapter.getItem(position);
            selectDevice(kUnit);
        }
    };

    private AdapterView.OnItemLongClickListener onDeviceLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
            Log.w("lg", "길게 선택 : " + position);

            // Remembered for onDropView, which selects this unit if the drag ends inside the drop
            // zone.
            _dragUnit = (MiniTVExternalDeviceUnit) _adapter.getItem(position);
            // Places a floating snapshot of the cell at the last ACTION_DOWN position that
            // dispatchTouchEvent recorded.
            makeDragView(v);

            return false;
        }
    };

    public boolean onTouchEvent(MotionEvent event) {
        // Gives the gesture detector the touches no child consumed; its flings change channel or
        // switch screens.
        _gesture.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    public void on_received_streaming(String result) {
        // Shows the video page of the flipper.
        _switcher.setDisplayedChild(1);
    }

    protected void setListDragMode(boolean canDrag) {
        // The base class disables the grid while a drag image moves and re-enables it on every
        // ACTION_UP, so the grid does not react to touches under the drag.
        _listDevice.setEnabled(canDrag);
    }

    protected void selectDevice(MiniTVExternalDeviceUnit unit) {
        if( !BasePie.isDemoMode ){
            Log.w("lg", "선택 된 기기 : " + unit._name);

            // Shared through BasePie with the video view and the tap handler; the title later
            // shows this unit's name.
            BasePie.streamingSourceUnit = unit;
            BasePie.mirroringMode = false; // streaming 모드로 설정

            // 뷰 모드 변경 처리
            _switcher.setDisplayedChild(1);
            _fullscreen = true;

            // Must be set before viewChange, which reads it to decide whether the star and channel
            // buttons appear.
            if( BasePie.streamingSourceUnit._type.equals("0") ||
                    BasePie.streamingSourceUnit._type.equals("1") ){ // TV나 디지털일 경우
                isExternalInputSource = false;
            } else { // 나머지 외부 입력일 경우
                isExternalInputSource = true;
            }

            viewChange(_fullscreen);

            // From here on, tapping the video toggles the overlay controls.
            _video.setOnClickListener(onVideoViewClickListener);
            _video.start();

            getCurInputSrc(); // mini tv 상단에 표시할 현재 채널 정보 가져오기

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else{
            // Demo mode has no TV to stream from, so only a message is shown, passed to
            // showMsgOnVideo with duration 2.
            showMsgOnVideo(getString(R.string.please_connect), 2);
        }
    }

    private void getCurInputSrc() {
        // Asks the TV for its current input and names on_received_cur_input_src as the callback.
        new TVDataGetter(this, "on_received_cur_input_src").requestData("cur_inputsrc", null, null);
    }

    public void on_received_cur_input_src(String result) {
        // A null reply, a failed envelope or a parsing exception changes nothing on screen; an
        // exception is only logged.
        if (result != null) {
            try {
                LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml(result);
                boolean kIsSucceed = kTopPacket.isSucceed();
                if (kIsSucceed) {
                    LGNodePacket kDataPacket = kTopPacket.getLGNodePacketWithName("data");
                    LGNodePacket kInputSourceNamePacket = kDataPacket.getLGNodePacketWithName("inputSourceName");
                    String kInputSrc = kInputSourceNamePacket.getTextValue();
                    // Keeps the previous name when the TV reports none. on_received_device_list
                    // filters the grid by this name.
                    if (!StringUtil.isNull(kInputSrc)) {
                        BasePie.mainTVSourceName = kInputSrc;
                    }


                    // Without a connected device there is no current channel, so the title and
                    // star stay as they were.
                    if( BasePie.connectedDeviceUnit != null ){

                        // 채널 정보를 설정
                        ChannelItem kItem = BasePie.connectedDeviceUnit.curChannel;

                        //set title
                        _title.setText(BasePie.streamingSourceUnit._name);


                        // The star shows whether the connected device's current channel is stored
                        // as a favorite.
                        boolean check = m_dbChTable.isFavoriteChannel( kItem );
                        if (check) { // mychannelicon setting
                            _favorite.setImageResource(R.drawable.b_icon_star_s);

                        } else {
                            _favorite.setImageResource(R.drawable.b_icon_star_n);
                        }
                    }

                }
            } catch (Exception e) {
                Log.e("lg", "Exception MiniTVActivity.on_received_cur_input_src.try =========" + e.toString());
            }
        }
    }

    private void onClickMyChOnoff() {

        // Flips the star at once, then ImgCheckBox flips the stored favorite state and sets the
        // same icon again. For example, a channel that was a favorite shows star_n after the tap
        // and is deleted from the table.
        if( BasePie.connectedDeviceUnit != null ){

            boolean check = m_dbChTable.isFavoriteChannel( BasePie.connectedDeviceUnit.curChannel );
            if (check) { // mychannelicon setting
                _favorite.setImageResource(R.drawable.b_icon_star_n);
            } else {
                _favorite.setImageResource(R.drawable.b_icon_star_s);
            }

            // 즐겨찾기가 아닌 상태에서 이 부분이 실행되면 unit의 channel 정보가 즐겨찾기로 설정된다.
            new ImgCheckBox(_favorite, BasePie.connectedDeviceUnit.curChannel );

        }

    }

    // 즐겨찾기 아이콘 변화시키는 클래스
    private class ImgCheckBox {

        ImageView mImgBox = null;
        ChannelItem mChInfo = null;

        /**
         * All work happens in the constructor, and the instance is not kept. A null channel
         * changes neither the icon nor the table.
         */
        ImgCheckBox( ImageView img, ChannelItem info) {
            mImgBox = img;
            mChInfo = info;

            if ( info != null ) {

                boolean check = m_dbChTable.isFavoriteChannel( mChInfo );

                // Toggle: a stored favorite is deleted and drawn unstarred; anything else is added
                // and drawn starred.
                if ( check ) {
                    mImgBox.setImageResource(R.drawable.b_icon_star_n);
                    m_dbChTable.deleteItem( mChInfo );

                } else {
                    mImgBox.setImageResource(R.drawable.b_icon_star_s);
                    m_dbChTable.addFavoriteCh( mChInfo );

                }
            }
        }
    }

    /**
     * Fullscreen hides the header, page icons, grid, hint texts and drop image, and shows the
     * title, list button and video; non-fullscreen does the reverse. The star and channel buttons
     * appear only in fullscreen, and only for non-external sources.
     */
    protected void viewChange(boolean fullscreen) {

        _topLayout.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        _layoutPageIcon.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        _listDevice.setVisibility(fullscreen ? View.GONE : View.VISIBLE);

        _topText.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        _bottomText.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        _image.setVisibility(fullscreen ? View.GONE : View.VISIBLE);

        _title.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        _list.setVisibility(fullscreen ? View.VISIBLE : View.GONE);

        // 외부 입력일 경우 숨김 처리
        if( !isExternalInputSource ){
            _favorite.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
            _chDown.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
            _chUp.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        } else{
            _favorite.setVisibility(View.GONE);
            _chDown.setVisibility(View.GONE);
            _chUp.setVisibility(View.GONE);
        }

        _video.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
    }

    public void handleEventFromTV(String eventXMLString) {
        try {
            LGNodePacket kPacket = ResponseXmlParser.parseEventXml(eventXMLString);
            // A null name does nothing, and unrecognised names go to the superclass. Exceptions
            // are swallowed, so a malformed event is ignored without a trace.
            String kName = kPacket.getLGNodePacketWithName("name").getTextValue();
            if (kName != null) {
                if (kName.equalsIgnoreCase("2ndTVState")) {
                    String kState = kPacket.getNodePacketWithName("state").getTextValue();
                    String kCode = kPacket.getNodePacketWithName("code").getTextValue();
                    // Passed straight to the video view.
                    handleEvent_SecondTVState(kState, kCode);
                }
                else if( kName.equalsIgnoreCase("ChannelChanged") ){
                    // 채널 정보 및 채널 설정 바꾸기
                    getCurrentChannel();
                    // Also refreshes the current input name and the device list, so the grid
                    // leaves out the new main-TV source.
                    getCurInputSrc();
                    getDeviceList();

                    // 입력 소스 변환 체크.
                    if(!prevInputSourceType.equals(BasePie.mainTVSourceUnit._type)) { // 변경됨
                        _video.stop();

                        _fullscreen = false;
                        viewChange(_fullscreen);

                        _video.handleEventFromTV(eventXMLString);
                    }
                }
                else {
                    super.handleEventFromTV(eventXMLString);
                }
            } // end if


        }
        catch (Exception ex) {
        }
    }

    private void handleEvent_SecondTVState(String state, String code) {
        _video.handleEvent_SecondTVState(state, code);
    }


    public void onBackPressed() {
        // While the video page is shown, Back returns to the grid in portrait instead of leaving
        // the screen.
        if (_switcher.getDisplayedChild() > 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            _switcher.setDisplayedChild(0);
            _video.stop();
            _fullscreen = false;
            viewChange(_fullscreen);
        } else {
            super.onBackPressed();
        }
    }

    public void changeSrc(){
        // Called by on_received_cur_channel when the input type changes. It always stops the video
        // and shows the grid in portrait, and shows the notice only if the user was in fullscreen.
        // It empties the grid until the next device-list reply.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        _switcher.setDisplayedChild(0);
        _video.stop();

        if(_fullscreen){
            _fullscreen = false;
            viewChange(_fullscreen);

            showMsgOnVideo( getString( R.string.input_source_changed ), 2 );
        }

        // 입력기기가 바뀌었기 때문에 클리어한다
        _adapter = new MiniTVExternalDeviceAdapter(this);
        _listDevice.setAdapter(_adapter);
        _adapter.notifyDataSetChanged();
    }
}
