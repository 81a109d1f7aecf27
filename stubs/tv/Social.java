/*
 * Part of the stand-in TV (see Tv.java): what the Social Center asks of it. Its data targets (the SNS gateway's
 * address, its Social Center and software versions, language, clock, channels and the programme on air, the LG
 * account signed in, the headers the gateway gets, its screen), its commands (sdpLogin, saveSnsToken,
 * changeContents, changeChannel, changeChannelForPbs, execute/exitSocialCenter), each answered at once and then,
 * as a TV does, with its callback event to the app. Its input is tv.properties (social.*, lg.accounts, busy,
 * clock) and its channel list (social-channels.txt); it keeps the signed-in account and the saved SNS tokens
 * in the TV's state.
 */
package tv;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class Social {
	/** What stops the TV opening content (setting "busy"), in the order of their CMF_EXECUTION_RESULT_CODE -1, -2, ... */
	static final List<String> BUSY = Arrays.asList("install-app", "sw-update-needed", "sw-updating", "recording", "prohibited",
			"magic-rc-voice", "magic-rc", "hotel-input", "hotel-program", "app-lock", "screen-share", "same-app");

	static void install(Tv tv) {
		tv.state.put("channel", tv.setting("social.channel"));
		tv.state.put("tvLoginId", "");
		tv.state.put("loginSession", "");
		tv.data.put("snsGwServer", r -> data("server", tv.setting("social.gateway")));
		tv.data.put("tvVersionBySnsGw", r -> data("version", tv.setting("social.version")));
		tv.data.put("tvVersion", r -> data("version", tv.setting("sw.version")));
		tv.data.put("tvLanguage", r -> data("tvLanguage", tv.setting("language")));
		tv.data.put("support3d", r -> data("support3d", "" + tv.file(tv.setting("caps")).contains("3D")));
		tv.data.put("curTime", r -> data("curTVTime", "" + now(tv)));
		tv.data.put("statusSocialCenter", r -> data("statusSocialCenter", "true"));
		tv.data.put("tvChannelMap", r -> data("tvChannelMap", codes(tv)));
		tv.data.put("tvChannelList", r -> data("tvChannelList", codes(tv)));
		tv.data.put("channelCode", r -> data("channelCode", channel(tv)[1]));
		tv.data.put("currentProgramInfo", r -> data("programName", channel(tv)[4], "channelName", channel(tv)[2]));
		tv.data.put("currentProgramInfoNowNHot", r -> data("contentId", channel(tv)[1] + "_" + channel(tv)[4]));
		tv.data.put("tvLoginId", r -> data("tvLoginId", tv.state.get("tvLoginId")));
		tv.data.put("loginSession", r -> data("tvLoginSession", tv.state.get("loginSession")));
		tv.data.put("filteringInfo", r -> data("version", "1", "mac", tv.setting("uuid"), "group_locale", tv.setting("group"), "device_tables", "[]"));
		tv.data.put("tvHeader", r -> data("X-Svc-cookie", tv.state.get("loginSession"), "X-Authentication", "tv-" + tv.session(),
				"X-Device-ID", tv.setting("uuid"), "X-Device-Product", "netcast", "X-Device-Platform", "NC4", "X-Device-Model",
				tv.setting("model"), "X-Device-Eco-Info", "1", "X-Device-Country", tv.setting("country"), "X-Device-Country-Group",
				tv.setting("group"), "X-Device-Language", tv.setting("language"), "X-Device-Netcast-Platform-Version",
				tv.setting("social.version"), "X-Device-Publish-Flag", "Y", "X-Login-Session", tv.state.get("loginSession")));
		tv.data.put("snsToken", r -> snsToken(tv, r));
		tv.data.put("capturedImage", r -> Tv.Answer.content("image/png", screen(tv)));
		tv.commands.put("sdpLogin", r -> sdpLogin(tv, r));
		tv.commands.put("saveSnsToken", r -> {
			String key = "sns." + decode(tv, r.get("sdpId")) + "." + decode(tv, r.get("snsType"));
			tv.state.put(key, decode(tv, r.get("uid")) + " " + decode(tv, r.get("token")));
			tv.print("keeps the " + decode(tv, r.get("snsType")) + " token of " + decode(tv, r.get("sdpId")));
			return later(tv, "callbackSaveSnsToken", "result", "true");
		});
		tv.commands.put("changeContents", r -> {
			int busy = BUSY.indexOf(tv.setting("busy"));
			tv.print(busy < 0 ? "opens content " + r.get("metaDataId") : "can't open content " + r.get("metaDataId") + ": " + tv.setting("busy"));
			return later(tv, "callbackChangeContents", "result", "" + (busy < 0), "CMF_EXECUTION_RESULT_CODE", "" + (busy < 0 ? 0 : -1 - busy));
		});
		tv.commands.put("changeChannelForPbs", r -> changeChannel(tv, r.get("channelCode"), r.get("majorNumber") + "-" + r.get("minorNumber")));
		tv.commands.put("changeChannel", r -> changeChannel(tv, r.get("channelName"), r.get("majorNumber") + "-" + r.get("minorNumber")));
		tv.commands.put("executeSocialCenter", r -> later(tv, "callbackExecuteSocialCenter", "result", "true"));
		tv.commands.put("exitSocialCenter", r -> later(tv, "callbackExitSocialCenter", "result", "true"));
	}

	/** The TV user signs out of the LG account on the TV: the TV tells the app (LGSmartWorld_Event). */
	public static void logOut(Tv tv) {
		String id = tv.state.get("tvLoginId");
		tv.state.put("tvLoginId", "");
		tv.state.put("loginSession", "");
		tv.print("signs out of " + id);
		tv.sendEvent("LGSmartWorld_Event", "action", "Logout", "detail", "OK", "id", id);
	}

	private static Tv.Answer data(String... namesAndValues) {
		return new Tv.Answer(Tv.OK, "<data>" + Tv.elements(namesAndValues) + "</data>");
	}

	/** Answers OK at once, then posts the callback event, as a TV does when it is done. */
	private static Tv.Answer later(Tv tv, String event, String... fieldsAndValues) {
		Thread t = new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			tv.sendEvent(event, fieldsAndValues);
		}, "tv-callback");
		t.setDaemon(true);
		t.start();
		return new Tv.Answer(Tv.OK, null);
	}

	/** Its clock, epoch seconds: the setting "clock" (yyyy-MM-dd HH:mm, local time) or now. */
	public static long now(Tv tv) {
		String clock = tv.setting("clock");
		return clock.isEmpty() ? System.currentTimeMillis() / 1000
				: LocalDateTime.parse(clock, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	/** Its channels (major-minor | channel code | name | source index | programme on air). */
	private static String[][] channels(Tv tv) {
		return tv.file(tv.setting("social.channels")).lines().filter(l -> !l.startsWith("#") && l.contains("|"))
				.map(l -> Arrays.stream(l.split("\\|")).map(String::trim).toArray(String[]::new)).toArray(String[][]::new);
	}

	private static String[] channel(Tv tv) {
		for (String[] c : channels(tv))
			if (c[0].equals(tv.state.get("channel")))
				return c;
		return new String[] { "", "", "", "", "" };
	}

	private static String codes(Tv tv) {
		StringBuilder sb = new StringBuilder();
		for (String[] c : channels(tv))
			sb.append(sb.length() > 0 ? "," : "").append(c[1]);
		return sb.toString();
	}

	private static Tv.Answer changeChannel(Tv tv, String codeOrName, String number) {
		for (String[] c : channels(tv))
			if (c[0].equals(number) && (c[1].equals(codeOrName) || c[2].equals(codeOrName))) {
				tv.state.put("channel", c[0]);
				tv.print("changes to channel " + c[0] + " " + c[2] + " (" + c[4] + ")");
				return later(tv, "callbackChangeChannel", "result", "true");
			}
		tv.print("has no channel " + number + " " + codeOrName);
		return later(tv, "callbackChangeChannel", "result", "false");
	}

	/** Undoes the app's Encoder: the key is the session AND the pairing key in nibbles; each byte was inverted and XORed with it. */
	static String decode(Tv tv, String hex) {
		if (hex == null)
			return "";
		String key = tv.last("auth", "AuthReq").get("value");
		int nibbles = 0x7f000000;
		for (int i = 0; i < 6 && i < key.length(); i++)
			nibbles += (key.charAt(i) - '0') << (4 * i);
		int k = tv.session() & nibbles;
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) ~(Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ (k >> (24 - 8 * (i % 4))));
		return new String(b, java.nio.charset.StandardCharsets.UTF_8);
	}

	/** LG account sign-in on the TV (accounts id:password:name in lg.accounts); the result comes as callbackSdpLogin. */
	private static Tv.Answer sdpLogin(Tv tv, Tv.Request r) {
		String id = decode(tv, r.get("sdpId")), password = decode(tv, r.get("sdpPwd"));
		String signedIn = tv.state.get("tvLoginId");
		if (!signedIn.isEmpty() && !signedIn.equals(id)) {
			tv.print("refuses " + id + ": " + signedIn + " is signed in");
			return later(tv, "callbackSdpLogin", "result", "false", "detail", "SDP_ERR_ALREADY_LOGIN", "userName", name(tv, signedIn));
		}
		for (String entry : tv.setting("lg.accounts").split(",")) {
			String[] a = entry.trim().split(":", 3);
			if (a.length == 3 && a[0].equals(id) && a[1].equals(password)) {
				tv.state.put("tvLoginId", id);
				tv.state.put("loginSession", "session-" + Long.toHexString(System.nanoTime()));
				tv.print("signs in " + id + " (" + a[2] + ")");
				return later(tv, "callbackSdpLogin", "result", "true", "userName", a[2]);
			}
		}
		tv.print("refuses " + id + ": wrong id or password");
		return later(tv, "callbackSdpLogin", "result", "false", "detail", "SDP_ERR_WRONG_INFO");
	}

	private static String name(Tv tv, String id) {
		for (String entry : tv.setting("lg.accounts").split(","))
			if (entry.trim().startsWith(id + ":"))
				return entry.trim().split(":", 3)[2];
		return id;
	}

	/** The SNS token it keeps for that LG account (id encoded) and type; none: an error, and the app signs in itself. */
	private static Tv.Answer snsToken(Tv tv, Tv.Request r) {
		String id = decode(tv, r.get("id"));
		String kept = tv.state.get("sns." + id + "." + r.get("type"));
		if (kept == null) {
			tv.print("keeps no " + r.get("type") + " token for " + id);
			return new Tv.Answer(Tv.NOT_FOUND, null);
		}
		String[] t = kept.split(" ", 2);
		return later(tv, "callbackSnsToken", "token", t[0], "token_secret", t[1], "user_id", id);
	}

	/** Its screen, as a picture (capturedImage). */
	private static byte[] screen(Tv tv) {
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB), "png", png);
			tv.print("captures its screen (channel " + tv.state.get("channel") + ")");
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
