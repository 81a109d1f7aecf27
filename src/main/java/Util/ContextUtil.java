package Util;

import android.content.Context;

public class ContextUtil
{
    /** The application context, set by every BaseActivity; the static helpers that take no Context use it. */
    public static Context CONTEXT = null;
}
