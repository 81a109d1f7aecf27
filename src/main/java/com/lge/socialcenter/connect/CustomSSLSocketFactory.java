/*
 * Builds an Apache HttpClient whose https connections use a TLS context backed by the platform's
 * default trust manager, and does the socket work that client's connection manager asks for:
 * creating, connecting and layering SSL sockets, then checking the host name. getNewHttpClient
 * wraps the default X509TrustManager, initialises a TLS SSLContext with it, and registers this
 * factory for https on port 443 next to a plain factory for http on port 80. If any of those steps
 * throws, it returns a client with the library's default setup instead. connectSocket and
 * createLayeredSocket both hand the finished SSL socket to verifyHost, which closes it when the
 * name does not match.
 */
package com.lge.socialcenter.connect;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.HttpInetSocketAddress;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * SSL sockets for the SNS gateway requests (NetworkUtil with isSSL). The gateway's address comes from the
 * TV; its certificate is checked against the platform trust store and its host name is verified.
 */
public class CustomSSLSocketFactory implements SchemeLayeredSocketFactory {

	/**
	 * One verifier is shared by every socket; it compares the host name with the certificate's
	 * names using HttpClient's browser-compatible rules.
	 */
	private static final X509HostnameVerifier HOSTNAME_VERIFIER = new BrowserCompatHostnameVerifier();

	private final SSLContext sslContext;

	public CustomSSLSocketFactory(SSLContext sslContext) {
		this.sslContext = sslContext;
	}

	public static HttpClient getNewHttpClient() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust anchors.
			tmf.init((KeyStore) null);
			// If the first manager is not an X509TrustManager, the cast throws and the catch below
			// returns a default client.
			final X509TrustManager platform = (X509TrustManager) tmf.getTrustManagers()[0];
			TrustManager trustPlatform = new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					platform.checkClientTrusted(chain, authType);
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					platform.checkServerTrusted(chain, authType);
				}

				public X509Certificate[] getAcceptedIssuers() {
					return platform.getAcceptedIssuers();
				}
			};
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered, and a null SecureRandom
			// selects the default source.
			context.init(null, new TrustManager[] { trustPlatform }, null);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
			registry.register(new Scheme("https", 443, new CustomSSLSocketFactory(context)));

			return new DefaultHttpClient(new PoolingClientConnectionManager(registry), new BasicHttpParams());
		} catch (Exception e) {
			// This fallback builds its https sockets with the library's own SSL factory, not with
			// this class.
			return new DefaultHttpClient();
		}
	}

	@Override
	public Socket createSocket(HttpParams params) throws IOException {
		// The socket is returned unconnected; connectSocket connects it and applies the timeouts.
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket connectSocket(Socket socket, InetSocketAddress remoteAddress, InetSocketAddress localAddress,
			HttpParams params) throws IOException {
		// The connection manager may pass a socket from createSocket, or null.
		Socket sock = (socket != null) ? socket : createSocket(params);
		if (localAddress != null) {
			sock.bind(localAddress);
		}
		// With a timeout of 0 from the params, connect waits without limit.
		sock.connect(remoteAddress, HttpConnectionParams.getConnectionTimeout(params));
		sock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		if (sock instanceof SSLSocket) {
			// HttpInetSocketAddress carries the host name that was requested. A plain address
			// would need getHostName, which may return a reverse-lookup name instead.
			String host = (remoteAddress instanceof HttpInetSocketAddress)
					? ((HttpInetSocketAddress) remoteAddress).getHttpHost().getHostName() : remoteAddress.getHostName();
			verifyHost(host, sock);
		}
		return sock;
	}

	private static void verifyHost(String host, Socket sock) throws IOException {
		try {
			HOSTNAME_VERIFIER.verify(host, (SSLSocket) sock);
		} catch (IOException e) {
			// The socket is closed before rethrowing, so a socket that failed the check is neither
			// returned nor left open.
			sock.close();
			throw e;
		}
	}

	@Override
	public boolean isSecure(Socket sock) {
		// Every socket counts as secure because this factory is registered only for https.
		return true;
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
		// With autoClose set to true, closing the SSL socket also closes the underlying socket it
		// wraps.
		Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, target, port, true);
		verifyHost(target, sslSocket);
		return sslSocket;
	}
}
