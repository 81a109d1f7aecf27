/*
 * Builds, as plain strings, the XML bodies of messages sent to or answered to the TV: pairing
 * requests, events, commands and one response envelope. Most methods build child elements with
 * createNode, join them in a fixed order with concatString, then wrap them in an auth, event,
 * command or envelope parent with createParentNode. Several event bodies are instead spelled out
 * as literal concatenation and escape their string values by calling escapeXml directly. String
 * values are escaped, while ints and booleans are written as plain text. The only shared state is
 * in MobileServer: both AuthReq builders change its TCP server port while building, and the byebye
 * event reads its port field.
 */
package com.lge.tv.remoteapps.Utils;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.networks.MobileServer;
import com.lge.tv.remoteapps.params.ParamsPlaySDPContent;

import java.util.HashMap;
import java.util.Map;

public class ContentMaker {
	
	//인증 관련 -----------------------------------------------------------------------------------------------
	public static String getContentForAuthKeyReq() {
		// The result is the two-level string <auth><name>AuthKeyReq</name></auth>, with no value
		// or port element.
		String content = createNode("name", "AuthKeyReq");
		content = createParentNode("auth", content);
		return content;
	}
	
	public static String getContentForByeBye() {
		String content = createNode("name", "byebye");
		// The port element is added only when the stored port is not 8080, so with port 9090 the
		// body gains <port>9090</port>, and with 8080 it is just the name inside event.
		if (MobileServer._MOBILE_SERVER_PORT != 8080)
			content = concatString(content, createNode("port", MobileServer._MOBILE_SERVER_PORT));
		content = createParentNode("event", content);
		return content;
	}
	
	public static String getContentForCancelAuthKeyReq() {
		String content = createNode("name", "CancelAuthKeyReq");
		return createParentNode("auth", content);
	}
	
	/**
	 * TV Pairing을 위한 명령어
	 * 기존의 8080을 사용하는 Auth명령 
	 */
	public static String getContentForAuthReq(String pairingKey) {
		// Setting the server port is a side effect of building the string, so it happens even if
		// the returned body is never sent.
		MobileServer.setTcpServerPortNumber(8080);
		String content = createNode("name", "AuthReq");
		content = concatString(content, createNode("value", pairingKey));
		return createParentNode("auth", content);
	}
	
	/**
	 * 지정한 PortNumber를 사용하는 Auth명령
	 */
	public static String getContentForAuthReq(String pairingKey, int portNumber) {
		// The given port is stored on MobileServer first and then also written into the body, so
		// the stored port and the one announced in the message match.
		MobileServer.setTcpServerPortNumber(portNumber);
		String content = createNode("name", "AuthReq");
		content = concatString(content, createNode("value", pairingKey));
		// Unlike the one-argument form, this variant always includes the port element, even when
		// portNumber is 8080.
		content = concatString(content, createNode("port", portNumber));
		return createParentNode("auth", content);
	}

	public static String getContentManualRecord() {
		return null;
	}
	
	public static String getContentForTextEdited(String state, String trid) {
		// Both values pass through escapeXml here because this body is concatenated by hand rather
		// than built with createNode.
		String body =
				"<event>" +
					"<name>TextEdited</name>"+
					"<state>"+escapeXml(state)+"</state>"+
					"<value>"+escapeXml(trid)+"</value>"+
				"</event>";
		return body;
	}
	
	public static String getContentForSendLog(String name,int id)
	{
		String body =
				"<event>" +
					"<name>LogID</name>"+
					"<id>"+String.valueOf(id)+"</id>"+
				"</event>";
		return body;
	}
	
	/**
	 * vode is escaped and placed in the state element; the element name 2ndTVState is fixed.
	 */
	public static String getContentFor2ndTVState(String vode) {
		//$START$
		String body =
				"<event>"+
					"<name>2ndTVState</name>"+
					"<state>"+escapeXml(vode)+"</state>" +
				"</event>";
		//$END$
		return body;
	}
	
	/**
	 * The boolean is concatenated directly and becomes the text true or false, which needs no
	 * escaping.
	 */
	public static String getContentForDragMode(boolean onOrOff) {
		//$START$
		String body =
				"<event>"+
					"<name>DragMode</name>"+
					"<value>"+onOrOff+"</value>" +
				"</event>";
		//$END$
		return body;
	}
	
	/**
	 * callType is escaped and goes into a value element under a CallStateChanged event.
	 */
	public static String getContentForCallStateChanged(String callType) {
		//$START$
		String body =
				"<event>"+
					"<name>CallStateChanged</name>"+
					"<value>"+escapeXml(callType)+"</value>" +
				"</event>";
		//$END$
		return body;
	}
	
	/**
	 * The delay argument ends up in a mode element, not a delay element, and is escaped like the
	 * other hand-built strings.
	 */
	public static String getContentForCursorVisible(boolean isCursorVisible, String delay) {
		//$START$
		String body =
				"<event>"+
					"<name>CursorVisible</name>"+
					"<value>"+isCursorVisible+"</value>" +
					"<mode>"+escapeXml(delay)+"</mode>" +
				"</event>";
		//$END$
		return body;
	}
	
	/**
	 * Produces an event named update whose value and expire texts are both escaped.
	 */
	public static String getContentForIPUpdate(String value, String expire) {
		String body =
				"<event>"+
					"<name>update</name>"+
					"<value>"+escapeXml(value)+"</value>" +
					"<expire>"+escapeXml(expire)+"</expire>" +
				"</event>";
		return body;
	}
	public static String getContentForManualRecordStatus() {
		//$START$
		String body =
				"<event>" +
					"<name>RecordEVTErrstate</name>" +
					"<action>Execute</action>" +
					"<action>Execute</action>" +
					"<detail>OK|UNAVAILABLE_STATE|MAX_NUM_ERROR|DUPLICATED_RECORDING|UNAVAILABLE_TIME</detail>" +
					"<reservedID>1</reservedID>" +
				"</event>";
		//$END$
		return body;
	}

	
	//커맨드 명령 -------------------------------------------------------------------------------------------
	
	//LgSmartWorld id and password 등록
	public static String getContentForLoginToLGMagic(boolean enc, String action, String id, String pwd) {
		//$START$
		String node = createNode("name", "LGSmartWorld");
		// This uses the boolean overload of createNode, so encoded holds true or false; id and
		// password go through the escaping String overload.
		node = concatString(node, createNode("encoded", enc));
		node = concatString(node, createNode("action", action));
		node = concatString(node, createNode("id", id));
		node = concatString(node, createNode("password", pwd));
		//$END$
		node = createParentNode("command", node);
		return node;
	}

	//LgSMartWorld 회원가입 묻기
	public static String getContentForSignUp()
	{
		//$START$
		String node = createNode("name", "LGSignUp");
		// This body has only the name element, so the parent wraps a single child.
		node = createParentNode("command", node);
		//$END$
		return node;
	}
	
	public static String getSmartMall()
	{

		//$START$
		String node = createNode("name", "ExecuteSmartMall");
		node = createParentNode("command", node);
		//$END$
		return node;
	}
	
	public static String getContentForAppTerminate(String appAUID,String appPRODID) {
		//$START$ 
		String node = createNode("name", "AppTerminate");
		// Element order is fixed: name, then auid, then appname.
		node = concatString(node, createNode("auid", appAUID));
		node = concatString(node, createNode("appname", appPRODID));
		node = createParentNode("command", node);
		//$END$
		
		return node; 
	}
	
	public static String getContentForAppExecute(String appAUID,String appPRODID, String contentID,String contentAge) 
	{
		//$START$
		String node = createNode("name", "AppExecute");
		node = concatString(node, createNode("auid", appAUID));
		node = concatString(node, createNode("appname", appPRODID));
		// A null contentID leaves out the contentid element entirely rather than writing an empty
		// one.
		if(contentID != null)
			node = concatString(node, createNode("contentid", contentID));
		// contentAge is added only when it is non-null and non-empty, so "" and null both omit the
		// element, while "12" adds <contentAge>12</contentAge>.
		if (contentAge != null && contentAge.length() >= 1) {
			node = concatString(node, createNode("contentAge", contentAge));
		}
		node = createParentNode("command", node);
		// $END$

		return node;
	}
	//CMD Mode Create Input Source Info
	public static String getContentForChangeInputSource(String strInputSourceType)
	{
		//$START$
		String node =createNode("name", "ChangeInputSource");
		// The input source goes in as a string and is escaped, unlike the Ex variant, which takes
		// two ints.
		node = concatString(node, createNode("inputSource", strInputSourceType));
		node = createParentNode("command", node);
		//$END$
		return node;
	}
	
	//CMD Mode Create Input Source Info (type, index)
		public static String getContentForChangeInputSourceEx(int inputSourceType, int inputSourceIdx) {
			//$START$
			String node = createNode("name", "ChangeInputSource");
			// The ints are turned into text before the String overload runs, so escapeXml sees
			// only digits and a possible minus sign, and nothing changes.
			node = concatString(node, createNode("inputSourceType", Integer.toString(inputSourceType)));
			node = concatString(node, createNode("inputSourceIdx", Integer.toString(inputSourceIdx)));
			node = createParentNode("command", node);
			//$END$
			return node;
		}
	
	public static String getContentForAVMode(String source, String onOrOff) {
			//$START$		
			//부속적인것들을 더할때 사용
			String node = createNode("name", "AVMode");
			// source and onOrOff are written as given in source and value elements; nothing checks
			// them against a set of allowed words.
			node = concatString(node, createNode("source", source));
			node = concatString(node, createNode("value", onOrOff));
		    node = createParentNode("command", node);
		  //$END$
		    return node;
		}

	public static String getContentFor2ndTVStreaming(String onOrOff, String hlsOnTime, String hlsFileNum) {
		//$START
		String node =createNode("name", "2ndTVStreaming");
		// The device element is hard-coded, so every streaming request built here reports the same
		// device name.
		node = concatString(node, createNode("device", "Android"));
		node = concatString(node, createNode("value", onOrOff));
		node = concatString(node, createNode("duration", hlsOnTime));
		node = concatString(node, createNode("fileNum", hlsFileNum));
		node = createParentNode("command", node);
		
		return node;
	}
	
	public static String getContentFor2ndTVStreaming(String onOrOff, String hlsOnTime, String hlsFileNum, String inputSourceIdx) {
		//$START
		String node =createNode("name", "2ndTVStreaming");
		node = concatString(node, createNode("device", "Android"));
		node = concatString(node, createNode("value", onOrOff));
		node = concatString(node, createNode("duration", hlsOnTime));
		node = concatString(node, createNode("fileNum", hlsFileNum));
		// This overload builds the same elements as the three-argument one and appends
		// inputSourceIdx last.
		node = concatString(node, createNode("inputSourceIdx", inputSourceIdx));
		node = createParentNode("command", node);
		
		return node;
	}
	
	
	//채널 Up Down 사용
	public static String getContentForHandleChannelChange(int major, int minor, int sourceIndex, int physicalnum) {
		//$START$
		//부속적인것들을 더할때 사용
		String node = createNode("name", "HandleChannelChange");
		// The int overload writes the numbers unescaped; for example, major 11 and minor 1 become
		// <major>11</major><minor>1</minor>.
		node = concatString(node, createNode("major", major));
		node = concatString(node, createNode("minor", minor));
		node = concatString(node, createNode("sourceIndex", sourceIndex));
		node = concatString(node, createNode("physicalNum", physicalnum));
	    node = createParentNode("command", node);
	  //$END$
	    return node;
	}

	//UP DOWN LEFT RIGHT 사용
	public static String getContentForHandleTouchWheel(String direction) {
		//$START$
		//부속적인것들을 더할때 사용
		String node = createNode("name", "HandleTouchWheel");
		// direction is escaped and sent as the value of a HandleTouchWheel command.
		node = concatString(node, createNode("value", direction));
	    node = createParentNode("command", node);
	  //$END$
	    return node;
	}
	
	
	
	//입력한 키에 따라 명령을 수행한다 //Touch Click 을 하면 사용
	//예) ValueTable.KEY_CODE_UP + ValueTable.KEY_CODE_DOWN +
	public static String getContentForHandleTouchClick(int code) {
		//$START$
		String node = createNode("name", "HandleTouchClick");
		// The key code is written as its decimal text, so 37 becomes <value>37</value>.
		node = concatString(node, createNode("value", code));

	    node = createParentNode("command", node);
	  //$END$
	    return node;
	}

	
	//코드를 입력하여 간단히 조작한다
	public static String getContentForHandleKeyInput(int code) {
		
		//$START$
		String node = createNode("name", "HandleKeyInput");
		// Builds the same shape as the touch-click body but under the name HandleKeyInput.
		node = concatString(node, createNode("value", code))
		;
	    node = createParentNode("command", node);
	  //$END$
	    return node;
	}

	
	//GamePad Information (with press state)
	public static String getContentForHandleGamepadInput(int keyValue, boolean isPressed) {
		
		//$START$
		String node = createNode("name", "HandleGamepadInput");
		node = concatString(node, createNode("value", keyValue));
		// The press flag is written as the literal text true or false, which is the same output
		// the boolean overload of createNode would give.
		if (isPressed) {
			node = concatString(node, createNode("press", "true"));
		} else {
			node = concatString(node, createNode("press", "false"));
		}
	    node = createParentNode("command", node);
	  //$END$
	    return node;
	}
	
	//GamePad Information
	public static String getContentForHandleGamepadInput(int keyValue) {

		//$START$
		String node = createNode("name", "HandleGamepadInput");
		// This overload carries no press element at all, only name and value.
		node = concatString(node, createNode("value", keyValue));
	    node = createParentNode("command", node);
	  //$END$
	    return node;
	}
	
	//이동할때 현재 좌표지점을 입력 Move 명령어
	public static String getContentForHandleTouchMove(int x, int y) {

		//$START$
		String node = createNode("name", "HandleTouchMove");
		// The coordinates are written as signed decimal text, so x -5 and y 20 give
		// <x>-5</x><y>20</y>.
		node = concatString(node, createNode("x", x));
		node = concatString(node, createNode("y", y));

	    node = createParentNode("command", node);
	  //$END$
	    return node;
	}
	
	public static String getContentForManualRecord(String title, String channelNumber, String date, String startTime, String endTime, String desc) {
		//$START$
		String node = createNode("name", "RecordCMDTimeBasedStart");
		// Every field is escaped, so a title such as Tom & Jerry is sent as Tom &amp; Jerry.
		node = concatString(node, createNode("recordingTitle", title));
		node = concatString(node, createNode("channelNum", channelNumber));
		node = concatString(node, createNode("recordingDate", date));
		node = concatString(node, createNode("recordingStartTime", startTime));
		node = concatString(node, createNode("recordingEndTime", endTime));
		node = concatString(node, createNode("recordingDescription", desc));

	    node = createParentNode("command", node);
	  //$END$
	    return node;
	}
	
	public static String getContentForManualUpdateRecord(String title, String channelNumber, String date, String startTime, String endTime, String desc,String ridID) {
		//$START$
		String node = createNode("name", "RecordCMDTimeBasedModify");
		node = concatString(node, createNode("recordingTitle", title));
		node = concatString(node, createNode("channelNum", channelNumber));
		node = concatString(node, createNode("recordingDate", date));
		node = concatString(node, createNode("recordingStartTime", startTime));
		node = concatString(node, createNode("recordingEndTime", endTime));
		node = concatString(node, createNode("recordingDescription", desc));
		// The modify request repeats the start request's fields in the same order and adds
		// reservedID at the end to name the recording to change.
		node = concatString(node, createNode("reservedID", ridID));

	    node = createParentNode("command", node);
	  //$END$
	    return node;
	}
	
	public static String getContentForManualDeleteRecord(String reserveID) {
		//$START$
		String node = createNode("name", "RecordCMDDelete");
		// Only the reserved ID is needed to name the recording to delete.
		node = concatString(node, createNode("reservedID", reserveID));
	    node = createParentNode("command", node);
	  //$END$
	    return node;
	}
	
	public static String getContentForHandleOssKeyInput(int keyValue, int mode, int osstype, int keypadtype,
			int inputsourceidx) 
	{
		//$START$
		String node = createNode("name", "HandleOssKeyInput");
		// All five ints are written in this fixed order through the unescaped int overload.
		node = concatString(node, createNode("value", keyValue));
		node = concatString(node, createNode("mode", mode));
		node = concatString(node, createNode("ossType", osstype));
		node = concatString(node, createNode("keypadType", keypadtype));
		node = concatString(node, createNode("inputSourceIdx", inputsourceidx));

		node = createParentNode("command", node);
		// $END$
		return node;
	}
	
	//SmartShareCommand --------------------------------------------------------------------
		public static String getContentForCreateSmartShareDB(String tableType, String sortType, int itemRange, String commandKey) {
			//$START$
			String node = createNode("name", "SmartShareCreateDB");
			node = concatString(node, createNode("tableType",tableType));
			node = concatString(node, createNode("sortType",sortType)); //ascending/descending
			// The itemRange argument is written into an element named itemIdx.
			node = concatString(node, createNode("itemIdx", itemRange));
			node = concatString(node, createNode("commandKey",commandKey));
			node = createParentNode("command", node);
			//$END$
			return node;
		}
		
		public static String getContentForSortSmartShareDB(String tableType,String sortType,String commandKey) {
			//$START$
			String node = createNode("name", "SmartShareSortDB");
			node = concatString(node, createNode("tableType",tableType));
			node = concatString(node, createNode("sortType",sortType));	
			node = concatString(node, createNode("commandKey",commandKey));
			node = createParentNode("command", node);
			//$END$
			return node;
		}

		public static String getContentForPlaySmartShareItems(String tableType, int[] itemIndice) {
			//$START$
			String node = createNode("name", "SmartSharePlayItems");
			node = concatString(node, createNode("tableType",tableType));
			// The int-array overload joins the indices with commas, so {2,5} becomes
			// <itemIndices>2,5</itemIndices>; at least one index is required.
			node = concatString(node, createNode("itemIndices", itemIndice));
			node = createParentNode("command", node);
			//$END$
			return node;
		}
		
		public static String getContentForPlaySmartShareItemsByCommandKey(String commandKey, int[] itemIndice, Boolean resume ) {
			//$START$
			String node = createNode("name", "SmartSharePlayItems");
			node = concatString(node, createNode("commandKey",commandKey));
			node = concatString(node, createNode("itemIndices", itemIndice));
			// resume is a Boolean object that is unboxed here, so it must not be null.
			if(resume)
				node = concatString(node, createNode("resume", "true"));
			else
				node = concatString(node, createNode("resume", "false"));
			
			node = createParentNode("command", node);
			//$END$
			return node;
		}
		
		public static String getContentForSmartShareSlotRequest(Boolean isGain) {
			//$START$
			String node = createNode("name", "SmartShareSlotRequest");
			// true maps to the method gain and false to return; like resume above, isGain is
			// unboxed and must not be null.
			if(isGain)
				node = concatString(node, createNode("method", "gain"));
			else
				node = concatString(node, createNode("method", "return"));
			node = createParentNode("command", node);
			//$END$
			return node;
		}
	//SmartShareCommand --END----------------------------------------------------------------------
	
		/**
		 * TV Pairing 데이터 전송용 명령
		 */
		public static String getContentForSavePairingInformation(String UUID_ID, String strPairingKey, String AppID)
		{
			// Unlike most builders, this one names its string body and returns the command wrapper
			// directly.
			String body = createNode("name", "SavePairingInformation");
			body = concatString(body, createNode("uuid", UUID_ID));
			body = concatString(body, createNode("pairing_key", strPairingKey));
			body = concatString(body, createNode("app_id", AppID));
			return createParentNode("command", body);
		}
		

			public static String getContentForPlaySDPContentAfterSearch(ParamsPlaySDPContent mParams) {
				//$START$
				String node = createNode("name", "SearchCMDPlaySDPContent");
				// The element order here matches the one in the NowNHot builder below, and each
				// field of the params object is escaped as text.
				node = concatString(node, createNode("content_type",mParams.strContentTYPE));
				node = concatString(node, createNode("conts_exec_type",mParams.strContsExecType));
				node = concatString(node, createNode("conts_plex_type_flag",mParams.strContsPlexTypeFlag));
				node = concatString(node, createNode("conts_search_id",mParams.strContsSearchID));
				node = concatString(node, createNode("exec_id",mParams.strExecId));
				node = concatString(node, createNode("item_id",mParams.strItemId));
				node = concatString(node, createNode("app_type",mParams.strAppType));
				node = concatString(node, createNode("conts_age",mParams.strContsAge));
				node = createParentNode("command", node);
				//$END$
				return node;
			}
			
			
			public static String getContentForPlaySDPContentNowNHot() {
				//$START$
				String node = createNode("name", "SearchCMDPlaySDPContent");
				// Every value except conts_age comes from BasePie constants, so this body is the
				// same on every call.
				node = concatString(node, createNode("content_type",BasePie.VOD_EXEC_TYPE));
				node = concatString(node, createNode("conts_exec_type",BasePie.VOD_CONTS_EXEC_TYPE));
				node = concatString(node, createNode("conts_plex_type_flag",BasePie.VOD_PLEX_FLAG));
				node = concatString(node, createNode("conts_search_id",BasePie.VOD_CONT_SEARCH_ID));
				node = concatString(node, createNode("exec_id",BasePie.VOD_EXEC_APP_ID));
				node = concatString(node, createNode("item_id",BasePie.VOD_EXEC_ID));
				node = concatString(node, createNode("app_type",BasePie.VOD_APP_TYPE));
				node = concatString(node, createNode("conts_age","0"));
				node = createParentNode("command", node);
				//$END$
				return node;
			}
		
		public static String getContentForStartRecordingNow(String soucrIdx, String physicalNum, String majorNum, String minorNum, String endTime, boolean enablePopup) {
			//$START$ 
			String node = createNode("name", "RecordCMDStartRecordingNow");
			node = concatString(node, createNode("sourceIndex", soucrIdx));
			node = concatString(node, createNode("physicalNum", physicalNum));
			node = concatString(node, createNode("majorNum", majorNum));
			node = concatString(node, createNode("minorNum", minorNum));
			node = concatString(node, createNode("endTime", endTime));
			node = concatString(node, createNode("popUpEnable", enablePopup));
			if(enablePopup)
				node = concatString(node, createNode("popUpEnable","TRUE"));
			else
				node = concatString(node, createNode("popUpEnable","FALSE"));
			
			node = createParentNode("command", node);
			//$END$ 
			return node;
		}
		
		public static String getContentForPlayLocalContentAfterSearch(HashMap<String, String> mParamsMap) {
			//$START$
			String node = createNode("name", "SearchCMDPlayLocalContent");
			// HashMap iteration order is unspecified, so the child elements may come out in any
			// order, and keys are used as element names without escaping.
			for(Map.Entry<String, ?> it : mParamsMap.entrySet())
			{
				// The instanceof test is false for null values, so map entries with a null value
				// are skipped instead of written.
				if(it.getValue() instanceof String)
					node = concatString(node, createNode(it.getKey(), (String)it.getValue()));
			}
			node = createParentNode("command", node);
			//$END$
			return node;
		}
		
		
		/**
		 * Unlike the other builders, this one wraps its two children in an envelope element,
		 * carrying code 200 with the detail ok.
		 */
		public static String getContentForResponseOK()
		{
			//$START$
			String node = createNode("ROAPError", "200");
			node = concatString(node, createNode("ROAPErrorDetail", "ok"));
			node = createParentNode("envelope", node);
			//$END$
			return node;
		}
	
	
	//-------------------------------하단
	private static String createNode(String name, String value){
		// The tag name is used as given and only the value is escaped, so createNode("value",
		// "a<b") gives <value>a&lt;b</value>; a null value turns into the four letters null by
		// string concatenation.
		return "<"+name+">"+escapeXml(value)+"</"+name+">"; 
	}

	private static String createParentNode(String name, String children){
		// children is already markup built by createNode, so escaping it here would turn its own
		// tags into &lt; text.
		return "<"+name+">"+children+"</"+name+">"; 
	}

	private static String escapeXml(String value) {
		// Returning null keeps the method total, but callers that concatenate the result get the
		// text null.
		if (value == null)
			return null;
		// The builder starts at the input length, since the output is at least that long and only
		// grows by the entity lengths.
		StringBuilder builder = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each of the five XML special characters becomes its predefined entity, and every
			// other char, including non-ASCII, is copied unchanged.
			switch (c) {
			case '&': builder.append("&amp;"); break;
			case '<': builder.append("&lt;"); break;
			case '>': builder.append("&gt;"); break;
			case '"': builder.append("&quot;"); break;
			case '\'': builder.append("&apos;"); break;
			default: builder.append(c);
			}
		}
		return builder.toString();
	}
	
	private static String createNode(String name, int value){
		// Ints need no escaping; Integer.toString gives a leading minus for negatives, as in
		// <minor>-1</minor>.
		return "<"+name+">"+Integer.toString(value)+"</"+name+">"; 
	}

	private static String createNode(String name, boolean value){
		// Delegates to the String overload, so the value is the text true or false and passes
		// through escapeXml unchanged.
		return createNode(name, Boolean.toString(value));
	}
	private static String createNode(String name, int[] values)
	{
		StringBuilder builder = new StringBuilder("<");
		builder.append(name);
		builder.append(">");
		// The first element is read without a length check, so an empty array throws
		// ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
		builder.append(Integer.toString(values[0]));
		// The loop starts at 1 so commas go only between values; {4} gives <n>4</n>, and {4,8,15}
		// gives <n>4,8,15</n>.
		for(int i =1;i<values.length;i++){
			builder.append(",");
			builder.append(Integer.toString(values[i]));
		}
		builder.append("</");
		builder.append(name);
		builder.append(">");
		return builder.toString();
	}
	private static String concatString(String str1, String str2) {
		// new StringBuilder(String) throws NullPointerException on a null str1, so the first
		// argument must be non-null; the builders always pass a result of createNode here.
		StringBuilder builder = new StringBuilder(str1);
		builder.append(str2);
		return builder.toString();
	}
}
