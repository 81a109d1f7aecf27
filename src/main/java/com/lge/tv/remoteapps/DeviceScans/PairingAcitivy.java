/*
 * Screen where the pairing key is typed with on-screen pad buttons into a text field; pairing
 * starts as soon as the screen is created. Text buttons append their label, an image button
 * removes the last character, and OK submits the key through the base class. On failure, a dialog
 * offers a rescan or a retry that requests a new key and empties the field.
 */
package com.lge.tv.remoteapps.DeviceScans;

import Util.PopupUtil;
import Util.StringUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lge.tv.remoteapps.R;

public class PairingAcitivy extends PairingBaseAcitivy {
	private EditText _editPairingKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_pairing);
		setTopTitle(R.string.title_pairing);
		
		_editPairingKey = (EditText) findViewById(R.id.edit_pairing_key);
		// Setting TYPE_NULL whenever focus changes keeps the system keyboard from typing into the
		// field, so input comes from the pad buttons.
		_editPairingKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				_editPairingKey.setInputType(InputType.TYPE_NULL);
			}
		});	
		startPairing();
	}

	public void onBtnPadClick(View view) {
		// Exact class comparison, so a view whose class is only a subclass of Button or
		// ImageButton does nothing.
		if(view.getClass() == Button.class) {
			Button btn = (Button) view;
			addText(btn.getText().toString());
		}
		else if(view.getClass() == ImageButton.class) {
			delText();
		}
	}
	
	private void addText(String str) {
		_editPairingKey.append(str);		
	}
	
	private void delText() {
		String input = _editPairingKey.getText().toString();
		// The guard keeps substring from running on empty text; the cursor is then moved to the
		// end of the shortened key.
		if(!StringUtil.isNull(input)) {
			_editPairingKey.setText(input.substring(0, input.length() -1));
			int len = _editPairingKey.length();
			_editPairingKey.setSelection(len);
		}
	}

	public void onOkClick(View view) {
		String kPairingKey = _editPairingKey.getText().toString();
		// An empty key sends no request.
		if(StringUtil.isNull(kPairingKey)) return;
		requestAuthWithPairingKey(kPairingKey);
    }

	private DialogInterface.OnClickListener onNotSameOkClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Retry asks the device for a new key, then empties the field for it.
			requestAuthKey(); //request to Cert
			_editPairingKey.setText(null);
		}
	};
	
	@Override
	protected void onPairingFail() {
		super.onPairingFail();
		
		PopupUtil.showMessageDialog(this, "", setPopupViewMsg(
				(String) getText(R.string.not_same_pairing_key)),
				notSameReFindDeviceClickListener, getText(R.string.btn_re_scan),
				onNotSameOkClickListener, getText(R.string.btn_try_again));
	}
}
