/*
 * Entry activity whose onCreate runs a fixed start-up sequence. It records any NFC launch
 * parameters into BasePie's static fields, checks and removes cached image files, calls finishAll,
 * initializes BasePie, builds the supported model list and then opens the app-select screen.
 */
package com.lge.tv.remoteapps;

import Util.PopupUtil;

import android.content.Intent;
import android.os.Bundle;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.DataManager.ImageCacheFileManager;

public class MainActivity extends LGBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkNfcLauncher();
        ImageCacheFileManager.checkAndRemoveFiles();
        finishAll();
        BasePie.init();
        BasePie.createSupportTVModelList(this);
        showAppSelectActivity();
    }

    private void checkNfcLauncher() {
        Intent intent = getIntent();
        // A null intent shows a toast and leaves the BasePie NFC fields as they were.
        if (intent == null) {
            PopupUtil.showToast(this, "[ERROR] cannot get Intent !");
            return;
        }
        String ipAddr = intent.getStringExtra("IPAddress");
        String pairingKey = intent.getStringExtra("pairingKey");
        String modelName = intent.getStringExtra("modelName");
        int port = intent.getIntExtra("port", 8080);
        String uuid = intent.getStringExtra("uuid");
        String modeInfo = intent.getStringExtra("mode_info");
        // IPAddress, pairingKey, modelName and uuid must all be present; if any is null, every NFC
        // field is cleared and the port is set to 0. A missing port extra on its own defaults to
        // 8080, and a missing mode_info stays null.
        if (ipAddr == null || pairingKey == null || modelName == null || uuid == null) {
            BasePie.isStartedByNFCLauncher = false;
            BasePie.targetIpAddressforNFC = null;
            BasePie.targetPairingKeyforNFC = null;
            BasePie.targetModelNameforNFC = null;
            BasePie.targetPortforNFC = 0;
            BasePie.targetUuidforNFC = null;
            BasePie.targetModeInfoforNFC = null;
            return;
        }
        BasePie.isStartedByNFCLauncher = true;
        BasePie.targetIpAddressforNFC = ipAddr;
        BasePie.targetPairingKeyforNFC = pairingKey;
        BasePie.targetModelNameforNFC = modelName;
        BasePie.targetPortforNFC = port;
        BasePie.targetUuidforNFC = uuid;
        BasePie.targetModeInfoforNFC = modeInfo;
    }
}
