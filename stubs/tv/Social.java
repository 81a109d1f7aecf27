/*
 * Part of the stand-in TV (see Tv.java): what the Social Center asks of it. Its data targets (the SNS gateway's
 * address, its Social Center and software versions, language, clock, its channels and the programme on air, the
 * LG account signed in, the headers the gateway gets, its screen as Capture.java draws it), its commands
 * (sdpLogin, saveSnsToken, changeContents, changeChannel, changeChannelForPbs, execute/exitSocialCenter), each
 * answered at once and then, as a TV does, with its callback event to the app. Its input is tv.properties (social.*, busy, clock), its
 * channels (Remote.java's) and LG accounts (Login.java's, whose signed-in account it shares); it keeps the SNS
 * tokens saved on it in the TV's state.
 */
package tv;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Social {
	/** What stops the TV opening content (setting "busy"), in the order of their CMF_EXECUTION_RESULT_CODE -1, -2, ... */
	static final List<String> BUSY = Arrays.asList("install-app", "sw-update-needed", "sw-updating", "recording", "prohibited",
			"magic-rc-voice", "magic-rc", "hotel-input", "hotel-program", "app-lock", "screen-share", "same-app");

	static void install(Tv tv) {
		tv.data.put("snsGwServer", r -> data("server", tv.setting("social.gateway")));
		tv.data.put("tvVersionBySnsGw", r -> data("version", tv.setting("social.version")));
		tv.data.put("tvVersion", r -> data("version", tv.setting("sw.version")));
		tv.data.put("tvLanguage", r -> data("tvLanguage", tv.setting("language")));
		tv.data.put("support3d", r -> data("support3d", "" + tv.file(tv.setting("caps")).contains("3D")));
		tv.data.put("curTime", r -> data("curTVTime", "" + now(tv)));
		tv.data.put("statusSocialCenter", r -> data("statusSocialCenter", "true"));
		tv.data.put("tvChannelMap", r -> data("tvChannelMap", codes(tv)));
		tv.data.put("tvChannelList", r -> data("tvChannelList", codes(tv)));
		tv.data.put("channelCode", r -> data("channelCode", Remote.channel(tv).get("code")));
		tv.data.put("currentProgramInfo", r -> data("programName", Remote.channel(tv).get("progName"), "channelName", Remote.channel(tv).get("chname")));
		tv.data.put("currentProgramInfoNowNHot", r -> data("contentId", Remote.channel(tv).get("code") + "_" + Remote.channel(tv).get("progName")));
		tv.data.put("tvLoginId", r -> data("tvLoginId", user(tv)));
		tv.data.put("loginSession", r -> data("tvLoginSession", session(tv)));
		tv.data.put("filteringInfo", r -> data("version", "1", "mac", tv.setting("mac"), "group_locale", tv.setting("group"), "device_tables", "[]"));
		tv.data.put("tvHeader", r -> data("X-Svc-cookie", session(tv), "X-Authentication", "tv-" + tv.session(),
				"X-Device-ID", tv.setting("uuid"), "X-Device-Product", "netcast", "X-Device-Platform", "NC4", "X-Device-Model",
				tv.setting("model"), "X-Device-Eco-Info", "1", "X-Device-Country", tv.setting("country"), "X-Device-Country-Group",
				tv.setting("group"), "X-Device-Language", tv.setting("language"), "X-Device-Netcast-Platform-Version",
				tv.setting("social.version"), "X-Device-Publish-Flag", "Y", "X-Login-Session", session(tv)));
		tv.data.put("snsToken", r -> snsToken(tv, r));
		tv.data.put("capturedImage", r -> tv.data.get("screen_image").apply(r));
		tv.commands.put("sdpLogin", r -> sdpLogin(tv, r));
		tv.commands.put("saveSnsToken", r -> {
			String key = "sns." + Login.decrypt(tv, r.get("sdpId")) + "." + Login.decrypt(tv, r.get("snsType"));
			tv.state.put(key, Login.decrypt(tv, r.get("uid")) + " " + Login.decrypt(tv, r.get("token")));
			tv.print("keeps the " + Login.decrypt(tv, r.get("snsType")) + " token of " + Login.decrypt(tv, r.get("sdpId")));
			return later(tv, "callbackSaveSnsToken", "result", "true");
		});
		tv.commands.put("changeContents", r -> {
			int busy = BUSY.indexOf(tv.setting("busy"));
			tv.print(busy < 0 ? "opens content " + r.get("metaDataId") : "can't open content " + r.get("metaDataId") + ": " + tv.setting("busy"));
			return later(tv, "callbackChangeContents", "result", "" + (busy < 0), "CMF_EXECUTION_RESULT_CODE", "" + (busy < 0 ? 0 : -1 - busy));
		});
		tv.commands.put("changeChannelForPbs", r -> changeChannel(tv, "code", r.get("channelCode"), r.get("majorNumber"), r.get("minorNumber")));
		tv.commands.put("changeChannel", r -> changeChannel(tv, "chname", r.get("channelName"), r.get("majorNumber"), r.get("minorNumber")));
		tv.commands.put("executeSocialCenter", r -> later(tv, "callbackExecuteSocialCenter", "result", "true"));
		tv.commands.put("exitSocialCenter", r -> later(tv, "callbackExitSocialCenter", "result", "true"));
	}

	/** The LG account signed in on the TV (Login.java's), or "". */
	static String user(Tv tv) {
		String user = tv.state.get("lg.user");
		return user == null ? "" : user;
	}

	/** The session of that sign-in ("" when no one is signed in). */
	public static String session(Tv tv) {
		return user(tv).isEmpty() ? "" : "session-" + Integer.toHexString((user(tv) + tv.session()).hashCode());
	}

	/** The TV user signs out of the LG account on the TV: the TV tells the app (LGSmartWorld_Event). */
	public static void logOut(Tv tv) {
		String id = user(tv);
		tv.state.remove("lg.user");
		tv.print("signs out of " + id);
		tv.sendEvent("LGSmartWorld_Event", "action", "Logout", "detail", "OK", "id", id);
	}

	private static Tv.Answer data(String... namesAndValues) {
		return new Tv.Answer(Tv.OK, "<data>" + Tv.elements(namesAndValues) + "</data>");
	}

	/** Answers OK at once, then posts the callback event, as a TV does when it is done. */
	private static Tv.Answer later(Tv tv, String event, String... fieldsAndValues) {
		tv.later(200, event, fieldsAndValues);
		return new Tv.Answer(Tv.OK, null);
	}

	/** Its clock, epoch seconds: the setting "clock" (yyyy-MM-dd HH:mm, local time) or now. */
	public static long now(Tv tv) {
		String clock = tv.setting("clock");
		return clock.isEmpty() ? System.currentTimeMillis() / 1000
				: LocalDateTime.parse(clock, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	/** Its channels' codes, comma-separated (its channel map and list). */
	private static String codes(Tv tv) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> ch : Remote.items(tv, "channels"))
			sb.append(sb.length() > 0 ? "," : "").append(ch.get("code"));
		return sb.toString();
	}

	/** Tunes to the channel of that number whose code (or name) is given, as the remote's channel change does. */
	private static Tv.Answer changeChannel(Tv tv, String field, String value, String major, String minor) {
		Map<String, String> ch = Remote.find(Remote.items(tv, "channels"), major, minor, null);
		if (ch == null || !ch.get(field).equals(value)) {
			tv.print("has no channel " + major + "-" + minor + " " + value);
			return later(tv, "callbackChangeChannel", "result", "false");
		}
		Remote.tune(tv, ch);
		return later(tv, "callbackChangeChannel", "result", "true");
	}

	/** LG account sign-in on the TV (Login.java's accounts); the result comes as callbackSdpLogin. */
	private static Tv.Answer sdpLogin(Tv tv, Tv.Request r) {
		String id = Login.decrypt(tv, r.get("sdpId")), signedIn = user(tv);
		if (!signedIn.isEmpty() && !signedIn.equals(id)) {
			tv.print("refuses " + id + ": " + signedIn + " is signed in");
			return later(tv, "callbackSdpLogin", "result", "false", "detail", "SDP_ERR_ALREADY_LOGIN", "userName", signedIn);
		}
		String detail = Login.login(tv, id, Login.decrypt(tv, r.get("sdpPwd")));
		tv.print("LG account sign-in " + id + ": " + detail);
		if (detail.equals("ok") || detail.equals("ALREADY_LOGIN"))
			return later(tv, "callbackSdpLogin", "result", "true", "userName", id);
		return later(tv, "callbackSdpLogin", "result", "false", "detail", "SDP_ERR_WRONG_INFO");
	}

	/** The SNS token it keeps for that LG account (id encoded) and type; none: an error, and the app signs in itself. */
	private static Tv.Answer snsToken(Tv tv, Tv.Request r) {
		String id = Login.decrypt(tv, r.get("id"));
		String kept = tv.state.get("sns." + id + "." + r.get("type"));
		if (kept == null) {
			tv.print("keeps no " + r.get("type") + " token for " + id);
			return new Tv.Answer(Tv.NOT_FOUND, null);
		}
		String[] t = kept.split(" ", 2);
		return later(tv, "callbackSnsToken", "token", t[0], "token_secret", t[1], "user_id", id);
	}
}
