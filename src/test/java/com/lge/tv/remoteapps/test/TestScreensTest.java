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
		assertEquals("a8:23:fe:12:34:56", tv.last("wol", null).name);

		phone.type("wol_mac", "a823fe12345").tap("wol_test_button");
		assertEquals("WOL Packet send : fail!", phone.toast());
		assertTrue(tv.received("wol", null).stream().allMatch(r -> r.name.equals("a8:23:fe:12:34:56")));
	}
}
