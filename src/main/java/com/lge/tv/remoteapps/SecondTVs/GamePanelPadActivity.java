/*
 * Pad game panel: runs the base setup, then puts the touch-pad icon on the right button, bound to
 * the inherited touch-pad listener.
 */
package com.lge.tv.remoteapps.SecondTVs;

import android.os.Bundle;

import com.lge.tv.remoteapps.R;

public class GamePanelPadActivity extends GamePanelBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightImageButton(R.drawable.icon_touch_pad_n, onShowTouchPadListener);
	}
}
