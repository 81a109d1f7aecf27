/*
 * Base activity for the supported-model screens: subclasses bind the three text views, then call
 * the two show methods, which fill them with model names read from string-array resources. A
 * shared click listener opens a store details page. The text-view fields must be assigned before
 * either show method runs.
 */
package com.lge.tv.remoteapps.DeviceScans;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;

public class SupportModelViewBaseActivity extends TopActivity {
	protected TextView _textRemote;
	protected TextView _textMagic;
	protected TextView _textMaket;

	/**
	 * Shared with subclasses so each can attach it to its own market link view.
	 */
	protected View.OnClickListener onGoToMarketClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doGoToMarket();
		}
	};

	/**
	 * Writes each entry followed by a newline, so the text ends with a trailing newline; an empty
	 * array leaves the view empty.
	 */
	protected void showLGTVRemoteList() {
		StringBuilder kModels = new StringBuilder();
		String[] support = getResources().getStringArray(R.array.support_lg_tv_remote);
		for (String model : support) {
			kModels.append(model);
			kModels.append("\n");
		}
		_textRemote.setText(kModels.toString());
	}

	/**
	 * Concatenates several arrays in a fixed order: 3D smart TV, smart TV, one region-specific
	 * list, a blank line, then the 2013 list.
	 */
	protected void showLGMagicList() {
		StringBuilder kModels = new StringBuilder();
		String[] support = getResources().getStringArray(R.array.support_3d_smart_tv);
		for (String model : support) {
			kModels.append(model);
			kModels.append("\n");
		}
		support = getResources().getStringArray(R.array.support_smart_tv);
		for (String model : support) {
			kModels.append(model);
			kModels.append("\n");
		}
		// The locale string must equal "ko_KR", ignoring case; "ko" alone or "en_US" falls to the
		// global list.
		if (getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR")) {
			support = getResources().getStringArray(R.array.support_smart_tv_kor_only);
			for (String model : support) {
				kModels.append(model);
				kModels.append("\n");
			}
			kModels.append("\n");
		} else {
			support = getResources().getStringArray(R.array.support_smart_tv_global_only);
			for (String model : support) {
				kModels.append(model);
				kModels.append("\n");
			}
			kModels.append("\n");
		}
		support = getResources().getStringArray(R.array.support_smart_tv_2013);
		for (String model : support) {
			kModels.append(model);
			kModels.append("\n");
		}
		_textMagic.setText(kModels.toString());
	}

	private void doGoToMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Points at a fixed package id through the market URI scheme.
		intent.setData(Uri.parse("market://details?id=com.clipcomm.WiFiRemocon"));
		startActivity(intent);
	}
}
