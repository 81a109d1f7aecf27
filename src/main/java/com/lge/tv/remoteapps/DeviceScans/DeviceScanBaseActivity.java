/*
 * Scans the network for devices, lets the user pick one and pairs with it, as a base for scan
 * screens. startDeviceScan clears the shared discovered list in BasePie and starts a
 * DeviceScanner, which calls back on_DeviceScanner_State_Changed by name. Subclasses redraw the
 * list through updateDeviceListView and handle an empty result through onNotFindDevice.
 * onSelectDevice looks the chosen device up in DeviceListTable and either opens pairing or
 * authenticates with the stored key. A 401 for this instance offers a rescan or re-pairing, and
 * the scanner is stopped in onStop and on back.
 */
package com.lge.tv.remoteapps.DeviceScans;

import Util.PopupUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;
import com.lge.tv.remoteapps.db.DeviceListTable;

public abstract class DeviceScanBaseActivity extends TopActivity {

    /**
     * Null when no scan runs; killDeviceScanner stops and clears it, so the next start builds a
     * fresh scanner.
     */
    protected DeviceScanner _scanner;
    protected boolean isNowScanning = false;
    /**
     * Set once the user picks a device and reset on each new scan; volatile, so writes are seen by
     * other threads that read it.
     */
    protected volatile boolean _isAlreadyDeviceSelect = false;
    /**
     * Wall-clock time of the latest startDeviceScan call.
     */
    protected long _lastScanTryTime = 0;
    protected long _lastPairingTryTime = -1;

    @Override
    protected void onResume() {
        Log.i("lg", "onResume : " + this.getClass().getName());
        // Set before super.onResume runs, so the inherited resume logic already sees automatic
        // re-pairing turned off.
        allowAutoRePairing = false;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops scanning whenever the activity is no longer visible.
        this.killDeviceScanner();
    }

    protected void startDeviceScan() {
        Log.i("lg", "startDeviceScan : ");
        this.isNowScanning = true;
        this._isAlreadyDeviceSelect = false;
        this._lastScanTryTime = System.currentTimeMillis();
        // Cleared before the new scanner starts, so devices from an earlier scan are not mixed
        // into the new results.
        BasePie.initialzeDiscoveredDeviceLst();

        startDeviceScanner();
    }

    protected void on_progressDialog_for_scan_closed() {
        killDeviceScanner();

        // A null list and an empty list are both treated as no device found.
        if (BasePie.discoveredDeviceUnitLst == null
                || BasePie.discoveredDeviceUnitLst.size() == 0) {
            onNotFindDevice();
        }
    }

    public void on_DeviceScanner_State_Changed(int state) {
        // Only STATE_DISCOVERED is handled; STATE_DISCONNECTED and any other value do nothing.
        switch (state) {
            case DeviceScanIndex.STATE_DISCOVERED:
                updateDeviceListView();
                break;
        }
    }

    public static void initDeviceList() {
        BasePie.connectedDeviceUnit = null;
        BasePie.selectedDeviceUnit = null;
    }

    protected void killDeviceScanner() {
        if (_scanner != null) {
            _scanner.stop();
            _scanner = null;
        }
    }

    protected void startDeviceScanner() {
        _scanner = new DeviceScanner();
        // The callback is registered by method name, so the string must match
        // on_DeviceScanner_State_Changed exactly.
        _scanner.registerCallback(this, "on_DeviceScanner_State_Changed");
        _scanner.start();
    }

    protected abstract void onNotFindDevice();
    protected abstract void updateDeviceListView();

    protected View.OnClickListener refreshListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startDeviceScan();
        }
    };

    protected DialogInterface.OnClickListener onFinishListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    protected DialogInterface.OnClickListener onGoMediaAppMarketListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("market://details?id=com.lge.magic"));
            startActivity(intent);
        }
    };

    protected DialogInterface.OnClickListener onCloseDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            PopupUtil.closeDialog();
        }
    };

    /**
     * Returns the zero-based index of the first unit with an equal uuid, or -1 if there is no
     * match or the list is null; e.g. for units A, B, C and B's uuid the counter goes 0, 1 and 1
     * is returned.
     */
    public int findDefaultDeviceFromDiscoverdList(String uuid) {
        int result = -1;
        int temp_counter = -1;
        if (BasePie.discoveredDeviceUnitLst != null) {
            for (DiscoveredDeviceUnit unit : BasePie.discoveredDeviceUnitLst) {
                temp_counter++;
                if (unit.uuid.equals(uuid)) {
                    result = temp_counter;
                    break;
                }
            }
        }

        Log.d("lg", "findDefaultDeviceFromDiscoverdList's result. index:  " + result);
        return result;
    }

    public void onSelectDevice() {
        _isAlreadyDeviceSelect = true;
        DeviceListTable table = DeviceListTable.getInst(this);
        // selectedDeviceUnit must be set before this call, since it is dereferenced without a
        // check.
        DiscoveredDeviceUnit elem = table.findDeviceInfoByUuid(BasePie.selectedDeviceUnit.uuid);
        super.startMobileServer();

        // No stored record means this device was never paired here, so the pairing key has to be
        // entered.
        if (elem == null) {
            /* new device */
            showPairingActivity();
        } else {
            // A known device reuses its saved pairing key, and the result is delivered by name to
            // on_received_auth_result.
            requestAuthWithPairingKey(elem.pairingKey, this, "on_received_auth_result", true, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("lg", "onActivityResult. resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode; both pairing outcomes close this activity, and
        // other codes leave it open.
        switch (resultCode) {
            case DeviceScanIndex.PAIRLING_SUCCESS: // 10
                finish();
                break;
            case DeviceScanIndex.PAIRLING_FAIL: // 11;
                Log.d("lg", "DeviceScanIndex.PAIRLING_FAIL received!");
                finish();
                break;
        }
    }

    /* retry device scan or pairing to selected device */
    DialogInterface.OnClickListener RefindDeviceScanClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
            startDeviceScan();
        }
    };

    DialogInterface.OnClickListener RetypeClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Deletes the stored record and clears the saved default whenever the selected uuid is
            // in the discovered list, then reopens pairing.
            if (BasePie.selectedDeviceUnit != null) {
                deleteDeviceInfoFromDb(BasePie.selectedDeviceUnit.uuid);

                if (findDefaultDeviceFromDiscoverdList(BasePie.selectedDeviceUnit.uuid) != -1) {
                    Log.i("lg", "remove default device info. uuid : " + BasePie.selectedDeviceUnit.uuid);
                    PreferenceUtil.saveDefaultDevice(null);
                }

                showPairingActivity();
            } else {
                Log.e("lg", "[RetypeClickListener] BasePie.selectedDeviceUnit is null!!");
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: scanning stops and the welcome screen is shown.
        killDeviceScanner();
        showWelcomeActivity();
    }

    @Override
    protected void onPairingSucceed() {
        super.onPairingSucceed();
        // The device is saved only after the inherited success handling has run.
        saveDeviceInfoToDb();
        getTVCapabilities();
    }

    @Override
    public void doSomeOnReceivingUnauthorized(int prevActivityId) {
        // hashCode identifies this activity instance, and a 401 carrying another instance's id is
        // only logged.
        int currentId = this.hashCode();
        if (currentId == prevActivityId) {
            Log.d("lg", "id is same. so valid 401 error!");
            LinearLayout progressWrap = (LinearLayout) findViewById(R.id.auto_pairing_layout);
            if (progressWrap != null) {
                progressWrap.setVisibility(View.GONE);
            }
            // The popup offers a rescan or retyping the pairing key for the selected device.
            PopupUtil.showMessageDialog(this, "", setPopupViewMsg((String) getText(R.string.not_same_pairing_key)),
                    RefindDeviceScanClickListener, getText(R.string.btn_re_scan),
                    RetypeClickListener, getText(R.string.btn_try_again));
        } else {
            Log.w("lg", "currentId : " + currentId + " , $prevActivityId: " + prevActivityId + ". different!. so ignore!!");
        }
    }

}
