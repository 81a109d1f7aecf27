package com.lge.socialcenter.connect.type;

/**
 * Result of the LG account (SDP) login on the TV: result "true" on success,
 * otherwise detail holds the SDP_ERR_* code.
 */
public class SDPLoginResult {
	public String result = "";
	public String detail = "";
	public String userName = "";

	@Override
	public String toString() {
		return "SDPLoginResult [result=" + result + ", detail=" + detail + ", userName=" + userName + "]";
	}
}
