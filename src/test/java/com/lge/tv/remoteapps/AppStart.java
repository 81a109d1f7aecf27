package com.lge.tv.remoteapps;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdp.Sdp;
import snsgw.SnsGw;
import tv.Remote;
import tv.Tv;

/**
 * The start command's run (./start.sh [pad] [STEP...]): starts the stand-in TV and SNS gateway (not when NO_TV=1; PAIRING_KEY
 * sets the key it shows) and the stand-in SDP content server (not when NO_SDP=1), starts the app the
 * way Android does (the manifest's launcher intent), prints the screen it reaches, then plays the steps (one a line in
 * target/start-steps.txt) and prints the top screen after each. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// The app.pad property switches to tablet landscape qualifiers before the app starts.
		if (Boolean.getBoolean("app.pad")) RuntimeEnvironment.setQualifiers("xlarge-land");
		Tv tv = "1".equals(System.getenv("NO_TV")) ? null : new Tv(new File("stubs/tv"));
		if (tv != null && System.getenv("PAIRING_KEY") != null) tv.settings.setProperty("pairing.key", System.getenv("PAIRING_KEY"));
		if (tv != null) tv.start();
		if (tv != null) Phone.plays("http://" + tv.address() + ":" + tv.port() + Remote.STREAM); // the renderer plays the TV's live picture
		Sdp sdp = "1".equals(System.getenv("NO_SDP")) ? null : new Sdp(new File("stubs/sdp")).start();
		SnsGw gw = tv == null ? null : new SnsGw(new File("stubs/snsgw")).start();
		File stepsFile = new File("target/start-steps.txt");
		List<String> steps = stepsFile.exists() ? Files.readAllLines(stepsFile.toPath()) : Collections.<String>emptyList();
		try {
			Phone phone = Phone.start();
			System.out.print(phone.screen());
			for (String step : steps) {
				// Blank lines in the steps file are skipped.
				if (step.isEmpty()) continue;
				System.out.println("-> " + step);
				// The count before the step lets the loop print only the intents to other apps
				// that this step added.
				int others = phone.otherApps.size();
				phone.step(step);
				System.out.print(phone.screen());
				for (Intent other : phone.otherApps.subList(others, phone.otherApps.size()))
					System.out.println("   [to another app] " + other + " " + other.getExtras());
			}
		} finally {
			if (tv != null) tv.stop();
			if (sdp != null) sdp.stop();
			if (gw != null) gw.stop();
		}
	}
}
