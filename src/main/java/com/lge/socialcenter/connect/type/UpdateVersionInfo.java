package com.lge.socialcenter.connect.type;

/**
 * SNS gateway answer to the version check. yesAction/noAction are MOVE, EXIT or CONTINUE;
 * actionArgment is the URL that MOVE opens.
 */
public class UpdateVersionInfo {
	public int retCode = -1;
	public boolean update = false;
	public String displayMsg = "";
	public String yesAction = "";
	public String noAction = "";
	public String actionArgment = "";

	@Override
	public String toString() {
		return "UpdateVersionInfo [retCode=" + retCode + ", update=" + update + ", displayMsg=" + displayMsg
				+ ", yesAction=" + yesAction + ", noAction=" + noAction + ", actionArgment=" + actionArgment + "]";
	}
}
