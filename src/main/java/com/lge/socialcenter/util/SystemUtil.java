/*
 * Reports whether the current activity's app is the package of the top activity in the most recent
 * running task. It returns false when SocialCenterClient has no current activity.
 */
package com.lge.socialcenter.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.lge.socialcenter.client.SocialCenterClient;

import java.util.List;

public class SystemUtil {

	public static boolean isForegrdound() {
		Activity activity = SocialCenterClient.getInstace().getCurrentActivity();
		if (activity == null) return false;
	    ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
	    List< ActivityManager.RunningTaskInfo > list = am.getRunningTasks(1);
	    ComponentName cn = list.get(0).topActivity;
	    String currentPackageName = cn.getPackageName();
	    // indexOf matches when the top package name merely contains this app's package name as a
	    // substring.
	    return (currentPackageName.indexOf(activity.getPackageName()) > -1);
	}
}
