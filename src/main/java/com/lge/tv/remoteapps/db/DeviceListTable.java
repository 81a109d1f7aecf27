/*
 * Remembers discovered devices by name, address, port, pairing key and uuid, with uuid as the key
 * for reading, updating the pairing key and deleting. Nothing makes uuid unique, because insert
 * always adds a new row. When several rows share a uuid, findDeviceInfoByUuid returns the oldest
 * one and logs an error.
 */
package com.lge.tv.remoteapps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;

public class DeviceListTable extends BaseTable{
	private static final String TABLE = "devicelist";
	protected static DeviceListTable _instance;

    public static final String DEVICE_NAME = "name";
    public static final String DEVICE_ADDR = "addr";
    public static final String DEVICE_PORT = "port";
    public static final String DEVICE_PAIRINGKEY = "key";
    public static final String DEVICE_UUID = "uuid";
	public static final String createSql =
        "CREATE TABLE if not exists " + TABLE + "("
        + BaseColumns._ID + " integer primary key autoincrement, "
        + DEVICE_NAME + " text,"
        + DEVICE_ADDR + " text,"
        + DEVICE_PORT + " integer,"
        + DEVICE_PAIRINGKEY + " text,"
        + DEVICE_UUID + " text"
        + ");";
	
	private static final String[] COLUMNS = new String [] {
		BaseColumns._ID,
		DEVICE_NAME,
		DEVICE_ADDR,
		DEVICE_PORT,
		DEVICE_PAIRINGKEY,
		DEVICE_UUID
    }; 

	public synchronized static DeviceListTable getInst(Context context) {
		if (_instance == null) _instance = new DeviceListTable(context);
		return _instance;
	}

	private static final String ORDER_BY_DEFAULT = BaseColumns._ID;
	private static final String WHERE_BY_UUID =DEVICE_UUID+"=?";

	public DeviceListTable(Context context) {
		super(context);
	}
	
	public int insert(DiscoveredDeviceUnit item){
		return insert (item.name, item.hostAddr, item.port, item.pairingKey, item.uuid);
	}
	
	/**
	 * insertOrThrow raises an SQLException on failure rather than returning -1; the result is
	 * whatever the base insert() yields.
	 */
	public int insert(String devicename, String deviceAddr, int portNum, String pairingKey, String uuid){
		ContentValues values = new ContentValues();
		values.put(DEVICE_NAME, devicename);
		values.put(DEVICE_ADDR, deviceAddr);
		values.put(DEVICE_PORT, portNum);
		values.put(DEVICE_PAIRINGKEY, pairingKey);
		values.put(DEVICE_UUID, uuid);
		getDB().insertOrThrow(TABLE, null, values);
		return super.insert();
	}

	/**
	 * Sets the pairing key on every row with this uuid; an unknown uuid changes nothing and adds
	 * no row.
	 */
	public void update(String pairingKey, String uuid){
		ContentValues values = new ContentValues();
		values.put(DEVICE_PAIRINGKEY, pairingKey);
		String where[] = { uuid };
		getDB().update(TABLE, values, WHERE_BY_UUID, where);
	}

	/**
	 * Returns null when no row matches. Matches are ordered by _id, so the first row wins: two
	 * rows for one uuid yield the one inserted first.
	 */
	public DiscoveredDeviceUnit findDeviceInfoByUuid(String _uuid){
		DiscoveredDeviceUnit deviceItem = null;
			
		String where[] = { _uuid };
		Cursor c  = getDB().query(TABLE, COLUMNS, WHERE_BY_UUID, where, null, null, ORDER_BY_DEFAULT);
		int total = c.getCount();			
		Log.d("lg", "findDeviceInfoByUuid. found device count: " + total);
		if( total > 0){
			c.moveToFirst();
			
			deviceItem = new DiscoveredDeviceUnit();
			deviceItem.name = c.getString(c.getColumnIndex(DEVICE_NAME));
			deviceItem.hostAddr = c.getString(c.getColumnIndex(DEVICE_ADDR));
			deviceItem.port = c.getInt(c.getColumnIndex(DEVICE_PORT));
			deviceItem.pairingKey = c.getString(c.getColumnIndex(DEVICE_PAIRINGKEY));
			deviceItem.uuid = c.getString(c.getColumnIndex(DEVICE_UUID));
			
			// A second match is logged only; it is neither returned nor removed.
			if(total >= 2){
				Log.e("lg", "findDeviceInfoByUuid. found device count: " + total);
			}
			c.close();		
		}else{
			c.close();
		}

		return deviceItem;
	}

	public void deleteAll() {
		getDB().delete(TABLE, null, null);
	}
	
	/**
	 * The argument is matched against the uuid column, and every matching row is removed; the
	 * logged count is 0 when none match.
	 */
	public void delete(String _deviceId) {
		String where[] = { _deviceId };
		int cnt = getDB().delete(TABLE, WHERE_BY_UUID, where);
		Log.d("lg", "deleted item count: " + cnt + "  for uuid : " + _deviceId);
	}
}
