/*
 * Loads images from URLs on a pool of three threads, keeps them in a memory cache shared by all
 * instances, and shows each in its ImageView. download tags the view with its URL first and
 * answers from the cache when it can; otherwise it clears the view and queues fetch. The finished
 * bitmap is cached and posted to the main thread, where it is set only if the view's tag still
 * equals that URL, so a reused row never shows an older picture.
 */
package com.lge.socialcenter.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list images (profile, content, channel pictures) from their URLs off the UI thread, keeps them in
 * a memory cache shared by every list, and shows each in its ImageView unless the row was reused for
 * another URL meanwhile.
 */
public class ImageDownloader {
	private static final String TAG = "SocialCenterMobile";
	private static final int TIME_OUT = 15 * 1000;

	/**
	 * The cache holds at most an eighth of the heap limit, counted in bytes by sizeOf; with a 64
	 * MB limit that is 8 MB.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public void download(final String url, final ImageView imageView) {
		imageView.setTag(url);
		// A null or empty URL clears the view; since the tag is already replaced, a load still
		// pending for the row's former URL will not be shown.
		if (url == null || url.length() == 0) {
			imageView.setImageDrawable(null);
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageDrawable(null);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			// Any status other than 200 gives null, so nothing is cached and the view stays empty.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "image download failed(" + conn.getResponseCode() + "):" + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.w(TAG, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
