/*
 * Runs a pad variant of the text-entry screen, laid out from act_input_text_box_pad, that shares
 * the base class's TV messaging and dataInTv tracking. onCreate applies the password and
 * English-only settings and attaches the character filter. It also wires Done to send "EditEnd"
 * and adds a watcher that sends each change as "Editing". Text from the TV arrives through
 * putReceivedTextFromTV, and the back key and the top-right button both call showTouchPad(true)
 * before leaving.
 */
package com.lge.tv.remoteapps.MiniHomes;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputTextBoxPadActivity extends InputTextBoxBaseActivity {

	private EditText _inputText;
	private TextView _invalidInputView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_input_text_box_pad);

		_inputText = (EditText) findViewById(R.id.edit_input_text);

		// This is called before the filter and watcher exist, so its setText("") is not filtered,
		// which would touch the still-unset warning view, and is not sent to the TV.
		setInputTextSettings(this.isEnglishOnly, this.isPassword);

		_invalidInputView = (TextView) findViewById(R.id.text_invalid_input);

		setRightImageButton(R.drawable.icon_touch_pad_n, onRightTopCloseBtnClickListener);
		
		
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = filter;
		_inputText.setFilters(filterArray);
		
		

		Button _btnDone = (Button) findViewById(R.id.btn_edit_done);
		_btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTxtToTV("EditEnd", _inputText.getText().toString());
				// The final text goes out first, and "EditEnd" skips the check against dataInTv. A
				// version below 3.0, such as 2.5, gets showTouchPad(true); any other version gets
				// false.
				if (DiscoveredDeviceUnit.tvVersion < 3.0f) {
					showTouchPad(true);
				} else {
					showTouchPad(false);
				}
				finish();
			}
		});

		_inputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("lg", "afterTextChanged: " + s.toString());
				// This also fires when putReceivedTextFromTV calls setText; that method updates
				// dataInTv first, so the base class recognises the text and does not echo it.
				sendTxtToTV("Editing", s.toString());
			}
		});

	}

	public void setInputTextSettings(boolean engOnly, boolean passWord) {
		Log.d("lg", "setInputTextSettings, $isEngOnly: " + engOnly + " , $isPassWord: " + passWord);
		this.isEnglishOnly = engOnly;
		this.isPassword = passWord;

		if (isEnglishOnly) {
			if (isPassword) {
				_inputText.setPrivateImeOptions("defaultInputmode=english;symbol=false");
			} else {
				_inputText.setPrivateImeOptions("defaultInputmode=english;");
			}
		}

		_inputText.setText("");

		if (isPassword) {
			_inputText.setTransformationMethod(new PasswordTransformationMethod());
		}
	}

	@Override
	public void putReceivedTextFromTV(String inputTxt) {
		Log.d("lg", "putReceivedTextFromTV");
		// A null text is treated as empty, and content equal to the box is ignored. Otherwise the
		// cursor is placed after the last character, with exceptions printed and ignored.
		if (inputTxt == null) inputTxt = "";
		if (inputTxt.equals(_inputText.getText().toString())) {
			Log.w("lg", "same data! so ignore!");
		} else {
			dataInTv = inputTxt;
			_inputText.setText(inputTxt);
			try{
				_inputText.setSelection(inputTxt.length());
			}catch(Exception ex){ex.printStackTrace();}
		}
	}

	@Override
	public void onBackPressed() {
		showTouchPad(true);
		super.onBackPressed();
	}

	private View.OnClickListener onRightTopCloseBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showTouchPad(true);
			finish();
		}
	};

	InputFilter filter = new InputFilter() {
		
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if(_invalidInputView.getVisibility() == View.VISIBLE) {
    			// Unlike GONE, INVISIBLE keeps the warning's layout space, so the screen does not
    			// shift as the warning toggles.
    			_invalidInputView.setVisibility(View.INVISIBLE);
    		}
			Log.d("lg","isEnglishOnly : "+ isEnglishOnly);
        	if(isEnglishOnly) {
        		Log.d("lg","start: "+ start+" , end: "+ end);
	        	Pattern pattern = getEngOnlyPattern();
	        	Matcher matcher = pattern.matcher(source);
	        	// The whole chunk is matched against ASCII letters and digits: typing "7" passes,
	        	// pasting "x-y" fails, and the empty chunk from a deletion passes.
	        	if(matcher.matches()) {
	        		Log.d("lg", "match!");
	        	} else {
	        		Log.d("lg", "NOT match!");
	        		// reject the typed text and show the warning
	        		_invalidInputView.setVisibility(View.VISIBLE);
	        		// Returning empty discards the chunk, while the null at the end keeps the
	        		// source as typed.
	        		return "";
	        	}
        	}

            return null;
        }
    };

}
