package com.lge.QuickClip;

import static com.lge.tv.remoteapps.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.lge.QuickClip.functions.QuickClipUtils;
import com.lge.tv.remoteapps.AppRunner;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.SecondTVs.SecondTVSupportActivity;
import com.lge.tv.remoteapps.SecondTVs.SecondTVSupportPadActivity;
import com.lge.tv.remoteapps.SecondTVs.SnsImagePreviewActivity;
import com.lge.tv.remoteapps.StandInTv;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.Tv;

/** The TV's screen, captured: drawn on, saved and shared in QuickClip (TV version 3 on), or previewed and shared (older). */
@RunWith(AppRunner.class)
public class CaptureTest {
	/**
	 * Supplies the phone and TV for each test; every test here calls standIn.connect(), after any
	 * caps.xml edit, before it touches standIn.phone.
	 */
	@Rule
	public StandInTv standIn = new StandInTv();

	/** A mail app on the phone that takes shared pictures. */
	private static void installMailApp() {
		// Builds a resolve entry by hand with the package, activity name, application info and
		// label, so the share chooser has a row labelled "Mail" that the first test can tap.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = mail.activityInfo.name = "com.example.mail";
		mail.activityInfo.applicationInfo = new ApplicationInfo();
		mail.activityInfo.applicationInfo.packageName = "com.example.mail";
		mail.nonLocalizedLabel = "Mail";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), mail);
	}

	@Test
	public void theCapturedScreenOpensInQuickClipToDrawOnSaveAndShare() throws Exception {
		installMailApp();
		standIn.connect();
		Phone phone = standIn.phone;
		Tv tv = standIn.tv;
		phone.tap("btn_screen_capture").waitForScreen(QuickClipActivity.class, 5000);
		// Waits up to 3 s for the TV to record the screen_image request, so that the following
		// tv.last call does not read null.
		assertTrue(phone.waitFor(() -> tv.last("data", "screen_image") != null, 3000));
		Tv.Request capture = tv.last("data", "screen_image");
		assertEquals("960x540", capture.get("width") + "x" + capture.get("height"));
		// The captured bitmap held in BasePie is 540 high, matching the height that was requested.
		assertEquals(540, BasePie.captureImage.getHeight());

		phone.drag("drawingView", 120, 80);
		assertTrue(phone.find("undoButton").isEnabled());
		File folder = new File(QuickClipUtils.EXTERNAL_STORAGE_PATH + text(R.string.app_directory_name));
		// Lists the app's folder before saving, or uses an empty list when the folder does not
		// exist yet, so that only files this save adds are counted.
		List<String> before = folder.exists() ? Arrays.asList(folder.list()) : new ArrayList<String>();
		phone.tap("saveButton");
		// Keeps only the names that were absent from the earlier listing; exactly one new file is
		// expected, and its bitmap is 960 wide.
		File[] saved = folder.listFiles((dir, name) -> !before.contains(name));
		assertEquals(1, saved.length);
		assertEquals(960, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
		phone.waitForScreen(SecondTVSupportActivity.class, 3000);

		// A second capture, this time for the share path.
		phone.tap("btn_screen_capture").waitForScreen(QuickClipActivity.class, 5000);
		phone.tap("shareButton").waitForText("Mail", 2000).tap("Mail");
		// Treats the last entry in phone.otherApps as the share intent sent to the mail app.
		Intent share = phone.otherApps.get(phone.otherApps.size() - 1);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.example.mail", share.getPackage());
		Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(picture.toString().startsWith("content://media/"));

		phone.back().waitForScreen(SecondTVSupportActivity.class, 3000);
		// The START_QUICKCLIP broadcast alone must bring QuickClipActivity back.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lge.QuickClip.action.START_QUICKCLIP"));
		phone.waitForScreen(QuickClipActivity.class, 3000);
	}

	@Test
	public void anOlderTvsCaptureOpensThePreviewWhoseShareSendsThePicture() throws Exception {
		// Rewrites "v3.0" as "v2.0" in the TV's caps.xml before connecting; with that version,
		// capture opens SnsImagePreviewActivity.
		standIn.write("caps.xml", standIn.tv.file("caps.xml").replace("v3.0", "v2.0"));
		standIn.connect();
		Phone phone = standIn.phone;
		phone.tap("btn_screen_capture").waitForScreen(SnsImagePreviewActivity.class, 5000);
		assertEquals(1280, ((ImageView) phone.find("image_sns_preview")).getDrawable().getIntrinsicWidth());
		phone.tap(text(R.string.title_sharing));
		Intent share = phone.otherApps.get(phone.otherApps.size() - 1);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// Reads the shared picture through the content resolver from the EXTRA_STREAM URI and
		// checks that it is 720 high; the preview itself was 1280 wide.
		assertEquals(720, BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(picture)).getHeight());
	}

	/**
	 * The xlarge-land qualifier makes the pad screen open, so capture goes through btn_player_cam
	 * and returns to SecondTVSupportPadActivity.
	 */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void thePadsCaptureOpensQuickClipToSave() throws Exception {
		standIn.connect();
		Phone phone = standIn.phone;
		phone.tap("btn_player_cam").waitForScreen(QuickClipActivity.class, 5000);
		File folder = new File(QuickClipUtils.EXTERNAL_STORAGE_PATH + text(R.string.app_directory_name));
		List<String> before = folder.exists() ? Arrays.asList(folder.list()) : new ArrayList<String>();
		phone.drag("drawingView", 120, 80).tap("saveButton");
		assertEquals(1, folder.listFiles((dir, name) -> !before.contains(name)).length);
		phone.waitForScreen(SecondTVSupportPadActivity.class, 3000);
	}
}
