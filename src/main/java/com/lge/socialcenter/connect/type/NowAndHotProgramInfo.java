/*
 * Holds one content id, empty by default, and prints it in toString.
 */
package com.lge.socialcenter.connect.type;

public class NowAndHotProgramInfo {
	public String contentId = "";

	@Override
	public String toString() {
		return "NowAndHotProgramInfo [contentId=" + contentId + "]";
	}
}
