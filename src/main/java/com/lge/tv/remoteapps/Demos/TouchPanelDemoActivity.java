/*
 * Phone touch-pad demo screen: it fills the body of the shared top layout, wires the wheel,
 * volume, hold and back controls to listeners inherited from TouchPanelDemoBaseActivity, and
 * implements the two hooks that base calls back. Holding the hold button presses the cursor image
 * and shows drag-mode text, and moving on the wheel flips the wheel line between two drawables.
 */
package com.lge.tv.remoteapps.Demos;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.tv.remoteapps.R;

public class TouchPanelDemoActivity extends TouchPanelDemoBaseActivity
{
	private ImageView _cursor;
	private ImageView _touchWheel;
	private ImageView _touchWheelLine;
	private Button _volUp;
	private Button _volDown;
	private TextView _volText;
	private Button _btnHold;
	private Button _btnRemoconBack;
	private TextView _textTouchPadScreen;
	/**
	 * Drawable currently shown on the wheel line; it starts at 0, so the first changeWheelImg call
	 * picks ic_touchpad_wheel_line and later calls alternate with ic_touchpad_wheel_line_2.
	 */
	private int _wheelImgId;
	
	boolean onConfig = false;
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////// Initialization 
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		
		setBodyView(R.layout.act_touch_panel_demo);
		
		setTopTitle(R.string.title_touchpad);
		
		setRightExtendButton(R.drawable.icon_gamepad_n, new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				showGamePad();
			}
		});
		
		_cursor = (ImageView)findViewById(R.id.cursor);
		_touchWheel = (ImageView)findViewById(R.id.touch_wheel);
		_touchWheelLine = (ImageView)findViewById(R.id.touch_wheel_line);
		_touchWheel.setOnTouchListener(onWheelTouchListener);
		// The click listener also makes the wheel clickable, so it keeps receiving the move events
		// of a drag even though the touch listener returns false.
		_touchWheel.setOnClickListener(onWheelClickListener);
		
		_volUp = (Button)findViewById(R.id.btn_touchpad_vol_up);
		_volUp.setOnClickListener(onBtnClickListener);
		_volDown = (Button)findViewById(R.id.btn_touchpad_vol_down);
		_volDown.setOnClickListener(onBtnClickListener);
		_volText = (TextView)findViewById(R.id.btn_touchpad_vol_text);
		_btnHold = (Button)findViewById(R.id.btn_touch_hold);
		// The touch listener drives hold mode while the button is down, and since it returns false
		// the common click listener still fires.
		_btnHold.setOnTouchListener(onHoldBtnTouchListener);
		_btnHold.setOnClickListener(onBtnClickListener);
		_btnRemoconBack = (Button)findViewById(R.id.btn_remocon_back);
		_btnRemoconBack.setOnClickListener(onBtnClickListener);
		
		_textTouchPadScreen = (TextView)findViewById(R.id.text_touch_pad_screen);
		
		// Locale.toString gives language_country, so only Korean in Korea matches; the volume
		// label then gets the Korean string, overwriting the empty text set first.
		if(getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR"))
		{
			_volText.setText("");
			_volText.setText(R.string.text_vol_kor);
		}
		
		
		setRightImageButton(R.drawable.ic_touch_pad_config_d, onConfigBtnClickListener);
		
		// The config button is created and then disabled, so it shows but its listener receives no
		// taps.
		_btnTopRightImage.setEnabled(false);
	}

	

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////// Implement abstract methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void toggleHoldMode(boolean isHoldMode)
	{
		_cursor.setPressed(isHoldMode);
		
		if(isHoldMode)
			_textTouchPadScreen.setText(R.string.touchpad_drag_mode);
		else
			_textTouchPadScreen.setText(R.string.touchpad_screen);
	}
	
	@Override
	protected void changeWheelImg()
	{
		if(_wheelImgId == R.drawable.ic_touchpad_wheel_line)
			_wheelImgId = R.drawable.ic_touchpad_wheel_line_2;
		else
			_wheelImgId = R.drawable.ic_touchpad_wheel_line;
		
		_touchWheelLine.setImageResource(_wheelImgId);
	}
	
	private View.OnClickListener onConfigBtnClickListener = new View.OnClickListener() 
	{
		public void onClick(View view) 
		{
		}
	};

	
	
}
