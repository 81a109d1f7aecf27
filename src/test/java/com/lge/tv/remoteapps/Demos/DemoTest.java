/*
 * Starts the app with no TV, opens the demo from the welcome screen, and works its screens by
 * tapping views named by resource entry or shown text. The first test taps controls that only ask
 * the user to connect, checks that a channel change swaps the demo picture and that the number pad
 * takes digits, and visits the demo touch pad, game pad and login. It then leaves demo mode. The
 * second test flings to the demo mini home and opens SmartShare and search. Both check their
 * results through the helpers below, which read the top screen's views.
 */
package com.lge.tv.remoteapps.Demos;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.MiniHomes.LGMagicLoginActivity;
import com.lge.tv.remoteapps.MiniHomes.MiniHomeActivity;
import com.lge.tv.remoteapps.Search.SearchActivity;
import com.lge.tv.remoteapps.SecondTVs.GamePanelActivity;
import com.lge.tv.remoteapps.SmartShare.SmartShareMainTabActivity;
import com.lge.tv.remoteapps.Welcomes.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Demo mode, with no TV: the demo remote and the demo mini home. */
@RunWith(AppRunner.class)
public class DemoTest {

	private static String shown(Phone phone, int id) {
		return ((TextView) phone.top().findViewById(id)).getText().toString();
	}

	/**
	 * Gives the resource id the demo picture's background drawable was created from, read through
	 * its Robolectric shadow, so a changed picture shows as a different id.
	 */
	private static int picture(Phone phone) {
		return shadowOf(phone.top().findViewById(R.id.image_demo).getBackground()).getCreatedFromResId();
	}

	/**
	 * Sends one touch at point (1,1) with down time and event time both now; an ACTION_DOWN and
	 * then an ACTION_UP make one press and release of the hold button.
	 */
	private static void hold(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	@Test
	public void theDemoRemoteAsksToConnectSwapsItsPictureAndLeadsToTheTouchPadAndGamePad() throws Exception {
		Phone phone = Phone.start().tap("btn_go_demo");
		// Each pair is a control's view id and the message it must show over the video; the tap
		// uses the id's entry name, so R.id.btn_vol_up is tapped as "btn_vol_up".
		int[][] controls = { { R.id.btn_vol_up, R.string.please_connect_volume }, { R.id.btn_home, R.string.please_connect_home },
				{ R.id.btn_3d, R.string.please_connect_3d }, { R.id.btn_external_input, R.string.please_connect_input } };
		for (int[] c : controls) {
			phone.tap(phone.top().getResources().getResourceEntryName(c[0]));
			assertEquals(text(c[1]), shown(phone, R.id.text_msg_on_video));
		}

		int before = picture(phone);
		phone.tap("btn_ch_up");
		assertNotEquals(before, picture(phone));

		// The keypad is shown some time after the number pad button, so its keys are only tapped
		// once they can be found.
		phone.tap("btn_number_pad").waitFor(() -> phone.find("btn_keypad_7") != null, 2000);
		phone.tap("btn_keypad_7").tap("btn_keypad_1");
		// Digits add up in order: 7 then 1 gives "71"; OK empties the field and shows the connect
		// message instead of changing the channel.
		assertEquals("71", shown(phone, R.id.channel_input));
		phone.tap("btn_ok_in_numberpad");
		assertEquals("", shown(phone, R.id.channel_input));
		assertEquals(text(R.string.please_connect_channel_change), shown(phone, R.id.text_msg_on_video));

		phone.tap("layout_touch_panel");
		phone.waitForScreen(TouchPanelDemoActivity.class, 2000);
		View holdButton = phone.find("btn_touch_hold");
		hold(holdButton, MotionEvent.ACTION_DOWN);
		assertEquals(text(R.string.touchpad_drag_mode), shown(phone, R.id.text_touch_pad_screen));
		hold(holdButton, MotionEvent.ACTION_UP);
		assertEquals(text(R.string.touchpad_screen), shown(phone, R.id.text_touch_pad_screen));
		phone.tap("btn_top_right_extend");
		phone.waitForScreen(GamePanelActivity.class, 2000);
		// The game pad's dialog must be gone before back, so that back leaves the screen rather
		// than only closing the dialog.
		phone.waitFor(() -> phone.dialog() == null, 4000);
		phone.back();
		phone.waitForScreen(DemoActivity.class, 2000);

		phone.tap("btn_top_right_image");
		phone.waitForScreen(LGMagicLoginActivity.class, 2000);
		phone.back();
		phone.waitForScreen(DemoActivity.class, 2000);
		phone.tap("connected_device_list_demo").tap("exit_demo_mode");
		phone.waitForScreen(WelcomeActivity.class, 2000);
	}

	@Test
	public void theDemoMiniHomeOffersSmartShareAndSearchInTheirDemoForms() throws Exception {
		Phone phone = Phone.start().tap("btn_go_demo");
		phone.fling(400, 50, 300);
		phone.waitForScreen(MiniHomeActivity.class, 2000);
		assertTrue(phone.screenTexts().containsAll(java.util.Arrays.asList(text(R.string.now_hot), text(R.string.smartshare), text(R.string.social_center))));

		phone.tap(text(R.string.smartshare));
		phone.waitForScreen(SmartShareMainTabActivity.class, 2000);
		assertEquals(View.VISIBLE, phone.find("smartshare_disable_layout").getVisibility());
		assertTrue(phone.screenTexts().toString().contains(text(R.string.please_connect_smartshare_1)));
		phone.back();

		// The button is clicked on the mini home activity returned by the wait, and settle lets
		// the switch to search happen before the wait for that screen.
		phone.waitForScreen(MiniHomeActivity.class, 2000).findViewById(R.id.btn_top_right_image).performClick();
		phone.settle();
		phone.waitForScreen(SearchActivity.class, 2000);
	}
}
