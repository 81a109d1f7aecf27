/*
 * Builds request parameters for two kinds of remote calls and hands them to ConnectionManager.
 * TVRequest methods address the TV at the IP held by SocialCenterClient, while SNSGWRequest
 * methods pass no TV address at all. Session state (IP, session id, auth key, stored tokens, sdp
 * id, TV version) is read from the SocialCenterClient singleton at call time, so callers must fill
 * it in before using these helpers. A few TVRequest methods pass credentials through an Encoder
 * keyed on the auth key and session id before sending. SNSGWRequest chooses optional parameters by
 * comparing the client's TV version with NETCAST3_2Q and NETCAST4_INIT, and two of its methods
 * first query the TV through the TvRequest instance.
 */
package com.lge.socialcenter.connect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.connect.type.ActivityFilteringInfo;
import com.lge.socialcenter.connect.type.ContentLike;
import com.lge.socialcenter.connect.type.ContentType;
import com.lge.socialcenter.connect.type.NowAndHotProgramInfo;
import com.lge.socialcenter.connect.type.ProgramInfo;
import com.lge.socialcenter.connect.type.SNSToken;
import com.lge.socialcenter.connect.type.SessionInfo;
import com.lge.tv.remoteapps.Base.TVLocale;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.connect.type.UpdateVersionInfo;
import com.lge.socialcenter.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no per-instance data; its single instance is created during class initialization only so
 * that the two request helpers get built, and callers reach them through the public static fields.
 */
public class SocialCenterRequest {
	
	/**
	 * Assigned by the private constructor when _instance is initialized; reading this field from
	 * another class triggers that initialization first, so a caller sees the helper once
	 * initialization has finished.
	 */
	public static TVRequest TvRequest;
	/**
	 * The field shares its name with the inner class; in an expression such as
	 * SocialCenterRequest.SNSGWRequest.snsLoginFB(...) Java takes the name as this field, while in
	 * declarations it names the type.
	 */
	public static SNSGWRequest SNSGWRequest;
	
	// creating the single instance sets up the static request objects
	private static SocialCenterRequest _instance = new SocialCenterRequest();
	
	/**
	 * Private, so the static initializer is its only caller. The inner classes are non-static and
	 * need an enclosing instance, which exists here as this.
	 */
	private SocialCenterRequest() {
		
		TvRequest = new TVRequest();
		SNSGWRequest = new SNSGWRequest();
		
	}
	
	/**
	 * Each query method builds a new list holding one target=<name> pair from the constants below
	 * and passes it, with the current TV IP, to the matching ConnectionManager method. The command
	 * methods pass their arguments straight through, and the results of both kinds are returned
	 * unchanged.
	 */
	public class TVRequest {
		
		/**
		 * Parameter name shared by every query; the constants after it are the values that select
		 * what the TV reports.
		 */
		private final static String QUERY_TARGET                                          = "target";
	    private final static String QUERY_TARGET_NAME_SNS_GATEWAY_SERVER_ADDRESS          = "snsGwServer";
	    private final static String QUERY_TARGET_NAME_SNS_TOKEN                           = "snsToken";
	    private final static String QUERY_TARGET_NAME_TV_LOCALE                           = "tvLocale";
	    private final static String QUERY_TARGET_NAME_TV_LANGUAGE                         = "tvLanguage";
	    private final static String QUERY_TARGET_NAME_CURRENT_PROGRAM_INFO                = "currentProgramInfo";
	    private final static String QUERY_TARGET_NAME_UPDATE_TV_VERSION                   = "tvVersion";	
	    private final static String QUERY_TARGET_NAME_TV_VERSION_BY_SNSGW                 = "tvVersionBySnsGw";	
	    private final static String QUERY_TARGET_NAME_SUPPORT_3D                          = "support3d";	    
	    private final static String QUERY_TARGET_NAME_TV_CHANNEL_MAP                      = "tvChannelMap";
	    private final static String QUERY_TARGET_NAME_TV_CURRENT_TIME                     = "curTime";
	    private final static String QUERY_TARGET_NAME_STATUS_SOCIAL_CENTER                = "statusSocialCenter";
	    private final static String QUERY_TARGET_NAME_TV_FILTERING_INFO                   = "filteringInfo";
	    private final static String QUERY_TARGET_NAME_TV_HEADER                           = "tvHeader";
	    private final static String QUERY_TARGET_NAME_TV_LOGIN_ID                         = "tvLoginId";
	    private final static String QUERY_TARGET_NAME_TV_LOGIN_SESSION                    = "loginSession";
	    private final static String QUERY_TARGET_NAME_TV_CURRENT_PROGRAM_INFO_NOW_N_HOT   = "currentProgramInfoNowNHot";
	    private final static String QUERY_TARGET_NAME_TV_CHANNEL_LIST                     = "tvChannelList";
	    private final static String QUERY_TARGET_NAME_TV_CHANNEL_CODE                     = "channelCode";
	    private final static String QUERY_TARGET_NAME_TV_CAPTURED_IMAGE                   = "capturedImage";	    
	       
	    /**
	     * Reads IP, session id and auth key from the client, encodes the id, password and auto
	     * flag with one Encoder, and sends the three encoded values to the TV login call.
	     */
	    public boolean sdpLogin(String sdp_id, String userPwd, boolean sdp_auto) throws IOException {
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	    	int sessionId           = SocialCenterClient.getInstace().getCurSessionId();
	    	String authKey          = SocialCenterClient.getInstace().getCurAuthKey();
	    	
	    	// Logs the session id in decimal and hex: 255 prints as sessionId:255[0xff], and a
	    	// negative id shows its two's-complement form, so -1 appears as 0xffffffff.
	    	Log.i("SocialCenterMobile", String.format("sessionId:%d[0x%s]\n", sessionId, Integer.toHexString(sessionId)));
	    	
	    	// The flag travels as the text 0 or 1 so that it can pass through the same string
	    	// Encoder as the id and password.
	    	String sendSdp_auto = "0";
	    	
	    	if(sdp_auto)
	    		sendSdp_auto = "1";
	    		
	    	// The session id is turned into its decimal text, so 4660 becomes "4660"; the same key
	    	// and session pair encodes all three values of this call.
	    	Encoder encoder = new Encoder(authKey, "" + sessionId);
	    	
	    	// If encode throws, the exception is only logged and the call still goes ahead with
	    	// the values as they stand at that point, some encoded and some not.
	    	try {
				sdp_id = encoder.encode(sdp_id);
				userPwd = encoder.encode(userPwd);
				sendSdp_auto = encoder.encode(sendSdp_auto);
			} catch (UnsupportedEncodingException e) {
				Log.w("SocialCenterMobile", e);
			} 
	        	    	
	    	return ConnectionManager.sdpLogin(targetAddr, sdp_id, userPwd, sendSdp_auto);
	    }
	    
	    /**
	     * Sends the stored token pair for one social service to the TV together with the stored
	     * sdp id, all encoded with an Encoder built from the current auth key and session id.
	     */
	    public boolean saveSnsToken(String sns_type) throws IOException {
	    	
	    	// On a TV whose version value is at or above NETCAST4_INIT's, returns false without
	    	// sending anything.
	    	if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT.getValue()) {
	    		return false ;
	    	}

	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	    	int session_id = SocialCenterClient.getInstace().getCurSessionId();
	    	String sdp_id = SocialCenterClient.getInstace().getSdpId();
	    	
    	    // support facebook(FB), twitter(TW)
	    	String sns_token = SocialCenterClient.getInstace().getFBOauthTokenSecret();
	    	String sns_id = SocialCenterClient.getInstace().getFBOauthToken();
	    	// The auto flag is sent as 0 on this path.
	    	String sns_auto = "0";
	    	
	    	// The type is matched ignoring case: "TW" or "tw" switches to the TW pair, and any
	    	// other value, "FB" included, keeps the FB pair read above. The token secret goes into
	    	// sns_token and the token into sns_id. A null type throws NullPointerException here.
	    	if(sns_type.equalsIgnoreCase("FB")) {
	    		// FB is default
	    	}
	    	else if(sns_type.equalsIgnoreCase("TW")) {
	    		sns_token = SocialCenterClient.getInstace().getTWOauthTokenSecret();
	    		sns_id = SocialCenterClient.getInstace().getTWOauthToken();
	    	}
	    	else {
	    		// FB is default
	    	}
	    	
	    	String authKey = SocialCenterClient.getInstace().getCurAuthKey();	    	
	    	// Built from the auth key and session id read at call time, the same pairing sdpLogin
	    	// uses.
	    	Encoder encoder = new Encoder(authKey, "" + session_id);

	    	try {
	    		// The type is encoded as passed, so "tw" and "TW" reach the TV encoded from
	    		// different text.
	    		sns_type = encoder.encode(sns_type);
	    		sdp_id = encoder.encode(sdp_id);
	    		sns_token = encoder.encode(sns_token);
	    		sns_id = encoder.encode(sns_id);
	    		sns_auto = encoder.encode(sns_auto);
			} catch (UnsupportedEncodingException e) {
				Log.w("SocialCenterMobile", e);
			}
	    	
	    	return ConnectionManager.saveSnsToken(targetAddr, sdp_id, sns_type, sns_auto, sns_token, sns_id);
	    }
	    
	    /**
	     * Sends the same save call as saveSnsToken but with an empty token and id and auto flag 0;
	     * unlike saveSnsToken it runs whatever the TV version is.
	     */
	    public boolean resetSaveSnsToken(String sns_type) throws IOException {
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	    	int session_id = SocialCenterClient.getInstace().getCurSessionId();
	    	String sdp_id = SocialCenterClient.getInstace().getSdpId();

	    	String sns_auto = "0";
	    	String sns_token = "";
	    	String sns_id = "";
	    	
	    	String authKey = SocialCenterClient.getInstace().getCurAuthKey();	    	
	    	Encoder encoder = new Encoder(authKey, "" + session_id);

	    	// Only type, id and flag are encoded; the empty token and id go out as empty strings
	    	// without passing through the Encoder.
	    	try {
	    		sns_type = encoder.encode(sns_type);
	    		sdp_id = encoder.encode(sdp_id);
	    		sns_auto = encoder.encode(sns_auto);
			} catch (UnsupportedEncodingException e) {
				Log.w("SocialCenterMobile", e);
			}


	    	return ConnectionManager.saveSnsToken(targetAddr, sdp_id, sns_type, sns_auto, sns_token, sns_id);
	    }
	    
	    /**
	     * Passes the content id unchanged to the TV at the current IP and returns
	     * ConnectionManager's result.
	     */
	    public boolean changeContents(String contentId) throws IOException{
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	    	boolean isSuccess  = ConnectionManager.changeContents(targetAddr, contentId);
	    	return isSuccess;
	    	
	    }
	    
	    /**
	     * Forwards channel name, major and minor numbers and the time range exactly as given;
	     * nothing is checked or encoded here.
	     */
	    public boolean changeChannel(String channelName, String MajorNum, String MinorMum, String startTime, String endTime) throws IOException{
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	    	boolean isSuccess  = ConnectionManager.changeChannel(targetAddr, channelName, MajorNum, MinorMum, startTime, endTime);
	    	
	    	return isSuccess;
	    	
	    }
	    
	    /**
	     * Asks the TV at the current IP to start; the boolean comes straight from
	     * ConnectionManager.
	     */
	    public boolean executeSocialCenter() throws IOException{
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	    	boolean isSuccess  = ConnectionManager.executeSocialCenter(targetAddr);
	    	return isSuccess;
	    }
	    
	    /**
	     * Counterpart of executeSocialCenter with the same address lookup and result handling.
	     */
	    public boolean exitSocialCenter() throws IOException{
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	    	boolean isSuccess  = ConnectionManager.exitSocialCenter(targetAddr);
	    	return isSuccess;
	    }
	    
	    /**
	     * Forwards channel code, major and minor numbers and source index unchanged to the TV.
	     */
	    public boolean changeChannelForPBS(String channelCode, String MajorNum, String MinorMum, String sourceIndex) throws IOException{
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	    	boolean isSuccess  = ConnectionManager.changeChannelForPBS(targetAddr, channelCode, MajorNum, MinorMum, sourceIndex);
	    	
	    	return isSuccess;
	    }
	    
	    /**
	     * Asks the TV for the token of one service; only the sdp id is encoded, while the type is
	     * sent as given.
	     */
	    public boolean requestSnSToken(String sdp_id, String sns_type) throws IOException{
	    	
	    	int session_id = SocialCenterClient.getInstace().getCurSessionId();
	    	String authKey = SocialCenterClient.getInstace().getCurAuthKey();
	    	
	    	Encoder encoder = new Encoder(authKey, "" + session_id);

	    	try {
	    		sdp_id = encoder.encode(sdp_id);
			} catch (UnsupportedEncodingException e) {
				Log.w("SocialCenterMobile", e);
			}
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        
	        params.add (new BasicNameValuePair(QUERY_TARGET, QUERY_TARGET_NAME_SNS_TOKEN));
	        params.add (new BasicNameValuePair("id", "" + sdp_id));
	        // Concatenating with "" turns a null type into the text null instead of throwing, and
	        // that text is what gets sent.
	        params.add (new BasicNameValuePair("type", "" + sns_type));
	        
	        boolean isSuccess = ConnectionManager.requestSnSToken(targetAddr, params);
	        
	        return isSuccess;
	    	
	    }
	    
	    /**
	     * Query with target currentProgramInfo; the ProgramInfo is whatever ConnectionManager
	     * builds from the reply.
	     */
	    public ProgramInfo requestCurrentProgramInfo() throws IOException {
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_CURRENT_PROGRAM_INFO));
	        
	        ProgramInfo pInfo = ConnectionManager.requestCurrentProgramInfo(targetAddr, params);

	        return pInfo;
	        
	    }
	    
	    /**
	     * Query with target tvLocale, returned as the TVLocale ConnectionManager produces.
	     */
	    public TVLocale requestTvLocale() throws IOException {
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_LOCALE));
	        
	        TVLocale tvLocale = ConnectionManager.requestTvLocale(targetAddr, params);
	        
	        return tvLocale;
	    }
	    
	    /**
	     * Query with target tvLanguage; the reply text is returned without any parsing here.
	     */
	    public String requestTvLanguage() throws IOException {
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_LANGUAGE));
	        
	        String output = ConnectionManager.requestTvLanguage(targetAddr, params);
	        
	        return output;
	        
	    }
	    
	    /**
	     * Query with target snsGwServer, returning the address text ConnectionManager reports.
	     */
	    public String requestTvSnsGWAddr() throws IOException {
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_SNS_GATEWAY_SERVER_ADDRESS));
	        
	        String output = ConnectionManager.requestTvSnsGWAddr(targetAddr, params);
	        return output;
	    }
	    
	    /**
	     * Uses target tvVersion; requestTvVersionBySNSGW below differs only in asking for
	     * tvVersionBySnsGw.
	     */
	    public String requestTvUpdateVersion() throws IOException {
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_UPDATE_TV_VERSION));
	        
	        String output = ConnectionManager.requestTvUpdateVersion(targetAddr, params);
	        
	        return output;
	    }
	    
	    public String requestTvVersionBySNSGW() throws IOException {
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_VERSION_BY_SNSGW));
	        
	        String output = ConnectionManager.requestTvVersionBySNSGW(targetAddr, params);
	        
	        return output;
	    }
	    
	    /**
	     * Returns the support3d reply as text, not as a boolean, so callers do their own parsing.
	     */
	    public String requestSupport3d() throws IOException{
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_SUPPORT_3D));
	        
	        String output = ConnectionManager.requestSupport3d(targetAddr, params);
	        
	        return output;
	    	
	    }
	    
	    public String requestTvChannelMap() throws IOException{
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_CHANNEL_MAP));
	        
	        String output = ConnectionManager.requestTvChannelMap(targetAddr, params);
	        
	        return output;
	    	
	    }
	    
	    public String requestCurrentTVTime() throws IOException{
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_CURRENT_TIME));
	        
	        String output = ConnectionManager.requestCurrentTVTime(targetAddr, params);
	        
	        return output;
	    	
	    }
	    
	    /**
	     * Unlike most queries this returns a boolean, as decided by ConnectionManager.
	     */
	    public boolean requestStatusSocialCenter() throws IOException{
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_STATUS_SOCIAL_CENTER));
	        
	        boolean output = ConnectionManager.requestStatusSocialCenter(targetAddr, params);
	        
	        return output;
	    	
	    }
	    
	    /**
	     * Query with target filteringInfo; activityList calls this and copes with a null result.
	     */
	    public ActivityFilteringInfo requestFilteringInfo() throws IOException{
	    	
            final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_FILTERING_INFO));
	        
	        ActivityFilteringInfo output = ConnectionManager.requestFilteringInfo(targetAddr, params);
	        
	        return output;
	    	
	    }
	    
	    /**
	     * Query with target tvHeader, returned as the SessionInfo ConnectionManager builds.
	     */
	    public SessionInfo requestTvHeader() throws IOException{
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_HEADER));
	        
	        SessionInfo output = ConnectionManager.requestTvHeader(targetAddr, params);
	        
	        return output;
	    	
	    }
	    
	    public String requestTvLoginId() throws IOException{
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_LOGIN_ID));
	        
	        String output = ConnectionManager.requestTvLoginId(targetAddr, params);
	        
	        return output;
	    	
	    }
	    
	    /**
	     * Query with target loginSession; the session text is returned unchanged.
	     */
	    public String requestTvLoginSession() throws IOException{
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_LOGIN_SESSION));
	        
	        String output = ConnectionManager.requestTvLoginSession(targetAddr, params);
	        
	        return output;
	    	
	    }
	    
	    public NowAndHotProgramInfo requestCurrentProgramInfoNowNHot() throws IOException {
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_CURRENT_PROGRAM_INFO_NOW_N_HOT));
	        
	        NowAndHotProgramInfo nnhInfo = ConnectionManager.requestCurrentProgramInfoNowNHot(targetAddr, params);

	        return nnhInfo;
	        
	    }
	    
	    /**
	     * Query with target tvChannelList; popularNowList calls this on newer TVs and skips a null
	     * or empty result.
	     */
	    public String requestTvChannelList() throws IOException {
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_CHANNEL_LIST));
	        
	        String output = ConnectionManager.requestTvChannelList(targetAddr, params);
	        
	        return output;
	    	
	    }
	    
	    public String requestTvChannelCode() throws IOException{
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_CHANNEL_CODE));
	        
	        String output = ConnectionManager.requestTvChannelCode(targetAddr, params);
	        
	        return output;
	    	
	    }
	    
	    /**
	     * The only query here that does not declare IOException, so callers need no catch for it.
	     */
	    public Bitmap requestCapturedImage() {
	    	
	    	final String targetAddr = SocialCenterClient.getInstace().getCurIp();
	        final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair (QUERY_TARGET, QUERY_TARGET_NAME_TV_CAPTURED_IMAGE));
	        
	        Bitmap output = ConnectionManager.requestCapturedImage(targetAddr, params);
	        
	        return output;
	    	
	    }
	    
	}
	
	/**
	 * Builds name/value lists for the gateway calls. Version-dependent parameters are chosen from
	 * getTvVersion() on every use, either by identity with NETCAST3_2Q or by numeric value against
	 * NETCAST3_2Q and NETCAST4_INIT.
	 */
	public class SNSGWRequest {
		
		/**
		 * JPEG quality for the thumbnail written in contentLike; Bitmap.compress accepts 0 to 100,
		 * so this is the top of that range.
		 */
		private final static int QUALITY = 100;
		
	    /**
	     * Sends user id and password as given. With a TV equal to NETCAST3_2Q and sdp id "abc",
	     * the list becomes user_id, user_pwd, lgappsid=abc, ver=<version value>; with a value
	     * below NETCAST3_2Q's it holds only user_id and user_pwd.
	     */
	    public SNSToken snsLoginFB(String userid, String userpw) throws IOException {
	    	
	    	final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair("user_id", userid));
	        params.add (new BasicNameValuePair("user_pwd", userpw));
	        
	        final String sdk_uid = SocialCenterClient.getInstace().getSdpId();
	    	
	        // Identity comparison: lgappsid is added only for exactly NETCAST3_2Q and only when an
	        // sdp id is present.
	        if(SocialCenterClient.getInstace().getTvVersion() == TVVersion.NETCAST3_2Q) {
	        	
	        	if(sdk_uid != null && sdk_uid.length() != 0) {
	        		params.add (new BasicNameValuePair("lgappsid", sdk_uid));
	        	}
	        	
	        }
	        
	        // ver carries the numeric version value for any version whose value is at least
	        // NETCAST3_2Q's.
	        if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST3_2Q.getValue() ) {
	        	params.add (new BasicNameValuePair("ver", "" + SocialCenterClient.getInstace().getTvVersion().getValue()));
	        }
	        
	        SNSToken snsToken = ConnectionManager.snsLoginFB(params);
	    	
	    	return snsToken;
	    }
	    
	    /**
	     * Same parameter rules as snsLoginFB; only the ConnectionManager call differs, so a change
	     * to one should be mirrored in the other.
	     */
	    public SNSToken snsLoginTW(String userid, String userpw) throws IOException {
	    	
	    	final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	        params.add (new BasicNameValuePair("user_id", userid));
	        params.add (new BasicNameValuePair("user_pwd", userpw));
	        
	        final String sdk_uid = SocialCenterClient.getInstace().getSdpId();
	    	
	        if(SocialCenterClient.getInstace().getTvVersion() == TVVersion.NETCAST3_2Q) {
	        	
	        	if(sdk_uid != null && sdk_uid.length() != 0) {
	        		params.add (new BasicNameValuePair("lgappsid", sdk_uid));
	        	}
	        	
	        }
	        
	        if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST3_2Q.getValue() ) {
	        	params.add (new BasicNameValuePair("ver", "" + SocialCenterClient.getInstace().getTvVersion().getValue()));
	        }
	        
	        SNSToken snsToken = ConnectionManager.snsLoginTW(params);
	    	
	    	return snsToken;
	    }
	    
	    /**
	     * Sends both version strings plus the language of the current activity's locale as
	     * mLocale.
	     */
	    public UpdateVersionInfo requestVersionCheck(String tvVersion, String mobileVerison) throws IOException {
	    	
	    	final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	    	params.add (new BasicNameValuePair("verTV", tvVersion) );
	    	params.add (new BasicNameValuePair("verMobile", mobileVerison) );
	    	
	    	Activity currentActivity = SocialCenterClient.getInstace().getCurrentActivity();
	    	
	    	String strLanguage = "";
	    	// Any exception, such as a null current activity, leaves the language empty, and the
	    	// check is still sent with mLocale set to that empty text.
	    	try {
				Locale systemLocale = currentActivity.getResources().getConfiguration().locale;
				strLanguage = systemLocale.getLanguage();
		    } catch(Exception e) {
		        
		    }
	    	
	    	Log.e("SocialCenterMobile", "locale:" + strLanguage);
	    	
	    	params.add (new BasicNameValuePair("mLocale", strLanguage) );
	    	UpdateVersionInfo info = ConnectionManager.updateVersionCheck(params);
	    	
	    	return info;
	    	
	    }
	    
	    /**
	     * Asks the gateway about the like state of one content. The token, content_app and
	     * lgappsid rules here are the same as in contentUnlike and contentLike.
	     */
	    public boolean checkLike(String contentsId, ContentType type, String content_app_type, String content_app_id, String content_params) throws IOException{
	    	
	    	final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	    	
	    	// The FB token pair is sent only on TVs whose version value is below NETCAST4_INIT's;
	    	// otherwise the request carries no token.
	    	if(SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT.getValue()) {
		    	String oauth_token = SocialCenterClient.getInstace().getFBOauthToken();
		    	String oauth_token_secret = SocialCenterClient.getInstace().getFBOauthTokenSecret();
		    	
		    	params.add (new BasicNameValuePair("oauth_token", oauth_token));
		    	params.add (new BasicNameValuePair("oauth_token_secret", oauth_token_secret));
	    	}
	    	
        	params.add (new BasicNameValuePair("content_id", contentsId));
        	// type must not be null, since getValue() is called on it directly.
        	params.add (new BasicNameValuePair("content_type", "" + type.getValue()));
        	
        	// From NETCAST3_2Q's value up, all three content_app fields are added even when null
        	// or empty; below it each is added only when non-empty. With content_app_id "" a
        	// NETCAST3_2Q TV still sends content_app_id, while an older one omits it.
        	if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST3_2Q.getValue() ) {
        	
        		params.add (new BasicNameValuePair("content_app_type", content_app_type));
        		params.add (new BasicNameValuePair("content_app_id", content_app_id));
        		params.add (new BasicNameValuePair("content_params", content_params));
        		params.add (new BasicNameValuePair("ver", "" + SocialCenterClient.getInstace().getTvVersion().getValue()));
        		
        	} else {

        		if( (content_app_type != null) && (content_app_type.length() > 0) ){
	        		params.add (new BasicNameValuePair("content_app_type", content_app_type));
	        	}
	        	
	        	if( (content_app_id != null) && (content_app_id.length() > 0) ){
	        		params.add (new BasicNameValuePair("content_app_id", content_app_id));
	        	}
	        	
	        	if( (content_params != null) && (content_params.length() > 0) ){
	        		params.add (new BasicNameValuePair("content_params", content_params));
	        	}
        	}
        	
	    	// Identity check again: lgappsid is added only for exactly NETCAST3_2Q and only with a
	    	// non-empty sdp id.
	    	if(SocialCenterClient.getInstace().getTvVersion() == TVVersion.NETCAST3_2Q) {
	    		
	    		String sdpId = SocialCenterClient.getInstace().getSdpId();
	    		if(sdpId != null && sdpId.length() != 0) {
	    			params.add (new BasicNameValuePair("lgappsid", sdpId));
	    		}
	    		
	    	}
	    	
	    	return ConnectionManager.checkLike(params);
	    }
	    
	    /**
	     * Same parameter list as checkLike, sent to the unlike call instead.
	     */
	    public boolean contentUnlike(String contentsId, ContentType type, String content_app_type, String content_app_id, String content_params) throws IOException{
	    	
	    	final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	    	
	    	if(SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT.getValue()) { 
		    	String oauth_token = SocialCenterClient.getInstace().getFBOauthToken();
		    	String oauth_token_secret = SocialCenterClient.getInstace().getFBOauthTokenSecret();
		    	
		    	params.add (new BasicNameValuePair("oauth_token", oauth_token));
		    	params.add (new BasicNameValuePair("oauth_token_secret", oauth_token_secret));
	    	}
	    	
        	params.add (new BasicNameValuePair("content_id", contentsId));
        	params.add (new BasicNameValuePair("content_type", "" + type.getValue()));
        	
        	if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST3_2Q.getValue() ) {
	        	
        		params.add (new BasicNameValuePair("content_app_type", content_app_type));
        		params.add (new BasicNameValuePair("content_app_id", content_app_id));
        		params.add (new BasicNameValuePair("content_params", content_params));
        		params.add (new BasicNameValuePair("ver", "" + SocialCenterClient.getInstace().getTvVersion().getValue()));
        		
        	} else {
        		
        		if( (content_app_type != null) && (content_app_type.length() > 0) ){
	        		params.add (new BasicNameValuePair("content_app_type", content_app_type));
	        	}
	        	
	        	if( (content_app_id != null) && (content_app_id.length() > 0) ){
	        		params.add (new BasicNameValuePair("content_app_id", content_app_id));
	        	}
	        	
	        	if( (content_params != null) && (content_params.length() > 0) ){
	        		params.add (new BasicNameValuePair("content_params", content_params));
	        	}
        		
        	}

	    	if(SocialCenterClient.getInstace().getTvVersion() == TVVersion.NETCAST3_2Q) {
	    		
	    		String sdpId = SocialCenterClient.getInstace().getSdpId();
	    		if(sdpId != null && sdpId.length() != 0) {
	    			params.add (new BasicNameValuePair("lgappsid", sdpId));
	    		}
	    		
	    	}
	    	
	    	return ConnectionManager.contentUnlike(params);
	    }
	    
	    /**
	     * Optionally uploads a thumbnail first, then posts the like with content, channel and time
	     * fields. Returns null without posting when the thumbnail file is missing after writing or
	     * the upload yields no URL.
	     */
	    public ContentLike contentLike(String title, String content_module_name, String content_description, Bitmap image, String content_message, String web_url, String language, String url, ContentType type, String content_app_type, String content_app_id, String content_params, String physical_number, String major_number, String minor_number, String source_index, String ch_on_id, String ch_ts_id, String ch_service_id, String start_time, String end_time, String channel_name) throws IOException{
	    	
	    	String imageurl = null;
	    	
	    	if(image != null) {
	    		
	    		// Points at tmpImage in the app's private files directory, the same file
	    		// openFileOutput writes below, so this File and the stream refer to one file.
	    		File imgTmpFile = new File(SocialCenterClient.getInstace().getCurrentActivity().getFilesDir(), "tmpImage");
	    		
	    		// Removing any earlier copy makes the exists() check after writing reflect only
	    		// this call's write.
	    		if(imgTmpFile.exists()) {
	    			
	    			imgTmpFile.delete();
	    			
	    		}
	    		
	    		OutputStream out = null;
	    		
	    		try {
	    			
	    			out = SocialCenterClient.getInstace().getCurrentActivity().openFileOutput("tmpImage", Context.MODE_PRIVATE);
	                // Writes the bitmap as JPEG at QUALITY; any exception is logged and caught,
	                // leaving the existence check below to decide.
	                image.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
	                
	    		}
	    		catch (Exception e) {
	    			Log.w("SocialCenterMobile", e);
	    		}
	    		finally {
	                // A failure on close is ignored; the stream is always closed before the file
	                // is uploaded.
	                if (out != null)
	                    try {
	                        out.close();
	                     } catch (IOException e) {
	                     }
	            }
		    		
				// If the stream could not be opened the file is absent and null is returned. A
				// file that exists but was only partly written still goes on to upload.
				if(imgTmpFile.exists() == false) {
					
					return null;
					
				}
					
				imageurl = imageUpload(imgTmpFile);
				
				// A null or empty URL from the upload also ends the call with null, before any
				// like request is built.
				if(imageurl == null || imageurl.length() == 0) {
					
					return null;
				}
				
	    	}

	    	final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	    	
	    	// Token pair only below NETCAST4_INIT's value, as in checkLike.
	    	if(SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT.getValue()) {

		    	String oauth_token = SocialCenterClient.getInstace().getFBOauthToken();
		    	String oauth_token_secret = SocialCenterClient.getInstace().getFBOauthTokenSecret();
		    	
		    	params.add (new BasicNameValuePair("oauth_token", oauth_token));
		    	params.add (new BasicNameValuePair("oauth_token_secret", oauth_token_secret));
		    	
		    	
	    	}
	    	
        	// content_name and content_module_name are always added, even when null; the
        	// description, thumbnail URL, message and web_url only when non-empty.
        	params.add (new BasicNameValuePair("content_name", title));
        	params.add (new BasicNameValuePair("content_module_name", content_module_name));
        	
        	if( (content_description != null) && (content_description.length() > 0) ){
        		params.add (new BasicNameValuePair("content_description", content_description));
        	}

        	if( (imageurl != null) && (imageurl.length() > 0) ){
        		params.add (new BasicNameValuePair("content_thumb_url", imageurl));
        	}
        	
        	if( (content_message != null) && (content_message.length() > 0) ){
        		params.add (new BasicNameValuePair("content_message", content_message));
        	}
        	
        	if( (web_url != null) && (web_url.length() > 0) ){
        		params.add (new BasicNameValuePair("web_url", web_url));
        	}
        	
        	// The language argument is sent as locale and the url argument as content_id.
        	params.add (new BasicNameValuePair("locale", language));
        	params.add (new BasicNameValuePair("content_id", url));
        	params.add (new BasicNameValuePair("content_type", "" + type.getValue()));
        	
        	
        	if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST3_2Q.getValue() ) {
	        	
	        	params.add (new BasicNameValuePair("content_app_type", content_app_type));
	        	params.add (new BasicNameValuePair("content_app_id", content_app_id));
	        	params.add (new BasicNameValuePair("content_params", content_params));
	        	params.add (new BasicNameValuePair("ver", "" + SocialCenterClient.getInstace().getTvVersion().getValue()));
	        	
        	} else {
				
        		if( (content_app_type != null) && (content_app_type.length() > 0) ){
	        		params.add (new BasicNameValuePair("content_app_type", content_app_type));
	        	}
	        	
	        	if( (content_app_id != null) && (content_app_id.length() > 0) ){
	        		params.add (new BasicNameValuePair("content_app_id", content_app_id));
	        	}
	        	
	        	if( (content_params != null) && (content_params.length() > 0) ){
	        		params.add (new BasicNameValuePair("content_params", content_params));
	        	}
			}
        	
        	// Channel fields depend on type: ATSC broadcasts always send physical, major and minor
        	// numbers and source index; DVB broadcasts send the three ch_ ids only from
        	// NETCAST3_2Q's value up; other types send none of them.
        	if(type == ContentType.CMF_BROADCAST_ATSC) {
        		params.add (new BasicNameValuePair("physical_number", physical_number));
        		params.add (new BasicNameValuePair("major_number", major_number));
        		params.add (new BasicNameValuePair("minor_number", minor_number));
        		params.add (new BasicNameValuePair("source_index", source_index));
    		}
        	
        	else if(type == ContentType.CMF_BROADCAST_DVB) {
        		
        		if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST3_2Q.getValue() ) {
        			params.add (new BasicNameValuePair("ch_on_id", ch_on_id));
            		params.add (new BasicNameValuePair("ch_ts_id", ch_ts_id));
            		params.add (new BasicNameValuePair("ch_service_id", ch_service_id));
        		}
        		
        	}
        	
        	// start_time, end_time and channel_name are optional for every type and skipped when
        	// null or empty.
        	if( (start_time != null) && (start_time.length() > 0) ){
        		params.add (new BasicNameValuePair("start_time", start_time));	
        	}
        	
        	if( (end_time != null) && (end_time.length() > 0) ){
        		params.add (new BasicNameValuePair("end_time", end_time));
        	}

        	if( (channel_name != null) && (channel_name.length() > 0) ){
        		params.add (new BasicNameValuePair("channel_name", channel_name));
        	}

	    	if(SocialCenterClient.getInstace().getTvVersion() == TVVersion.NETCAST3_2Q) {
	    		
	    		String sdpId = SocialCenterClient.getInstace().getSdpId();
	    		if(sdpId != null && sdpId.length() != 0) {
	    			params.add (new BasicNameValuePair("lgappsid", sdpId));
	    		}
	    		
	    	}
	    	
	    	ContentLike info = ConnectionManager.contentLike(params);
	    	
	    	return info;
	    	
	    }
	    
	    /**
	     * Uploads the file through ConnectionManager and returns the URL it reports; contentLike
	     * treats null or empty as failure.
	     */
	    public String imageUpload(File f) throws IOException{
	    	
	    	String imageUrl = ConnectionManager.imageUpload(f);
	    	
	    	return imageUrl;
	    	
	    }
	    
	    /**
	     * Takes no parameters and returns ConnectionManager's result text unchanged.
	     */
	    public String operationInfo() throws IOException{
	    	
	    	String url_result     = ConnectionManager.operationInfo();
	    	
	    	return url_result;
	    	
	    }
	    
	    /**
	     * Builds the activity list request. On versions from NETCAST3_2Q's value up it first asks
	     * the TV for filtering info, so the call makes an extra round trip there and an
	     * IOException from that query ends it before the gateway request is sent.
	     */
	    public String activityList(String locale, int count, String next) throws IOException {
	    	
	    	
	    	final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	    	if(SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT.getValue()) {

	            final String oauth_token = SocialCenterClient.getInstace().getFBOauthToken();
	            final String oauth_token_secret = SocialCenterClient.getInstace().getFBOauthTokenSecret();
	            params.add (new BasicNameValuePair ("oauth_token", oauth_token));
	            params.add (new BasicNameValuePair ("oauth_token_secret", oauth_token_secret));
	        }
	    	
	        // count is sent as decimal text, so 20 becomes "20"; next is added only when
	        // non-empty.
	        params.add (new BasicNameValuePair("count", "" + count));
	        
	        if(next != null && next.length() != 0) {
	        	
	        	params.add (new BasicNameValuePair("next", next));
	        	
	        }

        	params.add (new BasicNameValuePair("locale", locale));
        	
        	{
        		// Concatenation sends support3d as the text true or false.
        		boolean supportStereoscopic3D = SocialCenterClient.getInstace().isSupport3D();
        		params.add (new BasicNameValuePair("support3d", "" + supportStereoscopic3D));
        	}
        	
        	if(SocialCenterClient.getInstace().getTvVersion() == TVVersion.NETCAST3_2Q) {
	    		
	    		String sdpId = SocialCenterClient.getInstace().getSdpId();
	    		if(sdpId != null && sdpId.length() != 0) {
	    			params.add (new BasicNameValuePair("lgappsid", sdpId));
	    		}
	    		
	    	}

        	if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST3_2Q.getValue() ) {
	        	
	        	params.add (new BasicNameValuePair("ver", "" + SocialCenterClient.getInstace().getTvVersion().getValue()));
	        	
	        	// Read from the TV through the static TvRequest helper; a null reply is replaced
	        	// by a default ActivityFilteringInfo so the fallbacks below still apply.
	        	ActivityFilteringInfo filteringInfo = TvRequest.requestFilteringInfo();
	        	
	        	if(filteringInfo == null) {
	        		filteringInfo = new ActivityFilteringInfo();
	        	}
	        		
	        	String mac = filteringInfo.mac; 
	    		// An empty mac from the TV falls back to the client's current TV id; an empty
	    		// group_locale below falls back to the client's country group code.
	    		if(mac.length() == 0) {
	    			mac = SocialCenterClient.getInstace().getCurTvId();
	    		}
	        	params.add (new BasicNameValuePair("mac", mac));
	        	
	        	String group_locale = filteringInfo.group_locale;
	        	if(group_locale.length() == 0) {
	        		group_locale = SocialCenterClient.getInstace().getTVCountryGroupCode();
	        	}
	        	params.add (new BasicNameValuePair("group_locale", group_locale));
	        	
	        	// Sent only when the array is non-empty, as a bracketed list of each entry's
	        	// toString() joined by a comma and newline. A null entry leaves an empty slot:
	        	// entries A, null, C give [A,\n,\nC] with \n a real newline.
	        	if(filteringInfo.device_tables != null && filteringInfo.device_tables.length != 0) {
					StringBuffer deviceTables = new StringBuffer();
					deviceTables.append("[");
	        		
					for(int i = 0; i < filteringInfo.device_tables.length; i++) {

						if(filteringInfo.device_tables[i] != null) {
							deviceTables.append(filteringInfo.device_tables[i].toString());
						}

						// No separator follows the last entry, so a single entry A gives just [A].
						if(i < filteringInfo.device_tables.length-1) {
							deviceTables.append(",\n");
						}
					}

					deviceTables.append("]");
		        	params.add (new BasicNameValuePair("device_tables", deviceTables.toString()));
		        }
	       
        	}
	    	
	        return ConnectionManager.activityList(params);
	    	
	    }
	    
	    /**
	     * Builds the popular-now request from locale and locale_time plus version-dependent
	     * extras; on newer TVs it also asks the TV for its channel list.
	     */
	    public String popularNowList(String language, String locale_time) throws IOException {
	    	
	    	
	    	
	    	final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	    	
	    	if(SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT.getValue()) {
	        

            final String oauth_token = SocialCenterClient.getInstace().getFBOauthToken();
            final String oauth_token_secret = SocialCenterClient.getInstace().getFBOauthTokenSecret();
            params.add (new BasicNameValuePair ("oauth_token", oauth_token));
            params.add (new BasicNameValuePair ("oauth_token_secret", oauth_token_secret));
	        
	        }
	    	
        	params.add (new BasicNameValuePair("locale", language));
        	// Concatenating with "" turns a null locale_time into the text null.
        	params.add (new BasicNameValuePair("locale_time", "" + locale_time));

        	
        	// Only exactly NETCAST3_2Q gets lgappsid and the stored channel map, each skipped when
        	// null or empty.
        	if(SocialCenterClient.getInstace().getTvVersion() == TVVersion.NETCAST3_2Q) {
	    		
	    		String sdpId = SocialCenterClient.getInstace().getSdpId();
	    		if(sdpId != null && sdpId.length() != 0) {
	    			params.add (new BasicNameValuePair("lgappsid", sdpId));
	    		}
	    		
	    		
	    		String channel_map = SocialCenterClient.getInstace().getTVChannelMap();
	    		if(channel_map != null && channel_map.length() != 0) {
	    			params.add (new BasicNameValuePair("channel_map", channel_map));
	    		}
	    	}

        	if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST3_2Q.getValue() ) {
	        	
	        	params.add (new BasicNameValuePair("ver", "" + SocialCenterClient.getInstace().getTvVersion().getValue()));
	        	
        	}
	    	
        	// At NETCAST4_INIT's value and above, the channel list is fetched live from the TV; an
        	// IOException from that call ends this method before the gateway request is sent.
        	if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT.getValue() ) {
	        	
            	// add channel_list parameter
            	String channelList = TvRequest.requestTvChannelList();
            	
	        	if(channelList != null && channelList.length() != 0) {
	        		params.add (new BasicNameValuePair("channel_list", channelList));
	        	}
	        
        	}
	        
	        return ConnectionManager.popularNowList(params);
	    	
	    }
	    
	    /**
	     * query is always added, even when null or empty, while lang is added only when the search
	     * word is non-empty. count goes as decimal text and next only when non-empty.
	     */
	    public String talkSearch(String searchword, String language, int count, String next) throws IOException {
	    	final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	    	
        	params.add (new BasicNameValuePair("query", searchword));
	    	if(searchword != null && searchword.length() != 0) {
	       	
	        	params.add (new BasicNameValuePair("lang", language));
	        	
	        }

	        params.add (new BasicNameValuePair("count", "" + count));
	        
	        if(next != null && next.length() != 0) {
	        	
	        	params.add (new BasicNameValuePair("next", next));
	        	
	        }

        	if(SocialCenterClient.getInstace().getTvVersion() == TVVersion.NETCAST3_2Q) {
	    		
	    		String sdpId = SocialCenterClient.getInstace().getSdpId();
	    		if(sdpId != null && sdpId.length() != 0) {
	    			params.add (new BasicNameValuePair("lgappsid", sdpId));
	    		}
	    		
	    	}

       	// ver is added for any version whose value is at least NETCAST3_2Q's, the same rule the
       	// other gateway calls use.
       	if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST3_2Q.getValue() ) {
        	params.add (new BasicNameValuePair("ver", "" + SocialCenterClient.getInstace().getTvVersion().getValue()));
        }
	        
	    	String search_result = ConnectionManager.talkSearch(params);
	    	
	    	return search_result;
	    }
	    
	    /**
	     * The list holds only ver, so on TVs below NETCAST3_2Q's value it is sent empty.
	     */
	    public String listSnsService() throws IOException{
	    	
	    	final List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair> ();
	    	
	    	if(SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST3_2Q.getValue() ) {
	        	
	        	params.add (new BasicNameValuePair("ver", "" + SocialCenterClient.getInstace().getTvVersion().getValue()));
	        	
	        }
	    	
	    	String result = ConnectionManager.listSnsService(params);
	    	
	    	return result;
	    	
	    }
	}
	
}
