/*
 * Base class for request parameter objects. It keeps a map from header names to values, plus UUID,
 * URL, secret and session fields that subclasses inherit. The constructor seeds three default
 * headers, addHeader adds or replaces entries, and getHeder hands back that same map. The
 * constants give header key names and category triples whose first element is a category code.
 */
package com.lge.tv.remoteapps.params;

import java.util.HashMap;
import java.util.Map;

public class SDPParamsBase {

	public static final String HEADER_INFO_X_SESSION_ID = "sessionID";
	public static final String HEADER_INFO_X_AUTHENTICATION = "X-Authentication";
	public static final String HEADER_INFO_X_DEVICE_TYPE = "X-Device-Type";
	public static final String HEADER_INFO_X_DEVICE_SALES_MODEL = "X-Device-Sales-Model";
	public static final String HEADER_INFO_X_DEVICE_MODEL = "X-Device-Model";
	public static final String HEADER_INFO_X_DEVICE_ID = "X-Device-ID";
	public static final String HEADER_INFO_X_DEVICE_COUNTY = "X-Device-Country";
	public static final String HEADER_INFO_X_DEVICE_COUNTY_GROUP = "X-Device-Country-Group";
	public static final String HEADER_INFO_X_DEVICE_COUNTY_CP = "X-Country-CP";
	public static final String HEADER_INFO_X_DEVICE_LANGUAGE = "X-Device-Language";
	public static final String HEADER_INFO_X_DEVICE_FW_VERSION = "X-Device-FW-Version";
	public static final String HEADER_INFO_X_DEVICE_PRODUCT = "X-Device-Product";
	public static final String HEADER_INFO_X_DEVICE_ECO_INFO = "X-Device-Eco-Info";
	public static final String HEADER_INFO_X_DEVICE_PLATFORM = "X-Device-Platform";
	public static final String HEADER_INFO_X_DEVICE_EPG = "X-Device-EPG";
	public static final String HEADER_INFO_X_DEVICE_PAIRING = "X-Device-Pairing";
	public static final String HEADER_INFO_X_DEVICE_SDK_VERSION = "X-Device-SDK-VERSION";
	public static final String HEADER_INFO_X_DEVICE_SECRET = "deviceSecret";
	public static final String HEADER_INFO_X_DEVICE_NETCAST_PLATFORM_VERSION = "X-Device-Netcast-Platform-Version";
	public static final String HEADER_INFO_X_DEVICE_NETCAST_PLATFORM_VERSIO = "X-Device-Netcast-Platform-Versio";
	public static final String HEADER_INFO_X_DEVICE_PUBLISH_FLAG = "X-Device-Publish-Flag";
	public static final String HEADER_INFO_X_DEVICE_CONTENTS_QA = "X-Device-ContentsQA-Flag";
	public static final String HEADER_INFO_COOKIE = "cookie";
	public static final String INFO_X_SDP_URL = "X-SDP-URL";
	

	/**
	 * Each category array holds three strings in a fixed order, and only element 0, the code, is
	 * read here, as CATEGORY_CODE_LIST and SDPParamsSearch show, so new entries must keep the code
	 * first.
	 */
	public static final String[] CATEGORY_CA001 = { "CA001", "All", "SHORTCUT" };
	public static final String[] CATEGORY_CA002 = { "CA002", "", "CONTENT_EXEC_SVC" };
	public static final String[] CATEGORY_CA003 = { "CA003", "", "YOUTUBE" };
	public static final String[] CATEGORY_CA004 = { "CA004", "", "APP" };
	public static final String[] CATEGORY_CA005 = { "CA005", "", "CONTENT_EXEC_APP" };
	public static final String[] CATEGORY_CA009 = { "CA009", "", "EPG" };
	public static final String[] CATEGORY_LOCAL_1 = { "1", "Smart Share", "SMART_SHARE" };
	public static final String[] CATEGORY_LOCAL_2 = { "2", "Smart Share", "DVR" };
	public static final String[] CATEGORY_LOCAL_All = { "0", "", "" };
	public static final String[] CATEGORY_LOCAL_3 = { "3", "Smart Share", "SMART_SHARE" };
	
	/**
	 * The codes appear in this order: CA001, CA002, CA004, CA005, CA003, CA009, then 1, 2, 3.
	 * CATEGORY_LOCAL_All, with code 0, is left out, so a lookup through this list never matches
	 * it.
	 */
	public static final String[] CATEGORY_CODE_LIST = { CATEGORY_CA001[0], 
														CATEGORY_CA002[0], 
														CATEGORY_CA004[0],
														CATEGORY_CA005[0], CATEGORY_CA003[0], CATEGORY_CA009[0],
														CATEGORY_LOCAL_1[0], 
														CATEGORY_LOCAL_2[0], 
														CATEGORY_LOCAL_3[0]
														};
	
	/**
	 * Per-instance map keyed by header name; addHeader creates it if it is still null, so it is
	 * never null once the constructor has run.
	 */
	private Map<String, String> m_mapHeader = null;
	
	public String m_strDeviceUUID = "";
	public String m_strPhoneUUID = "";
	
	public String m_strSDPURL = "";
	public String m_strDeviceSecret = "";
	public String m_strSessionID = "";
	

	/**
	 * Every new params object starts with these three headers, and a subclass or caller can
	 * overwrite any of them by calling addHeader with the same key.
	 */
	public SDPParamsBase() {

		if (m_mapHeader == null) m_mapHeader = new HashMap<String, String>();

		addHeader("Content-Type", "text/xml");
		addHeader("Connection", "Keep-Alive");
		addHeader("Charset", "UTF-8");
	}

	public void addHeader(String key, String value) {
		if (m_mapHeader == null) m_mapHeader = new HashMap<String, String>();

		// null values are ignored; an existing key is replaced
		if (value != null) {
			// Example: addHeader("Charset", "ASCII") after the constructor leaves one Charset
			// entry valued ASCII, while addHeader("Charset", null) leaves UTF-8 in place.
			if (m_mapHeader.containsKey(key)) m_mapHeader.remove(key);

			m_mapHeader.put(key, value);

		}

	}

	/**
	 * Returns the field itself, not a copy, so a put on the returned map changes this object's
	 * headers too.
	 */
	public Map<String, String> getHeder() {
		return m_mapHeader;
	}


}
