/*
 * Models one LG device found on the network and holds the capability flags of the device the app
 * is working with. setInfo splits the advertised name on dots to get the device type, model and a
 * readable description, then stores the address, port, uuid and pairing key on the instance.
 * setCapabilityWithResultXml first clears the static flags through initCapa, parses an envelope
 * XML response, and passes each known service's feature node to a private setter. Each setter
 * resets its own flags and then raises them for each recognised name entry. Because the flags are
 * static, they reflect the device parsed last and are shared by every instance.
 * setTermsAgreeWithResultXml records a terms-agreement answer in static fields in the same way and
 * may open a dialog on this activity.
 */
package com.lge.tv.remoteapps.Base;

import Util.ConverterUtil;
import Util.PopupUtil;

import android.os.Build;
import android.util.Log;

import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Extends the base activity so the instance can serve as the Context for getText and PopupUtil in
 * setTermsAgreeWithResultXml.
 */
public class DiscoveredDeviceUnit extends LGBaseActivity{
	public String name = null;
	public String hostAddr = null;
	public int port;
	public String pairingKey;
	public String deviceType;
	public String deviceDescription;
	public String uuid;
	public String deviceModel;
	/**
	 * Starts as "on". getReverseAVMode flips between "on" and "off" based on this text.
	 */
	public String avMode = "on";
	public int session;
	public ChannelItem curChannel;
	public boolean _3dMode = false;
	public boolean _3dModeCallBackOk = false;

	/**
	 * Both shorter overloads pass null for the arguments they lack and end in the five-argument
	 * form, so uuid and pairing key may legitimately be null.
	 */
	public void setInfo(String $name, String $hostAddr, int $port) {
		setInfo($name, $hostAddr, $port, null);
	}
	public void setInfo(String $name, String $hostAddr, int $port, String $uuid) {
		setInfo($name, $hostAddr, $port, $uuid, null);
		
	}


	public void setInfo(String $name, String $hostAddr, int $port, String $uuid, String $pairingKey) {
		this.name = $name;
		// name must be non-null because split is called on it. The dot is escaped because split
		// takes a regular expression.
		String[] kStrArr = name.split("\\.");

		// Commercial display models
		String [] commercialTV_List = {"50PN670H-ND","60PN670H-ND", "50PN470H-ND","42PN470H-ND","50PH470H-SA","60PH670H-SA"};
		// The first segment always becomes the device type, whatever the segment count. A name
		// with no dot gives a single segment, so the type is the whole name and the final else
		// branch runs.
		this.deviceType = kStrArr[0];
		// Two segments: the second is the model. For example "tv.50PN670H-ND" gives type "tv",
		// model "50PN670H-ND", and a commercial match.
		if (kStrArr.length == 2) {
			this.deviceModel = kStrArr[1];
			
			Log.d("lgDebug", "deviceModel :" + deviceModel);
			for(int i=0; i<commercialTV_List.length; i++)
			{
				// This is a substring match, so any model text containing a listed name counts.
				// isCommercial is static, and neither this method nor initCapa sets it back to
				// false.
				if(deviceModel.contains(commercialTV_List[i]))
				{
					isCommercial = true;
					break;
				}
			}			
			// Uses the description of the first supported model whose name appears inside
			// deviceModel, so list order decides which one wins when several match.
			if (BasePie.SupportTVModelLst != null)
			{
				for (SupportTVModelUnit item : BasePie.SupportTVModelLst) {
					if (this.deviceModel.contains(item.GetName())) {
						this.deviceDescription = item.GetDesc().toString();
						if (this.deviceDescription == null)
							this.deviceDescription = item.GetName().toString();
						Log.i("lg","deviceDescription : " + item.GetDesc());
						break;
					}
				}
			}
			// Falls back to the generic TV text when the supported-model list is absent or has no
			// matching entry.
			if (this.deviceDescription == null) {
				Log.w("lg","deviceDescription is null!!!!");
				this.deviceDescription = "LG Smart TV";
			}
    	}
		else if (kStrArr.length == 3 && kStrArr[0].equals("av")) {
			// AV device names, e.g.:
			// 1. av.bp.nepallium
			// 2. av.bh.neapex
			// 3. av.hr.nepallium
			// 4. av.sp.apneum

			this.deviceModel = kStrArr[1].toUpperCase() + kStrArr[2];

			// For three-segment names led by "av", the middle code picks the description
			// case-insensitively. For "av.bh.neapex" the model becomes "BHneapex" and the
			// description the home theater text. Unknown codes fall to the generic media player
			// text.
			if (kStrArr[1].toLowerCase().equalsIgnoreCase("bp")) {
				deviceDescription = "LG Blu-ray Disc Player";
			}
			else if (kStrArr[1].toLowerCase().equalsIgnoreCase("bh")) {
				deviceDescription = "LG Blu-ray Disc Home Theater System";
			}
			else if (kStrArr[1].toLowerCase().equalsIgnoreCase("hr")) {
				deviceDescription = "LG Blu-ray Disc Player with Broadcasting Tuner";
			}
			else if (kStrArr[1].toLowerCase().equalsIgnoreCase("sp")) {
				deviceDescription = "LG Network Media Player";
			}
			else {
				deviceDescription = "LG Media Player";
			}
		}
 		else {
			// Reached for one segment, for four or more, or for three segments not led by "av".
			// deviceModel is left as it was in this case.
			this.deviceDescription = "LG Smart TV";
		}
		// Connection fields are stored only after the name has been parsed, so an exception during
		// parsing leaves them unassigned.
		this.uuid = $uuid;
		this.hostAddr = $hostAddr;
		this.port = $port;
		this.pairingKey = $pairingKey;
	}
	
	public void setPairingKey(String $pairingKey) {
		this.pairingKey = $pairingKey;
	}
	
	public void setSession(String $session) {
		Log.i("lg","session : " + $session);
		// The text form goes through ConverterUtil. The int overload below stores its value
		// directly.
		this.session = ConverterUtil.stringToInt($session);
	}
	
	public void setSession(int $session) {
		Log.i("lg","session : " + $session);
		this.session = $session;
	}	


	public void setAVMode(String $mode) {
		this.avMode = $mode;
	}
	
	public void setReverseAVMode() {
		this.setAVMode(this.getReverseAVMode());
	}
	
	/**
	 * Traced: avMode "on" gives "off", "off" or any other non-null text gives "on", and null gives
	 * "off".
	 */
	public String getReverseAVMode() {
		return (this.avMode != null && !this.avMode.equals("on")) ? "on" : "off";
	}	
	
	public String getAVONMode() {
		return "on";
	}
	
	/**
	 * Devices are matched by uuid, ignoring case. A null argument gives false. this.uuid must be
	 * non-null, since equalsIgnoreCase is called on it.
	 */
	public boolean isEqual(DiscoveredDeviceUnit $unit) {
		if ($unit == null) {
			return false;
		}
		return this.uuid.equalsIgnoreCase($unit.uuid);
	}

	/**
	 * Every capability field from here on is static. Within this class, they are changed by
	 * initCapa and by the per-feature setters.
	 */
	public static boolean isSupportingAVMode = false;
	public static boolean isSupportingContentNavigation = false;
	public static boolean isSupportingOtherSourceStreaming = false;
	public static boolean isSupporting3DState = false;
	public static boolean isSupportingScreenCapture = false;	
	public static boolean isSupportingJapanTV = false;
	public static boolean isSupportingVolIcon = false;
	public static boolean isSupportingTVLocale = false;
	public static String supportVersion = "v1.0";
	public static boolean isSupportingLgMagicLogin =  false;
	/**
	 * Loads as true, but initCapa sets it to false before any response is parsed.
	 */
	public static boolean isSupportingTVStreaming = true;
	/**
	 * initCapa does not reset this flag. setTVSreamingCapabilityWithPacket recomputes it from the
	 * OS level and the phone model.
	 */
	public static boolean isPhoneSupportTVStreaming;
	public static boolean isSupportingAndroid = true;
	public static boolean isSupportingUDAPEnc = false;
	public static boolean isSupportingAACEncoding  = false;	
    public static boolean isSupportingGamePad = false;		
	public static boolean isSupportingNowAndHot = false;
	public static boolean isSupportingGloabalRecoding = false;
	public static boolean isSupportingSmartShare = false;	
	public static boolean isSupportingOtherOSSControl = false;
	public static boolean isSupportingSocialCenter = false;
	public static boolean isSupportingSDPSearch = false;
	public static boolean isSupportingLocalSearch = false;
	public static boolean isSupportingMall = false;
	public static boolean isSupportingMall_locale = false;
	/**
	 * Numeric form of supportVersion with its first character dropped, for example "v2.5" gives
	 * 2.5f.
	 */
	public static float tvVersion = 1.0f;
	public static String tvPlatform = "";
	public static boolean termsAgree =  false;
	/**
	 * Set together with termsAgree in setTermsAgreeWithResultXml and read elsewhere.
	 */
	public static boolean stopCheckingTermsAgree = false; // use flag when acquired terms_agree xml fails
	public static boolean isCommercial =  false;
	
	/**
	 * Returns true only when the envelope, serviceList and service list all parse and every
	 * recognised service is walked without an exception.
	 */
	public boolean setCapabilityWithResultXml(String $result) {
		LGNodePacket kRootPacket;
		Log.d("lg","[setCapabilityWithResultXml]");
		// Flags are cleared before the null check, so a false return still leaves them at their
		// initCapa values, or only partly filled if the failure comes later.
		this.initCapa();
		if($result == null)
		{
			return false;
		}
		try {
			kRootPacket = ResponseXmlParser.parseEnvelopeXml($result);
			if (kRootPacket == null) {
				return false;
			}
			
			LGNodePacket kServiceListPacket = kRootPacket.getLGNodePacketWithName("serviceList");
			if (kServiceListPacket == null) {
				return false;
			}
			
			// A response with no service entries returns false here. An empty list would simply
			// skip the loop and succeed.
			ArrayList<LGNodePacket> kServiceLst = kServiceListPacket.getLGNodePacketList("service");
			if(kServiceLst == null)
			{
				return false;
			}
			
			// Each service's name picks which setters run, and unrecognised services are ignored.
			// If a service appears twice, the later one overwrites the flags set by the earlier.
			for (LGNodePacket kServicePacket : kServiceLst) {
				LGNodePacket kServiceNamePacket = kServicePacket.getLGNodePacketWithName("name");
				// Any exception thrown while walking a service ends the loop and returns false.
				// Flags set by earlier services are kept.
				String kServiceName = kServiceNamePacket.getTextValue();
				if (kServiceName.equalsIgnoreCase("2ndTVctrl")) {
					LGNodePacket kFeaturesPacket = kServicePacket.getLGNodePacketWithName("feature");
					LGNodePacket kSupportAVModePacket = kFeaturesPacket.getLGNodePacketWithName("supportAVMode");
					// AV mode must be parsed before streaming, because the streaming setter may
					// turn AV mode on for listed phones. Swapping the order would let this call
					// clear that back to false.
					this.setAVModeCapabilityWithPacket(kSupportAVModePacket);
					
					LGNodePacket kSupportTVStreamingPacket = kFeaturesPacket.getLGNodePacketWithName("support2ndTVStreaming");
					this.setTVSreamingCapabilityWithPacket(kSupportTVStreamingPacket);
					
					LGNodePacket kSupportUDAPEncPacket = kFeaturesPacket.getLGNodePacketWithName("supportSecuredKey");
					this.setUDAPEncryptionCapabilityWithPacket(kSupportUDAPEncPacket);

					LGNodePacket kSupportAACEncodingPacket = kFeaturesPacket.getLGNodePacketWithName("supportAACEncoding");
					this.setAACEncodingCapabilityWithPacket(kSupportAACEncodingPacket);
				} else if (kServiceName.equalsIgnoreCase("mobilehome")) {
					
					LGNodePacket kFeaturesPacket = kServicePacket.getLGNodePacketWithName("feature");
					LGNodePacket kSupportCPNaviModePacket = kFeaturesPacket.getLGNodePacketWithName("supportCPNavigation");
					this.setCPNavigationCapabilityWithPacket(kSupportCPNaviModePacket);

					LGNodePacket kSupportLgTvLoginModePacket = kFeaturesPacket.getLGNodePacketWithName("supportLGSmartWorldLogin");			
					this.setLgMagicLoginCapabilityWithPacket(kSupportLgTvLoginModePacket);

					LGNodePacket kSupportSmartMallPacket= kFeaturesPacket.getLGNodePacketWithName("supportSmartMall");
					this.setSmartMallCapabilityWithPacket(kSupportSmartMallPacket);
				} else if (kServiceName.equalsIgnoreCase("smartshare")) {
					LGNodePacket kFeaturesPacket = kServicePacket.getLGNodePacketWithName("feature");
					LGNodePacket kSupportLgSmartShareModePacket= kFeaturesPacket.getLGNodePacketWithName("supportSmartShare");
					this.setSmartShareCapabilityWithPacket(kSupportLgSmartShareModePacket);					
				}
				else if (kServiceName.equalsIgnoreCase("netrcu")) 
				{
					LGNodePacket kFeaturesPacket = kServicePacket.getLGNodePacketWithName("feature");
					LGNodePacket kSupport3DStatePacket = kFeaturesPacket.getLGNodePacketWithName("support3DState");
					// The netrcu service carries six features. Each is read by name from the same
					// feature node and handled by its own setter.
					this.set3DStateCapabilityWithPacket(kSupport3DStatePacket);

					LGNodePacket kSupportScreenCapturePacket = kFeaturesPacket.getLGNodePacketWithName("supportScreenCapture");
					this.setScreenCaptureCapabilityWithPacket(kSupportScreenCapturePacket);
					
					LGNodePacket kSupportVersionPacket = kFeaturesPacket.getLGNodePacketWithName("supportVersion");		
					this.setTvVersionCapabilityWithPacket(kSupportVersionPacket);

					LGNodePacket kSupportPlatformPacket = kFeaturesPacket.getLGNodePacketWithName("supportPlatform");
					this.setTvPlatformInfoCapabilityWithPacket(kSupportPlatformPacket);
					
					LGNodePacket kSupportGamePadPacket = kFeaturesPacket.getLGNodePacketWithName("supportGamePad");
					this.setGamePadCapabilityWithPacket(kSupportGamePadPacket);
					
					LGNodePacket kSupportSDPInteract = kFeaturesPacket.getLGNodePacketWithName("supportSDPInteract");
					// SDP search support comes from this netrcu feature, not from the Search
					// service handled below.
					this.setSDPInteractCapabilityWithPacket(kSupportSDPInteract);
				}
				else if (kServiceName.equalsIgnoreCase("cmfremote")) 
				{
					LGNodePacket kFeaturesPacket = kServicePacket.getLGNodePacketWithName("feature");
					LGNodePacket kTVInfoPacket = kFeaturesPacket.getLGNodePacketWithName("supportTVInformation");
					this.setTvLocaleCapabilityWithPacket(kTVInfoPacket);		
				}
				else if (kServiceName.equalsIgnoreCase("Search")) 
				{
					LGNodePacket kFeaturesPacket = kServicePacket.getLGNodePacketWithName("feature");
					LGNodePacket kSupportSDPInteract = kFeaturesPacket.getLGNodePacketWithName("supportLocal");
					// The Search service sets only local search. initCapa does not reset that
					// flag, so it keeps its old value when no Search service is listed.
					this.setLocalSearchCapabilityWithPacket(kSupportSDPInteract);
				}
			}
		} catch (Exception $e) {
			Log.e("lg","setCapabilityWithResultXml  exception " + $e.toString());
			return false;
		}
		// The capability dump is logged only on success.
		showTvCapaInfo();
		return true;
	}

	/**
	 * Always returns true, whether the answer was parsed, failed or threw.
	 */
	public boolean setTermsAgreeWithResultXml(String $result) {
		LGNodePacket kRootPacket;

		try{
			kRootPacket = ResponseXmlParser.parseEnvelopeXml($result);

			// On a successful envelope, the answer is read from data/termsAgree.
			if(kRootPacket.isSucceed() == true){
				LGNodePacket kDataPacket = kRootPacket.getLGNodePacketWithName("data");
				String kData  = kDataPacket.getLGNodePacketWithName("termsAgree").getTextValue();

				// The comparison is exact and case-sensitive, so "TRUE" or " true" counts as
				// disagreement.
				if(kData.equals("true")){
					Log.d("lg","=============>terms agreed");
					this.termsAgree = true;
					this.stopCheckingTermsAgree = false;

				}else{
					Log.d("lg","============>terms disagreed");
					this.termsAgree = false;
					this.stopCheckingTermsAgree = false;

					// On disagreement, a dialog offers finish and ok buttons wired to listeners
					// from the base activity.
					PopupUtil.showMessageDialog(this, "", setPopupViewMsg((String)this.getText(R.string.network_disconnect_title)), clickFinishListener,
							this.getText(R.string.btn_finish), rescanListener, this.getText(R.string.btn_ok));
					
				}
			}else{
				// if the acquisition of terms_agree fails, we assume that it's true.
				Log.e("lg","terms_agree : fail");
				// When the TV reports failure, agreement is assumed, and stopCheckingTermsAgree
				// records that the answer was not actually obtained.
				this.termsAgree = true;
				this.stopCheckingTermsAgree = true;
			}			
		}catch(Exception $e){
			// On an exception, termsAgree and stopCheckingTermsAgree keep their previous values.
			Log.e("lg","Exception on_received_TV_terms_agree : " + $e.toString());
		}
		return true;
	}
	
	
	/**
	 * Each private setter follows one pattern. It clears its flags, scans the "name" children of
	 * the packet and sets a flag on a keyword match. Any exception, such as a missing packet, is
	 * swallowed and leaves the cleared or partly set state.
	 */
	private void setAVModeCapabilityWithPacket(LGNodePacket $packet) {
		try {
			isSupportingAVMode = false;
			
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				String kTxtValue = kPacket.getTextValue();

				if (kTxtValue.equalsIgnoreCase("AVMode")) {
					isSupportingAVMode = true;
				} 
				else if (kTxtValue.equalsIgnoreCase("AVModeEvent")) {
				}
			}
		} 
		catch (Exception $e) { 
		}
	}

	/**
	 * Clears four flags, then rebuilds them from the OS level, the packet names and, if needed,
	 * the phone model list.
	 */
	private void setTVSreamingCapabilityWithPacket(LGNodePacket $packet) {
		try {
			isSupportingTVStreaming = false;
			isSupportingAndroid = false;
			isPhoneSupportTVStreaming =  false;
			isSupportingOtherSourceStreaming = false;
			
			//enable streaming when target phone is Honeycomb or higher
			if(android.os.Build.VERSION.SDK_INT >= 11)
			{
				// API level 11 or higher alone marks the phone as able to stream.
				isPhoneSupportTVStreaming = true;
			}
			
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				String kTxtValue = kPacket.getTextValue();

				if (kTxtValue.equalsIgnoreCase("2ndTVStreaming")) {
					isSupportingTVStreaming = true;
				} 
				else if (kTxtValue.equalsIgnoreCase("2ndTVState")) {
				} 
				else if (kTxtValue.equalsIgnoreCase("supportAndroid")) {
					isSupportingAndroid = true;
				} 
				else if (kTxtValue.equalsIgnoreCase("supportOtherSource")) {
					isSupportingOtherSourceStreaming = true;
				} 				
			}
			
			//isPhoneSupportTVStreaming there are two case
			//case1 : when target phone is Honeycomb or higher  
			//case2 : Check if the phone is Support Streaming
			if(isSupportingTVStreaming && isPhoneSupportTVStreaming == false)
			{
				//Check if the phone is Support Streaming
				String[] kStreamingPhone = BasePie.curActivity.getResources().getStringArray(R.array.support_streaming_lg_phone);
				// The model check runs only when the TV offers streaming but the OS check failed.
				// A case-insensitive match in the resource array enables phone streaming and also
				// AV mode.
				String kModelName = android.os.Build.MODEL.toUpperCase();
				for (String phone : kStreamingPhone) 
				{
					if(kModelName.equalsIgnoreCase(phone))
					{
						isPhoneSupportTVStreaming = true;
						isSupportingAVMode = true;
						break;
					}
				}
			}			
		} 
		catch (Exception $e) { 
		}
	}	
	
	private void setCPNavigationCapabilityWithPacket(LGNodePacket $packet) {
		// This reset sits outside the try, so it happens even if the packet is null.
		isSupportingContentNavigation = false;

		try {
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				String kTxtValue = kPacket.getTextValue();

				if (kTxtValue.equalsIgnoreCase("navigationOrder")) {
					isSupportingContentNavigation = true;
				}
			}
		} 
		catch (Exception $e) { 
		}
	}


	private void setLgMagicLoginCapabilityWithPacket(LGNodePacket $packet) {
		isSupportingLgMagicLogin = false;

		try {
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				String kTxtValue = kPacket.getTextValue();

				if (kTxtValue.equalsIgnoreCase("Login")) {
					isSupportingLgMagicLogin = true;
				}
			}
		} 
		catch (Exception $e) { 
		}
	}

	private void set3DStateCapabilityWithPacket(LGNodePacket $packet) {
		isSupporting3DState = false;

		try {
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				String kTxtValue = kPacket.getTextValue();

				if (kTxtValue.equalsIgnoreCase("is_3d")) {
					isSupporting3DState = true;
				}
			}
		} 
		catch (Exception $e) { 
		}
	}

	private void setScreenCaptureCapabilityWithPacket(LGNodePacket $packet) {
		isSupportingScreenCapture = false;

		try {
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				String kTxtValue = kPacket.getTextValue();

				if (kTxtValue.equalsIgnoreCase("screen_image")) {
					isSupportingScreenCapture = true;
				}
			}
		} 
		catch (Exception $e) { 
		}
	}

	private void setGamePadCapabilityWithPacket(LGNodePacket $packet) {
		isSupportingGamePad = false;

		try {
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				String kTxtValue = kPacket.getTextValue();

				if (kTxtValue.equalsIgnoreCase("HandleGamepadInput")) {
					isSupportingGamePad = true;
				}
			}
		} 
		catch (Exception $e) { 
		}
	}
	
	private void setTvVersionCapabilityWithPacket(LGNodePacket $packet) {
		// Starts each parse from "v1.0". tvVersion is not reset here; only initCapa does that.
		supportVersion = "v1.0";

		try {
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				// When several names are present, the last one wins for both supportVersion and
				// tvVersion.
				supportVersion = kPacket.getTextValue();
				if((supportVersion != null)&&(supportVersion.length() >= 2))
				{
					// Drops the first character and parses the rest, so "v1.2" gives 1.2f. If the
					// parse fails, supportVersion keeps the raw text while tvVersion keeps its
					// earlier value.
					String version = supportVersion.substring(1, supportVersion.length());
					tvVersion = Float.parseFloat(version);
				}
				
			}
		} 
		catch (Exception $e) { 
		}
	}
	
	private void setTvPlatformInfoCapabilityWithPacket(LGNodePacket $packet) {
		tvPlatform = ""; 		
		try
		{
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) 
			{
				// The last name entry wins. With no entries, the platform stays empty.
				tvPlatform = kPacket.getTextValue();
			}
		} 
		catch (Exception $e) 
		{ 
		}
	}
	
	private void setTvLocaleCapabilityWithPacket(LGNodePacket $packet) {
		isSupportingTVLocale = false;
		isSupportingSocialCenter = false;
		
		try
		{
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				String kTxtValue = kPacket.getTextValue();
				// A "tvLocale" entry turns on both locale and social center support and clears the
				// global recording flag. That flag is not otherwise changed in this class.
				if (kTxtValue.equalsIgnoreCase("tvLocale")) {
					isSupportingTVLocale = true;
					isSupportingSocialCenter = true;
					isSupportingGloabalRecoding = false;
				}
			}
		} 
		catch (Exception $e) 
		{
		}
	}		
	
	private void setSmartShareCapabilityWithPacket(LGNodePacket $packet) {
		isSupportingSmartShare = false;

		try {
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				String kTxtValue = kPacket.getTextValue();

				if (kTxtValue.equalsIgnoreCase("SmartShareCreateDB")) {
					isSupportingSmartShare = true;
				}
			}
		} 
		catch (Exception $e) { 
		}
	}	
	
	private void setSDPInteractCapabilityWithPacket(LGNodePacket $packet) {
		isSupportingSDPSearch = false;
		try 
		{		
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) 
			{
				String kTxtValue = kPacket.getTextValue();
				// Any one of these three names is enough to enable SDP search.
				if (kTxtValue.equalsIgnoreCase("SavePairingInformation")) {
					isSupportingSDPSearch = true;
				}
				else if (kTxtValue.equalsIgnoreCase("tv_header")) 
				{
					isSupportingSDPSearch = true;
				} 
				else if (kTxtValue.equalsIgnoreCase("SavePairingInfoResult")) 
				{
					isSupportingSDPSearch = true;
				} 					
			}
		} 
		catch (Exception $e) 
		{ 
		}
	}	
	
	private void setLocalSearchCapabilityWithPacket(LGNodePacket $packet) {
		isSupportingLocalSearch = false;

		try {
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				String kTxtValue = kPacket.getTextValue();

				if (kTxtValue.equalsIgnoreCase("SearchQRYLocalContent")) {
					isSupportingLocalSearch = true;
				}
			}
		} 
		catch (Exception $e) { 
		}
	}	

	private void setUDAPEncryptionCapabilityWithPacket(LGNodePacket $packet) {
		isSupportingUDAPEnc = false;

		try {
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				String kTxtValue = kPacket.getTextValue();

				if (kTxtValue.equalsIgnoreCase("encryptedKey")) {
					isSupportingUDAPEnc = true;
				}
			}
		} 
		catch (Exception $e) { 
		}
	}

	private void setSmartMallCapabilityWithPacket(LGNodePacket $packet) {
		isSupportingMall = false;
		isSupportingNowAndHot = false;
	
		try 
		{		
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) 
			{
				String kTxtValue = kPacket.getTextValue();
				// A single "ExecuteSmartMall" entry enables both the mall and the now-and-hot
				// features.
				if (kTxtValue.equalsIgnoreCase("ExecuteSmartMall")) 
				{
					isSupportingMall = true;
					isSupportingNowAndHot = true;
				}
				
			}
		} 
		catch (Exception $e) 
		{ 
		}		
	}

	private void setAACEncodingCapabilityWithPacket(LGNodePacket $packet) {
		isSupportingAACEncoding = false;

		try {
			ArrayList<LGNodePacket> kCapaLst = $packet.getLGNodePacketList("name");
			for (LGNodePacket kPacket : kCapaLst) {
				String kTxtValue = kPacket.getTextValue();

				// AAC encoding is enabled only by the exact name "EnabledAACEncoding", ignoring
				// case.
				if (kTxtValue.equalsIgnoreCase("EnabledAACEncoding")) {
					isSupportingAACEncoding = true;
				}
			}
		} 
		catch (Exception $e) { 
		}
	}



	/**
	 * Resets the capability flags to their pre-parse state. The only flag it raises is
	 * isSupportingOtherOSSControl, set to true. It leaves isPhoneSupportTVStreaming,
	 * isSupportingGloabalRecoding, isSupportingLocalSearch, termsAgree, stopCheckingTermsAgree and
	 * isCommercial untouched.
	 */
	public static void initCapa() {
		isSupportingAVMode = false;
		isSupportingContentNavigation = false;
		isSupportingOtherSourceStreaming = false;		
		isSupporting3DState = false;	
		isSupportingScreenCapture = false;		
		isSupportingJapanTV = false;		
		isSupportingVolIcon = false;
		isSupportingTVLocale = false;
		isSupportingLgMagicLogin = false;
		isSupportingTVStreaming = false;
		isSupportingUDAPEnc = false;
		isSupportingAACEncoding = false;
		isSupportingAndroid = false;
		isSupportingGamePad = false;
		isSupportingMall = false;
		isSupportingMall_locale = false;
		isSupportingNowAndHot = false;
		isSupportingSmartShare = false;
		isSupportingOtherOSSControl = true;
		isSupportingSocialCenter = false;
		supportVersion = "v1.0";
		tvVersion = 1.0f;
		tvPlatform = "";
		isSupportingSDPSearch = false;
		
	}
	
	/**
	 * Writes the current static capability values to the debug log. It changes no state and can be
	 * called at any time.
	 */
	public static void showTvCapaInfo() {
		Log.d("lg","[showTvCapaInfo]");
		Log.d("lg","isSupportingAVMode: " + isSupportingAVMode);
		Log.d("lg","isSupportingContentNavigation: " + isSupportingContentNavigation);
		Log.d("lg","isSupportingOtherSourceStreaming: " + isSupportingOtherSourceStreaming);
		Log.d("lg","isSupporting3DState: " + isSupporting3DState);
		Log.d("lg","isSupportingScreenCapture: " + isSupportingScreenCapture);
		Log.d("lg","isSupportingJapanTV: " + isSupportingJapanTV);
		Log.d("lg","isSupportingLgMagicLogin: " + isSupportingLgMagicLogin);
		Log.d("lg","isSupportingTVStreaming: " + isSupportingTVStreaming);
		Log.d("lg","isSupportingUDAPEnc: " + isSupportingUDAPEnc);
		Log.d("lg","isSupportingAACEncoding: " + isSupportingAACEncoding);
		Log.d("lg","isSupportingAndroid: " + isSupportingAndroid);
		Log.d("lg","isPhoneSupportTVStreaming: "+ isPhoneSupportTVStreaming);
		Log.d("lg","isSupportingGamePad: " + isSupportingGamePad);
		Log.d("lg","isSupportingMall: " + isSupportingMall);
		Log.d("lg","isSupportingMall_locale: " + isSupportingMall_locale);
		Log.d("lg","isSupportingTVLocale: " + isSupportingTVLocale);
		Log.d("lg","isSupportingNowAndHot: " + isSupportingNowAndHot);
		Log.d("lg","isSupportingSocialCenter: " + isSupportingSocialCenter);		
		Log.d("lg","supportVersion: " + supportVersion + " , tvVersion: " + tvVersion);
		Log.d("lg","supportPlatform: " + tvPlatform);
		Log.d("lg","isSupportingSDPInteract: " + isSupportingSDPSearch);
		Log.d("lg","isSupportingSmartShare: " + isSupportingSmartShare);
		Log.d("lg","isSupportingOtherOSSControl: " + isSupportingOtherOSSControl);
	}
}
