package com.lge.socialcenter.test;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether the Social Center screens offer the test screens in their options menu:
 * only in a debuggable build of the app.
 */
public class DebugMode {
	public static boolean displayMode = false;

	public static void updateProperties(Context context) {
		displayMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
