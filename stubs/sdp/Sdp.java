/*
 * A stand-in for LG's SDP content server, which cannot be had here: a small working replacement written from what the
 * app sends and reads (networks/SDPRequestHandler and SDPRequestBase, the params classes, SDPParserSearch,
 * NowAndHotXmlParser and the A001/G001 readers of LGBaseActivity and SearchBaseActivity). It answers on its own port
 * of the stand-in TV's address in the network namespace tvnet; the TV tells the app its URL (X-SDP-URL in tv_header).
 *
 * Its input is sdp.properties and the catalog (catalog.xml, read on each request): the search categories and items,
 * the channels with their day's schedules, the Now & Hot lists and the items' details, and the images it serves
 * (images/). It does the work on them: authentication (A001) hands out a session and every other request without a
 * known session is refused (HTTP 400, which makes the app authenticate again); search (S002) matches the query words
 * in titles and descriptions per category, with the categories' counts and paging; Now & Hot (H001) lists what is on
 * the channels now, the catalog's lists and the device's pin-ups, H002 gives an item's details, H003 stores or
 * releases a pin-up; G001 gives the log switch and L002 records and prints the device's log events.
 * Run it on its own with stubs/sdp/run; the start command and the tests start it in their JVM.
 */
package sdp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Sdp {
	/** One request it received: its path (after the REST prefix), its parameters and headers. */
	public static class Request {
		public final String path;
		public final Map<String, String> params;
		public final Map<String, String> headers;

		Request(String path, Map<String, String> params, Map<String, String> headers) {
			this.path = path;
			this.params = params;
			this.headers = headers;
		}

		public String get(String param) {
			return params.get(param);
		}

		public String header(String name) {
			return headers.get(name.toLowerCase(Locale.ROOT));
		}
	}

	/** The path every request's URL has before the request's own (SDPRequestBase.SDP_SERVER_REST). */
	static final String REST = "/rest/sdp/v4.0/c3.0/";
	static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

	public final File dir;
	public final Properties settings = new Properties();
	public PrintStream out = System.out;

	/** Sessions handed out (session -> device id), pin-ups per device, the log events recorded. */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, Set<String>> pinups = new HashMap<String, Set<String>>();
	private final List<String> logs = new ArrayList<String>();
	private final List<Request> received = new ArrayList<Request>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer http;

	public Sdp(File dir) throws IOException {
		this.dir = dir;
		try (InputStream in = new FileInputStream(new File(dir, "sdp.properties"))) {
			settings.load(in);
		}
	}

	public static void main(String[] args) throws Exception {
		new Sdp(new File(args.length > 0 ? args[0] : "stubs/sdp")).start();
		Thread.currentThread().join();
	}

	public String setting(String key) {
		return settings.getProperty(key, "").trim();
	}

	/** Its own address as the app reaches it: http://address:port */
	public String url() {
		return "http://" + setting("address") + ":" + setting("port");
	}

	public void print(String line) {
		out.println("[sdp] " + line);
	}

	public Sdp start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(setting("address")), Integer.parseInt(setting("port"))), 16);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "sdp-http");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		print("on at " + url() + REST);
		return this;
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		http = null;
		print("off");
	}

	// ---- what it received and recorded

	public synchronized List<Request> received(String path) {
		List<Request> list = new ArrayList<Request>();
		for (Request r : received)
			if (path == null || r.path.equals(path))
				list.add(r);
		return list;
	}

	/** The last request to that path, or null. */
	public synchronized Request last(String path) {
		List<Request> list = received(path);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** The log events the devices sent (L002), in order. */
	public synchronized List<String> logs() {
		return new ArrayList<String>(logs);
	}

	/** The item ids a device (X-Device-ID) pinned up, in order. */
	public synchronized List<String> pinups(String device) {
		return new ArrayList<String>(pinups.getOrDefault(device, new LinkedHashSet<String>()));
	}

	// ---- HTTP

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/images/")) {
				File f = new File(new File(dir, "images"), path.substring("/images/".length()));
				if (!f.isFile() || !f.getParentFile().equals(new File(dir, "images")))
					send(exchange, 404, "text/plain", new byte[0]);
				else
					send(exchange, 200, "image/png", Files.readAllBytes(f.toPath()));
				return;
			}
			if (!path.startsWith(REST)) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			Map<String, String> headers = new HashMap<String, String>();
			for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet())
				headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
			Request r = new Request(path.substring(REST.length()), query(exchange.getRequestURI().getRawQuery()), headers);
			synchronized (this) {
				received.add(r);
			}
			print(exchange.getRequestMethod() + " " + r.path + (r.params.isEmpty() ? "" : " " + r.params));
			String reply;
			if (r.path.equals("secure/authentication.xml"))
				reply = authenticate(r);
			else if (device(r) == null) {
				print("  refused: no session");
				send(exchange, 400, "text/xml", error("SDP.0400", "no session: authenticate first"));
				return;
			} else
				reply = answer(r);
			if (reply == null) {
				send(exchange, 404, "text/xml", error("SDP.0404", "no such request " + r.path));
				return;
			}
			send(exchange, 200, "text/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			print("error: " + e);
			send(exchange, 500, "text/xml", error("SDP.0500", e.toString()));
		}
	}

	private static byte[] error(String code, String message) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><error><code>" + code + "</code><message>" + xml(message) + "</message></error>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/** The device of the request's session (its X-Authentication), or null when it has none the server handed out. */
	private synchronized String device(Request r) {
		String session = r.header("X-Authentication");
		return session == null ? null : sessions.get(session);
	}

	private String answer(Request r) {
		String[] p = r.path.split("/");
		if (r.path.equals("search/searchResult.xml"))
			return search(r);
		if (r.path.equals("log/deviceLog.xml"))
			return "<deviceLog><logUnit>" + elements("name", "menu_log", "switch", setting("log.menu")) + "</logUnit></deviceLog>";
		if (r.path.equals("log/deviceBatch.xml"))
			return log(r);
		if (p.length == 3 && p[0].equals("nownhot") && p[2].equals("list.xml"))
			return list(r, p[1]);
		if (p.length == 3 && p[0].equals("nownhot") && p[2].equals("item_detail.xml"))
			return detail(r);
		if (p.length == 3 && p[0].equals("pinup") && p[2].equals("set_pinup.xml"))
			return pinup(r, p[1]);
		return null;
	}

	// ---- A001: authentication

	/** A device (its X-Device-ID, the TV's pairing key and the TV's own authentication) gets a new session. */
	private String authenticate(Request r) {
		String device = r.header("X-Device-ID");
		if (empty(device) || empty(r.header("X-Device-Pairing")) || empty(r.header("X-Authentication")) || empty(r.header("X-Device-Model"))) {
			print("  refused: not a paired device");
			return "<authentication>" + elements("result", "FAIL") + "</authentication>";
		}
		String session = hex(16);
		String secret = hex(8);
		synchronized (this) {
			sessions.put(session, device);
		}
		print("  device " + device + " (" + r.header("X-Device-Model") + ") gets session " + session);
		return "<authentication>" + elements("deviceSecret", secret, "sessionID", session) + "</authentication>";
	}

	private String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++)
			sb.append(String.format("%02x", random.nextInt(256)));
		return sb.toString();
	}

	// ---- L002: device logs

	private String log(Request r) {
		String values = r.get("param_values");
		List<String> events = values == null || values.isEmpty() ? new ArrayList<String>() : Arrays.asList(values.split("#"));
		synchronized (this) {
			logs.addAll(events);
		}
		for (String e : events)
			print("  log " + r.get("code") + " from " + device(r) + ": " + e);
		return "<deviceBatch>" + elements("result", "OK", "count", "" + events.size()) + "</deviceBatch>";
	}

	// ---- S002: search

	/** The categories with the number of items matching the query in each, then the requested page of the category's matches (CA001: of all). */
	private String search(Request r) {
		Element catalog = catalog();
		List<String> words = new ArrayList<String>();
		for (String w : r.get("query") == null ? new String[0] : r.get("query").toLowerCase(Locale.ROOT).split("\\s+"))
			if (!w.isEmpty())
				words.add(w);
		String category = empty(r.get("category")) ? "CA001" : r.get("category");
		Map<String, List<Element>> matches = new LinkedHashMap<String, List<Element>>();
		List<Element> all = new ArrayList<Element>();
		for (Element item : children(child(catalog, "search"), "item")) {
			String title = text(item, "item_title").toLowerCase(Locale.ROOT);
			String description = (text(item, "item_conts_description") + " " + text(item, "item_app_description")).toLowerCase(Locale.ROOT);
			boolean match = !words.isEmpty();
			boolean inTitle = true;
			for (String w : words) {
				match &= title.contains(w) || description.contains(w);
				inTitle &= title.contains(w);
			}
			if (!match)
				continue;
			List<Element> list = matches.computeIfAbsent(text(item, "item_cat_code"), k -> new ArrayList<Element>());
			// items matched in their titles come first
			list.add(inTitle ? (int) list.stream().filter(e -> inTitle(e, words)).count() : list.size(), item);
		}
		// CA001 ("All"): the matches of every category
		for (List<Element> l : matches.values())
			all.addAll(l);
		StringBuilder sb = new StringBuilder("<search_result>");
		for (Element c : children(child(catalog, "search"), "category")) {
			String code = text(c, "cat_code");
			int size = (code.equals("CA001") ? all : matches.getOrDefault(code, new ArrayList<Element>())).size();
			sb.append("<category>").append(elements("cat_code", code, "cat_name", text(c, "cat_name"), "cat_size", "" + size)).append("</category>");
		}
		if (!category.equals("CA001"))
			all = matches.getOrDefault(category, new ArrayList<Element>());
		int start = Math.max(1, number(r.get("startindex"), 1));
		int max = Math.max(1, number(r.get("maxresults"), 25));
		List<Element> page = all.subList(Math.min(all.size(), start - 1), Math.min(all.size(), start - 1 + max));
		int rank = start;
		for (Element item : page)
			sb.append(copy(item, "item_rank", "" + rank++));
		print("  \"" + r.get("query") + "\" in " + category + ": " + all.size() + " found, " + page.size() + " from " + start);
		return sb.append("</search_result>").toString();
	}

	private static boolean inTitle(Element item, List<String> words) {
		String title = text(item, "item_title").toLowerCase(Locale.ROOT);
		for (String w : words)
			if (!title.contains(w))
				return false;
		return true;
	}

	// ---- H001: Now & Hot lists

	private String list(Request r, String menu) {
		Element catalog = catalog();
		List<String> items = new ArrayList<String>();
		String skin = "LANDSCAPE";
		if (menu.equals("MEBI100")) {
			Set<String> valueList = new LinkedHashSet<String>(Arrays.asList(r.get("ibis_valuelist") == null ? new String[0] : r.get("ibis_valuelist").split(";")));
			ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
			for (Element channel : children(child(catalog, "channels"), "channel")) {
				if (!valueList.isEmpty() && !valueList.contains(text(channel, "code")))
					continue;
				items.add(event(channel, airing(channel, now), "items"));
			}
		} else if (menu.equals("MEBI500")) {
			skin = "POSTER";
			for (String id : pinups(device(r))) {
				Element d = detail(catalog, id);
				if (d != null)
					items.add("<items type=\"" + d.getAttribute("type") + "\" pinup_able=\"TRUE\">"
							+ elements("item_id", id, "item_name", text(d, "item_name"), "item_sub_name", text(d, "item_sub_name"),
									"item_img", image(text(d, "item_img")), "item_img_default", "", "item_desc", text(d, "item_desc"))
							+ "</items>");
			}
		} else {
			Element list = null;
			for (Element l : children(child(catalog, "nownhot"), "list"))
				if (l.getAttribute("menu").equals(menu))
					list = l;
			if (list == null)
				return null;
			skin = list.getAttribute("skin_type");
			for (Element item : children(list, "items"))
				items.add(copy(item, null, null));
		}
		int start = Math.max(1, number(r.get("index"), 1));
		int max = Math.max(1, number(r.get("max"), 20));
		List<String> page = items.subList(Math.min(items.size(), start - 1), Math.min(items.size(), start - 1 + max));
		print("  " + menu + ": " + page.size() + " of " + items.size());
		return "<item_list skin_type=\"" + skin + "\">" + String.join("", page) + "</item_list>";
	}

	/** A program on a channel from start to end (UTC). */
	static class Airing {
		final Element program;
		final ZonedDateTime start, end;

		Airing(Element program, ZonedDateTime start, ZonedDateTime end) {
			this.program = program;
			this.start = start;
			this.end = end;
		}
	}

	/** The program airing on the channel at that time, from the channel's schedule of a day (UTC, from midnight on, repeated). */
	static Airing airing(Element channel, ZonedDateTime at) {
		List<Element> programs = children(channel, "program");
		int day = 0;
		for (Element p : programs)
			day += number(text(p, "minutes"), 30);
		int minute = (at.getHour() * 60 + at.getMinute()) % Math.max(1, day);
		ZonedDateTime start = at.truncatedTo(ChronoUnit.DAYS).plusMinutes((at.getHour() * 60 + at.getMinute()) - minute);
		for (Element p : programs) {
			int length = number(text(p, "minutes"), 30);
			if (minute < length)
				return new Airing(p, start, start.plusMinutes(length));
			minute -= length;
			start = start.plusMinutes(length);
		}
		throw new IllegalStateException("channel " + text(channel, "code") + " has no schedule");
	}

	/** A program airing now on a channel, as an EVENT in a list (items) or as its details (item). */
	private String event(Element channel, Airing a, String tag) {
		return "<" + tag + " type=\"EVENT\" pinup_able=\"TRUE\">"
				+ elements("item_id", text(a.program, "id"), "item_name", text(a.program, "name"), "item_sub_name", text(channel, "name"),
						"item_img", image(text(a.program, "img")), "item_img_default", "", "item_desc", text(a.program, "desc"),
						"event_start_time", a.start.format(UTC), "event_end_time", a.end.format(UTC),
						"event_channel_code", text(channel, "code"), "event_channel_logo_img", image(text(channel, "logo")),
						"event_super_id", text(a.program, "id"))
				+ (tag.equals("item") ? "" : "</" + tag + ">");
	}

	// ---- H002: an item's details

	private String detail(Request r) {
		Element catalog = catalog();
		String id = r.get("item_id");
		String pinned = pinups(device(r)).contains(id) ? "TRUE" : "FALSE";
		for (Element channel : children(child(catalog, "channels"), "channel")) {
			for (Element p : children(channel, "program"))
				if (text(p, "id").equals(id)) {
					// the program's airing now or next
					Airing a = airing(channel, ZonedDateTime.now(ZoneOffset.UTC));
					while (a.program != p)
						a = airing(channel, a.end);
					return event(channel, a, "item")
							+ elements("pinup_state", pinned, "item_rating_disp", text(p, "rating"), "conts_make_year", "", "conts_duration",
									"" + number(text(p, "minutes"), 30))
							+ "</item>";
				}
		}
		Element d = detail(catalog, id);
		if (d == null)
			return "<item type=\"" + xml(r.get("type")) + "\">" + elements("item_id", id, "pinup_state", "FALSE") + "</item>";
		return "<item type=\"" + d.getAttribute("type") + "\">" + inner(copy(d, "pinup_state", pinned)) + "</item>";
	}

	private static Element detail(Element catalog, String id) {
		for (Element d : children(child(catalog, "details"), "item"))
			if (text(d, "item_id").equals(id))
				return d;
		return null;
	}

	// ---- H003: pin-up

	private String pinup(Request r, String state) {
		String device = device(r);
		String id = r.get("item_id");
		boolean pin = state.equalsIgnoreCase("true");
		synchronized (this) {
			Set<String> set = pinups.computeIfAbsent(device, k -> new LinkedHashSet<String>());
			if (pin)
				set.add(id);
			else
				set.remove(id);
		}
		print("  " + (pin ? "pins up " : "releases ") + r.get("type") + " " + id + " for " + device);
		return "<pinup>" + elements("item_id", id, "pinup_state", pin ? "TRUE" : "FALSE") + "</pinup>";
	}

	// ---- the catalog

	/** The catalog, read anew (so an edited file changes the answers). */
	Element catalog() {
		try {
			byte[] bytes = Files.readAllBytes(new File(dir, setting("catalog")).toPath());
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes)).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException("the catalog " + setting("catalog") + ": " + e);
		}
	}

	/** An element as XML, image names made URLs it serves, a child's text replaced (or added) when name is given. */
	private String copy(Element e, String name, String value) {
		StringBuilder sb = new StringBuilder("<").append(e.getNodeName());
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			Node a = e.getAttributes().item(i);
			sb.append(' ').append(a.getNodeName()).append("=\"").append(xml(a.getNodeValue())).append('"');
		}
		sb.append('>');
		boolean replaced = false;
		for (Element c : children(e, null)) {
			if (c.getNodeName().equals(name)) {
				sb.append(elements(name, value));
				replaced = true;
			} else if (!children(c, null).isEmpty())
				sb.append(copy(c, null, null));
			else if (c.getNodeName().contains("img"))
				sb.append(elements(c.getNodeName(), image(c.getTextContent().trim())));
			else
				sb.append(elements(c.getNodeName(), c.getTextContent().trim()));
		}
		if (name != null && !replaced)
			sb.append(elements(name, value));
		return sb.append("</").append(e.getNodeName()).append('>').toString();
	}

	private static String inner(String element) {
		return element.substring(element.indexOf('>') + 1, element.lastIndexOf('<'));
	}

	/** The URL of one of its images (a name in images/); empty stays empty, a URL stays as it is. */
	String image(String name) {
		return name.isEmpty() || name.contains("://") ? name : url() + "/images/" + name;
	}

	static Element child(Element e, String name) {
		List<Element> list = children(e, name);
		if (list.isEmpty())
			throw new IllegalStateException("the catalog has no " + name);
		return list.get(0);
	}

	static List<Element> children(Element e, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (name == null || n.getNodeName().equals(name)))
				list.add((Element) n);
		return list;
	}

	static String text(Element e, String name) {
		for (Element c : children(e, name))
			return c.getTextContent().trim();
		return "";
	}

	// ---- helpers

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	static String xml(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String elements(String... namesAndValues) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2)
			sb.append('<').append(namesAndValues[i]).append('>').append(xml(namesAndValues[i + 1])).append("</").append(namesAndValues[i]).append('>');
		return sb.toString();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty())
			return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
