package com.lge.socialcenter.connect.type;

/**
 * Names of the events the TV sends for Social Center. getValue() is the ordinal:
 * it is the Message.what of SocialCenterCallbackHandler, which maps it back with values()[what].
 */
public enum SocialCenterCallbackMethods {
	NOVALUE, callbackSdpLogin, callbackSaveSnsToken, callbackSnsToken, callbackChangeContents,
	callbackChangeChannel, callbackExecuteSocialCenter, callbackExitSocialCenter, LGSmartWorld_Event;

	public int getValue() {
		return ordinal();
	}

	/** The method for an event name; NOVALUE for any other name. */
	public static SocialCenterCallbackMethods toReqName(String eventName) {
		for (SocialCenterCallbackMethods method : values()) {
			if (method != NOVALUE && method.name().equals(eventName)) {
				return method;
			}
		}
		return NOVALUE;
	}
}
