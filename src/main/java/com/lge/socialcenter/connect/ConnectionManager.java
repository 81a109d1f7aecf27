/*
 * Builds and sends requests to the TV and to the gateway, and parses their replies into result
 * objects. TV commands go through sendCommand, which posts command XML, and TV queries go through
 * query, which GETs the data path; both pass the reply to getHDCPResult. getHDCPResult flattens
 * the leaf elements with readElements and copies them into an HDCPResult. Events pushed by the TV
 * are read by the onProcess methods through readEvent, which returns null instead of throwing.
 * Gateway calls build URLs from gateWayAddress, which setGateWayAddress must set first, and decode
 * JSON with Gson or JSONObject, giving null on bad JSON.
 */
package com.lge.socialcenter.connect;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;
import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.connect.type.ActivityFilteringInfo;
import com.lge.socialcenter.connect.type.ChangeContentsResult;
import com.lge.socialcenter.connect.type.ContentLike;
import com.lge.socialcenter.connect.type.HDCPResult;
import com.lge.socialcenter.connect.type.MethodType;
import com.lge.socialcenter.connect.type.NowAndHotProgramInfo;
import com.lge.socialcenter.connect.type.ProgramInfo;
import com.lge.socialcenter.connect.type.SDPLoginResult;
import com.lge.socialcenter.connect.type.SNSToken;
import com.lge.socialcenter.connect.type.SessionInfo;
import com.lge.socialcenter.connect.type.UpdateVersionInfo;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.NetworkUtil;
import com.lge.tv.remoteapps.Base.TVLocale;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Every Social Center request to the TV and to the SNS gateway, and the readers of their replies.
 *
 * TV (ROAP, http://&lt;tv&gt;:&lt;port&gt;):
 *   commands: POST /roap/api/command, application/atom+xml,
 *             &lt;command&gt;&lt;name&gt;N&lt;/name&gt;&lt;child&gt;value&lt;/child&gt;...&lt;/command&gt;
 *   queries:  GET /roap/api/data?target=T[&amp;k=v...]
 *   reply:    &lt;envelope&gt;&lt;ROAPError&gt;200&lt;/ROAPError&gt;&lt;ROAPErrorDetail&gt;OK&lt;/ROAPErrorDetail&gt;&lt;data&gt;...&lt;/data&gt;&lt;/envelope&gt;
 *             with the data elements named by the TV_* constants below.
 *   events:   the TV POSTs &lt;event&gt;&lt;name&gt;callbackXxx&lt;/name&gt;...&lt;/event&gt; to the phone; onProcessXxx read them.
 * SNS gateway (address from the TV, https unless the TV names a scheme):
 *   &lt;address&gt;/snsgw/&lt;call&gt;, form parameters by POST (GET for operation/info), JSON replies.
 */
public class ConnectionManager {
	private static final String TAG = "SocialCenterMobile";

	// ---- TV ----
	private static final String TV_DEFAULT_PORT = "8080";
	private static final String TV_PATH_COMMAND = "/roap/api/command";
	private static final String TV_PATH_DATA = "/roap/api/data";
	private static final String TV_CONTENT_TYPE = "application/atom+xml";
	private static final String TV_XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
	/**
	 * Any other ROAPError, or one missing or not numeric (read as -1), makes commands return false
	 * and queries return null.
	 */
	private static final int TV_OK = 200;

	// command names
	private static final String CMD_SDP_LOGIN = "sdpLogin";
	private static final String CMD_SAVE_SNS_TOKEN = "saveSnsToken";
	private static final String CMD_CHANGE_CONTENTS = "changeContents";
	private static final String CMD_CHANGE_CHANNEL = "changeChannel";
	private static final String CMD_CHANGE_CHANNEL_FOR_PBS = "changeChannelForPbs";
	private static final String CMD_EXECUTE_SOCIAL_CENTER = "executeSocialCenter";
	private static final String CMD_EXIT_SOCIAL_CENTER = "exitSocialCenter";

	// reply elements
	private static final String TV_ROAP_ERROR = "ROAPError";
	/**
	 * Each name is matched anywhere in the reply, because readElements flattens the tree; only the
	 * leaf's own name counts, not its position.
	 */
	private static final String TV_SERVER = "server";                         // target snsGwServer
	private static final String TV_LOCALE = "locale";                         // target tvLocale (as the remote app reads it)
	private static final String TV_LOCALE_GROUP = "group";
	private static final String TV_LANGUAGE = "tvLanguage";                   // target tvLanguage
	private static final String TV_PROGRAM_NAME = "programName";              // target currentProgramInfo
	private static final String TV_CHANNEL_NAME = "channelName";
	private static final String TV_VERSION = "version";                       // targets tvVersion, tvVersionBySnsGw (MethodType.TvVersion)
	private static final String TV_SUPPORT_3D = "support3d";                  // target support3d
	private static final String TV_CHANNEL_MAP = "tvChannelMap";             // target tvChannelMap
	private static final String TV_CUR_TIME = "curTVTime";                    // target curTime
	private static final String TV_STATUS_SOCIAL_CENTER = "statusSocialCenter"; // target statusSocialCenter ("true")
	/**
	 * Same element name as TV_VERSION; which field receives it depends on the MethodType passed to
	 * getHDCPResult.
	 */
	private static final String TV_FILTER_VERSION = "version";                // target filteringInfo (MethodType.ActivityFilteringInfo)
	private static final String TV_FILTER_MAC = "mac";
	private static final String TV_FILTER_GROUP_LOCALE = "group_locale";
	private static final String TV_FILTER_DEVICE_TABLES = "device_tables";    // a JSON array of objects
	private static final String TV_LOGIN_ID = "tvLoginId";                    // target tvLoginId
	private static final String TV_LOGIN_SESSION = "tvLoginSession";          // target loginSession
	private static final String TV_CONTENT_ID = "contentId";                  // target currentProgramInfoNowNHot
	private static final String TV_CHANNEL_LIST = "tvChannelList";            // target tvChannelList
	private static final String TV_CHANNEL_CODE = "channelCode";              // target channelCode
	// target tvHeader (MethodType.TVHeader): one element per header, named as the header
	private static final String[] TV_HEADERS = { "X-Svc-cookie", "X-Authentication", "X-Device-ID", "X-Device-Product",
			"X-Device-Platform", "X-Device-Model", "X-Device-Eco-Info", "X-Device-Country", "X-Device-Country-Group",
			"X-Device-Language", "X-Device-Netcast-Platform-Version", "X-Device-Publish-Flag", "X-Login-Session" };

	// event elements
	private static final String EVT_RESULT = "result";                        // "true" on success
	private static final String EVT_DETAIL = "detail";                        // callbackSdpLogin: SDP_ERR_*
	private static final String EVT_USER_NAME = "userName";
	private static final String EVT_EXECUTION_RESULT_CODE = "CMF_EXECUTION_RESULT_CODE"; // callbackChangeContents
	private static final String EVT_TOKEN = "token";                          // callbackSnsToken
	private static final String EVT_TOKEN_SECRET = "token_secret";
	private static final String EVT_USER_ID = "user_id";
	private static final String EVT_SCREEN_NAME = "screen_name";
	private static final String EVT_X_AUTH_EXPIRES = "x_auth_expires";

	// ---- SNS gateway ----
	/** First path segment of every SNS gateway URL: NetworkUtil adds the TV headers to URLs holding it. */
	public static final String GATEWAY_SERVER_NAME = "snsgw";
	/**
	 * Each call name is appended by gwUrl after "<address>/snsgw/".
	 */
	private static final String GW_LOGIN_FB = "login/facebook";
	private static final String GW_LOGIN_TW = "login/twitter";
	private static final String GW_VERSION_CHECK = "version/check";
	private static final String GW_LIKE_CHECK = "like/check";
	private static final String GW_LIKE = "like";
	private static final String GW_UNLIKE = "like/cancel";
	private static final String GW_IMAGE_UPLOAD = "image/upload";            // multipart: image, locale, lgappsid
	private static final String GW_OPERATION_INFO = "operation/info";
	private static final String GW_ACTIVITY_LIST = "activity/list";
	private static final String GW_POPULAR_NOW_LIST = "popular/list";
	private static final String GW_TALK_SEARCH = "talk/search";
	private static final String GW_LIST_SNS_SERVICE = "sns/list";
	// reply fields
	private static final String GW_ERROR_CODE = "gw_error_code";
	private static final String GW_LIKED = "like";                            // like/check: true when already liked
	private static final String GW_IMAGE_URL = "image_url";                   // image/upload

	/**
	 * Kept without trailing slashes; empty until setGateWayAddress runs, and read by gwUrl on each
	 * gateway call.
	 */
	private static String gateWayAddress = "";

	public static void setGateWayAddress(String address) {
		// Trims the address and strips every trailing slash, so gwUrl adds exactly one: " a.b/c//
		// " becomes "a.b/c".
		String addr = address.trim();
		while (addr.endsWith("/")) {
			addr = addr.substring(0, addr.length() - 1);
		}
		gateWayAddress = addr;
		Log.i(TAG, "SNS gateway:" + gateWayAddress);
	}

	/* ---------------------------------------------------------------- TV commands */

	public static boolean sdpLogin(String ip, String sdpId, String sdpPwd, String sdpAuto) throws IOException {
		return sendCommand(ip, CMD_SDP_LOGIN, "encoded", "true", "sdpId", sdpId, "sdpPwd", sdpPwd, "sdpAuto", sdpAuto);
	}

	public static boolean saveSnsToken(String ip, String sdpId, String snsType, String snsAuto, String token, String uid)
			throws IOException {
		return sendCommand(ip, CMD_SAVE_SNS_TOKEN, "encoded", "true", "snsType", snsType, "sdpId", sdpId, "snsAuto", snsAuto,
				"token", token, "uid", uid);
	}

	public static boolean changeContents(String ip, String metaDataId) throws IOException {
		return sendCommand(ip, CMD_CHANGE_CONTENTS, "metaDataId", metaDataId);
	}

	public static boolean changeChannel(String ip, String channelName, String majorNumber, String minorNumber,
			String startTime, String endTime) throws IOException {
		return sendCommand(ip, CMD_CHANGE_CHANNEL, "channelName", channelName, "majorNumber", majorNumber,
				"minorNumber", minorNumber, "startTime", startTime, "endTime", endTime);
	}

	public static boolean changeChannelForPBS(String ip, String channelCode, String majorNumber, String minorNumber,
			String sourceIndex) throws IOException {
		return sendCommand(ip, CMD_CHANGE_CHANNEL_FOR_PBS, "channelCode", channelCode, "majorNumber", majorNumber,
				"minorNumber", minorNumber, "sourceIndex", sourceIndex);
	}

	public static boolean executeSocialCenter(String ip) throws IOException {
		return sendCommand(ip, CMD_EXECUTE_SOCIAL_CENTER);
	}

	public static boolean exitSocialCenter(String ip) throws IOException {
		return sendCommand(ip, CMD_EXIT_SOCIAL_CENTER);
	}

	/**
	 * children is a flat list with names at even indexes and values after them. An odd last name
	 * is dropped, and a null value gives an empty element. For example, ("metaDataId", "a&b")
	 * writes <metaDataId>a&amp;b</metaDataId>.
	 */
	private static boolean sendCommand(String ip, String name, String... children) throws IOException {
		StringBuilder xml = new StringBuilder(TV_XML_DECLARATION);
		xml.append("<command>\n<name>").append(name).append("</name>\n");
		for (int i = 0; i + 1 < children.length; i += 2) {
			// Only values are escaped, because the element names are literals from this class;
			// escaping keeps &, < and > in a value from breaking the XML.
			String value = children[i + 1] == null ? "" : TextUtils.htmlEncode(children[i + 1]);
			xml.append('<').append(children[i]).append('>').append(value).append("</").append(children[i]).append(">\n");
		}
		xml.append("</command>");
		String reply = NetworkUtil.httpPost(tvUrl(ip, TV_PATH_COMMAND), TV_CONTENT_TYPE, xml.toString(), false);
		// No MethodType, since only the code matters. An empty or unparsable reply throws
		// IOException from getHDCPResult instead of returning false.
		return getHDCPResult(reply, null).error_code == TV_OK;
	}

	/* ---------------------------------------------------------------- TV queries */

	private static HDCPResult query(String ip, List<BasicNameValuePair> params, MethodType type) throws IOException {
		// The params become the query string, with the target and any extra keys, so this one
		// method serves every request method below.
		String reply = NetworkUtil.httpGet(tvUrl(ip, TV_PATH_DATA), params, false);
		HDCPResult result = getHDCPResult(reply, type);
		// Null on any code but 200, so each caller needs only a single null check.
		return (result.error_code == TV_OK) ? result : null;
	}

	public static boolean requestSnSToken(String ip, List<BasicNameValuePair> params) throws IOException {
		// Only the reply code is checked: true means 200.
		return query(ip, params, null) != null;
	}

	public static ProgramInfo requestCurrentProgramInfo(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, null);
		// programInfo is null when the reply has neither programName nor channelName.
		return r == null ? null : r.programInfo;
	}

	public static TVLocale requestTvLocale(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, null);
		return r == null ? null : r.tvLocale;
	}

	public static String requestTvLanguage(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, null);
		return r == null ? null : r.tvLanguage;
	}

	public static String requestTvSnsGWAddr(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, null);
		return r == null ? null : r.server;
	}

	public static String requestTvUpdateVersion(String ip, List<BasicNameValuePair> params) throws IOException {
		// Passes TvVersion so the version element is read; requestTvVersionBySNSGW differs only in
		// the params the caller gives.
		HDCPResult r = query(ip, params, MethodType.TvVersion);
		return r == null ? null : r.tvUpdateVersion;
	}

	public static String requestTvVersionBySNSGW(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, MethodType.TvVersion);
		return r == null ? null : r.tvUpdateVersion;
	}

	public static String requestSupport3d(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, null);
		return r == null ? null : r.support3d;
	}

	public static String requestTvChannelMap(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, null);
		return r == null ? null : r.tvChannelMap;
	}

	public static String requestCurrentTVTime(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, null);
		return r == null ? null : r.curTVTime;
	}

	public static boolean requestStatusSocialCenter(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, null);
		// An absent element reads as "" and gives false; only "true" in any letter case gives
		// true.
		return r != null && r.statusSocialCenter.equalsIgnoreCase("true");
	}

	public static ActivityFilteringInfo requestFilteringInfo(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, MethodType.ActivityFilteringInfo);
		// Null when the reply lacks the mac element, even when the code is 200.
		return r == null ? null : r.activity_filtering_info;
	}

	public static SessionInfo requestTvHeader(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, MethodType.TVHeader);
		// Null when X-Device-ID is missing, even when the code is 200.
		return r == null ? null : r.sessionInfo;
	}

	public static String requestTvLoginId(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, null);
		return r == null ? null : r.tvLoginId;
	}

	public static String requestTvLoginSession(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, null);
		return r == null ? null : r.tvLoginSession;
	}

	public static NowAndHotProgramInfo requestCurrentProgramInfoNowNHot(String ip, List<BasicNameValuePair> params)
			throws IOException {
		HDCPResult r = query(ip, params, null);
		return r == null ? null : r.nowAndHotProgramInfo;
	}

	public static String requestTvChannelList(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, null);
		return r == null ? null : r.tvChannelList;
	}

	public static String requestTvChannelCode(String ip, List<BasicNameValuePair> params) throws IOException {
		HDCPResult r = query(ip, params, null);
		return r == null ? null : r.channelCode;
	}

	/** The TV's screen; it answers with an image/* body (anything else gives null). */
	public static Bitmap requestCapturedImage(String ip, List<BasicNameValuePair> params) {
		return NetworkUtil.httpGetImage(tvUrl(ip, TV_PATH_DATA), params, false);
	}

	private static String tvUrl(String ip, String path) {
		String port = SocialCenterClient.getInstace().getCurPort();
		if (port == null || port.length() == 0) {
			port = TV_DEFAULT_PORT;
		}
		return "http://" + ip + ":" + port + path;
	}

	/* ---------------------------------------------------------------- TV replies and events */

	/**
	 * Reads a TV reply. type tells which structured answer it holds (the TV's version, the activity
	 * filter or the headers); the plain elements are always read.
	 */
	public static HDCPResult getHDCPResult(String xml, MethodType type) throws IOException {
		// Throws IOException for empty or malformed XML before any field is set.
		Map<String, String> v = readElements(xml);
		HDCPResult r = new HDCPResult();
		try {
			// A missing ROAPError or a non-number such as "OK" gives -1, so the caller's 200 test
			// fails; the value is trimmed, so " 200 " passes.
			r.error_code = Integer.parseInt(v.containsKey(TV_ROAP_ERROR) ? v.get(TV_ROAP_ERROR).trim() : "-1");
		} catch (NumberFormatException e) {
			r.error_code = -1;
		}
		// text returns "" for absent elements, so these string fields are never null.
		r.server = text(v, TV_SERVER);
		r.tvLanguage = text(v, TV_LANGUAGE);
		r.support3d = text(v, TV_SUPPORT_3D);
		r.tvChannelMap = text(v, TV_CHANNEL_MAP);
		r.curTVTime = text(v, TV_CUR_TIME);
		r.statusSocialCenter = text(v, TV_STATUS_SOCIAL_CENTER);
		r.tvLoginId = text(v, TV_LOGIN_ID);
		r.tvLoginSession = text(v, TV_LOGIN_SESSION);
		r.tvChannelList = text(v, TV_CHANNEL_LIST);
		r.channelCode = text(v, TV_CHANNEL_CODE);

		// Compound objects are created only when one of their elements is present, so the request
		// methods return null otherwise.
		if (v.containsKey(TV_LOCALE) || v.containsKey(TV_LOCALE_GROUP)) {
			r.tvLocale = new TVLocale();
			r.tvLocale.countryCode = text(v, TV_LOCALE);
			r.tvLocale.countryGroupCode = text(v, TV_LOCALE_GROUP);
		}
		if (v.containsKey(TV_PROGRAM_NAME) || v.containsKey(TV_CHANNEL_NAME)) {
			r.programInfo = new ProgramInfo();
			r.programInfo.programName = text(v, TV_PROGRAM_NAME);
			r.programInfo.channelName = text(v, TV_CHANNEL_NAME);
		}
		if (v.containsKey(TV_CONTENT_ID)) {
			r.nowAndHotProgramInfo = new NowAndHotProgramInfo();
			r.nowAndHotProgramInfo.contentId = text(v, TV_CONTENT_ID);
		}

		// At most one branch runs: filtering info needs mac, and the headers need X-Device-ID.
		// With a null type none of them runs.
		if (type == MethodType.TvVersion) {
			r.tvUpdateVersion = text(v, TV_VERSION);
		} else if (type == MethodType.ActivityFilteringInfo && v.containsKey(TV_FILTER_MAC)) {
			ActivityFilteringInfo info = new ActivityFilteringInfo();
			info.version = text(v, TV_FILTER_VERSION);
			info.mac = text(v, TV_FILTER_MAC);
			info.group_locale = text(v, TV_FILTER_GROUP_LOCALE);
			if (v.containsKey(TV_FILTER_DEVICE_TABLES)) {
				try {
					// device_tables holds JSON array text, and each entry is stored as parsed. If
					// parsing fails, the error is logged and the info is kept without
					// device_tables.
					JSONArray tables = new JSONArray(v.get(TV_FILTER_DEVICE_TABLES));
					info.device_tables = new Object[tables.length()];
					for (int i = 0; i < tables.length(); i++) {
						info.device_tables[i] = tables.get(i);
					}
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			}
			r.activity_filtering_info = info;
		} else if (type == MethodType.TVHeader && v.containsKey(TV_HEADERS[2])) {
			SessionInfo s = new SessionInfo();
			// The indexes follow the order of TV_HEADERS, so reordering that array changes which
			// field gets which header.
			s.x_svc_cookie = text(v, TV_HEADERS[0]);
			s.x_authentication = text(v, TV_HEADERS[1]);
			s.x_device_id = text(v, TV_HEADERS[2]);
			s.x_device_product = text(v, TV_HEADERS[3]);
			s.x_device_platform = text(v, TV_HEADERS[4]);
			s.x_device_model = text(v, TV_HEADERS[5]);
			s.x_device_eco_info = text(v, TV_HEADERS[6]);
			s.x_device_country = text(v, TV_HEADERS[7]);
			s.x_device_country_group = text(v, TV_HEADERS[8]);
			s.x_device_language = text(v, TV_HEADERS[9]);
			s.x_device_netcast_platform_version = text(v, TV_HEADERS[10]);
			s.x_device_publish_flag = text(v, TV_HEADERS[11]);
			s.x_login_session = text(v, TV_HEADERS[12]);
			r.sessionInfo = s;
		}
		return r;
	}

	public static SDPLoginResult onProcessSdpLogin(String xml) {
		// Null for an empty or malformed event; otherwise every field is set, with missing ones as
		// "".
		Map<String, String> v = readEvent(xml);
		if (v == null) {
			return null;
		}
		SDPLoginResult r = new SDPLoginResult();
		r.result = text(v, EVT_RESULT);
		r.detail = text(v, EVT_DETAIL);
		r.userName = text(v, EVT_USER_NAME);
		return r;
	}

	public static boolean onProcessSaveSnsToken(String xml) {
		return isTrueResult(xml);
	}

	public static SNSToken onProcessRequestSnsToken(String xml) {
		Map<String, String> v = readEvent(xml);
		if (v == null) {
			return null;
		}
		SNSToken token = new SNSToken();
		token.token = text(v, EVT_TOKEN);
		token.token_secret = text(v, EVT_TOKEN_SECRET);
		token.user_id = text(v, EVT_USER_ID);
		token.screen_name = text(v, EVT_SCREEN_NAME);
		token.x_auth_expires = text(v, EVT_X_AUTH_EXPIRES);
		return token;
	}

	public static ChangeContentsResult onProcessChangeContents(String xml) {
		Map<String, String> v = readEvent(xml);
		if (v == null) {
			return null;
		}
		ChangeContentsResult r = new ChangeContentsResult();
		// A missing result reads as "" and gives false; " TRUE " gives true.
		r.result = text(v, EVT_RESULT).trim().equalsIgnoreCase("true");
		try {
			// A missing or non-numeric code becomes 0: "" or "x" gives 0, and " 3 " gives 3.
			r.CMF_EXECUTION_RESULT_CODE = Integer.parseInt(text(v, EVT_EXECUTION_RESULT_CODE).trim());
		} catch (NumberFormatException e) {
			r.CMF_EXECUTION_RESULT_CODE = 0;
		}
		return r;
	}

	public static boolean onProcessChangeChannel(String xml) {
		return isTrueResult(xml);
	}

	public static boolean onProcessExecuteSocialCenter(String xml) {
		return isTrueResult(xml);
	}

	public static boolean onProcessExitSocialCenter(String xml) {
		return isTrueResult(xml);
	}

	private static boolean isTrueResult(String xml) {
		Map<String, String> v = readEvent(xml);
		// False both for an unreadable event and for any result other than "true" (letter case and
		// surrounding spaces ignored).
		return v != null && text(v, EVT_RESULT).trim().equalsIgnoreCase("true");
	}

	private static Map<String, String> readEvent(String xml) {
		try {
			// Turns readElements' IOException into a log entry and null, because the event readers
			// return null rather than throw.
			return readElements(xml);
		} catch (IOException e) {
			Log.w(TAG, e);
			return null;
		}
	}

	/** The text of every element without child elements, by name (the first one of a name wins). */
	private static Map<String, String> readElements(String xml) throws IOException {
		// Null or blank input throws before parsing, and each parser failure is rethrown as
		// IOException carrying its message.
		if (xml == null || xml.trim().length() == 0) {
			throw new IOException("empty reply from TV");
		}
		Map<String, String> values = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml.trim()));
			StringBuilder text = new StringBuilder();
			boolean leaf = false;
			// A start tag clears the text and marks a leaf, and the matching end tag records it
			// only if no other tag came between. In <data><a>1</a><b>2</b></data>, a→1 and b→2 are
			// stored; data's end tag follows b's end, so data is skipped.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					text.setLength(0);
					leaf = true;
				} else if (event == XmlPullParser.TEXT) {
					text.append(parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					// The first occurrence wins: in <r><x>1</x><x>2</x></r>, x maps to "1".
					if (leaf && !values.containsKey(parser.getName())) {
						values.put(parser.getName(), text.toString());
					}
					leaf = false;
				}
			}
		} catch (Exception e) {
			throw new IOException("invalid reply from TV: " + e.getMessage());
		}
		return values;
	}

	private static String text(Map<String, String> values, String name) {
		String value = values.get(name);
		// Missing names give "" so callers can trim and compare without null checks.
		return value == null ? "" : value;
	}

	/* ---------------------------------------------------------------- SNS gateway */

	public static SNSToken snsLoginFB(List<BasicNameValuePair> params) throws IOException {
		// Gson maps JSON fields onto SNSToken fields by name and ignores unknown fields; an
		// unparsable reply gives null.
		return fromJson(gwPost(GW_LOGIN_FB, params), SNSToken.class);
	}

	public static SNSToken snsLoginTW(List<BasicNameValuePair> params) throws IOException {
		return fromJson(gwPost(GW_LOGIN_TW, params), SNSToken.class);
	}

	public static UpdateVersionInfo updateVersionCheck(List<BasicNameValuePair> params) throws IOException {
		return fromJson(gwPost(GW_VERSION_CHECK, params), UpdateVersionInfo.class);
	}

	public static boolean checkLike(List<BasicNameValuePair> params) throws IOException {
		JSONObject reply = toJSONObject(gwPost(GW_LIKE_CHECK, params));
		// Only a true like field counts; a missing field or an unparsable reply gives false.
		return reply != null && reply.optBoolean(GW_LIKED, false);
	}

	public static boolean contentUnlike(List<BasicNameValuePair> params) throws IOException {
		JSONObject reply = toJSONObject(gwPost(GW_UNLIKE, params));
		// A reply without gw_error_code counts as success; any other code, or bad JSON, gives
		// false.
		return reply != null && reply.optString(GW_ERROR_CODE, "200").equals("200");
	}

	public static ContentLike contentLike(List<BasicNameValuePair> params) throws IOException {
		return fromJson(gwPost(GW_LIKE, params), ContentLike.class);
	}

	/** Uploads the TV screenshot; returns its URL on the gateway (null if the gateway gave none). */
	public static String imageUpload(File image) throws IOException {
		String url = gwUrl(GW_IMAGE_UPLOAD);
		// The client's country code and id fill the other form fields, and the SSL flag follows
		// the URL's scheme.
		String reply = NetworkUtil.httpPost(url, image, SocialCenterClient.getInstace().getTVCountryCode(),
				SocialCenterClient.getInstace().getSdpId(), isSSL(url));
		JSONObject json = toJSONObject(reply);
		return json == null ? null : json.optString(GW_IMAGE_URL, null);
	}

	public static String operationInfo() throws IOException {
		String url = gwUrl(GW_OPERATION_INFO);
		// The only GET to the gateway: it sends no parameters and returns the raw body.
		return NetworkUtil.httpGet(url, isSSL(url));
	}

	public static String activityList(List<BasicNameValuePair> params) throws IOException {
		// Like the other list calls, returns the raw JSON text for the caller to parse.
		return gwPost(GW_ACTIVITY_LIST, params);
	}

	public static String popularNowList(List<BasicNameValuePair> params) throws IOException {
		return gwPost(GW_POPULAR_NOW_LIST, params);
	}

	public static String talkSearch(List<BasicNameValuePair> params) throws IOException {
		return gwPost(GW_TALK_SEARCH, params);
	}

	public static String listSnsService(List<BasicNameValuePair> params) throws IOException {
		return gwPost(GW_LIST_SNS_SERVICE, params);
	}

	private static String gwPost(String call, List<BasicNameValuePair> params) throws IOException {
		String url = gwUrl(call);
		return NetworkUtil.httpPost(url, params, isSSL(url));
	}

	private static String gwUrl(String call) {
		String base = gateWayAddress.contains("://") ? gateWayAddress : "https://" + gateWayAddress;
		return base + "/" + GATEWAY_SERVER_NAME + "/" + call;
	}

	private static boolean isSSL(String url) {
		// Case-sensitive prefix test on the URL that gwUrl built.
		return url.startsWith("https:");
	}

	private static <T> T fromJson(String json, Class<T> type) {
		try {
			// A new Gson on each call. Malformed JSON is logged and gives null, so every caller
			// must check for null.
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			Log.w(TAG, e);
			return null;
		}
	}

	private static JSONObject toJSONObject(String json) {
		try {
			// Null input, array text and non-JSON text all throw here, and each is logged and
			// gives null.
			return new JSONObject(json);
		} catch (Exception e) {
			Log.w(TAG, e);
			return null;
		}
	}
}
