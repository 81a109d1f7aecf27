/*
 * Dialog-style pairing screen with a six-digit keypad. Each digit press fills the next of six text
 * views in order, tracked by _textViewIdx; filling the sixth joins the six values and sends them
 * for authentication. Back clears the last filled view, cancel stops the key request and closes
 * the screen, and a failed pairing clears all six before offering a rescan or a retry.
 */
package com.lge.tv.remoteapps.DeviceScans;

import Util.PopupUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lge.tv.remoteapps.R;

public class PairingPadAcitivy extends PairingBaseAcitivy {
	private static final int PAIRING_KEY_DIGIT = 6;
	private TextView[] _keyTextView = new TextView[PAIRING_KEY_DIGIT];
	/**
	 * Index of the next slot to fill, from 0 to 6; 6 means all slots are full.
	 */
	private int _textViewIdx = 0;
	/**
	 * Holds the last key sent; built only when the sixth slot fills.
	 */
	private String _keyStr = "";

	private View.OnClickListener onNumButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String keyVal = "";
			// When all six slots are full, further presses do nothing until back or a clear frees
			// a slot.
			if(_textViewIdx < PAIRING_KEY_DIGIT) {
				switch (v.getId()) {
				case R.id.pairing_key_1:
					keyVal = "1";
					break;
				case R.id.pairing_key_2:
					keyVal = "2";
					break;
				case R.id.pairing_key_3:
					keyVal = "3";
					break;
				case R.id.pairing_key_4:
					keyVal = "4";
					break;
				case R.id.pairing_key_5:
					keyVal = "5";
					break;
				case R.id.pairing_key_6:
					keyVal = "6";
					break;
				case R.id.pairing_key_7:
					keyVal = "7";
					break;
				case R.id.pairing_key_8:
					keyVal = "8";
					break;
				case R.id.pairing_key_9:
					keyVal = "9";
					break;
				case R.id.pairing_key_0:
					keyVal = "0";
					break;
				default:
					break;
				}
					// The index moves past the slot just written, so it now counts the filled
					// slots.
					_keyTextView[_textViewIdx++].setText(keyVal);
					// Example: the sixth press takes the index from 5 to 6, and slots 1,2,3,4,5,6
					// join into "123456".
					if(_textViewIdx == PAIRING_KEY_DIGIT) {
						_keyStr = _keyTextView[0].getText().toString() + _keyTextView[1].getText().toString() + _keyTextView[2].getText().toString()
								  + _keyTextView[3].getText().toString() + _keyTextView[4].getText().toString() + _keyTextView[5].getText().toString();
						requestAuthWithPairingKey(_keyStr);
					}
			}
		}
	};

	private View.OnClickListener onCancelButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			requestCancelAuthKey(); // 페어링 중지!
			finish();
		}
	};

	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Steps back one slot and empties it; at 6 this clears slot 5, so a new sixth digit
			// sends another request.
			if (_textViewIdx > 0 && _textViewIdx <= PAIRING_KEY_DIGIT) {
				_keyTextView[--_textViewIdx].setText("");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setBodyView, as window features have to be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_pairing_dialog);
		
		_keyTextView[0] = (TextView) findViewById(R.id.pairing_key_val_1);
		_keyTextView[1] = (TextView) findViewById(R.id.pairing_key_val_2);
		_keyTextView[2] = (TextView) findViewById(R.id.pairing_key_val_3);
		_keyTextView[3] = (TextView) findViewById(R.id.pairing_key_val_4);
		_keyTextView[4] = (TextView) findViewById(R.id.pairing_key_val_5);
		_keyTextView[5] = (TextView) findViewById(R.id.pairing_key_val_6);

		findViewById(R.id.pairing_key_0).setOnClickListener(onNumButtonClickListener);
		findViewById(R.id.pairing_key_1).setOnClickListener(onNumButtonClickListener);
		findViewById(R.id.pairing_key_2).setOnClickListener(onNumButtonClickListener);
		findViewById(R.id.pairing_key_3).setOnClickListener(onNumButtonClickListener);
		findViewById(R.id.pairing_key_4).setOnClickListener(onNumButtonClickListener);
		findViewById(R.id.pairing_key_5).setOnClickListener(onNumButtonClickListener);
		findViewById(R.id.pairing_key_6).setOnClickListener(onNumButtonClickListener);
		findViewById(R.id.pairing_key_7).setOnClickListener(onNumButtonClickListener);
		findViewById(R.id.pairing_key_8).setOnClickListener(onNumButtonClickListener);
		findViewById(R.id.pairing_key_9).setOnClickListener(onNumButtonClickListener);
		findViewById(R.id.pairing_key_cancel).setOnClickListener(onCancelButtonClickListener);
		findViewById(R.id.pairing_key_back).setOnClickListener(onBackButtonClickListener);

		startPairing();
	}

	/**
	 * Empties every slot and resets the index, so the next digit goes into the first slot.
	 */
	private void clearPairingKeys() {
		for (int i = PAIRING_KEY_DIGIT - 1; i >= 0; i--) {
			_keyTextView[i].setText("");
		}
		_textViewIdx =0;
	}
	
	private DialogInterface.OnClickListener onNotSameOkClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Retry asks for a new key, then empties the six slots for it.
			requestAuthKey(); //request to Cert
			clearPairingKeys();
		}
	};
	
	@Override
	protected void onPairingFail() {
		super.onPairingFail();
		// Slots are cleared before the dialog, so both choices start from an empty key.
		clearPairingKeys();
		PopupUtil.showMessageDialog(this, "", setPopupViewMsg(
				(String) getText(R.string.not_same_pairing_key)),
				notSameReFindDeviceClickListener, getText(R.string.btn_re_scan),
				onNotSameOkClickListener, getText(R.string.btn_try_again));
	}
}
