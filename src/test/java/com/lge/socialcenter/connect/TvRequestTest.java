/*
 * Exercises Social Center's TV requests against a StandInPeer acting as the TV, plus
 * ConnectionManager's parsers for TV events. setUp selects NETCAST3_2Q, aims the client at the
 * peer's port and stores a pairing key and session number, which tvDecode must be given back to
 * read encoded values. Command tests pull fields out of the recorded request body with element(),
 * query tests register one reply per target and check the parsed objects, and the event tests pass
 * XML strings straight to the parsers without the network.
 */
package com.lge.socialcenter.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lge.socialcenter.StandInPeer;
import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.connect.type.ActivityFilteringInfo;
import com.lge.socialcenter.connect.type.ChangeContentsResult;
import com.lge.socialcenter.connect.type.SDPLoginResult;
import com.lge.socialcenter.connect.type.SNSToken;
import com.lge.socialcenter.connect.type.SessionInfo;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.tv.remoteapps.Base.TVLocale;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Social Center's TV requests against a stand-in TV, and the TV's events. */
@RunWith(RobolectricTestRunner.class)
public class TvRequestTest {
	/**
	 * Queries go to DATA with a target query parameter; commands are posted to COMMAND.
	 */
	private static final String DATA = "/roap/api/data";
	private static final String COMMAND = "/roap/api/command";
	private static final String XML = "application/atom+xml";

	private StandInPeer tv;

	@Before
	public void setUp() throws Exception {
		tv = new StandInPeer();
		SocialCenterClient client = SocialCenterClient.getInstace();
		client.reset();
		client.setTvVersion(TVVersion.NETCAST3_2Q);
		client.setCurrentTargetTVInfo("127.0.0.1", "47LM7600", "aa:bb:cc:dd:ee:ff", "" + tv.port(), "LG TV");
		// The same pairing key and session number are passed to tvDecode in the login test; if
		// either changes here, the decoded values no longer match.
		client.setCurAuthInfo("482913", 0x5A3C0F17);
	}

	@After
	public void tearDown() {
		tv.stop();
	}

	/** The TV's decoding of <encoded>true</encoded> values (the inverse of EtcUtil's LG account scheme). */
	private static String tvDecode(String hex, String pairingKey, int session) throws Exception {
		// The pairing key's bytes are taken as ASCII digits, so it needs at least six.
		byte[] p = pairingKey.getBytes("UTF-8");
		// The six digits become hex nibbles in reverse order, plus 0x7f000000: for "482913" that
		// is 0x7f319284.
		int converted = ((p[5] - '0') << 20) + ((p[4] - '0') << 16) + ((p[3] - '0') << 12) + ((p[2] - '0') << 8)
				+ ((p[1] - '0') << 4) + (p[0] - '0') + 0x7f000000;
		// ANDed with session 0x5A3C0F17 this gives 0x5A300204, whose bytes from high to low are 5A
		// 30 02 04.
		int key = session & converted;
		byte[] k = { (byte) (key >> 24), (byte) (key >> 16), (byte) (key >> 8), (byte) key };
		// Every two hex characters make one output byte, so the hex text must have even length.
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int c = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			// Each byte is XORed with the key byte at i % 4, cycling 5A 30 02 04, and then
			// complemented by XOR with 0xff.
			out[i] = (byte) (0xff ^ (c ^ k[i % 4]));
		}
		// Reading the bytes as UTF-8 lets non-ASCII characters such as the ä in the password come
		// back whole.
		return new String(out, "UTF-8");
	}

	private static String element(String xml, String name) {
		// Non-greedy and DOTALL, this returns the first such element even across lines; entities
		// are not unescaped, and a missing element gives null.
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void sdpLoginSendsCredentialsTheTvCanDecode() throws Exception {
		tv.answer(COMMAND, XML, StandInPeer.envelope(200, null));

		// The password mixes a non-ASCII letter with XML's < and >, all of which must survive the
		// hex encoding.
		assertTrue(SocialCenterRequest.TvRequest.sdpLogin("kim@lge.com", "pässword<1>", true));

		String body = tv.last(COMMAND).body;
		assertEquals("sdpLogin", element(body, "name"));
		assertEquals("true", element(body, "encoded"));
		assertEquals("kim@lge.com", tvDecode(element(body, "sdpId"), "482913", 0x5A3C0F17));
		assertEquals("pässword<1>", tvDecode(element(body, "sdpPwd"), "482913", 0x5A3C0F17));
		// Auto-login true is sent as the encoded string "1".
		assertEquals("1", tvDecode(element(body, "sdpAuto"), "482913", 0x5A3C0F17));
	}

	@Test
	public void commandFailsWhenTheTvAnswersAnError() throws Exception {
		tv.answer(COMMAND, XML, StandInPeer.envelope(401, null));
		// A 401 reply makes the command return false.
		assertFalse(SocialCenterRequest.TvRequest.changeContents("meta&1"));
		// The request escaped & as &amp;, and element() returns the raw XML text.
		assertEquals("meta&amp;1", element(tv.last(COMMAND).body, "metaDataId"));
	}

	@Test
	public void changeChannelForPbsNamesTheChannel() throws Exception {
		tv.answer(COMMAND, XML, StandInPeer.envelope(200, null));
		// The arguments map in order to channelCode, majorNumber, minorNumber and sourceIndex.
		assertTrue(SocialCenterRequest.TvRequest.changeChannelForPBS("KBS1", "9", "1", "0"));
		String body = tv.last(COMMAND).body;
		assertEquals("changeChannelForPbs", element(body, "name"));
		assertEquals("KBS1", element(body, "channelCode"));
		assertEquals("9", element(body, "majorNumber"));
		assertEquals("1", element(body, "minorNumber"));
		assertEquals("0", element(body, "sourceIndex"));
	}

	@Test
	public void queriesReadTheTvsData() throws Exception {
		// The peer matches the path together with its query, so each target gets its own reply.
		tv.answer(DATA + "?target=tvLocale", XML, StandInPeer.envelope(200, "<locale>KR</locale><group>KR</group>"));
		tv.answer(DATA + "?target=snsGwServer", XML, StandInPeer.envelope(200, "<server>snsgw.example.com</server>"));
		tv.answer(DATA + "?target=tvVersionBySnsGw", XML, StandInPeer.envelope(200, "<version>4.0</version>"));
		tv.answer(DATA + "?target=currentProgramInfo", XML,
				StandInPeer.envelope(200, "<programName>[HD] 9 News</programName><channelName>KBS1</channelName>"));
		tv.answer(DATA + "?target=tvLoginId", XML, StandInPeer.envelope(200, "<tvLoginId>kim@lge.com</tvLoginId>"));

		TVLocale locale = SocialCenterRequest.TvRequest.requestTvLocale();
		assertEquals("KR", locale.countryCode);
		assertEquals("KR", locale.countryGroupCode);
		assertEquals("snsgw.example.com", SocialCenterRequest.TvRequest.requestTvSnsGWAddr());
		assertEquals("4.0", SocialCenterRequest.TvRequest.requestTvVersionBySNSGW());
		// The program name comes back as sent, "[HD] " prefix included.
		assertEquals("[HD] 9 News", SocialCenterRequest.TvRequest.requestCurrentProgramInfo().programName);
		assertEquals("kim@lge.com", SocialCenterRequest.TvRequest.requestTvLoginId());
		// last(DATA) is keyed on the path alone, so it holds the most recent query, tvLoginId,
		// with target parsed into query.
		assertEquals("tvLoginId", tv.last(DATA).query.get("target"));
	}

	@Test
	public void queryGivesNullWhenTheTvRefuses() throws Exception {
		tv.answer(DATA + "?target=tvLanguage", XML, StandInPeer.envelope(404, null));
		// A 404 reply makes the query return null.
		assertNull(SocialCenterRequest.TvRequest.requestTvLanguage());
	}

	@Test
	public void headersAndFilteringInfoAreRead() throws Exception {
		tv.answer(DATA + "?target=tvHeader", XML, StandInPeer.envelope(200,
				"<X-Svc-cookie>c=1</X-Svc-cookie><X-Authentication>auth</X-Authentication><X-Device-ID>dev-1</X-Device-ID>"
						+ "<X-Device-Country>KR</X-Device-Country><X-Login-Session>sess-9</X-Login-Session>"));
		tv.answer(DATA + "?target=filteringInfo", XML, StandInPeer.envelope(200,
				"<version>2</version><mac>00:11:22:33:44:55</mac><group_locale>KR</group_locale>"
						+ "<device_tables>[{\"device\":\"tv\",\"id\":1},{\"device\":\"bd\",\"id\":2}]</device_tables>"));

		SessionInfo session = SocialCenterRequest.TvRequest.requestTvHeader();
		assertEquals("c=1", session.x_svc_cookie);
		assertEquals("dev-1", session.x_device_id);
		assertEquals("KR", session.x_device_country);
		assertEquals("sess-9", session.x_login_session);
		// The reply has no X-Device-Model, and the missing header reads as "" rather than null.
		assertEquals("", session.x_device_model);

		ActivityFilteringInfo info = SocialCenterRequest.TvRequest.requestFilteringInfo();
		assertEquals("2", info.version);
		assertEquals("00:11:22:33:44:55", info.mac);
		// The device_tables JSON text is parsed into one entry per object: two here.
		assertEquals(2, info.device_tables.length);
		assertEquals("bd", new JSONObject(info.device_tables[1].toString()).getString("device"));
	}

	@Test
	public void capturedImageIsReadOnlyFromAnImageReply() throws Exception {
		tv.answer(DATA + "?target=capturedImage", "text/plain", "capture not available");
		// A text/plain reply is not taken as a picture, so the call gives null.
		assertNull(SocialCenterRequest.TvRequest.requestCapturedImage());
	}

	@Test
	public void eventsFromTheTvAreRead() {
		// The event parsers are static and take the TV's event XML as a string.
		SDPLoginResult login = ConnectionManager.onProcessSdpLogin(
				"<event><name>callbackSdpLogin</name><result>false</result><detail>SDP_ERR_ALREADY_LOGIN</detail>"
						+ "<userName>Kim</userName></event>");
		assertEquals("false", login.result);
		assertEquals("SDP_ERR_ALREADY_LOGIN", login.detail);
		assertEquals("Kim", login.userName);

		ChangeContentsResult change = ConnectionManager.onProcessChangeContents(
				"<envelope><event><name>callbackChangeContents</name><result>false</result>"
						+ "<CMF_EXECUTION_RESULT_CODE>-5</CMF_EXECUTION_RESULT_CODE></event></envelope>");
		assertFalse(change.result);
		assertEquals(-5, change.CMF_EXECUTION_RESULT_CODE);

		SNSToken token = ConnectionManager.onProcessRequestSnsToken(
				"<event><name>callbackSnsToken</name><token>t-1</token><token_secret>s-1</token_secret></event>");
		assertEquals("t-1", token.token);
		assertEquals("s-1", token.token_secret);

		assertTrue(ConnectionManager.onProcessChangeChannel("<event><name>callbackChangeChannel</name><result>true</result></event>"));
		assertFalse(ConnectionManager.onProcessSaveSnsToken("<event><name>callbackSaveSnsToken</name><result>false</result></event>"));
		// Malformed XML (the closing tag is misspelled) gives null.
		assertNull(ConnectionManager.onProcessSdpLogin("<event><name>callbackSdpLogin</nme></event>"));
		// Null input reads as false.
		assertFalse(ConnectionManager.onProcessExitSocialCenter(null));
		// An event without a result still yields an object.
		assertNotNull(ConnectionManager.onProcessChangeContents("<event><name>callbackChangeContents</name></event>"));
	}
}
