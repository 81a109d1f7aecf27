/*
 * Country code constants plus a mutable country and group code pair, both empty strings until
 * assigned.
 */
package com.lge.tv.remoteapps.Base;

public class TVLocale {
	
	public final static String COUNTRY_CODE_KOREA = "KR";
	public final static String COUNTRY_CODE_US = "US";
	public final static String COUNTRY_CODE_ES = "ES";
	public final static String COUNTRY_CODE_GB = "GB";
	public final static String COUNTRY_CODE_CA = "CA";
	public final static String COUNTRY_CODE_PH = "PH";
	public final static String COUNTRY_CODE_MX = "MX";
	public final static String COUNTRY_CODE_HN = "HN";
	
	/**
	 * Group codes reuse a member country's code: the Korea group is "KR", North America's is "US".
	 */
	public final static String COUNTRY_GROUP_CODE_KOREA = COUNTRY_CODE_KOREA;
	public final static String COUNTRY_GROUP_CODE_NORTH_AMERICA = COUNTRY_CODE_US;
	
	public String countryCode = "";
	public String countryGroupCode = "";
}
