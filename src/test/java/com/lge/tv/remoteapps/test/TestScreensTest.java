/*
 * Opens the two test screens directly by intent, with the StandInTv rule recording what the TV
 * receives. The wake-on-LAN test types twelve hex digits and expects a success toast and a packet
 * addressed to that MAC in colon form. It then types eleven digits and expects a failure toast
 * with no packet for another address. The auto test runs its checks against a connected TV and
 * reads the counts from its result dialog.
 */
package com.lge.tv.remoteapps.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.StandInTv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import tv.Tv;

/** The test screens, started directly (nothing in the release app opens them). */
@RunWith(AppRunner.class)
public class TestScreensTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	@Test
	public void wolScreenWakesTheTvWithTheTypedMacAndRefusesAWrongOne() throws Exception {
		Tv tv = standIn.start();
		Phone phone = Phone.start().open(new Intent(RuntimeEnvironment.getApplication(), WOLTestActivity.class));
		phone.type("wol_mac", "a823fe123456").tap("wol_test_button");
		assertEquals("WOL Packet send : success", phone.toast());
		phone.waitFor(() -> !tv.received("wol", null).isEmpty(), 2000);
		// The twelve typed digits arrive as colon-separated pairs.
		phone.waitForEquals("a8:23:fe:12:34:56", () -> tv.last("wol", null).name, 3000);

		phone.type("wol_mac", "a823fe12345").tap("wol_test_button");
		assertEquals("WOL Packet send : fail!", phone.toast());
		// Every recorded wake packet still carries the first address, so the eleven-digit entry
		// sent none for another.
		assertTrue(tv.received("wol", null).stream().allMatch(r -> r.name.equals("a8:23:fe:12:34:56")));
	}

	@Test
	public void autoTestRunsItsTestsAgainstTheTvAndItsResultDialogCountsThem() throws Exception {
		// An account entry is put into the TV's settings before connecting. The result below
		// expects one successful login.
		standIn.tv.settings.setProperty("account.tester@mail.example", "PASSWORD_PLACEHOLDER");
		standIn.connect();
		Phone phone = standIn.phone.open(new Intent(RuntimeEnvironment.getApplication(), AutoTestActivity.class));
		phone.tap("try_again_button");
		Tv tv = standIn.tv;
		// Waits for all three requests the auto test sends to reach the TV.
		phone.waitFor(() -> tv.last("command", "LGSmartWorld") != null && tv.last("data", "is_3d") != null && tv.last("data", "applist_get") != null, 5000);
		// A fixed further second passes before the result dialog is opened.
		phone.waitMs(1000);
		phone.tap("show_result_button");
		// The dialog's texts are flattened into one line, so each expected phrase matches even
		// where the screen breaks it across views or lines.
		String result = String.join("\n", phone.texts()).replace("\n", " ");
		assertTrue(result, result.contains("[Login Result] _loginTryCount: 1  Result(S/F) : 1/0"));
		// The app list from the TV counts four entries.
		assertTrue(result, result.contains("listGetTry: 1  Result(S/F) : 1/0 _appListCount: 4"));
		assertTrue(result, result.contains("_currentChannelTryCount: 1  Result(S/F) : 1/0 _current3DModeTryCount: 1  Result(S/F) : 1/0"));
	}
}
