/*
 * Reads a parsed response tree built on MTNodePacket. getROAPError takes the text of the
 * "ROAPError" child, and isSucceed, isUnauthorized and disagreeTermsOfUse compare that text with
 * "200", "401" and "474" in turn, returning false when the node is missing.
 */
package com.lge.tv.remoteapps.Base;

import bases.MTNodePacket;

import java.util.ArrayList;

public class LGNodePacket extends MTNodePacket
{		
	public String getROAPError() 
	{
		MTNodePacket kNodePacket = getNodePacketWithName("ROAPError");
		if (kNodePacket == null) return null;
		return kNodePacket.getTextValue();
	}
	
	public String getROAPErrorDetail() 
	{
		MTNodePacket kNodePacket = getNodePacketWithName("ROAPErrorDetail");
		if (kNodePacket == null) return null;
		return kNodePacket.getTextValue();
	}
	
	public boolean isSucceed() 
	{
		String kROAPError = getROAPError();
		if (kROAPError == null) return false;
		return kROAPError.equalsIgnoreCase("200");
	}
	
	public boolean isUnauthorized() 
	{
		String kROAPError = getROAPError();
		BasePie.showLogWithClassNameLineNumeAndMsg(new Throwable().fillInStackTrace(), "isUnauthorized kROAPError: "+kROAPError);
		if (kROAPError == null) return false;
		return kROAPError.equalsIgnoreCase("401");
	}
	
	public boolean disagreeTermsOfUse() 
	{
		String kROAPError = getROAPError();
		BasePie.showLogWithClassNameLineNumeAndMsg(new Throwable().fillInStackTrace(), "disagreeTermsOfUse kROAPError: "+kROAPError);
		if (kROAPError == null) return false;
		return kROAPError.equalsIgnoreCase("474");
	}
	
	public LGNodePacket getLGNodePacketWithName(String name)
	{
		MTNodePacket kPacket = super.getNodePacketWithName(name);
		// A missing child gives an empty packet instead of null, so chained lookups can go on; a
		// child that is not an LGNodePacket fails the cast.
		if (kPacket == null) return new LGNodePacket();
		return (LGNodePacket)kPacket;
	}
	
	public ArrayList<LGNodePacket> getLGNodePacketList(String name)
	{
		ArrayList<LGNodePacket> kPacketLst;
		// Returns null when there is no child list at all, which differs from the empty list
		// returned when nothing matches. An empty name selects every child; any other name is
		// compared ignoring case.
		if (_nodePacketLst == null) {
			kPacketLst = null;
		} else {
			kPacketLst = new ArrayList<LGNodePacket>();
			int kLen = _nodePacketLst.size();
			for (int i = 0; i < kLen; i++) {
				LGNodePacket kNodePacket = (LGNodePacket)_nodePacketLst.get(i);
				if (name.equals("") || name.equalsIgnoreCase(kNodePacket.getName())) {
					kPacketLst.add(kNodePacket);
				}
			} 
		}
		return kPacketLst;
	}
}
