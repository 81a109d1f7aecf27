/*
 * Keeps the paged talk list for a search keyword and hands each newly loaded list to registered
 * observers. loadData fetches the first page through the talk DAO, nextData appends the page after
 * the stored cursor, and setListData notifies observers with the resulting list; after
 * construction the held list changes only through setList. A cancel flag set during a fetch makes
 * either load discard its result, return 1 and clear the flag.
 */
package com.lge.socialcenter.client;

import com.lge.socialcenter.client.dao.SocialCenterDAOFactory;
import com.lge.socialcenter.client.dao.TalkDAO;
import com.lge.socialcenter.client.dto.TalkItemDTO;
import com.lge.socialcenter.client.dto.TalkList;
import com.lge.socialcenter.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class TalkDataManager extends Observable implements DataManager {
	
	private static TalkDataManager manager = new TalkDataManager();
	
	private List<TalkItemDTO> list;
	
	private String prev;
	private String next;
	private String keyword;
	
	private long loadingTimeSec;
	
	private boolean cancelFlag = false;

	private TalkDataManager() {
		init();
	}

	public static TalkDataManager getInstance() {
		return manager;
	}

	private void init() {
		list =Collections.synchronizedList(new ArrayList<TalkItemDTO>());

		// Paging cursors start at "0" before any load.
		prev = "0";
		next = "0";
	}
	
	public int getDataSize() {
		return list.size();
	}
	
	public TalkItemDTO getItem(int position) {
		return list.get(position);
	}
	
	
    public int loadData(String keyword,String langCode) throws IOException {
    	return loadData(keyword,langCode, 20);
    }
    
    public int loadData(String keyword,String langCode, int numOfData) throws IOException {
		int ret = 0;
		TalkList talkList = getData(keyword,langCode,numOfData,"");
		
		// An empty first page throws even when cancelled, clearing the cancel flag without
		// touching the cursors or notifying observers.
		if(talkList.getList().size() == 0) {
			cancelFlag = false;
        	throw new IOException("activity list isn't exist");
        }
		
		if (cancelFlag){
    		cancelFlag = false;
    		ret = 1;
    	} else {
    		prev = talkList.getPrev();
    		next = talkList.getNext();
    		this.keyword = keyword;
    		
    		loadingTimeSec = System.currentTimeMillis() / 1000;
    		setListData(talkList.getList());
    		cancelFlag = false;
    	}
		return ret;
    }
    
    public int nextData(String keyword,String langCode) throws IOException {
    	return nextData(keyword,langCode, 20);
    }

    public int nextData(String keyword,String langCode, int numOfData) throws IOException {
    	int ret = 0;
    	// Uses the next cursor from the previous load; prev and the stored keyword are not
    	// updated, and an empty page is not an error, so observers receive the old items again.
    	TalkList talkList= getData(keyword,langCode,numOfData,next);
    	if (cancelFlag){
    		cancelFlag = false;
    		ret = 1;
    	} else {
    		// Builds a new list of the held items followed by the new page, so observers receive a
    		// separate list rather than the held one.
    		List<TalkItemDTO> tmpList = Collections.synchronizedList(new ArrayList<TalkItemDTO>());
    		tmpList.addAll(list);
    		tmpList.addAll(talkList.getList());
    		next = talkList.getNext();
    		loadingTimeSec = System.currentTimeMillis() / 1000;
    		cancelFlag = false;
    		setListData(tmpList);
    	}
    	return ret;
    }
    
	private TalkList getData(String keyword,String langCode, int numOfData, String next) throws IOException {
		TalkDAO talkDao = SocialCenterDAOFactory.getTalkDAO();
		return talkDao.getData(keyword,langCode, numOfData, next);
	}

	public String getCurrentKeyword() {
		return keyword;
	}
	
	@Override
	public long getLoadingTimeSec() {
		return loadingTimeSec;
	}
	
	@Override
	public void setCancelFlag(boolean value) {
		this.cancelFlag = value;
	}
	
	@Override
	public void setListData(List<?> data) {
		Log.d("twoyear","[setListData] notifyObservers");
		// Observable delivers to observers only while its changed flag is set, so setChanged()
		// must come before notifyObservers().
		setChanged();
		notifyObservers(data);
		clearChanged();
	}

	public void setList(List<TalkItemDTO> data) {
		list = data;
	}
}
