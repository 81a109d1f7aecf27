/*
 * A process-wide singleton that fetches the Popular Now list for the TV's country code and current
 * TV time and passes it to its Observers. Each loadData replaces the whole result, with no paging.
 * setCancelFlag does nothing, so a load cannot be cancelled. As with the activity manager, the
 * field list changes only through setList.
 */
package com.lge.socialcenter.client;

import com.lge.socialcenter.client.dao.PopularNowDAO;
import com.lge.socialcenter.client.dao.SocialCenterDAOFactory;
import com.lge.socialcenter.client.dto.PopularNowItemDTO;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class PopularNowDataManager extends Observable implements DataManager {
    private static PopularNowDataManager manager = new PopularNowDataManager();

    private List<PopularNowItemDTO> list;
    private long loadingTimeSec;

	private PopularNowDataManager() {
        init();
    }

    public static PopularNowDataManager getInstance() {
        return manager;
    }

    private void init() {
        list = Collections.synchronizedList(new ArrayList<PopularNowItemDTO>());
    }

    public int getDataSize() {
        return list.size();
    }

    public PopularNowItemDTO getItem(int position) {
        return list.get(position);
    }

    public void loadData() throws IOException {
        loadData(DEFAULT_NUM_OF_DATA);
    }

    public void loadData(int numOfData) throws IOException {
        // The time is taken before the request, so it is updated even when the fetch then throws.
        loadingTimeSec = System.currentTimeMillis() / ONE_SEC_MILLIS;
        List<PopularNowItemDTO> data = getData();
        // Observers are notified even when the list is empty, before the exception is thrown.
        setListData(data);
        if (data.size() == 0) {
            throw new IOException("popular now list isn't exist");
        }
    }

    private List<PopularNowItemDTO> getData() throws IOException {
        // The TV is asked for its current time first, and that time is passed to the DAO query.
        String curTVTime = SocialCenterRequest.TvRequest.requestCurrentTVTime();
        PopularNowDAO popularNowDao = SocialCenterDAOFactory.getPopularNowDAO();
        return popularNowDao.getData(SocialCenterClient.getInstace().getTVCountryCode(), curTVTime);
    }

	@Override
	public long getLoadingTimeSec() {
		return loadingTimeSec;
	}
	
	@Override
	public void setCancelFlag(boolean value) {
		
	}

	@Override
	public void setListData(List<?> data) {
		Log.d("twoyear", "setListData >>> notifyObservers");
		setChanged();
		notifyObservers(data);
		clearChanged();
	}

	public void setList(List<PopularNowItemDTO> data) {
		list = data;
	}
}
