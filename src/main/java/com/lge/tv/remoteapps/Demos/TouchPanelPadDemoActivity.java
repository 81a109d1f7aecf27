/*
 * Tablet variant of the touch-pad demo: the same wiring as the phone screen, but with its own
 * layout, demo volume button ids, pad text resources and a different config icon. Its wheel
 * feedback swaps two overlaid line images by visibility instead of changing one image's drawable,
 * and the hold button again presses the cursor and switches the screen text to drag mode.
 */
package com.lge.tv.remoteapps.Demos;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.tv.remoteapps.R;

public class TouchPanelPadDemoActivity extends TouchPanelDemoBaseActivity
{
	private ImageView _cursor;
	private ImageView _touchWheel;
	private ImageView _touchWheelLine;
	private ImageView _touchWheelLine2;
	private Button _volUp;
	private Button _volDown;
	private TextView _volText;
	private Button _btnHold;
	private Button _btnRemoconBack;
	private TextView _textTouchPadScreen;
	
	boolean onConfig = false;
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////// Initialization 
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		
		setBodyView(R.layout.act_touch_panel_pad_demo);
		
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
		// Second wheel line; after the first changeWheelImg call exactly one of the two lines is
		// visible.
		_touchWheelLine2 = (ImageView)findViewById(R.id.touch_wheel_line_2);
		_touchWheel.setOnTouchListener(onWheelTouchListener);
		// The click listener makes the wheel clickable, so it keeps receiving the move events of a
		// drag even though the touch listener returns false.
		_touchWheel.setOnClickListener(onWheelClickListener);
		
		_volUp = (Button)findViewById(R.id.btn_touchpad_vol_up_demo);
		_volUp.setOnClickListener(onBtnClickListener);
		_volDown = (Button)findViewById(R.id.btn_touchpad_vol_down_demo);
		_volDown.setOnClickListener(onBtnClickListener);
		_volText = (TextView)findViewById(R.id.btn_touchpad_vol_text_demo);
		_btnRemoconBack = (Button)findViewById(R.id.btn_remocon_back);
		_btnRemoconBack.setOnClickListener(onBtnClickListener);
		_btnHold = (Button)findViewById(R.id.btn_touch_hold);
		// The hold touch listener returns false, so this common click listener still fires after a
		// press.
		_btnHold.setOnTouchListener(onHoldBtnTouchListener);
		_btnHold.setOnClickListener(onBtnClickListener);
		
		_textTouchPadScreen = (TextView)findViewById(R.id.text_touch_pad_screen);
		
		// Locale.toString gives language_country, so only Korean in Korea matches; the empty text
		// is overwritten at once by the Korean volume string.
		if(getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR"))
		{
			_volText.setText("");
			_volText.setText(R.string.text_vol_kor);
		}
		
		
		setRightImageButton(R.drawable.b_icon_setting_d, onConfigBtnClickListener);
		
		// The settings button is created and then disabled, so it shows but passes no taps to its
		// listener.
		_btnTopRightImage.setEnabled(false);
	}

	

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////// Implement abstract methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void toggleHoldMode(boolean isHoldMode)
	{
		_cursor.setPressed(isHoldMode);
		
		// Uses the pad versions of the drag-mode and normal screen texts.
		if(isHoldMode)
			_textTouchPadScreen.setText(R.string.touchpad_drag_mode_pad);
		else
			_textTouchPadScreen.setText(R.string.touchpad_screen_pad);
	}
	
	@Override
	protected void changeWheelImg()
	{
		// Example: line visible, so line becomes GONE and line2 VISIBLE; the next call sees line
		// GONE and restores it while hiding line2. GONE also frees the hidden image's layout
		// space.
		if(_touchWheelLine.getVisibility() == View.VISIBLE)
		{
			_touchWheelLine.setVisibility(View.GONE);
			_touchWheelLine2.setVisibility(View.VISIBLE);
		}
		else
		{
			_touchWheelLine.setVisibility(View.VISIBLE);
			_touchWheelLine2.setVisibility(View.GONE);
		}
	}
	
	private View.OnClickListener onConfigBtnClickListener = new View.OnClickListener() 
	{
		public void onClick(View view) 
		{
		}
	};

	
	
}
