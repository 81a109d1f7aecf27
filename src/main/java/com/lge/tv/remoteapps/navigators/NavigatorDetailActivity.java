/*
 * Shows the detail screen for the unit last selected in NavigationManager: the title, a detail
 * info layout built by NavigationManager, and a thumbnail. A button sends the TV a command to run
 * the provider's app on this content. Non-adult items download their thumbnail through
 * TVDataGetter, which calls back on_thumb_loaded. Adult items show a local placeholder through the
 * same method, and on TV version 3.0 or later the show button is replaced by an adult
 * authentication area that uses the same click handler. Pressing back moves NavigationManager to
 * the previous level before the activity closes.
 */
package com.lge.tv.remoteapps.navigators;

import Util.PopupUtil;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.LGXmlParser;

public class NavigatorDetailActivity extends TopActivity{
	private CategoryOrContentOrDetailUnit _unit;
	private ImageButton _btnTouchPanel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_navigator_detail2);

		// The unit is read from shared NavigationManager state, so the list screen must set
		// lastSelectedUnit before starting this activity.
		_unit = NavigationManager.getInst().lastSelectedUnit;
		if(_unit != null){
			this.setTopTitle(NavigationManager.getInst().lastSelectedUnit.title );
			
			LinearLayout detailLayout = (LinearLayout)findViewById(R.id.detail_info_layout);
			NavigationManager.getDetailInfo(_unit, detailLayout);
			
			// The show listener reads _unit fields, and it is attached only inside this non-null
			// branch.
			final Button showInTv = (Button) findViewById(R.id.btn_show_in_detail);
			showInTv.setOnClickListener(onShowBtnClickListener);
			
			boolean isAdult = NavigationManager.isAdultContent(_unit.age);
			
			if(isAdult){
				// Both version branches show the adult placeholder; only TVs at 3.0 or later also
				// get the authentication area in place of the show button.
				if(DiscoveredDeviceUnit.tvVersion < 3.0 ){
					// Passes the placeholder straight to the thumbnail callback, so no download
					// happens; the position and URL arguments are not used there.
					on_thumb_loaded(
							(BitmapDrawable) this.getResources().getDrawable(R.drawable.bg_default_adult_detail),
							0, 
							null
						);
				}else{
					on_thumb_loaded(
						(BitmapDrawable) this.getResources().getDrawable(R.drawable.bg_default_adult_detail),
						0, 
							null
						);
					
					showInTv.setVisibility(View.GONE);
					final LinearLayout layout = (LinearLayout)findViewById(R.id.layout_adult_auth);
					layout.setVisibility(View.VISIBLE);
					layout.setOnClickListener(onShowBtnClickListener);
				}
			}else{
				loadThumbnail();
			}
			
			 
		}else{
			PopupUtil.showToast(this, this.getResources().getString(R.string.cp_navi_no_data));
		}

		
		_btnTouchPanel = (ImageButton) findViewById(R.id.btn_show_touch_panel);
		_btnTouchPanel.setOnClickListener(onTouchPadClickListener);
		
		// The search button is added only when the discovered TV supports SDP search; the
		// controller button then moves to the extended slot.
		if(DiscoveredDeviceUnit.isSupportingSDPSearch){
			setRightExtendButton(R.drawable.icon_controller, onSecondTvBtnClickListener);
			setRightImageButton(R.drawable.icon_search, onSmartSearchBtnClickListener);			
		}else{
			setRightImageButton(R.drawable.icon_controller, onSecondTvBtnClickListener);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private View.OnClickListener onShowBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i("lg", "show button is Clicked===========================");
			// Sends the provider's auid, its app name after LGXmlParser conversion, and the
			// content id and age, then shows a loading dialog.
			new TVController().cmdExecuteApp(
				NavigationManager.getInst().getAuid(),  
				LGXmlParser.convertSpecialKeyToReset(NavigationManager.getInst().getAppName()), 
				_unit.contentId,
				_unit.age
			);
			
			PopupUtil.showProgressDialog(
				BasePie.curActivity,
				BasePie.curActivity.getResources().getString(R.string.now_loading),
				30f,
				R.drawable.ic_loading_progress
			);
		}
	};
	
	protected View.OnClickListener onTouchPadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showTouchPad(true);
		}
	};
	
	private void loadThumbnail(){
		TVDataGetter kGetter = new TVDataGetter(this, "on_thumb_loaded");		
		// The reply goes to on_thumb_loaded; position 0 is unused here because the detail screen
		// has a single image.
		kGetter.requestRemoteImage(_unit.thumb, 0, false); 
	}
	
	/**
	 * A null drawable (a failed download) leaves the layout's default image in place.
	 */
	public void on_thumb_loaded(BitmapDrawable o_drawable, int o_unitPositionInItems, String o_url){
    	if(o_drawable != null){
    		ImageView kIV = (ImageView)findViewById(R.id.thumbnail_in_detail);
    		kIV.setImageDrawable(o_drawable);
    		kIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
    	}
	}

	@Override
	public void onBackPressed() {
		// Steps NavigationManager back one level before super closes the activity.
		NavigationManager.getInst().goPrev();
		super.onBackPressed();
	}
}
