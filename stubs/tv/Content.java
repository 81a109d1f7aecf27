/*
 * Part of the stand-in TV (see Tv.java): what the app's content screens (Search, Now & Hot, the premium content
 * navigator) ask of it. It keeps the app's pairing information for LG's content server (SavePairingInformation,
 * answered by the SavePairingInfoResult event) and gives its header for that server (tv_header: X-SDP-URL, the
 * server's address, from sdp.url in tv.properties, and what the TV says of itself there); it plays what the app found
 * (SearchCMDPlaySDPContent, SearchCMDPlayLocalContent) and tells the app how that went (SearchEVTAppErrstate). Its EPG
 * channel map (SearchQRYEpgInfo, Remote.java) fails with PBS error 105 while it has no channels. It answers the content
 * navigation pages category, content and contentDetail of its content providers from navigation.xml, and draws their
 * pictures (under /navigation/, the address its common_info gives).
 */
package tv;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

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
		installNavigation(tv);
		tv.commands.put("SearchCMDPlayLocalContent", r -> {
			tv.state.put("playing", r.get("item_full_path"));
			tv.print("plays " + r.get("item_file_name") + " from " + r.get("item_full_path"));
			return new Tv.Answer(Tv.OK, null);
		});
	}

	// ---- content navigation (navigation.xml)

	static final String[] CONTENT = { "title", "contentid", "type", "thumb", "date", "duration", "score", "genre", "age", "price", "description" };
	static final String[] DETAIL = { "pgmType", "numGuide", "viewCnt", "director", "actor", "langcode", "vQuality" };

	static void installNavigation(Tv tv) {
		tv.data.put("navigation.category", r -> {
			Element cp = cp(tv, r.get("cpid"));
			if (cp == null)
				return new Tv.Answer(Tv.NOT_FOUND, null);
			StringBuilder sb = new StringBuilder("<categoryList>").append(Tv.elements("cpName", text(cp, "cpName")));
			for (Element c : children(cp, "category"))
				sb.append("<category>").append(fields(c, null, "title", "level", "id", "parentId")).append("</category>");
			return new Tv.Answer(Tv.OK, sb.append("</categoryList>").toString());
		});
		tv.data.put("navigation.content", r -> {
			Element cp = cp(tv, r.get("cpid"));
			if (cp == null)
				return new Tv.Answer(Tv.NOT_FOUND, null);
			// the deepest category chosen ("id_level;id_level..."): its contents and those of the categories below it
			String category = null;
			if (!empty(r.get("category"))) {
				String[] chosen = r.get("category").split(";");
				category = chosen[chosen.length - 1].substring(0, chosen[chosen.length - 1].lastIndexOf('_'));
			}
			List<Element> found = new ArrayList<Element>();
			for (Element c : children(cp, "content"))
				if (category == null || within(cp, text(c, "category"), category))
					found.add(c);
			StringBuilder sb = new StringBuilder("<contentList>").append(Tv.elements("totalSize", "" + found.size()));
			for (Element c : page(found, r))
				sb.append("<content>").append(fields(c, null, CONTENT)).append("</content>");
			tv.print("lists " + found.size() + " contents of " + r.get("cpid") + (category == null ? "" : " in " + category));
			return new Tv.Answer(Tv.OK, sb.append("</contentList>").toString());
		});
		tv.data.put("navigation.contentDetail", r -> {
			Element cp = cp(tv, r.get("cpid"));
			Element content = null;
			for (Element c : cp == null ? new ArrayList<Element>() : children(cp, "content"))
				if (text(c, "contentid").equals(r.get("contentid")))
					content = c;
			if (content == null)
				return new Tv.Answer(Tv.NOT_FOUND, null);
			List<Element> details = children(content, "detail");
			StringBuilder sb = new StringBuilder("<contentDetailList>").append(Tv.elements("totalSize", "" + Math.max(1, details.size())));
			for (Element d : details.isEmpty() ? List.of(content) : page(details, r))
				sb.append("<contentDetail>").append(fields(content, d, CONTENT)).append(fields(d, null, DETAIL)).append("</contentDetail>");
			return new Tv.Answer(Tv.OK, sb.append("</contentDetailList>").toString());
		});
		// the pictures of the contents, at their thumb paths under its navigation address (apps.thumbs)
		tv.contexts.put("/navigation/", exchange -> {
			String path = exchange.getRequestURI().getPath().substring("/navigation".length()).replaceAll("/+", "/");
			String color = null;
			for (Element cp : children(navigation(tv), "cp"))
				for (Element c : children(cp, "content"))
					if (text(c, "thumb").equals(path))
						color = text(c, "color");
			if (color == null)
				Tv.send(exchange, 404, "text/plain", new byte[0]);
			else
				Tv.send(exchange, 200, "image/png", Apps.png(Integer.parseInt(color, 16), 96, 72));
		});
	}

	static Element navigation(Tv tv) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(tv.file("navigation.xml").getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException("the TV's data file navigation.xml does not parse: " + e);
		}
	}

	static Element cp(Tv tv, String cpid) {
		for (Element cp : children(navigation(tv), "cp"))
			if (text(cp, "cpid").equals(cpid))
				return cp;
		return null;
	}

	/** Whether the category is the one named or below it. */
	static boolean within(Element cp, String category, String ancestor) {
		for (String id = category; !empty(id);) {
			if (id.equals(ancestor))
				return true;
			String parent = null;
			for (Element c : children(cp, "category"))
				if (text(c, "id").equals(id))
					parent = text(c, "parentId");
			id = parent;
		}
		return false;
	}

	/** The page the request asks for: count items from startindex (from 1). */
	static List<Element> page(List<Element> all, Tv.Request r) {
		int from = Math.max(1, number(r.get("startindex"))) - 1;
		int count = number(r.get("count")) > 0 ? number(r.get("count")) : all.size();
		return all.subList(Math.min(from, all.size()), Math.min(all.size(), from + count));
	}

	/** These fields of the element (the other's where it has them), as elements. */
	static String fields(Element e, Element over, String... names) {
		StringBuilder sb = new StringBuilder();
		for (String n : names)
			sb.append(Tv.elements(n, over != null && !children(over, n).isEmpty() ? text(over, n) : text(e, n)));
		return sb.toString();
	}

	static List<Element> children(Element e, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(name))
				list.add((Element) n);
		return list;
	}

	static String text(Element e, String name) {
		List<Element> list = children(e, name);
		return list.isEmpty() ? "" : list.get(0).getTextContent().trim();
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
