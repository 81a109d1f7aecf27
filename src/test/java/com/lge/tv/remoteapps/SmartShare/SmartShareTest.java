/*
 * Checks SmartShare on the phone against the TV's media.xml library, tab by tab. rows and collect
 * render an adapter's rows into strings, tab switches tabs through the TabHost, and open connects
 * and waits for the first tab's first row. Tests edit media.xml and call SmartShare.changed so the
 * app reads the library again. They check the slot requests ("gain", "return"), the CreateDB and
 * PlayItems commands and the TV's playing state.
 */
package com.lge.tv.remoteapps.SmartShare;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;
import com.lge.tv.remoteapps.MiniHomes.MiniHomeActivity;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import tv.SmartShare;
import tv.Tv;

/** SmartShare on the phone: the TV's media library, tab by tab, in its orders and groups, played on the TV. */
@RunWith(AppRunner.class)
public class SmartShareTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	/** The rows of the list as its adapter draws them, each the texts it shows joined by " | " (the "more" row: ""). */
	static List<String> rows(Phone phone, String list) {
		// Each row comes from the adapter with a null convertView, not from on-screen children.
		// Rows scrolled off screen are therefore counted too.
		AdapterView<?> view = (AdapterView<?>) phone.find(list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			// The view itself is passed as parent so inflated rows get its layout params.
			collect(view.getAdapter().getView(i, null, (ViewGroup) view), texts);
			rows.add(String.join(" | ", texts));
		}
		return rows;
	}

	private static void collect(View v, List<String> texts) {
		// Views that are not VISIBLE are skipped together with all their children. Empty texts are
		// dropped, so a row with no visible text becomes "".
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		// Children are walked depth first in child order, so the texts come in the row layout's
		// order.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}

	/** Taps the tab (0 movies, 1 photos, 2 music, 3 recordings). */
	static void tab(Phone phone, int tab) {
		((TabHost) phone.find("smartshare_tabhost")).getTabWidget().getChildTabViewAt(tab).performClick();
		phone.settle();
	}

	private Phone open(String firstRow) throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		// The fling goes from the remote screen to the mini home, where SmartShare is opened.
		phone.fling(300, 20, 300).waitForScreen(MiniHomeActivity.class, 2000);
		phone.tap(text(R.string.smartshare)).waitForText(firstRow, 4000);
		return phone;
	}

	@Test
	public void moviesComePageByPageInTheirOrder_aChangedLibraryIsReadAgain_theCheckedOnesPlayOnTheTv() throws Exception {
		Phone phone = open("Cooking Class.mkv");
		Tv tv = standIn.tv;
		// Opening SmartShare takes a slot on the TV ("gain"). Playing on the TV later gives it
		// back ("return").
		phone.waitForEquals("gain", () -> tv.last("command", "SmartShareSlotRequest").get("method"), 3000);
		// The first page holds five movies plus an empty "more" row.
		assertEquals(Arrays.asList("Cooking Class.mkv", "Summer Trip.mp4", "Birthday Party.avi", "Animals.mp4", "Wedding.mp4", ""),
				rows(phone, "smartshare_listView_movie"));
		ImageView thumbnail = (ImageView) ((View) phone.find("Cooking Class.mkv").getParent()).findViewById(R.id.movielist_Thumnail);
		assertTrue(phone.waitFor(() -> thumbnail.getDrawable() != null, 3000));

		// Swiping up loads the next page from start "6". The sixth movie takes the more row's
		// place, leaving 6 rows.
		phone.swipe(150, 400, 150, 100);
		phone.waitFor(() -> rows(phone, "smartshare_listView_movie").contains("Ski Week.mp4"), 3000);
		phone.waitForEquals("6", () -> tv.last("data", "smartShareItems").get("start"), 3000);
		assertEquals(6, rows(phone, "smartshare_listView_movie").size());

		// Sorting by name sends sortType "name". Adding Aquarium.mp4 and calling
		// SmartShare.changed shows the outdated message, and the reread list has Aquarium second
		// in name order.
		phone.tap("smartshare_radio_ordering_name_movie").waitForText("Animals.mp4", 3000);
		phone.waitForEquals("name", () -> tv.last("command", "SmartShareCreateDB").get("sortType"), 3000);
		standIn.write("media.xml", tv.file("media.xml").replace("</library>",
				"<file><kind>video</kind><fileName>Aquarium.mp4</fileName><creationDate>2012-09-02 10:00:00</creationDate><duration>600</duration><thumbnail>0088aa</thumbnail></file></library>"));
		SmartShare.changed(tv);
		phone.waitForText(text(R.string.smartshare_db_outdate_message), 2000).waitForText("Aquarium.mp4", 3000);
		assertEquals(Arrays.asList("Animals.mp4", "Aquarium.mp4", "Birthday Party.avi", "Cooking Class.mkv", "Ski Week.mp4", ""),
				rows(phone, "smartshare_listView_movie"));

		// Animals.mp4 and Birthday Party.avi are rows 1 and 3 in name order, hence "1,3".
		phone.tap("Animals.mp4").tap("Birthday Party.avi");
		phone.tap(text(R.string.launch_content_on_tv));
		phone.waitForScreen(TouchPanelActivity.class, 6000);
		phone.waitForEquals("1,3", () -> tv.last("command", "SmartSharePlayItems").get("itemIndices"), 3000);
		assertEquals("Animals.mp4, Birthday Party.avi", tv.state.get("smartshare.playing"));
		phone.waitForEquals("return", () -> tv.last("command", "SmartShareSlotRequest").get("method"), 3000);
	}

	@Test
	public void photosByDateShowTheDaysThenADaysPhotos_backGoesToTheDays_selectAllPlaysThemAll() throws Exception {
		Phone phone = open("Cooking Class.mkv");
		Tv tv = standIn.tv;
		tab(phone, 1);
		phone.waitForText("Lake.jpg", 3000);
		phone.waitForEquals("photo_all", () -> tv.last("command", "SmartShareCreateDB").get("tableType"), 3000);
		// Grouping photos by date shows one row per day as "date (count)", newest first.
		phone.tap("smartshare_btn_toolbar_sort_photo").tap(text(R.string.group_date)).waitForText("2012-08-14 (3)", 3000);
		assertEquals(Arrays.asList("2012-08-15 (2)", "2012-08-14 (3)", "2012-06-01 (1)"), rows(phone, "smartshare_gridView_photo"));

		// Opening the second day row sends itemIdx "2" and lists that day's three photos. Back
		// returns to the day rows.
		phone.tap("2012-08-14 (3)").waitForText("Dinner.jpg", 3000);
		phone.waitForEquals("2", () -> tv.last("command", "SmartShareCreateDB").get("itemIdx"), 3000);
		assertEquals(Arrays.asList("Dinner.jpg", "Sunset.jpg", "Beach.jpg"), rows(phone, "smartshare_gridView_photo"));
		phone.back().waitForText("2012-06-01 (1)", 3000);
		phone.tap("2012-08-15 (2)").waitForText("Mountain.jpg", 3000);
		// Select all on 2012-08-15 plays its two photos, sent as "2,3".
		phone.tap("smartshare_btn_select_all").tap(text(R.string.launch_content_on_tv));
		phone.waitForScreen(TouchPanelActivity.class, 6000);
		phone.waitForEquals("2,3", () -> tv.last("command", "SmartSharePlayItems").get("itemIndices"), 3000);
		assertEquals("Lake.jpg, Mountain.jpg", tv.state.get("smartshare.playing"));
	}

	@Test
	public void musicByArtistAndRecordingsShowTheirDetails() throws Exception {
		Phone phone = open("Cooking Class.mkv");
		tab(phone, 2);
		phone.waitForText("Blue Train.mp3", 3000);
		phone.tap("smartshare_btn_toolbar_sort_music").tap(text(R.string.group_artist)).waitForText("Nimbus", 3000);
		// Artist rows show the name and the track count: 3 for Nimbus, 2 for The Larks.
		assertEquals(Arrays.asList("Nimbus | 3", "The Larks | 2"), rows(phone, "smartshare_listView_music"));
		phone.tap("Nimbus").waitForText("Thunder.mp3", 3000);
		assertEquals(Arrays.asList("Blue Train.mp3 | Nimbus | 2012 | Jazz | 03:10", "Rain.mp3 | Nimbus | 2011 | Jazz | 05:01",
				"Thunder.mp3 | Nimbus | 2011 | Jazz | 01:02:05"), rows(phone, "smartshare_listView_music"));

		// an artist with more than a page: the next page starts after the TV's hidden ".." row, so no track comes twice
		Tv tv = standIn.tv;
		// Eight more Nimbus tracks (Drizzle 1 to 8, dated 2012-05-01 to 08) bring the artist to
		// eleven tracks, more than one page.
		StringBuilder drizzles = new StringBuilder();
		for (int i = 1; i <= 8; i++)
			drizzles.append("<file><kind>music</kind><fileName>Drizzle " + i + ".mp3</fileName><creationDate>2012-05-0" + i
					+ " 10:00:00</creationDate><duration>60</duration><singer>Nimbus</singer><album>Weather</album><genre>Jazz</genre><year>2011</year><thumbnail>778899</thumbnail></file>");
		standIn.write("media.xml", tv.file("media.xml").replace("</library>", drizzles + "</library>"));
		SmartShare.changed(tv);
		phone.waitForText("Drizzle 1.mp3", 3000);
		// At most three swipes, each waiting up to 1000 ms, until 11 rows are listed. The HashSet
		// size then shows no track came twice.
		for (int i = 0; i < 3 && rows(phone, "smartshare_listView_music").size() < 11; i++) {
			phone.swipe(150, 400, 150, 100);
			phone.waitFor(() -> rows(phone, "smartshare_listView_music").size() >= 11, 1000);
		}
		List<String> tracks = rows(phone, "smartshare_listView_music");
		assertEquals(11, tracks.size());
		assertEquals(11, new HashSet<String>(tracks).size());

		// Recording rows show title, source, start time and length. The third row's source text
		// comes from source_index_desc.
		tab(phone, 3);
		phone.waitForText("News at Nine", 3000);
		assertEquals(Arrays.asList("News at Nine | DTV 7-1 | 21:00:00 14/08/2012 | 00:57:00", "Football Final | TV 11 | 19:30:00 12/08/2012 | 01:45:00",
				"Game Console | " + text(R.string.source_index_desc) + " | 16:20:00 30/07/2012 | 00:25:00"), rows(phone, "smartshare_listView_record"));
	}

	@Test
	public void aFullTvSendsTheUserBack_anEmptyLibraryHasNoContents() throws Exception {
		// With 0 slots, opening SmartShare shows the full message and OK returns to the mini home.
		// With 1 slot and an empty library, it shows the no-contents toast instead.
		standIn.tv.settings.setProperty("smartshare.slots", "0");
		standIn.connect();
		Phone phone = standIn.phone;
		phone.fling(300, 20, 300).waitForScreen(MiniHomeActivity.class, 2000);
		phone.tap(text(R.string.smartshare)).waitForText(text(R.string.smartshare_full_message), 3000);
		phone.tap(text(R.string.btn_ok)).waitForScreen(MiniHomeActivity.class, 2000);

		standIn.tv.settings.setProperty("smartshare.slots", "1");
		standIn.write("media.xml", "<library></library>");
		phone.tap(text(R.string.smartshare));
		assertTrue(phone.waitFor(() -> text(R.string.smartshare_nocontents).equals(phone.toast()), 3000));
	}
}
