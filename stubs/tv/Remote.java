/*
 * Part of the stand-in TV (see Tv.java): the remote control. Its channels (channels.xml) and inputs (inputs.xml), and
 * its current channel, input, volume and 3D state (tv.properties, then changed by the commands): it answers the data
 * targets cur_channel, cur_inputsrc, is_3d, SearchQRYEpgInfo (its EPG channel map), context_ui, channel_list and
 * inputsrc_list; applies HandleKeyInput (volume, channel up/down, previous channel, 3D; the other keys it shows),
 * HandleChannelChange and 2ndTVStreaming; posts ChannelChanged, 3DMODE, AVModeEvent and 2ndTVState; and while the app
 * streams it serves its live picture, a small HLS stream of its own (a playlist and MPEG-TS segments) at STREAM.
 */
package tv;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Remote {
	/** Where the TV serves its live picture while the app streams it: the path of the app's BaseString.getStreamURL(). */
	public static final String STREAM = "/roap/api/2ndtv/stream.m3u8";

	/** The keys the app sends (HandleKeyInput values), as the TV shows them. */
	static final Map<Integer, String> KEYS = new HashMap<Integer, String>();
	static {
		String[] keys = { "12", "up", "13", "down", "14", "left", "15", "right", "20", "OK", "21", "home", "23", "back", "24",
				"volume up", "25", "volume down", "26", "mute", "27", "channel up", "28", "channel down", "29", "blue", "30", "green",
				"31", "red", "32", "yellow", "47", "external input", "400", "3D", "403", "previous channel", "412", "exit", "417",
				"my apps" };
		for (int i = 0; i < keys.length; i += 2)
			KEYS.put(Integer.parseInt(keys[i]), keys[i + 1]);
	}

	static void install(Tv tv) {
		tv.data.put("cur_channel", r -> ok(data(curChannel(tv))));
		tv.data.put("cur_inputsrc", r -> ok(data(input(tv, get(tv, "input")))));
		tv.data.put("is_3d", r -> ok("<data>" + Tv.elements("is3D", get(tv, "3d")) + "</data>"));
		tv.data.put("context_ui", r -> ok("<data>" + Tv.elements("mode", get(tv, "context.ui")) + "</data>"));
		tv.data.put("channel_list", r -> ok(list(items(tv, "channels"), "code")));
		tv.data.put("inputsrc_list", r -> ok(list(items(tv, "inputs"), "signal", "stream")));
		tv.data.put("SearchQRYEpgInfo", r -> ok(epg(tv)));
		tv.commands.put("HandleKeyInput", r -> key(tv, Integer.parseInt(r.get("value").trim())));
		tv.commands.put("HandleChannelChange", r -> {
			Map<String, String> ch = find(items(tv, "channels"), r.get("major"), r.get("minor"), r.get("sourceIndex"));
			if (ch == null) {
				tv.print("no channel " + r.get("major") + "-" + r.get("minor"));
				return new Tv.Answer(Tv.NOT_FOUND, null);
			}
			tune(tv, ch);
			return ok(null);
		});
		tv.commands.put("2ndTVStreaming", r -> stream(tv, r));
		Function<Tv.Request, Tv.Answer> avMode = tv.commands.get("AVMode");
		tv.commands.put("AVMode", r -> {
			Tv.Answer a = avMode.apply(r);
			tv.later(50, "AVModeEvent", "AVModeEvent", tv.state.get("avMode"));
			return a;
		});
		tv.contexts.put("/roap/api/2ndtv/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/roap/api/2ndtv/".length());
			String playlist = playlist(tv);
			if (playlist == null || !(name.equals("stream.m3u8") || name.endsWith(".ts"))) {
				Tv.send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			if (name.equals("stream.m3u8"))
				Tv.send(exchange, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
			else
				Tv.send(exchange, 200, "video/mp2t", segment(tv));
		});
	}

	// ---- its state: as tv.properties starts it, then as the commands change it

	static String get(Tv tv, String key) {
		synchronized (tv.state) {
			String v = tv.state.containsKey(key) ? tv.state.get(key) : tv.setting(key);
			return v == null || v.isEmpty() ? null : v;
		}
	}

	static void set(Tv tv, String key, String value) {
		synchronized (tv.state) {
			tv.state.put(key, value);
		}
	}

	static Tv.Answer ok(String data) {
		return new Tv.Answer(Tv.OK, data);
	}

	// ---- its data files: the <data> items of channels.xml and inputs.xml, each a map of its elements

	static List<Map<String, String>> items(Tv tv, String file) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(tv.file(tv.setting(file)).getBytes(StandardCharsets.UTF_8))).getElementsByTagName("data");
			for (int i = 0; i < list.getLength(); i++) {
				Map<String, String> item = new LinkedHashMap<String, String>();
				for (Node n = list.item(i).getFirstChild(); n != null; n = n.getNextSibling())
					if (n instanceof Element)
						item.put(n.getNodeName(), n.getTextContent().trim());
				items.add(item);
			}
		} catch (Exception e) {
			throw new IllegalStateException("the TV's " + file + ": " + e);
		}
		return items;
	}

	static String data(Map<String, String> item, String... leaveOut) {
		StringBuilder sb = new StringBuilder("<data>");
		for (Map.Entry<String, String> e : item.entrySet())
			if (!java.util.Arrays.asList(leaveOut).contains(e.getKey()))
				sb.append(Tv.elements(e.getKey(), e.getValue()));
		return sb.append("</data>").toString();
	}

	static String list(List<Map<String, String>> items, String... leaveOut) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> item : items)
			sb.append(data(item, leaveOut));
		return sb.toString();
	}

	static Map<String, String> find(List<Map<String, String>> channels, String major, String minor, String sourceIndex) {
		for (Map<String, String> ch : channels)
			if (ch.get("major").equals(major) && ch.get("minor").equals(minor) && (sourceIndex == null || ch.get("sourceIndex").equals(sourceIndex)))
				return ch;
		return null;
	}

	static String number(Map<String, String> ch) {
		return ch.get("major") + "-" + ch.get("minor");
	}

	static Map<String, String> channel(Tv tv) {
		List<Map<String, String>> channels = items(tv, "channels");
		String[] n = get(tv, "channel").split("-", 2);
		Map<String, String> ch = find(channels, n[0], n[1], null);
		return ch != null ? ch : channels.get(0);
	}

	static Map<String, String> input(Tv tv, String idx) {
		for (Map<String, String> in : items(tv, "inputs"))
			if (in.get("inputSourceIdx").equals(idx))
				return in;
		return null;
	}

	/** Its channel, and the input it shows (the TV's tuner, or an external one). */
	static Map<String, String> curChannel(Tv tv) {
		Map<String, String> cur = new LinkedHashMap<String, String>(channel(tv));
		cur.remove("code");
		Map<String, String> in = input(tv, get(tv, "input"));
		cur.put("inputSourceType", in.get("inputSourceType"));
		cur.put("inputSourceName", in.get("inputSourceName"));
		cur.put("inputSourceIdx", in.get("inputSourceIdx"));
		cur.put("labelName", in.get("inputSourceLabel"));
		return cur;
	}

	/** Its EPG channel map: each channel's EPG code and number, for LG's EPG server (SearchQRYEpgInfo). */
	static String epg(Tv tv) {
		StringBuilder codes = new StringBuilder(), channels = new StringBuilder();
		for (Map<String, String> ch : items(tv, "channels")) {
			codes.append(ch.get("code")).append(';');
			channels.append("<channel>").append(Tv.elements("code", ch.get("code"), "number", number(ch))).append("</channel>");
		}
		return "<channel_list>" + Tv.elements("devicesourcetype", tv.setting("epg.devicesourcetype"), "value_list", codes.toString(),
				"channel_map_id", tv.setting("epg.channel_map_id")) + channels + "</channel_list>";
	}

	// ---- what it does

	static void tune(Tv tv, Map<String, String> ch) {
		String from = number(channel(tv));
		if (!from.equals(number(ch)))
			set(tv, "previous", from);
		set(tv, "channel", number(ch));
		tv.print("channel " + number(ch) + " " + ch.get("chname") + ": " + ch.get("progName"));
		tv.later(50, "ChannelChanged", "major", ch.get("major"), "minor", ch.get("minor"), "sourceIndex", ch.get("sourceIndex"),
				"physicalNum", ch.get("physicalNum"));
	}

	static Tv.Answer key(Tv tv, int code) {
		String name = KEYS.get(code);
		if (name == null) {
			tv.print("key " + code + " (unknown)");
			return new Tv.Answer(Tv.NOT_FOUND, null);
		}
		tv.print("key " + code + " " + name);
		if (code == 24 || code == 25) {
			int volume = Math.max(0, Math.min(100, Integer.parseInt(get(tv, "volume")) + (code == 24 ? 1 : -1)));
			set(tv, "volume", String.valueOf(volume));
			tv.print("volume " + volume);
		} else if (code == 27 || code == 28) {
			List<Map<String, String>> channels = items(tv, "channels");
			int i = channels.indexOf(channel(tv)) + (code == 27 ? 1 : -1);
			tune(tv, channels.get((i + channels.size()) % channels.size()));
		} else if (code == 403) {
			String[] n = String.valueOf(get(tv, "previous")).split("-", 2);
			Map<String, String> ch = n.length == 2 ? find(items(tv, "channels"), n[0], n[1], null) : null;
			if (ch != null)
				tune(tv, ch);
		} else if (code == 400) {
			String on = String.valueOf(!Boolean.parseBoolean(get(tv, "3d")));
			set(tv, "3d", on);
			tv.print("3D " + (on.equals("true") ? "on" : "off"));
			tv.later(50, "3DMODE", "value", on);
		}
		return ok(null);
	}

	/** 2ndTVStreaming on: it streams its picture (or the input asked for) when it can, else says why (2ndTVState); off: it stops. */
	static Tv.Answer stream(Tv tv, Tv.Request r) {
		if (!"on".equals(r.get("value"))) {
			if (get(tv, "streaming") != null)
				tv.print("stops streaming");
			synchronized (tv.state) {
				tv.state.remove("streaming");
			}
			return ok(null);
		}
		String idx = r.get("inputSourceIdx") != null ? r.get("inputSourceIdx") : get(tv, "input");
		Map<String, String> in = input(tv, idx);
		if (in == null)
			return new Tv.Answer(Tv.NOT_FOUND, null);
		if ("none".equals(in.get("signal"))) {
			tv.print("no signal on " + in.get("inputSourceName"));
			tv.later(50, "2ndTVState", "state", "NoSignal", "code", idx);
			return ok(null);
		}
		if ("no".equals(in.get("stream"))) {
			tv.print("cannot stream " + in.get("inputSourceName"));
			tv.later(50, "2ndTVState", "state", "NotSupport", "code", idx);
			return ok(null);
		}
		set(tv, "streaming", idx + ";" + r.get("duration") + ";" + r.get("fileNum"));
		tv.print("streams " + in.get("inputSourceName") + " to the app at " + STREAM);
		return ok(null);
	}

	/** Its HLS playlist while it streams: fileNum segments of duration ms each; null when it does not stream. */
	static String playlist(Tv tv) {
		String streaming = get(tv, "streaming");
		if (streaming == null)
			return null;
		String[] s = streaming.split(";");
		double seconds = Integer.parseInt(s[1]) / 1000.0;
		StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + (int) Math.ceil(seconds) + "\n");
		long sequence = System.currentTimeMillis() / Integer.parseInt(s[1]);
		sb.append("#EXT-X-MEDIA-SEQUENCE:").append(sequence).append('\n');
		for (long i = sequence; i < sequence + Integer.parseInt(s[2]); i++)
			sb.append("#EXTINF:").append(seconds).append(",\n").append("input").append(s[0]).append('-').append(i).append(".ts\n");
		return sb.toString();
	}

	/** One MPEG-TS segment: a few 188-byte packets of the null PID, its payload naming what it shows. */
	static byte[] segment(Tv tv) {
		byte[] shows = (number(channel(tv)) + " " + channel(tv).get("chname")).getBytes(StandardCharsets.US_ASCII);
		byte[] ts = new byte[188 * 8];
		for (int p = 0; p < 8; p++) {
			ts[p * 188] = 0x47;
			ts[p * 188 + 1] = 0x1f;
			ts[p * 188 + 2] = (byte) 0xff;
			ts[p * 188 + 3] = (byte) (0x10 | p);
			System.arraycopy(shows, 0, ts, p * 188 + 4, Math.min(shows.length, 184));
		}
		return ts;
	}
}
