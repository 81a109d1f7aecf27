package com.lge.tv.remoteapps.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.MiniHomes.MiniHomeActivity;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Search.SearchActivity;
import com.lge.tv.remoteapps.StandInSdp;
import com.lge.tv.remoteapps.StandInTv;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sdp.Sdp;

/** SDP device logging: the server's switch (G001) and the batch of what the user did (L002), sent when the app leaves the TV. */
@RunWith(AppRunner.class)
public class DeviceLoggingTest {
	@Rule
	public StandInTv standIn = new StandInTv();
	@Rule
	public StandInSdp standInSdp = new StandInSdp();

	/** Connects, searches a word with the keyboard's search key, then the TV goes off (its byebye). */
	private Phone searchThenTheTvGoesOff() throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		Sdp sdp = standInSdp.sdp;
		// Waits until the server has been asked for log/deviceLog.xml, so that the switch is known
		// before any logged action happens.
		assertTrue(phone.waitFor(() -> sdp.last("log/deviceLog.xml") != null, 5000));
		phone.fling(300, 20, 300).waitForScreen(MiniHomeActivity.class, 2000);
		phone.tap("btn_top_right_image").waitForScreen(SearchActivity.class, 2000);
		// A dialog over the search screen must be gone, or the typed word would not reach the
		// field.
		phone.waitFor(() -> phone.dialog() == null, 5000);
		phone.type("edt_search", "ocean");
		((EditText) phone.find("edt_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		phone.waitFor(() -> sdp.last("search/searchResult.xml") != null, 5000);
		standIn.tv.turnOff();
		phone.waitForText(RuntimeEnvironment.getApplication().getString(R.string.tv_off), 5000);
		return phone;
	}

	@Test
	public void withTheServersSwitchOnTheRunsEventsReachItInOneBatch() throws Exception {
		Phone phone = searchThenTheTvGoesOff();
		Sdp sdp = standInSdp.sdp;
		assertTrue(phone.waitFor(() -> sdp.last("log/deviceBatch.xml") != null, 3000));
		phone.waitForEquals("MENU", () -> sdp.last("log/deviceBatch.xml").get("code"), 3000);
		List<String> logs = sdp.logs();
		// The entries are checked by prefix: the first starts with E_ and the package name, the
		// second with the pairing code, some entry with the search code, and the last with T_ and
		// the package name.
		assertTrue(logs.toString(), logs.get(0).startsWith("E_com.lge.tv.remoteapps.android_"));
		assertTrue(logs.toString(), logs.get(1).startsWith(BaseNumber.PAIRING + "_"));
		assertTrue(logs.toString(), logs.stream().anyMatch(l -> l.startsWith(BaseNumber.SEARCH + "_")));
		assertTrue(logs.toString(), logs.get(logs.size() - 1).startsWith("T_com.lge.tv.remoteapps.android_"));
	}

	@Test
	public void withTheSwitchOffNothingIsSent() throws Exception {
		standInSdp.sdp.settings.setProperty("log.menu", "off");
		Phone phone = searchThenTheTvGoesOff();
		// Gives the app a second to send anything, then checks that no batch shows up for up to
		// three more seconds.
		phone.waitMs(1000);
		phone.waitForEquals(null, () -> standInSdp.sdp.last("log/deviceBatch.xml"), 3000);
	}
}
