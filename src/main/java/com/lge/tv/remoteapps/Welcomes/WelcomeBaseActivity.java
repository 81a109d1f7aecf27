/*
 * Shared base for the welcome screens. It supplies the click listeners that open the demo and
 * device-scan screens, and a two-press back-to-exit rule. The first back press records its time
 * and shows a warning toast. A later press that EtcUtil accepts as close enough in time finishes
 * all activities.
 */
package com.lge.tv.remoteapps.Welcomes;

import Util.PopupUtil;

import android.view.View;

import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.EtcUtil;

public class WelcomeBaseActivity extends TopActivity {

    /**
     * Time of the last back press that only showed the warning; it stays 0 until the first press.
     */
    private long _lastBackPressedTime = 0;

    protected View.OnClickListener onGoDemoBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDemoActivity();
        }
    };

    protected View.OnClickListener onGoDeviceScanBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDeviceScanActivity();
        }
    };

    @Override public void onBackPressed() {
        boolean isEnableTime = EtcUtil.isEnableTimeAppTerminate(_lastBackPressedTime);
        if (isEnableTime) {
            finishAll();
            // Any warning toast still showing is cancelled so it does not stay on screen after the
            // app closes.
            PopupUtil.cancelToast();
            super.onBackPressed();
        } else {
            _lastBackPressedTime = System.currentTimeMillis();
            // The old toast is cancelled first so that repeated presses replace the warning
            // instead of queueing more toasts.
            PopupUtil.cancelToast();
            PopupUtil.showToast(this, getResources().getString(R.string.app_terminate_timeout));
        }
    }

}
