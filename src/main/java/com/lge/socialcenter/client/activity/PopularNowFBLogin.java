/*
 * Facebook login screen that loads its own layout and assigns the id and password fields and the
 * OK and cancel buttons to the inherited fields et_cmf_id, et_passwd, btn_login_ok and btn_cancel.
 */
package com.lge.socialcenter.client.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.lge.tv.remoteapps.R;

/**
 * @brief The activity for doing facebook login
 */
public class PopularNowFBLogin extends FaceBookLoginActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_popularnow_fb_login);
		// The lookups come after setContentView, so they find these views in the new layout.
		this.et_cmf_id = (EditText) findViewById(R.id.popular_fb_edittext_fb_login_id);
		this.et_passwd = (EditText) findViewById(R.id.popular_fb_edittext_fb_login_pwd);

		this.btn_login_ok = (Button) findViewById(R.id.popular_fb_button_fb_login_ok); 
		this.btn_cancel = (Button) findViewById(R.id.popular_fb_button_fb_login_cancel);
	}
}
