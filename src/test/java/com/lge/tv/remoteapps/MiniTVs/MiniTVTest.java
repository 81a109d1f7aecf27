package com.lge.tv.remoteapps.MiniTVs;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;
import com.lge.tv.remoteapps.Views.StreamingVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import tv.Remote;
import tv.Tv;

/** The mini TV: the TV's other inputs, each streamed full screen on a tap; a fling there changes channel. */
@RunWith(AppRunner.class)
public class MiniTVTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	/**
	 * A message that is not shown reads as empty, so a hidden leftover text does not count.
	 */
	private String message() {
		TextView message = (TextView) standIn.phone.top().findViewById(R.id.streaming_msg);
		return message.isShown() ? message.getText().toString() : "";
	}

	@Test
	public void theMiniTvStreamsThePickedInputAndSaysWhenItCannot() throws Exception {
		Tv tv = standIn.tv;
		tv.settings.setProperty("input", "3");
		tv.start();
		Phone.plays("http://" + tv.address() + ":" + tv.port() + Remote.STREAM);
		standIn.connect();
		Phone phone = standIn.phone;
		// A positive dx swipes to the right, here 250 pixels across the program title.
		phone.waitForText("HDMI1 - Cable Box", 5000).swipe("program_title", 250);
		phone.waitForScreen(MiniTVActivity.class, 3000);
		phone.waitForText("HDMI3", 5000);
		// The current input, HDMI1, is not among the inputs offered.
		assertEquals(null, phone.find("HDMI1"));
		View hdmi = (View) phone.find("HDMI3").getParent();
		// The row's icon is checked by the resource id its drawable was created from.
		assertEquals(R.drawable.icon_hdmi, shadowOf(((ImageView) hdmi.findViewById(R.id.item_icon)).getDrawable()).getCreatedFromResId());

		phone.tap("TV");
		assertTrue(phone.waitFor(() -> StreamingVideoView.isStreamStart, 5000));
		phone.waitForEquals("0", () -> tv.last("command", "2ndTVStreaming").get("inputSourceIdx"), 3000);
		// A 250-pixel swipe to the left over the current info changes channel: the TV moves to 7-2
		// and records a key input.
		phone.swipe("mini_tv_current_info", -250);
		assertTrue(phone.waitFor(() -> "7-2".equals(tv.state.get("channel")), 2000));
		phone.waitForEquals("27", () -> tv.last("command", "HandleKeyInput").get("value"), 3000);
		phone.back();
		phone.waitForEquals("off", () -> tv.last("command", "2ndTVStreaming").get("value"), 3000);

		phone.tap("AV1");
		// Only the first 10 characters of the no-signal message are compared, so whatever follows
		// them may differ.
		assertTrue(phone.waitFor(() -> message().startsWith(text(R.string.oss_nosignal_message_1).substring(0, 10)), 5000));
		phone.back();
		phone.waitForEquals("off", () -> tv.last("command", "2ndTVStreaming").get("value"), 3000);
		phone.tap("HDMI3");
		assertTrue(phone.waitFor(() -> message().equals(text(R.string.not_support_capa)), 5000));
		phone.back();
		phone.waitForEquals("off", () -> tv.last("command", "2ndTVStreaming").get("value"), 3000);
		phone.tap("HDMI2");
		assertTrue(phone.waitFor(() -> StreamingVideoView.isStreamStart, 5000));
		assertEquals("", message());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void thePadMiniTvStreamsThePickedInput() throws Exception {
		Tv tv = standIn.tv;
		tv.settings.setProperty("input", "4");
		tv.start();
		Phone.plays("http://" + tv.address() + ":" + tv.port() + Remote.STREAM);
		standIn.connect();
		Phone phone = standIn.phone;
		phone.waitForText("HDMI2 - Blu-ray", 5000).swipe("streaming_video_view", 250);
		phone.waitForScreen(MiniTVPadActivity.class, 3000);
		phone.waitForText("HDMI1", 5000).tap("HDMI1");
		assertTrue(phone.waitFor(() -> StreamingVideoView.isStreamStart, 5000));
		phone.waitForEquals("3", () -> tv.last("command", "2ndTVStreaming").get("inputSourceIdx"), 3000);
		// Here HDMI2 is the current input and is not offered.
		assertEquals(null, phone.find("HDMI2"));
	}
}
