/*
 * Keeps two image cache directories bounded: the navigation image path and the SmartShare image
 * cache path. Each directory's file count is checked, and all of its files are deleted once the
 * count reaches the limit. The method is synchronized, so concurrent callers run the checks one at
 * a time. It returns true in every case.
 */
package com.lge.tv.remoteapps.DataManager;

import android.util.Log;

import com.lge.tv.remoteapps.Base.App;
import com.lge.tv.remoteapps.Utils.EtcUtil;
import com.lge.tv.remoteapps.navigators.NavigationManager;

public class ImageCacheFileManager {
    public synchronized static boolean checkAndRemoveFiles()
    {
        int number = 0;
        int maxFileNum = 300;

        {
            String path = NavigationManager.getImageFilePath();

            number = EtcUtil.getFileNumber(path);

            Log.e("lg", "cp path: " + path);
            Log.d("lg", "[checkCpNaviImageFiles] number: " + number + " , maxFileNum: " + maxFileNum);

            // The test is >=, so a directory holding exactly 300 files is emptied entirely, not
            // trimmed.
            if (number >= maxFileNum) {
                EtcUtil.removeAllFiles(path);
            }
        }

        {
            String path = App.getSmartShareImageCachePath();
            number = EtcUtil.getFileNumber(path);

            Log.e("lg", "smartshare path1: " + App.getSmartShareImageCachePath());
            Log.d("lg", "[getSmartShareImageCachePath] number: " + number + " , maxFileNum: " + maxFileNum);

            if (number >= maxFileNum) {
                EtcUtil.removeAllFiles(path);
            }
        }

        return true;
    }
}
