/*
 * The shared contract for data managers that push list data to observers, take a cancel request
 * and report their last load time in seconds; its constants give a default page of 20 and the two
 * result codes.
 */
package com.lge.socialcenter.client;

import java.util.List;

public interface DataManager {
    public static final int ONE_SEC_MILLIS = 1000;
    
    public static final int DEFAULT_NUM_OF_DATA = 20;
    public static final int DATA_UPDATED = 0;
    public static final int DATA_NOT_UPDATED = 1;

    public void setListData(List<?> list);
    public void setCancelFlag(boolean value);
    public long getLoadingTimeSec();
}
