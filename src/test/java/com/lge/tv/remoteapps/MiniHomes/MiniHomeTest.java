package com.lge.tv.remoteapps.MiniHomes;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;
import com.lge.tv.remoteapps.SecondTVs.SecondTVSupportActivity;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelActivity;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelPadActivity;

import android.app.ProgressDialog;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.lge.tv.remoteapps.Views.IconOneLineItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The mini home, from the remote's screen: its menu follows the TV's capabilities and country. */
@RunWith(AppRunner.class)
public class MiniHomeTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	/** The titles of the menu's items. */
	private static List<String> menu(Phone phone, String list) {
		// Titles come in adapter order, so the comparisons check order too; an item that is not an
		// IconOneLineItem fails the cast.
		List<String> titles = new ArrayList<String>();
		Adapter items = ((AdapterView<?>) phone.find(list)).getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			titles.add(((IconOneLineItem) items.getItem(i)).getTitle());
		return titles;
	}

	@Test
	public void aFlingOpensTheMenuOfWhatTheTvOffers_aBackFlingTheRemote_smartMallRunsOnTheTv() throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		// fling(300, 20, 300) moves a finger from x 300 to x 20 at y 300, a leftward swipe.
		phone.fling(300, 20, 300);
		phone.waitForScreen(MiniHomeActivity.class, 2000);
		assertEquals(Arrays.asList(text(R.string.mini_premium), text(R.string.mini_my_apps), text(R.string.now_hot), text(R.string.smartshare),
				text(R.string.social_center), text(R.string.smart_mall)), menu(phone, "grid_minihome"));

		phone.fling(20, 300, 300);
		phone.waitForScreen(SecondTVSupportActivity.class, 2000);
		phone.fling(300, 20, 300);
		phone.waitForScreen(MiniHomeActivity.class, 2000);
		phone.tap(text(R.string.smart_mall)).waitForText(text(R.string.now_loading), 1000);
		phone.waitForScreen(TouchPanelActivity.class, 6000);
		assertEquals("Smart Mall", standIn.tv.state.get("app"));
		// Looks at every dialog Robolectric saw shown, not only the top screen's, so a progress
		// dialog still showing anywhere fails the test.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void padButtonOpensItWithoutNowAndHotOrSmartMallOutsideTheirCountriesNorSmartShareOnATvWithout_itsAppPanesSayNoDataOrRunTheTappedApp() throws Exception {
		standIn.tv.settings.setProperty("country", "IT");
		standIn.tv.settings.setProperty("group", "IT");
		// (?s) lets .*? span lines, and being lazy it stops at the first </service>, so only the
		// smartshare service element is removed.
		standIn.write("caps.xml", standIn.tv.file("caps.xml").replaceAll("(?s)<service><name>smartshare</name>.*?</service>", ""));
		// Without (?s) the .* stops at the end of a line, so each match removes from
		// <data><type>2</type> to the end of its line.
		standIn.write("apps.xml", standIn.tv.file("apps.xml").replaceAll("<data><type>2</type>.*", ""));
		standIn.connect();
		Phone phone = standIn.phone;
		phone.tap("btn_go_minihome");
		phone.waitForScreen(MiniHomePadActivity.class, 2000);
		assertTrue(phone.waitFor(() -> text(R.string.cp_navi_no_data).equals(phone.toast()), 3000));
		assertFalse(phone.dialog() instanceof ProgressDialog);
		// The pad's menu is the list_minihome list, not the phone's grid, and holds only these two
		// entries.
		assertEquals(Arrays.asList(text(R.string.mini_premium), text(R.string.mini_my_apps)), menu(phone, "list_minihome"));

		phone.tap(text(R.string.mini_my_apps)).waitForText("Music Player", 3000);
		phone.waitFor(() -> phone.dialog() == null, 3000);
		phone.tap("Music Player");
		phone.waitForScreen(TouchPanelPadActivity.class, 6000);
		phone.waitForEquals("00000000000000031", () -> standIn.tv.last("command", "AppExecute").get("auid"), 3000);
	}
}
