package com.lge.tv.remoteapps.DeviceScans;

import com.lge.tv.remoteapps.R;

/** Pad: the device scan with the TVs listed in two columns. */
public class DeviceScanPadActivity extends DeviceScanActivity {
	@Override
	protected int getBodyLayout() {
		return R.layout.act_device_scan_pad;
	}
}
