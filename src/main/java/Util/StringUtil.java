/*
 * String helpers: an empty-or-null test, random UUID text and left padding.
 */
package Util;

import java.util.UUID;

public class StringUtil
{
    public static boolean isNull(String str)
    {
        return str == null || str.length() == 0;
    }

    public static String uuid()
    {
        return UUID.randomUUID().toString();
    }

    public static String lpad(String str, String pad, int length)
    {
        StringBuilder sb = new StringBuilder(str == null ? "" : str);
        while (sb.length() < length)
            sb.insert(0, pad);
        return sb.toString();
    }
}
