/*
 * Holds one TV channel or input entry and builds its display number. The constructor copies the
 * fields, pads the major number when the Japan-TV flag is set, and then calls setChNum to build
 * chNum. doesHaveString searches chNum by prefix, toChString builds a label from the same display
 * fields, and equalCheck matches two items on their tuning fields.
 */
package com.lge.tv.remoteapps.Base;

import Util.StringUtil;

import com.lge.tv.remoteapps.Utils.LGXmlParser;

public class ChannelItem
{	
	public int 			 id = 0; 
	public String 		 chType;
	public String 		 major;
	public String 		 minor;
	public String 		 srcIndex;
	public String 		 physicalNum;
	public String 		 chName;
	public String 		 displayMajor;
	public String 		 displayMinor;
	public boolean 		 isFavorite;	
	public String 		 progName;
	public int 			 inputSourceType;
	public String 		 inputName;
	public String 		 inputLabel;
	public String 		 inputIdx;
	public String 		 chNum; 
	
	/**
	 * displayMajor and displayMinor must be non-null, because both are later read with length() or
	 * equals(). inputSourceType must be null or a decimal integer, or parseInt throws
	 * NumberFormatException; null leaves the field at 0.
	 */
	public ChannelItem(
			int id, 
			String chType,
			String major,
			String minor,
			String srcIndex,
			String physicalNum,
			String chName,
			String displayMajor,
			String displayMinor,
			boolean favorite,			
			String progName,
			String inputSourceType,
			String _inputSrcName,
			String _inputSrcLabel,
			String _inputSrcIndex)
	{
		this.id = id;	
		this.chType = chType;
		this.major = major;
		this.minor = minor;
		this.srcIndex = srcIndex;
		this.physicalNum = physicalNum;
		this.chName = LGXmlParser.convertSpecialKey(chName);		
		if(DiscoveredDeviceUnit.isSupportingJapanTV)
		{
			// With the flag set, a major number shorter than three characters is left-padded with
			// "0" to width 3, so "7" becomes "007"; longer values are kept as they are.
			if (displayMajor.length() < 3)
				this.displayMajor = StringUtil.lpad(displayMajor, "0", 3 ); 	
			else
				this.displayMajor = displayMajor; 
		}
		else
		{
			this.displayMajor = displayMajor;
		}
		this.displayMinor = displayMinor;
		this.isFavorite = favorite;
		if (progName != null)
			this.progName = LGXmlParser.convertSpecialKey(progName);
		if (inputSourceType != null)
			this.inputSourceType = Integer.parseInt(inputSourceType);
		this.inputName = _inputSrcName;
		this.inputLabel = _inputSrcLabel;
		this.inputIdx = _inputSrcIndex;
		// Runs last because it reads displayMajor, displayMinor and chName, which are all set
		// above.
		setChNum();
	}	
	
	public String getProgName()
	{
		// progName stays null when none was passed to the constructor; this turns it into "" on
		// first read.
		if (progName == null)
			progName = "";
		return progName;
	}
	
	public int getInputSourceType()
	{
		return inputSourceType;
	}
	
	public String getInputSourceName()
	{
		return inputName;
	}
	
	public String getInputSourceLabel()
	{
		return inputLabel;
	}
	
	private void setChNum() 
	{		
		// An empty major, or a minor of "65535" or "-1", gives the major alone; for example major
		// "7" with minor "1" gives "7-1", and with minor "65535" gives "7".
		if (displayMajor.length() < 1 || displayMinor.equals("65535") || displayMinor.equals("-1")	)
			chNum = displayMajor;
		else
			chNum = displayMajor + "-" + displayMinor;			
		if ( StringUtil.isNull (chName) )
			chName = "";				
	}
	 
	public boolean doesHaveString(String searchingStr)
	{		
		// This is a prefix match, so "7" matches both "7-1" and "70".
		if (chNum.startsWith(searchingStr))
			return true;
		else
			return false;
	}
	
	public String toChString() 
	{
		String channelDisplayString = "";		
		// By Java precedence the length test applies only to the "65535" check, so a minor of "-1"
		// takes the second branch even when the major is empty, giving " " plus chName. Major "7",
		// minor "1" and name "ABC" give "7-1 ABC".
		if (displayMajor.equals("0"))
			channelDisplayString = "unknown";
		else if ((displayMajor.length() >= 1 && 		
				displayMinor.equals("65535")) || displayMinor.equals("-1") )
			channelDisplayString += displayMajor + " " + chName;
		else if ( displayMajor.equals("") )
			channelDisplayString = "";
		else
			channelDisplayString += displayMajor + "-" + displayMinor +" " + chName;			
		return channelDisplayString;	
	}
	
	public boolean	equalCheck(ChannelItem src)
	{
		if(src != null)
		{						
			// Only these four tuning fields are compared: id, names, display numbers and favorite
			// state are ignored. This item's four fields must be non-null.
			if(	 major.equals(src.major) && 
					minor.equals(src.minor) &&
					srcIndex.equals(src.srcIndex) && 
					physicalNum.equals(src.physicalNum) 
			)
			{
				return true;
			}
			else
			{
				return false;
			}
		}		
		return false;
	}
}
