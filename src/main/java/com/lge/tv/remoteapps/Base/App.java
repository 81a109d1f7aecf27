/*
 * Application subclass that publishes the application context and one shared ImageLoader through
 * static fields at process start. It empties that loader's cache and files at start, on low memory
 * and on terminate. The static path getters and the download stop call read the same loader, so
 * they return null or do nothing until onCreate has set it.
 */
package com.lge.tv.remoteapps.Base;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.lge.tv.remoteapps.networks.ImageLoader;

public class App extends Application {
    public static Context m_context = null;
    public static ImageLoader m_imageLoader = null;

    @Override
    public void onCreate() {
        super.onCreate();
        m_context = getApplicationContext();
        m_imageLoader = new ImageLoader(getApplicationContext(), getDisPlay(getApplicationContext()));
        clearImageCache();
    }

    @Override
    public void onLowMemory() {
        Log.e("lg", "[onLowMemory]");
        super.onLowMemory();
        clearImageCache();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        clearImageCache();
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    /**
     * Empties the cache first and then the files. Any exception from either step is printed and
     * swallowed, so a failure in clearCache also skips clearFiles.
     */
    private void clearImageCache() {
        if (m_imageLoader != null) {
            try {
                m_imageLoader.clearCache();
                m_imageLoader.clearFiles();
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Display getDisPlay(Context context) {
        // The literal "window" is the platform's window-manager service name, and the cast assumes
        // that service comes back.
        WindowManager wm = (WindowManager) context.getSystemService("window");
        Display display = wm.getDefaultDisplay();
        return display;
    }

    /**
     * Returns null before onCreate has created the loader; the two getters below return this same
     * path.
     */
    public static String getSmartShareImageCachePath() {
        if (m_imageLoader != null) {
            return m_imageLoader.getImageCachePath();
        }
        return null;
    }

    public static String getSearchImageCachePath() {
        if (m_imageLoader != null) {
            return m_imageLoader.getImageCachePath();
        }
        return null;
    }

    public static String getSearchDetailImageCachePath() {
        if (m_imageLoader != null) {
            return m_imageLoader.getImageCachePath();
        }
        return null;
    }

    /**
     * Calls only clearCache and leaves clearFiles alone, unlike the lifecycle hooks.
     */
    public static void stopSmartShareImageDownload() {
        Log.e("lg", "[stopSmartShareImageDownload]");
        if (m_imageLoader != null) {
            try {
                m_imageLoader.clearCache();
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
