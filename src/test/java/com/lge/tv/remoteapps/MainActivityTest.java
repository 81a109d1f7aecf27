package com.lge.tv.remoteapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Demos.DemoActivity;
import com.lge.tv.remoteapps.Welcomes.WelcomeActivity;
import com.lge.tv.remoteapps.Welcomes.WelcomePadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** Follows the started screens from the launcher intent until one starts no other. */
	private Activity startApp() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lge.tv.remoteapps");
		Activity activity = null;
		while (intent != null) {
			activity = AppStart.launch(intent);
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return activity;
	}

	@Test
	public void phoneStartReachesWelcomeAndItsDemoButtonOpensTheDemoRemote() throws Exception {
		Activity welcome = startApp();
		assertEquals(WelcomeActivity.class, welcome.getClass());
		assertEquals(false, BasePie.isPad);

		welcome.findViewById(R.id.btn_go_demo).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(DemoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(AppStart.launch(next) instanceof DemoActivity);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletStartReachesThePadWelcome() throws Exception {
		assertEquals(WelcomePadActivity.class, startApp().getClass());
		assertEquals(true, BasePie.isPad);
	}
}
