/*
 * Drives the connected TV from the pad without its picture. onCreate wires the buttons, and
 * onResume adapts the number pad, capture button and key labels to the TV's flags in
 * DiscoveredDeviceUnit, then reloads the channel list. Each current-channel reply from the TV
 * retitles the screen and enables the channel keys, the favorite star and the number pad only for
 * sources where they apply. The vol and ch keys set a shared motion state and start the base
 * repeat runnable on press. The number pad fills a field that only its own buttons change, and OK
 * searches the full channel list.
 */
package com.lge.tv.remoteapps.SecondTVs;

import Util.StringUtil;
import Util.UiUtil;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Views.ChannelListPadView;
import com.lge.tv.remoteapps.db.ChannelTable;

/**
 * 2nd TV screen of the pad for a TV that can not stream its picture:
 * the remote keys, the number pad and the channel list, without the video.
 */
public class SecondTVNotSupportPadActivity extends SecondTVBaseActivity
{
	private Button _btnVolUp, _btnVolDown, _btnChUp, _btnChDown;
	private TextView _textVol, _textCh, _programTitle, _msgOnVideo;
	private Button _btnHome, _btnMyApps, _btnExternalInput, _btn3D, _btnScreenCapture;
	private Button _btnGoPrevChannel;
	private ImageButton _btnTouchPad, _btnNumberPadDelete;
	private ToggleButton _btnFavorite;
	private ChannelListPadView _channelList;
	private GestureDetector _gesture;
	/**
	 * Input source type of the current channel, remapped for older streaming TVs in
	 * on_received_cur_channel; 0 is the TV source, where the channel keys apply.
	 */
	private int m_controlable = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_second_tv_not_support_pad);

		_gesture = new GestureDetector(this, new onGestureListener());

		_btnVolUp = (Button) findViewById(R.id.btn_vol_up);
		_btnVolDown = (Button) findViewById(R.id.btn_vol_down);
		_textVol = (TextView) findViewById(R.id.btn_vol_text);
		_btnChUp = (Button) findViewById(R.id.btn_ch_up);
		_btnChDown = (Button) findViewById(R.id.btn_ch_down);
		_textCh = (TextView) findViewById(R.id.btn_ch_text);
		_programTitle = (TextView) findViewById(R.id.program_title);
		_msgOnVideo = (TextView) findViewById(R.id.text_msg_on_video);

		_btnHome = (Button) findViewById(R.id.btn_home);
		_btnMyApps = (Button) findViewById(R.id.btn_my_apps);
		_btnExternalInput = (Button) findViewById(R.id.btn_external_input);
		_btn3D = (Button) findViewById(R.id.btn_3d);
		_btnScreenCapture = (Button) findViewById(R.id.btn_screen_capture);
		_btnTouchPad = (ImageButton) findViewById(R.id.btn_player_touchpad);
		_btnFavorite = (ToggleButton) findViewById(R.id.btn_favorite);

		_channelInput = (EditText) findViewById(R.id.channel_input);
		_btnGoPrevChannel = (Button) findViewById(R.id.btn_numberpad_prev_channel);
		_btnNumberPadDelete = (ImageButton) findViewById(R.id.btn_delete_in_numberpad);
		_channelList = (ChannelListPadView) findViewById(R.id.list_channel);

		_btnVolUp.setOnTouchListener(onRepeatBtnTouchListener);
		_btnVolDown.setOnTouchListener(onRepeatBtnTouchListener);
		_btnChUp.setOnTouchListener(onRepeatBtnTouchListener);
		_btnChDown.setOnTouchListener(onRepeatBtnTouchListener);

		_btnHome.setOnClickListener(onControlBtnClickListener);
		_btnMyApps.setOnClickListener(onControlBtnClickListener);
		_btnExternalInput.setOnClickListener(onControlBtnClickListener);
		_btn3D.setOnClickListener(onControlBtnClickListener);
		_btnScreenCapture.setOnClickListener(onControlBtnClickListener);
		_btnTouchPad.setOnClickListener(onControlBtnClickListener);
		_btnFavorite.setOnClickListener(onControlBtnClickListener);
		_btnNumberPadDelete.setOnClickListener(onControlBtnClickListener);
		// Japan models use this key as the 12 key (android:onClick="onChannelInput")
		if (!DiscoveredDeviceUnit.isSupportingJapanTV) {
			_btnGoPrevChannel.setOnClickListener(onControlBtnClickListener);
		}
		// With no key listener the field can not be typed into, so only the number pad buttons
		// change its text.
		_channelInput.setKeyListener(null);

		if (_connectedDevice != null) {
			_connectedDevice.showConnectedDevice(this);
		}
		// commercial devices hide the home and my apps buttons
		if (DiscoveredDeviceUnit.isCommercial) {
			_btnHome.setVisibility(View.INVISIBLE);
			_btnMyApps.setVisibility(View.INVISIBLE);
		}
		setLoginButton();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (DiscoveredDeviceUnit.isSupportingJapanTV) {
			// Japan TVs hide the channel text field, show the satellite channel keys and relabel
			// three number pad keys as 10, 11 and 12.
			findViewById(R.id.edittext_bar).setVisibility(View.GONE);
			findViewById(R.id.japan_satellite_ch).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_numberpad_minus)).setText("10");
			((Button) findViewById(R.id.btn_numberpad_0)).setText("11");
			_btnGoPrevChannel.setText("12");
		} else {
			findViewById(R.id.edittext_bar).setVisibility(View.VISIBLE);
			findViewById(R.id.japan_satellite_ch).setVisibility(View.GONE);
		}
		if (DiscoveredDeviceUnit.isSupportingJapanTV || !DiscoveredDeviceUnit.isSupportingScreenCapture) {
			_btnScreenCapture.setVisibility(View.GONE);
		}

		if (DiscoveredDeviceUnit.isSupportingVolIcon) {
			_textVol.setText("");
			_textVol.setBackgroundResource(R.drawable.eu_vol_icon);
			_textCh.setText("");
			_textCh.setBackgroundResource(R.drawable.eu_ch_icon);
		} else {
			String kGroup = BasePie.tvGroup;
			// Only the first two letters of the TV group count: "KR1" becomes "KR" and gets the
			// Korean vol and ch labels; with no group, the phone's locale ko_KR decides.
			if (kGroup != null && kGroup.length() > 2) kGroup = kGroup.substring(0, 2);
			if ((kGroup != null && kGroup.equalsIgnoreCase("KR"))
					|| (kGroup == null && getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR"))) {
				_textVol.setText(R.string.text_vol_kor);
				_textCh.setText(R.string.text_ch_kor);
			}
		}

		// The channel list is searched again and redrawn on every resume.
		startSearchChannelList();
		_channelList.showChList();
	}

	/** Called by ChannelListPadAdapter when the current channel's star is toggled in the list. */
	public void setFavoriteToggleView(boolean isFavorite)
	{
		_btnFavorite.setChecked(isFavorite);
	}

	@Override
	public void on_received_cur_channel(String result)
	{
		super.on_received_cur_channel(result);
		if (BasePie.connectedDeviceUnit == null) return;

		ChannelItem kItem = BasePie.connectedDeviceUnit.curChannel;
		_btnFavorite.setChecked(ChannelTable.getInst(this).isFavoriteChannel(kItem));

		// On TVs below version 3.0 that stream other sources, types 0 and 1 become 0, 6 stays 6
		// and anything else becomes 1; so type 1 is titled and controlled as a TV channel.
		m_controlable = kItem.getInputSourceType();
		if (DiscoveredDeviceUnit.isSupportingOtherSourceStreaming && DiscoveredDeviceUnit.tvVersion < 3.0) {
			if (m_controlable == 0 || m_controlable == 1) m_controlable = 0;
			else if (m_controlable != 6) m_controlable = 1;
		}

		String kTitle;
		// TV source: the channel string plus the program name when there is one, or an empty title
		// when the channel string is "unknown"; other sources show their name and, when set, " - "
		// and their label.
		if (m_controlable == 0) {
			kTitle = StringUtil.isNull(kItem.getProgName()) ? kItem.toChString() : kItem.toChString() + " " + kItem.getProgName();
			if (kItem.toChString().equalsIgnoreCase("unknown")) kTitle = "";
		} else if (StringUtil.isNull(kItem.getInputSourceLabel())) {
			kTitle = kItem.getInputSourceName();
		} else {
			kTitle = kItem.getInputSourceName() + " - " + kItem.getInputSourceLabel();
		}
		_programTitle.setText(kTitle);

		// channel keys only work on TV sources; U+ (6) before 3.0 keeps ch up/down
		boolean isTV = m_controlable == 0;
		boolean isUPlus = m_controlable == 6 && DiscoveredDeviceUnit.tvVersion < 3.0f;
		// For example, source type 6 on a TV below 3.0 keeps ch up/down but disables the star and
		// the number pad.
		_btnChUp.setEnabled(isTV || isUPlus);
		_btnChDown.setEnabled(isTV || isUPlus);
		_btnFavorite.setEnabled(isTV);
		_channelInput.setEnabled(isTV);
	}

	@Override
	public void on_received_av_mode_change_result(String payload)
	{
		// no AV on/off key on a TV that does not stream
	}

	@Override
	public void showCapturedImagePreview(Uri uri, Bitmap bitmap)
	{
		showSnsImagePreview(uri != null ? uri.toString() : null);
	}

	@Override
	public void handleEventFromTV(String result)
	{
		try {
			// Events arrive as XML; a missing name ends handling, and any parse or field error is
			// caught and logged here.
			LGNodePacket kPacket = ResponseXmlParser.parseEventXml(result);
			String kName = kPacket.getLGNodePacketWithName("name").getTextValue();
			if (kName == null) return;

			if (kName.equalsIgnoreCase("ChannelChanged")) {
				handleEvent_ChannelChanged();
			} else if (kName.equalsIgnoreCase("3DMODE")) {
				String kValue = kPacket.getLGNodePacketWithName("value").getTextValue();
				if (BasePie.connectedDeviceUnit != null) {
					BasePie.connectedDeviceUnit._3dMode = kValue.equalsIgnoreCase("true");
					// The touch pad and cursor are shown only when 3D turned on after the 3D
					// button was pressed; the flag is cleared on every 3DMODE event either way.
					if (BasePie.connectedDeviceUnit._3dMode && is3DBtnClick) {
						showTouchPad(true);
						new TVController().cmdChangeCursorVisible(true);
					}
				}
				is3DBtnClick = false;
			} else {
				super.handleEventFromTV(result);
			}
		} catch (Exception e) {
			Log.e("lg", "SecondTVNotSupportPadActivity.handleEventFromTV : " + e.toString());
		}
	}

	public void onOkInNumberpad(View v)
	{
		String kInput = _channelInput.getText().toString();
		ChannelItem kMatch = null;
		// Empty input or no loaded channel list leaves no match, so the not-found message shows.
		if (!StringUtil.isNull(kInput) && BasePie.allChannelItemLst != null) {
			for (ChannelItem kItem : BasePie.allChannelItemLst) {
				// The first channel in list order that doesHaveString accepts wins.
				if (kItem.doesHaveString(kInput)) {
					kMatch = kItem;
					break;
				}
			}
		}
		if (kMatch != null) {
			new TVController().cmdChangeChannel(kMatch.major, kMatch.minor, kMatch.srcIndex, kMatch.physicalNum);
		} else {
			showMsgOnVideo(getString(R.string.no_match_ch_pad), 2);
		}
		// The field is cleared whether or not a channel was found.
		_channelInput.setText(null);
	}

	public void showMsgOnVideo(String msg, int duration)
	{
		// Null or empty text hides the message; duration is in seconds, and 0 keeps the message
		// shown.
		if (StringUtil.isNull(msg)) {
			_msgOnVideo.setVisibility(View.GONE);
		} else {
			_msgOnVideo.setVisibility(View.VISIBLE);
			_msgOnVideo.setText(msg);
			if (duration > 0) UiUtil.hideViewWithDuration(_msgOnVideo, duration * 1000);
		}
	}

	private View.OnClickListener onControlBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(_btnHome)) {
				onClickHome();
			} else if (v.equals(_btnMyApps)) {
				onClickMyApps();
			} else if (v.equals(_btnExternalInput)) {
				onClickExtInput();
			} else if (v.equals(_btn3D)) {
				onClick3D();
			} else if (v.equals(_btnScreenCapture)) {
				loadScreenCaptureImage();
			} else if (v.equals(_btnTouchPad)) {
				onClickTouchPad();
			} else if (v.equals(_btnFavorite)) {
				// Without a current channel the star can not stay checked; otherwise checking adds
				// the channel to the favorites table, unchecking deletes it, and the list is
				// redrawn to match.
				if (BasePie.connectedDeviceUnit == null || BasePie.connectedDeviceUnit.curChannel == null) {
					_btnFavorite.setChecked(false);
					return;
				}
				if (_btnFavorite.isChecked()) {
					ChannelTable.getInst(SecondTVNotSupportPadActivity.this).addFavoriteCh(BasePie.connectedDeviceUnit.curChannel);
				} else {
					ChannelTable.getInst(SecondTVNotSupportPadActivity.this).deleteItem(BasePie.connectedDeviceUnit.curChannel);
				}
				_channelList.showChList();
			} else if (v.equals(_btnGoPrevChannel)) {
				showPrevChannel();
				_channelInput.setText("");
			} else if (v.equals(_btnNumberPadDelete)) {
				CharSequence kInput = _channelInput.getText();
				// Removes the last digit; an empty field is left as it is.
				if (kInput.length() > 0) _channelInput.setText(kInput.subSequence(0, kInput.length() - 1));
			}
		}
	};

	// vol/ch keys repeat while pressed (LGBaseActivity.InnerRepeatEventRunnable)
	private View.OnTouchListener onRepeatBtnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Until BasePie.isAuthorized is set the touch is consumed, so the keys do nothing.
			if (!BasePie.isAuthorized) return true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The motion state (3 vol up, 2 vol down, 1 ch up, 0 ch down) and the touched
				// button are set before the repeat thread starts; releasing sets the state to -1.
				if (v.equals(_btnVolUp)) _motionState = 3;
				else if (v.equals(_btnVolDown)) _motionState = 2;
				else if (v.equals(_btnChUp)) _motionState = 1;
				else if (v.equals(_btnChDown)) _motionState = 0;
				_touchedControlBtn = v;
				new Thread(new InnerRepeatEventRunnable()).start();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				_motionState = -1;
				break;
			}
			// Returning false lets the button handle the touch too, so it still shows as pressed.
			return false;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every touch on the screen also goes to the gesture detector before the usual handling.
		_gesture.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
