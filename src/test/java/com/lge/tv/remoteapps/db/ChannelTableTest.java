/*
 * Checks ChannelTable on Robolectric's application context. Channels added by insert or
 * addFavoriteCh are listed by major then minor, a name stored with &amp; comes back decoded, a
 * second addFavoriteCh of the same channel adds no row, and deleteItem removes one row. channel
 * fixes every ChannelItem field but major, minor and name.
 */
package com.lge.tv.remoteapps.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lge.tv.remoteapps.Base.ChannelItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelTableTest {

	private static ChannelItem channel(String major, String minor, String name) {
		return new ChannelItem(-1, "terrestrial", major, minor, "1", "30", name, major, minor, false, null, null, null, null, null);
	}

	@Test
	public void favouriteChannelsAreKeptInChannelOrderAndFoundAgain() {
		ChannelTable table = new ChannelTable(RuntimeEnvironment.getApplication());
		table.insert(channel("11", "1", "KBS"));
		table.insert(channel("7", "2", "Tom &amp; Jerry"));
		table.addFavoriteCh(channel("7", "1", "MBC"));
		// The same favourite added twice still leaves 3 rows, as the size and count below show.
		table.addFavoriteCh(channel("7", "1", "MBC"));

		ArrayList<ChannelItem> all = table.getAllChArrayList();
		assertEquals(3, all.size());
		assertEquals("7-1 7-2 11-1", all.get(0).major + "-" + all.get(0).minor + " " + all.get(1).major + "-" + all.get(1).minor
				+ " " + all.get(2).major + "-" + all.get(2).minor);
		assertEquals("Tom & Jerry", all.get(1).chName);
		assertEquals(3, table.getAllCount());

		// The 7-2 row came from insert, not addFavoriteCh, yet it counts as a favourite. The
		// unknown 7-3 does not.
		assertTrue(table.isFavoriteChannel(channel("7", "2", "Tom &amp; Jerry")));
		assertFalse(table.isFavoriteChannel(channel("7", "3", "MBC")));

		// deleteItem returns the number of rows removed, 1 here, and the count drops from 3 to 2.
		assertEquals(1, table.deleteItem(channel("11", "1", "KBS")));
		assertFalse(table.isFavoriteChannel(channel("11", "1", "KBS")));
		assertEquals(2, table.getAllCount());
		table.close();
	}
}
