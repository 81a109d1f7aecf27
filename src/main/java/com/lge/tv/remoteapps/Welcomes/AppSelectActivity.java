package com.lge.tv.remoteapps.Welcomes;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.DeviceScans.AutoPairingActivity;
import com.lge.tv.remoteapps.DeviceScans.AutoPairingPadActivity;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;

/**
 * Decides the phone or pad layout (BasePie.isPad), then goes on to the welcome screen,
 * or straight to auto-pairing when the app was started by the NFC launcher.
 * The choice saved from the options menu (PreferenceUtil.saveDefaultAppType) wins;
 * with none saved, a large screen on Honeycomb or later gets the pad layout.
 */
public class AppSelectActivity extends LGBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BasePie.isPad = PreferenceUtil.getDefaultAppType(isLargeScreen());
		Log.i("lg", "AppSelectActivity. isPad: " + BasePie.isPad + " , isStartedByNFCLauncher: " + BasePie.isStartedByNFCLauncher);

		if (BasePie.isStartedByNFCLauncher) {
			showAutoPairingActivity();
		}
		else {
			showWelcomeActivity();
		}
	}

	private boolean isLargeScreen() {
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			return false;
		}
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	private void showAutoPairingActivity() {
		if (BasePie.isPad) {
			startActivity(AutoPairingPadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		else {
			startActivity(AutoPairingActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		finish();
	}
}
