/*
 * Runs the touch-pad remote screen. onCreate finds the pad, wheel, volume, hold and sensitivity
 * views, wires their listeners and picks how the volume label is shown. The inherited base class
 * calls toggleHoldMode, setTouchSensitiveMode and changeWheelImg to switch between drag mode,
 * normal pad mode and a sensitivity-settings mode. The volume buttons share _volUp, _volDown and
 * _motionState with the base class.
 */
package com.lge.tv.remoteapps.SecondTVs;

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

public class TouchPanelPadActivity extends TouchPanelBaseActivity{
	
	/**
	 * Its pressed state mirrors hold mode, so the cursor image shows whether dragging is active.
	 */
	private ImageView _cursor;
	private ImageView _touchWheelBg;
	private ImageView _touchWheel;
	/**
	 * The two wheel line images take turns: changeWheelImg keeps at most one of them visible.
	 */
	private ImageView _touchWheelLine;
	private ImageView _touchWheelLine2;
	private Button _btnRemoconBack;
	private Button _btnHold;
	private SeekBar _touchSensitiveBar;
	private TextView _textTouchPadScreen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_touch_panel_pad);
		setTopTitle(R.string.title_touchpad);

		_cursor		  = (ImageView)findViewById(R.id.cursor);
		_touchWheelBg = (ImageView)findViewById(R.id.touch_wheel_bg);
		_touchWheel   = (ImageView)findViewById(R.id.touch_wheel);
		_touchWheelLine  = (ImageView)findViewById(R.id.touch_wheel_line);
		_touchWheelLine2 = (ImageView)findViewById(R.id.touch_wheel_line_2);
		// The wheel receives both touch and click callbacks, so its touch listener must not
		// consume every event if clicks are to fire.
		_touchWheel.setOnTouchListener(onWheelTouchListener);
		_touchWheel.setOnClickListener(onWheelClickListener);
		
		_volUp 		= (Button)findViewById(R.id.btn_touchpad_vol_up);
		// The touch listener starts the volume change and the click listener also runs, because
		// the touch handler returns false for these buttons.
		_volUp.setOnTouchListener(OnVolBtnTouchListener);
		_volUp.setOnClickListener(onBtnClickListener);
		
		_volDown	= (Button)findViewById(R.id.btn_touchpad_vol_down);
		_volDown.setOnTouchListener(OnVolBtnTouchListener);
		_volDown.setOnClickListener(onBtnClickListener);
		_textVol	= (TextView)findViewById(R.id.btn_touchpad_vol_text);
		
		//[ Eu icon display + kr lang. display.
		if(DiscoveredDeviceUnit.isSupportingVolIcon){
			_textVol.setText("");
			_textVol.setBackgroundResource(R.drawable.eu_vol_icon);
		}
		else if(BasePie.tvGroup != null){
			String tmpGroup = BasePie.tvGroup;
			// Only the first two characters are compared, so a group such as "KR01" becomes "KR";
			// shorter strings are used whole.
			if(tmpGroup.length()>2)
				tmpGroup = tmpGroup.substring(0, 2);
			
			if(tmpGroup.equalsIgnoreCase("KR")){
				_textVol.setText("");
				_textVol.setText(R.string.text_vol_kor);
			}
		}
		else if(getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR")){
			_textVol.setText("");
			_textVol.setText(R.string.text_vol_kor);
		}
		
		_btnRemoconBack = (Button)findViewById(R.id.btn_remocon_back);
		_btnRemoconBack.setOnClickListener(onRemoconBackClickListener);
		
		_btnHold	= (Button)findViewById(R.id.btn_touch_hold);
		_btnHold.setOnTouchListener(onHoldBtnTouchListener);
		_btnHold.setOnClickListener(onBtnClickListener);
		
		_touchSensitiveBar = (SeekBar)findViewById(R.id.touch_sensitive);
		_touchSensitiveBar.setOnSeekBarChangeListener(onTouchSensitiveChangeListener);
		_touchSensitiveBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar));
		_touchSensitiveBar.setThumb(getResources().getDrawable(R.drawable.b_btn_slide));
		_textTouchPadScreen = (TextView)findViewById(R.id.text_touch_pad_screen);
		
		// The Done button ends the settings mode and the gear button enters it.
		setRightButton(R.string.btn_done, R.drawable.btn_top_text, onConfigEndBtnClickListener);
		setRightImageButton(R.drawable.b_icon_setting, onConfigBtnClickListener);
		
		if(DiscoveredDeviceUnit.isSupportingGamePad){
			setRightExtendButton(R.drawable.icon_gamepad_n, new View.OnClickListener() {
				public void onClick(View v) {
					showGamePad();
				}
			});
		}	

		
		if(DiscoveredDeviceUnit.isSupportingTVStreaming){
			// Volume is disabled only when streaming is supported and the connected device reports
			// AV mode "off"; with no connected device the buttons stay enabled.
			if(BasePie.connectedDeviceUnit!=null && BasePie.connectedDeviceUnit.avMode.equalsIgnoreCase("off")){
				_volUp.setEnabled(false);
				_volDown.setEnabled(false);
			}
			else{
				_volUp.setEnabled(true);
				_volDown.setEnabled(true);
			}
		}		

		
	}
	@Override
	protected void toggleHoldMode(boolean isHoldMode) {
		// The cursor state is set before the base class handles the mode change.
		_cursor.setPressed(isHoldMode);
		super.toggleHoldMode(isHoldMode);
		_textTouchPadScreen.setText(isHoldMode ? R.string.touchpad_drag_mode_pad : R.string.touchpad_screen_pad);	
	}
	
	@Override
	protected void setTouchSensitiveMode(boolean isMode) {
		
		// Entering the mode loads the saved sensitivity into the bar, and leaving it saves the
		// bar's value, so changes persist only when the mode is exited.
		if (isMode) {
			setRightImageButtonHide();
			_touchSensitiveBar.setProgress(PreferenceUtil.getTouchPadSensitive());
		}
		else{
			PreferenceUtil.setTouchPadSensitive(_touchSensitiveBar.getProgress());
			setRightImageButtonVisible();
		}
		
		_textTouchPadScreen.setText(isMode ? R.string.sensivity_msg : R.string.touchpad_screen_pad);
		_btnHold.setVisibility(isMode ? View.GONE : View.VISIBLE);
		_touchWheelBg.setVisibility(isMode ? View.GONE : View.VISIBLE);
		_touchWheel.setVisibility(isMode ? View.GONE : View.VISIBLE);
		_touchWheelLine.setVisibility(isMode ? View.GONE : View.VISIBLE);
		// The second line image is hidden in both modes, so the wheel always returns showing the
		// first line.
		_touchWheelLine2.setVisibility(View.GONE);
		_btnRemoconBack.setVisibility(isMode ? View.GONE : View.VISIBLE);
		findViewById(R.id.widget_touchpad_vol).setVisibility(isMode ? View.GONE : View.VISIBLE);
		findViewById(R.id.touch_sensitive_layout).setVisibility(isMode ? View.VISIBLE : View.GONE);
	}
	@Override
	protected void changeWheelImg(){
		if(_touchWheelLine.getVisibility() == View.VISIBLE){
			_touchWheelLine.setVisibility(View.GONE);
			_touchWheelLine2.setVisibility(View.VISIBLE);
		}
		else{
			_touchWheelLine.setVisibility(View.VISIBLE);
			_touchWheelLine2.setVisibility(View.GONE);
		}
	}
	
	private View.OnTouchListener OnVolBtnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// When not authorized no volume change starts, but the return value below is still
			// computed.
			if(BasePie.isAuthorized){
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					if (v.getId() == _volUp.getId()) {
						startVolUp(v);
					} else if (v.getId() == _volDown.getId()) {
						startVolDown(v);
					}
					break;
				case MotionEvent.ACTION_UP:
					// Releasing the button resets the inherited motion state to -1.
					_motionState = -1;
					break;
				}
			}
			
			// Returns false for the volume buttons, leaving the event unconsumed so their click
			// listener still fires.
			return v.getId() != _volUp.getId() && v.getId() != _volDown.getId();
			
		}
	};



}
