/*
 * Part of the stand-in TV (see Tv.java): what the app's content screens (Search, Now & Hot, the premium content
 * navigator) ask of it. It keeps the app's pairing information for LG's content server (SavePairingInformation,
 * answered by the SavePairingInfoResult event) and gives its header for that server (tv_header: X-SDP-URL, the
 * server's address, from sdp.url in tv.properties, and what the TV says of itself there); it plays what the app found
 * (SearchCMDPlaySDPContent, SearchCMDPlayLocalContent) and tells the app how that went (SearchEVTAppErrstate); it finds
 * the query's words in its SmartShare library (SearchQRYLocalContent, media.xml: SmartShare.java). Its EPG
 * channel map (SearchQRYEpgInfo, Remote.java) fails with PBS error 105 while it has no channels. It answers the content
 * navigation pages category, content and contentDetail of its content providers from navigation.xml, and draws their
 * pictures (under /navigation/, the address its common_info gives).
 */
package tv;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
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
			tv.later(200, "SavePairingInfoResult", "result", paired ? "200" : "401");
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
				tv.later(200, "SearchEVTAppErrstate", "detail", "FAIL");
				return new Tv.Answer(Tv.OK, null);
			}
			// Nothing plays: the id is only recorded and printed, and SearchEVTAppErrstate always
			// reports ok, unlike the TV, which plays the content.
			tv.state.put("playing", r.get("item_id"));
			tv.print("plays the " + (kind >= 0 && kind < kinds.length ? kinds[kind] : "content") + " " + r.get("item_id")
					+ (empty(r.get("exec_id")) ? "" : " (" + r.get("exec_id") + ")"));
			tv.later(200, "SearchEVTAppErrstate", "detail", "ok");
			return new Tv.Answer(Tv.OK, null);
		});
		installNavigation(tv);
		tv.data.put("SearchQRYLocalContent", r -> localSearch(tv, r));
		tv.commands.put("SearchCMDPlayLocalContent", r -> {
			if (empty(r.get("item_full_path"))) {
				tv.print("has no file to play");
				tv.later(200, "SearchEVTAppErrstate", "detail", "FAIL");
				return new Tv.Answer(Tv.OK, null);
			}
			// The file is only recorded and printed, not played, unlike the TV.
			tv.state.put("playing", r.get("item_full_path"));
			tv.print("plays " + r.get("item_file_name") + " from " + r.get("item_full_path"));
			tv.later(200, "SearchEVTAppErrstate", "detail", "ok");
			return new Tv.Answer(Tv.OK, null);
		});
	}

	// ---- local search in its SmartShare library (media.xml, see SmartShare.java)

	static final String[] MEDIA = { "", "video", "photo", "music", "record" };

	/**
	 * The files whose name (or singer, album) holds each word of the query: the categories of the hits (1: media,
	 * 2: recordings) with their counts, then the page asked for of the category asked for (1, 2; 0 or 3: both).
	 */
	static Tv.Answer localSearch(Tv tv, Tv.Request r) {
		List<String> words = new ArrayList<String>();
		for (String w : (r.get("query") == null ? "" : r.get("query")).toLowerCase().split("\\s+"))
			if (!w.isEmpty())
				words.add(w);
		List<Map<String, String>> media = new ArrayList<Map<String, String>>(), records = new ArrayList<Map<String, String>>();
		List<Map<String, String>> library = new File(tv.dir, "media.xml").isFile() ? Apps.records(tv.file("media.xml"), "file")
				: new ArrayList<Map<String, String>>();
		for (Map<String, String> f : library) {
			String text = (f.get("fileName") + " " + f.getOrDefault("singer", "") + " " + f.getOrDefault("album", "")).toLowerCase();
			boolean match = !words.isEmpty();
			for (String w : words)
				match &= text.contains(w);
			if (match)
				(f.get("kind").equals("record") ? records : media).add(f);
		}
		StringBuilder sb = new StringBuilder("<search_result>");
		sb.append("<category>").append(Tv.elements("cat_code", "1", "cat_name", "Smart Share", "cat_size", "" + media.size())).append("</category>");
		sb.append("<category>").append(Tv.elements("cat_code", "2", "cat_name", "Recordings", "cat_size", "" + records.size())).append("</category>");
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		if (!"2".equals(r.get("category")))
			found.addAll(media);
		if (!"1".equals(r.get("category")))
			found.addAll(records);
		int from = Math.max(1, number(r.get("startindex"))) - 1;
		int max = number(r.get("maxresults")) > 0 ? number(r.get("maxresults")) : found.size();
		for (int i = from; i < Math.min(found.size(), from + max); i++)
			sb.append(localItem(tv, found.get(i), i + 1));
		tv.print("finds " + (media.size() + records.size()) + " of its files for \"" + r.get("query") + "\"");
		return new Tv.Answer(Tv.OK, sb.append("</search_result>").toString());
	}

	/** A file as a local search hit: the fields SDPParserLocalSearch reads for its media type. */
	static String localItem(Tv tv, Map<String, String> f, int rank) {
		int type = Arrays.asList(MEDIA).indexOf(f.get("kind"));
		String name = f.get("fileName");
		String thumb = "http://" + tv.address() + ":" + tv.port() + "/smartshare/thumbnail?file=" + URLEncoder.encode(name, StandardCharsets.UTF_8);
		long ms = number(f.getOrDefault("duration", "0")) * 1000L;
		String[] field = new String[11];
		Arrays.fill(field, "");
		if (type == 1) {
			field[3] = thumb;
			field[7] = "" + ms;
		} else if (type == 2) {
			field[1] = thumb;
			field[2] = f.get("creationDate");
		} else if (type == 3) {
			field[4] = thumb;
			field[5] = f.getOrDefault("album", "");
			field[6] = "" + ms;
			field[9] = f.getOrDefault("singer", "");
		} else {
			String d = f.get("creationDate").replaceAll("\\D", "");
			field[0] = "P" + Math.abs(name.hashCode());
			field[1] = f.getOrDefault("duration", "0");
			field[4] = d.substring(0, 4) + "Y" + d.substring(4, 6) + "M" + d.substring(6, 8) + "D" + d.substring(8, 10) + "H" + d.substring(10, 12) + "S";
			field[7] = "true".equals(f.get("isNew")) ? "1" : "0";
			field[8] = f.getOrDefault("sourceIndex", "");
		}
		StringBuilder sb = new StringBuilder("<item type=\"" + (type == 4 ? "DVR" : "SMART_SHARE") + "\">");
		sb.append(Tv.elements("item_id", "L" + rank, "item_rank", "" + rank, "fullpath", (type == 4 ? "/mnt/dvr/" : "/mnt/usb1/") + name,
				"filename", name, "addtime", f.get("creationDate"), "stoptime", f.getOrDefault("playPosition", "0"), "devicetype", type == 4 ? "DVR" : "USB",
				"mediatype", "" + type, "size", "" + (1000 + ms / 10), "deviceid", type == 4 ? "dvr0" : "usb1"));
		for (int i = 0; i < field.length; i++)
			sb.append(Tv.elements("field" + i, field[i]));
		return sb.append("</item>").toString();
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
}
