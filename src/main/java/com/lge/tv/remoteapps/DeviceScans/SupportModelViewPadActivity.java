/*
 * Tablet screen that shows the supported-model lists, wiring its layout's views into the inherited
 * fields before filling them.
 */
package com.lge.tv.remoteapps.DeviceScans;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lge.tv.remoteapps.R;

public class SupportModelViewPadActivity extends SupportModelViewBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_support_model_view_pad);
		setTopTitle(R.string.title_model_view);

		// These assignments must come before the show calls below, which write into these fields.
		_textRemote = (TextView) findViewById(R.id.text_lg_tv_remote_model_list);
		_textMagic = (TextView) findViewById(R.id.text_lg_magic_model_list);

		_textMaket = (TextView) findViewById(R.id.text_go_to_market_for_lg_tv_remote);
		_textMaket.setOnClickListener(onGoToMarketClickListener);
		showLGTVRemoteList();
		showLGMagicList();
	}

	/**
	 * Back returns to the tablet device-scan screen, clearing the activities above it, and closes
	 * this one.
	 */
	@Override
	public void onBackPressed() {
		startActivity(DeviceScanPadActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
	}
}
