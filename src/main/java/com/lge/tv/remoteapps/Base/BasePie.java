/*
 * Holds the app's process-wide state as static fields: the discovered, selected and connected TV,
 * the TV's external input list, cached channel lists, NFC target values, VOD and Now-on request
 * parameters, and capture data. Discovery code fills the device list through addDeviceToLst.
 * Selecting and then connecting a device pushes its address and auth data into the
 * SocialCenterClient singleton and clears the cached channel and input lists, so they are rebuilt
 * for the new TV. Parsing helpers turn envelope XML from the TV into MiniTVExternalDeviceUnit and
 * ChannelItem objects, and getChTypeResId maps a channel to an icon. No field is synchronized;
 * only isNeedCheckContextUi is volatile.
 */
package com.lge.tv.remoteapps.Base;

import Util.StringUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.SocialCenterProperties;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.SecondTVs.SecondTVBaseActivity;
import com.lge.tv.remoteapps.Utils.LogSavedOnFile;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Views.MiniTVExternalDeviceUnit;
import com.lge.tv.remoteapps.navigators.NavigationManager;
import com.lge.tv.remoteapps.networks.RODPResponseParam;

import java.util.ArrayList;
import java.util.Iterator;

public class BasePie {
	
	/**
	 * Set to true by init; nothing in this class sets it back to false.
	 */
	public static boolean _isValidAppStatus = false;
	public static LGBaseActivity curActivity = null;
	
	public static  SecondTVBaseActivity prevMiniTvActivity = null;
	
	/**
	 * Passed to SocialCenterClient as the MAC value in setSocialCenterInfo. init sets it to null,
	 * so it must be reassigned before a device is connected, or null is sent.
	 */
	public static String wifiMacAddr = null;
	
	/**
	 * These lists stay null until they are built from a TV response. Connecting a device or an
	 * external device sets them back to null, so null here means "not yet fetched for the current
	 * target".
	 */
	public static ArrayList<ChannelItem> favChannelItemLst = null;
	public static ArrayList<ChannelItem> allChannelItemLst = null;
	public static ArrayList<MiniTVExternalDeviceUnit> InputItemLst = null;
	
	public static MiniTVExternalDeviceUnit streamingSourceUnit = null;
	public static MiniTVExternalDeviceUnit mainTVSourceUnit = null;
	public static String mainTVSourceName = null;
	
	public static String tvLocale = null;
	public static String tvGroup = null;
	public static boolean mirroringMode = true;

	//NFC 기능을 위한 UUID, Pairingkey, IP address, Port, ModeInfo, ModelName 같은 변수들
	public static String targetUuidforNFC;
	public static String targetPairingKeyforNFC;
	public static String targetIpAddressforNFC;
	public static int targetPortforNFC;
	public static String targetModeInfoforNFC;
	public static String targetModelNameforNFC;

	
	/**
	 * Created on demand by addDeviceToLst, so callers must not assume it is non-null before
	 * discovery has added an entry.
	 */
	public static ArrayList<DiscoveredDeviceUnit> discoveredDeviceUnitLst = null;
	public static DiscoveredDeviceUnit connectedDeviceUnit = null;
	public static DiscoveredDeviceUnit selectedDeviceUnit = null;
	public static MiniTVExternalDeviceUnit connectedExDeviceUnit = null;
	public static MiniTVExternalDeviceUnit selectedExDeviceUnit = null;
	
	public static boolean isRemoteExDeviceMode = false;
	
	public static ArrayList<BaseNumber.LogId> _logList = null;
	public static int timeoutErrorCount = 0;
	public static int connectionErrorCount = 0;
	
	public static boolean isStartedByNFCLauncher = false;
	public static boolean isDemoMode = false;
	public static boolean isSupportOnNow = true;
	public static boolean isPad = false;
	
	public static boolean isAuthorized = false;
	/**
	 * volatile makes writes from one thread visible to readers on other threads; the other static
	 * fields here carry no such guarantee.
	 */
	public static volatile boolean isNeedCheckContextUi = false;
	
	public static ArrayList<SupportTVModelUnit> SupportTVModelLst = null;
	

	public static  String VOD_EXEC_ID;
	
	public static  String VOD_EXEC_APP_ID;

	public static  String VOD_CONT_SEARCH_ID;

	public static  String VOD_CONTS_EXEC_TYPE;
    
	public static String VOD_PLEX_FLAG;
	
	public static String VOD_EXEC_TYPE;
	public static String VOD_APP_TYPE;
	public static String VOD_ITEM_ID;
	
	/**
	 * These start as empty strings rather than null, so string operations on them work before they
	 * are assigned.
	 */
	public static String m_strPhoneUUID = "";
	public static String m_strDeviceSecret = "";
	public static String m_strSessionID = "";
	
	public static String deviceSourceType = "1";
	public static String channelMap = "790";
	/**
	 * Semicolon-separated list of ids, ending with a trailing semicolon; it is kept as one string.
	 */
	public static String valueList = "794;795;796;798;11;113;114;13;A042;133;7;45;9;250;11;138;6;140;567;570;20;569;571;693;419;35;24;573;355;118;754;37;743;684;100;108;335;25;54;148;253;22;19;129;388;916;705;147;124;30;487;262;46;55;287;106;359;622;126;130;27;414;285;499;38;358;740;685;779;33;42;903;15;176;168;";

	//NOW ON 관련 정보
	public static String NOW_N_HOT_TARGET_URL_MENU = "DEFAULT";
	/**
	 * The start index and maximum count are held as strings, starting at 1 and 20 until changed.
	 */
	public static String NOW_N_HOT_REQUEST_INDEX = "1";
	public static String NOW_N_HOT_REQUEST_MAX = "20";
	public static String NOW_N_HOT_DETAIL_ID = "";
	public static String NOW_N_HOT_DETAIL_TYPE = "";
	public static String NOW_N_HOT_IS_PIN_UP = "";

	
	public static Bitmap captureImage = null;
	public static int _capturedCount = 0;
	
	/**
	 * -1 means no input source index has been requested.
	 */
	public static int  req_inputSrcIdx = -1;
	public static boolean shouldShowByebyePopup = false;
	
	/**
	 * Resets the discovery and connection state for a fresh session. It leaves InputItemLst, the
	 * external-device units, prevMiniTvActivity, the NFC fields and the mode flags untouched. It
	 * then also resets the device capabilities and drops the NavigationManager instance.
	 */
	public static void init() {
		_isValidAppStatus = true;
		curActivity = null;
		wifiMacAddr = null; 
		favChannelItemLst = null;
		allChannelItemLst = null;
		streamingSourceUnit = null;
		mainTVSourceName = null;
		discoveredDeviceUnitLst = null;
		connectedDeviceUnit = null;
		selectedDeviceUnit = null;
		
		isAuthorized = false;
		isNeedCheckContextUi = false;
		tvLocale = null;
		tvGroup = null;
		_capturedCount = 0;
		DiscoveredDeviceUnit.initCapa();
		NavigationManager.removeInst();
	}

	/**
	 * Lighter than init: it keeps the device list, the selection, the connection and isAuthorized,
	 * and clears only locale, group and cached channel and source data.
	 */
	public static void reInit() {
		tvLocale = null;
		tvGroup = null;
		favChannelItemLst = null;
		allChannelItemLst = null;
		streamingSourceUnit = null;
		mainTVSourceName = null;
	}
	
	/**
	 * Replaces any existing list, so earlier entries are dropped.
	 */
	public static void initialzeDiscoveredDeviceLst() {
		discoveredDeviceUnitLst = new ArrayList<DiscoveredDeviceUnit>();
	}
	
	/**
	 * Appends without a duplicate check, unlike the RODPResponseParam overload. deviceUnit must be
	 * non-null because its name is read for the log.
	 */
	public static void addDeviceToLst(DiscoveredDeviceUnit deviceUnit) {
		Log.i("lg", "add device to lst " + deviceUnit.name);
		if(discoveredDeviceUnitLst == null)
			initialzeDiscoveredDeviceLst();
		discoveredDeviceUnitLst.add(deviceUnit);
	}
	
	public static void addDeviceToLst(RODPResponseParam deviceUnit) {
        if(deviceUnit != null){
	        // Only the first port entry is used, so the response must carry at least one port.
	        int kPort = ((RODPResponseParam.PortInfo) deviceUnit.getPortInfo().get(0)).getportNumber();
	        
	        DiscoveredDeviceUnit kUnit = new DiscoveredDeviceUnit();
	        kUnit.setInfo(deviceUnit.getModelName(), deviceUnit.getHostIP(), kPort, deviceUnit.getUUID());
	        
	        Log.i("lg", "add device to lst " + kUnit.name + "================== uuid " + deviceUnit.getUUID() );
	        
	        if(discoveredDeviceUnitLst == null)
	            initialzeDiscoveredDeviceLst();
	        
	        boolean isSameUidInLst = false;
	        
	        // 같은 UUID와 모델명의 장치가 이미 목록에 있으면 추가하지 않는다.
	        Iterator<DiscoveredDeviceUnit> it = discoveredDeviceUnitLst.iterator();
	        while(it.hasNext()){
	            DiscoveredDeviceUnit kObject = it.next();
	            if( kObject.uuid.equals(deviceUnit.getUUID()) &&
	                    kObject.name.equals(deviceUnit.getModelName()) ){
	                Log.i("lg", "Already exist in discoveredDeviceUnitLst");
	                isSameUidInLst = true;
	            }
	        }
	        
	        if(!isSameUidInLst){
	            discoveredDeviceUnitLst.add(kUnit);
	        }
        }
	}
	
	/**
	 * Precondition: the list exists and idx is non-negative. An idx at or past the end, for
	 * example 3 on a 3-item list, clears the selection instead of failing.
	 */
	public static void setSelectedDeviceUnit(int idx) {
		if(idx < discoveredDeviceUnitLst.size())
			setSelectedDeviceUnit(discoveredDeviceUnitLst.get(idx));
		else
			setSelectedDeviceUnit(null);
	}
	
	public static void setSelectedDeviceUnit(DiscoveredDeviceUnit target) {
		selectedDeviceUnit = target;
	}
	
	/**
	 * Order matters: the device is stored, Social Center is pointed at it, then the channel and
	 * input caches are cleared so the next screen fetches them from the new TV.
	 */
	public static void setConnectedDeviceUnit(DiscoveredDeviceUnit target) {
		connectedDeviceUnit = target;
		// set Social Center info
		setSocialCenterInfo(target);
		allChannelItemLst = null;
		favChannelItemLst = null;
		InputItemLst = null;
	}
	
	public static void setSocialCenterInfo(DiscoveredDeviceUnit device) {
		// reset runs first so that auth or TV info from a previously connected device does not
		// carry over. updateTVHeaders runs last, after all target fields are set.
		SocialCenterClient.getInstace().reset();
		SocialCenterClient.getInstace().setCurAuthInfo(device.pairingKey, device.session);
         // The port is turned into a string by concatenation, for example 8080 becomes "8080".
         SocialCenterClient.getInstace().setCurrentTargetTVInfo(
                device.hostAddr,
                device.deviceModel,
                wifiMacAddr,
                "" + device.port,
                device.deviceDescription);
         Log.e("SocialCenterMobile", String.format("ip%s, name:%s, mac:%s, port:%d, displayName:%s\n", 
         											device.hostAddr,
         											device.deviceModel,
         											wifiMacAddr,
         											device.port,
         											device.deviceDescription));
         SocialCenterProperties.updateTVHeaders();
    }

	/**
	 * Each call builds a new list and discards the previous one.
	 */
	public static void createInputItemList(String responseXml) {
		InputItemLst = new ArrayList<MiniTVExternalDeviceUnit>();
		populateInputItemList(responseXml, InputItemLst);
	}
	
	private static void populateInputItemList(String responseXml, ArrayList<MiniTVExternalDeviceUnit> inputItemLst) {
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml(responseXml);
		ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("data");
		for(LGNodePacket kDataPacket: kDataPacketLst) {
			MiniTVExternalDeviceUnit kItem = getInpuListItemWithPacket(kDataPacket);
			// Ids follow insertion order, so the first parsed input gets 0, the second 1, and so
			// on.
			kItem._id = inputItemLst.size();
			inputItemLst.add(kItem); 
		}
	}
	
	public static MiniTVExternalDeviceUnit getInpuListItemWithResult(String result) {
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml(result);
		LGNodePacket kDataPacket = kTopPacket.getLGNodePacketWithName("data");
		MiniTVExternalDeviceUnit kInputItem = getInpuListItemWithPacket(kDataPacket);
		return kInputItem;
	}
	
	/**
	 * Reads one input-source data element. If it has ossType text, the eight-argument constructor
	 * is used, which adds the manufacturer and keypad type. The static
	 * DiscoveredDeviceUnit.isSupportingOtherOSSControl flag is rewritten on every call, so when a
	 * whole list is parsed, the last item decides it. For example, if only the final input lacks
	 * ossType, the flag ends up false.
	 */
	public static MiniTVExternalDeviceUnit getInpuListItemWithPacket(LGNodePacket dataPacket) {
        LGNodePacket kInputSourceName = dataPacket.getLGNodePacketWithName("inputSourceName");
        LGNodePacket kInputSourceType = dataPacket.getLGNodePacketWithName("inputSourceType");
        LGNodePacket kInputSourceIdx = dataPacket.getLGNodePacketWithName("inputSourceIdx");
        LGNodePacket kInputSourceLabel = dataPacket.getLGNodePacketWithName("inputSourceLabel");
        
        //other osscontrol info.
        LGNodePacket kOssType = dataPacket.getLGNodePacketWithName("ossType");
        MiniTVExternalDeviceUnit kItem = null;
        if(kOssType != null && kOssType.getTextValue() != null) {
        	DiscoveredDeviceUnit.isSupportingOtherOSSControl = true;
	        LGNodePacket kManufacturer = dataPacket.getLGNodePacketWithName("manufacturer");
	        LGNodePacket kKeypadType = dataPacket.getLGNodePacketWithName("keypadType");
	
	        kItem = new MiniTVExternalDeviceUnit(-1, 
	                                     kInputSourceName.getTextValue(), 
	                                     kInputSourceIdx.getTextValue(), 
	                                     kInputSourceType.getTextValue(), 
	                                     kInputSourceLabel.getTextValue(),
	                                     kManufacturer.getTextValue(),
	                                     kOssType.getTextValue(),
	                                     kKeypadType.getTextValue()
	                                     );
        }
        else {
        	DiscoveredDeviceUnit.isSupportingOtherOSSControl = false;
	        kItem = new MiniTVExternalDeviceUnit(-1, 
	                                                 kInputSourceName.getTextValue(), 
	                                                 kInputSourceIdx.getTextValue(), 
	                                                 kInputSourceType.getTextValue(), 
	                                                 kInputSourceLabel.getTextValue());
        }
		return kItem;
	}

	/**
	 * Same rules as setSelectedDeviceUnit(int): InputItemLst must exist, and an index past the end
	 * clears the selection.
	 */
	public static void setSelectedExDeviceUnit(int idx) {
		if(idx < InputItemLst.size()) {
			setSelectedExDeviceUnit(InputItemLst.get(idx));
		}
		else {
			setSelectedExDeviceUnit(null);
		}
	}
	
	public static void setSelectedExDeviceUnit(MiniTVExternalDeviceUnit target) {
		selectedExDeviceUnit = target;
	}
	
	/**
	 * Clears the channel caches but, unlike setConnectedDeviceUnit, keeps InputItemLst, because
	 * the TV's inputs do not change when the external device does.
	 */
	public static void setConnectedExDeviceUnit(MiniTVExternalDeviceUnit target) {
		connectedExDeviceUnit = target;
		allChannelItemLst = null;
		favChannelItemLst = null;
	}
	
	public static void createAllChannelItemList(String responseXml) {
		allChannelItemLst = new ArrayList<ChannelItem>();
		populateChannelItemList(responseXml, allChannelItemLst);
	}
	
	/**
	 * If the response has a group element with a name, the channel rows are read from under it;
	 * otherwise they are read from data elements at the top level. Ids are assigned in order,
	 * starting at 0.
	 */
	private static void populateChannelItemList(String responseXml, ArrayList<ChannelItem> channelItemLst) {
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml(responseXml);
		LGNodePacket kGroupPacket = kTopPacket.getLGNodePacketWithName("group");
		ArrayList<LGNodePacket> kDataPacketLst = null;

		if(kGroupPacket != null && kGroupPacket.getName() != null) {
			kDataPacketLst = kGroupPacket.getLGNodePacketList("data");
		}		
		else {
			kDataPacketLst = kTopPacket.getLGNodePacketList("data");
		}
		
		for(LGNodePacket kDataPacket: kDataPacketLst) {
			ChannelItem kItem = getChannelItemWithPacket(kDataPacket);
			kItem.id = channelItemLst.size();
			channelItemLst.add(kItem);
		}
	}
	
	public static ChannelItem getCurChannelItemWithResult(String result) {
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml(result);
		LGNodePacket kDataPacket = kTopPacket.getLGNodePacketWithName("data");
		ChannelItem kCurChannelItem = getChannelItemWithPacket(kDataPacket);
		return kCurChannelItem;
	}
	
	/**
	 * Builds a ChannelItem from one data element, with its id set to -1 and its favourite flag set
	 * to false; list builders overwrite the id afterwards.
	 */
	public static ChannelItem getChannelItemWithPacket(LGNodePacket dataPacket) {
		LGNodePacket kChTypePacket = dataPacket.getLGNodePacketWithName("chtype");
		LGNodePacket kMajorPacket = dataPacket.getLGNodePacketWithName("major");
		LGNodePacket kMinorPacket = dataPacket.getLGNodePacketWithName("minor");
		LGNodePacket kSrcIdxPacket = dataPacket.getLGNodePacketWithName("sourceIndex");
		LGNodePacket kPhysicNumPacket = dataPacket.getLGNodePacketWithName("physicalNum");
		LGNodePacket kChNamePacket = dataPacket.getLGNodePacketWithName("chname");
		
		LGNodePacket kProgName = dataPacket.getLGNodePacketWithName("progName");
		
		//외부입력 기기명 정보 String
		LGNodePacket kInputName = dataPacket.getLGNodePacketWithName("inputSourceName");
		LGNodePacket kInputIdx = dataPacket.getLGNodePacketWithName("inputSourceIdx");		
		
		LGNodePacket kDisplayMajor = dataPacket.getLGNodePacketWithName("displayMajor");
		LGNodePacket kDisplayMinor = dataPacket.getLGNodePacketWithName("displayMinor");

		LGNodePacket kInputSourceType = dataPacket.getLGNodePacketWithName("inputSourceType");
		
		LGNodePacket kInputSourceLabelName = dataPacket.getLGNodePacketWithName("labelName");
		
		
		// When displayMajor or displayMinor has no text, the plain major or minor packet stands
		// in. The display value then equals the raw value, and getChTypeResId treats the channel
		// as non-radio.
		if(kDisplayMajor.getTextValue() == null) {
			kDisplayMajor = kMajorPacket;
		}
		if(kDisplayMinor.getTextValue() == null) {
			kDisplayMinor = kMinorPacket;
		}
		ChannelItem kItem = new ChannelItem(-1, 
				kChTypePacket.getTextValue(),
				kMajorPacket.getTextValue(),
				kMinorPacket.getTextValue(),
				kSrcIdxPacket.getTextValue(),
				kPhysicNumPacket.getTextValue(),
				kChNamePacket.getTextValue(),
				kDisplayMajor.getTextValue(),
				kDisplayMinor.getTextValue(),
				false,
				kProgName.getTextValue(),
				kInputSourceType.getTextValue(),
				kInputName.getTextValue(),
				kInputSourceLabelName.getTextValue(),
				kInputIdx.getTextValue());
		return kItem;
	}

	/**
	 * Picks an icon from chType, the sourceIndex and whether major differs from displayMajor. Any
	 * combination not matched falls through to ic_null. For example, a cable channel with srcIndex
	 * "3" and matching majors gives c_ic_preset_cdtv, while the same channel with a differing
	 * displayMajor gives c_ic_preset_cradio.
	 */
	public static int getChTypeResId(ChannelItem item) {
		int result = -1;
		if(item.chType.equals("terrestrial") || item.chType.equals("Antenna")) {
			// For Japan terrestrial, both source index 0 and 1 map to the same icon, and no radio
			// check is made.
			if(DiscoveredDeviceUnit.isSupportingJapanTV) {
				switch(Integer.parseInt(item.srcIndex)) {
					case 0 : 
					result = R.drawable.icon_ch_04;
					break;
					case 1:
					result = R.drawable.icon_ch_04;
					break;
				}
			}
			else {
				// A differing display number marks a radio service. It returns early, before
				// srcIndex is parsed.
				if(!item.major.equals(item.displayMajor)) {
					result = R.drawable.c_ic_preset_radio;
					return result;
				}
				switch(Integer.parseInt(item.srcIndex)) {
					case 0 : 
					result = R.drawable.c_ic_preset_tv;
					break;
					case 1:
					result = R.drawable.c_ic_preset_dtv;
					break;
				}
			}
		}
		else if(item.chType.equals("satellite")) {
			if(DiscoveredDeviceUnit.isSupportingJapanTV) {
				String tmpMajor = null;
				// On Japan TVs a satellite major shorter than 3 characters is widened with
				// StringUtil.lpad before the comparison with displayMajor. Majors of 3 or more
				// characters are compared unchanged.
				if(item.major.length() < 3)
					tmpMajor = StringUtil.lpad(item.major,"0",3);
				else 
				    tmpMajor = item.major;
				
				if(!tmpMajor.equals(item.displayMajor)) {
					result = R.drawable.c_ic_preset_radio;
					return result;
				}
				
				// Source indexes 9, 8 and 7 each get their own icon; any other index falls through
				// to ic_null.
				switch(Integer.parseInt(item.srcIndex)) {
					case 9: 
					result = R.drawable.icon_ch_01;
					break;
					case 8:
					result = R.drawable.icon_ch_02;
					break;
					case 7:
					result = R.drawable.icon_ch_03;
					break;
				}
			}
			else {
				if(!item.major.equals(item.displayMajor)) {
					result = R.drawable.c_ic_preset_sradio;
					return result;
				}
				// Outside Japan, every non-radio satellite channel gets this icon and srcIndex is
				// not read.
				result = R.drawable.c_ic_preset_sdtv;
			}
		}
		else if(item.chType.equals("cable")) {
			if(!item.major.equals(item.displayMajor)) {
				result = R.drawable.c_ic_preset_cradio;
				return result;
			}
			// Only source indexes 2 and 3 have cable icons; other values fall through to ic_null.
			switch(Integer.parseInt(item.srcIndex)) {
				case 2: 
				result = R.drawable.c_ic_preset_ctv;
				break;
				case 3:
				result = R.drawable.c_ic_preset_cdtv;
				break;				
			}
		}
		
		if(result == -1)
		   result = R.drawable.ic_null;
		
		return result;
	}

	public static void initialzeSupportTVModelList() {
		 SupportTVModelLst = new ArrayList<SupportTVModelUnit>();
	}
	
	/**
	 * Builds the list only once; later calls do nothing while it is non-null. A null context is
	 * logged to file and logcat and leaves the list null, so a later call can still build it.
	 * Entries from the 3D array come first and are tagged with the three_d_smart_tv string,
	 * followed by those from the 2D array, tagged with smart_tv.
	 */
	public static void createSupportTVModelList(Context context) {
		
		if(SupportTVModelLst == null){
		   if(context == null){
		      LogSavedOnFile.doLogSavedOnFile("createSupportTvModelList, $context is NULL"); 
	    	  Log.e("lg", "createSupportTvModelList, $context is NULL"); 
		   }else{
		      if(SupportTVModelLst == null) {
	    	     initialzeSupportTVModelList();
		    
	    	     ////// Modify List(3D)
		    	 String[] supportListThreeD =  context.getResources().getStringArray(R.array.support_3d_smart_tv);
		    	 for(String model : supportListThreeD){
				    String ModelName = model;
				    SupportTVModelUnit SupportTVModelUnitdata = new SupportTVModelUnit(ModelName, context.getResources().getString(R.string.three_d_smart_tv));
				    	 
				    SupportTVModelLst.add(SupportTVModelUnitdata); 
		    	}
	    	    ////// Modify List(2D)
	    	    String[] slist =  context.getResources().getStringArray(R.array.support_smart_tv);
	    	    for(String model : slist){
	    	       String ModelName = model;
		    	   SupportTVModelUnit SupportTVModelUnitdata = new SupportTVModelUnit(ModelName, context.getResources().getString(R.string.smart_tv));		    	 
		    	   SupportTVModelLst.add(SupportTVModelUnitdata);
		    	}	
		  
	         }
		  }
		}
	}
	
	/**
	 * True when Build.MODEL equals this model string, ignoring case.
	 */
	public static boolean isGPad() {
		return hasModelName("LG-V500");
	}
	
	private static boolean hasModelName(String modelName) {
		if (Build.MODEL.equalsIgnoreCase(modelName)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Uses the first stack frame of the given Throwable as the log tag, in the form "Class:line".
	 * For a new Throwable created at the call site, this is the caller's own position.
	 */
	public static void showLogWithClassNameLineNumeAndMsg(Throwable current, String msg) {
		StackTraceElement stack[] = current.getStackTrace();
		Log.i(stack[0].getClassName() + ":" + stack[0].getLineNumber(), msg);
	}
}
