/*
 * Drives the app through a Phone helper against the StandInTv rule, which records the requests the
 * TV receives. openNavigation pairs, reaches the mini home by the pad or phone route and opens the
 * given provider's navigation. The first test walks the categories down to a detail. It checks the
 * category path sent to the TV and that the row icon has loaded. It checks that playing sends
 * AppExecute with the item's content id, and that the app moves to the touch pad. It also checks
 * that back returns through detail and list in order. The second test plays an item from the pad
 * layout.
 */
package com.lge.tv.remoteapps.navigators;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.MiniHomes.MiniHomeActivity;
import com.lge.tv.remoteapps.MiniHomes.MiniHomePadActivity;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;
import com.lge.tv.remoteapps.SecondTVs.TouchPanelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import tv.Tv;

/** The premium content navigator: a provider's categories, contents and details from the TV, playing one on the TV. */
@RunWith(AppRunner.class)
public class NavigatorTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	/** From the launcher through pairing to the mini home's Premium apps (a fling on the phone, its button on the pad), then the app's navigation. */
	Phone openNavigation(String app) throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		// BasePie.isPad picks the route: a button on the pad, a fling gesture on the phone.
		if (BasePie.isPad)
			phone.tap("btn_go_minihome").waitForScreen(MiniHomePadActivity.class, 2000);
		else
			phone.fling(300, 20, 300).waitForScreen(MiniHomeActivity.class, 2000);
		phone.tap(text(R.string.mini_premium)).waitForText(app, 3000);
		// The tap on the app only follows once no dialog is showing.
		phone.waitFor(() -> phone.dialog() == null, 3000);
		return phone.tap(app);
	}

	@Test
	public void aProvidersCategoriesLeadToItsContentsAndDetailsWhichPlayOnTheTvAndBackWalksUp() throws Exception {
		Phone phone = openNavigation("Netflix");
		Tv tv = standIn.tv;
		phone.waitForScreen(NavigatorActivity.class, 2000);
		phone.waitForText("TV Shows", 3000).tap("Movies");
		phone.waitForText("Comedy", 3000).tap("Drama");
		phone.waitForText("Harbor Lights", 3000);
		// After choosing Movies then Drama, the last "navigation" data request carries both
		// category codes joined by ';'.
		phone.waitForEquals("mov_1;mov-drama_2", () -> tv.last("data", "navigation").get("category"), 3000);
		// The icon is looked up in the title's parent row. A non-null drawable means the item's
		// image arrived within 3 s.
		assertTrue(phone.waitFor(() -> ((ImageView) ((View) phone.find("Harbor Lights").getParent()).findViewById(R.id.item_icon)).getDrawable() != null, 3000));

		// Two backs walk up from Drama's contents through the genres to the top categories.
		phone.back().waitForText("Comedy", 2000).back().waitForText("TV Shows", 2000).tap("TV Shows");
		phone.waitForText("Ocean Life", 3000).tap("Ocean Life");
		phone.waitForText("Ocean Life 2: Kelp Forests", 3000).tap("Ocean Life 2: Kelp Forests");
		phone.waitForScreen(NavigatorDetailActivity.class, 2000);
		// The detail screen shows the title followed by its year in parentheses.
		assertNotNull(phone.find("Ocean Life 2: Kelp Forests(2012)"));
		phone.tap("btn_show_in_detail");
		assertTrue(phone.waitFor(() -> tv.last("command", "AppExecute") != null, 3000));
		phone.waitForEquals("70200012", () -> tv.last("command", "AppExecute").get("contentid"), 3000);
		// The TV's state records which app it now runs, as well as the command it received.
		assertEquals("Netflix", tv.state.get("app"));

		// the TV says it runs it: the app turns to its touch pad
		phone.waitForScreen(TouchPanelActivity.class, 8000);
		phone.back().waitForScreen(NavigatorDetailActivity.class, 2000);
		// Back from the detail lands on the list of the same series, which still holds its sibling
		// episode.
		phone.back().waitForScreen(NavigatorActivity.class, 2000);
		assertNotNull(phone.find("Ocean Life 3: The Open Ocean"));
	}

	/**
	 * Under the xlarge-land qualifiers the item is played with btn_show_in_detail_pad. This path
	 * never waits for a NavigatorDetailActivity screen.
	 */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void padWalksTheNavigationInItsPaneAndPlaysTheDetail() throws Exception {
		Phone phone = openNavigation("Netflix");
		Tv tv = standIn.tv;
		phone.waitForText("TV Shows", 3000).tap("TV Shows");
		phone.waitForText("Ocean Life", 3000).tap("Ocean Life");
		phone.waitForText("Ocean Life 1: The Reef", 3000).tap("Ocean Life 1: The Reef");
		phone.tap("btn_show_in_detail_pad");
		assertTrue(phone.waitFor(() -> tv.last("command", "AppExecute") != null, 3000));
		phone.waitForEquals("70200011", () -> tv.last("command", "AppExecute").get("contentid"), 3000);
	}
}
