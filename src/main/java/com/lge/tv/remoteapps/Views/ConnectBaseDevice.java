/*
 * A button that shows the connected device's model name and holds the device-type constants, list,
 * adapter, scanner and handlers for device connection views. This class assigns only _context and
 * _adapter, and _localHandler at construction.
 */
package com.lge.tv.remoteapps.Views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.DeviceScans.DeviceScanner;

public class ConnectBaseDevice extends Button{

	/**
	 * Device kind codes 0 to 2 and OSS type codes 0 to 4; this class does not read them.
	 */
	public static final int SMART_TV_DEVICE = 0;
    public static final int OSS_DEVICE = 1;
    public static final int SIMPLELINK_DEVICE = 2;

    public static final int OSSTYPE_NOT_SUPPORT = 0;
    public static final int OSSTYPE_STB = 1;  
    public static final int OSSTYPE_BDP_DVDP = 2;  
    public static final int OSSTYPE_HTS = 3;  
    public static final int OSSTYPE_BDP = 4;  

    protected Context _context;

	protected ListView _listview;
	protected ConnectDeviceListAdapter _adapter;
	protected ImageButton _btn_close;
	protected TextView _curdevice_name;
	protected DeviceScanner _scanner;

	protected Handler _callBackHandler;
	protected Handler _localHandler = new Handler();	
	protected Runnable delayedRunnable;
	
	public ConnectBaseDevice(Context context) {
		super(context);
		init(context);		
	}

	public ConnectBaseDevice(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ConnectBaseDevice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		_context = context;		
		_adapter = new ConnectDeviceListAdapter(_context);		
	}	
	
	public void showConnectedDevice(Context context){
		// Replaces the stored context. Without a connected device the button becomes visible but
		// keeps its current text.
		_context = context;
		this.setVisibility(View.VISIBLE);
		if(BasePie.connectedDeviceUnit!=null){
			this.setText(BasePie.connectedDeviceUnit.deviceModel);
		}
	}
	
	public void startDeviceScan(){
		// This version only logs an error and starts no scan.
		Log.e("lg", "startDeviceScan in ConnectBaseDevice. must not be show!!");
	}
	
	public void setCallback(Handler cback){
		_callBackHandler = cback;
	}
	
	/**
	 * Does nothing in this class.
	 */
	public void dismissDialog(){
		
	}
	
}
