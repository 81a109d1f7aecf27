package com.lge.tv.remoteapps;

import android.app.Activity;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGBaseActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import tv.Tv;

/**
 * A test's stand-in TV (stubs/tv), started before the test on a copy of its settings and data files (which the test
 * may edit), stopped after it; and the user's way from the launcher to the remote's screen through scan and pairing.
 */
public class StandInTv extends ExternalResource {
	private final TemporaryFolder folder = new TemporaryFolder();
	public Tv tv;
	/**
	 * Null until connect. after leaves the app only when it was started.
	 */
	public Phone phone;

	@Override
	protected void before() throws Throwable {
		folder.create();
		tv = new Tv(copy(new File("stubs/tv"), folder.newFolder("tv")));
	}

	@Override
	protected void after() {
		// the app leaves with the test: its screens close (their threads end), its own server (MobileServer) closes, else
		// it keeps its port in this JVM
		if (phone != null)
			phone.leave();
		LGBaseActivity.stopMobileServer();
		tv.stop();
		folder.delete();
	}

	/** A copy of a stand-in's folder, for a test to edit. */
	public static File copy(File from, File to) throws IOException {
		// from must be an existing folder, since listFiles gives null otherwise. Subfolders are
		// skipped, and a file already in to makes Files.copy throw.
		for (File f : from.listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(to, f.getName()).toPath());
		return to;
	}

	/** Writes one of the TV's data files (in its copy). */
	public void write(String name, String text) throws IOException {
		Files.write(new File(tv.dir, name).toPath(), text.getBytes("UTF-8"));
	}

	public Tv start() throws IOException {
		return tv.start();
	}

	/** From the launcher through scan, pairing (the key the TV shows, typed), terms and default TV, to the TV's remote screen. */
	public Activity connect() throws IOException {
		// A test may start the TV itself first, for example to change its settings; connect starts
		// it only when it is not on.
		if (!tv.isOn())
			tv.start();
		phone = Phone.start();
		phone.tap("btn_go_device_scan");
		pairWithListed(phone, "3D Smart TV", tv);
		// After the terms, the question about the default TV.
		phone.waitForText("OK", 5000).tap("OK");
		// The remote's screens are the ones whose class names start with SecondTV.
		phone.waitFor(() -> phone.top() != null && phone.top().getClass().getSimpleName().startsWith("SecondTV"), 5000);
		return phone.top();
	}

	/** Taps the listed TV, types the key it shows and agrees to the terms. */
	public static void pairWithListed(Phone phone, String listed, Tv tv) {
		phone.waitForText(listed, 5000).tap(listed);
		typeShownKey(phone, tv);
		phone.waitForText("Agree", 5000).tap("Agree");
	}

	/** Types the key the TV shows on the key pad (the pad's sends itself after the 6th digit). */
	public static void typeShownKey(Phone phone, Tv tv) {
		// The TV shows its key only after the tap on the listed TV, so typing waits for it (up to
		// 5 s).
		if (!phone.waitFor(() -> tv.shownKey() != null, 5000))
			throw new AssertionError("the TV shows no key");
		phone.waitMs(500);
		for (char digit : tv.shownKey().toCharArray())
			phone.tap(BasePie.isPad ? "pairing_key_" + digit : String.valueOf(digit));
		if (!BasePie.isPad)
			phone.tap("OK");
	}
}
