/*
 * Checks the touch panel and the game panel against the test TV. Drags on the pad move the pointer
 * read through Touch.pointer, a still touch clicks, the wheel scrolls, and the hold button sends
 * DragMode true then false. Game keys send HandleGamepadInput presses and releases. The second
 * test starts from the TV side: Touch.pointer(tv, true) makes the pad open TouchPanelPadActivity.
 */
package com.lge.tv.remoteapps.SecondTVs;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import tv.Touch;
import tv.Tv;

/** The touch pad moves the TV's pointer (UDP), clicks, scrolls and drags; its game pad presses the TV's game pad buttons. */
@RunWith(AppRunner.class)
public class TouchPadTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	/**
	 * Null-safe read of one field of the latest matching request, for polls that may run before
	 * any such request has arrived.
	 */
	private static String last(Tv tv, String kind, String name, String field) {
		Tv.Request r = tv.last(kind, name);
		return r == null ? null : r.get(field);
	}

	@Test
	public void theTouchPadMovesClicksScrollsAndDragsTheTvsPointerAndOpensTheGamePad() throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		Tv tv = standIn.tv;
		phone.tap("layout_touch_panel").waitForScreen(TouchPanelActivity.class, 3000);
		assertTrue(phone.waitFor(() -> "true".equals(tv.state.get("pointer.shown")), 3000));

		phone.drag("text_touch_pad_screen", 100, 50);
		// A drag of (100, 50) must put the pointer at "1060,590". After the sensitivity slider
		// moves by 3, a drag of -100 in x must take it from 1060 to 760.
		assertTrue(phone.waitFor(() -> "1060,590".equals(Touch.pointer(tv)), 3000));
		phone.tap("btn_top_right_image").slide("touch_sensitive", 3).tap(text(R.string.btn_done));
		phone.drag("text_touch_pad_screen", -100, 0);
		assertTrue(phone.waitFor(() -> "760,590".equals(Touch.pointer(tv)), 3000));

		phone.drag("text_touch_pad_screen", 0, 0).waitMs(400); // a touch on the pad, lifted where it was
		// A touch lifted without moving counts as a click, sent as HandleTouchClick value "20".
		phone.waitForEquals("20", () -> tv.last("command", "HandleTouchClick").get("value"), 3000);
		phone.drag("touch_wheel", 0, 60);
		assertTrue(phone.waitFor(() -> tv.last("command", "HandleTouchWheel") != null, 3000));
		phone.waitForEquals("down", () -> tv.last("command", "HandleTouchWheel").get("value"), 3000);
		phone.press("btn_touch_hold", 200);
		// Holding sends DragMode "true" and releasing sends "false", so once the last event is
		// "false" the one before it must be "true".
		assertTrue(phone.waitFor(() -> "false".equals(last(tv, "event", "DragMode", "value")), 3000));
		List<Tv.Request> drag = tv.received("event", "DragMode");
		assertEquals("true", drag.get(drag.size() - 2).get("value"));
		phone.tap("btn_remocon_back");
		assertTrue(phone.waitFor(() -> "23".equals(last(tv, "command", "HandleKeyInput", "value")), 3000));

		phone.tap("btn_top_right_extend").waitForScreen(GamePanelActivity.class, 3000);
		phone.waitFor(() -> phone.dialog() == null, 3000);
		// A 300 ms press on up sends a press first (value 1, press true) and a release last (press
		// false).
		phone.press("up_key", 300);
		assertTrue(phone.waitFor(() -> "false".equals(last(tv, "command", "HandleGamepadInput", "press")), 3000));
		phone.waitForEquals("1 true", () -> tv.received("command", "HandleGamepadInput").get(0).get("value") + " " + tv.received("command", "HandleGamepadInput").get(0).get("press"), 3000);
		phone.tap("menu_button");
		assertTrue(phone.waitFor(() -> "9".equals(last(tv, "command", "HandleGamepadInput", "value")), 3000));
		// Finishing the game panel returns to the touch panel and sends key "412".
		phone.tap("exit_button").tap(text(R.string.btn_finish));
		phone.waitForScreen(TouchPanelActivity.class, 3000);
		phone.waitForEquals("412", () -> tv.last("command", "HandleKeyInput").get("value"), 3000);

		// Back leaves the touch panel and hides the TV's pointer. The TV showing its pointer again
		// reopens the touch panel.
		phone.back().waitForScreen(SecondTVSupportActivity.class, 3000);
		assertTrue(phone.waitFor(() -> "false".equals(tv.state.get("pointer.shown")), 3000));
		Touch.pointer(tv, true);
		phone.waitForScreen(TouchPanelActivity.class, 3000);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void theTvsPointerOpensThePadsTouchPadWhichMovesItAndOpensTheGamePad() throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		Tv tv = standIn.tv;
		phone.waitMs(500);
		Touch.pointer(tv, true);
		phone.waitForScreen(TouchPanelPadActivity.class, 3000);
		phone.drag("text_touch_pad_screen", 100, -50);
		// On the pad a drag of (100, -50) must put the pointer at "1060,490".
		assertTrue(phone.waitFor(() -> "1060,490".equals(Touch.pointer(tv)), 3000));
		phone.tap("btn_top_right_extend").waitForScreen(GamePanelPadActivity.class, 3000);
		phone.waitFor(() -> phone.dialog() == null, 3000);
		// A 300 ms press on enter ends with a release, and the command carries value "7".
		phone.press("enter_key", 300);
		assertTrue(phone.waitFor(() -> "false".equals(last(tv, "command", "HandleGamepadInput", "press")), 3000));
		phone.waitForEquals("7", () -> tv.last("command", "HandleGamepadInput").get("value"), 3000);
	}
}
