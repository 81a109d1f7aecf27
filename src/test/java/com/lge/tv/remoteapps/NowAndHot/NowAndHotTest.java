package com.lge.tv.remoteapps.NowAndHot;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.MiniHomes.MiniHomeActivity;
import com.lge.tv.remoteapps.MiniHomes.MiniHomePadActivity;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInSdp;
import com.lge.tv.remoteapps.StandInTv;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sdp.Sdp;
import tv.Tv;

/** Now & Hot: the four lists from LG's content server, an item's description, pin-ups, playing on the TV. */
@RunWith(AppRunner.class)
public class NowAndHotTest {
	@Rule
	public StandInTv standIn = new StandInTv();
	@Rule
	public StandInSdp standInSdp = new StandInSdp();

	/** From the launcher through pairing to the remote, to the mini home (a fling on the phone, its button on the pad), then Now & Hot. */
	Phone openNowAndHot() throws IOException {
		standIn.connect();
		Phone phone = standIn.phone;
		// the 2nd TV screen has the TV keep the pairing and reads the server's header (its answer may come late)
		phone.waitFor(() -> standIn.tv.last("data", "tv_header") != null, 5000);
		if (BasePie.isPad) {
			phone.tap("btn_go_minihome");
			phone.waitForScreen(MiniHomePadActivity.class, 2000);
		} else {
			phone.fling(300, 20, 300);
			phone.waitForScreen(MiniHomeActivity.class, 2000);
		}
		// tap fails at once when nothing carries the name, so the menu entry is waited for first.
		phone.waitForText(text(R.string.now_hot), 3000);
		return loaded(phone.tap(text(R.string.now_hot)));
	}

	/** Waits until the screen's loading dialog closed. */
	static Phone loaded(Phone phone) {
		// The short wait lets a loading dialog posted by the tap open before the check, which an
		// empty screen would otherwise pass at once.
		phone.waitMs(100);
		phone.waitFor(() -> phone.dialog() == null, 5000);
		return phone;
	}

	/** The names of the items the shown list holds (the user sees them scrolling through it). */
	static List<String> names(Phone phone) {
		List<String> names = new ArrayList<String>();
		// find returns only shown views, so a hidden pane gives null and adds no names.
		for (View v : new View[] { phone.find("layout_now_on_tv"), phone.find("layout_tv_show_vod"), phone.find("layout_movie_vod"), phone.find("layout_for_you") })
			if (v != null) {
				Adapter list = ((ListView) v.findViewById(R.id.list_content)).getAdapter();
				for (int i = 0; i < list.getCount(); i++)
					names.add(field(list.getItem(i), "item_name"));
			}
		return names;
	}

	/** Waits until the shown list holds these items (the user sees them scrolling through it). */
	static void shows(Phone phone, String... items) {
		// Asserting after the wait makes a timeout fail with both lists in its message; after that
		// the loading dialog must close.
		phone.waitFor(() -> names(phone).equals(List.of(items)), 5000);
		assertEquals(List.of(items), names(phone));
		loaded(phone);
	}

	/** Waits until the shown list holds that many items. */
	static void shows(Phone phone, int count) {
		phone.waitFor(() -> names(phone).size() == count, 5000);
		assertEquals(count, names(phone).size());
		loaded(phone);
	}

	/**
	 * Reads a public field, inherited ones included, by reflection; a null value gives "null", and
	 * a missing field fails the test.
	 */
	static String field(Object o, String name) {
		try {
			Field f = o.getClass().getField(name);
			return String.valueOf(f.get(o));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger pulls the shown list down from its top and lets go. */
	static void pull(Phone phone, ListView list) {
		long down = SystemClock.uptimeMillis();
		// Seven events 50 ms apart at x 100: down at y 20, moves at y 80 to 320 in 60-pixel steps,
		// then up at y 380, so the list is pulled 360 pixels down.
		for (int i = 0; i <= 6; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(down, down + i * 50, action, 100, 20 + i * 60, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		phone.settle();
	}

	@Test
	public void theFourListsComeFromTheServerAndAPullReloadsOne() throws Exception {
		Phone phone = openNowAndHot();
		Sdp sdp = standInSdp.sdp;
		assertTrue(phone.waitFor(() -> sdp.last("nownhot/MEBI100/list.xml") != null, 3000));
		Sdp.Request now = sdp.last("nownhot/MEBI100/list.xml");
		assertNotNull(now);
		// Now on TV is checked by its count of 7 items, not by names.
		shows(phone, 7);

		phone.tap("btn_catch_on_tv");
		shows(phone, "Popular shows", "Ocean Life", "Harbor Patrol", "New this week", "Star Search Live");
		phone.tap("btn_movies");
		shows(phone, "Top movies", "Ocean Deep", "Starfall", "The Last Lighthouse");
		phone.tap("btn_for_you");
		shows(phone, "Because you watched Ocean Life", "Ocean Deep", "Harbor Patrol");
		assertTrue(phone.waitFor(() -> sdp.last("nownhot/MEBI500/list.xml") != null, 3000));

		// Requests are counted before the pull, so the reload shows as a larger count whatever
		// came earlier.
		int before = sdp.received("nownhot/MEBI400/list.xml").size();
		pull(phone, (ListView) phone.find("layout_for_you").findViewById(R.id.list_content));
		assertTrue(phone.waitFor(() -> sdp.received("nownhot/MEBI400/list.xml").size() > before, 3000));
		shows(phone, 3);
	}

	@Test
	public void aMoviesDescriptionPinsItUpForYouAndPlaysItThroughAServiceOnTheTv() throws Exception {
		Phone phone = openNowAndHot();
		Sdp sdp = standInSdp.sdp;
		Tv tv = standIn.tv;
		phone.tap("btn_movies");
		shows(phone, "Top movies", "Ocean Deep", "Starfall", "The Last Lighthouse");
		phone.tap("Ocean Deep");
		loaded(phone);
		phone.waitForScreen(NowAndHotDescriptionActivity.class, 2000);
		assertNotNull(phone.find("A submarine crew is trapped at the bottom of the ocean and has one night to reach the surface."));
		assertNotNull(phone.find("2011 | PG-13\n112 min."));

		phone.tap("btn_description_pin_up");
		assertTrue(phone.waitFor(() -> text(R.string.nownhot_detail_pinup).equals(phone.toast()), 3000));
		// Pin-ups are kept per device; the ID comes from the X-Device-ID header of the last
		// set_pinup request.
		String device = sdp.last("pinup/true/set_pinup.xml").header("X-Device-ID");
		assertEquals(List.of("NH301"), sdp.pinups(device));

		phone.tap("btn_description_see_tv");
		phone.tap("Ocean Deep on Netflix");
		assertTrue(phone.waitFor(() -> tv.last("command", "SearchCMDPlaySDPContent") != null, 3000));
		// The play command names the movie's item ID and the service's exec ID.
		phone.waitForEquals("MV001", () -> tv.last("command", "SearchCMDPlaySDPContent").get("item_id"), 3000);
		phone.waitForEquals("netflix", () -> tv.last("command", "SearchCMDPlaySDPContent").get("exec_id"), 3000);

		// the TV says it plays it: the app turns to its touch pad
		phone.waitForScreen(TouchPanelActivity.class, 8000);
		phone.back();
		phone.waitForScreen(NowAndHotDescriptionActivity.class, 2000);
		loaded(phone).back();
		phone.waitForScreen(NowAndHotActivity.class, 2000);
		phone.tap("btn_for_you");
		// The pinned movie now also ends the For You list, which holds four items.
		shows(phone, "Because you watched Ocean Life", "Ocean Deep", "Harbor Patrol", "Ocean Deep");

		phone.tap("Harbor Patrol");
		loaded(phone);
		phone.tap("btn_description_pin_up");
		// With Harbor Patrol pinned the device holds two pin-ups; a second tap on the same button
		// releases it, leaving only NH301.
		phone.waitFor(() -> sdp.pinups(device).size() == 2, 3000);
		phone.tap("btn_description_pin_up");
		assertTrue(phone.waitFor(() -> text(R.string.nownhot_detail_pinup_release).equals(phone.toast()), 3000));
		assertEquals(List.of("NH301"), sdp.pinups(device));
	}

	@Test
	public void nowOnTvListsWhatIsOnTheTvsChannelsAndSeeOnTvTunesTheTvToIt() throws Exception {
		Phone phone = openNowAndHot();
		Tv tv = standIn.tv;
		// Waits until the last Now on TV request carries this ibis_valuelist before the list is
		// checked.
		phone.waitForEquals("794;795;796;798;113;114;133;", () -> standInSdp.sdp.last("nownhot/MEBI100/list.xml").get("ibis_valuelist"), 3000);
		shows(phone, 7);
		ListView list = (ListView) phone.find("layout_now_on_tv").findViewById(R.id.list_content);
		String onKnbc = null;
		// The last item whose item_sub_name is KNBC-HD is kept, and its name is then tapped.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (field(list.getAdapter().getItem(i), "item_sub_name").equals("KNBC-HD"))
				onKnbc = field(list.getAdapter().getItem(i), "item_name");
		assertNotNull(onKnbc);

		loaded(phone.tap(onKnbc));
		phone.waitForScreen(NowAndHotDescriptionActivity.class, 2000);
		// The description's 4-1 is the channel the tune sends: major 4, minor 1.
		assertNotNull(phone.find("4-1 | KNBC-HD | TV-G"));
		assertTrue(phone.find("btn_description_see_tv").isEnabled());
		phone.tap("btn_description_see_tv");
		assertTrue(phone.waitFor(() -> tv.last("command", "HandleChannelChange") != null, 3000));
		phone.waitForEquals("4", () -> tv.last("command", "HandleChannelChange").get("major"), 3000);
		phone.waitForEquals("1", () -> tv.last("command", "HandleChannelChange").get("minor"), 3000);
		// After tuning, the see-on-TV button turns disabled within 5 s.
		assertTrue(phone.waitFor(() -> !phone.find("btn_description_see_tv").isEnabled(), 5000));
	}

	@Test
	public void aTvWithoutChannelsCannotGiveItsChannelMapAndNowOnTvSaysSo() throws Exception {
		// An empty channels file is written before connecting, so the TV has no channels; an error
		// dialog then shows and no Now on TV list is requested.
		standIn.write("channels.xml", "<channels></channels>");
		Phone phone = openNowAndHot();
		assertNotNull(phone.dialog());
		assertTrue(phone.texts().contains(text(R.string.nownhot_channelmap_error_105_107)));
		assertTrue(standInSdp.sdp.received("nownhot/MEBI100/list.xml").isEmpty());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void padShowsTheListsAndTheDescriptionBeside() throws Exception {
		Phone phone = openNowAndHot();
		phone.tap("btn_catch_on_tv");
		shows(phone, "Popular shows", "Ocean Life", "Harbor Patrol", "New this week", "Star Search Live");
		phone.tap("Harbor Patrol");
		loaded(phone);
		// On the pad the description shows in a pane beside the lists, so no new screen is
		// awaited.
		assertTrue(phone.find("layout_now_hot_description").isShown());
		assertNotNull(phone.find("Rescue boats of a busy harbor, on duty day and night."));
		phone.tap("btn_description_pin_up");
		assertTrue(phone.waitFor(() -> text(R.string.nownhot_detail_pinup).equals(phone.toast()), 3000));
	}
}
