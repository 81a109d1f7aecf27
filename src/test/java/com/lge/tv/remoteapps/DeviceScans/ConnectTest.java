package com.lge.tv.remoteapps.DeviceScans;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;
import com.lge.tv.remoteapps.SecondTVs.SecondTVNotSupportActivity;
import com.lge.tv.remoteapps.SecondTVs.SecondTVSupportActivity;
import com.lge.tv.remoteapps.SecondTVs.SecondTVSupportPadActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.lge.tv.remoteapps.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.Tv;

/** Connecting to the TV: scan, pairing, the first screen, re-pairing, the TV switcher, NFC start, byebye. */
@RunWith(AppRunner.class)
public class ConnectTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	@Test
	public void scanListsTheTvAndItsShownKeyPairsWithItUpToTheRemote() throws Exception {
		assertEquals(SecondTVSupportActivity.class, standIn.connect().getClass());
		Tv tv = standIn.tv;
		// The key the app sent back is six characters long, and a single AuthKeyReq shows the TV
		// was asked for a key only once.
		String key = tv.last("auth", "AuthReq").get("value");
		assertEquals(1, tv.received("auth", "AuthKeyReq").size());
		assertEquals(6, key.length());
		assertTrue(tv.isPaired());
		// After pairing, the app turns the TV's AV mode on; this waits up to three seconds for
		// that command.
		standIn.phone.waitForEquals("on", () -> tv.last("command", "AVMode").get("value"), 3000);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void padSendsTheKeyAfterItsSixthDigit() throws Exception {
		assertEquals(SecondTVSupportPadActivity.class, standIn.connect().getClass());
		assertTrue(standIn.tv.isPaired());
	}

	@Test
	public void aTvWithoutStreamingGetsTheRemoteWithoutPicture() throws Exception {
		// Dropping the 2ndTVStreaming capability from caps.xml before connecting makes the app
		// pick the remote without the live picture.
		standIn.write("caps.xml", standIn.tv.file("caps.xml").replace("<name>2ndTVStreaming</name>", ""));
		assertEquals(SecondTVNotSupportActivity.class, standIn.connect().getClass());
	}

	@Test
	public void withNoTvTheNotFoundDialogOffersAnotherSearch() throws Exception {
		Phone phone = Phone.start();
		phone.tap("btn_go_device_scan");
		// No TV is running yet, so the scan ends in the not-found dialog with re-scan and finish;
		// the TV is started before re-scan so that the second search finds it.
		phone.waitForText(text(R.string.btn_re_scan), 6000);
		assertTrue(phone.texts().contains(text(R.string.btn_finish)));

		standIn.start();
		phone.tap(text(R.string.btn_re_scan));
		phone.waitForText("3D Smart TV", 5000);
	}

	@Test
	public void aWrongKeyIsRefusedAndTryAgainAsksTheTvForANewKey() throws Exception {
		Tv tv = standIn.start();
		Phone phone = Phone.start();
		phone.tap("btn_go_device_scan").waitForText("3D Smart TV", 5000).tap("3D Smart TV");
		phone.waitFor(() -> tv.shownKey() != null, 5000);
		// The typed key only has to differ from the shown one: if the TV shows 000000, 111111 is
		// typed, otherwise 000000.
		String wrong = tv.shownKey().equals("000000") ? "111111" : "000000";
		phone.type("edit_pairing_key", wrong).tap("OK");
		phone.waitForText(text(R.string.not_same_pairing_key), 5000);
		assertTrue(!tv.isPaired());

		phone.tap(text(R.string.btn_try_again));
		// Try again must ask the TV for a new key, so the second AuthKeyReq is awaited before the
		// newly shown key is typed.
		phone.waitFor(() -> tv.received("auth", "AuthKeyReq").size() == 2, 5000);
		StandInTv.typeShownKey(phone, tv);
		phone.waitForText("Agree", 5000);
		assertTrue(tv.isPaired());
	}

	@Test
	public void backOnTheKeyScreenHidesTheKeyOnTheTv() throws Exception {
		Tv tv = standIn.start();
		Phone phone = Phone.start();
		phone.tap("btn_go_device_scan").waitForText("3D Smart TV", 5000).tap("3D Smart TV");
		phone.waitFor(() -> tv.shownKey() != null, 5000);
		phone.back();
		phone.waitFor(() -> tv.shownKey() == null, 5000);
		assertTrue(phone.waitFor(() -> tv.last("auth", "CancelAuthKeyReq") != null, 3000));
	}

	@Test
	public void theDefaultTvIsPairedAgainWithItsSavedKeyWithoutATap() throws Exception {
		standIn.connect();
		Tv tv = standIn.tv;
		String key = tv.last("auth", "AuthReq").get("value");
		// Only the TV forgets the pairing; the app keeps its saved key. The second phone's wait
		// also requires a screen other than the first phone's, so the old remote is not taken for
		// the new one.
		tv.unpair();

		Phone again = Phone.start();
		again.tap("btn_go_device_scan");
		again.waitFor(() -> again.top() instanceof SecondTVSupportActivity && again.top() != standIn.phone.top(), 8000);
		assertEquals(SecondTVSupportActivity.class, again.top().getClass());
		assertEquals(1, tv.received("auth", "AuthKeyReq").size());
		assertEquals(key, tv.last("auth", "AuthReq").get("value"));
		assertTrue(tv.isPaired());
	}

	@Test
	public void theTitleBarSwitcherPairsWithAnotherTv() throws Exception {
		// The second TV runs from a copy of the stub directory in a temp directory, with its own
		// address, model and uuid, so the switcher lists it apart from the first; it is stopped in
		// finally even when the test fails.
		Tv other = new Tv(StandInTv.copy(new File("stubs/tv"), java.nio.file.Files.createTempDirectory("tv2").toFile()));
		other.settings.setProperty("address", "10.77.0.3");
		other.settings.setProperty("model", "tv.42LM5800-UA");
		other.settings.setProperty("uuid", "second-tv");
		other.start();
		try {
			standIn.connect();
			Phone phone = standIn.phone;
			phone.tap("connected_device_list");
			phone.waitForText("42LM5800-UA", 5000).tap("42LM5800-UA");
			StandInTv.typeShownKey(phone, other);
			phone.waitFor(other::isPaired, 5000);
			assertTrue(other.isPaired());
		} finally {
			other.stop();
		}
	}

	@Test
	public void anNfcStartPairsWithTheTagsTvWithNoKeyTyped() throws Exception {
		Tv tv = standIn.tv;
		tv.settings.setProperty("pairing.key", "482913");
		tv.start();
		// The launch intent carries the tag's TV address, key, model, port and uuid. The key is
		// the same as the pairing.key set before start, so pairing needs no AuthKeyReq.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(Phone.PACKAGE);
		intent.putExtra("IPAddress", tv.address()).putExtra("pairingKey", "482913").putExtra("modelName", tv.setting("model"))
				.putExtra("port", tv.port()).putExtra("uuid", tv.setting("uuid"));
		Phone phone = Phone.start(intent);
		phone.waitForText("Agree", 5000).tap("Agree");
		phone.waitForScreen(SecondTVSupportActivity.class, 5000);
		assertNull(tv.last("auth", "AuthKeyReq"));
	}

	@Test
	public void theSupportedModelsLinkShowsTheListAndBackReturnsToTheScan() throws Exception {
		Phone phone = Phone.start();
		phone.tap("btn_go_device_scan").tap("text_support_model");
		phone.waitForScreen(SupportModelViewActivity.class, 1000);
		assertTrue(phone.screenTexts().toString().contains("LM6200"));
		phone.back();
		phone.waitForScreen(DeviceScanActivity.class, 1000);
	}

	@Test
	public void theTvsByebyeTakesTheAppOffIt() throws Exception {
		standIn.connect();
		standIn.tv.turnOff();
		standIn.phone.waitForText(text(R.string.tv_off), 5000);
	}
}
