/*
 * Integer codes shared by the scanning and pairing code: scanner states, operation results and
 * pairing activity results.
 */
package com.lge.tv.remoteapps.DeviceScans;

public class DeviceScanIndex {
    /*
     * notifier category from DeviceScanner's thread to ui threads via
     * on_DeviceScanner_State_Changed(int state)
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_DISCOVERED = 1;

    /**
     * RESULT_SEND_DONE and RESULT_RECEIVE_DONE share 0, so they cannot be told apart by value.
     */
    public static final int RESULT_SEND_DONE = 0;
    public static final int RESULT_RECEIVE_DONE = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_OK = 2;
    public static final int RESULT_TIMEOUT = 3;

    public static final int PAIRLING_SUCCESS = 10;
    public static final int PAIRLING_FAIL = 11;

    /**
     * Has the same value as PAIRLING_FAIL.
     */
    public static final int PAIRLING_ACTIVITY_REQUEST_CODE = 11;

}
