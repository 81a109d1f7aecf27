/*
 * A stand-in for an LG Smart TV: a device, which is not rebuilt here. It is a plain stand-in, written from
 * what the app sends and reads, that lets the app's code run on this machine: it answers the discovery
 * query (UDP 9740) and the ROAP requests (HTTP auth, command, event, data) on its own address in the
 * network namespace tvnet, and posts its events to the app's own server (MobileServer).
 *
 * Its input is tv.properties and the data files beside it (the folder given to it); it reads them on
 * each request, so an edited file changes its answers. It prints what a TV would show or do.
 * Run it on its own with stubs/tv/run; the start command and the tests start it in their JVM.
 */
package tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Tv {
	/** One request the TV received: its kind (auth, command, event, data), its name or target, and its fields. */
	public static class Request {
		public final String kind;
		public final String name;
		public final Map<String, String> fields;
		public final String from;

		public Request(String kind, String name, Map<String, String> fields, String from) {
			this.kind = kind;
			this.name = name;
			this.fields = fields;
			this.from = from;
		}

		public String get(String field) {
			return fields.get(field);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(kind + " " + name);
			for (Map.Entry<String, String> e : fields.entrySet())
				sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
			return sb.toString();
		}
	}

	/** An answer: a ROAP error code (200 is OK) and the XML inside the envelope; or other content (an image) as it is. */
	public static class Answer {
		public final int code;
		public final String data;
		public final String type;
		public final byte[] bytes;

		public Answer(int code, String data) {
			this(code, data, null, null);
		}

		public Answer(int code, String data, String type, byte[] bytes) {
			this.code = code;
			this.data = data;
			this.type = type;
			this.bytes = bytes;
		}

		/** Content of this type (e.g. image/png), sent without an envelope. */
		public static Answer content(String type, byte[] bytes) {
			return new Answer(OK, null, type, bytes);
		}
	}

	public static final int OK = 200;
	public static final int UNAUTHORIZED = 401;
	public static final int NOT_FOUND = 404;

	public final File dir;
	public final Properties settings = new Properties();
	public PrintStream out = System.out;

	/** What the TV does on each command name and each data target (the parts add theirs). */
	public final Map<String, Function<Request, Answer>> commands = new HashMap<String, Function<Request, Answer>>();
	public final Map<String, Function<Request, Answer>> data = new HashMap<String, Function<Request, Answer>>();
	public final Map<String, Function<Request, Answer>> events = new HashMap<String, Function<Request, Answer>>();
	/** What the parts open when the TV starts (other sockets...) and close when it stops. */
	public final List<Opener> onStart = new ArrayList<Opener>();
	public final List<Runnable> onStop = new ArrayList<Runnable>();

	public interface Opener {
		void open() throws IOException;
	}

	/** Other HTTP paths the TV serves (e.g. its live stream), added to its server when it starts. */
	public final Map<String, HttpHandler> contexts = new HashMap<String, HttpHandler>();

	/** The TV's own state, as its settings start it and the commands change it. */
	public final Map<String, String> state = new HashMap<String, String>();

	private final List<Request> received = new ArrayList<Request>();
	private final Set<String> pairedKeys = new HashSet<String>();
	private final SecureRandom random = new SecureRandom();
	private String shownKey;
	private int session;
	private String appHost;
	private int appPort = 8080;
	HttpServer http;
	private DatagramSocket discovery;

	public Tv(File dir) throws IOException {
		this.dir = dir;
		try (InputStream in = new FileInputStream(new File(dir, "tv.properties"))) {
			settings.load(in);
		}
		state.put("avMode", "off");
		Control.install(this);
		Wol.install(this);
		Apps.install(this);
		Login.install(this);
		TextInput.install(this);
		SmartShare.install(this);
		Remote.install(this);
		Content.install(this);
		Social.install(this);
		Boxes.install(this);
		Touch.install(this);
		Capture.install(this);
	}

	public static void main(String[] args) throws Exception {
		new Tv(new File(args.length > 0 ? args[0] : "stubs/tv")).start();
		Thread.currentThread().join();
	}

	public String setting(String key) {
		return settings.getProperty(key, "").trim();
	}

	public String address() {
		return setting("address");
	}

	public int port() {
		return Integer.parseInt(setting("port"));
	}

	/** A data file beside the settings, as text. */
	public String file(String name) {
		try {
			return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("the TV's data file " + name + ": " + e);
		}
	}

	public void print(String line) {
		out.println("[tv] " + line);
	}

	public Tv start() throws IOException {
		InetAddress address = InetAddress.getByName(address());
		http = HttpServer.create(new InetSocketAddress(address, port()), 16);
		http.createContext("/roap/api/", this::roap);
		for (Map.Entry<String, HttpHandler> c : contexts.entrySet())
			http.createContext(c.getKey(), c.getValue());
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "tv-http");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		discovery = new DatagramSocket(null);
		discovery.setReuseAddress(true);
		discovery.bind(new InetSocketAddress(Integer.parseInt(setting("discovery.port"))));
		Thread t = new Thread(this::answerDiscovery, "tv-discovery");
		t.setDaemon(true);
		t.start();
		for (Opener o : onStart)
			o.open();
		print("on at " + address() + ":" + port() + ", model " + setting("model") + ", uuid " + setting("uuid"));
		return this;
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		http = null;
		if (discovery != null)
			discovery.close();
		for (Runnable r : onStop)
			r.run();
		print("off");
	}

	/** Turned off with the remote's power key: it says byebye to the paired app, then stops. */
	public void turnOff() {
		if (appHost != null)
			sendEvent("byebye");
		synchronized (this) {
			appHost = null;
			session = 0;
		}
		stop();
	}

	// ---- what the TV received

	public synchronized List<Request> received(String kind, String name) {
		List<Request> list = new ArrayList<Request>();
		for (Request r : received)
			if (r.kind.equals(kind) && (name == null || r.name.equals(name)))
				list.add(r);
		return list;
	}

	/** The last request of that kind and name, or null. */
	public synchronized Request last(String kind, String name) {
		List<Request> list = received(kind, name);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	public synchronized String shownKey() {
		return shownKey;
	}

	public synchronized int session() {
		return session;
	}

	public boolean isOn() {
		return http != null;
	}

	public synchronized boolean isPaired() {
		return appHost != null;
	}

	// ---- discovery (UDP)

	private void answerDiscovery() {
		byte[] buf = new byte[1024];
		while (!discovery.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				discovery.receive(packet);
				String query = readQuery(packet);
				if (query == null)
					continue;
				byte[] reply = discoveryReply();
				try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address()), 0))) {
					socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				}
				print("discovery query from " + query + ": answered to " + packet.getSocketAddress());
			} catch (IOException e) {
				if (!discovery.isClosed())
					print("discovery: " + e);
			}
		}
	}

	/** The query's phone id and model ("02:00:00:00:00:00 Android"), or null when its length, CRC or protocol is wrong. */
	static String readQuery(DatagramPacket packet) {
		ByteBuffer b = ByteBuffer.wrap(packet.getData(), packet.getOffset(), packet.getLength()).slice();
		try {
			int crc = b.getInt();
			b.get();
			int length = b.getInt();
			if (length != packet.getLength() - 9 || crc != crc(packet.getData(), packet.getOffset() + 9, length))
				return null;
			byte[] mac = new byte[17];
			b.get(mac);
			String protocol = string(b);
			String model = string(b);
			if (!protocol.equals("_lg_roap"))
				return null;
			return new String(mac, StandardCharsets.US_ASCII) + " " + model;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String string(ByteBuffer b) {
		byte[] s = new byte[b.getInt()];
		b.get(s);
		return new String(s, StandardCharsets.US_ASCII);
	}

	private static int crc(byte[] bytes, int offset, int length) {
		CRC32 crc = new CRC32();
		crc.update(bytes, offset, length);
		return (int) crc.getValue();
	}

	/** crc32 | version 1 | length | uuid | model | port count, then protocol and port each (big-endian, lengths before strings). */
	byte[] discoveryReply() {
		byte[] uuid = setting("uuid").getBytes(StandardCharsets.US_ASCII);
		byte[] model = setting("model").getBytes(StandardCharsets.US_ASCII);
		byte[] protocol = "_lg_roap".getBytes(StandardCharsets.US_ASCII);
		ByteBuffer b = ByteBuffer.allocate(9 + 4 + uuid.length + 4 + model.length + 4 + 4 + protocol.length + 4);
		b.putInt(0).put((byte) 1).putInt(b.capacity() - 9);
		b.putInt(uuid.length).put(uuid).putInt(model.length).put(model);
		b.putInt(1).putInt(protocol.length).put(protocol).putInt(port());
		b.putInt(0, crc(b.array(), 9, b.capacity() - 9));
		return b.array();
	}

	// ---- ROAP over HTTP

	private void roap(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring("/roap/api/".length());
			String from = exchange.getRemoteAddress().getAddress().getHostAddress();
			Answer answer;
			if (path.equals("data")) {
				Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
				String target = query.remove("target");
				Request r = record(new Request("data", target, query, from));
				print(r.toString());
				answer = !isPairedFrom(from) ? new Answer(UNAUTHORIZED, null) : handle(data, r);
			} else if (path.equals("auth") || path.equals("command") || path.equals("event")) {
				Map<String, String> fields = fields(read(exchange.getRequestBody()));
				String name = fields.remove("name");
				Request r = record(new Request(path, name, fields, from));
				if (!(name.equals("2ndTVState") && "alive".equals(r.get("state"))))
					print(r.toString());
				if (path.equals("auth"))
					answer = auth(r);
				else if (!isPairedFrom(from))
					answer = new Answer(UNAUTHORIZED, null);
				else
					answer = handle(path.equals("command") ? commands : events, r);
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			if (answer.bytes != null)
				send(exchange, 200, answer.type, answer.bytes);
			else
				send(exchange, 200, "application/atom+xml", envelope(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			print("error: " + e);
			send(exchange, 500, "text/plain", new byte[0]);
		}
	}

	private Answer handle(Map<String, Function<Request, Answer>> handlers, Request r) {
		Function<Request, Answer> handler = handlers.get(r.name);
		if (handler == null) {
			print("  (not supported: " + r.kind + " " + r.name + ")");
			return new Answer(NOT_FOUND, null);
		}
		return handler.apply(r);
	}

	synchronized Request record(Request r) {
		received.add(r);
		return r;
	}

	private synchronized boolean isPairedFrom(String host) {
		return appHost != null && appHost.equals(host);
	}

	private Answer auth(Request r) {
		synchronized (this) {
			if (r.name.equals("AuthKeyReq")) {
				shownKey = setting("pairing.key");
				if (shownKey.isEmpty())
					shownKey = String.format("%06d", random.nextInt(1000000));
				print("shows pairing key " + shownKey);
				return new Answer(OK, null);
			}
			if (r.name.equals("CancelAuthKeyReq")) {
				if (shownKey != null)
					print("hides the pairing key");
				shownKey = null;
				return new Answer(OK, null);
			}
			if (r.name.equals("AuthReq")) {
				String key = r.get("value");
				boolean known = key != null && (key.equals(shownKey) || pairedKeys.contains(key) || key.equals(setting("pairing.key")));
				if (!known) {
					print("wrong pairing key " + key);
					return new Answer(UNAUTHORIZED, null);
				}
				pairedKeys.add(key);
				shownKey = null;
				appHost = r.from;
				appPort = r.get("port") != null ? Integer.parseInt(r.get("port")) : 8080;
				session = 1 + random.nextInt(Integer.MAX_VALUE - 1);
				print("paired with " + appHost + ", its events go to port " + appPort + ", session " + session);
				return new Answer(OK, "<session>" + session + "</session>");
			}
		}
		return new Answer(NOT_FOUND, null);
	}

	/** The app said byebye: it is no longer paired. */
	public synchronized void unpair() {
		print("the app left");
		appHost = null;
		session = 0;
	}

	static String envelope(Answer a) {
		return "<envelope><ROAPError>" + a.code + "</ROAPError><ROAPErrorDetail>" + detail(a.code) + "</ROAPErrorDetail>"
				+ (a.data == null ? "" : a.data) + "</envelope>";
	}

	private static String detail(int code) {
		return code == OK ? "OK" : code == UNAUTHORIZED ? "Unauthorized" : code == NOT_FOUND ? "Not Found" : "Error";
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toString(StandardCharsets.UTF_8);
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

	/** The child elements of the XML's root, by name, with their text. */
	static Map<String, String> fields(String xml) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					map.put(n.getNodeName(), n.getTextContent());
		} catch (Exception e) {
			throw new IllegalArgumentException("not XML: " + xml);
		}
		return map;
	}

	/** Escapes text for the XML the TV answers with. */
	public static String xml(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** &lt;a&gt;1&lt;/a&gt;&lt;b&gt;2&lt;/b&gt; from "a", "1", "b", "2". */
	public static String elements(String... namesAndValues) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2)
			sb.append('<').append(namesAndValues[i]).append('>').append(xml(namesAndValues[i + 1])).append("</").append(namesAndValues[i]).append('>');
		return sb.toString();
	}

	// ---- events to the app

	/** Posts an event ms milliseconds from now, as a TV does once it has answered the request and done the work. */
	public void later(long ms, String name, String... fieldsAndValues) {
		Thread t = new Thread(() -> {
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
				return;
			}
			sendEvent(name, fieldsAndValues);
		}, "tv-event");
		t.setDaemon(true);
		t.start();
	}

	/** Posts an event (name, then field names and values) to the paired app's server; false when it is not reached. */
	public boolean sendEvent(String name, String... fieldsAndValues) {
		String host;
		int port;
		synchronized (this) {
			host = appHost;
			port = appPort;
		}
		if (host == null) {
			print("no app paired: event " + name + " not sent");
			return false;
		}
		if (!isOn()) {
			print("off: event " + name + " not sent");
			return false;
		}
		String body = "<envelope><api type=\"event\">" + elements("name", name) + elements(fieldsAndValues) + "</api></envelope>";
		print("event -> app " + name + " " + String.join(" ", fieldsAndValues));
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":" + port + "/roap/api/event").openConnection();
			c.setConnectTimeout(2000);
			c.setReadTimeout(5000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/atom+xml");
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.getBytes(StandardCharsets.UTF_8));
			}
			int status = c.getResponseCode();
			read(c.getInputStream());
			return status == 200;
		} catch (IOException e) {
			print("event " + name + " not delivered: " + e);
			return false;
		}
	}
}
