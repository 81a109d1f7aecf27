/*
 * Static get and set wrappers over the default shared preferences. The preferences are looked up
 * through ContextUtil.CONTEXT on every call, so a BaseActivity must have been created first.
 */
package Util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BasePreferenceUtil
{
    protected static SharedPreferences getPreferences()
    {
        return PreferenceManager.getDefaultSharedPreferences(ContextUtil.CONTEXT);
    }

    public static String getString(String key)
    {
        return getPreferences().getString(key, null);
    }

    public static boolean getBoolean(String key, boolean defValue)
    {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void setKey(String key, String value)
    {
        // commit writes synchronously on the calling thread, and its success result is dropped.
        getPreferences().edit().putString(key, value).commit();
    }

    public static void setKey(String key, boolean value)
    {
        getPreferences().edit().putBoolean(key, value).commit();
    }
}
