/*
 * Reaches hidden platform members by reflection: system properties, internal style ids, extra
 * window flags, hidden key codes, and multi-SIM telephony queries. Because members are looked up
 * by name at run time, a member absent on a given build shows up as a caught exception, not a link
 * failure. Each catch logs under QuickClipConfig.TAG and yields a fallback: the caller's default,
 * null, -1 or false. Calls with the same arguments may return different results across builds, so
 * callers must accept the fallback value.
 */
package com.lge.QuickClip.functions;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class QuickClipSDKReflector {
	/**
	 * Names of int fields on WindowManager.LayoutParams that setWindowAttrs ORs together. A name
	 * missing on the running build is logged and skipped, and the remaining names still apply.
	 */
	private static final String[] WINDOW_HIDDEN_ATTRS 
		= {"EXTEND_BYPASS_QUICKMEMO_FUNC","EXTEND_BYPASS_HOME_KEY","EXTEND_BYPASS_APP_RECENT_KEY","EXTEND_BYPASS_APP_SWITCH_KEY","EXTEND_BYPASS_RECENT_KEY","EXTEND_BYPASS_SIM_SWITCH_KEY"};
	
	
	/**
	 * Calls SystemProperties.get(name, default) by reflection. On any failure it returns the
	 * caller's defaultValue. Appending "" turns a null exception message into the text "null", so
	 * Log.d always receives a string.
	 */
	public static String getSystemProperty(String variableName, String defaultValue){
		
		String res = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get;
			
			get = c.getDeclaredMethod("get", new Class[]{String.class, String.class});
		
			if(get != null){
				res = (String) get.invoke(null, variableName, defaultValue);
			}
			// Overwriting the parameter lets the single return below serve both the success path
			// and the failure path.
			defaultValue = res;
		}catch(Exception e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		} 
		return defaultValue;
	}
	
	/**
	 * Returns null when a reflection step fails. Only the listed reflection exceptions are caught,
	 * so other runtime exceptions reach the caller, and the throws clause makes callers handle
	 * Exception.
	 */
	public static String getSystemProperty(String variableName) throws Exception{
		
		String res = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get;
			
			get = c.getDeclaredMethod("get", new Class[]{String.class});
		
			if(get != null){
				res = (String) get.invoke(null, variableName);
			}
		} catch (ClassNotFoundException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		} catch (NoSuchMethodException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		} catch (IllegalArgumentException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		} catch (IllegalAccessException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		} catch (InvocationTargetException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		}
		return res;
	}
	/**
	 * Reads the static int named variableName from com.lge.internal.R$style. The Field passed to
	 * getInt is ignored because the field is static. Returns -1 when the class or field is absent.
	 */
	public static int getResId(String variableName, Context context){
		try {
			Class<?> c = Class.forName("com.lge.internal.R$style");
			
			Field idField= null;
			idField = c.getDeclaredField(variableName);
			return idField.getInt(idField);
		}catch(Exception e) {
			Log.d(QuickClipConfig.TAG,e.getMessage()+"");
			return -1;
		} 
	}
	
	/**
	 * When locked, the method ORs every available hidden flag into the window's current extend
	 * value. For example, an existing 0x4 plus flags A and B becomes 0x4|A|B. When unlocked, it
	 * writes 0, which clears every extend bit, including bits set elsewhere. If extend does not
	 * exist, nothing is written, but setAttributes still runs.
	 */
	public static void setWindowAttrs(Window window, boolean isLocked){
		WindowManager.LayoutParams attrs = window.getAttributes();
		Class<?> LayoutParamsClass = attrs.getClass();
		Field extendField = null;
		
		int nNewValue = 0;
		int nOrigValue = 0;
		try {
			extendField = LayoutParamsClass.getField("extend");
			nOrigValue =extendField.getInt(attrs);
		} catch (NoSuchFieldException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		} catch (IllegalArgumentException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		} catch (IllegalAccessException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		}
		if(isLocked){
			for(String key:WINDOW_HIDDEN_ATTRS){
				try {
					// Reads each value from a fresh LayoutParams, which returns the same value
					// whether the field is static or an instance default.
					nNewValue 
						|= WindowManager.LayoutParams.class.getDeclaredField(key).getInt(new WindowManager.LayoutParams());
				} catch (IllegalArgumentException e) {
					Log.d(QuickClipConfig.TAG, e.getMessage()+"" );
				} catch (IllegalAccessException e) {
					Log.d(QuickClipConfig.TAG, e.getMessage()+"");
				} catch (NoSuchFieldException e) {
					Log.d(QuickClipConfig.TAG, e.getMessage()+"");
				}

			}
		}else{
			nNewValue=0;
			nOrigValue =0;
		}
		
		try {
			if(extendField != null) extendField.set(attrs, nOrigValue | nNewValue);
		} catch (IllegalArgumentException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		} catch (IllegalAccessException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		}
		// Applies the edited params to the window so the new extend bits take effect.
		window.setAttributes(attrs);
	}
	
	/**
	 * Looks up a KeyEvent int field by name. The class argument to getInt is ignored because the
	 * field is static. Returns -1 if the field is missing.
	 */
	public static int getHiddenKeyCode(String keyCodeName){
		int keyCode = -1;
		Class<?> KeyEventClass = KeyEvent.class;
		try {
			keyCode = KeyEventClass.getDeclaredField(keyCodeName).getInt(KeyEventClass);
		} catch (IllegalArgumentException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		} catch (IllegalAccessException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		} catch (NoSuchFieldException e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		}
		return keyCode;
	
	}
	
	/**
	 * Evaluates MSimTelephonyManager.getDefault().isMultiSimEnabled() and compares its string form
	 * with "true". If the class or either method is missing, the result is false.
	 */
	public static boolean isMultiSIMEnabled(){
		
		boolean MultiSimEnabled=false;
		
		try {
			Method mdefault = Class.forName("android.telephony.MSimTelephonyManager").getMethod("getDefault");
			Method misMultiSimEnabled = Class.forName("android.telephony.MSimTelephonyManager").getMethod("isMultiSimEnabled");
			if("true".equals(misMultiSimEnabled.invoke(mdefault.invoke(null)).toString())){
				return true;
			}
		} catch (Exception e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		}
		
		return MultiSimEnabled;
	}
	
	/**
	 * Returns true only when ro.product.board contains "mt" and
	 * TelephonyManager.getDefault().getPhoneCount() is exactly 3. A phone count of 2, or a board
	 * without "mt", gives false.
	 */
	public static boolean isTripleSIMEnabled(){
		
		boolean TripleSimEnabled=false;
		if(QuickClipSDKReflector.getSystemProperty("ro.product.board", "").contains("mt")){
			//MTK Device
			try {
				Method mdefault = Class.forName("android.telephony.TelephonyManager").getMethod("getDefault");
				Method misTripleSimEnabled = Class.forName("android.telephony.TelephonyManager").getMethod("getPhoneCount");
				
				// Triple SIM when the phone count is 3
				if( 3 == (Integer) misTripleSimEnabled.invoke(mdefault.invoke(null)) ){
					return true;
				}
			} catch (Exception e) {
				Log.d(QuickClipConfig.TAG, e.getMessage()+"");
			}
		}
		
		return TripleSimEnabled;
	}
	
	/**
	 * The method is looked up on the runtime class of the TELEPHONY_SERVICE object, so a
	 * getCallStateGemini(int) defined on a subclass is found. Returns -1, which matches none of
	 * the TelephonyManager call-state values, on any failure.
	 */
	public static int getCallStateMTK(Context context, int slotId){
		int state=-1;
		
		Class<?> MTelephonyManager;
		try {
			MTelephonyManager = Class.forName("android.telephony.TelephonyManager");
			Object MTelephonyMgr = MTelephonyManager.cast(context.getSystemService(Context.TELEPHONY_SERVICE));
			Method getCallStateMTK = MTelephonyMgr.getClass().getMethod("getCallStateGemini", new Class[]{int.class});
			state = (Integer) getCallStateMTK.invoke(MTelephonyMgr, slotId);
		} catch (Exception e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		}
		
		return state;
	}
	
	/**
	 * Same pattern through the "phone_msim" service. If that service is null, the getClass call
	 * throws, the exception is caught, and the method returns -1.
	 */
	public static int getCallState(Context context, int sub){
		int state=-1;
		
		Class<?> MMSimTelephonyManager;
		try {
			MMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			Object MSimTelephonyMgr = MMSimTelephonyManager.cast(context.getSystemService("phone_msim"));
			Method getCallState = MSimTelephonyMgr.getClass().getMethod("getCallState", new Class[]{int.class});
			state = (Integer) getCallState.invoke(MSimTelephonyMgr, sub);
		} catch (Exception e) {
			Log.d(QuickClipConfig.TAG, e.getMessage()+"");
		}
		
		return state;
	}
	
}
