/*
 * Stores lists of app entries in an SQLite table, grouped by an integer type column, and rebuilds
 * them as AppUnit lists. The shared instance comes from getInst, and all database access goes
 * through the base class's getDB(). Bulk writes run inside a transaction. deleteAndInsertByType
 * wraps the delete of one type and the reinsert of its list in an outer transaction, so the two
 * are applied together. The deleted flag is kept as text and parsed back into a boolean on read.
 */
package com.lge.tv.remoteapps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.lge.tv.remoteapps.Base.AppUnit;

import java.util.ArrayList;

public class AppListTable extends BaseTable{
	private static final String TABLE = "applists";
	protected static AppListTable _instance;

	public static final String AUID = "auid";
	public static final String NAME = "name";
	public static final String IS_DELETED = "is_deleted";
	public static final String CP_ID = "cpid";
	public static final String TYPE = "type";
	
	public static final String createSql =
        "CREATE TABLE if not exists " + TABLE + "("
        + BaseColumns._ID 		+ " integer primary key autoincrement, "
        + AUID 			+ " text,"
        + NAME 				+ " text,"
        + CP_ID + " text, "
        + IS_DELETED + " text, "
        + TYPE + " integer);";
	
	private static final String[] COLUMNS = new String [] {
		BaseColumns._ID,
		AUID,
		NAME,
		IS_DELETED,
		CP_ID,
		TYPE
    }; 

	/**
	 * Synchronized so two threads cannot each create an instance; the first Context passed is the
	 * one kept for later calls.
	 */
	public synchronized static AppListTable getInst(Context context) {
		if (_instance == null) _instance = new AppListTable(context);
		return _instance;
	}

	private static final String ORDER_BY_DEFAULT = BaseColumns._ID;
	private static final String WHERE_BY_AUID =AUID+"=?";
	private static final String WHERE_BY_TYPE =TYPE+"=?";

	public AppListTable(Context context) {
		super(context);
		
	}

	/**
	 * Inserts every item under the same type inside one transaction; the result comes from the
	 * base insert() after the loop, not from a row count.
	 */
	public int insert(ArrayList<AppUnit> list, int type){
		getDB().beginTransaction();
		for(AppUnit item : list ){
			insert(item, type);
		}
		getDB().setTransactionSuccessful() ; 
		getDB().endTransaction() ; 
		return super.insert();
	}
	
	public int insert(AppUnit item, int type){
		return insert (item.auid, item.name, item.isDeleted, item.cpid, type);
	}
	
	public int insert(String auid, String name, boolean isDeleted, String cpid, int type){
		ContentValues values = new ContentValues();
		values.put(AUID, auid);
		values.put(NAME, name);
		// The boolean is stored as the text "true" or "false"; getAllArrayList uses
		// Boolean.parseBoolean, so any other stored text reads back as false.
		values.put(IS_DELETED, Boolean.toString(isDeleted));
		values.put(TYPE, type);
		values.put(CP_ID, cpid);
		// insertOrThrow raises an SQLException on failure instead of returning -1.
		getDB().insertOrThrow(TABLE, null, values);
		return super.insert();
	}
	
	/**
	 * Returns only rows of the given type in _id order, which is insertion order, or an empty list
	 * when none match; the type itself is not copied into the AppUnit.
	 */
	public ArrayList<AppUnit> getAllArrayList(int _type){
		ArrayList<AppUnit> arrApps = new ArrayList<AppUnit>();
		
		String where[] = {Integer.toString(_type)};
		Cursor c  = getDB().query(TABLE, COLUMNS, WHERE_BY_TYPE, where, null, null, ORDER_BY_DEFAULT);
		int total = c.getCount();
		
		if(total > 0){
			c.moveToFirst();
			for (int i = 0; i < total; i++) {
				String auid = c.getString(c.getColumnIndex(AUID));
				String name = c.getString(c.getColumnIndex(NAME));
				boolean isDeleted = Boolean.parseBoolean(c.getString(c.getColumnIndex(IS_DELETED)));
				String cpid = c.getString(c.getColumnIndex(CP_ID));
				AppUnit _item = new AppUnit(auid, name, isDeleted, cpid);
				arrApps.add(_item);
				c.moveToNext();
			}
			c.close();
			return arrApps;
		}
		
		c.close();
		return arrApps;
		
	}
	
	public void deleteAll() {
		getDB().delete(TABLE, null, null);
	}
	
	public void deleteByType(int _type) {
		String where[] = { Integer.toString(_type) };
		getDB().delete(TABLE, WHERE_BY_TYPE, where);
	}
	
	public void deleteByAuid(String _auid) {
		String where[] = { _auid };
		getDB().delete(TABLE, WHERE_BY_AUID, where);
	}
	
	/**
	 * With Android's nested transactions, the inner transaction opened by insert(list) is
	 * committed only when this outer one ends as successful.
	 */
	public void deleteAndInsertByType(int _type, ArrayList<AppUnit> list_apps){
		getDB().beginTransaction();
		deleteByType(_type);
		insert(list_apps, _type);
		getDB().setTransactionSuccessful() ; 
		getDB().endTransaction() ; 
	}
}
