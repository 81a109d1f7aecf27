/*
 * Phone game panel: runs the base setup, then puts an arrow icon on the right button, bound to the
 * inherited touch-pad listener.
 */
package com.lge.tv.remoteapps.SecondTVs;

import android.os.Bundle;

import com.lge.tv.remoteapps.R;

public class GamePanelActivity extends GamePanelBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setRightImageButton(R.drawable.ic_input_text_close_arrow, onShowTouchPadListener);
	}	
}
