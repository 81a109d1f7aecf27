/*
 * Drives the remote's screens against a test TV held by the StandInTv rule, which connects the
 * phone and records every request the TV gets. Each test reads what the screen shows (mostly the
 * program title) and checks it against the TV's recorded requests (tv.last, tv.received) and its
 * state map (tv.state). The xlarge-land tests check which pad activity connect lands on. It is
 * SecondTVSupportPadActivity normally, and SecondTVNotSupportPadActivity when caps.xml lacks the
 * 2ndTVStreaming name.
 */
package com.lge.tv.remoteapps.SecondTVs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;
import com.lge.tv.remoteapps.db.ChannelTable;
import com.lge.tv.remoteapps.Views.StreamingVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import tv.Remote;
import tv.Tv;

/** The remote against the stand-in TV: what it shows of the TV, its keys, channels and favourites. */
@RunWith(AppRunner.class)
public class RemoteTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	/**
	 * Reads program_title from the top activity. Callers poll it inside waitFor because the title
	 * changes only after the TV has answered.
	 */
	private String title() {
		return ((TextView) standIn.phone.top().findViewById(R.id.program_title)).getText().toString();
	}

	/**
	 * The value of the latest HandleKeyInput command. tv.last gives null when there is none (see
	 * the null wait in the last test), so this throws if no key was sent.
	 */
	private String key(Tv tv) {
		return tv.last("command", "HandleKeyInput").get("value");
	}

	@Test
	public void theRemoteShowsTheTvsChannelAndItsKeysChangeIt() throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		Tv tv = standIn.tv;
		assertTrue(phone.waitFor(() -> title().equals("7-1 KABC-HD Good Morning America"), 5000));
		assertEquals("TV", BasePie.mainTVSourceName);
		// Each of these data requests must have reached the TV while the remote screen loaded. The
		// target name is the assertion message.
		for (String target : new String[] { "cur_inputsrc", "is_3d", "SearchQRYEpgInfo", "context_ui" })
			assertTrue(target, tv.last("data", target) != null);

		// Holding volume up for 700 ms must repeat the key at least three times. The TV's volume
		// is then 10 plus the number of key commands: with 4 commands it reads "14".
		phone.press("btn_vol_up", 700);
		int ups = tv.received("command", "HandleKeyInput").size();
		assertTrue("held volume up repeats: " + ups, ups >= 3);
		assertEquals(String.valueOf(10 + ups), tv.state.get("volume"));

		phone.press("btn_ch_up", 100);
		assertTrue(phone.waitFor(() -> title().equals("7-2 LiveWell Home and Garden"), 5000));

		// Home and 3D each open the touch panel and send their own key value. 3D also sets the
		// TV's "3d" state to "true".
		phone.tap("btn_home");
		phone.waitForScreen(TouchPanelActivity.class, 3000);
		assertEquals("21", key(tv));
		phone.back();
		phone.tap("btn_3d");
		phone.waitForScreen(TouchPanelActivity.class, 3000);
		assertEquals("400", key(tv));
		assertEquals("true", tv.state.get("3d"));
		phone.back();

		// The top-left button toggles AV mode. The first tap sets avMode "off" and disables volume
		// up; the second tap enables volume up again and avMode is no longer "off".
		phone.tap("btn_top_left_image");
		assertTrue(phone.waitFor(() -> !((Button) phone.find("btn_vol_up")).isEnabled(), 3000));
		assertEquals("off", tv.state.get("avMode"));
		phone.tap("btn_top_left_image");
		assertTrue(phone.waitFor(() -> ((Button) phone.find("btn_vol_up")).isEnabled(), 3000));
		assertFalse("off".equals(tv.state.get("avMode")));
	}

	@Test
	public void theNumberPadAndTheChannelListChangeChannelAndTheStarKeepsFavourites() throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		Tv tv = standIn.tv;
		assertTrue(phone.waitFor(() -> title().startsWith("7-1 KABC-HD"), 5000));

		// Typing 1 then 1 on the number pad narrows its list to channels matching 11, so KTTV-HD
		// stays and KCOP-HD goes.
		phone.tap("btn_number_pad").waitForText("PRE-CH", 2000).tap("1").tap("1");
		assertTrue(phone.waitFor(() -> phone.find("KTTV-HD") != null && phone.find("KCOP-HD") == null, 3000));
		phone.tap("KTTV-HD");
		phone.waitForEquals("11", () -> tv.last("command", "HandleChannelChange").get("major"), 3000);
		assertTrue(phone.waitFor(() -> title().equals("11-1 KTTV-HD Good Day LA"), 5000));
		// The previous-channel key brings back 7-1 and reaches the TV as key "403".
		phone.tap("btn_numberpad_prev_channel");
		assertTrue(phone.waitFor(() -> title().startsWith("7-1 KABC-HD"), 5000));
		assertEquals("403", key(tv));
		phone.back().waitFor(() -> !((SlidingDrawer) phone.find("sliding_numberpad")).isOpened(), 2000);

		phone.tap("btn_ch_list").waitForText("4-1 KNBC-HD", 3000).drag("4-1 KNBC-HD", 0, -100); // its last row is below the screen's end
		phone.waitForText("102 CNN", 3000).tap("102 CNN");
		assertTrue(phone.waitFor(() -> title().equals("102 CNN Newsroom"), 5000));
		phone.back();
		ToggleButton star = (ToggleButton) phone.find("btn_favorite");
		// A 50 ms press on the star checks it and stores the current channel as a favourite in
		// ChannelTable.
		phone.press("btn_favorite", 50).waitFor(star::isChecked, 1000);
		assertTrue(ChannelTable.getInst(phone.top()).isFavoriteChannel(BasePie.connectedDeviceUnit.curChannel));

		// The my-channels list holds only favourites, so 102 CNN is there and 7-1 is not. Tapping
		// its favourite item unchecks the star and removes the favourite.
		phone.tap("btn_ch_list").tap("btn_my_ch").waitForText("102 CNN", 3000);
		assertEquals(null, phone.find("7-1 KABC-HD"));
		phone.tap("item_favorite");
		assertFalse(star.isChecked());
		assertFalse(ChannelTable.getInst(phone.top()).isFavoriteChannel(BasePie.connectedDeviceUnit.curChannel));
		// Ends back on 7-1 through the number pad's previous-channel key.
		phone.back().tap("btn_number_pad").waitForText("PRE-CH", 2000).tap("btn_numberpad_prev_channel");
		assertTrue(phone.waitFor(() -> title().startsWith("7-1 KABC-HD"), 5000));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void thePadRemoteShowsTheChannelAndChangesItFromItsKeypadListAndStar() throws Exception {
		// The TV is started first because the stream URL needs its address and port before
		// Phone.plays and connect.
		Tv tv = standIn.start();
		Phone.plays("http://" + tv.address() + ":" + tv.port() + Remote.STREAM);
		assertEquals(SecondTVSupportPadActivity.class, standIn.connect().getClass());
		Phone phone = standIn.phone;
		TextView title = (TextView) phone.find("text_player_current_info");
		assertTrue(phone.waitFor(() -> title.getText().toString().equals("7-1 KABC-HD Good Morning America"), 5000));
		assertTrue(phone.waitFor(() -> StreamingVideoView.isStreamStart, 5000));
		// Holding the player's volume up for 500 ms must lift the volume above 11.
		phone.press("btn_player_vol_up", 500);
		assertTrue(Integer.parseInt(tv.state.get("volume")) > 11);

		phone.tap("btn_player_num_keypad").tap("1").tap("1");
		assertTrue(phone.waitFor(() -> phone.find("KTTV-HD") != null && phone.find("KCOP-HD") == null, 3000));
		// On the pad the typed number takes effect through the confirm button, not by tapping a
		// list row.
		phone.tap("btn_player_channel_confirm");
		assertTrue(phone.waitFor(() -> title.getText().toString().startsWith("11-1 KTTV-HD"), 5000));
		phone.tap("PRE-CH");
		assertTrue(phone.waitFor(() -> title.getText().toString().startsWith("7-1 KABC-HD"), 5000));
		assertEquals("403", key(tv));

		// The keypad's channel list changes the channel to 13-1. The star in the player's list
		// then stores 13-1 as a favourite.
		phone.tap("btn_player_num_keypad").tap("btn_player_ch_list").waitForText("13-1 KCOP-HD", 3000).tap("13-1 KCOP-HD");
		assertTrue(phone.waitFor(() -> title.getText().toString().startsWith("13-1 KCOP-HD"), 5000));
		phone.tap("btn_player_ch_list").tap("btn_player_favorite");
		assertTrue(ChannelTable.getInst(phone.top()).isFavoriteChannel(BasePie.connectedDeviceUnit.curChannel));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void aTvWithoutStreamingGetsThePadRemoteWithoutPictureThatShowsAndChangesItsChannel() throws Exception {
		// With 2ndTVStreaming removed from caps.xml, connect gives the pad activity without a
		// picture. Channel keys still work there, and no 2ndTVStreaming command is recorded within
		// the 3000 ms wait.
		standIn.write("caps.xml", standIn.tv.file("caps.xml").replace("<name>2ndTVStreaming</name>", ""));
		assertEquals(SecondTVNotSupportPadActivity.class, standIn.connect().getClass());
		Phone phone = standIn.phone;
		assertTrue(phone.waitFor(() -> title().equals("7-1 KABC-HD Good Morning America"), 5000));
		phone.press("btn_ch_down", 100);
		assertTrue(phone.waitFor(() -> title().startsWith("4-1 KNBC-HD"), 5000));
		phone.waitForEquals(null, () -> standIn.tv.last("command", "2ndTVStreaming"), 3000);
	}
}
