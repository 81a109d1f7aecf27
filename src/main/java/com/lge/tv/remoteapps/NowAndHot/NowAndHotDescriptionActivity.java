/*
 * Shows the detail page for one Now and Hot item: a live broadcast event, a program or a piece of
 * on-demand content. onCreate parses the cached channel list and channel map and reads the item id
 * and content type from the intent. Each onResume shows a loading dialog and asks the TV for its
 * current channel; that reply stores the channel and then requests the description through the SDP
 * controller. One listener handles both description and pin-up replies, choosing the branch from
 * BasePie.NOW_N_HOT_TARGET_URL_MENU. Both branches fill the shared _descriptionUnit and the
 * channel fields major, minor, sourceIndex, physicalNum and chname that the buttons later use.
 */
package com.lge.tv.remoteapps.NowAndHot;

import Util.PopupUtil;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.NowAndHot.Controller.Description.DescriptionUnit;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotSDPController;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotXmlParser;
import com.lge.tv.remoteapps.NowAndHot.Controller.OnRequestEndListener;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.networks.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;

public class NowAndHotDescriptionActivity extends NowAndHotBaseActivity {

    /**
     * Item id and content type come from the "tv_program_id" and "content_type" extras in
     * onCreate. Both are passed unchanged to the description request.
     */
    private String              _programId  = null;
    private String              _contentType = null;
    private ImageLoader         _imageLoader;
    private ImageView           _descriptionImage;
    private Button              _btnSeeTv;
    private Button              _btnPinUp;
    private TextView          _txtTitle;
    private TextView          _txtChannelInfo;
    private TextView          _txtDescriptionTitle;
    private TextView          _txtDescription;
    private NowAndHotSDPController _sdpController;
    /**
     * Parsed once in onCreate from responses cached in preferences. setChangeChannelInfo uses the
     * map to turn a channel code into a major-minor number, and the list to find the remaining
     * tuning fields.
     */
    private LGNodePacket               _channelListPacket, _channelMapPacket;
    /**
     * Starts empty and is replaced by each parsed description reply. The click listeners read it,
     * so its type and pinup_state reflect the last reply received.
     */
    private DescriptionUnit         _descriptionUnit = new DescriptionUnit();
    
    /**
     * Filled only by setChangeChannelInfo for EVENT items. They stay null until a matching channel
     * is found.
     */
    private String major, minor, sourceIndex, physicalNum, chname, chtype;
    /**
     * Raw description XML kept so the VOD list dialog can build its own list from it.
     */
    private String _contentXML;
    
    private ProgressBar _progressBar;

    private TextView _txtStartTime, _txtEndTime;
    private LinearLayout _layoutProgress;
    
    private View.OnClickListener seeTvClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            
            // EVENT items tune the TV to the channel resolved in setChangeChannelInfo. Every other
            // type opens the VOD list dialog instead.
            if(_descriptionUnit.type.equals("EVENT")){
                new TVController().cmdChangeChannel(major, minor, sourceIndex, physicalNum);
            }
            else{
                showVodList();
            }
        }
    };
    
    private View.OnClickListener pinUpClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            
            // Sends the opposite of the current pin state as the string "true" or "false". The
            // button image and pinup_state change only when the reply reaches the "pin_up" branch
            // of onRequestEndListener.
            if(!_descriptionUnit.pinup_state){
                _sdpController.getRequestPinUp("true" ,_descriptionUnit.item_id, _descriptionUnit.type);
            }
            else{
                _sdpController.getRequestPinUp("false" ,_descriptionUnit.item_id, _descriptionUnit.type);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        setBodyView(R.layout.act_now_hot_description);

        setRightImageButton(R.drawable.icon_search, onTopRightButtonClickListener);
        setRightExtendImageButton(R.drawable.icon_controller, onTopRightExtendButtonClickListener);
        
        // Pin-up and description replies both arrive in onRequestEndListener.
        _sdpController = new NowAndHotSDPController(this, onRequestEndListener);
        _channelListPacket   = ResponseXmlParser.parseChannelsList(PreferenceUtil.getChannelListResponse());
        _channelMapPacket = ResponseXmlParser.parseChannelsXml(PreferenceUtil.getTvEPGInfoAllChannelMapResponse());

        Intent intent     = getIntent();
        _programId    = intent.getStringExtra("tv_program_id");
        _contentType = intent.getStringExtra("content_type");

        // Binds the views before onResume runs, since onResume touches _btnSeeTv.
        setView();
    }
    
    @Override
    public void onResume(){
        super.onResume();
        activateTvSeeButton();
        PopupUtil.showProgressDialog(BasePie.curActivity, getText(R.string.now_loading), R.drawable.ic_loading_progress);
        // The description request is not sent here. It is chained from on_received_cur_channel, so
        // the current channel is stored before the reply is parsed.
        getCurrentChannel();
    }
    
    private void activateTvSeeButton(){
        // matches() needs the whole string to equal "CONTS", so only that content type gets an
        // enabled white button here. Other types keep the layout's default state until the reply
        // arrives.
        if(_contentType.matches("CONTS")){
            _btnSeeTv.setEnabled(true);
            _btnSeeTv.setTextColor(Color.WHITE);
        }
    }

    private void setView(){

        _imageLoader            = new ImageLoader(this);
        _descriptionImage = (ImageView) findViewById(R.id.img_description);
        _btnSeeTv         = (Button) findViewById(R.id.btn_description_see_tv);
        _btnSeeTv.setOnClickListener(seeTvClickListener);
        
        _btnPinUp             = (Button) findViewById(R.id.btn_description_pin_up);
        _txtTitle             = (TextView) findViewById(R.id.txt_content_title);
        _txtChannelInfo     = (TextView) findViewById(R.id.txt_content_channel_info);
        _layoutProgress    = (LinearLayout) findViewById(R.id.layout_progress);
        _txtStartTime     = (TextView) findViewById(R.id.text_start_time);
        _txtEndTime         = (TextView) findViewById(R.id.text_end_time);
        _progressBar    = (ProgressBar) findViewById(R.id.progress_program_seeker);
        _txtDescriptionTitle = (TextView) findViewById(R.id.txt_content_description_title);
        _txtDescriptionTitle.setVisibility(View.GONE);
        _txtDescription     = (TextView) findViewById(R.id.txt_content_description);
        _btnPinUp.setOnClickListener(pinUpClickListener);

        _btnTouchPanel = (ImageButton) findViewById(R.id.btn_show_touch_panel);
        _btnTouchPanel.setOnClickListener(onTouchPadClickListener);
    }
    
    private void setChangeChannelInfo(){
        
        ArrayList<LGNodePacket> kList1 = _channelListPacket.getLGNodePacketList("data");
        ArrayList<LGNodePacket> kList2 = _channelMapPacket.getLGNodePacketList("channel");

        Log.w("NowAndrHot", "kList1 :" + kList1);
        Log.w("NowAndrHot", "kList2 :" + kList2);
        int i;
        // Looks up the channel-map entry whose code equals the event's channel code and splits its
        // number at the dash. For example, "7-1" gives major "7" and minor "1". The first match
        // wins.
        for(i = 0 ; i < kList2.size() ; i ++){
            
            LGNodePacket kPacket = kList2.get(i);
            String kCode = kPacket.getNodePacketWithName("code").getTextValue();
            
            if(kCode.equals(_descriptionUnit.event_channel_code)){
                String[] kNumbers = kPacket.getNodePacketWithName("number").getTextValue().split("-");
                major = kNumbers[0];
                minor = kNumbers[1];
                break;
            }
        }

        // Uses the major-minor pair found above to pick the channel-list entry that supplies
        // sourceIndex, physicalNum, type and name for cmdChangeChannel. If no map entry matched,
        // major and minor are still null, so no entry matches and these fields stay as they were.
        for(i = 0 ; i < kList1.size() ; i++){
            LGNodePacket kPacket = kList1.get(i);
            String kMajor = kPacket.getNodePacketWithName("major").getTextValue();
            String kMinor = kPacket.getNodePacketWithName("minor").getTextValue();

            if(!kMajor.equals(major) || !kMinor.equals(minor)){
                continue;
            }
            else{
                sourceIndex  = kPacket.getNodePacketWithName("sourceIndex").getTextValue();
                physicalNum = kPacket.getNodePacketWithName("physicalNum").getTextValue();
                chtype = kPacket.getNodePacketWithName("chtype").getTextValue();
                chtype = chtype.toUpperCase();
                chname = kPacket.getNodePacketWithName("chname").getTextValue();
                break;
            }
        }
        
        // If the TV is already on this event's channel, the button is greyed out and disabled. The
        // current channel was stored by on_received_cur_channel just before the description
        // request.
        ChannelItem kChannelItem = BasePie.connectedDeviceUnit != null ? BasePie.connectedDeviceUnit.curChannel : null;
        if(kChannelItem != null && major != null && minor != null && kChannelItem.major.matches(major) && kChannelItem.minor.matches(minor)){
            _btnSeeTv.setEnabled(false);
            _btnSeeTv.setTextColor(Color.parseColor("#808080"));
        }
        
    }
    
    private void showVodList(){
        NowAndHotVodListDialog kVodListDialog = new NowAndHotVodListDialog(this, _contentXML);
        kVodListDialog.show();
    }
    
    private boolean isShowedTv(){
        // The current time is moved forward one month before the comparison. The event counts as
        // on air only when that shifted time lies strictly between its start and end.
        Calendar currentCal = Calendar.getInstance();
        currentCal.add(Calendar.MONTH, 1);
        boolean isAfter = _descriptionUnit.event_end_time.after(currentCal);
        boolean isBefore = _descriptionUnit.event_start_time.before(currentCal);
        
        return isAfter && isBefore;
    }
    private void setVODInfoText(){
        StringBuilder kBuilder = new StringBuilder();
        // Joins year, rating and duration into the info line. For example, year "2012", rating
        // "15" and duration "95" give "2012 | 15" on one line and "95 min." on the next. The " | "
        // separator is added only after a non-empty year.
        if(!TextUtils.isEmpty(_descriptionUnit.conts_make_year)){
            kBuilder.append(_descriptionUnit.conts_make_year);
        }
        
        if(!TextUtils.isEmpty(kBuilder.toString())){
            kBuilder.append(" | ");
        }
        
        if(!TextUtils.isEmpty(_descriptionUnit.item_rating_disp)){
            kBuilder.append(_descriptionUnit.item_rating_disp);
        }
        
        if(!TextUtils.isEmpty(_descriptionUnit.conts_duration)){
            // Duration must be an integer string of minutes. A zero or negative value leaves out
            // the duration line.
            int kDuration = Integer.parseInt(_descriptionUnit.conts_duration);
            if(kDuration > 0){
                if(!TextUtils.isEmpty(kBuilder.toString())){
                    kBuilder.append("\n");
                }
                
                kBuilder.append(_descriptionUnit.conts_duration + " min.");
            }
        }
        
        _txtChannelInfo.setText(kBuilder.toString());
    }
    
    private void setTVProgressBar(){
        _layoutProgress.setVisibility(View.VISIBLE);
        
        StringBuilder kStartTime = new StringBuilder();
        // Formats times as hour:minute with the minute padded to two digits but the hour unpadded.
        // For example, 9:05 prints as "9:05" and 21:30 as "21:30".
        kStartTime.append(_descriptionUnit.event_start_time.get(Calendar.HOUR_OF_DAY));
        if(_descriptionUnit.event_start_time.get(Calendar.MINUTE) < 10){
            kStartTime.append(":0");
        }
        else{
            kStartTime.append(":");
        }
        kStartTime.append(_descriptionUnit.event_start_time.get(Calendar.MINUTE));
        
        StringBuilder kEndTime = new StringBuilder();
        kEndTime.append(_descriptionUnit.event_end_time.get(Calendar.HOUR_OF_DAY));
        if(_descriptionUnit.event_end_time.get(Calendar.MINUTE) < 10){
            kEndTime.append(":0");
        }
        else{
            kEndTime.append(":");
        }
        kEndTime.append(_descriptionUnit.event_end_time.get(Calendar.MINUTE));
        
        // Progress is measured in seconds from the event start, using the same one-month-shifted
        // current time as isShowedTv. For example, for a 20:00–21:00 event, max is 3600, and a
        // shifted time of 20:30 gives progress 1800.
        Calendar currentCal = Calendar.getInstance();
        currentCal.add(Calendar.MONTH, 1);
        
        int current = (int)((currentCal.getTimeInMillis() - _descriptionUnit.event_start_time.getTimeInMillis()) / 1000);
        int max = (int)((_descriptionUnit.event_end_time.getTimeInMillis() - _descriptionUnit.event_start_time.getTimeInMillis()) / 1000);
        
        _txtStartTime.setText(kStartTime.toString());
        _txtEndTime.setText(kEndTime.toString());
        _progressBar.setMax(max);
        _progressBar.setProgress(current);
    }
    
    @Override
    protected void setEnableTvShowButton(boolean $flag){
        // Only disabling changes the text colour to grey. Enabling leaves the colour as it was.
        _btnSeeTv.setEnabled($flag);
        if(!$flag){
            _btnSeeTv.setTextColor(Color.parseColor("#808080"));
        }
    }
    
    @Override
    protected void setEnableTvShowButton(String $major, String $minor){
        
        // String.matches treats major and minor as patterns; for plain digit strings this works as
        // equality. The button is disabled when the given channel is the one this event airs on,
        // and enabled in white otherwise.
        if($major.matches(major) && $minor.matches(minor)){
            _btnSeeTv.setEnabled(false);
            _btnSeeTv.setTextColor(Color.parseColor("#808080"));
        }
        else{
            _btnSeeTv.setEnabled(true);
            _btnSeeTv.setTextColor(Color.parseColor("#ffffff"));
        }
    }
    
    private View.OnClickListener onTouchPadClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            showTouchPad(true);
        }
    };
    
    private View.OnClickListener onTopRightButtonClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            showSearchActivity();
        }
    };
    
    private View.OnClickListener onTopRightExtendButtonClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            showSecondTvActivity();
        }
    };

    private OnRequestEndListener onRequestEndListener = new OnRequestEndListener(){
        @Override
        public void onRequestEnd(String $result) {
                
            // The menu flag is compared by reference with ==, so each branch runs only when the
            // flag holds the same String instance as the literal.
            if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "description"){
                
                // The whole unit is replaced, so the pin state and type shown afterwards come from
                // this reply.
                _descriptionUnit       = NowAndHotXmlParser.parserDescriptionXML($result);
                _contentXML = $result;
                
                _btnSeeTv.setVisibility(View.VISIBLE);
                
                // Only EVENT items resolve channel numbers and show the time progress bar. The See
                // TV button is hidden when the event is not currently on air.
                if(_descriptionUnit.type.equals("EVENT")){
                    setChangeChannelInfo();
                    
                    StringBuilder kChannelInfo = new StringBuilder();
                    // Builds text such as "7-1 | name | rating", leaving out the name part when no
                    // channel-list entry supplied one.
                    kChannelInfo.append(major + "-" + minor);
                    if(chname != null){
                        kChannelInfo.append(" | " + chname.trim());
                    }
                    kChannelInfo.append(" | " + _descriptionUnit.item_rating_disp);
                    
                    _txtChannelInfo.setText(kChannelInfo.toString());
                    setTVProgressBar();
                    
                    if(!isShowedTv()){
                        _btnSeeTv.setVisibility(View.GONE);
                    }
                }
                else if(_descriptionUnit.type.equals("PROGRAM")){
                    // PROGRAM items keep the button visible but disabled and grey.
                    _btnSeeTv.setEnabled(false);
                    _btnSeeTv.setTextColor(Color.parseColor("#808080"));
                    setVODInfoText();
                }
                else if(_descriptionUnit.type.equals("CONTS")){
                    setVODInfoText();
                }
                else{
                    // Any other type stops here, before the title, image, pin state and
                    // description are filled.
                    return;
                }

                setTopTitle(_descriptionUnit.item_name);
                _imageLoader.displayImage(_descriptionUnit.item_img, _descriptionImage, 0);

                _btnPinUp.setBackgroundResource(!_descriptionUnit.pinup_state ? R.drawable.btn_pinup_not_selected : R.drawable.btn_pinup_selected);
                _txtTitle.setText(_descriptionUnit.item_name);
                _txtDescriptionTitle.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(_descriptionUnit.item_desc)){
                    _txtDescription.setText(_descriptionUnit.item_desc);
                }else{
                    _txtDescription.setText(getText(R.string.not_hot_description_no_content));
                }
                // Closes the loading dialog opened in onResume, but only on this description path.
                PopupUtil.closeProgressDialog();
            }
            else if(BasePie.NOW_N_HOT_TARGET_URL_MENU == "pin_up"){
                
                // The parsed pin state replaces the stored one, so the next tap on the pin button
                // sends its inverse.
                _descriptionUnit.pinup_state = NowAndHotXmlParser.parserPinUpStateXML($result);
                
                if(!_descriptionUnit.pinup_state){
                    PopupUtil.showToast(BasePie.curActivity, getString(R.string.nownhot_detail_pinup_release));
                    _btnPinUp.setBackgroundResource(R.drawable.btn_pinup_not_selected);
                }
                else{
                    PopupUtil.showToast(BasePie.curActivity, getString(R.string.nownhot_detail_pinup));
                    _btnPinUp.setBackgroundResource(R.drawable.btn_pinup_selected);
                }
            }
        }
    };
    
    private void getCurrentChannel() {
        // The reply comes back through on_received_cur_channel, which TVDataGetter calls by that
        // name.
        new TVDataGetter(this, "on_received_cur_channel").requestData("cur_channel");
    }
    
    // Invoked by name from TVDataGetter
    @SuppressWarnings("unused")
    public void on_received_cur_channel(String $result){
        // Stores the TV's current channel before requesting the description. That way,
        // setChangeChannelInfo can compare the event's channel against it when the reply arrives.
        ChannelItem kCurChannelItem = BasePie.getCurChannelItemWithResult($result);
        
        Log.w("lg", "kCurChannelItem==  major:"+kCurChannelItem.major+"  minor:"+kCurChannelItem.minor+", 프로그램 : "+kCurChannelItem.getProgName());
        if(BasePie.connectedDeviceUnit != null){
            BasePie.connectedDeviceUnit.curChannel = kCurChannelItem;
        }
        
        _sdpController.getDescriptionInfo(_programId, _contentType);
    }
    
    @Override
    public void onBackPressed(){
        // Back goes to the now-on-TV screen through the base class instead of the default back
        // behaviour.
        showNowOnTvActivity();
    }
}
