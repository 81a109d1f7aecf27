/*
 * Checks SocialCenterCallbackMethods.toReqName, which maps each TV event name to the enum constant
 * of the same name, and that getValue() equals the constant's index in values(), so a Message.what
 * round-trips. Any other name, including "NOVALUE" itself, the empty string and null, maps to
 * NOVALUE.
 */
package com.lge.socialcenter.connect.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SocialCenterCallbackMethodsTest {

	@Test
	public void eventNamesMapToTheirMethodAndBackThroughMessageWhat() {
		String[] events = { "callbackSdpLogin", "callbackSaveSnsToken", "callbackSnsToken", "callbackChangeContents",
				"callbackChangeChannel", "callbackExecuteSocialCenter", "callbackExitSocialCenter", "LGSmartWorld_Event" };
		for (String event : events) {
			// The name must match exactly; the constant's name is the event string itself.
			SocialCenterCallbackMethods method = SocialCenterCallbackMethods.toReqName(event);
			assertEquals(event, method.name());
			// SocialCenterCallbackHandler turns Message.what back with values()[what]
			assertSame(method, SocialCenterCallbackMethods.values()[method.getValue()]);
		}
	}

	@Test
	public void otherEventsAreLeftToTheRemoteApp() {
		assertSame(SocialCenterCallbackMethods.NOVALUE, SocialCenterCallbackMethods.toReqName("ChannelChanged"));
		assertSame(SocialCenterCallbackMethods.NOVALUE, SocialCenterCallbackMethods.toReqName("byebye"));
		// Even the name "NOVALUE" is not treated as an event.
		assertSame(SocialCenterCallbackMethods.NOVALUE, SocialCenterCallbackMethods.toReqName("NOVALUE"));
		assertSame(SocialCenterCallbackMethods.NOVALUE, SocialCenterCallbackMethods.toReqName(""));
		// Null input returns NOVALUE instead of throwing.
		assertSame(SocialCenterCallbackMethods.NOVALUE, SocialCenterCallbackMethods.toReqName(null));
	}
}
