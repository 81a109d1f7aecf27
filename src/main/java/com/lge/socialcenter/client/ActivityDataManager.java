/*
 * A process-wide singleton that pages activity items from ActivityDAO and passes each result to
 * its Observers. loadData fetches the first page and stores the prev and next cursors; nextData
 * asks for the page after next and sends the stored list joined with the new page. The field list
 * changes only through init and setList, so getDataSize and getItem reflect only what was last set
 * there. A cancel set through setCancelFlag while a request is in flight throws away that page,
 * and the method returns DATA_NOT_UPDATED.
 */
package com.lge.socialcenter.client;

import com.lge.socialcenter.client.dao.ActivityDAO;
import com.lge.socialcenter.client.dao.SocialCenterDAOFactory;
import com.lge.socialcenter.client.dto.ActivityItemDTO;
import com.lge.socialcenter.client.dto.ActivityList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class ActivityDataManager extends Observable implements DataManager {
    private static ActivityDataManager manager = new ActivityDataManager();

    private List<ActivityItemDTO> list;
    /**
     * Paging cursors returned by the server; init resets both to "0".
     */
    private String prev;
    private String next;
    private long loadingTimeSec;
    /**
     * Checked and cleared at the end of the next loadData or nextData call.
     */
    private boolean cancelFlag = false;

    private ActivityDataManager() {
        init();
    }

    public static ActivityDataManager getInstance() {
        return manager;
    }

    /**
     * This is public, so calling it again empties list and resets the cursors; a following
     * nextData then asks from cursor "0".
     */
    public void init() {
        list = Collections.synchronizedList(new ArrayList<ActivityItemDTO>());

        prev = "0";
        next = "0";
    }

    public int getDataSize() {
        return list.size();
    }

    public ActivityItemDTO getItem(int position) {
        return list.get(position);
    }

    public int loadData() throws IOException {
        return loadData(DEFAULT_NUM_OF_DATA);
    }

    public int loadData(int numOfData) throws IOException {
    	int result = DATA_UPDATED;
        // An empty cursor requests the first page.
        ActivityList activityList = getData(numOfData, "");
        if (activityList.getList().size() == 0) {
            // The flag is cleared before throwing, so a pending cancel does not also drop the next
            // request.
            cancelFlag = false;
            throw new IOException("activity list isn't exist");
        }
        else {
        	// A cancel that arrived during the request discards the page and leaves the cursors
        	// and loading time unchanged.
        	if(cancelFlag) {
        		result = DATA_NOT_UPDATED;
        		cancelFlag = false;
        	}
        	else {
	            prev = activityList.getPrev();
	            next = activityList.getNext();
	
	            // Whole seconds, so 5,999 ms becomes 5.
	            loadingTimeSec = System.currentTimeMillis() / ONE_SEC_MILLIS;
	            setListData(activityList.getList());
	            
	            cancelFlag = false;
        	}
        }
        return result;
    }

    public int nextData() throws IOException {
        return nextData(DEFAULT_NUM_OF_DATA);
    }

    public int nextData(int numOfData) throws IOException {
    	int result = DATA_UPDATED;
        // Unlike loadData, an empty page is not treated as an error here: nothing is added, but
        // next still advances.
        ActivityList activityList = getData(numOfData, next);
        if(cancelFlag) {
        	result = DATA_NOT_UPDATED;
        	cancelFlag = false;
        }
        else {
            // A new list is built instead of adding to list in place, so observers receive the
            // full combined list and list itself is unchanged until setList.
            List<ActivityItemDTO> tmpList = Collections.synchronizedList(new ArrayList<ActivityItemDTO>());
            tmpList.addAll(list);
            tmpList.addAll(activityList.getList());
	
	        next = activityList.getNext();
	        loadingTimeSec = System.currentTimeMillis() / ONE_SEC_MILLIS;
	        cancelFlag = false;
	        setListData(tmpList);
        }
        return result;
    }

    private ActivityList getData(int numOfData, String next) throws IOException {
        ActivityDAO activityDao = SocialCenterDAOFactory.getActivityDAO();
        return activityDao.getData(SocialCenterClient.getInstace().getTVCountryCode(), numOfData, next);
    }

	@Override
	public long getLoadingTimeSec() {
		return loadingTimeSec;
	}
	
	@Override
	public void setCancelFlag(boolean value) {
		cancelFlag = value;
	}
	
	@Override
	public void setListData(List<?> data) {
		// Observable notifies only while its changed flag is set, so setChanged must come first.
		setChanged();
	    notifyObservers(data);
	    clearChanged();
	}
	
	public void setList(List<ActivityItemDTO> data) {
		list = data;
	}
	
}
