/*
 * Keeps a saved set of TV channels in SQLite, one row per channel, which callers treat as
 * favorites. A channel is identified by major, minor, channel name and source index together,
 * through the shared WHERE_VALUES clause used by isFavoriteChannel, addFavoriteCh, setFavorite and
 * deleteItem. Rows are written from ChannelItem fields, with every field except the name trimmed,
 * and they are read back ordered by major and then minor. addFavoriteCh(ChannelItem) deletes any
 * matching row before inserting, so the channel ends up stored once.
 */
package com.lge.tv.remoteapps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

import com.lge.tv.remoteapps.Base.ChannelItem;

import java.util.ArrayList;

public class ChannelTable extends BaseTable{
	private static final String TABLE = "channels";
	protected static ChannelTable _instance;

	public static final String MAJOR = "major";
	public static final String MINOR = "minor";
	public static final String SRC_INDEX = "src_index";
	public static final String PHYSICAL_NUM = "physical_num";
	public static final String CH_NAME = "ch_name";
	public static final String CH_TYPE = "ch_type";
	public static final String DISPLAY_MAJOR = "display_major";
	public static final String DISPLAY_MINOR = "display_minor";
	
	public static final String createSql =
        "CREATE TABLE if not exists " + TABLE + "("
        + BaseColumns._ID 		+ " integer primary key autoincrement, "
        + MAJOR 			+ " integer,"
        + MINOR 				+ " integer,"
        + SRC_INDEX + " text,"
        + PHYSICAL_NUM + " text,"
        + CH_NAME + " text, "
        + CH_TYPE + " text,"
        + DISPLAY_MAJOR + " text,"
        + DISPLAY_MINOR + " text);";
	
	private static final String[] COLUMNS = new String [] {
		BaseColumns._ID,
		MAJOR,
		MINOR,
		SRC_INDEX,
		PHYSICAL_NUM,
		CH_NAME,
		CH_TYPE,
		DISPLAY_MAJOR,
		DISPLAY_MINOR
    }; 

	public synchronized static ChannelTable getInst(Context context) {
		if (_instance == null) _instance = new ChannelTable(context);
		return _instance;
	}

	/**
	 * major and minor are declared integer, so numeric text such as "10" is stored as a number and
	 * sorts after 9, not before it as text would.
	 */
	private static final String ORDER_BY_DEFAULT = MAJOR+" asc, "+MINOR+" asc";
	private static final String WHERE_MAJOR_MINOR =MAJOR+"=? and " + MINOR + "=?";
	private static final String WHERE_VALUES =MAJOR+"=? and " + MINOR + "=? and " + CH_NAME + "=? and " + SRC_INDEX + "=?";

	public ChannelTable(Context context) {
		super(context);
	}
	
	/**
	 * Returns the base-class value from the last inserted item, or 0 when the list is empty.
	 */
	public int insert(ArrayList<ChannelItem> list){
		int ret = 0 ;
		getDB().beginTransaction();
		for(ChannelItem item : list ){
			ret = insert(item);
		}
		getDB().setTransactionSuccessful() ; 
		getDB().endTransaction() ; 
		return ret;
	}
	
	public int insert(ChannelItem item){
		return insert (item.major, item.minor, item.srcIndex, item.physicalNum, item.chName, item.chType, item.displayMajor, item.displayMinor);
	}
	
	/**
	 * Every argument except chName is trimmed, so each of them must be non-null or trim() throws;
	 * isFavoriteChannel trims the same fields, so its lookups match the stored form.
	 */
	public int insert(String major, String minor, String srcIndex, String physicalNum, String chName, String chType,
			String displayMajor, String displayMinor){
		ContentValues values = new ContentValues();
		values.put(MAJOR, major.trim());
		values.put(MINOR, minor.trim());
		values.put(SRC_INDEX, srcIndex.trim());
		values.put(PHYSICAL_NUM, physicalNum.trim());
		values.put(CH_NAME, chName);
		values.put(CH_TYPE, chType.trim());
		values.put(DISPLAY_MAJOR, displayMajor.trim());
		values.put(DISPLAY_MINOR, displayMinor.trim());
		getDB().insertOrThrow(TABLE, null, values);
		return super.insert();
	}
	
	/**
	 * Any exception, such as a null field reaching trim(), yields false instead of propagating.
	 */
	public boolean isFavoriteChannel(ChannelItem item) {
		int total=0;	
		try{
			String where[] = { item.major.trim(), item.minor.trim(), item.chName, item.srcIndex.trim() };
			Cursor c  = getDB().query(TABLE, COLUMNS, WHERE_VALUES, where, null, null, ORDER_BY_DEFAULT);
			total = c.getCount();
			c.close();	
		}
		catch(Exception e){		
			return false;
		}
		return total>0;
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor getAllCh(){
		return getDB().query(TABLE, COLUMNS, null, null, null, null, ORDER_BY_DEFAULT);
	}
	
	/**
	 * count(*) always returns exactly one row, so moveToFirst succeeds even on an empty table and
	 * yields 0.
	 */
	public int getAllCount(){
		String sql = "select count(*) as Total from channels";
		int count;
		Cursor c  = getDB().rawQuery(sql, null);
		count = c.getColumnIndex("Total");
		c.moveToFirst();
		count = c.getInt(count);
		c.close();
		return count;
	}
	
	
	public ArrayList<ChannelItem> getAllChArrayList(){
		ArrayList<ChannelItem> arrChs = new ArrayList<ChannelItem>();
		
		Cursor c  = getDB().query(TABLE, COLUMNS, null, null, null, null, ORDER_BY_DEFAULT);
		int total = c.getCount();
		if(total > 0){
			c.moveToFirst();
			for (int i = 0; i < total; i++) {
				int baseId = c.getInt(c.getColumnIndex(BaseColumns._ID));
				String major = c.getString(c.getColumnIndex(MAJOR));
				String minor = c.getString(c.getColumnIndex(MINOR));
				String srcIndex = c.getString(c.getColumnIndex(SRC_INDEX));
				String phyNum = c.getString(c.getColumnIndex(PHYSICAL_NUM));
				String chName = c.getString(c.getColumnIndex(CH_NAME));
				String chType = c.getString(c.getColumnIndex(CH_TYPE));
				String dispMajor = c.getString(c.getColumnIndex(DISPLAY_MAJOR));
				String dispMinor = c.getString(c.getColumnIndex(DISPLAY_MINOR));
				// The stored _id becomes the item's id, followed by the literal true and nulls for
				// the five trailing constructor arguments.
				ChannelItem _item = new ChannelItem(baseId, chType, major, minor, srcIndex, phyNum, chName, dispMajor, dispMinor,
						true, null, null, null, null, null);
				arrChs.add(_item);
				c.moveToNext();
			}
			c.close();
			return arrChs;
		}
		
		c.close();
		return arrChs;
	}
	
	/**
	 * Only the result of the last setFavorite call is returned, or 0 for an empty list;
	 * setFavorite updates rows that already exist and adds none.
	 */
	public int addFavoriteCh(ArrayList<ChannelItem> myChLists){
		int cntRow = 0;
		for(ChannelItem chItem : myChLists ){
			cntRow = setFavorite(chItem.major,  chItem.minor, chItem.chName, chItem.srcIndex, true);
		}
		return cntRow;
	}
	
	public int addFavoriteCh(ChannelItem myChLists){
		int cntRow = 0;
    	// These values are not trimmed, so a stored row matches only when the item's fields carry
    	// no surrounding spaces.
    	String where[] = { myChLists.major, myChLists.minor, myChLists.chName, myChLists.srcIndex};
    	Cursor c = getDB().query(TABLE, COLUMNS, WHERE_VALUES, where, null, null, ORDER_BY_DEFAULT);
    	int checkValue = c.getCount();
    	c.close();
    	
    	// Both branches end in a single insert; a matching row is removed first, so the same
    	// channel is not stored twice.
    	if(checkValue <= 0){
    		cntRow = insert(myChLists);
    	} else {
    		deleteItem(myChLists);
    		cntRow = insert(myChLists);
    	}
		
		return cntRow;
	}
	
	public int setFavorite(ChannelItem ci,boolean bIsFavo){		
		return setFavorite(ci.major,  ci.minor, ci.chName, ci.srcIndex, bIsFavo);
	}
	
	/**
	 * The match uses the untrimmed arguments, and only the trimmed major is written back; bIsFavo
	 * is not read. Returns the number of rows updated, or -1 when the update throws.
	 */
	public int setFavorite(String major, String minor, String chName, String srcIndex,boolean bIsFavo){
		//ContentValues로 사용할시에 에러가 발생할 수 있음
		ContentValues values = new ContentValues();
		values.put(MAJOR, major.trim());
		String where[] = {major,minor, chName, srcIndex};
		int cntRow = -1;
		try{
			cntRow = getDB().update(TABLE, values,WHERE_VALUES,where);
		}catch (Exception e) {
			Log.e("lg", "ChannelTable.setFavorite.exception : " + e.toString());
		}
		return cntRow;
	}
	
	public void deleteAll() {
		getDB().delete(TABLE, null, null);
	}
	
	public int deleteItem(ChannelItem item) {
		return deleteItem(item.major, item.minor, item.chName, item.srcIndex);
	}
	
	/**
	 * Returns the number of rows removed, which is 0 when nothing matches.
	 */
	public int deleteItem(String major, String minor ,String chName, String srcIndex) {
		String where[] = {major,minor, chName, srcIndex};
		Log.w("lg", "1 row delete");
		return getDB().delete(TABLE, WHERE_VALUES, where);
	}
}
