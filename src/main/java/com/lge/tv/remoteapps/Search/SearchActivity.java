/*
 * Search screen: sets the layout, the title and a right button that leaves for the remote-control
 * screen, then runs either normal or demo setup depending on BasePie.isDemoMode.
 */
package com.lge.tv.remoteapps.Search;

import android.os.Bundle;
import android.view.View;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;

public class SearchActivity extends SearchBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setBodyView(R.layout.act_search);
		
		setTopTitle(getResources().getString(R.string.search));
		setRightImageButton(R.drawable.icon_controller, onRightBtnClickListener);
		
		if(!BasePie.isDemoMode){
			initActivity();
		}else{
			initAtivityToDemoMode();
		}
	}
	
	@Override
	protected void onResume() {
		if(BasePie.isDemoMode){
			super.onResume();
		}else{
			// Redraws the search results when the screen comes back; demo mode skips this step.
			m_adSearchResultsListAdapter.notifyDataSetChanged();
			super.onResume();
		}
	}

	private View.OnClickListener onRightBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			goSecondTV();
		}
	};
	
	private void goSecondTV(){
		if(BasePie.isDemoMode){
			showDemoActivity();
		}else{
			showSecondTvActivity();
		}
		// The slide animation is applied after either start call, so both the demo path and the
		// normal path use it.
		overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);	
	}
}
