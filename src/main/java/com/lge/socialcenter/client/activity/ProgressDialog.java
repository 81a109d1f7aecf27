/*
 * Indeterminate progress dialog whose message defaults to "Please wait while loading..." unless
 * the caller passes its own text.
 */
package com.lge.socialcenter.client.activity;

import android.content.Context;

public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
		this.setMessage("Please wait while loading...");
		this.setIndeterminate(true);
	}

	public ProgressDialog(Context context, String message) {
		super(context);
		this.setMessage(message);
		this.setIndeterminate(true);
	}
}
