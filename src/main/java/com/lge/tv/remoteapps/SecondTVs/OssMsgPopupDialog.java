/*
 * A full-screen translucent dialog over a half-dimmed background that shows one message and a
 * close button. The text comes only from the constructor and is placed in the view during
 * onCreate, after the layout is set and the widgets are looked up.
 */
package com.lge.tv.remoteapps.SecondTVs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lge.tv.remoteapps.R;

public class OssMsgPopupDialog extends Dialog {
	private Button mCloseButton;
	private TextView mContentView;
	private OssMsgPopupDialog dlg;
	/**
	 * Empty by default, so the one-argument constructor shows a blank message.
	 */
	private String mContent = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);
		
		setContentView( R.layout.dlg_oss_msg_popup );
		setLayout();
		// The text is set only here, so it must be given to the constructor before the dialog is
		// first created.
		mContentView.setText(mContent);
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.dismiss();				
			}
		});
	}
	
	public OssMsgPopupDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	public OssMsgPopupDialog(Context context, String content) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContent = content;
	}
	
	private void setLayout(){
		dlg = this;
		mContentView = (TextView)findViewById( R.id.tv_oss_msg_popup_text );
		mCloseButton = (Button)findViewById( R.id.btn_oss_msg_popup_close );
	}
}
