/*
 * Abstract ActivityGroup base for the SmartShare tab screen, adding only a public flag that is
 * always true.
 */
package com.lge.tv.remoteapps.SmartShare;

import android.app.ActivityGroup;
import android.os.Bundle;

public abstract class SmartShareMainTabBaseActivity extends ActivityGroup {

	public static final Boolean _bByCommandKeyMode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
