/*
 * Holds thirteen public string fields, each starting empty, for one set of header values. The
 * class has no logic of its own: whoever fills it sets the fields directly. toString lists every
 * field with its name, in declaration order, for logging.
 */
package com.lge.socialcenter.connect.type;

/**
 * The TV's headers that NetCast 4 sends with every SNS gateway request.
 */
public class SessionInfo {
	/**
	 * The fields are public and unsynchronised, so readers see whatever was last assigned.
	 */
	public String x_svc_cookie = "";
	public String x_authentication = "";
	public String x_device_id = "";
	public String x_device_product = "";
	public String x_device_platform = "";
	public String x_device_model = "";
	public String x_device_eco_info = "";
	public String x_device_country = "";
	public String x_device_country_group = "";
	public String x_device_language = "";
	public String x_device_netcast_platform_version = "";
	public String x_device_publish_flag = "";
	public String x_login_session = "";

	@Override
	public String toString() {
		return "SessionInfo [x_svc_cookie=" + x_svc_cookie + ", x_authentication=" + x_authentication
				+ ", x_device_id=" + x_device_id + ", x_device_product=" + x_device_product
				+ ", x_device_platform=" + x_device_platform + ", x_device_model=" + x_device_model
				+ ", x_device_eco_info=" + x_device_eco_info + ", x_device_country=" + x_device_country
				+ ", x_device_country_group=" + x_device_country_group + ", x_device_language=" + x_device_language
				+ ", x_device_netcast_platform_version=" + x_device_netcast_platform_version
				+ ", x_device_publish_flag=" + x_device_publish_flag + ", x_login_session=" + x_login_session + "]";
	}
}
