/*
 * Phone screen that scans for TVs, lists them and pairs with the one picked; the pad screen reuses
 * it with its own layout through getBodyLayout. Each onResume starts a scan: the list is cleared
 * and a progress dialog runs for DEVICE_SCAN_DURATION. updateDeviceListView rebuilds every row
 * from BasePie.discoveredDeviceUnitLst, marks the saved default TV, and picks that TV by itself
 * when it is listed and nothing was selected yet. Both a tap and the automatic pick go through
 * selectDevice, which stops the scan before storing the choice in BasePie.
 */
package com.lge.tv.remoteapps.DeviceScans;

import Util.PopupUtil;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;
import com.lge.tv.remoteapps.Views.DeviceScanAdapter;

/**
 * Phone: scans the network for TVs (UDP), lists them, and pairs with the one picked (the pad lists them in two columns).
 * The saved default TV is picked at once when it is found.
 */
public class DeviceScanActivity extends DeviceScanBaseActivity {
	protected DeviceScanAdapter _adapter;
	protected LinearLayout _autoPairingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getBodyLayout());
		setRightImageButton(R.drawable.icon_refresh, refreshListener);

		_adapter = new DeviceScanAdapter(this);
		AbsListView kList = (AbsListView) findViewById(R.id.list_device_scan);
		kList.setAdapter(_adapter);
		kList.setOnItemClickListener(onDeviceClickListener);

		_autoPairingLayout = (LinearLayout) findViewById(R.id.auto_pairing_layout);
		TextView kSupportModel = (TextView) findViewById(R.id.text_support_model);
		kSupportModel.setOnClickListener(onSupportModelClickListener);
	}

	protected int getBodyLayout() {
		return R.layout.act_device_scan;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A finishing activity starts no scan, so no progress dialog opens over a closing screen.
		if (!isFinishing()) {
			startDeviceScan();
		}
	}

	@Override
	protected void startDeviceScan() {
		_autoPairingLayout.setVisibility(View.GONE);
		// Rows from an earlier scan are dropped before the new scan adds its own.
		_adapter.clear();
		super.startDeviceScan();
		PopupUtil.showProgressDialog(this, getText(R.string.searching), BaseNumber.DEVICE_SCAN_DURATION, this,
				"on_progressDialog_for_scan_closed", R.drawable.ic_loading_progress);
	}

	/** called by PopupUtil (by name) when the scan progress closes */
	@Override
	public void on_progressDialog_for_scan_closed() {
		super.on_progressDialog_for_scan_closed();
	}

	@Override
	protected void updateDeviceListView() {
		DiscoveredDeviceUnit kDefaultDevice = PreferenceUtil.getSavedDefaultDevice();
		_adapter.clear();
		// Rows are added in list order, so a row's position equals the device's index in
		// BasePie.discoveredDeviceUnitLst, which is the index selectDevice hands to BasePie.
		for (DiscoveredDeviceUnit kUnit : BasePie.discoveredDeviceUnitLst) {
			int kArg = kUnit.isEqual(kDefaultDevice) ? BaseNumber.DEFAULT_TV : 0;
			_adapter.addItem(getResources().getDrawable(R.drawable.b_icon_list_tv), kUnit.deviceDescription, kUnit.deviceModel, kArg);
		}
		_adapter.notifyDataSetChanged();

		// The default is picked automatically only while _isAlreadyDeviceSelect is false and its
		// uuid is found in the list (index not -1); the auto pairing notice is shown at the same
		// time.
		if (kDefaultDevice != null && !_isAlreadyDeviceSelect) {
			int kIdx = findDefaultDeviceFromDiscoverdList(kDefaultDevice.uuid);
			if (kIdx != -1) {
				Log.i("lg", "default TV found. so connect to it. index: " + kIdx);
				_autoPairingLayout.setVisibility(View.VISIBLE);
				selectDevice(kIdx);
			}
		}
	}

	@Override
	protected void onNotFindDevice() {
		Log.w("lg", "no TV found");
		View kView = getLayoutInflater().inflate(R.layout.view_device_not_found, null);
		PopupUtil.showMessageDialog(this, "", kView, onFinishListener, getText(R.string.btn_finish),
				RefindDeviceScanClickListener, getText(R.string.btn_re_scan));
	}

	protected void selectDevice(int $idx) {
		// The scanner is stopped and the progress dialog closed before the choice is stored, so
		// the scan ends once a TV is chosen.
		killDeviceScanner();
		PopupUtil.closeProgressDialog();
		BasePie.setSelectedDeviceUnit($idx);
		onSelectDevice();
	}

	protected AdapterView.OnItemClickListener onDeviceClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectDevice(position);
		}
	};

	protected View.OnClickListener onSupportModelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The scan is stopped before leaving for the supported models screen.
			killDeviceScanner();
			showSupportModelViewActivity();
		}
	};
}
