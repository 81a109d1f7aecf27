/*
 * Writes a small file into the app's files folder and starts HTTPServerService under Robolectric
 * with a port and folder path in its intent. It then fetches over real HTTP on localhost,
 * expecting 200 with the file's exact bytes, and 404 for a name that has no file.
 */
package com.lge.tv.remoteapps.httpserver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The file server, started as SecondTVBaseActivity.startHttpService starts it: port 8060, the app's files folder. */
@RunWith(RobolectricTestRunner.class)
public class HTTPServerServiceTest {
	@Test
	public void servesAFileOfTheAppsFolderAnd404ForAMissingOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Files.write(new File(app.getFilesDir(), "auth.key").toPath(), "key-1234".getBytes(StandardCharsets.UTF_8));
		Intent intent = new Intent(app, HTTPServerService.class).putExtra("port", 8060).putExtra("path", app.getFilesDir() + "/");
		Robolectric.buildService(HTTPServerService.class, intent).create().startCommand(0, 1);

		HttpURLConnection c = null;
		// Up to 50 tries 20 ms apart, about one second in all. A ConnectException means nothing
		// listens on the port yet.
		for (int tries = 0; tries < 50 && c == null; tries++) {
			try {
				c = (HttpURLConnection) new URL("http://127.0.0.1:8060/auth.key").openConnection();
				// This call opens the connection, so a refused connect is thrown inside the try
				// rather than at the assertion below.
				c.getResponseCode();
			} catch (java.net.ConnectException notYet) {
				// Resetting c keeps the loop going. A connection that got any response leaves c
				// set and ends the loop.
				c = null;
				Thread.sleep(20);
			}
		}
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			assertEquals("key-1234", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// The server answers 404 for a name with no file in the folder.
		assertEquals(404, ((HttpURLConnection) new URL("http://127.0.0.1:8060/missing.ts").openConnection()).getResponseCode());
	}
}
