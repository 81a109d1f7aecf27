package com.lge.tv.remoteapps;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import sdp.Sdp;

/**
 * A test's stand-in SDP content server (stubs/sdp), started before the test on a copy of its settings, catalog and
 * images (which the test may edit), stopped after it. The stand-in TV tells the app its address (tv_header).
 */
public class StandInSdp extends ExternalResource {
	private final TemporaryFolder folder = new TemporaryFolder();
	public Sdp sdp;

	@Override
	protected void before() throws Throwable {
		folder.create();
		File dir = StandInTv.copy(new File("stubs/sdp"), folder.newFolder("sdp"));
		// copy takes only the plain files of a folder, so the images subfolder is created inside
		// the copy and filled on its own.
		StandInTv.copy(new File("stubs/sdp/images"), folder.newFolder("sdp", "images"));
		sdp = new Sdp(dir).start();
	}

	@Override
	protected void after() {
		sdp.stop();
		folder.delete();
	}

	/** Writes one of its data files (in its copy). */
	public void write(String name, String text) throws IOException {
		Files.write(new File(sdp.dir, name).toPath(), text.getBytes("UTF-8"));
	}
}
