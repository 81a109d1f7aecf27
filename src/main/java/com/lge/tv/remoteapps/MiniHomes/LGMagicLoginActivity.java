/*
 * A login screen identical to AccountLoginBaseActivity; onCreate only calls the parent.
 */
package com.lge.tv.remoteapps.MiniHomes;

import android.os.Bundle;

public class LGMagicLoginActivity extends AccountLoginBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
