package com.lge.tv.remoteapps.Search;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.MiniHomes.MiniHomeActivity;
import com.lge.tv.remoteapps.MiniHomes.MiniHomePadActivity;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInSdp;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelActivity;
import com.lge.tv.remoteapps.StandInTv;
import com.lge.tv.remoteapps.parser.SDPModelBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sdp.Sdp;
import tv.Tv;

/** Search: the device's authentication at LG's content server, the server's and the TV's matches, previous words, the product detail, playing on the TV. */
@RunWith(AppRunner.class)
public class SearchTest {
	@Rule
	public StandInTv standIn = new StandInTv();
	/**
	 * One test replaces this rule's sdp field when the server restarts, so the helpers read the
	 * field on each call instead of keeping their own copy.
	 */
	@Rule
	public StandInSdp standInSdp = new StandInSdp();

	/** From the launcher through pairing to the remote, to the mini home (a fling on the phone, its button on the pad), then its search button. */
	static Phone openSearch(StandInTv standIn) throws IOException {
		standIn.connect();
		Phone phone = standIn.phone;
		// the 2nd TV screen has the TV keep the pairing and reads the server's header (its answer may come late)
		phone.waitFor(() -> standIn.tv.last("data", "tv_header") != null, 5000);
		if (BasePie.isPad) {
			phone.tap("btn_go_minihome");
			phone.waitForScreen(MiniHomePadActivity.class, 2000);
			phone.tap("search_button");
			phone.waitForScreen(SearchPadActivity.class, 2000);
		} else {
			phone.fling(300, 20, 300);
			phone.waitForScreen(MiniHomeActivity.class, 2000);
			phone.tap("btn_top_right_image");
			phone.waitForScreen(SearchActivity.class, 2000);
		}
		// it shows "loading" while the device authenticates at the server
		phone.waitFor(() -> phone.dialog() == null, 5000);
		return phone;
	}

	/** Types the words, taps Search and waits until the server's answer (and the TV's) are shown. */
	Phone search(Phone phone, String words) {
		phone.type("edt_search", words);
		return tapAndWait(phone, "btn_search");
	}

	/** Taps what searches (the search button, a category, a previous word) and waits until the server's answer (and the TV's) are shown. */
	Phone tapAndWait(Phone phone, String name) {
		// Counts the searchResult requests before tapping so the wait below ends only on a new
		// one: after one earlier search the count is 1, and the wait holds until it reaches 2.
		int before = standInSdp.sdp.received("search/searchResult.xml").size();
		phone.tap(name);
		phone.waitFor(() -> standInSdp.sdp.received("search/searchResult.xml").size() > before, 5000);
		// The server's answer can be logged before the app closes its loading dialog, so the wait
		// lasts until no dialog is shown.
		phone.waitFor(() -> phone.dialog() == null, 5000);
		return phone;
	}

	/** The titles the result list holds (the user sees them scrolling through it). */
	static List<String> results(Phone phone) {
		List<String> titles = new ArrayList<String>();
		// The list has header or footer rows, so its adapter is a HeaderViewListAdapter. Counting
		// and reading go through the wrapped adapter, because the outer count would include those
		// extra rows.
		HeaderViewListAdapter list = (HeaderViewListAdapter) ((ListView) phone.top().findViewById(R.id.lv_search)).getAdapter();
		for (int i = 0; i < list.getWrappedAdapter().getCount(); i++)
			titles.add(((SDPModelBase) list.getWrappedAdapter().getItem(i)).str_item_title);
		return titles;
	}

	static void scrollToEnd(Phone phone, String list) {
		ListView v = (ListView) phone.find(list);
		// Selecting the last row scrolls the list to its end, and that is what makes the app fetch
		// the next page.
		v.setSelection(v.getAdapter().getCount() - 1);
		phone.settle();
	}

	@Test
	public void theDeviceIsAuthenticatedThenAWordFindsTheServersItemsByCategoryPageByPage() throws Exception {
		Phone phone = openSearch(standIn);
		Tv tv = standIn.tv;
		Sdp sdp = standInSdp.sdp;
		// The pairing key the TV saved must equal the one the app sent in AuthReq.
		assertTrue(phone.waitFor(() -> sdp.last("secure/authentication.xml") != null, 5000));
		assertTrue(phone.waitFor(() -> tv.last("command", "SavePairingInformation") != null, 3000));
		// The uuid the TV stored for the phone must come back as the X-Device-ID header of the
		// server's authentication request.
		String phoneId = tv.last("command", "SavePairingInformation").get("uuid");
		phone.waitForEquals(tv.last("auth", "AuthReq").get("value"), () -> tv.last("command", "SavePairingInformation").get("pairing_key"), 3000);
		phone.waitForEquals(phoneId, () -> sdp.last("secure/authentication.xml").header("X-Device-ID"), 3000);

		search(phone, "ocean");
		assertTrue(phone.waitFor(() -> sdp.last("search/searchResult.xml") != null, 3000));
		Sdp.Request searched = sdp.last("search/searchResult.xml");
		assertEquals("ocean", searched.get("query"));
		// The first search goes out with category CA001 before any category is tapped. Tapping "TV
		// Shows" below changes this to CA005.
		assertEquals("CA001", searched.get("category"));
		for (String category : new String[] { "All", "Movies", "YouTube", "Apps", "TV Shows", "TV Guide" })
			assertNotNull(category, phone.find(category));
		List<String> all = results(phone);
		// The first page holds 25 titles. Starfall is a server item that this word does not match.
		assertEquals(25, all.size());
		assertTrue(all.contains("Ocean Deep") && all.contains("Ocean Explorer 3D") && !all.contains("Starfall"));

		tapAndWait(phone, "TV Shows");
		assertEquals("Ocean Life 1: The Reef", results(phone).get(0));
		// The first page shows 25 rows and the next page adds 3, making 28. That page's request
		// starts at index 26, one past the 25 shown, and stays in the TV Shows category.
		scrollToEnd(phone, "lv_search");
		phone.waitFor(() -> results(phone).size() == 28, 5000);
		assertEquals("Ocean Life 28: The Future", results(phone).get(27));
		phone.waitForEquals("26", () -> sdp.last("search/searchResult.xml").get("startindex"), 3000);
		phone.waitForEquals("CA005", () -> sdp.last("search/searchResult.xml").get("category"), 3000);
	}

	@Test
	public void aWordWithoutMatchesShowsNoResultsAndTheWordsSearchedStayToSearchAgainOrDelete() throws Exception {
		Phone phone = openSearch(standIn);
		search(phone, "ocean");
		search(phone, "xylophone");
		// A word with no matches shows the tv_none text in place of the list.
		assertTrue(phone.find("tv_none").isShown());
		assertEquals(text(R.string.search_no_results), ((android.widget.TextView) phone.find("tv_none")).getText().toString());

		// btn_clear brings up both words searched before. Tapping "ocean" searches it again, which
		// is the third searchResult request after ocean and xylophone.
		phone.tap("btn_clear");
		phone.waitForText("xylophone", 2000).waitForText("ocean", 2000);
		tapAndWait(phone, "ocean");
		assertTrue(results(phone).contains("Ocean Deep"));
		phone.waitForEquals(3, () -> standInSdp.sdp.received("search/searchResult.xml").size(), 3000);

		phone.tap("btn_clear");
		// Each previous word sits in a row with its own btn_clear, so the delete button is found
		// through the word's parent view. Deleting xylophone leaves ocean in place.
		View word = phone.waitForText("xylophone", 2000).find("xylophone");
		((View) word.getParent()).findViewById(R.id.btn_clear).performClick();
		phone.settle();
		assertEquals(null, phone.find("xylophone"));
		assertNotNull(phone.find("ocean"));
	}

	@Test
	public void aTappedItemShowsItsDetailAndPlaysOnTheTvAsAShortcutAndTheTvsOwnFileDoAtOnce() throws Exception {
		Phone phone = openSearch(standIn);
		Tv tv = standIn.tv;
		search(phone, "ocean deep");
		phone.tap("Ocean Deep");
		phone.waitForScreen(ProductDetailActivity.class, 2000);
		// The detail shows genre and running time, the synopsis label and the synopsis, and it
		// loads the thumbnail after the screen opens.
		for (String shown : new String[] { "Thriller, Adventure | 1:52", text(R.string.search_synopsis_info),
				"A submarine crew is trapped at the bottom of the ocean and has one night to reach the surface." })
			assertNotNull(shown, phone.find(shown));
		assertTrue(phone.waitFor(() -> ((ImageView) phone.find("iv_thumbnail")).getDrawable() != null, 5000));
		phone.tap(text(R.string.launch_content_on_tv));
		assertTrue(phone.waitFor(() -> tv.last("command", "SearchCMDPlaySDPContent") != null, 3000));
		// The play command carries the item's id with content_type 1. Ocean Explorer 3D below
		// sends item id ocean3d with content_type 0.
		phone.waitForEquals("MV001", () -> tv.last("command", "SearchCMDPlaySDPContent").get("item_id"), 3000);
		phone.waitForEquals("1", () -> tv.last("command", "SearchCMDPlaySDPContent").get("content_type"), 3000);
		// the TV says it plays it: the app turns to its touch pad
		phone.waitForScreen(TouchPanelActivity.class, 8000);
		// Going back twice passes through the detail screen and returns to the search screen
		// before the next search.
		phone.back();
		phone.waitForScreen(ProductDetailActivity.class, 2000);
		phone.back();
		search(phone, "explorer");
		phone.tap("Ocean Explorer 3D");
		// For this item, play is started by the search_running button.
		phone.tap(text(R.string.search_running));
		assertTrue(phone.waitFor(() -> "ocean3d".equals(tv.last("command", "SearchCMDPlaySDPContent").get("item_id")), 3000));
		phone.waitForEquals("0", () -> tv.last("command", "SearchCMDPlaySDPContent").get("content_type"), 3000);

		// the TV's own files are found beside the server's items
		phone.waitForScreen(TouchPanelActivity.class, 8000);
		phone.back();
		search(phone, "beach");
		// The same word is also sent to the TV as a local-content query. The list then holds the
		// server's item first and the TV's file second, in that order, with the smartshare label
		// shown.
		phone.waitForEquals("beach", () -> tv.last("data", "SearchQRYLocalContent").get("query"), 3000);
		assertEquals(List.of("Ocean waves for sleeping", "Beach.jpg"), results(phone));
		assertNotNull(phone.find(text(R.string.smartshare)));
		phone.tap("Beach.jpg");
		phone.tap(text(R.string.search_running));
		assertTrue(phone.waitFor(() -> tv.last("command", "SearchCMDPlayLocalContent") != null, 3000));
		// A local file is played with SearchCMDPlayLocalContent, which carries its file name and
		// item_content_type 2.
		phone.waitForEquals("Beach.jpg", () -> tv.last("command", "SearchCMDPlayLocalContent").get("item_file_name"), 3000);
		phone.waitForEquals("2", () -> tv.last("command", "SearchCMDPlayLocalContent").get("item_content_type"), 3000);
	}

	@Test
	public void whenTheServerForgotTheSessionTheDeviceAuthenticatesAgainAndTheSearchGoesOn() throws Exception {
		Phone phone = openSearch(standIn);
		Sdp sdp = standInSdp.sdp;
		assertTrue(phone.waitFor(() -> sdp.last("secure/authentication.xml") != null, 5000));
		// Restarting the server on the same directory makes it lose the session. The rule gets the
		// new server so that tapAndWait counts its requests.
		sdp.stop();
		Sdp restarted = new Sdp(sdp.dir).start();
		standInSdp.sdp = restarted;

		search(phone, "starfall");
		assertTrue(phone.waitFor(() -> results(phone).contains("Starfall"), 8000));
		// The restarted server sees the search twice, with one authentication between the two, and
		// the TV's header is read a second time. From these counts, the app authenticates again
		// and repeats the search.
		phone.waitForEquals(2, () -> restarted.received("search/searchResult.xml").size(), 3000);
		phone.waitForEquals(1, () -> restarted.received("secure/authentication.xml").size(), 3000);
		phone.waitForEquals(2, () -> standIn.tv.received("data", "tv_header").size(), 3000);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void padShowsTheDetailBesideTheSearchAndPlaysItOnTheTv() throws Exception {
		Phone phone = openSearch(standIn);
		search(phone, "coral");
		phone.tap("Coral Kingdom");
		// On the xlarge-land layout the detail opens in layout_product_detail_pad on the same
		// screen, so there is no screen change to wait for.
		assertTrue(phone.find("layout_product_detail_pad").isShown());
		assertNotNull(phone.find("The life of a coral reef in the Pacific ocean over one year, from dawn to the great spawning."));
		phone.tap(text(R.string.launch_content_on_tv));
		assertTrue(phone.waitFor(() -> standIn.tv.last("command", "SearchCMDPlaySDPContent") != null, 3000));
		phone.waitForEquals("MV005", () -> standIn.tv.last("command", "SearchCMDPlaySDPContent").get("item_id"), 3000);
	}
}
