package com.lge.socialcenter.connect.type;

import com.lge.tv.remoteapps.Base.TVLocale;

/**
 * A TV reply (ROAP envelope) read by ConnectionManager.getHDCPResult: error_code is the ROAPError
 * (200 = ok), the other fields hold the data elements the reply carries.
 */
public class HDCPResult {
	public int error_code = -1;

	public String server = "";
	public String tvUpdateVersion = "";
	public String support3d = "";
	public String tvChannelMap = "";
	public String tvLanguage = "";
	public String curTVTime = "";
	public String statusSocialCenter = "";
	public String tvLoginId = "";
	public String tvLoginSession = "";
	public String tvChannelList = "";
	public String channelCode = "";

	public TVLocale tvLocale = null;
	public ProgramInfo programInfo = null;
	public ActivityFilteringInfo activity_filtering_info = null;
	public SessionInfo sessionInfo = null;
	public NowAndHotProgramInfo nowAndHotProgramInfo = null;
}
