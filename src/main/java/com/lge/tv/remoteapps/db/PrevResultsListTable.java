/*
 * Keeps a short history of search words and returns them newest first. insert first cuts the table
 * down to the latest four rows. It then removes any earlier copy of the same word, which moves
 * that word to the front, or otherwise drops the oldest row when four remain, and finally appends
 * the word. This keeps the table at four words or fewer. Unlike the other tables, the constructor
 * also runs the create statement itself, so the table exists even when onCreate did not create it.
 */
package com.lge.tv.remoteapps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;

public class PrevResultsListTable extends BaseTable{
	private static final String TABLE = "prevresultslist";
	protected static PrevResultsListTable _instance;

	public static final String SEARCHWORD = "searchword";
	
	public static final String createSql =
        "CREATE TABLE if not exists " + TABLE + "("
        + BaseColumns._ID 		+ " integer primary key autoincrement, "
        + SEARCHWORD 			+ " text);";
	
	private static final String[] COLUMNS = new String [] {
		BaseColumns._ID,
		SEARCHWORD
    }; 

	public synchronized static PrevResultsListTable getInst(Context context) {
		if (_instance == null) _instance = new PrevResultsListTable(context);
		return _instance;
	}

	private static final String ORDER_BY_DEFAULT = BaseColumns._ID;
	private static final String WHERE_BY_SEARCHWORD =SEARCHWORD+"=?";

	public PrevResultsListTable(Context context) {
		super(context);
		// Any failure here is ignored; because the statement uses "if not exists", running it
		// again on each construction leaves an existing table untouched.
		try {
			getDB().beginTransaction();
			String temp = createSql;
			getDB().execSQL(temp);
			Log.w("lg", "PrevResultsListTable create : " + temp);
			getDB().setTransactionSuccessful();
			getDB().endTransaction();
		}
		catch(Exception e) {
			//nothing happen
		}
	}
	
	public int insert(String searchword){
		try{
			// Keeps only the four highest _id rows; for example, _ids 1 to 6 leave 3 to 6.
			String ALTER_TBL = "delete from prevresultslist where _id not in (select _id from prevresultslist order by _id desc LIMIT 4);";	//현재 DB에있던 데이터를 4개까지만 유지되도록 삭제
			getDB().execSQL(ALTER_TBL);
		} catch (Exception e) {
			Log.e("PrevResultsListTable", e.toString());
		}
		
		// Counted after the trim above, so this is at most 4.
		int cntRow = getAllCount();
		String where[] = { searchword };
		Cursor c  = getDB().query(TABLE, COLUMNS, WHERE_BY_SEARCHWORD, where, null, null, ORDER_BY_DEFAULT);

		if(c.getCount() > 0){
			try{
				getDB().delete(TABLE, WHERE_BY_SEARCHWORD, new String[] { searchword });	//등록하려는 검색어가 이미 DB에 있으면 DB삭제
			} catch (Exception e) {
				Log.e("PrevResultsListTable", e.toString());
			}
		} else {	//이미 DB에 searchword가 존재하지 않음
			// With four distinct words stored and a new word arriving, the oldest is removed to
			// leave three, and the insert below brings the count back to four.
			if(4 <= cntRow)
			try{
				String ALTER_TBL = "delete from prevresultslist where _id in (select _id from prevresultslist order by _id LIMIT 1);";	//현재 DB에 4개 이상의 데이터가 있으면 데이터를 3개 남기도록 한다.
				getDB().execSQL(ALTER_TBL);
			} catch (Exception e) {
				Log.e("PrevResultsListTable", e.toString());
			}
		}
		
		c.close();
		
		ContentValues values = new ContentValues();
		values.put(SEARCHWORD, searchword);
		getDB().insertOrThrow(TABLE, null, values);
		return super.insert();
	}

	
	public ArrayList<String> getAllArrayList(){
		Log.w("###", "이전검색어 갯수 : "+getAllCount());
		ArrayList<String> arrSearchWord = new ArrayList<String>();
		
		// Descending _id puts the most recently inserted word first.
		Cursor c  = getDB().query(TABLE, COLUMNS, null, null, null, null, ORDER_BY_DEFAULT+" desc");
		int total = c.getCount();
		
		if(total > 0){
			c.moveToFirst();
			for (int i = 0; i < total; i++) {
				String searchword = c.getString(c.getColumnIndex(SEARCHWORD));
				arrSearchWord.add(searchword);
				c.moveToNext();
			}
			c.close();
			return arrSearchWord;
		}
		
		c.close();
		return arrSearchWord;
	}
	
	public void deleteAll() {
		getDB().delete(TABLE, null, null);
	}
	
	public void delete(String searchword) {
		try{
			getDB().delete(TABLE, WHERE_BY_SEARCHWORD, new String[] { searchword });
		} catch (Exception e) {
			Log.e("PrevResultsListTable", e.toString());
		}
	}
	
	/**
	 * Removes the newest word, the one with the highest _id; an empty table is left unchanged.
	 */
	public void deleteLastWord() {
		getDB().delete(TABLE, BaseColumns._ID + " in (select " + BaseColumns._ID + " from " + TABLE + " order by " + BaseColumns._ID + " desc LIMIT 1)", null);
	}
	
	/**
	 * count(*) always yields one row, so this returns 0 for an empty table.
	 */
	public int getAllCount(){
		String sql = "select count(*) as Total from prevresultslist";
		int count;
		Cursor c  = getDB().rawQuery(sql, null);
		count = c.getColumnIndex("Total");
		c.moveToFirst();
		count = c.getInt(count);
		c.close();
		return count;
	}
}
