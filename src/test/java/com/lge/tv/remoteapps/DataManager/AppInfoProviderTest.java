/*
 * Queries the app's content provider at five URIs and compares the first row of each answer with
 * the expected strings: two answer columns, one answers one column, and an unknown path inside or
 * outside info gives no cursor.
 */
package com.lge.tv.remoteapps.DataManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.lge.tv.remoteapps.Base.ReleaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app (LG's NFC launcher) asks the app what it supports, through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoProviderTest {
	private String[] row(String uri) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Cursor c = resolver.query(Uri.parse(uri), null, null, null, null);
		if (c == null)
			return null;
		c.moveToFirst();
		String[] row = new String[c.getColumnCount()];
		for (int i = 0; i < row.length; i++)
			row[i] = c.getString(i);
		return row;
	}

	@Test
	public void answersAllInfoNfcAndVersionAndNothingForAnUnknownPath() {
		String version = "version:" + ReleaseInfo.majorVersion;
		assertArrayEquals(new String[] { "nfc:support", version }, row("content://com.lge.tv.remoteapps/info"));
		assertArrayEquals(new String[] { "nfc:support" }, row("content://com.lge.tv.remoteapps/info/nfc"));
		assertArrayEquals(new String[] { version }, row("content://com.lge.tv.remoteapps/info/version"));
		assertNull(row("content://com.lge.tv.remoteapps/info/other"));
		assertNull(row("content://com.lge.tv.remoteapps/other"));
	}
}
