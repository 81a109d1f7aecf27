/*
 * Receives the bitmap loaded for a URL into an ImageView, noting whether it came from cache.
 */
package com.lge.tv.remoteapps.imageUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface UrlImageViewCallback {
    public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache);
}
