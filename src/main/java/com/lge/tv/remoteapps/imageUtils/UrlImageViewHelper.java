/*
 * Loads remote images into ImageViews through three tiers: the soft-reference memory cache, a file
 * in the app cache dir named from the URL's hash, and then an HTTP download on a new thread. The
 * static sPendingViews map records the URL each view last asked for. The download callback posts
 * back to the main looper and shows the file only if the view still wants that URL. Views are weak
 * keys, so a discarded view drops out of the pending map.
 */
package com.lge.tv.remoteapps.imageUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sets an ImageView's picture from an http URL: the default resource at once, then the downloaded bitmap
 * (kept in a soft-reference memory cache and as a file in the cache dir). A view reused for another URL
 * before the download ends keeps the newer one.
 */
public final class UrlImageViewHelper implements Constants {

	/**
	 * The memory tier. A hit is used only while its bitmap is not recycled; otherwise the file
	 * tier is tried.
	 */
	private static final SoftReferenceHashTable<String, Bitmap> sCache = new SoftReferenceHashTable<String, Bitmap>();
	private static final Map<ImageView, String> sPendingViews = new WeakHashMap<ImageView, String>();
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	private static final UrlDownloader sDownloader = new HttpUrlDownloader();

	private UrlImageViewHelper() {
	}

	/** Shows defaultResource (ignored when it is not a drawable) until the image of url is loaded. */
	public static void setUrlDrawable(final ImageView imageView, final String url, int defaultResource) {
		if (imageView == null)
			return;
		Drawable defaultDrawable = null;
		if (defaultResource != 0) {
			try {
				defaultDrawable = imageView.getResources().getDrawable(defaultResource);
			} catch (Resources.NotFoundException e) {
				if (LOG_ENABLED)
					Log.w(LOGTAG, "no default drawable " + defaultResource);
			}
		}
		// An empty or non-http(s) URL shows the default image and removes the view's pending
		// entry. Any earlier download for this view will then leave it alone.
		if (url == null || url.length() == 0 || !sDownloader.canDownloadUrl(url)) {
			sPendingViews.remove(imageView);
			imageView.setImageDrawable(defaultDrawable);
			return;
		}

		Bitmap cached = sCache.get(url);
		if (cached != null && !cached.isRecycled()) {
			sPendingViews.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}

		final Context context = imageView.getContext().getApplicationContext();
		// The name is "urlimage_" plus url.hashCode(), so a hash of -12345 gives
		// "urlimage_-12345".
		final String filename = new File(context.getCacheDir(), "urlimage_" + url.hashCode()).getPath();
		File file = new File(filename);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(filename);
			if (bitmap != null) {
				sCache.put(url, bitmap);
				sPendingViews.remove(imageView);
				imageView.setImageBitmap(bitmap);
				return;
			}
			// A file that no longer decodes is deleted, so the download below writes it afresh.
			file.delete();
		}

		imageView.setImageDrawable(defaultDrawable);
		// Overwrites any earlier URL for this view, so an older download's show step returns
		// without touching it.
		sPendingViews.put(imageView, url);
		final Runnable show = new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread. A view that was reassigned to another URL, or already
				// served, keeps its current picture.
				if (!url.equals(sPendingViews.get(imageView)))
					return;
				sPendingViews.remove(imageView);
				Bitmap bitmap = BitmapFactory.decodeFile(filename);
				if (bitmap != null) {
					sCache.put(url, bitmap);
					imageView.setImageBitmap(bitmap);
				}
			}
		};

		sDownloader.download(context, url, filename, new UrlDownloader.UrlDownloaderCallback() {
			@Override
			public void onDownloadComplete(UrlDownloader downloader, InputStream inputStream, String name) {
				// This downloader passes a null stream, so the bitmap is decoded from the file
				// inside show instead.
				sHandler.post(show);
			}
		}, new Runnable() {
			@Override
			public void run() {
				if (LOG_ENABLED)
					Log.w(LOGTAG, "download failed " + url);
			}
		});
	}

	/** Fetches a URL over HTTP into the file on a background thread. */
	private static class HttpUrlDownloader implements UrlDownloader {
		@Override
		public void download(Context context, final String url, final String filename, final UrlDownloaderCallback callback,
				final Runnable downloadFail) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpURLConnection conn = null;
					try {
						conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(10000);
						if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
							throw new Exception("HTTP " + conn.getResponseCode());
						InputStream in = conn.getInputStream();
						// Writes to a temporary .part file in the same directory and then renames
						// it into place, so a decode never sees a half-written image.
						File tmp = File.createTempFile(new File(filename).getName(), ".part", new File(filename).getParentFile());
						OutputStream out = new FileOutputStream(tmp);
						try {
							byte[] buf = new byte[8192];
							int n;
							// Copies in 8 KB chunks until read reports no more bytes.
							while ((n = in.read(buf)) > 0)
								out.write(buf, 0, n);
						} finally {
							out.close();
							in.close();
						}
						if (!tmp.renameTo(new File(filename)))
							throw new Exception("cannot write " + filename);
						// This callback runs on the worker thread; setUrlDrawable's callback only
						// posts to the main looper and touches no views here.
						callback.onDownloadComplete(HttpUrlDownloader.this, null, filename);
					} catch (Exception e) {
						if (LOG_ENABLED)
							Log.e(LOGTAG, "download " + url + ": " + e.toString());
						downloadFail.run();
					} finally {
						if (conn != null)
							conn.disconnect();
					}
				}
			}).start();
		}

		@Override
		public boolean canDownloadUrl(String url) {
			return url.startsWith("http://") || url.startsWith("https://");
		}

		@Override
		public boolean allowCache() {
			return true;
		}
	}
}
