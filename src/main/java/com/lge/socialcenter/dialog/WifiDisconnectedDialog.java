/*
 * Shows a one-button dialog on the activity that SocialCenterClient reports as current, telling
 * the user why the TV request failed. displayNetworkError picks the text: with Wi-Fi connected, it
 * chooses the turned-off-TV or TV-not-answering message by exception type. Otherwise it leaves
 * messageId at 0, so the layout's own text stays. show builds the dialog on the UI thread, or just
 * logs when there is no live activity.
 */
package com.lge.socialcenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.exception.TVTurnOffException;
import com.lge.socialcenter.util.Log;
import com.lge.tv.remoteapps.R;

import java.io.IOException;

/**
 * "Network disconnected" message over the current Social Center screen. The message is the layout's
 * Wi-Fi message unless setMessage chose another; show() may be called from any thread.
 */
public class WifiDisconnectedDialog {
	private static final String TAG = "SocialCenterMobile";

	/**
	 * A value of 0 keeps the layout's text; any other value must be a string resource id.
	 */
	private int messageId = 0;

	public void setMessage(int resId) {
		this.messageId = resId;
	}

	public void show() {
		final Activity activity = SocialCenterClient.getInstace().getCurrentActivity();
		if (activity == null || activity.isFinishing()) {
			Log.e(TAG, "no screen to show the network error on");
			return;
		}
		// The dialog and its views must be built on the UI thread, so callers on background
		// threads are safe to use show.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(activity.getResources().getColor(R.color.dialog_loading_bg_alpha)));
				dialog.setContentView(R.layout.sc_pairing_intro_wifi_disable);
				if (messageId != 0) {
					TextView tv = (TextView) dialog.findViewById(R.id.paring_intro_wifi_disable);
					tv.setText(messageId);
				}
				Button btn_ok = (Button) dialog.findViewById(R.id.pairing_popup_btn);
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancelling only closes this dialog; nothing else is notified.
						dialog.cancel();
					}
				});
				dialog.show();
			}
		});
	}

	/** Shows why a TV request failed: Wi-Fi off, TV turned off, or TV not answering. */
	public static void displayNetworkError(IOException e) {
		Log.w(TAG, e);
		WifiDisconnectedDialog dialog = new WifiDisconnectedDialog();
		Activity activity = SocialCenterClient.getInstace().getCurrentActivity();
		if (activity != null) {
			// If activity is null, show() below only logs and returns.
			ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// For example, a TVTurnOffException with Wi-Fi connected shows network_turnoff_tv,
			// while any other IOException shows network_disconnect_tv.
			if (wifiInfo != null && wifiInfo.isConnected()) {
				dialog.setMessage(e instanceof TVTurnOffException ? R.string.network_turnoff_tv : R.string.network_disconnect_tv);
			}
		}
		dialog.show();
	}
}
