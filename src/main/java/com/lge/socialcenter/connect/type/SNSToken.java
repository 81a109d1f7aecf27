package com.lge.socialcenter.connect.type;

/**
 * SNS (Facebook/Twitter) token from the SNS gateway login or from the TV.
 * An empty user_id means the login was refused.
 */
public class SNSToken {
	public String token = "";
	public String token_secret = "";
	public String user_id = "";
	public String screen_name = "";
	public String x_auth_expires = "";

	@Override
	public String toString() {
		return "SNSToken [token=" + token + ", token_secret=" + token_secret + ", user_id=" + user_id
				+ ", screen_name=" + screen_name + ", x_auth_expires=" + x_auth_expires + "]";
	}
}
