/*
 * Pairs with a target device without a scan. On creation it prepares the device list, builds a
 * device entry from the target values BasePie keeps in its NFC fields, adds it to the list,
 * selects it, and asks for authentication with the stored NFC pairing key. The model, address,
 * port and uuid therefore have to be in BasePie before the screen starts.
 */
package com.lge.tv.remoteapps.DeviceScans;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.db.DeviceListTable;

public class AutoPairingBaseActivity extends PairingBaseAcitivy
{
	public static final int ERROR_NULL = 1;
	public static final int ERROR_TIMEOUT1 = 2;
	public static final int ERROR_TIMEOUT2 = 3;
	public static final int ERROR_UNAUTH = 4;
	public static final int ERROR_ETC = 5;
	public static final int ERROR_NO_SESSION = 6;

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////// Initialization 
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_auto_pairing);
		// Runs before tryAutoPairing so the device list is prepared before the target device is
		// added.
		DeviceScanBaseActivity.initDeviceList();
		_deviceList = DeviceListTable.getInst(this);
		tryAutoPairing();
	}
 	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////// protoco
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void tryAutoPairing()
	{

		// Reads BasePie's static target fields as they stand when onCreate runs; nothing here
		// checks them for null.
		DiscoveredDeviceUnit kUnit = new DiscoveredDeviceUnit();

		kUnit.setInfo(BasePie.targetModelNameforNFC, 
						BasePie.targetIpAddressforNFC, 
							BasePie.targetPortforNFC,
								BasePie.targetUuidforNFC);

		Log.d("lg","[AutoPairing Info] modelName: "+BasePie.targetModelNameforNFC+" , ipAddress: "+BasePie.targetIpAddressforNFC+
				" , portNumber: "+ BasePie.targetPortforNFC + " , uuid: " + BasePie.targetUuidforNFC);
		
		// 디바이스 리스트에 추가한다.
		BasePie.addDeviceToLst(kUnit);
		
		// 디폴트로 선택된 디바이스를 설정한다.
		BasePie.setSelectedDeviceUnit(kUnit);

		// PairingKey로 autoPairing시도
		requestAuthWithPairingKey( BasePie.targetPairingKeyforNFC);

	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////// Method
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Android calls this only for configuration changes the activity is declared to handle
		// itself; it logs and defers to the parent.
		Log.i("lg", "onConfigurationChanged");

		super.onConfigurationChanged(newConfig);
	}
}
