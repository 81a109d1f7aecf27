/*
 * Demo-mode variant of the connect button that performs no scanning. The label always shows the
 * fixed "lg_smart_tv" string, and a click opens a popup whose layout is chosen by BasePie.isPad.
 * Touching the popup's layout closes it, and the exit text closes it and asks the current activity
 * to show the welcome activity.
 */
package com.lge.tv.remoteapps.Views;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

public class ConnectDeviceDemo extends ConnectBaseDevice {
	
	private LayoutInflater _inflater;
	/**
	 * Declared here, so this class's assignments go to this private field and not to the inherited
	 * _context that ConnectDevice uses.
	 */
	private Context _context;
	private Dialog _dialog;
	private WindowManager.LayoutParams _windowParams;
	private View _popupView;
	private TextView _exitDemoMode;

	public ConnectDeviceDemo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ConnectDeviceDemo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ConnectDeviceDemo(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		_context = context;
		this.setOnClickListener(onClickListener);
		_inflater = LayoutInflater.from(context);		
	}
	
	/**
	 * The connected device is ignored. On pads the text size is set to 30 in scaled pixels, the
	 * unit TextView.setTextSize(float) uses.
	 */
	@Override
	public void showConnectedDevice(Context context) {
		_context = context;
		setVisibility(View.VISIBLE);
		if(BasePie.isPad){
			 setTextSize(30);
		}
		setText(R.string.lg_smart_tv);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onBtnClick();
		}
	};
	
	private void onBtnClick()
	{
		startDeviceScan();
	}
	
	/**
	 * Uses the same window setup as ConnectDevice but sets no dismiss listener, because there is
	 * no scanner to stop.
	 */
	@Override
	public void startDeviceScan() {
		_dialog = new Dialog(_context);
		_dialog.getWindow().setBackgroundDrawableResource(R.drawable.ic_null);
		_dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		_dialog.setCanceledOnTouchOutside(true);
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_windowParams = _dialog.getWindow().getAttributes();
		_windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		_windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		_dialog.getWindow().setAttributes(_windowParams);
		_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		// Pad and phone layouts use different resource ids but are wired the same way: a touch on
		// the layout closes the popup and the exit text leaves demo mode.
		if(BasePie.isPad){
			_popupView = _inflater.inflate(R.layout.view_popup_pad_device_list_demo, null);
			ViewGroup kViewGroup = (ViewGroup)_popupView.findViewById(R.id.layout_popup_pad_device_list_demo);
			kViewGroup.setOnTouchListener(onLayoutTouchListener);
			_exitDemoMode = (TextView)_popupView.findViewById(R.id.exit_pad_demo_mode);
			_exitDemoMode.setOnClickListener(onExitOkClickListener);
		}
		else{
			_popupView = _inflater.inflate(R.layout.view_popup_device_list_demo, null);
			ViewGroup kViewGroup = (ViewGroup)_popupView.findViewById(R.id.layout_popup_device_list_demo);
			kViewGroup.setOnTouchListener(onLayoutTouchListener);
			_exitDemoMode = (TextView)_popupView.findViewById(R.id.exit_demo_mode);
			_exitDemoMode.setOnClickListener(onExitOkClickListener);
		}
		
		_dialog.setContentView(_popupView);
		_dialog.show();
	}
	
	/**
	 * closes the popup when its layout is touched
	 */
	private View.OnTouchListener onLayoutTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			dismissDialog();
			return false;
		}
	};
	
	private View.OnClickListener onExitOkClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The popup is closed before the welcome activity is requested from
			// BasePie.curActivity.
			dismissDialog();
			BasePie.curActivity.showWelcomeActivity();
		}
	};
	
	@Override
	public void dismissDialog() {
		// The null check covers calls made before the first click has created a dialog.
		if (_dialog != null) {
			_dialog.dismiss();
		}
	}
}
