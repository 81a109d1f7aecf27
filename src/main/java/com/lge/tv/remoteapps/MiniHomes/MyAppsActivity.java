/*
 * My-apps screen that sets its title and a button opening the second-TV screen, and sets
 * miniHomePosition to 3 after the base onCreate.
 */
package com.lge.tv.remoteapps.MiniHomes;

import android.os.Bundle;
import android.view.View;

import com.lge.tv.remoteapps.R;

public class MyAppsActivity extends AppListBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.title_my_apps);
		miniHomePosition = 3;
		
		setRightExtendButton(R.drawable.icon_controller, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSecondTvActivity();
			}
		});
	}
	
}
