/*
 * Holds a program name and a channel name, both empty by default; toString prints both.
 */
package com.lge.socialcenter.connect.type;

public class ProgramInfo {
	public String programName = "";
	public String channelName = "";

	@Override
	public String toString() {
		return "ProgramInfo [programName=" + programName + ", channelName=" + channelName + "]";
	}
}
