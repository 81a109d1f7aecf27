/*
 * Contract for a pluggable URL fetcher: it reports which URLs it handles and whether caching is
 * allowed, and download passes the stream to the callback or runs downloadFail.
 */
package com.lge.tv.remoteapps.imageUtils;

import android.content.Context;

import java.io.InputStream;

public interface UrlDownloader {
    public interface UrlDownloaderCallback {
        void onDownloadComplete(UrlDownloader downloader, InputStream inputStream, String filename);
    }

    void download(Context context, String url, String filename, UrlDownloaderCallback callback, Runnable downloadFail);
    boolean canDownloadUrl(String url);
    boolean allowCache();
}
