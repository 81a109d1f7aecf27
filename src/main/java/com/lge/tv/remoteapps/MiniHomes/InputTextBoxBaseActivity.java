/*
 * Holds the shared state and TV messaging for the text-entry screens. onCreate reads the intent's
 * "engOnly" and "passWord" extras, both false when absent, before a subclass's onCreate body runs,
 * and sendTxtToTV forwards text through TVController.
 */
package com.lge.tv.remoteapps.MiniHomes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TopActivity;

import java.util.regex.Pattern;

public abstract class InputTextBoxBaseActivity extends TopActivity {

	public static final String ENG_ONLY_PATTERN = "^[a-zA-Z0-9]*$";

	protected boolean isEnglishOnly = false;
	protected boolean isPassword = false;
	/**
	 * This is the last text known to be on the TV; sendTxtToTV and putReceivedTextFromTV keep it
	 * current so identical text is not resent.
	 */
	protected String dataInTv = "";
	
	public abstract void putReceivedTextFromTV(String inputTxt);

	public abstract void setInputTextSettings(boolean engOnly, boolean passWord);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		isEnglishOnly = intent.getBooleanExtra("engOnly", false);
		isPassword = intent.getBooleanExtra("passWord", false);
	}

	public Pattern getEngOnlyPattern() {
		// The pattern is compiled again on each call, which means on each filtered edit.
		return Pattern.compile(ENG_ONLY_PATTERN);
	}

	protected void sendTxtToTV(String type, String inputTxt) {
		Log.i("lg", "sendTxtToTV: " +type);
		try {
			// "EditEnd" is always sent and leaves dataInTv untouched, while other types are sent
			// only when the text differs from dataInTv. Any exception is logged and swallowed.
			if (type.equals("EditEnd")) {
				Log.i("lg", "BaseString.EDIT_END");
				new TVController().cmdInputText(type, inputTxt);
			} else if (dataInTv.equals(inputTxt)) {
				Log.w("lg", "string data is same. so donot send msg to TV. " + inputTxt);
			} else {
				dataInTv = inputTxt;
				new TVController().cmdInputText(type, inputTxt);
			}
		} catch (Exception e) {
			Log.e("lg", "Exception InputTextBoxActivity.sendTxtToTV.try ============= " + e.toString());
		}
	}

}
