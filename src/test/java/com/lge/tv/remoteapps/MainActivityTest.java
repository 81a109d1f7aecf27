/*
 * Starts the app under the plain Robolectric runner and checks which welcome screen it reaches and
 * the value of BasePie.isPad, first with default qualifiers and then with xlarge-land.
 */
package com.lge.tv.remoteapps;

import static org.junit.Assert.assertEquals;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Demos.DemoActivity;
import com.lge.tv.remoteapps.Welcomes.WelcomeActivity;
import com.lge.tv.remoteapps.Welcomes.WelcomePadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void phoneStartReachesWelcomeAndItsDemoButtonOpensTheDemoRemote() throws Exception {
		Phone phone = Phone.start();
		assertEquals(WelcomeActivity.class, phone.top().getClass());
		assertEquals(false, BasePie.isPad);

		phone.tap("btn_go_demo");
		assertEquals(DemoActivity.class, phone.top().getClass());
	}

	/**
	 * The xlarge-land qualifier sets up a tablet screen, so the pad welcome and isPad true are
	 * expected.
	 */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletStartReachesThePadWelcome() throws Exception {
		assertEquals(WelcomePadActivity.class, Phone.start().top().getClass());
		assertEquals(true, BasePie.isPad);
	}
}
