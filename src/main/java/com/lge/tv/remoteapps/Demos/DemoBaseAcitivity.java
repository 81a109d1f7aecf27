/*
 * Base for demo screens. It sets the top page icon on create, sends back presses to the welcome
 * screen, and holds the cycling index and list of demo background drawables. Subclasses supply
 * message display, image change and button handlers.
 */
package com.lge.tv.remoteapps.Demos;

import android.os.Bundle;

import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;

public abstract class DemoBaseAcitivity extends TopActivity {
	protected int _demoImageIndex = 0;
	/**
	 * These two drawables are cycled by setImgChange, and _demoImageIndex wraps to 0 at the array
	 * length.
	 */
	protected int[] _demoImageResId = { R.drawable.c_bg_demo_1, R.drawable.c_bg_demo_2	};
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTopPageIcon(1, 2);
	}
	
	@Override
	public void onBackPressed() {
		// Does not call super, so back opens the welcome screen instead of the default back
		// handling.
		showWelcomeActivity();
	}
	
	protected abstract void setImgChange();
	
	protected abstract void showMsgOnVideo(CharSequence charSequence, int duration);
	protected abstract void onFavoriteClicked();
	protected abstract void onControlBtnClicked();
	protected abstract void onChChangeBtnClicked();
	
}
