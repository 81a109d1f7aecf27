/*
 * A pad login screen that adds nothing to AccountLoginBaseActivity; onCreate only calls the
 * parent.
 */
package com.lge.tv.remoteapps.MiniHomes;

import android.os.Bundle;

public class LGMagicLoginPadActivity extends AccountLoginBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
