/*
 * Tablet detail panel for one Now & Hot item: it loads the item's description, shows its title,
 * text, image and channel or VOD info, and offers a watch-on-TV button and a pin-up toggle.
 * setView inflates the layout and starts a two-step chain: it asks the TV for its current channel,
 * then on_received_cur_channel stores that channel in BasePie.connectedDeviceUnit and requests the
 * description through _sdpController. One listener, onRequestEndListener, handles both description
 * and pin-up replies, choosing the branch from BasePie.NOW_N_HOT_TARGET_URL_MENU. _descriptionUnit
 * and the major/minor channel fields are shared by the response handler, the click listeners and
 * the public button setters, so setView must run before any other public method.
 */
package com.lge.tv.remoteapps.NowAndHot;

import Util.PopupUtil;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

/**
 * Tablet용 Detail description layout
 *
 */

public class NowAndHotDescriptionPadView extends RelativeLayout {

  private Context _context;
  private LayoutInflater _inflater;
  /**
   * Starts as an empty unit; a description reply replaces it, while a pin-up reply only updates
   * its pinup_state in place.
   */
  private DescriptionUnit _descriptionUnit = new DescriptionUnit();

  /**
   * Both packets are parsed once, in init, from responses stored in preferences;
   * setChangeChannelInfo searches them to map a channel code to tuning parameters.
   */
  private LGNodePacket _channelListPacket;
  private LGNodePacket _channelMapPacket;

  private ImageView _descriptionImage;
  private Button _btnSeeTv;
  private Button _btnPinUp;
  private TextView _txtTitle;
  private TextView _txtChannelInfo;
  private LinearLayout _layoutProgress;
  private ProgressBar _progressBar;
  private TextView _txtStartTime;
  private TextView _txtEndTime;
  private TextView _txtDescriptionTitle;
  private TextView _txtDescription;

  private String _programId;
  private String _contentType;
  /**
   * major, minor and the fields below are filled by setChangeChannelInfo and read when the TV is
   * told to change channel.
   */
  private String major;
  private String minor;
  private String sourceIndex;
  private String physicalNum;
  private String chtype;
  private String chname;
  /**
   * Raw description XML, kept so the VOD list dialog can build its own list from it.
   */
  private String _contentXML;

  private NowAndHotSDPController _sdpController;
  private ImageLoader _imageLoader;

  public NowAndHotDescriptionPadView(Context context) {
    super(context);
    init(context);
  }

  public NowAndHotDescriptionPadView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public NowAndHotDescriptionPadView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Shared by all three constructors, so every instance has its controller, image loader and
   * channel packets ready before setView.
   */
  private void init(Context context) {
    _inflater = LayoutInflater.from(context);
    _context = context;
    _sdpController = new NowAndHotSDPController(context, onRequestEndListener);
    _imageLoader = new ImageLoader(context);

    _channelListPacket = ResponseXmlParser.parseChannelsList(PreferenceUtil.getChannelListResponse());
    _channelMapPacket = ResponseXmlParser.parseChannelsXml(PreferenceUtil.getTvEPGInfoAllChannelMapResponse());
  }

  /**
   * Each call inflates a fresh layout and appends it to this view, re-pointing every widget field
   * at the newest copy.
   */
  public void setView(String programId, String contentType) {
    View descriptionView = _inflater.inflate(R.layout.act_now_hot_description_pad, null);
    _programId = programId;
    _contentType = contentType;

    _descriptionImage = (ImageView) descriptionView.findViewById(R.id.img_description);
    _btnSeeTv = (Button) descriptionView.findViewById(R.id.btn_description_see_tv);
    _btnPinUp = (Button) descriptionView.findViewById(R.id.btn_description_pin_up);
    _txtTitle = (TextView) descriptionView.findViewById(R.id.txt_content_title);
    _txtChannelInfo = (TextView) descriptionView.findViewById(R.id.txt_content_channel_info);
    _layoutProgress = (LinearLayout) descriptionView.findViewById(R.id.layout_progress);
    _txtStartTime = (TextView) descriptionView.findViewById(R.id.text_start_time);
    _txtEndTime = (TextView) descriptionView.findViewById(R.id.text_end_time);
    _progressBar = (ProgressBar) descriptionView.findViewById(R.id.progress_program_seeker);
    _txtDescriptionTitle = (TextView) descriptionView.findViewById(R.id.txt_content_description_title);
    // Hidden until a description reply fills the panel.
    _txtDescriptionTitle.setVisibility(View.GONE);
    _txtDescription = (TextView) descriptionView.findViewById(R.id.txt_content_description);

    _btnSeeTv.setOnClickListener(seeTvClickListener);
    _btnPinUp.setOnClickListener(pinUpClickListener);

    // The loading dialog is closed in the description branch of onRequestEndListener once the
    // panel has been filled.
    PopupUtil.showProgressDialog(BasePie.curActivity, _context.getText(R.string.now_loading),
                                 R.drawable.ic_loading_progress);

    // 현재 채널을 받은 뒤 description 정보를 요청한다.
    getCurrentChannel();

    addView(descriptionView);
  }

  /**
   * CONTS 타입일 때 description see 버튼 활성화 함수
   */
  public void activateTvSeeButton() {
    // matches with a pattern that has no regex symbols behaves as an exact whole-string comparison
    // here.
    if (_contentType.matches("CONTS")) {
      _btnSeeTv.setEnabled(true);
      _btnSeeTv.setTextColor(Color.parseColor("#ffffff"));
    }
  }

  /**
   * TV See 기능을 위한 채널 정보 설정하기.
   */
  private void setChangeChannelInfo() {
    // Two lookups: the channel map turns the event's channel code into a "major-minor" number,
    // then the channel list turns that pair into tuning parameters. Example: code matches an entry
    // numbered "7-1", so major="7", minor="1", and the list entry with major 7 and minor 1
    // supplies sourceIndex, physicalNum, chtype and chname. With no match, the fields keep their
    // previous values.
    ArrayList<LGNodePacket> _channelListPacketList = _channelListPacket.getLGNodePacketList("data");
    ArrayList<LGNodePacket> channelMapPacketList = _channelMapPacket.getLGNodePacketList("channel");

    Log.w("NowAndrHot", "kList1 :" + _channelListPacketList + "    kList2 :" + channelMapPacketList);

    // 채널 코드로 major_minor 의 파라미터 추출하기
    for (int i = 0; i < channelMapPacketList.size(); i++) {
      LGNodePacket channelMap = channelMapPacketList.get(i);
      String channelCode = channelMap.getNodePacketWithName("code").getTextValue();
      if (channelCode.equals(_descriptionUnit.event_channel_code)) {
        // The number text must contain a '-' so that both halves exist.
        String[] channelNumText = channelMap.getNodePacketWithName("number").getTextValue().split("-");
        major = channelNumText[0];
        minor = channelNumText[1];
        break;
      }
    }
    // major,minor 주어졌을 때 파라미터 추출하기
    for (int i = 0; i < _channelListPacketList.size(); i++) {
      LGNodePacket channel = _channelListPacketList.get(i);
      String _major = channel.getNodePacketWithName("major").getTextValue();
      String _minor = channel.getNodePacketWithName("minor").getTextValue();

      if (_major.equals(major) && _minor.equals(minor)) {
        sourceIndex = channel.getNodePacketWithName("sourceIndex").getTextValue();
        physicalNum = channel.getNodePacketWithName("physicalNum").getTextValue();
        chtype = channel.getNodePacketWithName("chtype").getTextValue();
        chtype = chtype.toUpperCase();
        chname = channel.getNodePacketWithName("chname").getTextValue();
        break;
      }
    }
    // The current channel was stored by on_received_cur_channel before the description was
    // requested.
    ChannelItem curChannel = BasePie.connectedDeviceUnit != null ? BasePie.connectedDeviceUnit.curChannel : null;

    // Watching the item's channel when the TV already shows it would do nothing, so the button is
    // greyed out.
    if (curChannel != null && major != null && minor != null
        && curChannel.major.matches(major) && curChannel.minor.matches(minor)) {
      _btnSeeTv.setEnabled(false); // 선택한 채널이 현재 채널 일때는 TVSee Disable 되게 함.
      _btnSeeTv.setTextColor(Color.parseColor("#808080"));
    }
  }

  private void showVodList() {
    NowAndHotVodListDialog vodListDialog = new NowAndHotVodListDialog(_context, _contentXML);
    vodListDialog.show();
  }

  /**
   * Enabling does not reset the text colour; only disabling greys it.
   */
  public void setTVSeeButtonEnable(boolean enable) {
    _btnSeeTv.setEnabled(enable);

    if (!enable) {
      _btnSeeTv.setTextColor(Color.parseColor("#808080"));
    }
  }

  /**
   * 외부에서 see 버튼 제어
   */
  public void setEnableTvShowButton(String major, String minor) {
    // The stored major and minor act as the patterns; for plain digit strings this is an exact
    // match, so the button is disabled only when the given channel is the item's own.
    if (major.matches(NowAndHotDescriptionPadView.this.major) && minor
            .matches(NowAndHotDescriptionPadView.this.minor)) {
      _btnSeeTv.setEnabled(false);
      _btnSeeTv.setTextColor(Color.parseColor("#808080"));
    } else {
      _btnSeeTv.setEnabled(true);
      _btnSeeTv.setTextColor(Color.parseColor("#ffffff"));
    }
  }

  private OnRequestEndListener onRequestEndListener =
          new OnRequestEndListener() {
            @Override
            public void onRequestEnd(String xml) {
              // The same listener receives replies to both description and pin-up requests; the
              // global menu value tells which request this reply answers.
              if (BasePie.NOW_N_HOT_TARGET_URL_MENU == "description") {
                _descriptionUnit = NowAndHotXmlParser.parserDescriptionXML(xml);
                _contentXML = xml;

                _btnSeeTv.setVisibility(View.VISIBLE);
                // EVENT items are live broadcasts, so channel info and a time progress bar are
                // shown instead of VOD info.
                if (_descriptionUnit.type.equals("EVENT")) {
                  setChangeChannelInfo();
                  StringBuilder channelInfoBuilder = new StringBuilder();
                  // Example: major "7", minor "1", chname " News ", rating "15" gives "7-1 | News
                  // | 15".
                  channelInfoBuilder.append(major + "-" + minor);
                  if (chname != null) {
                    channelInfoBuilder.append(" | " + chname.trim());
                  }

                  channelInfoBuilder.append(" | " + _descriptionUnit.item_rating_disp);
                  _txtChannelInfo.setText(channelInfoBuilder.toString());

                  setTVProgressBar();


                  // The watch button stays visible only while the broadcast window contains the
                  // shifted current time used by isShowedTv.
                  if (!isShowedTv()) {
                    _btnSeeTv.setVisibility(View.GONE);
                  }
                } else if (_descriptionUnit.type.equals("PROGRAM")) { // TV see 기능없는 프로그램 경우에는 버튼 비활성화
                  _btnSeeTv.setEnabled(false);
                  _btnSeeTv.setTextColor(Color.parseColor("#808080"));

                  setVODInfoText();
                } else {
                  // Any type other than EVENT, PROGRAM or CONTS returns here, before the image,
                  // title and description are set.
                  if (!_descriptionUnit.type.equals("CONTS")) {
                    return;
                  }

                  setVODInfoText();
                }
                _imageLoader.displayImage(_descriptionUnit.item_img, _descriptionImage, 0);

                // The stored pin-up state picks the button background, matching what the pin-up
                // reply branch sets later.
                int backgroundId = _descriptionUnit.pinup_state ? R.drawable.btn_pinup_selected :
                        R.drawable.btn_pinup_not_selected;
                _btnPinUp.setBackgroundResource(backgroundId);

                _txtTitle.setText(_descriptionUnit.item_name);
                _txtDescriptionTitle.setVisibility(View.VISIBLE);
                // Empty or null description text falls back to a fixed "no content" string.
                if (!TextUtils.isEmpty(_descriptionUnit.item_desc)) {
                  _txtDescription.setText(_descriptionUnit.item_desc);
                } else {
                  _txtDescription.setText(_context.getText(R.string.not_hot_description_no_content));
                }

                PopupUtil.closeProgressDialog();
              } else if (BasePie.NOW_N_HOT_TARGET_URL_MENU == "pin_up") {
                // The reply carries the new pin-up state; the toast and background follow it
                // rather than the request sent.
                _descriptionUnit.pinup_state = NowAndHotXmlParser.parserPinUpStateXML(xml);
                if (!_descriptionUnit.pinup_state) {
                  PopupUtil.showToast(BasePie.curActivity,
                                      _context.getString(R.string.nownhot_detail_pinup_release));
                  _btnPinUp.setBackgroundResource(R.drawable.btn_pinup_not_selected);
                } else {
                  PopupUtil.showToast(BasePie.curActivity,
                                      _context.getString(R.string.nownhot_detail_pinup));

                  _btnPinUp.setBackgroundResource(R.drawable.btn_pinup_selected);
                }
              }
            }
          };


  /**
   * 한 달을 더한 현재 시각이 방송 시작과 종료 사이인지 확인한다
   */
  private boolean isShowedTv() {
    // The current time is moved forward one month before comparing. Example: start 20:00, end
    // 21:00 on a day; the check is true only when the shifted time is strictly after the start and
    // before the end.
    Calendar currentCal = Calendar.getInstance();
    currentCal.add(Calendar.MONTH, 1);
    boolean isTvShowed = _descriptionUnit.event_end_time.after(currentCal);
    boolean isAfterStartTime = _descriptionUnit.event_start_time.before(currentCal);
    return isTvShowed && isAfterStartTime;
  }


  /**
   * XML 데이터를 이용하여 TextView에 VOD 정보를 채운다
   */
  private void setVODInfoText() {
    // Builds "year | rating" plus a duration line. Example: year "2012", rating "15", duration
    // "95" gives "2012 | 15" then a newline and "95 min."; with no year, the separator is skipped
    // and the text starts at the rating.
    StringBuilder infoBuilder = new StringBuilder();
    if (!TextUtils.isEmpty(_descriptionUnit.conts_make_year)) {
      infoBuilder.append(_descriptionUnit.conts_make_year);
    }
    if (!TextUtils.isEmpty(infoBuilder.toString())) {
      infoBuilder.append(" | ");
    }
    if (!TextUtils.isEmpty(_descriptionUnit.item_rating_disp)) {
      infoBuilder.append(_descriptionUnit.item_rating_disp);
    }

    if (!TextUtils.isEmpty(_descriptionUnit.conts_duration)) {
      // conts_duration must be a decimal integer string for parseInt; a zero or negative value
      // adds no duration line.
      int time = Integer.parseInt(_descriptionUnit.conts_duration);

      if (time > 0) {
        if (!TextUtils.isEmpty(infoBuilder.toString())) {
          infoBuilder.append("\n");
        }
        infoBuilder.append(_descriptionUnit.conts_duration + " min.");
      }
    }
    _txtChannelInfo.setText(infoBuilder.toString());
  }

  /**
   * current time의 progress bar 그려주기
   */
  private void setTVProgressBar() {
    _layoutProgress.setVisibility(View.VISIBLE);
    StringBuilder startTimeBuilder = new StringBuilder();
    // Hours are not zero-padded but minutes are: 9 hours 5 minutes prints "9:05".
    startTimeBuilder.append(_descriptionUnit.event_start_time.get(Calendar.HOUR_OF_DAY));
    if (_descriptionUnit.event_start_time.get(Calendar.MINUTE) < 10) {
      startTimeBuilder.append(":0");
    } else {
      startTimeBuilder.append(":");
    }
    startTimeBuilder.append(_descriptionUnit.event_start_time.get(Calendar.MINUTE));

    StringBuilder endTimeBuilder = new StringBuilder();
    endTimeBuilder.append(_descriptionUnit.event_end_time.get(Calendar.HOUR_OF_DAY));
    if (_descriptionUnit.event_end_time.get(Calendar.MINUTE) < 10) {
      endTimeBuilder.append(":0");
    } else {
      endTimeBuilder.append(":");
    }
    endTimeBuilder.append(_descriptionUnit.event_end_time.get(Calendar.MINUTE));


    // Uses the same one-month shift as isShowedTv, so the bar agrees with the button visibility
    // check.
    Calendar currentCal = Calendar.getInstance();
    currentCal.add(Calendar.MONTH, 1);

    // Both values are in seconds. Example: start 20:00, end 21:00, shifted now 20:30 gives
    // progress 1800 of max 3600; ProgressBar clamps values outside 0 to max.
    int currentProgressTime = (int) ((currentCal.getTimeInMillis() - _descriptionUnit.event_start_time
            .getTimeInMillis()) / 1000);
    int maxProgressTime = (int) ((_descriptionUnit.event_end_time.getTimeInMillis()
                                  - _descriptionUnit.event_start_time.getTimeInMillis()) / 1000);

    _txtStartTime.setText(startTimeBuilder.toString());
    _txtEndTime.setText(endTimeBuilder.toString());
    _progressBar.setMax(maxProgressTime);
    _progressBar.setProgress(currentProgressTime);
  }

  private OnClickListener seeTvClickListener = new OnClickListener() {
    @Override
    public void onClick(View view) {
      // EVENT tunes the TV with the parameters found by setChangeChannelInfo, PROGRAM does
      // nothing, and every other type opens the VOD list.
      if (_descriptionUnit.type.equals("EVENT")) {
        TVController tvController = new TVController();
        tvController.cmdChangeChannel(major, minor, sourceIndex, physicalNum);
      } else if (!_descriptionUnit.type.equals("PROGRAM")) {
        showVodList();
      }
    }
  };

  private OnClickListener pinUpClickListener = new OnClickListener() {
    @Override
    public void onClick(View view) {
      // Requests the opposite of the current state; the state itself changes only when the pin-up
      // reply arrives.
      if (!_descriptionUnit.pinup_state) {
        _sdpController.getRequestPinUp("true", _descriptionUnit.item_id, _descriptionUnit.type);
      } else {
        _sdpController.getRequestPinUp("false", _descriptionUnit.item_id, _descriptionUnit.type);
      }
    }
  };

  private void getCurrentChannel() {
    // The callback is looked up by its name string, so on_received_cur_channel must keep that
    // exact name.
    TVDataGetter tvDataGetter = new TVDataGetter(this, "on_received_cur_channel");
    tvDataGetter.requestData("cur_channel");
  }

  // ---------------------------------------------------------------------------
  // Data get callback
  // ---------------------------------------------------------------------------
  public void on_received_cur_channel(String param) {
    ChannelItem curChannelItem = BasePie.getCurChannelItemWithResult(param);
    Log.w("lg", "kCurChannelItem==  " + "major:" + curChannelItem.major + "  minor:" + curChannelItem.minor +
                ", 프로그램 : " + curChannelItem.getProgName());
    // Storing the channel here lets setChangeChannelInfo compare the item's channel with the one
    // on screen.
    if (BasePie.connectedDeviceUnit != null) {
      BasePie.connectedDeviceUnit.curChannel = curChannelItem;
    }
    // The description is requested only after the current channel is known, which keeps the see-TV
    // button state consistent.
    _sdpController.getDescriptionInfo(_programId, _contentType);
  }
}
