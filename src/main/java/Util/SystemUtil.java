/*
 * Device-state queries (orientation, app version, Wi-Fi link, whether this app's task is on top).
 * All of them read ContextUtil.CONTEXT, so a BaseActivity must have been created first.
 */
package Util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class SystemUtil
{
    public static boolean isLandscape()
    {
        return ContextUtil.CONTEXT.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String versionName()
    {
        try
        {
            // Any lookup failure gives an empty string instead of an exception.
            return ContextUtil.CONTEXT.getPackageManager().getPackageInfo(ContextUtil.CONTEXT.getPackageName(), 0).versionName;
        } catch (Exception e)
        {
            return "";
        }
    }

    public static boolean isConnectedWiFi()
    {
        ConnectivityManager cm = (ConnectivityManager) ContextUtil.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing Wi-Fi network info object counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isForegrdound()
    {
        ActivityManager am = (ActivityManager) ContextUtil.CONTEXT.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is asked for. The app counts as in the foreground when that
        // task's top activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list == null || list.isEmpty() || list.get(0).topActivity == null)
            return false;
        return list.get(0).topActivity.getPackageName().equals(ContextUtil.CONTEXT.getPackageName());
    }
}
