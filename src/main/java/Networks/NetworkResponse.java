/*
 * Plain holder of a network reply's message, a previous instance id and two timeout flags;
 * toString lists all four for logging.
 */
package Networks;

public class NetworkResponse
{
    public String msg;
    public int prevInstanceId;
    public boolean isNetworkTimeout;
    public boolean isAllowTimeoutPopup;

    @Override
    public String toString()
    {
        return "NetworkResponse [msg=" + msg + ", prevInstanceId=" + prevInstanceId + ", isNetworkTimeout=" + isNetworkTimeout
                + ", isAllowTimeoutPopup=" + isAllowTimeoutPopup + "]";
    }
}
