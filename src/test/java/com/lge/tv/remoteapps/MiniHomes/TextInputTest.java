package com.lge.tv.remoteapps.MiniHomes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.StandInTv;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import tv.TextInput;
import tv.Tv;

/** Typing into a text field on the TV: the TV asks for the text box while the touch pad is open. */
@RunWith(AppRunner.class)
public class TextInputTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	@Test
	public void anEnglishOnlyFieldTakesTheTypedTextBothWaysUntilDone() throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		Tv tv = standIn.tv;
		phone.fling(300, 20, 300).waitForScreen(MiniHomeActivity.class, 2000);
		phone.tap("btn_show_touch_panel").waitForScreen(TouchPanelActivity.class, 2000);

		TextInput.focus(tv, true, false);
		phone.waitForScreen(InputTextBoxActivity.class, 2000);
		phone.type("edit_input_text", "서울");
		// Korean text is refused: the invalid-input notice shows and the field is left empty.
		assertEquals(View.VISIBLE, phone.find("text_invalid_input").getVisibility());
		assertEquals("", text(phone));
		phone.type("edit_input_text", "lgtv2012");
		phone.waitFor(() -> "lgtv2012".equals(tv.state.get("text")), 2000);
		phone.waitForEquals("Editing", () -> tv.last("event", "TextEdited").get("state"), 3000);

		TextInput.type(tv, "lgtv2013");
		phone.waitFor(() -> "lgtv2013".equals(text(phone)), 2000);
		phone.tap("btn_edit_done");
		phone.waitFor(() -> tv.state.get("keyboard") == null, 2000);
		assertEquals("lgtv2013", tv.state.get("text"));
		phone.waitForScreen(TouchPanelActivity.class, 2000);
	}

	/**
	 * Reads the field by id on each call, so it sees the text the TV's typing put there.
	 */
	private static String text(Phone phone) {
		return ((TextView) phone.find("edit_input_text")).getText().toString();
	}
}
