/*
 * Part of the stand-in TV (see Tv.java): SmartShare, the TV's media library (what it finds on its USB drives, media
 * servers and recordings) that the app browses and plays on the TV. Its input is media.xml (the files) and the setting
 * smartshare.slots (how many phones may browse at once; 0: none, the TV is "full").
 *
 * The app first asks for a slot (SmartShareSlotRequest gain; return when it leaves), which the TV grants with the
 * SmartShareSlotNotice event (GAINED, or FULL). Each list the app shows is a list the TV builds on SmartShareCreateDB
 * (table type, sort type, group index, the app's command key): all the files of a kind (video_all, photo_all,
 * music_all, rectv_all) sorted by time (newest first) or name; or the groups of a kind (photo_date: by day, newest first;
 * music_album, music_artist, music_genre: by name), each row with its number of items plus one; or, for group index
 * N (from 1), the N-th group's files, after a first ".." row. It tells the app the list is ready (SmartShareDBIsReady,
 * with its size) and answers its pages (smartShareItems: command key, start from 1, count). It plays the rows the app
 * picks (SmartSharePlayItems: command key, indices from 1, resume) and tells the app (SmartSharePlayItemsNotice). It
 * draws each file's thumbnail itself, at the thumbnailUrl it gives. A recording's date is Y-M-D-h-m-s, its numbers
 * without leading zeros. changed(tv) tells the app its library changed (SmartShareDBIsOutdated). What it plays is its
 * state "smartshare.playing".
 */
package tv;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SmartShare {
	/** The list of each kind of file, as the app's table types (video_all, rectv_all...) begin, and their names in the answers. */
	static final Map<String, String> KINDS = Map.of("video", "video", "photo", "photo", "music", "music", "rectv", "record");
	static final Map<String, String> NAMES = Map.of("video", "smart_share_movies", "photo", "smart_share_photos", "music",
			"smart_share_musics", "record", "smart_share_records");
	static final Map<String, String> GROUPS = Map.of("photo_date", "creationDate", "music_album", "album", "music_artist", "singer",
			"music_genre", "genre");

	private final Tv tv;
	/** The lists built, by command key: each row the fields the app reads. */
	private final Map<String, List<Map<String, String>>> lists = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, String> listKinds = new HashMap<String, String>();

	SmartShare(Tv tv) {
		this.tv = tv;
	}

	static void install(Tv tv) {
		SmartShare s = new SmartShare(tv);
		tv.commands.put("SmartShareSlotRequest", s::slot);
		tv.commands.put("SmartShareCreateDB", s::createDb);
		tv.commands.put("SmartSharePlayItems", s::play);
		tv.data.put("smartShareItems", s::items);
		tv.contexts.put("/smartshare/thumbnail", exchange -> {
			Map<String, String> file = s.file(Tv.query(exchange.getRequestURI().getRawQuery()).get("file"));
			if (file == null)
				Tv.send(exchange, 404, "text/plain", new byte[0]);
			else
				Tv.send(exchange, 200, "image/png", Apps.png(Integer.parseInt(file.get("thumbnail"), 16), 64, 48));
		});
	}

	/** Tells the app that the library (media.xml) changed: the lists it built are out of date. */
	public static void changed(Tv tv) {
		tv.print("SmartShare library changed");
		tv.sendEvent("SmartShareDBIsOutdated");
	}

	private Tv.Answer slot(Tv.Request r) {
		if ("return".equals(r.get("method"))) {
			if (r.from.equals(tv.state.get("smartshare.slot")))
				tv.state.remove("smartshare.slot");
			return new Tv.Answer(Tv.OK, null);
		}
		String holder = tv.state.get("smartshare.slot");
		boolean free = holder == null ? Apps.number(tv.setting("smartshare.slots"), 1) > 0 : holder.equals(r.from);
		if (free) {
			if (holder == null)
				tv.print("SmartShare slot given to " + r.from);
			tv.state.put("smartshare.slot", r.from);
		}
		tv.later(200, "SmartShareSlotNotice", "detail", free ? "GAINED" : "FULL");
		return new Tv.Answer(Tv.OK, null);
	}

	private Tv.Answer createDb(Tv.Request r) {
		String table = r.get("tableType");
		String kind = KINDS.get(table.substring(0, Math.max(0, table.indexOf('_'))));
		if (kind == null)
			return new Tv.Answer(400, null);
		List<Map<String, String>> files = new ArrayList<Map<String, String>>();
		for (Map<String, String> file : Apps.records(tv.file("media.xml"), "file"))
			if (file.get("kind").equals(kind))
				files.add(file);
		Comparator<Map<String, String>> byName = Comparator.comparing(f -> f.get("fileName").toLowerCase());
		Comparator<Map<String, String>> byTime = Comparator.comparing((Map<String, String> f) -> f.get("creationDate")).reversed();
		files.sort("name".equals(r.get("sortType")) ? byName : byTime);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String field = GROUPS.get(table);
		if (field == null) {
			for (Map<String, String> file : files)
				rows.add(row(kind, file));
		} else {
			Map<String, List<Map<String, String>>> groups = new LinkedHashMap<String, List<Map<String, String>>>();
			List<Map<String, String>> ordered = new ArrayList<Map<String, String>>(files);
			ordered.sort(field.equals("creationDate") ? byTime : Comparator.comparing(f -> group(f, field).toLowerCase()));
			for (Map<String, String> file : ordered)
				groups.computeIfAbsent(group(file, field), g -> new ArrayList<Map<String, String>>()).add(file);
			int index = Apps.number(r.get("itemIdx"), 0);
			if (index <= 0) {
				for (Map.Entry<String, List<Map<String, String>>> g : groups.entrySet()) {
					Map<String, String> row = row(kind, g.getValue().get(0));
					row.put("fileName", g.getKey());
					row.put("numOfItem", "" + (g.getValue().size() + 1));
					rows.add(row);
				}
			} else if (index <= groups.size()) {
				String name = new ArrayList<String>(groups.keySet()).get(index - 1);
				rows.add(new LinkedHashMap<String, String>(Map.of("fileName", "..")));
				for (Map<String, String> file : files)
					if (group(file, field).equals(name))
						rows.add(row(kind, file));
			}
		}
		synchronized (lists) {
			lists.put(r.get("commandKey"), rows);
			listKinds.put(r.get("commandKey"), kind);
		}
		tv.print("SmartShare list " + r.get("commandKey") + ": " + table + " by " + r.get("sortType") + " group " + r.get("itemIdx") + ", "
				+ rows.size() + " rows");
		tv.later(200, "SmartShareDBIsReady", "detail", "ok", "commandKey", r.get("commandKey"), "numOfItems", "" + rows.size());
		return new Tv.Answer(Tv.OK, null);
	}

	private Tv.Answer items(Tv.Request r) {
		List<Map<String, String>> rows;
		String kind;
		synchronized (lists) {
			rows = lists.get(r.get("commandKey"));
			kind = listKinds.get(r.get("commandKey"));
		}
		if (rows == null)
			return new Tv.Answer(Tv.NOT_FOUND, null);
		int from = Math.max(1, Apps.number(r.get("start"), 1)) - 1;
		int to = Math.min(rows.size(), from + Apps.number(r.get("count"), rows.size()));
		if (from >= to)
			return new Tv.Answer(Tv.OK, null);
		StringBuilder sb = new StringBuilder("<dataList name=\"" + NAMES.get(kind) + "\">");
		for (Map<String, String> row : rows.subList(from, to)) {
			sb.append("<data>");
			for (Map.Entry<String, String> e : row.entrySet())
				sb.append(Tv.elements(e.getKey(), e.getValue()));
			sb.append("</data>");
		}
		return new Tv.Answer(Tv.OK, sb.append("</dataList>").toString());
	}

	private Tv.Answer play(Tv.Request r) {
		List<Map<String, String>> rows;
		synchronized (lists) {
			rows = lists.get(r.get("commandKey"));
		}
		List<String> names = new ArrayList<String>();
		for (String index : r.get("itemIndices") == null ? new String[0] : r.get("itemIndices").split(",")) {
			int i = Apps.number(index.trim(), 0);
			if (rows != null && i >= 1 && i <= rows.size() && !rows.get(i - 1).containsKey("numOfItem") && !"..".equals(rows.get(i - 1).get("fileName")))
				names.add(rows.get(i - 1).get("fileName"));
		}
		boolean resume = "true".equals(r.get("resume"));
		if (names.isEmpty()) {
			tv.print("SmartShare: nothing to play at " + r.get("itemIndices"));
		} else {
			tv.state.put("smartshare.playing", String.join(", ", names));
			tv.print("plays " + String.join(", ", names) + (resume ? " from where each stopped" : ""));
		}
		tv.later(200, "SmartSharePlayItemsNotice", "detail", names.isEmpty() ? "FAIL" : "ok");
		return new Tv.Answer(Tv.OK, null);
	}

	/** A file as a row of the lists: the fields the app reads for its kind. */
	private Map<String, String> row(String kind, Map<String, String> file) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("fileName", file.get("fileName"));
		row.put("thumbnailUrl", "http://" + tv.address() + ":" + tv.port() + "/smartshare/thumbnail?file="
				+ URLEncoder.encode(file.get("fileName"), StandardCharsets.UTF_8));
		row.put("creationDate", file.get("creationDate"));
		int seconds = Apps.number(file.get("duration"), 0);
		if (kind.equals("music")) {
			row.put("duration", "" + seconds * 1000);
			for (String f : new String[] { "singer", "album", "genre", "year" })
				row.put(f, file.getOrDefault(f, ""));
		} else if (!kind.equals("photo")) {
			row.put("duration", "" + seconds);
			row.put("playPosition", file.getOrDefault("playPosition", "0"));
		}
		if (kind.equals("record")) {
			row.put("date", file.get("creationDate").replaceAll("[ :]", "-").replaceAll("(^|-)0(\\d)", "$1$2"));
			for (String f : new String[] { "isNew", "sourceIndex", "majorNum", "minorNum" })
				row.put(f, file.getOrDefault(f, ""));
		}
		return row;
	}

	private static String group(Map<String, String> file, String field) {
		String value = file.getOrDefault(field, "");
		if (field.equals("creationDate"))
			return value.length() >= 10 ? value.substring(0, 10) : value;
		return value.isEmpty() ? "Unknown" : value;
	}

	private Map<String, String> file(String name) {
		for (Map<String, String> file : Apps.records(tv.file("media.xml"), "file"))
			if (file.get("fileName").equals(name))
				return file;
		return null;
	}
}
