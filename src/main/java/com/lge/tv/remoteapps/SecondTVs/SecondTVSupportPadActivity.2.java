package com.lge.tv.remoteapps.SecondTVs;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Views.StreamingVideoView;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SecondTVSupportPadActivity extends SecondTVBaseActivity {
	private StreamingVideoView _videoview;

	Button _btn_oss_qMenu;
	Button _btn_oss_guide;
	Button _btn_oss_exit;

	ImageButton _btn_oss_4arrowpad_up;
	ImageButton _btn_oss_4arrowpad_down;
	ImageButton _btn_oss_4arrowpad_left;
	ImageButton _btn_oss_4arrowpad_right;
	Button _btn_oss_ok;
	Button _btn_oss_back;

	Button _btn_oss_numberpad_1;
	Button _btn_oss_numberpad_2;
	Button _btn_oss_numberpad_3;
	Button _btn_oss_numberpad_4;
	Button _btn_oss_numberpad_5;
	Button _btn_oss_numberpad_6;
	Button _btn_oss_numberpad_7;
	Button _btn_oss_numberpad_8;
	Button _btn_oss_numberpad_9;
	Button _btn_oss_numberpad_dashkey;
	Button _btn_oss_numberpad_0;
	Button _btn_oss_numberpad_enterkey;

	ImageButton _btn_oss_numberpad_red;
	ImageButton _btn_oss_numberpad_green;
	ImageButton _btn_oss_numberpad_yellow;
	ImageButton _btn_oss_numberpad_blue;

	ImageButton _btn_oss_4arrowpad_pre;
	ImageButton _btn_oss_4arrowpad_rewind;
	ImageButton _btn_oss_4arrowpad_forward;
	ImageButton _btn_oss_4arrowpad_next;
	ImageButton _btn_oss_4arrowpad_stop;
	ImageButton _btn_oss_4arrowpad_play;
	ImageButton _btn_oss_4arrowpad_pause;
	ImageButton _btn_oss_4arrowpad_rec;

	ImageButton _btn_oss_4arrowpad;
	ImageButton _btn_oss_numberpad;
	ImageButton _btn_oss_media_playpad;
	
	ArrayList<ChannelItem> m_autoCompleteList = null;
	// for channel keypad
	private View.OnClickListener m_keypadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EditText edit = (EditText) findViewById(R.id.edit_player_channel);
			if (BasePie.connectedDeviceUnit != null){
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
					if (edit.getText().length() > 0) {
						edit.setText(edit.getText().subSequence(0, edit.getText().length() - 1));
					}
					if (edit.getText().length() == 0){
						findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
					}
				} else if (v.equals(findViewById(R.id.btn_player_channel_confirm))) {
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
}
