package com.lge.tv.remoteapps.SecondTVs;

/**
 * The Class SecondTVIndex.
 */
public class SecondTVIndex {
	
	/** The Constant CONTROL_BUTTON_LAYOUT. */
	public static final int CONTROL_BUTTON_LAYOUT = 0;
	
	/** The Constant CHANNEL_LISTVIEW_LAYOUT. */
	public static final int CHANNEL_LISTVIEW_LAYOUT = 1;
	
	/** The Constant EXTERNAL_INPUT_LISTVIEW_LAYOUT. */
	public static final int EXTERNAL_INPUT_LISTVIEW_LAYOUT = 2;
}
