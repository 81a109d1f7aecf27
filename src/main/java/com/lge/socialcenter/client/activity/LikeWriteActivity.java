/*
 * Shows a text field for writing a like message and keeps it in a static field, so
 * getLikeWriteText can read it from elsewhere. On creation it clears and focuses the field and
 * sets LikeActivity.likeWriteFocusEnable. The soft keyboard is forced up on resume and hidden on
 * pause.
 */
package com.lge.socialcenter.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lge.socialcenter.util.Log;
import com.lge.tv.remoteapps.R;

public class LikeWriteActivity extends SocialCenterBaseActivity {
	
	private static final String TAG = "LikeActivity";
	/**
	 * Static, so other classes can read the current text without holding this activity.
	 */
	private static EditText edtLikeText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_popularnow_like_write);
		edtLikeText = (EditText) findViewById(R.id.likeWrite);
		edtLikeText.setText("");
		edtLikeText.requestFocus();
		edtLikeText.requestFocusFromTouch();
		LikeActivity.likeWriteFocusEnable = true;
		
		_btnTouchPanel = (ImageButton) findViewById(R.id.btn_show_touch_panel);
		Log.e("SocialCenterMobile", "_btnTouchPanel:" + _btnTouchPanel);
		if (_btnTouchPanel != null)
			_btnTouchPanel.setOnClickListener(onTouchPadClickListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Posted so the keyboard request runs after the field is attached and focused; asking
		// earlier may be ignored.
		edtLikeText.post(new Runnable() {
			@Override
			public void run() {
				setRemoveKeyboard(edtLikeText, true);
			}
		});
	}
	
	protected void onPause() {
		super.onPause();
		setRemoveKeyboard(edtLikeText, false);
	}
	
	private void setRemoveKeyboard(EditText likeText, boolean bShow) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			if (bShow) {
				Log.d(TAG, "called setRemoveKeyboard");
				imm.showSoftInput(likeText, InputMethodManager.SHOW_FORCED);
			} else {
				imm.hideSoftInputFromWindow(likeText.getWindowToken(), 0);
			}
		} catch (NullPointerException e) {
			Log.w("SocialCenterMobile", e);
		}
	}
	
	/**
	 * Returns an empty string if the field was never created or reading it throws.
	 */
	public static String getLikeWriteText() {
		String edtLikeStr = "";
		try {
			edtLikeStr = edtLikeText.getText().toString() ;
		} catch (Exception e) {
			Log.e(TAG, "Error at getLikeWriteText" + e.getMessage());
		}
		return edtLikeStr;
	}
}
