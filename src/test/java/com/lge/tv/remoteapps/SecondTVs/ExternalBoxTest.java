package com.lge.tv.remoteapps.SecondTVs;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import tv.Boxes;
import tv.Tv;

/** The boxes on the TV's inputs: picked from the device list, the TV switches to them and the remote shows their keypad. */
@RunWith(AppRunner.class)
public class ExternalBoxTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	/**
	 * If no HandleOssKeyInput has been recorded yet, key is null and the get calls throw
	 * NullPointerException, so callers wait for one first.
	 */
	private static String key(Tv tv) {
		Tv.Request key = tv.last("command", "HandleOssKeyInput");
		return key.get("value") + " " + key.get("mode") + " " + key.get("inputSourceIdx");
	}

	private void pick(String box) {
		standIn.phone.tap("connected_device_list").waitForText(box, 10000).tap(box);
	}

	@Test
	public void aPickedBoxGetsItsKeypadAndASwitchedOffOneItsMessage() throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		Tv tv = standIn.tv;
		pick("Cable Box");
		assertTrue(phone.waitFor(() -> tv.last("command", "ChangeInputSource") != null, 3000));
		Tv.Request change = tv.last("command", "ChangeInputSource");
		// Cable Box is on input index 3 with input type 4, and the TV's input state becomes 3 as
		// well.
		assertEquals("3", change.get("inputSourceIdx"));
		assertEquals("4", change.get("inputSourceType"));
		assertTrue(phone.waitFor(() -> phone.find("btn_ossOff") != null, 5000));
		assertEquals("Cable Box", ((Button) phone.find("btn_ossOff")).getText().toString());
		assertEquals("3", tv.state.get("input"));
		// A box's keypad first opens an info popup, whose check box is tapped before the popup is
		// closed.
		phone.waitForText(text(R.string.btn_close), 2000).tap("btn_oss_info_popup_check").tap("btn_oss_info_popup_close");
		phone.tap("btn_oss_numberpad").tap("btn_oss_numberpad_5");
		assertTrue(phone.waitFor(() -> tv.last("command", "HandleOssKeyInput") != null, 3000));
		Tv.Request key = tv.last("command", "HandleOssKeyInput");
		// A keypad key reports value, mode, ossType, keypadType and the box's input index. Key 5
		// on the number pad gives 24 1 1 1 3.
		assertEquals("24 1 1 1 3", key.get("value") + " " + key.get("mode") + " " + key.get("ossType") + " " + key.get("keypadType") + " " + key.get("inputSourceIdx"));
		phone.back();

		pick("Blu-ray");
		assertTrue(phone.waitFor(() -> "4".equals(tv.state.get("input")) && ((Button) phone.find("btn_ossOff")).getText().toString().equals("Blu-ray"), 5000));
		// Powering off asks for confirmation. After OK, the TV goes back to input 0, a key with
		// value 6 is sent, and the box's keypad gives way to the touch panel.
		phone.tap("btn_ossOff").waitForText(text(R.string.oss_device_poweroff_message), 2000).tap(text(R.string.text_ok));
		assertTrue(phone.waitFor(() -> "0".equals(tv.state.get("input")), 3000));
		phone.waitForEquals("6", () -> tv.last("command", "HandleOssKeyInput").get("value"), 3000);
		assertTrue(phone.waitFor(() -> phone.find("btn_ossOff") == null && phone.find("layout_touch_panel") != null, 3000));

		pick("Home Theater");
		// A box without signal shows both no-signal messages joined by a newline, with the box
		// name filled into the first.
		phone.waitForText(String.format(text(R.string.oss_nosignal_message_1), "Home Theater") + "\n" + text(R.string.oss_nosignal_message_2), 5000);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void thePadShowsTheKeypadOfThePickedBoxAndOfTheOneTheTvSwitchedTo() throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		Tv tv = standIn.tv;
		// On the pad, the list label carries more text before the box name, so the whole label is
		// tapped.
		pick("Motorola    Cable Box");
		assertTrue(phone.waitFor(() -> "3".equals(tv.state.get("input")) && phone.find("btn_ossOff") != null, 5000));
		phone.waitForText(text(R.string.btn_close), 2000).tap("btn_oss_info_popup_check").tap("btn_oss_info_popup_close");
		assertEquals(null, phone.dialog());
		phone.tap("btn_oss_mode2").tap("btn_oss_numberpad_5");
		assertTrue(phone.waitFor(() -> tv.last("command", "HandleOssKeyInput") != null, 3000));
		// Key 5 on the mode2 keypad sends value 24 and mode 1 on input 3.
		assertEquals("24 1 3", key(tv));

		// The TV switches input on its own, and the pad follows by showing the Blu-ray box's name.
		Boxes.input(tv, "4");
		assertTrue(phone.waitFor(() -> "Blu-ray".equals(((Button) phone.find("btn_ossOff")).getText().toString()), 3000));
		phone.tap("btn_oss_mode3").tap("btn_simplelink_play");
		// The play key on the mode3 keypad sends value 33 and mode 2 on the new input 4.
		assertTrue(phone.waitFor(() -> "33 2 4".equals(key(tv)), 3000));
	}
}
