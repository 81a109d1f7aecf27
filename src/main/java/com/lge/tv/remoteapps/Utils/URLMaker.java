package com.lge.tv.remoteapps.Utils;

import android.util.Log;

import com.lge.tv.remoteapps.Base.BasePie;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The TV's ROAP URLs, on the address of the selected TV (BasePie.selectedDeviceUnit):
 * <pre>
 * http://host:port/roap/api/auth
 * http://host:port/roap/api/command
 * http://host:port/roap/api/event
 * http://host:port/roap/api/data?target=T[&amp;key=value...]           (values URL-encoded)
 * http://host:port/roap/api/data?target=navigation&amp;page=P&amp;cpid=C[&amp;key=value...]
 * </pre>
 */
public class URLMaker
{
	private static final String PATH_AUTH = "/roap/api/auth";
	private static final String PATH_COMMAND = "/roap/api/command";
	private static final String PATH_EVENT = "/roap/api/event";
	private static final String PATH_DATA = "/roap/api/data";

	private static final String TARGET_NAVIGATION = "navigation";
	private static final String TARGET_AUTO_PAIRING = "caps";

	/**
	 * With no selected device the URL is still built, on port 8080, and the problem is only
	 * logged.
	 */
	private static String getBaseUrl() {
		if (BasePie.selectedDeviceUnit == null) {
			Log.e("lg", "URLMaker: BasePie.selectedDeviceUnit is null!");
			return getBaseUrl(null, 8080);
		}
		return getBaseUrl(BasePie.selectedDeviceUnit.hostAddr, BasePie.selectedDeviceUnit.port);
	}

	private static String getBaseUrl(String host, int port) {
		return "http://" + host + ":" + port;
	}

	public static String getFullUrlForAuth() {
		return getBaseUrl() + PATH_AUTH;
	}

	public static String getFullUrlForCommand() {
		return getBaseUrl() + PATH_COMMAND;
	}

	public static String getFullUrlForEvent() {
		return getBaseUrl() + PATH_EVENT;
	}

	public static String getFullUrlForData(String target) {
		return getFullUrlForData(target, null, null);
	}

	/**
	 * A null keys array adds nothing. For example, target "channel_list" with keys {"type"} and
	 * values {"a b"} gives .../roap/api/data?target=channel_list&type=a+b, because URLEncoder
	 * turns a space into '+'.
	 */
	public static String getFullUrlForData(String target, String[] keys, String[] values) {
		StringBuilder sb = new StringBuilder(getBaseUrl());
		sb.append(PATH_DATA).append("?target=").append(encode(target));
		appendParams(sb, keys, values);
		return sb.toString();
	}

	/**
	 * The navigation target is appended as a constant, so it is not encoded. The cpid pair is left
	 * out entirely when cpid is null, rather than being sent empty.
	 */
	public static String getFullUrlForNavigation(String page, String cpid, String[] keys, String[] values) {
		StringBuilder sb = new StringBuilder(getBaseUrl());
		sb.append(PATH_DATA).append("?target=").append(TARGET_NAVIGATION);
		sb.append("&page=").append(encode(page));
		if (cpid != null)
			sb.append("&cpid=").append(encode(cpid));
		appendParams(sb, keys, values);
		return sb.toString();
	}

	/** Asks a TV at a given address (not yet selected) for its capabilities. */
	public static String getFullUrlForAutoPairing(String ip, int port) {
		return getBaseUrl(ip, port) + PATH_DATA + "?target=" + TARGET_AUTO_PAIRING;
	}

	/** Appends "&key=value" for each pair whose key is not null; keys and values may be null. */
	private static void appendParams(StringBuilder sb, String[] keys, String[] values) {
		if (keys == null)
			return;
		// Values are matched to keys by index. A value that is missing, either past the end of the
		// values array or null, is sent as empty: keys {"a","b"} with values {"1"} append
		// "&a=1&b=".
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == null)
				continue;
			String value = (values != null && i < values.length && values[i] != null) ? values[i] : "";
			sb.append('&').append(encode(keys[i])).append('=').append(encode(value));
		}
	}

	/**
	 * A null becomes "" so that no literal "null" ends up in the query. If UTF-8 were unavailable,
	 * the text would be sent unencoded.
	 */
	private static String encode(String s) {
		if (s == null)
			return "";
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
