/*
 * Static build label, release-mode switch and major version number.
 */
package com.lge.tv.remoteapps.Base;

public class ReleaseInfo {

	public final static String buildDate =  " (2015/11/06)";
	public static boolean _isReleaseMode = true;
	public static  float majorVersion =  3.0f;
}
