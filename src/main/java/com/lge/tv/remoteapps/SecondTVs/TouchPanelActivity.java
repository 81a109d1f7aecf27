/*
 * Concrete touchpad screen: it inflates the layout, wires the cursor, scroll wheel, hold button,
 * sensitivity slider and volume buttons to listeners inherited from TouchPanelBaseActivity, and
 * fills in that class's abstract hooks. onCreate chooses the volume label from device capability
 * or the TV group and locale. It also enables the volume buttons according to the connected
 * device's AV mode. setTouchSensitiveMode switches between the normal control view and a
 * slider-only sensitivity view, loading the stored sensitivity on entry and saving it on exit.
 * changeWheelImg alternates the wheel line image while the wheel is dragged.
 */
package com.lge.tv.remoteapps.SecondTVs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;

@SuppressLint("CutPasteId")
public class TouchPanelActivity extends TouchPanelBaseActivity {
	private ImageView _cursor;
	private Button _btnRemoconBack; 
	private Button _btnHold;
	
	private ImageView _touchWheel;
	private ImageView _touchWheelBg1;
	private ImageView _touchWheelBg2;
	private ImageView _touchWheelLine;
	private int _wheelImgId;
	private SeekBar _touchSensitiveBar;
	
	private TextView _textTouchPadScreen;
	
	private TextView _textTouchPadVol;
	private ImageView _imgVolBackground;
	/**
	 * Width of the top-right image button, captured once and reused for the text button. 0 means
	 * it has not been captured yet.
	 */
	private int _topRightBtnWidth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setBodyView(R.layout.act_touch_panel);
		setTopTitle(R.string.title_touchpad);
			
		_cursor = (ImageView)findViewById(R.id.cursor);
		_touchWheelBg1 = (ImageView)findViewById(R.id.touch_wheel_bg1);
		_touchWheelBg2 = (ImageView)findViewById(R.id.touch_wheel_bg2);
		_touchWheel = (ImageView)findViewById(R.id.touch_wheel);
		_touchWheelLine = (ImageView)findViewById(R.id.touch_wheel_line);
		_touchWheel.setOnTouchListener(onWheelTouchListener);
		_touchWheel.setOnClickListener(onWheelClickListener);
		_btnRemoconBack = (Button)findViewById(R.id.btn_remocon_back);
		_btnRemoconBack.setOnClickListener(onRemoconBackClickListener);
		_btnHold = (Button)findViewById(R.id.btn_touch_hold);
		_btnHold.setOnTouchListener(onHoldBtnTouchListener);
		_btnHold.setOnClickListener(onBtnClickListener);
		_touchSensitiveBar = (SeekBar)findViewById(R.id.touch_sensitive);
		_touchSensitiveBar.setOnSeekBarChangeListener(onTouchSensitiveChangeListener);
		_touchSensitiveBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar));
		_touchSensitiveBar.setThumb(getResources().getDrawable(R.drawable.b_btn_slide));
		_textTouchPadScreen = (TextView)findViewById(R.id.text_touch_pad_screen);
		
		//volume
		_textTouchPadVol = (TextView)findViewById(R.id.btn_touchpad_vol_text);
		_imgVolBackground = (ImageView)findViewById(R.id.img_touchpad_vol_background);
		
		_volUp = (Button)findViewById(R.id.btn_touchpad_vol_up);
		_volUp.setOnTouchListener(OnVolBtnTouchListener);
		_volUp.setOnClickListener(onBtnClickListener);
		_volDown = (Button)findViewById(R.id.btn_touchpad_vol_down);
		_volDown.setOnTouchListener(OnVolBtnTouchListener);
		_volDown.setOnClickListener(onBtnClickListener);
		
		// This is the same view as _textTouchPadVol. _textVol is the field declared by the base
		// class, while _textTouchPadVol is the one hidden and shown in setTouchSensitiveMode.
		_textVol = (TextView)findViewById(R.id.btn_touchpad_vol_text);
		
		// 볼륨 아이콘 지원 기기는 아이콘으로, 한국 그룹/로케일은 한글 텍스트로 볼륨 표시.
		if(DiscoveredDeviceUnit.isSupportingVolIcon) {
			_textVol.setText("");
			_textVol.setBackgroundResource(R.drawable.eu_vol_icon);
		} else {
			// Only the first two characters of the group are compared. For example, a group of
			// "KR01" becomes "KR" and matches, while a one-letter group is compared as is.
			if(BasePie.tvGroup != null) {
				String tmpGroup = BasePie.tvGroup;
				if(tmpGroup.length() > 2) {
					tmpGroup = tmpGroup.substring(0,2);
				}
				if(tmpGroup.equalsIgnoreCase("KR")) {
					_textVol.setText("");
					_textVol.setText(R.string.text_vol_kor);
				}
			} else {
				// With no TV group known, the phone locale must be exactly "ko_KR", ignoring case.
				// A bare "ko" locale keeps the default label.
				if(this.getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR")) {
					_textVol.setText("");
					_textVol.setText(R.string.text_vol_kor);
				} 
			}
		}

		
		if (DiscoveredDeviceUnit.isSupportingGamePad) {
			setRightExtendButton(R.drawable.icon_gamepad_n, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showGamePad();
				}
			});
		}
		
		// The enabled state is set here only on streaming-capable devices. The base class's
		// handleEventFromTV updates it again when an AVModeEvent arrives.
		if(DiscoveredDeviceUnit.isSupportingTVStreaming){
			// AV 모드가 꺼져 있으면 볼륨 버튼 비활성화.
			if(BasePie.connectedDeviceUnit != null && BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("off")){
				_volUp.setEnabled(false);
				_volDown.setEnabled(false);
			} 
			else {
				_volUp.setEnabled(true);
				_volDown.setEnabled(true);
			}
		}
		// The Done text button leaves sensitivity mode and the image button enters it.
		setRightButton(R.string.btn_done, onConfigEndBtnClickListener);     
		setRightImageButton(R.drawable.ic_touch_pad_config, onConfigBtnClickListener);  
    }
	
	/**
	 * On press, this starts the base class's repeating volume step. On release, it sets
	 * _motionState to -1, replacing the 3 or 2 set by startVolUp or startVolDown. Nothing happens
	 * unless authorized. It returns false for the volume buttons, so their own touch handling and
	 * click listener still run, and true for any other view.
	 */
	private View.OnTouchListener OnVolBtnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// 인증된 상태에서만 볼륨 조작.
			if(BasePie.isAuthorized) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(view.getId() == _volUp.getId())	{
						startVolUp(view);
					} else if(view.getId() == _volDown.getId()) {
						startVolDown(view);
					}
					break;
				case MotionEvent.ACTION_UP:
					_motionState = -1;
					break;
				}
			}
			if(view.getId() == _volUp.getId() || view.getId() == _volDown.getId()) return false;
			else return true;
		}
	};
	
	@Override
	protected void toggleHoldMode(boolean isHoldMode) {
		// The cursor's pressed state mirrors drag mode. The super call sends the drag-mode command
		// to the TV.
		_cursor.setPressed(isHoldMode);
		super.toggleHoldMode(isHoldMode);
		_textTouchPadScreen.setText(isHoldMode ? R.string.touchpad_drag_mode : R.string.touchpad_screen);
	}
	
	@Override
	protected void setTouchSensitiveMode(boolean isMode) {
		// Read on the first call, before the image button is hidden, so the text button can take
		// the same width.
		if(_topRightBtnWidth == 0)	_topRightBtnWidth = _btnTopRightImage.getWidth();
		// 환경설정 조정
		if(isMode) {
			_touchSensitiveBar.setProgress(PreferenceUtil.getTouchPadSensitive());
			setRightImageButtonHide();
			_btnTopRightText.setWidth(_topRightBtnWidth);
		// 설정결과저장
		} else {
			// Leaving the mode saves the slider value and always drops hold mode. The base class's
			// _touchSensitive is updated separately, when the slider is released.
			PreferenceUtil.setTouchPadSensitive(_touchSensitiveBar.getProgress());
			setRightImageButtonVisible();
			toggleHoldMode(false);
		}
		
		_textTouchPadScreen.setText(isMode ? R.string.sensivity_msg : R.string.touchpad_screen);
		_btnHold.setVisibility(isMode ? View.GONE : View.VISIBLE);		
		_touchWheelBg1.setVisibility(isMode ? View.GONE : View.VISIBLE);
		_touchWheelBg2.setVisibility(isMode ? View.GONE : View.VISIBLE);
		_touchWheel.setVisibility(isMode ? View.GONE : View.VISIBLE);
		_touchWheelLine.setVisibility(isMode ? View.GONE : View.VISIBLE);
		_btnRemoconBack.setVisibility(isMode ? View.GONE : View.VISIBLE);
		_touchSensitiveBar.setVisibility(isMode ? View.VISIBLE : View.GONE);
		_volUp.setVisibility(isMode ? View.GONE : View.VISIBLE);
		_volDown.setVisibility(isMode ? View.GONE : View.VISIBLE);
		_imgVolBackground.setVisibility(isMode ? View.GONE : View.VISIBLE);
		_textTouchPadVol.setVisibility(isMode ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void changeWheelImg() {
		// _wheelImgId starts at 0, so the first call selects ic_touchpad_wheel_line. Each later
		// call flips between the two line images.
		if( _wheelImgId == R.drawable.ic_touchpad_wheel_line ) {
			_wheelImgId = R.drawable.ic_touchpad_wheel_line_2;
		} else {
			_wheelImgId = R.drawable.ic_touchpad_wheel_line;
		}
		_touchWheelLine.setImageResource(_wheelImgId);
	}
}
