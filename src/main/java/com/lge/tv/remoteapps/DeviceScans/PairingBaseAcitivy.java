/*
 * Shared pairing flow for the key-entry screens. startPairing asks the selected device for a key
 * and, if the database already has a key for that device's uuid, tries it 500 ms later.
 * requestAuthWithPairingKey stores the key on the selected device, posts the auth request on a
 * background thread and passes the reply to pairingPostProcessForFirstPairing on the UI thread. On
 * success the device info is saved and the TV capabilities are requested; back cancels the key
 * request unless the current activity is AutoPairingActivity.
 */
package com.lge.tv.remoteapps.DeviceScans;

import Networks.HttpRequestHandler;
import Networks.NetworkResponse;

import Util.PopupUtil;

import android.content.DialogInterface;
import android.util.Log;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ContentMaker;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;
import com.lge.tv.remoteapps.Utils.URLMaker;
import com.lge.tv.remoteapps.db.DeviceListTable;
import com.lge.tv.remoteapps.networks.MobileServer;

public class PairingBaseAcitivy extends TopActivity {
	protected DeviceListTable _deviceList;
	/**
	 * Set in startPairing: true when the selected device equals the saved default device.
	 */
	protected boolean _isDefaultDevice = false;

	@Override
	protected void onResume() {
		Log.i("lg", "onResume : " +this.getClass().getName());
		// Set before the base onResume runs, so the value is already in place when it does.
		allowAutoRePairing = false;
		super.onResume();
	}

	/**
	 * 페어링 시작.
	 */
	protected void startPairing() {		
		_deviceList = DeviceListTable.getInst(this);
		DiscoveredDeviceUnit kDefaultDeviceUnit = PreferenceUtil.getSavedDefaultDevice();
		// With no selected device, no key is requested and nothing else happens.
		if(BasePie.selectedDeviceUnit != null) {
			_isDefaultDevice = BasePie.selectedDeviceUnit.isEqual(kDefaultDeviceUnit);
			final DiscoveredDeviceUnit unit = _deviceList.findDeviceInfoByUuid(BasePie.selectedDeviceUnit.uuid);//기존 페어링 되어있던 단말인지 찾음
			// A new key is requested first; the saved key, if any, is tried 500 ms after.
			requestAuthKey();
			if(unit != null) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestAuthWithPairingKey(unit.pairingKey); //기존에 페어링되어 있던 단말의 key로 다시 시도
					}
				}, 500);
			}
		}
	}

	@Override
	public void doSomeOnReceivingUnauthorized(int prevActivityId) {
		Log.w("lg", "doSomeOnReceivingUnauthorized in PairingBaseActivity. so ignore!");
	}

	// 페어링이 성공한 경우.
	@Override
	protected void onPairingSucceed() {
        Log.e("lg", "[onPairingSucceed] in PairingBaseActivity");
		super.onPairingSucceed();		
		saveDeviceInfoToDb(); //페어링정보 저장
        Log.e("lg", "[getTVCapabilities call!!");
		getTVCapabilities();
	}
	
	@Override
    public void onBackPressed() {
		if((BasePie.curActivity instanceof AutoPairingActivity) == false) {
			requestCancelAuthKey(); // 페어링 중지!
		}
		super.onBackPressed();
    }
	
	@Override
	protected void requestAuthWithPairingKey(final String pairingKey) {
		Log.i("lg", "requestAuthWithPairingKey in PairingBaseActivity: " + this.getClass().getName());
		PopupUtil.showProgressDialog(BasePie.curActivity, getText(R.string.pairing_to_device), 5.0f, R.drawable.ic_loading_progress);
		
		// The key is stored on the selected device before the request goes out.
		BasePie.selectedDeviceUnit.setPairingKey(pairingKey);
		
		final int portNumber = MobileServer.getAvailablePortNumber();
		
		new Thread(new Runnable() { //auth request
			@Override
			public void run() {
				String content;
				// Port 8080 builds the request without a port; any other port is included, e.g.
				// 8081 gives getContentForAuthReq(key, 8081).
				if (portNumber != 8080) {
					content = ContentMaker.getContentForAuthReq(pairingKey, portNumber); //create auth. request param with the port number
				} else {
					content = ContentMaker.getContentForAuthReq(pairingKey); //create auth. request param as xml format
				}
				final NetworkResponse response = (new HttpRequestHandler()).requestPost(URLMaker.getFullUrlForAuth(), content, true);
				// The reply is processed on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						pairingPostProcessForFirstPairing(response.msg);
					}
				});
			}
		}).start();
	}

	/**
	 *  Device Scan Activity로 이동.  
	 */
	protected DialogInterface.OnClickListener notSameReFindDeviceClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Result code 11 is set before finishing, then the scan screen is opened.
			setResult(11);
			finish();
			showDeviceScanActivity();
		}
	};
	
	/**
	 *  닫기. 닫기 버튼  
	 */
	DialogInterface.OnClickListener onCloseClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			PopupUtil.closeDialog();
		}
	};


}
