/*
 * Tests ImageDownloader against a local HttpServer that returns the app icon as image/png for
 * every path. Requests to /slow paths wait on a latch, so a test can make an image arrive only
 * after it has reused a view. The served counter shows whether a second download reached the
 * network, and waitFor polls while idling the main looper so posted UI updates run.
 */
package com.lge.socialcenter.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {
	private HttpServer server;
	/**
	 * Counted down once, releasing any waiting /slow requests.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Written under the test instance's lock on the server thread and read by the test.
	 */
	private int served = 0;

	@Before
	public void setUp() throws Exception {
		// The relative path is resolved against the working directory, which must be the project
		// root.
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
		// Port 0 lets the system pick a free port; url() reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				if (exchange.getRequestURI().getPath().startsWith("/slow")) {
					// The wait times out after 5 seconds, so a test that never releases the latch
					// cannot block the server thread for good; interrupts are ignored.
					release.await(5, TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
			}
			// Inside the lambda, this is the test instance, so the counter shares its lock.
			synchronized (this) {
				served++;
			}
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, png.length);
			OutputStream os = exchange.getResponseBody();
			os.write(png);
			os.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private void waitFor(ImageView view, boolean hasImage) throws Exception {
		// Polls up to 100 times every 50 ms, about 5 seconds, running queued main-looper work each
		// time; on timeout it returns quietly and the caller's assertion fails.
		for (int i = 0; i < 100 && (view.getDrawable() != null) != hasImage; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void imageIsShownThenServedFromTheCache() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		new ImageDownloader().download(url("/profile.png"), view);
		waitFor(view, true);
		assertNotNull(view.getDrawable());

		ImageView other = new ImageView(RuntimeEnvironment.getApplication());
		// A second downloader for the same URL must set the picture at once, with no new request
		// reaching the server, so the cache is shared between instances.
		int before = served;
		new ImageDownloader().download(url("/profile.png"), other);
		assertNotNull(other.getDrawable());
		org.junit.Assert.assertEquals(before, served);
	}

	@Test
	public void reusedRowDoesNotShowTheOldRowsImage() throws Exception {
		ImageView row = new ImageView(RuntimeEnvironment.getApplication());
		ImageDownloader downloader = new ImageDownloader();
		downloader.download(url("/slow.png"), row);
		// the list reuses the row for an item without picture before the first image arrives
		downloader.download("", row);
		release.countDown();

		// A second view waits for the same slow URL, so once it has a picture the row's own
		// download has also had its reply.
		ImageView probe = new ImageView(RuntimeEnvironment.getApplication());
		downloader.download(url("/slow.png"), probe);
		waitFor(probe, true);
		// One more idle runs any update still posted for the row before checking that it stayed
		// empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(row.getDrawable());
	}
}
