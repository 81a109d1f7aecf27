/*
 * Part of the stand-in TV (see Tv.java): what the app's content screens (Search, Now & Hot, the premium content
 * navigator) ask of it. It keeps the app's pairing information for LG's content server (SavePairingInformation,
 * answered by the SavePairingInfoResult event) and gives its header for that server (tv_header: X-SDP-URL, the
 * server's address, from sdp.url in tv.properties, and what the TV says of itself there); it plays what the app found
 * (SearchCMDPlaySDPContent, SearchCMDPlayLocalContent) and tells the app how that went (SearchEVTAppErrstate). Its EPG
 * channel map (SearchQRYEpgInfo, Remote.java) fails with PBS error 105 while it has no channels.
 */
package tv;

import java.util.function.Function;

class Content {
	static void install(Tv tv) {
		tv.commands.put("SavePairingInformation", r -> {
			// the app's id and the key it paired with, which the TV hands on to LG's server; known keys only
			Tv.Request auth = tv.last("auth", "AuthReq");
			boolean paired = auth != null && r.get("pairing_key") != null && r.get("pairing_key").equals(auth.get("value"));
			if (paired) {
				tv.state.put("sdp.phone", r.get("uuid"));
				tv.print("keeps the pairing information of " + r.get("app_id") + " " + r.get("uuid"));
			} else
				tv.print("refuses the pairing information: key " + r.get("pairing_key") + " is not the one it paired with");
			later(tv, "SavePairingInfoResult", "result", paired ? "200" : "401");
			return new Tv.Answer(Tv.OK, null);
		});
		tv.data.put("tv_header", r -> {
			String model = tv.setting("model").replaceFirst("^tv\\.", "");
			return new Tv.Answer(Tv.OK, "<data>" + Tv.elements("X-SDP-URL", tv.setting("sdp.url"),
					"X-Device-Platform", tv.setting("sdp.platform"), "X-Device-Product", tv.setting("sdp.product"),
					"X-Device-Model", model, "X-Device-Eco-Info", "1", "X-Device-Country", tv.setting("country"),
					"X-Device-Country-Group", tv.setting("group"), "X-Device-Language", tv.setting("sdp.language"),
					"X-Device-Netcast-Platform-Versio", tv.setting("sdp.platform.version"), "X-Device-Publish-Flag", "Y",
					"X-Country-CP", tv.setting("country"), "X-Device-SDK-VERSION", tv.setting("sdp.sdk.version"),
					"X-Authentication", tv.setting("uuid"), "X-Device-FW-Version", tv.setting("sdp.fw.version"),
					"X-Device-Sales-Model", model, "X-Device-ContentsQA-Flag", "N", "cookie", "")
					+ "</data>");
		});
		// its EPG channel map (Remote.java) cannot be had while it has no channels (not tuned yet): PBS error 105
		Function<Tv.Request, Tv.Answer> epg = tv.data.get("SearchQRYEpgInfo");
		tv.data.put("SearchQRYEpgInfo", r -> epg == null || Remote.items(tv, "channels").isEmpty()
				? new Tv.Answer(Tv.OK, "<data>" + Tv.elements("PBSErrorCode", "Error:105") + "</data>") : epg.apply(r));
		tv.commands.put("SearchCMDPlaySDPContent", r -> {
			String[] kinds = { "shortcut", "content of a service", "content in an app", "YouTube video", "app" };
			int kind = number(r.get("content_type"));
			if (empty(r.get("item_id"))) {
				tv.print("has nothing to play");
				later(tv, "SearchEVTAppErrstate", "detail", "FAIL");
				return new Tv.Answer(Tv.OK, null);
			}
			tv.state.put("playing", r.get("item_id"));
			tv.print("plays the " + (kind >= 0 && kind < kinds.length ? kinds[kind] : "content") + " " + r.get("item_id")
					+ (empty(r.get("exec_id")) ? "" : " (" + r.get("exec_id") + ")"));
			later(tv, "SearchEVTAppErrstate", "detail", "ok");
			return new Tv.Answer(Tv.OK, null);
		});
		tv.commands.put("SearchCMDPlayLocalContent", r -> {
			tv.state.put("playing", r.get("item_full_path"));
			tv.print("plays " + r.get("item_file_name") + " from " + r.get("item_full_path"));
			return new Tv.Answer(Tv.OK, null);
		});
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** Sends an event to the app a moment after the answer to its request. */
	static void later(Tv tv, String name, String... fieldsAndValues) {
		Thread t = new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			tv.sendEvent(name, fieldsAndValues);
		}, "tv-event");
		t.setDaemon(true);
		t.start();
	}
}
