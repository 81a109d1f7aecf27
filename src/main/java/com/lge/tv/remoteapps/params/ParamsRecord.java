/*
 * Holds only six constant camel-case key strings, such as majorNum and endTime, with no fields or
 * methods.
 */
package com.lge.tv.remoteapps.params;

public class ParamsRecord {
	public static final String MAJOR_NUM = "majorNum";
	public static final String MINOR_NUM = "minorNum";
	public static final String PHYSICAL_NUM = "physicalNum";
	public static final String POPUP_ENABLE = "popUpEnable";
	public static final String END_TIME = "endTime";
	public static final String SOURCE_INDEX = "sourceIndex";

}
