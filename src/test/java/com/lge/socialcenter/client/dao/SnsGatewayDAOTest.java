package com.lge.socialcenter.client.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lge.socialcenter.StandInPeer;
import com.lge.socialcenter.client.PopularNowDataManager;
import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.dto.ActivityItemDTO;
import com.lge.socialcenter.client.dto.ActivityList;
import com.lge.socialcenter.client.dto.PopularNowItemDTO;
import com.lge.socialcenter.client.dto.TalkList;
import com.lge.socialcenter.connect.ConnectionManager;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.ContentType;
import com.lge.socialcenter.connect.type.SNSToken;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.connect.type.UpdateVersionInfo;
import com.lge.socialcenter.util.SNSGWUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DAOs and the gateway calls read a stand-in SNS gateway's JSON (the TV is the same stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SnsGatewayDAOTest {
	/**
	 * Gateway replies are JSON; TV replies use the atom XML envelope built by
	 * StandInPeer.envelope.
	 */
	private static final String JSON = "application/json";
	private static final String XML = "application/atom+xml";

	private StandInPeer peer;
	private SocialCenterClient client;

	@Before
	public void setUp() throws Exception {
		peer = new StandInPeer();
		// The client is a singleton shared by every test, so reset() clears whatever an earlier
		// test left in it before the TV and locale are set again.
		client = SocialCenterClient.getInstace();
		client.reset();
		client.setTvVersion(TVVersion.DEFAULT);
		// The TV's port goes in as a string, so TV queries reach the local peer.
		client.setCurrentTargetTVInfo("127.0.0.1", "47LM7600", "aa:bb:cc:dd:ee:ff", "" + peer.port(), "LG TV");
		// Country group code "US" is the fallback the NETCAST 3.2 test expects in group_locale
		// when the TV's filtering info leaves it empty.
		client.setTVCountryGroupCode("US");
		// Gateway calls now land on the same peer as the TV queries, so one object answers and
		// records both kinds of request.
		ConnectionManager.setGateWayAddress(peer.address() + "/");
	}

	@After
	public void tearDown() {
		// Stop the peer after each test so its port is freed for the next one.
		peer.stop();
	}

	@Test
	public void activityListIsReadFromTheGateway() throws Exception {
		// Three items are served but two are expected back, so one of the content_type 2 items is
		// left out. The first item's first attachment has an empty origin_image, and the expected
		// image URL is the second attachment's.
		peer.answer("/snsgw/activity/list", JSON, "{\"activity_list\":["
				+ "{\"user_id\":\"u1\",\"user_name\":\"Ann\",\"profile_image\":\"http://img/ann.jpg\",\"time\":\"1330000000\","
				+ "\"attach_list\":[{\"origin_image\":\"\"},{\"origin_image\":\"http://img/shot.jpg\"}],\"meta_id\":\"m1\","
				+ "\"content_name\":\"9 News\",\"content_module_name\":\"KBS1\",\"content_type\":\"1\",\"content_app_type\":\"4294901760\","
				+ "\"user_text\":\"great\",\"start_time\":\"1329999000\",\"end_time\":\"1330003000\"},"
				+ "{\"user_id\":\"u2\",\"user_name\":\"Bob\",\"profile_image\":\"\",\"time\":\"yesterday\",\"attach_list\":[],"
				+ "\"meta_id\":\"m2\",\"content_name\":\"x\",\"content_module_name\":\"y\",\"content_type\":\"2\",\"content_app_type\":\"\","
				+ "\"user_text\":\"\",\"start_time\":\"\",\"end_time\":\"\"},"
				+ "{\"user_id\":\"u3\",\"user_name\":\"Cy\",\"profile_image\":\"\",\"time\":\"1330000100\",\"attach_list\":[],"
				+ "\"meta_id\":\"m3\",\"content_name\":\"Game\",\"content_module_name\":\"Apps\",\"content_type\":\"2\",\"content_app_type\":\"\","
				+ "\"user_text\":\"\",\"start_time\":\"\",\"end_time\":\"\"}],\"prev\":\"\",\"next\":\"n-2\"}");

		ActivityList list = SocialCenterDAOFactory.getActivityDAO().getData("US", 20, "n-1");

		// An empty prev in the reply is read back as "0".
		assertEquals("0", list.getPrev());
		assertEquals("n-2", list.getNext());
		List<ActivityItemDTO> items = list.getList();
		assertEquals(2, items.size());
		ActivityItemDTO first = items.get(0);
		assertEquals("Ann", first.getUserName());
		// The time string is parsed as a number of seconds into a long.
		assertEquals(1330000000L, first.getPostingTime());
		assertEquals("http://img/shot.jpg", first.getContentImageUrl());
		// content_type "1" maps to CMF_BROADCAST_DVB and "2" to CMF_LGAPPS, as the next item's
		// assertion shows.
		assertEquals(ContentType.CMF_BROADCAST_DVB, first.getContentType());
		assertEquals(1329999000L, first.getProgramStartTime());
		assertEquals(ContentType.CMF_LGAPPS, items.get(1).getContentType());
		// An empty end_time reads as 0, not as a parse failure.
		assertEquals(0L, items.get(1).getProgramEndTime());

		// getData("US", 20, "n-1") must appear in the form as locale, count and next.
		StandInPeer.Request sent = peer.last("/snsgw/activity/list");
		assertEquals("20", sent.form.get("count"));
		assertEquals("n-1", sent.form.get("next"));
		assertEquals("US", sent.form.get("locale"));
	}

	@Test
	public void activityListOfNetcast32SendsTheTvsFilter() throws Exception {
		// On NETCAST3_2Q the DAO first asks the TV for filteringInfo and adds it, with the SDP id
		// as lgappsid, to the gateway form.
		client.setTvVersion(TVVersion.NETCAST3_2Q);
		client.setSdpId("kim@lge.com");
		// group_locale is empty here, so the "US" checked below comes from the country group code
		// set in setUp.
		peer.answer("/roap/api/data?target=filteringInfo", XML, StandInPeer.envelope(200,
				"<version>1</version><mac>00:11:22:33:44:55</mac><group_locale></group_locale>"
						+ "<device_tables>[{\"device\":\"tv\"},{\"device\":\"bd\"}]</device_tables>"));
		peer.answer("/snsgw/activity/list", JSON, "{\"activity_list\":[],\"prev\":\"\",\"next\":\"\"}");

		// An empty activity_list gives an empty list rather than null.
		assertEquals(0, SocialCenterDAOFactory.getActivityDAO().getData("US", 20, "").getList().size());

		StandInPeer.Request sent = peer.last("/snsgw/activity/list");
		assertEquals("00:11:22:33:44:55", sent.form.get("mac"));
		assertEquals("US", sent.form.get("group_locale"));
		assertEquals("kim@lge.com", sent.form.get("lgappsid"));
		// ver carries the TV version's numeric value as text.
		assertEquals("" + TVVersion.NETCAST3_2Q.getValue(), sent.form.get("ver"));
		// device_tables is forwarded as JSON array text with its order kept: index 1 is still
		// "bd".
		JSONArray tables = new JSONArray(sent.form.get("device_tables"));
		assertEquals("bd", tables.getJSONObject(1).getString("device"));
	}

	@Test
	public void popularNowListIsReadAndMarksTheLiveProgram() throws Exception {
		peer.answer("/snsgw/popular/list", JSON, "{\"popular_list\":[{\"content_name\":\"9 News\",\"channel_name\":\"KBS1\","
				+ "\"start_time\":\"1900\",\"end_time\":\"2000\",\"major_number\":\"9\",\"minor_number\":\"1\",\"watch_count\":\"1234\","
				+ "\"channel_image\":\"http://img/kbs.png\",\"device_src_type\":\"0\",\"channel_type\":\"1\",\"chan_code\":\"KBS1\","
				+ "\"my_image\":\"\",\"friend_images\":[\"http://img/a.jpg\",\"http://img/b.jpg\"]}]}");
		// The TV's current program has the same program and channel names as the popular item, and
		// the client must cache that program info.
		peer.answer("/roap/api/data?target=currentProgramInfo", XML,
				StandInPeer.envelope(200, "<programName>9 News</programName><channelName>KBS1</channelName>"));

		List<PopularNowItemDTO> items = SocialCenterDAOFactory.getPopularNowDAO().getData("KR", "20120301190500");

		assertEquals(1, items.size());
		PopularNowItemDTO item = items.get(0);
		// The content id joins content_name, start_time and end_time with underscores: "9 News" +
		// "_1900" + "_2000".
		assertEquals("9 News_1900_2000", item.getContentId());
		assertEquals("1234", item.getWatchCount());
		assertEquals(2, item.getLikePeopleImages().size());
		assertEquals("KBS1", item.getChannelCode());
		assertEquals("KBS1", client.getCurProgramInfo().channelName);
		// The time argument of getData is sent as locale_time.
		assertEquals("20120301190500", peer.last("/snsgw/popular/list").form.get("locale_time"));
	}

	@Test
	public void popularNowLoadSucceedsOnTheFirstListBeforeTheScreenTakesIt() throws Exception {
		// loadData takes the TV's time from curTime (checked as locale_time below), while
		// currentProgramInfo fails with 404, so the load must succeed without knowing the live
		// program.
		peer.answer("/roap/api/data?target=curTime", XML, StandInPeer.envelope(200, "<curTVTime>20120301190500</curTVTime>"));
		peer.answer("/roap/api/data?target=currentProgramInfo", XML, StandInPeer.envelope(404, null));
		peer.answer("/snsgw/popular/list", JSON, "{\"popular_list\":[{\"content_name\":\"9 News\",\"channel_name\":\"KBS1\","
				+ "\"start_time\":\"1900\",\"end_time\":\"2000\",\"major_number\":\"9\",\"minor_number\":\"1\",\"watch_count\":\"1\","
				+ "\"channel_image\":\"\",\"device_src_type\":\"0\",\"channel_type\":\"1\",\"chan_code\":\"KBS1\","
				+ "\"my_image\":\"\",\"friend_images\":[]}]}");
		// A one-element array lets the anonymous observer hand its list back to the test.
		final List<?>[] delivered = new List<?>[1];
		java.util.Observer screen = new java.util.Observer() {
			@Override
			public void update(java.util.Observable o, Object data) {
				delivered[0] = (List<?>) data; // the screen takes the list later, on its UI thread
			}
		};
		// Reset the manager's shared list so items from another test do not count here.
		PopularNowDataManager.getInstance().setList(new ArrayList<PopularNowItemDTO>());
		PopularNowDataManager.getInstance().addObserver(screen);
		// The observer is removed in finally so a failed load cannot leave it on the singleton for
		// later tests.
		try {
			PopularNowDataManager.getInstance().loadData();
		} finally {
			PopularNowDataManager.getInstance().deleteObserver(screen);
		}
		// The observer must already hold the one-item list when loadData returns.
		assertEquals(1, delivered[0].size());
		assertEquals("20120301190500", peer.last("/snsgw/popular/list").form.get("locale_time"));
	}

	@Test
	public void talkSearchIsReadFromTheGateway() throws Exception {
		// The reply has no prev field.
		peer.answer("/snsgw/talk/search", JSON, "{\"search_list\":[{\"user_id\":\"t1\",\"user_name\":\"tv_fan\","
				+ "\"text\":\"Watching 9 News\",\"time\":\"1330000000\"}],\"next\":\"p2\"}");

		TalkList talk = SocialCenterDAOFactory.getTalkDAO().getData("9 News", "ko", 20, "");

		// A missing prev is read as "0", the same as an empty one.
		assertEquals("0", talk.getPrev());
		assertEquals("p2", talk.getNext());
		assertEquals("Watching 9 News", talk.getList().get(0).getText());
		assertEquals(1330000000L, talk.getList().get(0).getPostingTime());
		// The language argument is sent as lang.
		assertEquals("ko", peer.last("/snsgw/talk/search").form.get("lang"));
	}

	@Test
	public void loginAndVersionCheckAreRead() throws Exception {
		peer.answer("/snsgw/login/facebook", JSON, "{\"token\":\"tok\",\"token_secret\":\"sec\",\"user_id\":\"100\",\"screen_name\":\"Ann\"}");
		// A twitter login that fails carries only gw_error_code and gw_error_message.
		peer.answer("/snsgw/login/twitter", JSON, "{\"gw_error_code\":\"401\",\"gw_error_message\":\"wrong password\"}");
		peer.answer("/snsgw/version/check", JSON, "{\"retCode\":0,\"update\":true,\"displayMsg\":\"Update?\","
				+ "\"yesAction\":\"MOVE\",\"noAction\":\"CONTINUE\",\"actionArgment\":\"market://details?id=com.lge.tv.remoteapps\"}");

		SNSToken fb = SocialCenterRequest.SNSGWRequest.snsLoginFB("ann@example.com", "pw");
		assertEquals("tok", fb.token);
		assertEquals("100", fb.user_id);
		// The password goes to the gateway as the user_pwd form field.
		assertEquals("pw", peer.last("/snsgw/login/facebook").form.get("user_pwd"));
		// A gateway error reply still gives a token, with an empty user_id; only a missing reply
		// gives null, as the last test shows.
		assertEquals("", SocialCenterRequest.SNSGWRequest.snsLoginTW("ann", "bad").user_id);

		// retCode is read as an int and update as a boolean from the JSON.
		UpdateVersionInfo info = SocialCenterRequest.SNSGWRequest.requestVersionCheck("4.0", "2.0");
		assertEquals(0, info.retCode);
		assertTrue(info.update);
		assertEquals("MOVE", info.yesAction);
	}

	@Test
	public void netcast4AsksTheGatewayWhichSnsIsLoggedIn() throws Exception {
		// On NETCAST4_INIT, checkLogin asks the gateway's sns/list instead of the TV.
		client.setTvVersion(TVVersion.NETCAST4_INIT);
		peer.answer("/snsgw/sns/list", JSON, "{\"count\":\"2\",\"sns_list\":[{\"snsIndex\":\"0\",\"snsType\":\"TW\","
				+ "\"snsID\":\"tw_fan\",\"tokenFlag\":\"N\"},{\"snsIndex\":\"1\",\"snsType\":\"FB\",\"snsID\":\"100\",\"tokenFlag\":\"Y\"}]}");

		// Login is true for tokenFlag "Y" (FB) and false for "N" (TW).
		assertTrue(SNSGWUtil.checkLogin("FB"));
		assertFalse(SNSGWUtil.checkLogin("TW"));
		// The request carries the NETCAST4 version number as ver.
		assertEquals("" + TVVersion.NETCAST4_INIT.getValue(), peer.last("/snsgw/sns/list").form.get("ver"));
	}

	@Test
	public void likeAndEmptyRepliesReadAsTheCallersExpect() throws Exception {
		peer.answer("/snsgw/like", JSON, "{\"gw_error_code\":\"200\"}");
		// Code 200 without a message gives an empty gw_error_message rather than null.
		assertEquals("", ConnectionManager.contentLike(new ArrayList<BasicNameValuePair>()).gw_error_message);
		// A second answer for the same path replaces the first one.
		peer.answer("/snsgw/like", JSON, "{\"gw_error_code\":\"500\",\"gw_error_message\":\"Facebook is not available\"}");
		assertEquals("Facebook is not available", ConnectionManager.contentLike(new ArrayList<BasicNameValuePair>()).gw_error_message);
		// nothing answered: no token, which the login screens show as a server error
		assertNull(SocialCenterRequest.SNSGWRequest.snsLoginFB("ann", "pw"));
	}
}
