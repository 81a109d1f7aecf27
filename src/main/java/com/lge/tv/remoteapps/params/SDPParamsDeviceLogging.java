/*
 * Parameters for a device logging request: a code that defaults to MENU and a param_values string,
 * with constants for their key names and for the #, E and T markers.
 */
package com.lge.tv.remoteapps.params;

public class SDPParamsDeviceLogging extends SDPParamsBase {
	
	public static final String PARAM_KEY_CODE = "code";
	public static final String PARAM_KEY_PARAM_VALUES = "param_values";

	public static final String LOG_CODE_MENU = "MENU";
	public static final String LOG_DELIMITER = "#";
	public static final String LOG_STARTER = "E";
	public static final String LOG_TERMINATOR = "T";

	public String code = LOG_CODE_MENU;
	public String param_values = "";

	

}
