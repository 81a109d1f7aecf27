/*
 * Shows the connected TV's description as a clickable label; a click opens a top-anchored popup
 * that lists nearby devices and, on TVs reporting version 3.0 or higher, the TV's external inputs.
 * A click starts a DeviceScanner, and each scanner state 1 rebuilds the list from
 * BasePie.discoveredDeviceUnitLst. A 3000 ms timeout stops the scanner and then either requests
 * the input-source list through TVDataGetter or ends the scan. Picking a row pairs with a new TV,
 * switches the TV back to its own input, or switches to an external input. All device state is
 * kept in static BasePie fields, and dismissing the popup always stops the scanner.
 */
package com.lge.tv.remoteapps.Views;

import Util.PopupUtil;
import Util.UiUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.DeviceScans.DeviceScanner;
import com.lge.tv.remoteapps.DeviceScans.PairingAcitivy;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.SecondTVs.SecondTVSupportActivity;

public class ConnectDevice extends ConnectBaseDevice{

	private Dialog _dialog;
	private View _popupView;
	private LayoutInflater _inflater;
	private WindowManager.LayoutParams _windowParams;
	private ViewGroup _layoutListProgressBorder;
	private ViewGroup _layoutListViewBorder;
	private ImageView _imgProgress;
	public boolean _isOpenedPopupView;
	
	public ConnectDevice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ConnectDevice(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ConnectDevice(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The adapter is created once per view and reused by every popup, so rows only go away when
	 * something clears it.
	 */
	private void init(Context context) {
		_context = context;
		this.setOnClickListener(onClickListener);
		
		_adapter = new ConnectDeviceListAdapter(_context);
		_inflater = LayoutInflater.from(context);
		
	}
	
	/**
	 * Replaces _context, so later popups and activity launches use the context passed here.
	 */
	@Override
	public void showConnectedDevice(Context context) {
		_context = context;
		setVisibility(View.VISIBLE);
		if (BasePie.connectedDeviceUnit != null) {
			setText(BasePie.connectedDeviceUnit.deviceDescription);
		}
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
	 * Each click builds a new Dialog and a new popup view; only the adapter carries over.
	 * requestWindowFeature is called before setContentView, as Android requires. The progress area
	 * slides in first, and the list area is only sized and shown later by onScanEnded.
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
		_dialog.setOnDismissListener(onDismissListener);
		_popupView = _inflater.inflate(R.layout.view_popup_device_list, null);
		ViewGroup kViewGroup = (ViewGroup)_popupView.findViewById(R.id.layout_popup_device_list);
		kViewGroup.setOnTouchListener(onLayoutTouchListener);
		_layoutListProgressBorder = (ViewGroup)_popupView.findViewById(R.id.layout_popup_device_list_progress_border);
		Animation slideDown = AnimationUtils.loadAnimation(_context, R.anim.slide_from_top);
		_layoutListProgressBorder.startAnimation(slideDown);
		
		_layoutListViewBorder = (ViewGroup)_popupView.findViewById(R.id.layout_popup_device_listview_border);
		
		_imgProgress = (ImageView)_popupView.findViewById(R.id.img_loading_progress);
		_imgProgress.startAnimation(UiUtil.getRotateAnimation(1));
		
		_listview = (ListView) _popupView.findViewById(R.id.list_device_list);
		_listview.setOnItemClickListener(onConnectDeviceClickListener);
		_listview.setAdapter(_adapter);
		_isOpenedPopupView = true;
		//current device name
		_curdevice_name = (TextView) _popupView.findViewById(R.id.tv_cur_device_name);
		//close btn
		_btn_close = (ImageButton)_popupView.findViewById(R.id.btn_close_devicelist);
		_btn_close.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		_dialog.setContentView(_popupView);
		_dialog.show();

		// Drops the timeout left by an earlier popup so it cannot end this new scan early.
		try{
			if(delayedRunnable != null){
				Log.e("lg", "remove!!!!");
				_localHandler.removeCallbacks(delayedRunnable);
			}
		}
		catch(Exception e){
			Log.e("lg", "delayedRunnable: "+e.getMessage());
		}
		
		// After 3000 ms this runnable stops the scanner and moves on to the input-list or
		// end-of-scan step.
		delayedRunnable = new Runnable() {
			
			@Override
			public void run() {
				on_progressDialog_for_scan_closed();
			}
		};
		_localHandler.postDelayed(delayedRunnable, 3000);
		// The discovered list is reset and the connected TV is put back at index 0, so it is
		// listed even if the scanner does not find it again.
		BasePie.initialzeDiscoveredDeviceLst();
		if (BasePie.connectedDeviceUnit != null)
			BasePie.discoveredDeviceUnitLst.add(BasePie.connectedDeviceUnit);
		
		_scanner = new DeviceScanner();
		// The callback is registered by method name, so on_DeviceScanner_State_Changed must keep
		// that name and its int parameter.
		_scanner.registerCallback(this, "on_DeviceScanner_State_Changed");
		_scanner.start();
			
	}
	
	/**
	 * Only state 1 rebuilds the list; every other value is ignored.
	 */
	public void on_DeviceScanner_State_Changed(int param)
	{
		switch (param) {
	        case 1:
	        	updateDeviceListView();
	        	break;
		}
	}
	
	protected void getDeviceList() {
		
		// The reply arrives at on_received_device_list, which is registered by name like the
		// scanner callback.
		TVDataGetter service = new TVDataGetter(this, "on_received_device_list");
		service.requestData("inputsrc_list", null, null);
	}
	
	/**
	 * The list is cleared only when no TVs were discovered; otherwise the input rows are added
	 * after the TV rows that are already shown. BasePie.createInputItemList parses the reply into
	 * InputItemLst. Four passes over that list group rows by _osstype 1, 2, 3, 4 in that order,
	 * and each row keeps i, its InputItemLst index. Integer.decode throws on a null or non-numeric
	 * _osstype.
	 */
	public void on_received_device_list(String result) {
		
		if(BasePie.discoveredDeviceUnitLst == null || (BasePie.discoveredDeviceUnitLst!=null && BasePie.discoveredDeviceUnitLst.size() == 0)){
			clearDeviceListView();
		}
		BasePie.createInputItemList(result);
		
		// get current device name
		String curText = "";
		if(this.getText()!= null){
			curText = this.getText().toString();
			_curdevice_name.setText(curText);
		}
		
		if (BasePie.InputItemLst != null) {
			
	        // Type 1 rows get list type 1. An empty label falls back to "STB", and an empty
	        // manufacturer falls back to "STB" or "". Example: label "", manufacturer "X" gives
	        // the row ("STB", "X", 1, i).
	        for(int i = 0; i < BasePie.InputItemLst.size(); i++){
	        	MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get(i);
	        	if(Integer.decode(kUnit._osstype) == 1){
	        		if(kUnit._label!=null && kUnit._label.length() > 0){
	        			if(kUnit._manufacturer!=null && kUnit._manufacturer.length() > 0){
		        			_adapter.addItem(kUnit._label, kUnit._manufacturer, 1, i);
	        			}
	        			else{
		        			_adapter.addItem(kUnit._label, "STB", 1, i);
	        			}
	        		}else{
	        			
	        			if(kUnit._manufacturer!=null && kUnit._manufacturer.length() > 0){
		        			_adapter.addItem("STB", kUnit._manufacturer, 1, i);
	        			}
	        			else{
		        			_adapter.addItem("STB", "", 1, i);
	        			}
	        		}
	    	    }
	        }
	        // Types 2, 3 and 4 all get list type 2, so the click handler treats them the same way.
	        // Only the fallback text differs.
	        for(int i = 0; i < BasePie.InputItemLst.size(); i++){
	        	MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get(i);
	        	if(Integer.decode(kUnit._osstype) == 2){
	        		if(kUnit._label!=null && kUnit._label.length() > 0){
	        			if(kUnit._manufacturer!=null && kUnit._manufacturer.length() > 0){
		        			_adapter.addItem(kUnit._label, kUnit._manufacturer, 2, i);
	        			}
	        			else{
		        			_adapter.addItem(kUnit._label, "BDP DVDP", 2, i);
	        			}
	        		}else {
	        			if(kUnit._manufacturer!=null && kUnit._manufacturer.length() > 0){
		        			_adapter.addItem("BDP DVDP", kUnit._manufacturer, 2, i);
	        			}
	        			else{
		        			_adapter.addItem("BDP DVDP", "", 2, i);
	        			}
					}
	    	    }
	        }
	        for(int i = 0; i < BasePie.InputItemLst.size(); i++){
	        	MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get(i);
	        	// Example: _osstype "3" with label "Cable" and no manufacturer gives the row
	        	// ("Cable", "HTS", 2, i).
	        	if(Integer.decode(kUnit._osstype) == 3){
					if (kUnit._label != null && kUnit._label.length() > 0) {
						if (kUnit._manufacturer != null && kUnit._manufacturer.length() > 0) {
							_adapter.addItem(kUnit._label, kUnit._manufacturer, 2, i);
						} else {
							_adapter.addItem(kUnit._label, "HTS", 2, i);
						}
					} else {
						if (kUnit._manufacturer != null && kUnit._manufacturer.length() > 0) {
							_adapter.addItem("HTS", kUnit._manufacturer, 2, i);
						} else {
							_adapter.addItem("HTS", "", 2, i);
						}
					}
	        	} 
	        }
	        for(int i = 0; i < BasePie.InputItemLst.size(); i++){
	        	MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get(i);
				if (Integer.decode(kUnit._osstype) == 4) {
					if (kUnit._label != null && kUnit._label.length() > 0) {
						if (kUnit._manufacturer != null && kUnit._manufacturer.length() > 0) {
							_adapter.addItem(kUnit._label, kUnit._manufacturer, 2, i);
						} else {
							_adapter.addItem(kUnit._label, "BDP", 2, i);
						}
					} else {
						if (kUnit._manufacturer != null && kUnit._manufacturer.length() > 0) {
							_adapter.addItem("BDP", kUnit._manufacturer, 2, i);
						} else {
							_adapter.addItem("BDP", "", 2, i);
						}
					}
				}
			}
	        
	    }
		
		_adapter.notifyDataSetChanged();
		
		// When neither list has anything, the popup closes; otherwise the progress area gives way
		// to the list.
		if((BasePie.InputItemLst == null || BasePie.InputItemLst.size() == 0) && (BasePie.discoveredDeviceUnitLst == null || BasePie.discoveredDeviceUnitLst.size() == 0)){
			dismissDialog();
		}else{
			onScanEnded();
		}
	}

	/**
	 * Rebuilds the list from scratch and skips units whose deviceType is "av". The index passed on
	 * is still the discoveredDeviceUnitLst position, so skipped units do not shift the indexes
	 * that the click handler looks up.
	 */
	private void updateDeviceListView() {
		clearDeviceListView();
		if (BasePie.discoveredDeviceUnitLst != null) {
			for (int i = 0; i < BasePie.discoveredDeviceUnitLst.size(); i++) {
				DiscoveredDeviceUnit kUnit = BasePie.discoveredDeviceUnitLst.get(i);
				if (!kUnit.deviceType.equals("av"))
				_adapter.addItem(kUnit.deviceDescription, kUnit.deviceModel, 0, i);
			}
		}
		_adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Runs from the timeout runnable. The scanner is stopped first so that no later state-1
	 * callback can clear the list. On version 3.0 or higher the end of the scan waits for
	 * on_received_device_list; on lower versions it depends only on the discovered list.
	 */
	public void on_progressDialog_for_scan_closed()
	{
		Log.i("lg", "on_progressDialog_for_scan_closed ======================");
		killDeviceScanner();
        if(DiscoveredDeviceUnit.tvVersion >= 3.0){
        	getDeviceList();
        }
        else{
        	if(BasePie.discoveredDeviceUnitLst == null || (BasePie.discoveredDeviceUnitLst!=null && BasePie.discoveredDeviceUnitLst.size() == 0)){
        		onNotFindDevice();
        	}
        	else{
        		onScanEnded();
        	}
        }
		
	}
	
	private AdapterView.OnItemClickListener onConnectDeviceClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The popup is closed before acting, so every selection also stops the scanner through
			// the dismiss listener.
			dismissDialog();
			
			IconTwoLineItem temp = (IconTwoLineItem) parent.getAdapter().getItem(position);
			//tv click -  if item is not selected, go pairing. 
			//Select STB, select Bdp/dvdp, go BD Mode.
			if(temp.getListType() == 0 ){
				
				//disable input source select mode
				BasePie.setSelectedExDeviceUnit(null);
				BasePie.setConnectedExDeviceUnit(null);
				
				BasePie.setSelectedDeviceUnit(temp.getListIdx());
				
				// Three outcomes: an index that gives no unit only leaves external mode; the
				// already connected TV switches back only if external mode was on; any other TV
				// opens PairingAcitivy.
				if (BasePie.selectedDeviceUnit == null )
					BasePie.isRemoteExDeviceMode = false;
				else if (BasePie.connectedDeviceUnit != null && BasePie.selectedDeviceUnit.isEqual(BasePie.connectedDeviceUnit)	) {
					if(BasePie.isRemoteExDeviceMode){
						// switch the TV back to its own input
						
						if(BasePie.curActivity!= null && BasePie.curActivity instanceof SecondTVSupportActivity) {
							CharSequence msg = BasePie.curActivity.getText(R.string.oss_inputsource_changing_msg);
							PopupUtil.showProgressDialog(BasePie.curActivity, msg, 30, BasePie.curActivity, "inputSourceChangeFailMsgPopup", R.drawable.ic_loading_progress);
						}
						
						// Remembers the requested input index so that the pending input-change
						// result can be matched against 0.
						BasePie.req_inputSrcIdx = 0;
						TVController inputSourceService = new TVController();
						inputSourceService.cmdChangeInputSourceEx(0, 0);
					}
					BasePie.isRemoteExDeviceMode = false;
					
				}
				else{//go the pairing page
					BasePie.isRemoteExDeviceMode = false;	//disable it when tv pressed 
															// because input source select need to set to true.
					
					Log.d("RemoteApp", "Select Device Click- ");
					
					// Set on the current activity before it is left for the pairing screen.
					BasePie.curActivity.shouldSendByeBye = true;
					Intent intent = new Intent();
					intent.setClass(_context, PairingAcitivy.class);
					_context.startActivity(intent);
				}
			}
			else if( 1 == temp.getListType() || 2 == temp.getListType()){
				//enable input source select mode 
				if(DiscoveredDeviceUnit.tvVersion >= 3.0){
					
					//Go to BD Mode
					BasePie.isRemoteExDeviceMode = true;
					// For types 1 and 2 the list index points into InputItemLst. External mode is
					// switched on even if no input change is sent.
					BasePie.setSelectedExDeviceUnit(temp.getListIdx());
					// A change is sent only when nothing is connected or the selected unit differs
					// in _osstype, _idx or _keypadtype. Choosing the input that is already active
					// sends nothing.
					if (BasePie.selectedExDeviceUnit != null && 
							( BasePie.connectedExDeviceUnit == null||
							  !BasePie.selectedExDeviceUnit._osstype.equalsIgnoreCase(BasePie.connectedExDeviceUnit._osstype)||
							  !BasePie.selectedExDeviceUnit._idx.equalsIgnoreCase(BasePie.connectedExDeviceUnit._idx)||
							  !BasePie.selectedExDeviceUnit._keypadtype.equalsIgnoreCase(BasePie.connectedExDeviceUnit._keypadtype)))
					{
						if(BasePie.InputItemLst != null){
							MiniTVExternalDeviceUnit kUnit = BasePie.InputItemLst.get(temp.getListIdx());
					        if (kUnit != null) {
					        	
					        	if(BasePie.curActivity!= null && BasePie.curActivity instanceof SecondTVSupportActivity) {
									CharSequence msg = BasePie.curActivity.getText(R.string.oss_inputsource_changing_msg);
									PopupUtil.showProgressDialog(BasePie.curActivity, msg, 30, BasePie.curActivity, "inputSourceChangeFailMsgPopup", R.drawable.ic_loading_progress);
								}
					        	
					           	// _type and _idx are decoded with Integer.decode, so a value such
					           	// as "0x2" decodes to 2.
					           	int inputSrcType = Integer.decode(kUnit._type);
					           	int inputSrcIdx = Integer.decode(kUnit._idx);
								
					           	BasePie.req_inputSrcIdx = inputSrcIdx;
					           	TVController inputSourceService = new TVController();
					           	inputSourceService.cmdChangeInputSourceEx(inputSrcType, inputSrcIdx);
					        }
						}
					}
				}				
			}
		}
	};

	/**
	 * Every way of closing the popup ends here: the close button, an outside touch, a touch on the
	 * layout, or a row click. The pending 3000 ms runnable is not removed here and can still run
	 * after the popup is closed.
	 */
	private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			killDeviceScanner();
		}
	};
	
	/**
	 * The visibility check makes this run at most once per popup, because it hides the progress
	 * area. The list height is 83% of the current activity's screen height; for example, 1920 px
	 * gives (int)1593.6 = 1593 px.
	 */
	private void onScanEnded()
	{
		if(_layoutListProgressBorder.getVisibility() == View.VISIBLE){
			_imgProgress.setAnimation(null);
			_imgProgress.setVisibility(View.GONE);
			_layoutListProgressBorder.setVisibility(View.GONE);
			DisplayMetrics metrics = new DisplayMetrics();
			BasePie.curActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenHeight = metrics.heightPixels;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)_layoutListViewBorder.getLayoutParams();
			params.height = (int)(screenHeight*0.83);
			_layoutListViewBorder.setLayoutParams(params);
			_layoutListViewBorder.setVisibility(View.VISIBLE);
		}
	}
	
	private void killDeviceScanner()
	{
		if (_scanner != null) {
			_scanner.stop();
			// Nulling the field means the timeout and a later dismissal together stop the scanner
			// only once.
			_scanner = null;
		}
	}
	
	public void onNotFindDevice() {
		clearDeviceListView();
		dismissDialog();
	}

	public void clearDeviceListView()
	{
		_adapter.clear();
		_adapter.notifyDataSetChanged();		
	}
	
	@Override
	public void dismissDialog() {
		// The null check covers calls made before any popup was opened.
		if (_dialog != null) {
			_dialog.dismiss();
		}
	}
	
	/**
	 * closes the popup when its layout is touched
	 */
	private View.OnTouchListener onLayoutTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			dismissDialog();
			// Returning false leaves the touch unconsumed, so the popup closes and the event is
			// still passed on.
			return false;
		}
	};
}
