/*
 * Shared constants for the QuickClip code: debug switches, the log tag, package and activity
 * names, shared-preference names, intent extra keys, save-mode and app-state codes, colours, and
 * intent action strings. Every field is a static final primitive or String except
 * NOT_AVAILABLE_PACKAGE. Java copies such compile-time constants into each class that reads them,
 * so after a value changes, every class that uses it must be rebuilt.
 */
package com.lge.QuickClip.functions;

public class QuickClipConfig {
	
	/**
	 * DEBUG and DEBUG_TRACE are constant false, so any code guarded by them is skipped in every
	 * build until they are changed here.
	 */
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_TRACE = false;
	/**
	 * QuickClipSDKReflector writes all of its Log.d messages under this tag.
	 */
	public static final String TAG = "QuickMemo";
	/**
	 * EXTRA_HDMI_PLUGGED_STATE and EXTRA_WFD_STATE are extra key names, not actions; they go with
	 * ACTION_HDMI_PLUGGED and WFD_STATE_CHANGED further down.
	 */
	public static final String EXTRA_HDMI_PLUGGED_STATE = "state";
	public static final String EXTRA_WFD_STATE = "wfd_state";
	public static final String EMAIL_APP_PAKCAGE_NAME = "com.lge.email";
	public static final String CALL_APP_PAKCAGE_NAME = "com.android.phone";
	public static final String CALL_VOLTE_APP_PAKCAGE_NAME = "com.lge.ltecall";
	public static final String GALLERY_APP_PAKCAGE_NAME = "com.android.gallery3d";
	public static final String MOBILE_PRINTER_APP_PAKCAGE_NAME = "com.lge.mobileprint";
	public static final String VIDEO_CALL_APP_PAKCAGE_NAME = "com.lge.vt";
	/**
	 * Holds exactly one entry, the video-call package name above, so it is always a one-element
	 * array.
	 */
	public static final String[] NOT_AVAILABLE_PACKAGE={VIDEO_CALL_APP_PAKCAGE_NAME};
	public static final String NOTEBOOK_APP_PAKCAGE_NAME = "com.lge.Notebook";
	/**
	 * Concatenation gives "com.lge.Notebook.provider.ScrapsNoteActivity", a fully qualified class
	 * name under the notebook package rather than a bare package name.
	 */
	public static final String NOTEBOOK_APP_SELECT_PACKAGE_NAME = NOTEBOOK_APP_PAKCAGE_NAME +".provider.ScrapsNoteActivity";
	
	/**
	 * SHAREDPREFERENCE_KEY_NAME and the SHARED_PREFERENCE_* strings are independent literals; none
	 * is built from another.
	 */
	public static final String SHAREDPREFERENCE_KEY_NAME = "pref";
	public static final String SHARED_PREFERENCE_IS_OVERLAY_HELP_GUIIDE_DISABLED = "OVERLAY_HELP_GUIDE";
	
	public static final String SHARED_PREFERENCE_IS_WFD_CONNECTED = "QUICKMEMO_WFD_CONNECTED";
	
	/**
	 * These three strings are extra keys. Senders and readers must use identical spellings, or the
	 * extra will not be found.
	 */
	public static final String EXTRA_LAUNCHED_FROM_OUTSIDE = "fromOutside";
	public static final String EXTRA_LAUNCHED_FROM_OUTSIDE_PKG_NAME = "packageName";
	public static final String EXTRA_LAUNCHED_FROM_OUTSIDE_MEMO_BG = "memoBG";
	public static final String SHARED_PREFERENCE_DO_NOT_SHOW_WAKED_UP_POPUP = "WAKE_POPUP_CHECKED";
	
	/**
	 * The three save modes have the distinct values 1, 2 and 3, declared out of numeric order.
	 * Code should compare against the names only.
	 */
	public static final int SHARE_SAVE_MODE = 2;
	public static final int QUICKCLIP_SAVE_MODE = 1;
	public static final int TEMP_SAVE_MODE = 3;
	
	/**
	 * The app-state codes run from 0 to 3, and each one is distinct, so a single int can record
	 * any one of the four states.
	 */
	public static final int APP_STATE_UNKNOW = 0;
	public static final int APP_STATE_ENABLED = 1;
	public static final int APP_STATE_DISABLED = 2;
	public static final int APP_NOT_FOUND = 3;
	
	/**
	 * Colours are packed ARGB ints in the form Android colour APIs take.
	 */
	public static final int COLOR_TRANSPARENT = 0x00000000;
	public static final int COLOR_MEMO_BG = 0xFFFFFFCF;
	public static final int COLOR_DIM_AREA = 0xCC131313;

	/**
	 * Actions under com.lge.QuickClip are this app's own strings. The android, clock, printer,
	 * ims, richnote, rms and wfdmanager strings must match the other senders exactly.
	 */
	public static final String ACTION_STOP_QUICKCLIP = "com.lge.QuickClip.action.STOP_QUICKCLIP";
    public static final String ACTION_START_QUICKCLIP = "com.lge.QuickClip.action.START_QUICKCLIP";
    public static final String ACTION_START_QUICKCLIP_HELP_GUIDE = "com.lge.QuickClip.action.START_QUICLCIP_HELP_GUIDE";
    public static final String ACTION_WAKE_UP = "com.lge.QuickClip.action.WAKE_UP";
    public static final String ACTION_WAKE_UP_SCREEN_ON = "com.lge.QuickClip.action.WAKE_UP_SCREEN_ON";
    public static final String ACTION_TOGGLE_QUICKCLIP = "com.lge.QuickClip.action.TOGGLE_QUICKCLIP";
    public static final String ACTION_SEND_APP_INFO = "com.lge.QuickClip.ACTION_SEND_APP_INFO";
    public static final String ACTION_REQ_APP_INFO = "com.lge.QuickClip.ACTION_REQ_APP_INFO";
    public static final String ACTION_INTERNAL_FINISH_QUICKCLIP = "com.lge.QuickClip.action.internal.FINISH_QUICKCLIP";
    public static final String ACTION_RETURN_TO_QUICKMEMO = "com.lge.QuickClip.action.internal.RETURN_TO_QUICKMEMO";
    public static final String ACTION_QMEMO = "com.lge.QuickClip.action.ACTION_QMEMO";
    /**
     * Extra key name used with ACTION_QMEMO, not an action in its own right.
     */
    public static final String ACTION_QMEMO_EXTRA_BOOL = "started";
    public static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";
    public static final String ACTION_ALARM = "com.lge.clock.alarmclock";
    public static final String ACTION_MOBILE_PRINTER_SHARE = "com.directoffice.android.intent.action.PRINT";
    public static final String ACTION_VT_CALL = "com.lge.ims.action.VT_STARTED";
    public static final String ACTION_VT_CALL_END = "com.lge.ims.action.VT_ENDED";
	public static final String ACTION_SEND_SAVED_PATH = "com.lge.QuickClip.action.SEND_SAVED_PATH";
	public static final String ACTION_BROADCAST_FINISH_OVERLAY = "lge.quickmemo.intent.action.QMEMO_OVERLAY_CLOSED";
	
	/**
	 * Extra key names used with ACTION_MOBILE_PRINTER_SHARE.
	 */
	public static final String ACTION_MOBILE_PRINTER_SHARE_EXTRA_TITLE = "com.directoffice.android.intent.extra.TITLE";
    public static final String ACTION_MOBILE_PRINTER_SHARE_EXTRA_DELETE = "com.directoffice.android.intent.extra.DELETE_FILES";
    public static final String ACTION_ATTECH_QMEMO = "com.lge.app.richnote.action.ACTION_ATTECH_QMEMO";
    
    public static final String ACTION_RMS_STATE = "com.lguplus.rms.ACTION_STATUS";
    /**
     * Extra key name used with ACTION_RMS_STATE.
     */
    public static final String ACTION_RMS_STATE_EXTRA_BOOL = "connected";
    
    public static final String WFD_STATE_CHANGED = "com.lge.systemservice.core.wfdmanager.WFD_STATE_CHANGED";
    
}
