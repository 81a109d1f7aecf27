/*
 * Checks SmartShare on the pad, reached from the mini home's SmartShare pane. It lists movies,
 * groups music by album and opens one album, then checks two movies and plays them on the TV. Rows
 * are read with SmartShareTest.rows, so each row is its visible texts joined by " | ", and a whole
 * list compares in one assertion.
 */
package com.lge.tv.remoteapps.SmartShare;

import static com.lge.tv.remoteapps.SmartShare.SmartShareTest.rows;
import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;
import com.lge.tv.remoteapps.MiniHomes.MiniHomePadActivity;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelPadActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import tv.Tv;

/** SmartShare on the pad: the mini home's SmartShare pane and its tabs. */
@RunWith(AppRunner.class)
@Config(qualifiers = "xlarge-land")
public class SmartSharePadTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	@Test
	public void thePaneBrowsesMusicByAlbumAndBack_thenPlaysTheCheckedMoviesOnTheTv() throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		Tv tv = standIn.tv;
		phone.tap("btn_go_minihome").waitForScreen(MiniHomePadActivity.class, 2000);
		phone.waitForText("Late Night", 4000); // the Premium apps are in before SmartShare opens: a list that came later would make its Back show them
		phone.tap(text(R.string.smartshare)).waitForText("Cooking Class.mkv", 4000);
		// The movie pane lists all six library movies in the TV's order, with no empty "more" row.
		assertEquals(Arrays.asList("Cooking Class.mkv", "Summer Trip.mp4", "Birthday Party.avi", "Animals.mp4", "Wedding.mp4", "Ski Week.mp4"),
				rows(phone, "smartshare_listview"));

		phone.tap("smartshare_tabbtn_music").waitForText("Blue Train.mp3", 4000);
		phone.tap("smartshare_btn_toolbar_sort").tap(text(R.string.group_album)).waitForText("Weather", 3000);
		// Album rows show name, track count and year. Opening Weather asks the TV to build its
		// table with itemIdx "3" and lists its two tracks with artist, year, genre and length.
		assertEquals(Arrays.asList("Dawn | 2 | 2010", "Rails | 1 | 2012", "Weather | 2 | 2011"), rows(phone, "smartshare_listview"));
		phone.tap("Weather").waitForText("Thunder.mp3", 3000);
		phone.waitForEquals("3", () -> tv.last("command", "SmartShareCreateDB").get("itemIdx"), 3000);
		assertEquals(Arrays.asList("Rain.mp3 | Nimbus | 2011 | Jazz | 05:01", "Thunder.mp3 | Nimbus | 2011 | Jazz | 01:02:05"), rows(phone, "smartshare_listview"));
		if (phone.dialog() != null)
			phone.back(); // Now & Hot's, when LG's content server is not reached
		phone.back().waitForText("Dawn", 3000);

		phone.tap("smartshare_tabbtn_movie").waitForText("Wedding.mp4", 4000);
		// Tapping two rows checks them. Summer Trip.mp4 is row 2 and Wedding.mp4 row 5 of the list
		// above, so the play command carries "2,5".
		phone.tap("Summer Trip.mp4").tap("Wedding.mp4").tap("smartshare_playButton");
		phone.waitForScreen(TouchPanelPadActivity.class, 6000);
		phone.waitForEquals("2,5", () -> tv.last("command", "SmartSharePlayItems").get("itemIndices"), 3000);
		assertEquals("Summer Trip.mp4, Wedding.mp4", tv.state.get("smartshare.playing"));
	}
}
