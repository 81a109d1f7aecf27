/*
 * Base activity that holds the touch-panel button for its subclasses.
 */
package com.lge.tv.remoteapps.NowAndHot;

import android.widget.ImageButton;

import com.lge.tv.remoteapps.Base.TopActivity;

public class NowAndHotBaseActivity extends TopActivity {
	protected ImageButton _btnTouchPanel;

}
