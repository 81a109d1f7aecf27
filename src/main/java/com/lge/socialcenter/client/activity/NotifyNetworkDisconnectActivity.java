/*
 * Shows a network-disconnect notice whose only action, the OK button, closes the screen.
 */
package com.lge.socialcenter.client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lge.tv.remoteapps.R;

public class NotifyNetworkDisconnectActivity extends Activity {
	public static final String TAG = "SocialCenterMobile";

	private Button btn_ok;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_socialcenter_notify_network_disconnect);
		
		btn_ok = (Button) findViewById(R.id.button_network_disconnect_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to the previous activity on the back stack.
				finish();
			}
		});
	}

}
