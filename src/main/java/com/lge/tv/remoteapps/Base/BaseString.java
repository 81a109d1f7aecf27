package com.lge.tv.remoteapps.Base;

/** Shared strings: where the streaming files live on the phone and where the TV serves its live picture. */
public class BaseString
{
	/** The folder (the app's files dir) that holds the streaming auth key; set by SecondTVBaseActivity. */
	public static String PATH_STREAMING_AUTH_KEY = null;

	/** Path of the 2nd TV live stream (an HLS playlist) on the TV's ROAP server. */
	private static final String STREAM_PATH = "/roap/api/2ndtv/stream.m3u8";

	/** http://&lt;connected TV host&gt;:&lt;its port&gt;/roap/api/2ndtv/stream.m3u8, or null when no TV is connected. */
	public static String getStreamURL() {
		DiscoveredDeviceUnit kUnit = BasePie.connectedDeviceUnit;
		if (kUnit == null || kUnit.hostAddr == null)
			return null;
		return "http://" + kUnit.hostAddr + ":" + kUnit.port + STREAM_PATH;
	}
}
