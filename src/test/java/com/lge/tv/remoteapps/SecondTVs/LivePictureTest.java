/*
 * Checks the live picture loop end to end. The test TV serves its stream URL while the remote
 * screen is up, and the remote's StreamingVideoView plays that URL. Leaving the screen sends
 * 2ndTVStreaming "off" and the URL goes back to 404, and coming back restarts the stream. Turning
 * the TV off stops the video and shows a message. The status helper probes the URL at each stage.
 */
package com.lge.tv.remoteapps.SecondTVs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.VideoView;

import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.StandInTv;
import com.lge.tv.remoteapps.Views.StreamingVideoView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import tv.Remote;
import tv.Tv;

/** The TV's live picture on the remote: asked for, served by the TV, played; off when the remote is not shown. */
@RunWith(AppRunner.class)
public class LivePictureTest {
	@Rule
	public StandInTv standIn = new StandInTv();

	/**
	 * Returns only the HTTP response code and never reads a body. The disconnect in finally
	 * releases the connection even when getResponseCode throws.
	 */
	static int status(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}

	@Test
	public void theTvStreamsItsPictureWhileTheRemoteIsShownAndSaysByeBye() throws Exception {
		Tv tv = standIn.start();
		String url = "http://" + tv.address() + ":" + tv.port() + Remote.STREAM;
		// Before any remote has asked for the picture, the URL answers 404.
		assertEquals(404, status(url));
		Phone.plays(url);
		standIn.connect();
		Phone phone = standIn.phone;
		ShadowVideoView video = shadowOf((VideoView) phone.find("streaming_video"));
		// waitFor polls for up to 5000 ms and returns false on timeout, so the assertion fails if
		// the shadow video never reaches START.
		assertTrue(phone.waitFor(() -> video.getCurrentVideoState() == ShadowVideoView.START, 5000));
		assertEquals(url, video.getVideoURIString());
		assertTrue(StreamingVideoView.isStreamStart);
		phone.waitForEquals("on", () -> tv.last("command", "2ndTVStreaming").get("value"), 3000);
		assertEquals(200, status(url));

		// Going to the touch panel must send 2ndTVStreaming "off" and make the URL answer 404
		// again. Going back must start the stream once more.
		phone.tap("btn_home").waitForScreen(TouchPanelActivity.class, 3000);
		phone.waitForEquals("off", () -> tv.last("command", "2ndTVStreaming").get("value"), 3000);
		assertEquals(404, status(url));
		phone.back();
		assertTrue(phone.waitFor(() -> StreamingVideoView.isStreamStart, 5000));

		// Once the TV is off, the streaming_msg view must be shown with the network_turnoff_tv
		// text, and the video must be in STOP.
		tv.turnOff();
		String bye = RuntimeEnvironment.getApplication().getString(R.string.network_turnoff_tv);
		TextView message = (TextView) phone.top().findViewById(R.id.streaming_msg);
		assertTrue(phone.waitFor(() -> message.isShown() && message.getText().toString().equals(bye), 3000));
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
	}
}
