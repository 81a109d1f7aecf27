/*
 * Shows the connected device's description and, when clicked, opens a top-anchored popup that
 * lists TVs and external devices to switch to. startDeviceScan builds the dialog, seeds
 * BasePie.discoveredDeviceUnitLst with the connected device, starts a DeviceScanner whose
 * end-of-scan callback rebuilds the list from discovered TVs, and posts a 3-second timeout. When
 * the timeout fires, the scanner is stopped, and either the TV's input source list is requested
 * (tvVersion 3 or higher) and appended as external-device rows, or the list is shown or the popup
 * dismissed. A row click either pairs with another TV, switches the connected TV back to its own
 * input, or changes the TV's input to an external device. Every dismissal stops the scanner.
 */
package com.lge.tv.remoteapps.Views;

import Util.PopupUtil;
import Util.UiUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.DeviceScans.DeviceScanner;
import com.lge.tv.remoteapps.DeviceScans.PairingPadAcitivy;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.SecondTVs.SecondTVSupportPadActivity;

public class ConnectPadDevice extends ConnectBaseDevice{
	private LayoutInflater _inflater;
	private Dialog 			_dialog;
	private WindowManager.LayoutParams _windowParams;
	
    private View    		_popupView;
    private ViewGroup       _layoutListProgressBorder;
    private ViewGroup       _layoutListViewBorder;
    private ImageView       _imgProgress;
    private Button			_btnCloseList;
    
    public boolean _isOpenedPopupView;
    
    public ConnectPadDevice(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(context);
	}
	
	public ConnectPadDevice(Context context, AttributeSet set) {
        super(context, set);
        init(context); 
	}
	
	public ConnectPadDevice(Context context) {
        super(context);
        init(context);
	}
	
	/**
	 * All three constructors end here; the adapter is created once, so the same instance and its
	 * rows carry over between popups until they are cleared.
	 */
	private void init(Context context) {
		_context = context;
		this.setOnClickListener(onClickListener);
		
		_adapter = new ConnectDeviceListAdapter(_context);
        _inflater = LayoutInflater.from(context);
	}
	
	/**
	 * With no connected device the text is left as it was and the view is only made visible.
	 */
	public void showConnectedDevice(Context ctx) {
		_context = ctx;
		this.setVisibility(View.VISIBLE);
		if(BasePie.connectedDeviceUnit != null) {
			this.setTextSize(30.0f);
			this.setText(BasePie.connectedDeviceUnit.deviceDescription);
		}
	}
	
	private void onBtnClick() {
		// Get device list
		startDeviceScan();
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	onBtnClick();
        }
    };
	
	public void startDeviceScan() {
		
		// A new dialog is built on every click; the field then points at the newest one, which is
		// the one dismissDialog closes.
		_dialog = new Dialog(_context);
		
		_dialog.getWindow().setBackgroundDrawableResource(R.drawable.ic_null);
		_dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		_dialog.setCanceledOnTouchOutside(true);
        // Window features have to be requested before setContentView, which happens below.
        _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _windowParams = _dialog.getWindow().getAttributes();
        _windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        _windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        _dialog.getWindow().setAttributes(_windowParams);
        // Clearing the dim flag leaves the screen behind the popup undimmed.
        _dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        _dialog.setOnDismissListener(onDismissListener);
        
        _popupView = _inflater.inflate(R.layout.view_popup_device_list_pad, null);
        ViewGroup kViewGroup = (ViewGroup) _popupView.findViewById(R.id.layout_popup_device_list);
        kViewGroup.setOnTouchListener(onLayoutTouchListener);
        
        _layoutListProgressBorder = (ViewGroup) _popupView.findViewById(R.id.layout_popup_device_list_progress_border);
        Animation animSlideTop = AnimationUtils.loadAnimation(_context, R.anim.slide_from_top);
        // Only the progress area is animated in; the list area stays as the layout has it until
        // onScanEnded hides the progress and shows the list.
        _layoutListProgressBorder.startAnimation(animSlideTop);
        
        _layoutListViewBorder = (ViewGroup) _popupView.findViewById(R.id.layout_popup_device_listview_border);
        
        _imgProgress = (ImageView) _popupView.findViewById(R.id.img_loading_progress);
        _imgProgress.startAnimation(UiUtil.getRotateAnimation(1));
        
        _listview = (ListView) _popupView.findViewById(R.id.list_device_list);
        _listview.setOnItemClickListener(onConnectDeviceClickListener);
        
        _listview.setAdapter(_adapter);
        
        _btnCloseList = (Button) _popupView.findViewById(R.id.btn_close_device_list);
        _btnCloseList.setOnClickListener(onLayoutClickListener);
        
        _isOpenedPopupView = true;
        _dialog.setContentView(_popupView);
        _dialog.show();
        // Cancels the timeout from an earlier popup so that only the newest one fires
        // on_progressDialog_for_scan_closed.
        try {
        	if(delayedRunnable != null) {
        		Log.e("lg", "remove!!!!");
        		_localHandler.removeCallbacks(delayedRunnable);
        	}
        } catch(Exception e) {
        	Log.e("lg", "delayedRunnable: " + e.getMessage());
        }
        
        delayedRunnable = new Runnable() {
        	public void run() {
        		on_progressDialog_for_scan_closed();
        	} 
        };
        // The scan gets 3000 ms before the list is finalised, whatever state the scanner reports.
        _localHandler.postDelayed(delayedRunnable, 3000);
        
        // The connected device is put at index 0 of the fresh list, so the rows built by
        // updateDeviceListView include it.
        BasePie.initialzeDiscoveredDeviceLst();
        if(BasePie.connectedDeviceUnit != null) {
        	BasePie.discoveredDeviceUnitLst.add(BasePie.connectedDeviceUnit);
        }
        
        _scanner = new DeviceScanner();
        // The callback is named here as a string, so the method of that name below must keep its
        // exact name.
        _scanner.registerCallback(this, "on_DeviceScanner_State_Changed");
        _scanner.start();
	}
	
	

	/**
	 * Only state 1 (scan ended) rebuilds the rows; other states are ignored.
	 */
	public void on_DeviceScanner_State_Changed(int state) {
		switch (state) {
		case 1: // scan ended
			updateDeviceListView();
			break;
		default:
			break;
		}
	}
	
	private AdapterView.OnItemClickListener onConnectDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long rid) {
        	// Dismissing first also stops the scanner through onDismissListener.
        	dismissDialog();
        	
        	IconTwoLineItem temp = (IconTwoLineItem)((Adapter)parent.getAdapter()).getItem( position );
        	
        	// Type 0 rows are TVs; getListIdx is the row's index into
        	// BasePie.discoveredDeviceUnitLst.
        	if(temp.getListType() == 0) { // tv device type
        		BasePie.setSelectedExDeviceUnit(null);
        		BasePie.setConnectedExDeviceUnit(null);
        		
        		BasePie.setSelectedDeviceUnit(temp.getListIdx());
        		if(BasePie.selectedDeviceUnit == null) {
        			
        			// No unit for that index: only external-device mode is switched off.
        			BasePie.isRemoteExDeviceMode = false;
        		} else if(BasePie.connectedDeviceUnit != null
        				&& BasePie.selectedDeviceUnit.isEqual(BasePie.connectedDeviceUnit)) {
        			
        			// Picking the already-connected TV while in external-device mode sends the
        			// input back to index 0, showing a progress popup first when the current
        			// activity is a SecondTVSupportPadActivity.
        			if(BasePie.isRemoteExDeviceMode) {
        				if(BasePie.curActivity != null
        					&& BasePie.curActivity instanceof SecondTVSupportPadActivity) {
        					CharSequence kChar = BasePie.curActivity.getText(R.string.oss_inputsource_changing_msg);
        					PopupUtil.showProgressDialog(BasePie.curActivity, kChar, 30.0f, BasePie.curActivity, "inputSourceChangeFailMsgPopup", R.drawable.ic_loading_progress);
        				}
        				
        				BasePie.req_inputSrcIdx = 0;
        				new TVController().cmdChangeInputSourceEx(0, 0);
        			}
        			BasePie.isRemoteExDeviceMode = false;
        		} else {
        			
        			BasePie.isRemoteExDeviceMode = false;
        			Log.d("RemoteApp", "Select Device Click- ");
        			
        			// A different TV: curActivity must be non-null here, since it is used without
        			// a check before the pairing activity is started.
        			BasePie.curActivity.shouldSendByeBye = true;
        			
        			Intent intent = new Intent();
        			intent.setClass(_context, PairingPadAcitivy.class);
        			_context.startActivity(intent);
        		}
        	} else if((1 == temp.getListType() || 2 == temp.getListType())) { // tv-ex device type
        		// External devices can only be chosen on TV versions 3 and above; earlier versions
        		// ignore the click.
        		if(DiscoveredDeviceUnit.tvVersion < 3)  {
        			return;
        		}
        		
        		BasePie.isRemoteExDeviceMode = true;
        		BasePie.setSelectedExDeviceUnit(temp.getListIdx());
        		if(BasePie.selectedExDeviceUnit == null) {
        			return;
        		}
        		
        		if(BasePie.connectedExDeviceUnit != null
        			&& BasePie.selectedExDeviceUnit._osstype.equalsIgnoreCase(BasePie.connectedExDeviceUnit._osstype)
        			&& BasePie.selectedExDeviceUnit._idx.equalsIgnoreCase(BasePie.connectedExDeviceUnit._idx)
        			&& BasePie.selectedExDeviceUnit._keypadtype.equalsIgnoreCase(BasePie.connectedExDeviceUnit._keypadtype)) {
        			// Reselecting the external device that matches the connected one on osstype,
        			// idx and keypadtype (case-insensitive) sends no command.
        			return;
        		}
        		
        		if (BasePie.InputItemLst == null) {
        			return;
				}
        		
        		MiniTVExternalDeviceUnit deviceunit = BasePie.InputItemLst.get(temp.getListIdx());
        		if(deviceunit == null) {
        			return;
        		}
        		
    			if(BasePie.curActivity != null  
    					&& BasePie.curActivity instanceof SecondTVSupportPadActivity) {
    				CharSequence kChar = BasePie.curActivity.getText(R.string.oss_inputsource_changing_msg);
					PopupUtil.showProgressDialog(BasePie.curActivity, kChar, 30.0f, BasePie.curActivity, "inputSourceChangeFailMsgPopup", R.drawable.ic_loading_progress);
    			}
    			
        		// Integer.decode accepts decimal, 0x hex and leading-zero octal, so "0x2" gives 2
        		// and "010" gives 8; non-numeric text throws NumberFormatException.
        		int inputsrctype = (int)Integer.decode(deviceunit._type);
    			int inputsrcidx = (int)Integer.decode(deviceunit._idx);
    			BasePie.req_inputSrcIdx = inputsrcidx;
    			new TVController().cmdChangeInputSourceEx(inputsrctype, inputsrcidx);
    		} 
        }
    };
	
	/**
	 * Covers every way the popup closes: outside touch, the close button, a row click and
	 * onNotFindDevice.
	 */
	private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface arg0) {
			killDeviceScanner();
		}
		
	};
	
	private View.OnTouchListener onLayoutTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            dismissDialog();
            // Returning false lets the touch carry on to child views after the dismiss call.
            return false;
        }
    };
	
	private View.OnClickListener onLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            dismissDialog();
        }
    };
	
	protected void getDeviceList() {
		// The reply is delivered to on_received_device_list, named here as a string.
		TVDataGetter getter = new TVDataGetter(this, "on_received_device_list");
		getter.requestData("inputsrc_list", null, null);
	}
	
	public void on_received_device_list(String result) {
		// The adapter is cleared only when no TVs were discovered; otherwise the external devices
		// are appended after the TV rows.
		if(BasePie.discoveredDeviceUnitLst == null || (BasePie.discoveredDeviceUnitLst != null && BasePie.discoveredDeviceUnitLst.size() == 0)) {
			clearDeviceListView();
		}
		
		BasePie.createInputItemList(result);
		
		// Four passes over the same list group rows by osstype 1, 2, 3, 4 in that order; osstype 1
		// gets list type 1 and the others 2, and i is kept as the index the click handler looks
		// up. A missing label becomes the type name, and a missing manufacturer becomes the type
		// name if a label exists, or is left empty: label "Cable" without manufacturer gives title
		// "Cable", message "STB".
		if(BasePie.InputItemLst != null) {
			for(int i = 0; i < BasePie.InputItemLst.size(); i++) {
				MiniTVExternalDeviceUnit deviceunit = BasePie.InputItemLst.get(i);
				// Integer.decode throws on an osstype that is not a number, which would stop the
				// list from being built.
				if((int)Integer.decode(deviceunit._osstype) == 1) {
					if(deviceunit._label != null && deviceunit._label.length() > 0) {
						if(deviceunit._manufacturer != null && deviceunit._manufacturer.length() > 0) {
							_adapter.addItem(deviceunit._label, deviceunit._manufacturer, 1, i);
						} else {
							_adapter.addItem(deviceunit._label, "STB", 1, i);
						}
					} else {
						if(deviceunit._manufacturer != null && deviceunit._manufacturer.length() > 0) {
							_adapter.addItem("STB", deviceunit._manufacturer, 1, i);
						} else {
							_adapter.addItem("STB", "", 1, i);
						}
					}
				}
			}
			for(int i = 0; i < BasePie.InputItemLst.size(); i++) {
				MiniTVExternalDeviceUnit deviceunit = BasePie.InputItemLst.get(i);
				if((int)Integer.decode(deviceunit._osstype) == 2) {
					if(deviceunit._label != null && deviceunit._label.length() > 0) {
						if(deviceunit._manufacturer != null && deviceunit._manufacturer.length() > 0) {
							_adapter.addItem(deviceunit._label, deviceunit._manufacturer, 2, i);
						} else {
							_adapter.addItem(deviceunit._label, "BDP DVDP", 2, i);
						}
					} else {
						if(deviceunit._manufacturer != null && deviceunit._manufacturer.length() > 0) {
							_adapter.addItem("BDP DVDP", deviceunit._manufacturer, 2, i);
						} else {
							_adapter.addItem("BDP DVDP", "", 2, i);
						}
					}
				}
			}
			for(int i = 0; i < BasePie.InputItemLst.size(); i++) {
				MiniTVExternalDeviceUnit deviceunit = BasePie.InputItemLst.get(i);
				if((int)Integer.decode(deviceunit._osstype) == 3) {
					if(deviceunit._label != null && deviceunit._label.length() > 0) {
						if(deviceunit._manufacturer != null && deviceunit._manufacturer.length() > 0) {
							_adapter.addItem(deviceunit._label, deviceunit._manufacturer, 2, i);
						} else {
							_adapter.addItem(deviceunit._label, "HTS", 2, i);
						}
					} else {
						if(deviceunit._manufacturer != null && deviceunit._manufacturer.length() > 0) {
							_adapter.addItem("HTS", deviceunit._manufacturer, 2, i);
						} else {
							_adapter.addItem("HTS", "", 2, i);
						}
					}
				}
			}
			for(int i = 0; i < BasePie.InputItemLst.size(); i++) {
				MiniTVExternalDeviceUnit deviceunit = BasePie.InputItemLst.get(i);
				if((int)Integer.decode(deviceunit._osstype) == 4) {
					if(deviceunit._label != null && deviceunit._label.length() > 0) {
						if(deviceunit._manufacturer != null && deviceunit._manufacturer.length() > 0) {
							_adapter.addItem(deviceunit._label, deviceunit._manufacturer, 2, i);
						} else {
							_adapter.addItem(deviceunit._label, "BDP", 2, i);
						}
					} else {
						if(deviceunit._manufacturer != null && deviceunit._manufacturer.length() > 0) {
							_adapter.addItem("BDP", deviceunit._manufacturer, 2, i);
						} else {
							_adapter.addItem("BDP", "", 2, i);
						}
					}
				}
			}
		}
		
		_adapter.notifyDataSetChanged();
		
		// The list is shown if there is anything in it, either external devices or discovered TVs;
		// otherwise the popup closes.
		if(BasePie.InputItemLst != null && BasePie.InputItemLst.size() != 0) {
			onScanEnded();
		} else if(BasePie.discoveredDeviceUnitLst != null && BasePie.discoveredDeviceUnitLst.size() != 0) {
			onScanEnded();
		} else {
			dismissDialog();
		}
	}
	
	/**
	 * Rebuilds the TV rows from scratch, skipping units whose deviceType is "av" but keeping their
	 * original indices: [tv, av, tv] gives rows with listidx 0 and 2.
	 */
	private void updateDeviceListView() {
		clearDeviceListView();
		if(BasePie.discoveredDeviceUnitLst != null) {
			for(int i = 0; i < BasePie.discoveredDeviceUnitLst.size(); i++) {
				DiscoveredDeviceUnit deviceunit = BasePie.discoveredDeviceUnitLst.get(i);
				if(deviceunit.deviceType.equals("av"))
					continue;
				_adapter.addItem(deviceunit.deviceDescription, deviceunit.deviceModel, 0, i);
			}
		}
		_adapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs from the 3-second timeout posted in startDeviceScan.
	 */
	public void on_progressDialog_for_scan_closed() {
		Log.i("lg", "on_progressDialog_for_scan_closed ======================");
        killDeviceScanner();
        if(DiscoveredDeviceUnit.tvVersion >= 3.0) {
            getDeviceList();
        } else if(BasePie.discoveredDeviceUnitLst == null || (BasePie.discoveredDeviceUnitLst != null && BasePie.discoveredDeviceUnitLst.size() == 0)) {
            onNotFindDevice();
        } else {
            onScanEnded();
        }
    }
	
	private void onScanEnded() {
		// The visibility check makes this run once per popup: both the reply handler and the
		// timeout path can call it.
		if(_layoutListProgressBorder.getVisibility() == View.VISIBLE) {
			_imgProgress.setAnimation(null);
			_imgProgress.setVisibility(View.GONE);
			_layoutListProgressBorder.setVisibility(View.GONE);
			
			// Fewer than 3 rows shrink the list area to wrap its content rather than using the
			// height set in the layout.
			if(_adapter.getCount() < 3) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)_layoutListViewBorder.getLayoutParams();
				params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
				_layoutListViewBorder.setLayoutParams(params);
			}
			
			_layoutListViewBorder.setVisibility(View.VISIBLE);
			
			_btnCloseList.setVisibility(View.VISIBLE);
		}
	}
	
	private void killDeviceScanner() {
		if(_scanner != null) {
			_scanner.stop();
			// Clearing the field keeps a second call, from the timeout and then the dismissal,
			// from stopping the scanner again.
			_scanner = null;
		}
	}
	
	public void onNotFindDevice() {
		clearDeviceListView();
		dismissDialog();
	}
	
	public void clearDeviceListView() {
		_adapter.clear();
		_adapter.notifyDataSetChanged();
	}
	
	public void dismissDialog() {
		// Does nothing before the first popup has been created; otherwise the dismissal also
		// triggers onDismissListener.
		if (_dialog != null)
			_dialog.dismiss();
	}
}
