package Networks;

import java.net.InetAddress;

public class NetworkInfo
{
    /** Whether the host answers within the timeout. */
    public static boolean checkReachable(String host, int timeoutMs)
    {
        try
        {
            return InetAddress.getByName(host).isReachable(timeoutMs);
        } catch (Exception e)
        {
            return false;
        }
    }
}
