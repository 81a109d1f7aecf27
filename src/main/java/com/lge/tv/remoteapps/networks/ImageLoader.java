package com.lge.tv.remoteapps.networks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails from http URLs into ImageViews off the UI thread, with a memory cache (soft references)
 * and a file cache (getImageCachePath(), one file per URL). A bitmap is only set if the ImageView still waits
 * for that URL (list rows are reused). On failure the callback handler (setCallback) gets
 * Message{what = MSG_LOAD_FAILED (20205), obj = url} and the default resource, if given, becomes the background.
 */
public class ImageLoader {
	private static final int MSG_LOAD_FAILED = 20205;

	private static final int TIMEOUT = 10000;

	private final Map<String, SoftReference<Bitmap>> m_memoryCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private final Map<ImageView, String> m_imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService m_executor = Executors.newFixedThreadPool(3);
	private final Handler m_uiHandler = new Handler(Looper.getMainLooper());
	private final File m_cacheDir;
	private int m_maxWidth = 0;
	private int m_maxHeight = 0;
	private Handler m_callback = null;

	public ImageLoader(Context context) {
		this(context, null);
	}

	/** The display bounds the size of images shown without an explicit size. */
	@SuppressWarnings("deprecation")
	public ImageLoader(Context context, Display display) {
		m_cacheDir = new File(context.getCacheDir(), "image_cache");
		if (!m_cacheDir.exists())
			m_cacheDir.mkdirs();
		if (display != null) {
			m_maxWidth = display.getWidth();
			m_maxHeight = display.getHeight();
		}
	}

	public void setCallback(Handler handler) {
		m_callback = handler;
	}

	public void displayImage(String url, ImageView imageView, int position) {
		displayImage(url, imageView, position, m_maxWidth, m_maxHeight, true, 0);
	}

	public void displayImage(String url, ImageView imageView, int position, int width, int height, boolean keepRatio) {
		displayImage(url, imageView, position, width, height, keepRatio, 0);
	}

	/**
	 * Shows the image of url in imageView, scaled to width x height (within it when keepRatio;
	 * not scaled when width or height is 0); defaultResId (0 for none) is set as background on failure.
	 */
	public void displayImage(String url, ImageView imageView, int position, int width, int height, boolean keepRatio,
			int defaultResId) {
		if (url == null || imageView == null)
			return;
		m_imageViews.put(imageView, url);
		Bitmap bitmap = getFromMemory(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageDrawable(null);
		m_executor.submit(new Loader(url, imageView, width, height, keepRatio, defaultResId));
	}

	/** Forgets the bitmaps kept in memory and the views waiting for one. */
	public void clearCache() {
		m_memoryCache.clear();
		m_imageViews.clear();
	}

	/** Deletes the cached image files. */
	public void clearFiles() {
		File[] files = m_cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}

	public String getImageCachePath() {
		return m_cacheDir.getAbsolutePath();
	}

	private Bitmap getFromMemory(String url) {
		SoftReference<Bitmap> ref = m_memoryCache.get(url);
		if (ref == null)
			return null;
		Bitmap bitmap = ref.get();
		if (bitmap == null || bitmap.isRecycled()) {
			m_memoryCache.remove(url);
			return null;
		}
		return bitmap;
	}

	private File getCacheFile(String url) {
		return new File(m_cacheDir, String.valueOf(url.hashCode()));
	}

	private boolean download(String url, File file) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			in = conn.getInputStream();
			File tmp = File.createTempFile(file.getName(), ".part", m_cacheDir);
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			out.close();
			out = null;
			return tmp.renameTo(file);
		} catch (Exception e) {
			Log.e("lg", "ImageLoader download failed: " + url + " " + e.toString());
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception ignore) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	private static Bitmap decode(File file, int width, int height, boolean keepRatio) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
			return null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			int sample = 1;
			while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height)
				sample *= 2;
			options.inSampleSize = sample;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null || width <= 0 || height <= 0)
			return bitmap;

		int w = width, h = height;
		if (keepRatio) {
			float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			if (scale >= 1f)
				return bitmap;
			w = Math.max(1, Math.round(bitmap.getWidth() * scale));
			h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		}
		if (w == bitmap.getWidth() && h == bitmap.getHeight())
			return bitmap;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
		if (scaled != bitmap)
			bitmap.recycle();
		return scaled;
	}

	private class Loader implements Runnable {
		private final String url;
		private final ImageView imageView;
		private final int width, height, defaultResId;
		private final boolean keepRatio;

		Loader(String url, ImageView imageView, int width, int height, boolean keepRatio, int defaultResId) {
			this.url = url;
			this.imageView = imageView;
			this.width = width;
			this.height = height;
			this.keepRatio = keepRatio;
			this.defaultResId = defaultResId;
		}

		private boolean isWanted() {
			return url.equals(m_imageViews.get(imageView));
		}

		@Override
		public void run() {
			if (!isWanted())
				return;
			Bitmap bitmap = null;
			try {
				File file = getCacheFile(url);
				if (file.exists())
					bitmap = decode(file, width, height, keepRatio);
				if (bitmap == null && download(url, file))
					bitmap = decode(file, width, height, keepRatio);
			} catch (OutOfMemoryError e) {
				Log.e("lg", "ImageLoader out of memory: " + url);
				m_memoryCache.clear();
			}
			final Bitmap result = bitmap;
			if (result != null)
				m_memoryCache.put(url, new SoftReference<Bitmap>(result));

			m_uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!isWanted())
						return;
					m_imageViews.remove(imageView);
					if (result != null) {
						imageView.setImageBitmap(result);
						return;
					}
					if (defaultResId != 0)
						imageView.setBackgroundResource(defaultResId);
					Handler callback = m_callback;
					if (callback != null)
						callback.sendMessage(Message.obtain(callback, MSG_LOAD_FAILED, url));
				}
			});
		}
	}
}
