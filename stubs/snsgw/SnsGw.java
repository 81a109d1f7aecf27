/*
 * A stand-in for LG's SNS gateway, the Social Center's server, which can't be had here: a small working
 * replacement, written from what the app sends and reads (com.lge.socialcenter.connect.ConnectionManager, the
 * SNSGWRequest calls and the DAO parsers), not from the real server. Facebook and Twitter sign-in behind it are
 * plain stand-ins: the accounts are in its settings.
 *
 * It answers http://<address>:<port>/snsgw/<call> (form parameters, JSON replies) on the stand-in TV's address in
 * the network namespace; the TV's snsGwServer answer points the app here. Its input is snsgw.properties and the
 * data file it names (feed posts, TV programmes with watch counts, talk posts), read on each request; it does the
 * work on them: the activity list pages with "next", Popular Now lists the programmes airing at the TV's time,
 * talk search matches the keyword, likes and uploaded images are kept and show in later answers.
 * Run it on its own with stubs/snsgw/run; the start command and the tests start it in their JVM.
 */
package snsgw;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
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
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public class SnsGw {
	/** One call the gateway received: its name (e.g. "activity/list"), its parameters and the TV's headers. */
	public static class Request {
		public final String call;
		public final Map<String, String> fields;
		public final Map<String, String> headers;

		Request(String call, Map<String, String> fields, Map<String, String> headers) {
			this.call = call;
			this.fields = fields;
			this.headers = headers;
		}

		public String get(String field) {
			return fields.get(field);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(call);
			for (Map.Entry<String, String> e : fields.entrySet())
				sb.append(' ').append(e.getKey()).append('=').append(e.getValue().length() > 60 ? e.getValue().substring(0, 60) + "..." : e.getValue());
			return sb.toString();
		}
	}

	/** A signed-in Facebook or Twitter account. */
	public static class Account {
		public final String sns;
		public final String id;
		public final String name;

		Account(String sns, String id, String name) {
			this.sns = sns;
			this.id = id;
			this.name = name;
		}
	}

	/** A like the gateway keeps: who, which programme (content id), the comment and the uploaded picture. */
	public static class Like {
		public final Account user;
		public final Map<String, String> fields;
		public final long time;

		Like(Account user, Map<String, String> fields, long time) {
			this.user = user;
			this.fields = fields;
			this.time = time;
		}
	}

	public static final String PATH = "/snsgw/";

	public final File dir;
	public final Properties settings = new Properties();
	public PrintStream out = System.out;

	private final List<Request> received = new ArrayList<Request>();
	/** Tokens it gave at sign-in, and the accounts the TVs (by X-Device-ID) signed in to (NetCast 4 keeps them here). */
	private final Map<String, Account> tokens = new HashMap<String, Account>();
	private final Map<String, Map<String, Account>> devices = new HashMap<String, Map<String, Account>>();
	public final List<Like> likes = new ArrayList<Like>();
	private final List<byte[]> images = new ArrayList<byte[]>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer http;

	public SnsGw(File dir) throws IOException {
		this.dir = dir;
		try (InputStream in = new FileInputStream(new File(dir, "snsgw.properties"))) {
			settings.load(in);
		}
	}

	public static void main(String[] args) throws Exception {
		new SnsGw(new File(args.length > 0 ? args[0] : "stubs/snsgw")).start();
		Thread.currentThread().join();
	}

	public String setting(String key) {
		return settings.getProperty(key, "").trim();
	}

	/** Its base URL, as the TV gives it to the app. */
	public String url() {
		return "http://" + setting("address") + ":" + setting("port");
	}

	public void print(String line) {
		out.println("[snsgw] " + line);
	}

	public SnsGw start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(setting("address")), Integer.parseInt(setting("port"))), 16);
		http.createContext(PATH, this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "snsgw-http");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		print("on at " + url() + PATH);
		return this;
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		http = null;
		print("off");
	}

	public synchronized List<Request> received(String call) {
		List<Request> list = new ArrayList<Request>();
		for (Request r : received)
			if (call == null || r.call.equals(call))
				list.add(r);
		return list;
	}

	public synchronized Request last(String call) {
		List<Request> list = received(call);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** Signs in as the Facebook (FB) or Twitter (TW) account, as the login call does; its token, or null. */
	public synchronized String signIn(String sns, String id) {
		Account a = account(sns, id, null);
		if (a == null)
			return null;
		String token = sns.toLowerCase() + "-" + Long.toHexString(random.nextLong());
		tokens.put(token, a);
		return token;
	}

	// ---- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String call = exchange.getRequestURI().getPath().substring(PATH.length());
			if (call.startsWith("image/") && exchange.getRequestMethod().equals("GET")) {
				sendImage(exchange, call.substring("image/".length()));
				return;
			}
			byte[] body = read(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> fields = query(exchange.getRequestURI().getRawQuery());
			byte[] image = null;
			if (type != null && type.startsWith("multipart/form-data"))
				image = multipart(body, type.substring(type.indexOf("boundary=") + 9), fields);
			else
				fields.putAll(query(new String(body, StandardCharsets.UTF_8)));
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (String h : exchange.getRequestHeaders().keySet())
				if (h.toLowerCase().startsWith("x-"))
					headers.put(h.toLowerCase(), exchange.getRequestHeaders().getFirst(h));
			Request r = new Request(call, fields, headers);
			synchronized (this) {
				received.add(r);
			}
			print(r.toString());
			Object answer = answer(r, image);
			if (answer == null) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			send(exchange, 200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			print("error: " + e);
			send(exchange, 500, "text/plain", new byte[0]);
		}
	}

	private synchronized Object answer(Request r, byte[] image) {
		switch (r.call) {
		case "login/facebook":
			return login("FB", r);
		case "login/twitter":
			return login("TW", r);
		case "version/check":
			return versionCheck(r);
		case "operation/info":
			return map("refresh_interval", setting("refresh.interval"));
		case "sns/list":
			return snsList(r);
		case "activity/list":
			return activityList(r);
		case "popular/list":
			return popularList(r);
		case "talk/search":
			return talkSearch(r);
		case "image/upload":
			return imageUpload(image);
		case "like":
			return like(r);
		case "like/check":
			return map("like", findLike(user("FB", r), r.get("content_id"), null) != null);
		case "like/cancel":
			Like like = findLike(user("FB", r), r.get("content_id"), null);
			likes.remove(like);
			return like == null ? error("404", "not liked") : map("gw_error_code", "200");
		default:
			return null;
		}
	}

	// ---- sign-in (the Facebook and Twitter stand-ins)

	/** The account of that id in the settings (id:password:name, comma-separated), if the password (when given) is its own. */
	private Account account(String sns, String id, String password) {
		for (String entry : setting(sns.equals("FB") ? "facebook.accounts" : "twitter.accounts").split(",")) {
			String[] a = entry.trim().split(":", 3);
			if (a.length == 3 && a[0].equals(id) && (password == null || a[1].equals(password)))
				return new Account(sns, a[0], a[2]);
		}
		return null;
	}

	private Object login(String sns, Request r) {
		Account a = account(sns, r.get("user_id"), r.get("user_pwd") == null ? "" : r.get("user_pwd"));
		if (a == null) {
			print((sns.equals("FB") ? "Facebook" : "Twitter") + " refuses " + r.get("user_id") + ": wrong id or password");
			return map("token", "", "token_secret", "", "user_id", "", "screen_name", "", "x_auth_expires", "");
		}
		String token = signIn(sns, a.id);
		String device = r.headers.get("x-device-id");
		if (device != null)
			devices.computeIfAbsent(device, d -> new HashMap<String, Account>()).put(sns, a);
		print((sns.equals("FB") ? "Facebook" : "Twitter") + " signs in " + a.id + (device != null ? " for TV " + device : ""));
		return map("token", token, "token_secret", Long.toHexString(random.nextLong()), "user_id", a.id, "screen_name", a.name,
				"x_auth_expires", "0");
	}

	/** Who calls: the oauth token it sent (before NetCast 4), else the account its TV signed in to; null when none. */
	private Account user(String sns, Request r) {
		String token = r.get("oauth_token");
		if (token != null && tokens.containsKey(token) && tokens.get(token).sns.equals(sns))
			return tokens.get(token);
		String device = r.headers.get("x-device-id");
		return device == null || !devices.containsKey(device) ? null : devices.get(device).get(sns);
	}

	private Object snsList(Request r) {
		List<Object> list = new ArrayList<Object>();
		String[] types = { "FB", "TW" };
		for (int i = 0; i < types.length; i++) {
			Account a = user(types[i], r);
			list.add(map("snsIndex", "" + i, "snsType", types[i], "snsID", a == null ? "" : a.id, "tokenFlag", a == null ? "N" : "Y"));
		}
		return map("gw_error_code", "200", "count", "" + list.size(), "sns_list", list);
	}

	private Object versionCheck(Request r) {
		boolean update = compare(r.get("verMobile"), setting("version.latest")) < 0;
		return map("retCode", 0, "update", update, "displayMsg", update ? setting("version.message") : "", "yesAction",
				setting("version.yes"), "noAction", setting("version.no"), "actionArgment", setting("version.url"));
	}

	private static int compare(String a, String b) {
		String[] x = (a == null ? "" : a).split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, Object> error(String code, String message) {
		return map("gw_error_code", code, "gw_error_message", message);
	}

	// ---- the data file

	/** The data file's records of one kind (feed, programme, talk): their fields, split by "|". */
	private List<String[]> records(String kind) {
		List<String[]> list = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(new File(dir, setting("data")).toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.split("\\|", -1);
				if (!line.startsWith("#") && f.length > 1 && f[0].trim().equals(kind)) {
					for (int i = 0; i < f.length; i++)
						f[i] = f[i].trim();
					list.add(f);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("the gateway's data file: " + e);
		}
		return list;
	}

	/** A picture's URL on this gateway (a name from the data file, an uploaded picture's number). */
	private String image(String name) {
		return name.isEmpty() ? "" : url() + PATH + "image/" + name;
	}

	private static long minutesAgo(String minutes) {
		return System.currentTimeMillis() / 1000 - Long.parseLong(minutes) * 60;
	}

	/** Feed posts and the kept likes, newest first, in pages of "count" from the offset "next". */
	private Object activityList(Request r) {
		if (user("FB", r) == null)
			return error("401", "Sign in to Facebook first.");
		List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
		// feed | minutes ago | user id | user name | meta id | content type | content name | module | text | picture
		for (String[] f : records("feed")) {
			if (f[5].equals("6") && "false".equals(r.get("support3d")))
				continue;
			posts.add(post(f[2], f[3], minutesAgo(f[1]), f[4], f[5], f[6], f[7], f[8], image(f[9]), "", ""));
		}
		for (Like l : likes)
			posts.add(post(l.user.id, l.user.name, l.time, l.fields.get("content_id"), l.fields.get("content_type"), l.fields.get("content_name"),
					l.fields.get("content_module_name"), value(l.fields.get("content_message")), value(l.fields.get("content_thumb_url")),
					value(l.fields.get("start_time")), value(l.fields.get("end_time"))));
		Collections.sort(posts, (a, b) -> Long.compare(Long.parseLong((String) b.get("time")), Long.parseLong((String) a.get("time"))));
		int from = offset(r.get("next"), posts.size());
		int count = r.get("count") == null ? 20 : number(r.get("count"));
		int to = Math.min(posts.size(), from + count);
		return map("activity_list", posts.subList(Math.min(from, to), to), "prev", from == 0 ? "" : "" + Math.max(0, from - count), "next",
				to < posts.size() ? "" + to : "");
	}

	/** Where a page starts: "next" of the page before (none: the first page; "0", as the app sends when there was no more: the end). */
	private static int offset(String next, int size) {
		return next == null || next.isEmpty() ? 0 : next.equals("0") ? size : number(next);
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}

	private Map<String, Object> post(String userId, String userName, long time, String metaId, String type, String content, String module,
			String text, String picture, String start, String end) {
		return map("user_id", userId, "user_name", userName, "profile_image", image(userId + ".png"), "time", "" + time, "attach_list",
				Collections.singletonList(map("origin_image", picture)), "meta_id", metaId, "content_name", content, "content_module_name",
				module, "content_type", type, "content_app_type", "4294901760", "user_text", text, "start_time", start, "end_time", end);
	}

	/** The programmes airing at the TV's time (locale_time, epoch seconds), on the TV's channels when it names them, most watched first. */
	private Object popularList(Request r) {
		ZoneId zone = ZoneId.systemDefault();
		Instant at = r.get("locale_time") == null || r.get("locale_time").isEmpty() ? Instant.now()
				: Instant.ofEpochSecond(Long.parseLong(r.get("locale_time").trim()));
		LocalTime now = at.atZone(zone).toLocalTime();
		String channels = r.get("channel_list") != null ? r.get("channel_list") : r.get("channel_map");
		Account me = user("FB", r);
		List<String[]> airing = new ArrayList<String[]>();
		// programme | channel code | major | minor | channel name | source index | device source | start | end | name | watch count | liked by
		for (String[] f : records("programme")) {
			LocalTime start = LocalTime.parse(f[7]), end = LocalTime.parse(f[8]);
			boolean on = start.isBefore(end) ? !now.isBefore(start) && now.isBefore(end) : !now.isBefore(start) || now.isBefore(end);
			if (on && (channels == null || channels.isEmpty() || (',' + channels + ',').contains(',' + f[1] + ',')))
				airing.add(f);
		}
		airing.sort((a, b) -> Integer.compare(number(b[10]), number(a[10])));
		List<Object> list = new ArrayList<Object>();
		for (String[] f : airing) {
			long start = at.atZone(zone).with(LocalTime.parse(f[7])).toEpochSecond();
			long end = at.atZone(zone).with(LocalTime.parse(f[8])).toEpochSecond();
			if (start > at.getEpochSecond())
				start -= 86400;
			if (end <= start)
				end += 86400;
			String contentId = f[9] + "_" + start + "_" + end;
			List<String> friends = new ArrayList<String>();
			for (String friend : f[11].split(","))
				if (!friend.trim().isEmpty())
					friends.add(image(friend.trim() + ".png"));
			boolean mine = false;
			for (Like l : likes)
				if (likes(l, contentId, f[1], start) && me != null && l.user.id.equals(me.id))
					mine = true;
				else if (likes(l, contentId, f[1], start))
					friends.add(image(l.user.id + ".png"));
			list.add(map("content_name", f[9], "channel_name", f[4], "start_time", "" + start, "end_time", "" + end, "major_number", f[2],
					"minor_number", f[3], "watch_count", f[10], "channel_image", image(f[1] + ".png"), "device_src_type", f[6], "channel_type", f[5],
					"chan_code", f[1], "my_image", mine ? image(me.id + ".png") : "", "friend_images", friends));
		}
		return map("popular_list", list);
	}

	/** Talk posts holding the keyword (in the TV's language when it is given), newest first, in pages. */
	private Object talkSearch(Request r) {
		String query = value(r.get("query")).toLowerCase();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		// talk | minutes ago | user id | user name | language | text
		for (String[] f : records("talk"))
			if (!query.isEmpty() && f[5].toLowerCase().contains(query) && (r.get("lang") == null || r.get("lang").isEmpty() || f[4].equals(r.get("lang"))))
				found.add(map("user_id", f[2], "user_name", f[3], "text", f[5], "time", "" + minutesAgo(f[1])));
		found.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("time")), Long.parseLong((String) a.get("time"))));
		int from = offset(r.get("next"), found.size());
		int count = r.get("count") == null ? 20 : number(r.get("count"));
		int to = Math.min(found.size(), from + count);
		return map("search_list", found.subList(Math.min(from, to), to), "next", to < found.size() ? "" + to : "");
	}

	// ---- likes and pictures

	private Object imageUpload(byte[] image) {
		if (image == null || image.length == 0)
			return error("400", "No picture.");
		images.add(image);
		print("keeps picture " + images.size() + " (" + image.length + " bytes)");
		return map("gw_error_code", "200", "image_url", image(images.size() + ".jpg"));
	}

	/** The user's like of that content (and that airing, when the start is given), or null. */
	private Like findLike(Account user, String contentId, String start) {
		for (Like l : likes)
			if (user != null && l.user.id.equals(user.id) && l.fields.get("content_id").equals(contentId)
					&& (start == null || start.equals(l.fields.get("start_time"))))
				return l;
		return null;
	}

	/** Whether a like is for that programme: by its content id, or (as NetCast 4 names it) by its channel code and start. */
	private static boolean likes(Like l, String contentId, String channelCode, long start) {
		return l.fields.get("content_id").equals(contentId)
				|| l.fields.get("content_id").equals(channelCode) && ("" + start).equals(l.fields.get("start_time"));
	}

	private Object like(Request r) {
		Account me = user("FB", r);
		if (me == null)
			return error("401", "Sign in to Facebook first.");
		if (r.get("content_id") == null || r.get("content_name") == null)
			return error("400", "Which programme?");
		if (findLike(me, r.get("content_id"), r.get("start_time")) != null)
			return error("409", "You already like " + r.get("content_name") + ".");
		likes.add(new Like(me, r.fields, System.currentTimeMillis() / 1000));
		print(me.name + " likes " + r.get("content_name") + (r.get("content_message") != null ? ": " + r.get("content_message") : ""));
		return map("gw_error_code", "200", "gw_error_message", "");
	}

	private void sendImage(HttpExchange exchange, String name) throws IOException {
		int n = name.endsWith(".jpg") ? number(name) : 0;
		byte[] bytes;
		synchronized (this) {
			bytes = n > 0 && n <= images.size() ? images.get(n - 1) : null;
		}
		if (bytes != null) {
			send(exchange, 200, "image/jpeg", bytes);
			return;
		}
		java.awt.image.BufferedImage blank = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(blank, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	// ---- plain HTTP, forms, multipart and JSON

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toByteArray();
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

	/** Reads a multipart/form-data body: text parts into fields; returns the file part's bytes. */
	static byte[] multipart(byte[] body, String boundary, Map<String, String> fields) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		byte[] file = null;
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0)
				continue;
			String head = part.substring(0, split);
			String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			int n = head.indexOf("name=\"");
			if (n < 0)
				continue;
			String name = head.substring(n + 6, head.indexOf('"', n + 6));
			if (head.contains("filename="))
				file = content.getBytes(StandardCharsets.ISO_8859_1);
			else
				fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return file;
	}

	static Map<String, Object> map(Object... namesAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2)
			map.put((String) namesAndValues[i], namesAndValues[i + 1]);
		return map;
	}

	static String json(Object o) {
		if (o instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return sb.append('}').toString();
		}
		if (o instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object e : (List<?>) o)
				sb.append(sb.length() > 1 ? "," : "").append(json(e));
			return sb.append(']').toString();
		}
		if (o instanceof Number || o instanceof Boolean)
			return o.toString();
		StringBuilder sb = new StringBuilder("\"");
		for (char c : String.valueOf(o).toCharArray())
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return sb.append('"').toString();
	}
}
