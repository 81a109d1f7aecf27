/*
 * A full-screen translucent dialog over a half-dimmed background that shows open-source
 * information. It offers a "don't show again" checkbox saved in preferences and a close button.
 * onCreate sets the window, inflates the layout, looks up the widgets and then attaches their
 * listeners.
 */
package com.lge.tv.remoteapps.SecondTVs;

import Util.BasePreferenceUtil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lge.tv.remoteapps.R;

public class OSSInfoPopupDialog extends Dialog {
	private Button mCloseButton;
	private CheckBox mDonotShowAgainBtn;
	/**
	 * Holds this dialog for the anonymous close listener; it is set in setLayout.
	 */
	private OSSInfoPopupDialog dlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fresh LayoutParams replaces the window attributes; with FLAG_DIM_BEHIND, a dimAmount
		// of 0.5 darkens what lies behind by half.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);
		
		setContentView( R.layout.dlg_oss_info_popup );
		// Must run after setContentView, because findViewById searches the content view; called
		// earlier, both widget fields would be null.
		setLayout();
		mDonotShowAgainBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.d("RemoteApp", "onCheckedChanged()" + isChecked);
				// Each toggle writes the preference at once, so unchecking clears it again without
				// waiting for the close button.
				BasePreferenceUtil.setKey("ossinfo_dont_show_again", isChecked);
			}        	 
		});
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.dismiss();				
			}
		});
	}
	
	public OSSInfoPopupDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);		
	}
	
	private void setLayout(){
		dlg = this;
		mDonotShowAgainBtn = (CheckBox)findViewById( R.id.btn_oss_info_popup_check );
		mCloseButton = (Button)findViewById( R.id.btn_oss_info_popup_close );
	}
}
