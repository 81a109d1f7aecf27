package com.lge.socialcenter.connect.type;

/**
 * SNS gateway answer to a "like": an empty gw_error_message means success.
 */
public class ContentLike {
	public String gw_error_message = "";

	@Override
	public String toString() {
		return "ContentLike [gw_error_message=" + gw_error_message + "]";
	}
}
