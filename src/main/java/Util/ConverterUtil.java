/*
 * Static int, String and hex-string conversions.
 */
package Util;

public class ConverterUtil
{
    public static String intToString(int value)
    {
        return String.valueOf(value);
    }

    public static int stringToInt(String str)
    {
        try
        {
            // Null, blank, non-numeric or out-of-range input returns 0; " 42 " gives 42.
            return Integer.parseInt(str.trim());
        } catch (Exception e)
        {
            return 0;
        }
    }

    public static byte[] hexaToByteArray(String hex)
    {
        if (hex == null || hex.length() % 2 != 0)
            return null;
        byte[] bytes = new byte[hex.length() / 2];
        // Each pair of digits makes one byte: "0aff" gives {10, -1}.
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
