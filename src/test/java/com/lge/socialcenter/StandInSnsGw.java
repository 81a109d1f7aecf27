package com.lge.socialcenter;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lge.tv.remoteapps.Phone;
import com.lge.tv.remoteapps.StandInTv;

import java.io.File;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import snsgw.SnsGw;

/**
 * A test's stand-in SNS gateway (stubs/snsgw), started before the test on a copy of its settings and data file (which
 * the test may edit), stopped after it; and the user's hands on the Social Center's lists and search field.
 */
public class StandInSnsGw extends ExternalResource {
	private final TemporaryFolder folder = new TemporaryFolder();
	public SnsGw gw;

	@Override
	protected void before() throws Throwable {
		folder.create();
		// The folder must be created before newFolder can make the gateway's directory inside it.
		gw = new SnsGw(StandInTv.copy(new File("stubs/snsgw"), folder.newFolder("snsgw"))).start();
	}

	@Override
	protected void after() {
		// The gateway is stopped before the folder holding its files is deleted.
		gw.stop();
		folder.delete();
	}

	/** Writes one of the gateway's files (in its copy). */
	public void write(String name, String text) throws Exception {
		// The name is resolved against gw.dir, and an existing file is overwritten.
		Files.write(new File(gw.dir, name).toPath(), text.getBytes("UTF-8"));
	}

	/** Presses Enter in a text field. */
	public static void enter(Phone phone, String id) {
		View v = phone.find(id);
		// Both down and up are sent, since one press needs the pair.
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		phone.settle();
	}

	/** Drags a list slowly by dy (up: its end comes in; down: its top), then lets go. */
	public static void drag(Phone phone, String listId, int dy) {
		View list = phone.find(listId);
		long t = SystemClock.uptimeMillis();
		// The touch starts 10 px in from the edge the drag moves away from. For example, height
		// 800 and dy -300 start at y 790 and end at 490.
		int x = list.getWidth() / 2, y = dy < 0 ? list.getHeight() - 10 : 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			// Event times step by 100 ms, so the 20 moves span 2 s and the drag is slow. Integer
			// steps of dy * i / 20 reach dy exactly at i = 20.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
			phone.waitMs(10);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, x, y + dy, 0));
		phone.settle();
	}
}
