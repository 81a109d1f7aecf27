/*
 * Holds, in one process-wide instance, the mobile client's state for its connection to a TV: the
 * target TV's address and names, auth key and session id, social network tokens, locale, refresh
 * interval, channel map, gateway headers and the Android activities on screen. Other classes read
 * and write it through getInstace(), and SocialCenterProperties fills most of the TV fields after
 * a connection. reset() returns the per-connection fields to their empty values and clears the
 * once-only loader flags in SocialCenterProperties so they can run again. The stored TV version
 * decides whether the token setters keep their values and whether checkLogin can report a sign-in.
 */
package com.lge.socialcenter.client;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lge.socialcenter.connect.type.ProgramInfo;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.util.Log;

import org.apache.http.Header;

public class SocialCenterClient {
	public static final String TAG = "SocialCenterMobile";

	/**
	 * Created eagerly when the class loads, so getInstace() returns the same object every time and
	 * needs no locking.
	 */
	private static final SocialCenterClient instance = new SocialCenterClient();

	private SocialCenterCallbackHandler handler = new SocialCenterCallbackHandler();
	
	private boolean isTVTurnOff = false;
	private boolean isTVDisconnected = false;
	private String curIp = "";
	private String curTvName = "";
	private String curMacAddr = "";
	private String curAuthKey = "";
	private String curDisplayName = "";
	private String curPort = "";
	/**
	 * -1 marks no session; setCurAuthInfo treats -1 as "keep the current value", so the field goes
	 * back to -1 only through reset().
	 */
	private int curSessionId = -1;
	private String sdpId = "";

	private String fb_oauth_token = "";
	private String fb_oauth_token_secret = "";
	private String tw_oauth_token = "";
	private String tw_oauth_token_secret = "";
	
	private ProgramInfo curProgramInfo = null;
	private Activity currentActivity = null;
	private Activity previousActivity = null;
	private Activity currentTabActivity = null;

	/**
	 * These locale and refresh values stay as initialised until updateTVProperties or
	 * updateSNSGWProperties overwrite them; reset() does not restore them.
	 */
	private String countryCode = "KR";
	private String countryGroupCode = "KR";
	private String languageCode = "ko";
	private int refreshIntevalMinute = 3;
	private boolean support3d = true;
	private String TVChannelMap = "";
	private TVVersion tvVersion = TVVersion.DEFAULT;
	private Header[] snsGateWayHeaders = null;
	private String tvLoginSession = "";
	private String tvChannelCode = "";
	
	public static SocialCenterClient getInstace() {
		return instance;
	}
	

	public TVVersion getTvVersion() {
		return tvVersion;
	}
	
	public void setTvVersion(TVVersion tvVersion) {
		this.tvVersion = tvVersion;
	}
	
	public boolean isTVTurnOff() {
		return isTVTurnOff;
	}
	
	public void setTVTurnOff(boolean isTurnOff) {
		this.isTVTurnOff = isTurnOff;
	}

	public boolean isTVDisconnected() {
		return isTVDisconnected;
	}
	
	public void setTVDisconnected(boolean isTVDisconnected) {
		this.isTVDisconnected = isTVDisconnected;
	}
	
	/**
	 * Clears the per-connection fields and activities, but leaves the TV version, locale, refresh
	 * interval, channel map, gateway headers, login session and channel code as they were. Tokens
	 * are cleared only when the stored version is below NETCAST4_INIT, and support3d becomes false
	 * rather than its initial true. setDefault() at the end lets the once-only loaders in
	 * SocialCenterProperties run again on the next connection.
	 */
	public void reset() {
		Log.i(TAG, "initialize all data");
		this.curIp = "";
		this.curTvName = "";
		this.curMacAddr = "";
		this.curAuthKey = "";
		this.curDisplayName = "";
		this.curPort = "";
		this.curSessionId = -1;
		this.sdpId = "";
		if (this.tvVersion.getValue() < TVVersion.NETCAST4_INIT.getValue()) {
			this.fb_oauth_token = "";
			this.fb_oauth_token_secret = "";
			this.tw_oauth_token = "";
			this.tw_oauth_token_secret = "";
		}
		this.support3d = false;
		this.currentActivity = null;
		this.currentTabActivity = null;
		this.previousActivity = null;
		this.curProgramInfo = null;
		this.isTVTurnOff = false;
		this.isTVDisconnected = false;
		SocialCenterProperties.setDefault();
	}

	public SocialCenterCallbackHandler getCallbackHandler() {
		return handler;
	}

	public void setCurrentTargetTVInfo(String tvIp, String tvName,String curMacAddr, String port, String tvDisplayName) {
		this.curIp = tvIp;
		this.curTvName = tvName;
		this.curMacAddr = curMacAddr;
		this.curDisplayName = tvDisplayName;
		this.curPort = port;
	}

	public String getCurIp() {
		return curIp;
	}

	public String getCurTvName() {
		return curTvName;
	}

	/**
	 * Returns the MAC address passed to setCurrentTargetTVInfo, which serves as the TV's id.
	 */
	public String getCurTvId() {
		return curMacAddr;
	}

	public String getCurDisplayName() {
		return curDisplayName;
	}

	public String getCurPort() {
		return curPort;
	}

	/**
	 * Each argument updates its field only when it carries a value: a null or empty key and a
	 * session id of -1 are ignored. For example setCurAuthInfo("", 7) keeps the old key and sets
	 * the session id to 7.
	 */
	public void setCurAuthInfo(String authKey, int sessionId) {
		if(null != authKey && authKey.length() != 0 ) {
			this.curAuthKey = authKey;
		}
		if(-1 != sessionId) {
			this.curSessionId = sessionId;
		}
	}

	public String getCurAuthKey() {
		return this.curAuthKey;
	}

	public int getCurSessionId() {
		return this.curSessionId;
	}

	public String getSdpId() {
		return sdpId;
	}

	public void setSdpId(String sdpId) {
		this.sdpId = sdpId;
	}

	public String getFBOauthToken() {
		return this.fb_oauth_token;
	}

	/**
	 * Below NETCAST4_INIT the token is stored; at NETCAST4_INIT or later an empty string is stored
	 * instead, so checkLogin reports no sign-in. The other three token setters follow the same
	 * rule, which checks the version held at call time, so a token set before the version is
	 * raised stays stored.
	 */
	public void setFBOauthToken(String fb_oauth_token) {
		this.fb_oauth_token = (this.tvVersion.getValue() < TVVersion.NETCAST4_INIT.getValue()) ? 
								fb_oauth_token : "";
	}

	public String getFBOauthTokenSecret() {
		return this.fb_oauth_token_secret;
	}

	public void setFBOauthTokenSecret(String fb_oauth_token_secret) {
		this.fb_oauth_token_secret = (this.tvVersion.getValue() < TVVersion.NETCAST4_INIT.getValue()) ? 
								fb_oauth_token_secret : "";
	}
	
	public String getTWOauthToken() {
		return this.tw_oauth_token;
	}

	public void setTWOauthToken(String tw_oauth_token) {
		this.tw_oauth_token = (this.tvVersion.getValue() < TVVersion.NETCAST4_INIT.getValue()) ?
								tw_oauth_token : "";
	}
	
	public String getTWOauthTokenSecret() {
		return this.tw_oauth_token_secret;
	}
	
	public void setTWOauthTokenSecret(String tw_oauth_token_secret) {
		this.tw_oauth_token_secret = (this.tvVersion.getValue() < TVVersion.NETCAST4_INIT.getValue()) ? 
								tw_oauth_token_secret : "";
	}
	
	public ProgramInfo getCurProgramInfo() {
		return curProgramInfo;
	}

	public void setCurProgramInfo(ProgramInfo curProgramInfo) {
		this.curProgramInfo = curProgramInfo;
	}

	/**
	 * Accepts "FB" or "TW" in any letter case; any other name gives false. A network counts as
	 * signed in only when the version is below NETCAST4_INIT and both its token and its token
	 * secret are non-null and non-empty.
	 */
	public boolean checkLogin(String $SNSName) {
		boolean isSignedIn = false;

		if ($SNSName.equalsIgnoreCase("FB")) {
			if (this.tvVersion.getValue() < TVVersion.NETCAST4_INIT.getValue()) {
				if (null == this.fb_oauth_token || 0 == this.fb_oauth_token.length()
						|| null == this.fb_oauth_token_secret || 0 == this.fb_oauth_token_secret.length()) {
					isSignedIn = false;
				} else {
					isSignedIn = true;
				}
			} else {
				isSignedIn = false;
			}
		} else if ($SNSName.equalsIgnoreCase("TW")) {
			if (this.tvVersion.getValue() < TVVersion.NETCAST4_INIT.getValue()) {
				if (null == this.tw_oauth_token || 0 == this.tw_oauth_token.length()
						|| null == this.tw_oauth_token_secret || 0 == this.tw_oauth_token_secret.length()) {
					isSignedIn = false;
				} else {
					isSignedIn = true;
				}
			} else {
				isSignedIn = false;
			}
		} else {
			isSignedIn = false;
		}

		return isSignedIn;
	}

	public void setCurrentActivity(Activity activty) {
		this.currentActivity = activty;
	}

	public Activity getCurrentActivity() {
		return this.currentActivity;
	}

	public void setPreviousActivity(Activity activty) {
		this.previousActivity = activty;
	}

	public Activity getPreviousActivity() {
		return this.previousActivity;
	}

	public Activity getCurrentTabActivity() {
		return currentTabActivity;
	}

	public void setCurrentTabActivity(Activity currentTabActivity) {
		this.currentTabActivity = currentTabActivity;
	}
	
	public void setTVCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
	public String getTVCountryCode() {
		return countryCode;
	}
	
	public void setTVCountryGroupCode(String countryGroupCode) {
		this.countryGroupCode = countryGroupCode;
	}
	
	public String getTVCountryGroupCode() {
		return countryGroupCode;
	}
	
	public void setTVLanguageCode(String tvLanguage) {
		languageCode = tvLanguage;
	}
	
	public String getTVLanguageCode() {
		return languageCode;
	}
	
	public void setRefreshIntervalMinute(int minute) {
		this.refreshIntevalMinute = minute;
	}

	public int getRefreshIntervalMinute() {
		// A stored value of zero or less falls back to 3 minutes: 0, which updateSNSGWProperties
		// stores when the gateway gives no interval, returns 3, while 10 returns 10.
		return this.refreshIntevalMinute > 0 ? this.refreshIntevalMinute : 3;
	}

	public void setTVChannelMap(String TVChannelMap) {
		this.TVChannelMap = TVChannelMap;
	}

	public String getTVChannelMap() {
		return this.TVChannelMap;
	}

	/**
	 * True only when Wi-Fi is connected and the TV is flagged neither off nor disconnected. The
	 * system service is reached through currentActivity, so setCurrentActivity must have been
	 * given a live activity first.
	 */
	public boolean isTVNetworkAvailable() {
		ConnectivityManager con_manager = (ConnectivityManager)currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiInfo.isConnected() && !isTVTurnOff && !isTVDisconnected;
	}

	public void setSupport3D(boolean value) {
		this.support3d = value;
	}

	public boolean isSupport3D() {
		return this.support3d;
	}

	/**
	 * Stores the array reference as given; updateTVHeaders builds it from the TV's session info.
	 */
	public void setTVHeaders(Header[] array) {
		this.snsGateWayHeaders = array;
	}

	public Header[] getTVHeaders() {
		return this.snsGateWayHeaders;
	}
	
	public String getTVLoginSession() {
		return tvLoginSession;
	}

	public void setTVLoginSession(String tvLoginSession) {
		this.tvLoginSession = tvLoginSession;
	}
	
	public String getTvChannelCode() {
		return tvChannelCode;
	}

	public void setTvChannelCode(String tvChannelCode) {
		this.tvChannelCode = tvChannelCode;
	}
}
