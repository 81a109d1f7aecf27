/*
 * Serves canned HTTP answers on a loopback port chosen by the system and records every request,
 * for tests that play the TV's ROAP server or the SNS gateway. answer registers a content type and
 * body under a key. handle decodes the query and any form body, appends a Request, then looks the
 * answer up first by path plus target and then by path alone. When neither key is found it sends
 * 404 with no body. envelope builds ROAP-style XML replies, and last finds the newest request to a
 * path.
 */
package com.lge.socialcenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the TV's ROAP server and the SNS gateway on 127.0.0.1: answers each path (plus
 * "?target=X" for TV queries) with a fixed body and records every request.
 */
public class StandInPeer implements HttpHandler {

	public static class Request {
		public String path;
		public Map<String, String> query = new LinkedHashMap<String, String>();
		public Map<String, String> form = new LinkedHashMap<String, String>();
		public String body;
	}

	private final HttpServer server;
	private final Map<String, String[]> answers = new HashMap<String, String[]>();
	public final List<Request> requests = new ArrayList<Request>();

	public StandInPeer() throws IOException {
		// Port 0 lets the system pick a free port; port() and address() read the one that was
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String address() {
		return "http://127.0.0.1:" + port();
	}

	/** key: a path, or a path + "?target=" + target for the TV's data queries. */
	public void answer(String key, String contentType, String body) {
		answers.put(key, new String[] { contentType, body });
	}

	public static String envelope(int roapError, String data) {
		// For example, envelope(200, null) gives an envelope with ROAPError 200, detail "OK" and
		// no data element. Any other code gives detail "ERROR".
		return "<envelope><ROAPError>" + roapError + "</ROAPError><ROAPErrorDetail>" + (roapError == 200 ? "OK" : "ERROR")
				+ "</ROAPErrorDetail>" + (data == null ? "" : "<data>" + data + "</data>") + "</envelope>";
	}

	public Request last(String path) {
		// Scans from the end, so the newest matching request wins; returns null when none matched.
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).path.equals(path)) {
				return requests.get(i);
			}
		}
		return null;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Synchronized, so concurrent exchanges append to requests one at a time.
	 */
	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Request r = new Request();
		r.path = exchange.getRequestURI().getPath();
		parse(exchange.getRequestURI().getRawQuery(), r.query);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		r.body = buf.toString("UTF-8");
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		// Only url-encoded bodies are split into form fields; other bodies stay in body only.
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(r.body, r.form);
		}
		requests.add(r);

		// For example, a request to /q?target=vol&x=1 first tries the key "/q?target=vol", then
		// "/q".
		String[] answer = answers.get(r.path + (r.query.containsKey("target") ? "?target=" + r.query.get("target") : ""));
		if (answer == null) {
			answer = answers.get(r.path);
		}
		byte[] out = (answer == null ? "" : answer[1]).getBytes("UTF-8");
		if (answer != null) {
			exchange.getResponseHeaders().set("Content-Type", answer[0]);
		}
		// A length of -1 tells HttpServer there is no body, which covers the 404 case and empty
		// answers.
		exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void parse(String encoded, Map<String, String> into) throws IOException {
		if (encoded == null || encoded.length() == 0) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			// A pair without '=' maps to "", and a repeated key keeps its last value.
			into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}
}
