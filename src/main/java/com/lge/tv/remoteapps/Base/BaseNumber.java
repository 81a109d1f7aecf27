/*
 * Collects numeric settings: image count caps, TV ports, socket and buffer sizes, thumbnail sizes,
 * key-press codes and durations, along with the usage-log ids. LogId and LogString are parallel,
 * so LogString[LogId.CAPTURE.ordinal()] yields CAPTURE's string. Adding, removing or reordering an
 * entry in one without the other shifts every later mapping.
 */
package com.lge.tv.remoteapps.Base;

import java.nio.ByteOrder;

public class BaseNumber {
	public static final int MAX_CP_NAVI_IMAGE_NUM_SDCARD 		= 1000;
	public static final int MAX_CP_NAVI_IMAGE_NUM_NO_SDCARD 	= 300;
	public static final int MAX_IMAGE_FILE_NUM 					= 300;
	/**
	 * 8080 is also the default port MainActivity uses when the launch intent carries none.
	 */
	public static final int TV_UDAP_PORT 						= 8080; 
	public static final int TV_BROADCAST_PORT					= 9740;
	public static final int DEFAULT_TV 							= 100;
	public static final float DEVICE_SCAN_DURATION 				= 3.0f;
	public static final int BUFFER_SIZE 						= 1024;
	/**
	 * Big-endian is Java's network order and the default order of a new ByteBuffer.
	 */
	public static final ByteOrder BYTE_ORDER 					= ByteOrder.BIG_ENDIAN;
	public static final int SOCKET_MILLI 						= 3000;

	/* Phone ThumbNail Size*/
	public static final int THUMB_WIDTH_FOR_PHONE 				= 150;
	/**
	 * Phone thumbnails are exactly 3:2 at 150 by 100. Pad thumbnails are 200 by 130, a ratio of
	 * about 1.54.
	 */
	public static final int THUMB_HEIGHT_FOR_PHONE 				= 100;

	/*Pad ThumbNail Size*/
	public static final int THUMB_WIDTH_FOR_PAD 				= 200;
	public static final int THUMB_HEIGHT_FOR_PAD 				= 130;

	/* Stream Number Index Setting */
	public static final int STREAM_FILE_NUM 					= 2;
	/**
	 * -1 lies outside the 0 to 5 pressed-key codes below, so it cannot be confused with a pressed
	 * key.
	 */
	public static final int _MOTION_STATE_UP 					= -1;

	/* Channel Up/Down */
	public static final int _CHA_DOWN_PRESSED 					= 0;
	/**
	 * Pressed codes run from 0 to 5, with down codes even and up codes odd; channel down is 0 and
	 * channel up is 1. BaseIndex numbers the same actions from 1, with CHANNEL_UP = 1 and
	 * CHANNEL_DOWN = 2.
	 */
	public static final int _CHA_UP_PRESSED 					= 1;

	/* Vol Up/Down */
	public static final int _VOL_DOWN_PRESSED 					= 2;
	public static final int _VOL_UP_PRESSED 					= 3;

	/* STB CHANNEL UP/DOWN */
	public static final int _STB_CHA_DOWN_PRESSED 				= 4;
	public static final int _STB_CHA_UP_PRESSED 				= 5;

	public static final int STREAM_DURATION 					= 2000;
	public static final int STREAM_ERROR_PROGRESS_IMAGE_DURATION = 10000;

	/* Progress Dialog settings */
	public static final int PROGRESS_DIALOG_TIMEOUT 			= 30;

	public static final int SHOW_GESTURE_GUIDE_DURATION 		= 5000;

	/*BACK PRESS Interval*/
	public static final long BACK_PRESS_ALLOW_TIME_MS 			= 2800;
	
	/**
	 * enum LogId
	 * description : each LogId has the entry with the same position in LogString
	 */
	public enum LogId {
		APP_START,
		APP_TERMINATE,
		PAIRING,
		SMART_TEXT,
		CAPTURE,
		SMARTSHARE,
		SMARTSHARE_VIDEO,
		SMARTSHARE_PHOTO,
		SMARTSHARE_MUSIC,
		SMARTSHARE_RECORD,
		ON_NOW,
		NOW_ON_TV,
		NOW_ON_TV_WATCH,
		NOW_ON_TV_RECORD,
		ON_NOW_TVSHOW_VOD,
		ON_NOW_MOVIE_VOD,
		ON_NOW_FOR_YOU,
		ON_NOW_FOR_YOU_WATCH_RES,
		ON_NOW_FOR_YOU_RECORD_RES,
		UNIVERSAL_CONTROL,
		SEARCH,
		LOGIN,
		OUTDOOR_RECORD_SEARCH,
		OUTDOOR_RECORD_FOR_YOU,
		SOCIAL_CENTER,
		SOCIAL_CENTER_FRIEND_ACTIVITY,
		SOCIAL_CENTER_TOP_PROGRAM,
		SOCIAL_CENTER_SEARCH
	};

	/**
	 * <LogString> : id , value mapping
	 * description : id = {LogId.enum.name()}
	 */
	public static final String APP_START				= "";
	public static final String APP_TERMINATE			= "";
	public static final String PAIRING					= "com.lge.tv.remoteapps.android-1-1";
	public static final String SMART_TEXT       		= "com.lge.tv.remoteapps.android-2-1";
	public static final String CAPTURE       			= "com.lge.tv.remoteapps.android-3-1";
	/**
	 * Parent sections such as SMARTSHARE, ON_NOW and SOCIAL_CENTER end in a bare section number.
	 * Their children add a sub-number, so SMARTSHARE_PHOTO appends -2 to SMARTSHARE's string.
	 */
	public static final String SMARTSHARE				= "com.lge.tv.remoteapps.android-4";
	public static final String SMARTSHARE_VIDEO			= "com.lge.tv.remoteapps.android-4-1";
	public static final String SMARTSHARE_PHOTO			= "com.lge.tv.remoteapps.android-4-2";
	public static final String SMARTSHARE_MUSIC			= "com.lge.tv.remoteapps.android-4-3";
	public static final String SMARTSHARE_RECORD		= "com.lge.tv.remoteapps.android-4-4";
	public static final String ON_NOW       			= "com.lge.tv.remoteapps.android-5";
	public static final String NOW_ON_TV				= "com.lge.tv.remoteapps.android-5-1";
	/**
	 * Watch and record variants reuse their parent's string. NOW_ON_TV, NOW_ON_TV_WATCH and
	 * NOW_ON_TV_RECORD therefore all log the same id, as do the three ON_NOW_FOR_YOU entries.
	 */
	public static final String NOW_ON_TV_WATCH			= "com.lge.tv.remoteapps.android-5-1";
	public static final String NOW_ON_TV_RECORD			= "com.lge.tv.remoteapps.android-5-1";
	public static final String ON_NOW_TVSHOW_VOD		= "com.lge.tv.remoteapps.android-5-2";
	public static final String ON_NOW_MOVIE_VOD			= "com.lge.tv.remoteapps.android-5-3";
	public static final String ON_NOW_FOR_YOU			= "com.lge.tv.remoteapps.android-5-4";
	public static final String ON_NOW_FOR_YOU_WATCH_RES	= "com.lge.tv.remoteapps.android-5-4";
	public static final String ON_NOW_FOR_YOU_RECORD_RES	= "com.lge.tv.remoteapps.android-5-4";
	public static final String UNIVERSAL_CONTROL		= "com.lge.tv.remoteapps.android-6-1";
	public static final String SEARCH       			= "com.lge.tv.remoteapps.android-7-1";
	public static final String LOGIN					= "com.lge.tv.remoteapps.android-8-1";
	public static final String OUTDOOR_RECORD_SEARCH	= "com.lge.tv.remoteapps.android-9-2";
	public static final String OUTDOOR_RECORD_FOR_YOU	= "com.lge.tv.remoteapps.android-9-3";
	public static final String SOCIAL_CENTER			= "com.lge.tv.remoteapps.android-10";
	public static final String SOCIAL_CENTER_FRIEND_ACTIVITY = "com.lge.tv.remoteapps.android-10-1";
	public static final String SOCIAL_CENTER_TOP_PROGRAM 	 = "com.lge.tv.remoteapps.android-10-2";
	public static final String SOCIAL_CENTER_SEARCH 		 = "com.lge.tv.remoteapps.android-10-3";

	/**
	 * Entries must stay in LogId order: the 28 names match the 28 enum constants one to one, and
	 * the block comments inside are only labels.
	 */
	public static final String[] LogString = {
			APP_START,
			APP_TERMINATE,
			PAIRING,
			SMART_TEXT,
			CAPTURE,
			SMARTSHARE,
			SMARTSHARE_VIDEO,
			SMARTSHARE_PHOTO,
			SMARTSHARE_MUSIC,
			SMARTSHARE_RECORD,
			/** On Now **/
			ON_NOW,
			NOW_ON_TV,
			NOW_ON_TV_WATCH,
			NOW_ON_TV_RECORD,
			ON_NOW_TVSHOW_VOD,
			ON_NOW_MOVIE_VOD,
			/** On Now For You **/
			ON_NOW_FOR_YOU,
			ON_NOW_FOR_YOU_WATCH_RES,
			ON_NOW_FOR_YOU_RECORD_RES,
			/** Universal Control **/
			UNIVERSAL_CONTROL,
			/** Search **/
			SEARCH,
			LOGIN,
			OUTDOOR_RECORD_SEARCH,
			OUTDOOR_RECORD_FOR_YOU,
			/** Social Center **/
			SOCIAL_CENTER,
			SOCIAL_CENTER_FRIEND_ACTIVITY,
			SOCIAL_CENTER_TOP_PROGRAM,
			SOCIAL_CENTER_SEARCH
	};


}
