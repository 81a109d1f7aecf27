package com.lge.tv.remoteapps.MiniHomes;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;
import com.lge.tv.remoteapps.Base.AppUnit;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelActivity;
import com.lge.tv.remoteapps.Views.AppListAdapter;
import com.lge.tv.remoteapps.db.AppListTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import tv.Apps;
import tv.Tv;

/** Premium and My Apps: the TV's apps with their icons, running one, editing My Apps, following the TV's changes. */
@RunWith(AppRunner.class)
public class AppListTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	/**
	 * The only names shown keeps, so other screen texts drop out; Weather only appears after the
	 * TV's change in the last test.
	 */
	private static final List<String> MY_APPS = Arrays.asList("Web Browser", "Photo Viewer", "Music Player", "Weather");

	private Phone open(String list, String last) throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		phone.fling(300, 20, 300).waitForScreen(MiniHomeActivity.class, 2000);
		phone.tap(list).waitForText(last, 3000);
		phone.waitFor(() -> phone.dialog() == null, 3000);
		return phone;
	}

	/** The shown apps of My Apps, in their order. */
	private static List<String> shown(Phone phone) {
		List<String> apps = new ArrayList<String>(phone.screenTexts());
		apps.retainAll(MY_APPS);
		return apps;
	}

	/** The tile of the app with that name. */
	private static View tile(Phone phone, String name) {
		// The tile is the parent of the view showing the name, and per-app parts such as
		// item_content and item_add_del are found under it.
		return (View) phone.find(name).getParent();
	}

	@Test
	public void premiumListsTheTvsAppsWithTheirIconsAndRunsTheTappedOneThenTheTouchPad() throws Exception {
		Phone phone = open(text(R.string.mini_premium), "Late Night");
		Tv tv = standIn.tv;
		// The app asks the TV for navigation data with the tiles' cpids joined by semicolons, in
		// this order.
		phone.waitForEquals("netflix;youtube;hulu", () -> tv.last("data", "navigation").get("cpid"), 3000);
		assertEquals(View.VISIBLE, tile(phone, "Netflix").findViewById(R.id.item_content).getVisibility());
		assertEquals(View.GONE, tile(phone, "YouTube").findViewById(R.id.item_content).getVisibility());
		// A fetched icon is kept in the app's files directory as the auid, an underscore, the name
		// and ".png".
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "00000000000010128_YouTube.png").exists());

		phone.tap("YouTube");
		phone.waitForScreen(TouchPanelActivity.class, 6000);
		phone.waitForEquals("00000000000010128", () -> tv.last("command", "AppExecute").get("auid"), 3000);
		assertEquals("YouTube", tv.state.get("app"));
	}

	@Test
	public void myAppsKeepTheirEditedOrderAndHiddenAppsUntilReset() throws Exception {
		Phone phone = open(text(R.string.mini_my_apps), "Music Player");
		assertEquals(Arrays.asList("Web Browser", "Photo Viewer", "Music Player"), shown(phone));
		// Dragging Web Browser onto Music Player moves it after Music Player. The delete icons
		// only take clicks once the adapter allows it, so that is awaited before Photo Viewer is
		// hidden. Done then leaves Music Player, Web Browser.
		phone.drag("Web Browser", "Music Player");
		phone.waitFor(() -> ((AppListAdapter) ((AdapterView<?>) phone.find("list_apps")).getAdapter()).canTouchDeleteIcon, 2000);
		tile(phone, "Photo Viewer").findViewById(R.id.item_add_del).performClick();
		phone.tap(text(R.string.btn_done));
		assertEquals(Arrays.asList("Music Player", "Web Browser"), shown(phone));

		// Counting the icon requests before reopening checks that reopening My Apps fetches no
		// icon again.
		int icons = standIn.tv.received("data", "appicon_get").size();
		phone.back().waitForScreen(MiniHomeActivity.class, 2000);
		phone.tap(text(R.string.mini_my_apps)).waitForText("Web Browser", 3000);
		assertEquals(Arrays.asList("Music Player", "Web Browser"), shown(phone));
		phone.waitForEquals(icons, () -> standIn.tv.received("data", "appicon_get").size(), 3000);

		// Dragging an app onto itself changes no order but enters edit mode, where the reset
		// button can be tapped.
		phone.drag("Music Player", "Music Player");
		phone.tap(text(R.string.minihome_btn_reset)).waitForText("Photo Viewer", 3000);
		phone.tap(text(R.string.btn_done));
		assertEquals(Arrays.asList("Web Browser", "Photo Viewer", "Music Player"), shown(phone));
		List<String> saved = new ArrayList<String>();
		// After the reset the saved rows are back in the TV's order and none is marked hidden.
		for (AppUnit app : AppListTable.getInst(phone.top()).getAllArrayList(3))
			saved.add(app.name + (app.isDeleted ? " (hidden)" : ""));
		assertEquals(Arrays.asList("Web Browser", "Photo Viewer", "Music Player"), saved);
	}

	@Test
	public void appsInstalledOrRemovedOnTheTvComeAndGoAndAGoneOneFailsToRun() throws Exception {
		Phone phone = open(text(R.string.mini_my_apps), "Music Player");
		Tv tv = standIn.tv;
		// The data entry with auid 00000000000000023 is replaced by a new Weather entry with auid
		// 00000000000000041. The list has not been told yet and still shows Photo Viewer, so
		// tapping it fails to run.
		standIn.write("apps.xml", tv.file("apps.xml").replaceAll("<data><type>3</type><auid>00000000000000023</auid>.*?</data>",
				"<data><type>3</type><auid>00000000000000041</auid><name>Weather</name><cpid></cpid><adult>false</adult><icon>33aacc</icon><navigation></navigation></data>"));
		phone.tap("Photo Viewer");
		phone.waitForText(text(R.string.app_execute_fail), 3000).tap(text(R.string.btn_ok));

		Apps.changed(tv);
		phone.waitForText("Weather", 3000);
		// After Apps.changed the app fetches the new app's icon and its common info by the new
		// auid, and Photo Viewer is gone from the list.
		phone.waitFor(() -> tv.last("data", "appicon_get").get("auid").equals("00000000000000041"), 3000);
		assertEquals(Arrays.asList("Web Browser", "Music Player", "Weather"), shown(phone));
		phone.waitForEquals("00000000000000041", () -> tv.last("data", "common_info").get("auid"), 3000);
	}
}
