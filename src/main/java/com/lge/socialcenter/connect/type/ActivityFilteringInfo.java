package com.lge.socialcenter.connect.type;

/**
 * The TV's filter for the activity feed; each device_tables element's toString() is a JSON object.
 */
public class ActivityFilteringInfo {
	public String version = "";
	public String mac = "";
	public String group_locale = "";
	public Object[] device_tables = null;

	public ActivityFilteringInfo() {
	}
}
