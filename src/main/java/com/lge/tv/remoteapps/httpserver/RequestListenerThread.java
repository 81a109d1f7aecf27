/*
 * Minimal HTTP file server built on Apache HttpCore. The constructor binds the port and sets up
 * socket parameters, response-header interceptors and one handler for every URI. run() accepts
 * connections one at a time and hands each to its own daemon WorkerThread, which drives the shared
 * HttpService. HttpFileHandler maps the request path onto a file under docRoot and sends it with a
 * content type chosen from its extension.
 */
package com.lge.tv.remoteapps.httpserver;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Locale;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

/**
 * The streaming file server that HTTPServerService starts: listens on the port and answers GET/HEAD
 * with the files under docRoot (404 when absent, 403 for folders or paths outside docRoot, 501 for other methods).
 * Each connection is served by a WorkerThread.
 */
public class RequestListenerThread extends Thread {

	private final ServerSocket serversocket;
	private final HttpParams params;
	private final HttpService httpService;

	public RequestListenerThread(int port, final String docRoot) throws IOException {
		this.serversocket = new ServerSocket(port);
		this.params = new BasicHttpParams();
		// The socket read timeout is 5000 ms and the buffer is 8 KB. The stale-connection check is
		// off and Nagle's algorithm is disabled (TCP_NODELAY).
		this.params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)
				.setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024)
				.setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
				.setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
				.setParameter(CoreProtocolPNames.ORIGIN_SERVER, "HttpComponents/1.1");

		BasicHttpProcessor httpproc = new BasicHttpProcessor();
		// These add the Date, Server, Content-Length or Transfer-Encoding, and Connection headers
		// to every response.
		httpproc.addInterceptor(new ResponseDate());
		httpproc.addInterceptor(new ResponseServer());
		httpproc.addInterceptor(new ResponseContent());
		httpproc.addInterceptor(new ResponseConnControl());

		HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
		// The "*" pattern sends every request path to the same file handler.
		registry.register("*", new HttpFileHandler(docRoot));

		this.httpService = new HttpService(httpproc, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());
		this.httpService.setParams(this.params);
		this.httpService.setHandlerResolver(registry);
	}

	@Override
	public void run() {
		System.out.println("Streaming HTTP Server listening on port " + this.serversocket.getLocalPort());
		// The interrupt flag is checked only between connections. Any I/O error from accept() ends
		// the loop, and then the server socket is closed.
		while (!Thread.interrupted()) {
			try {
				Socket socket = this.serversocket.accept();
				DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
				conn.bind(socket, this.params);

				Thread t = new WorkerThread(this.httpService, conn);
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				System.err.println("Streaming HTTP Server I/O error: " + e.getMessage());
				break;
			}
		}
		try {
			this.serversocket.close();
		} catch (IOException ignore) {}
	}

	static class HttpFileHandler implements HttpRequestHandler {

		private final String docRoot;

		public HttpFileHandler(final String docRoot) {
			this.docRoot = docRoot;
		}

		public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context)
				throws HttpException, IOException {
			String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
			if (!method.equals("GET") && !method.equals("HEAD")) {
				// HttpService answers this exception with 501, so only GET and HEAD reach the file
				// lookup.
				throw new MethodNotSupportedException(method + " method not supported");
			}

			String target = request.getRequestLine().getUri();
			int query = target.indexOf('?');
			if (query >= 0)
				target = target.substring(0, query);
			File root = new File(this.docRoot).getCanonicalFile();
			// Both paths are made canonical, so segments like "/../" are resolved before the
			// containment test. For example, "/../x" resolves outside root and gets 403.
			File file = new File(root, decode(target)).getCanonicalFile();

			// The separator is appended so that a sibling folder such as root + "2" does not count
			// as inside. Root itself is not inside either, so a request for "/" gets 403.
			boolean inRoot = file.getPath().startsWith(root.getPath() + File.separator);
			// A 404 is returned only for a missing file inside root. A missing path outside root
			// gets 403 instead.
			if (inRoot && !file.exists()) {
				response.setStatusCode(HttpStatus.SC_NOT_FOUND);
				response.setEntity(new StringEntity("<html><body><h1>File " + target + " not found</h1></body></html>", "UTF-8"));
			} else if (!inRoot || !file.canRead() || file.isDirectory()) {
				response.setStatusCode(HttpStatus.SC_FORBIDDEN);
				response.setEntity(new StringEntity("<html><body><h1>Access denied</h1></body></html>", "UTF-8"));
			} else {
				response.setStatusCode(HttpStatus.SC_OK);
				response.setEntity(new FileEntity(file, getContentType(file.getName())));
			}
		}

		private static String decode(String path) {
			try {
				// A literal '+' is escaped first so that it decodes as '+' rather than as a space.
				// A malformed %-escape throws IllegalArgumentException, and then the raw path is
				// used.
				return URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return path;
			} catch (IllegalArgumentException e) {
				return path;
			}
		}

		private static String getContentType(String name) {
			// The extension is matched without regard to case, so "Seg1.TS" is served as
			// video/mp2t. Unknown extensions get application/octet-stream.
			String lower = name.toLowerCase(Locale.ENGLISH);
			if (lower.endsWith(".m3u8"))
				return "application/vnd.apple.mpegurl";
			if (lower.endsWith(".ts"))
				return "video/mp2t";
			if (lower.endsWith(".mp4"))
				return "video/mp4";
			if (lower.endsWith(".html") || lower.endsWith(".htm"))
				return "text/html";
			if (lower.endsWith(".txt"))
				return "text/plain";
			return "application/octet-stream";
		}
	}
}
