/*
 * Keeps one SQLite row per device UUID holding a fixed set of text columns and an
 * is_possible_searching flag, and maps that row to and from an SDPParamsBase. Each column name is
 * the header name with every hyphen turned into an underscore, while the SDPParamsBase header map
 * keeps the hyphenated names. A row is created empty by insert(device, phone).
 * update(SDPParamsBase) or the single-column update then fills it, and findSDPInfoByUuid reads it
 * back. initXHeaderInfo, delete and deleteAll reset or remove rows; all methods go through the
 * database handle inherited from BaseTable.
 */
package com.lge.tv.remoteapps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lge.tv.remoteapps.params.SDPParamsBase;

/**
 * Every query, insert and update below uses getDB() from BaseTable, so the table exists only after
 * the constructor has run its create statement.
 */
public class SDPInfoListTable extends BaseTable{

	/**
	 * Shared instance handed out by getInst; it stays null until the first call.
	 */
	protected static SDPInfoListTable _instance			= null;
	
	public static final String DEVICE_UUID				= "device_uuid";
	public static final String PHONE_UUID				= "phone_uuid";
	private static final String TABLE					= "sdpinfolists";
	/**
	 * Selection used by every update and query here; the single ? is bound to a device UUID, and
	 * because device_uuid is the primary key it matches at most one row.
	 */
	private static final String WHERE_BY_UUID			= DEVICE_UUID + "=?";
	
	/**
	 * Projection for both queries. Each entry is the stored column name, e.g.
	 * "X-Device-Country-Group" becomes "X_Device_Country_Group"; names without hyphens such as
	 * "deviceSecret" pass through replace unchanged.
	 */
	private static final String[] COLUMNS = { DEVICE_UUID, PHONE_UUID,
		"X-SDP-URL".replace("-", "_"), "deviceSecret".replace("-", "_"), "sessionID".replace("-", "_"),
		
		"X-Device-ID".replace("-", "_"), "X-Device-Platform".replace("-", "_"), "X-Device-Model".replace("-", "_"), 
		"X-Device-Eco-Info".replace("-", "_"), "X-Device-Country".replace("-", "_"),
		"X-Device-Country-Group".replace("-", "_"), "X-Device-Language".replace("-", "_"), 
		"X-Device-Netcast-Platform-Version".replace("-", "_"),
		"X-Device-Publish-Flag".replace("-", "_"), "X-Device-Type".replace("-", "_"), 
		"X-Device-EPG".replace("-", "_"),
		
		"X-Country-CP".replace("-", "_"), "X-Device-SDK-VERSION".replace("-", "_"), 
		"X-Authentication".replace("-", "_"), "X-Device-Pairing".replace("-", "_"),
		
		"X-Device-FW-Version".replace("-", "_"), "X-Device-Sales-Model".replace("-", "_"), 
		"X-Device-Product".replace("-", "_"),
		
		"cookie", "is_possible_searching"
		};
	
	/**
	 * Column order and names must agree with COLUMNS and with the keys used in insert, update and
	 * findSDPInfoByUuid. Every column is text except is_possible_searching, an integer holding 0
	 * or 1. "if not exists" lets the statement run on each construction without failing on an
	 * existing table.
	 */
	public static final String createSql  = "CREATE TABLE if not exists " + TABLE + "(" + DEVICE_UUID + " text primary key, phone_uuid text,"
											+ "X-SDP-URL".replace("-", "_") + " text,"
											+ "deviceSecret".replace("-", "_") + " text,"
											+ "sessionID".replace("-", "_") + " text," 
											+ "X-Device-ID".replace("-", "_") + " text,"
											+ "X-Device-Platform".replace("-", "_") + " text,"
											+ "X-Device-Model".replace("-", "_") + " text,"
											+ "X-Device-Eco-Info".replace("-", "_") + " text,"
											+ "X-Device-Country".replace("-", "_") + " text,"
											+ "X-Device-Country-Group".replace("-", "_") + " text,"
											+ "X-Device-Language".replace("-", "_") + " text,"
											+ "X-Device-Netcast-Platform-Version".replace("-", "_") + " text,"
											+ "X-Device-Publish-Flag".replace("-", "_") + " text,"
											+ "X-Device-Type".replace("-", "_") + " text,"
											+ "X-Device-EPG".replace("-", "_") + " text,"
											+ "X-Country-CP".replace("-", "_") + " text,"
											+ "X-Device-SDK-VERSION".replace("-", "_") + " text,"
											+ "X-Authentication".replace("-", "_") + " text,"
											+ "X-Device-Pairing".replace("-", "_") + " text,"
											+ "X-Device-FW-Version".replace("-", "_") + " text,"
											+ "X-Device-Sales-Model".replace("-", "_") + " text,"
											+ "X-Device-Product".replace("-", "_") + " text,"
											+ "cookie text," 
											+ "is_possible_searching integer"
											+ ");";
	
	/**
	 * Synchronized so that two threads calling at once cannot both see null and each build an
	 * instance; the Context from the first call is the one used.
	 */
	public static synchronized SDPInfoListTable getInst(Context context){
		if(_instance == null)
			_instance = new SDPInfoListTable(context);
		return _instance;
	}
	
	/**
	 * The constructor is public, so callers may also build instances directly, and each one reruns
	 * the create statement.
	 */
	public SDPInfoListTable(Context context) {
		super(context);
		try{
			// The create statement runs inside a transaction that is marked successful only after
			// execSQL returns; any exception from these calls is caught and ignored.
			this.getDB().beginTransaction();
			this.getDB().execSQL(createSql); 
			Log.w("lg", "SDPInfoListsTable create : " + createSql);
			this.getDB().setTransactionSuccessful();
			this.getDB().endTransaction();
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Replaces any row for device_uuid with a fresh one holding both UUIDs, empty strings in every
	 * text column and 0 in is_possible_searching.
	 */
	public int insert(String device_uuid, String phone_uuid){
		
		try
		{
			// Deleting first keeps the primary key from rejecting the insert when the device
			// already has a row; a failure here is only logged.
			String ALTER_TBL = "delete from " + TABLE + " where "  + DEVICE_UUID + " = ?;";
			
			this.getDB().execSQL(ALTER_TBL, new Object[] { device_uuid });
		}
		catch(Exception e)
		{
			Log.e("PrevResultsListTable", e.toString());
		}
		
		ContentValues values = new ContentValues();

		values.put(DEVICE_UUID, device_uuid);
		values.put(PHONE_UUID, phone_uuid);
		values.put("X-SDP-URL".replace("-", "_"), "");
		values.put("deviceSecret".replace("-", "_"), "");
		values.put("sessionID".replace("-", "_"), "");
		
		values.put("X-Device-ID".replace("-", "_"), "");
		values.put("X-Device-Platform".replace("-", "_"), "");
		values.put("X-Device-Model".replace("-", "_"), "");
		values.put("X-Device-Eco-Info".replace("-", "_"), "");
		values.put("X-Device-Country".replace("-", "_"), "");
		values.put("X-Device-Country-Group".replace("-", "_"), "");
		values.put("X-Device-Language".replace("-", "_"), "");
		values.put("X-Device-Netcast-Platform-Version".replace("-", "_"), "");
		values.put("X-Device-Publish-Flag".replace("-", "_"), "");
		values.put("X-Device-Type".replace("-", "_"), "");
		values.put("X-Device-EPG".replace("-", "_"), "");
		values.put("X-Country-CP".replace("-", "_"), "");
		values.put("X-Device-SDK-VERSION".replace("-", "_"), "");
		values.put("X-Authentication".replace("-", "_"), "");
		values.put("X-Device-Pairing".replace("-", "_"), "");
		values.put("X-Device-FW-Version".replace("-", "_"), "");
		values.put("X-Device-Sales-Model".replace("-", "_"), "");
		values.put("X-Device-Product".replace("-", "_"), "");
		values.put("cookie", "");
		values.put("is_possible_searching", 0);
		
		// insertOrThrow throws an SQLException on a constraint conflict, for example if the delete
		// above failed and the UUID is still present.
		getDB().insertOrThrow( SDPInfoListTable.TABLE, null, values);
		// The return value comes from BaseTable.insert(), not from the row id that insertOrThrow
		// returns.
		return super.insert();
	}

	/**
	 * Writes the SDP URL and the header map of an existing row, matched by m_strDeviceUUID.
	 * deviceSecret, sessionID and the phone UUID are not written, so they keep their stored
	 * values. If no row has that UUID, nothing changes.
	 */
	public void update(SDPParamsBase sdpParamBase){
		ContentValues values = new ContentValues();
		values.put("X-SDP-URL".replace("-", "_"), sdpParamBase.m_strSDPURL);
		
		// Header keys are the hyphenated names while the columns use underscores. Each value is
		// cast to String, so a non-String entry throws ClassCastException, and a missing key puts
		// null, which stores SQL NULL.
		values.put("X-Device-ID".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-ID"));
		values.put("X-Device-Platform".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-Platform"));
		values.put("X-Device-Model".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-Model"));
		values.put("X-Device-Eco-Info".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-Eco-Info"));
		values.put("X-Device-Country".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-Country"));
		values.put("X-Device-Country-Group".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-Country-Group"));
		values.put("X-Device-Language".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-Language"));
		values.put("X-Device-Netcast-Platform-Version".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-Netcast-Platform-Version"));
		values.put("X-Device-Publish-Flag".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-Publish-Flag"));
		values.put("X-Device-Type".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-Type"));
		values.put("X-Device-EPG".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-EPG"));
		values.put("X-Country-CP".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Country-CP"));
		values.put("X-Device-SDK-VERSION".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-SDK-VERSION"));
		values.put("X-Authentication".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Authentication"));
		values.put("X-Device-Pairing".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-Pairing"));
		values.put("X-Device-FW-Version".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-FW-Version"));
		values.put("X-Device-Sales-Model".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-Sales-Model"));
		values.put("X-Device-Product".replace("-", "_"), (String) sdpParamBase.getHeder().get("X-Device-Product"));
		values.put("cookie", (String) sdpParamBase.getHeder().get("cookie"));
		// Every call through this method resets the searching flag to 0, whatever it held before.
		values.put("is_possible_searching", 0);
		
		String where 	= WHERE_BY_UUID;
		String wk[]	= new String[1];
		wk[0]		= sdpParamBase.m_strDeviceUUID;
		getDB().update(TABLE, values, where, wk);
	}
	
	/**
	 * Blanks every stored field of the device's row except device_uuid and phone_uuid, and clears
	 * the searching flag, leaving the row as insert first made it.
	 */
	public void initXHeaderInfo(String strDeviceUUID){
		
		ContentValues values = new ContentValues();

		values.put("X-SDP-URL".replace("-", "_"), "");
		values.put("X-Device-ID".replace("-", "_"), "");
		values.put("X-Device-Platform".replace("-", "_"), "");
		values.put("X-Device-Model".replace("-", "_"), "");
		values.put("X-Device-Eco-Info".replace("-", "_"), "");
		values.put("X-Device-Country".replace("-", "_"), "");
		values.put("X-Device-Country-Group".replace("-", "_"), "");
		values.put("X-Device-Language".replace("-", "_"), "");
		values.put("X-Device-Netcast-Platform-Version".replace("-", "_"), "");
		values.put("X-Device-Publish-Flag".replace("-", "_"), "");
		values.put("X-Device-Type".replace("-", "_"), "");
		values.put("X-Device-EPG".replace("-", "_"), "");
		values.put("X-Country-CP".replace("-", "_"), "");
		values.put("X-Device-SDK-VERSION".replace("-", "_"), "");
		values.put("X-Authentication".replace("-", "_"), "");
		values.put("X-Device-Pairing".replace("-", "_"), "");
		values.put("X-Device-FW-Version".replace("-", "_"), "");
		values.put("X-Device-Sales-Model".replace("-", "_"), "");
		values.put("X-Device-Product".replace("-", "_"), "");
		values.put("cookie", "");
		values.put("deviceSecret".replace("-", "_"), "");
		values.put("sessionID".replace("-", "_"), "");
		values.put("is_possible_searching", 0);
		
		String where 	= WHERE_BY_UUID;
		String wk[]	= new String[1];
		wk[0]		= strDeviceUUID;
		getDB().update(TABLE, values, where, wk);
	}
	
	/**
	 * Sets one column of one device's row. strKey must be the stored column name, with
	 * underscores, e.g. "sessionID" or "X_Device_Type"; this is the path by which deviceSecret and
	 * sessionID get values, since update(SDPParamsBase) skips them.
	 */
	public void update(String strKey, String strValue, String strWhere_device_uuid){
		
		ContentValues values = new ContentValues();
		values.put(strKey, strValue);
		
		String where 	= WHERE_BY_UUID;
		String wk[]	= new String[1];
		wk[0]		= strWhere_device_uuid;
		getDB().update(TABLE, values, where, wk);
	}
	
	/**
	 * Stores true as 1 and false as 0, the encoding that isPossibleSearching reads back.
	 */
	public void update_IsPossibleSearching(boolean bIsPossible, String strWhere_device_uuid){
		
		ContentValues values = new ContentValues();
		values.put("is_possible_searching", bIsPossible ? 1 : 0);
		
		String where 	= WHERE_BY_UUID;
		String wk[]	= new String[1];
		wk[0]		= strWhere_device_uuid;
		getDB().update(TABLE, values, where, wk);
	}
	
	/**
	 * Returns false both when the flag is 0 and when no row exists for uuid, so callers cannot
	 * tell the two cases apart from the result.
	 */
	public boolean isPossibleSearching(String uuid){
		
		boolean bIsPositive = false;
		
		String selection 		= WHERE_BY_UUID;
		String[] selectionArgs	= new String[1];
		selectionArgs[0]		= uuid;
		
		// All columns are fetched although only is_possible_searching is read below.
		Cursor cursor 	= getDB().query(TABLE, COLUMNS, selection, selectionArgs, null, null, null);
		int count		= cursor.getCount();
		
		Log.d("lg", "findSDPInfoByUuid. found device count: " + count);
		if( count <= 0 ) {	// not found
			cursor.close();
		} else {	// found
			
			cursor.moveToFirst();
			
			// Any value above 0 counts as true; with values written only by this class that means
			// exactly 1.
			int nIsPossibleSearching	= cursor.getInt(cursor.getColumnIndex("is_possible_searching"));
			cursor.close();
			
			if(nIsPossibleSearching > 0)
				bIsPositive = true;
			else
				bIsPositive = false;
		}
		
		return bIsPositive;
	}
	
	/**
	 * Rebuilds an SDPParamsBase from the device's row, or returns null when no row matches. The
	 * header map gets back the hyphenated keys, so a later update(SDPParamsBase) on the result
	 * writes the same columns it read.
	 */
	public SDPParamsBase findSDPInfoByUuid(String uuid){
		SDPParamsBase sdpParamBase = null;
		
		String selection 		= WHERE_BY_UUID;
		String[] selectionArgs	= new String[1];
		selectionArgs[0]		= uuid;
		
		Cursor cursor 	= getDB().query(TABLE, COLUMNS, selection, selectionArgs, null, null, null);
		int count		= cursor.getCount();
		
		Log.d("lg", "findSDPInfoByUuid. found device count: " + count);
		if( count <= 0 ) {	// not found
			cursor.close();
		} else {	// found
			// Only the first row is read; the primary key allows no second one.
			cursor.moveToFirst();
			sdpParamBase= new SDPParamsBase();
			sdpParamBase.m_strDeviceUUID		= cursor.getString(cursor.getColumnIndex(DEVICE_UUID));
			sdpParamBase.m_strPhoneUUID 		= cursor.getString(cursor.getColumnIndex(PHONE_UUID));
			sdpParamBase.m_strSDPURL			= cursor.getString(cursor.getColumnIndex("X-SDP-URL".replace("-", "_")));
			// These two columns have no hyphens, so their plain names are already the stored
			// names.
			sdpParamBase.m_strDeviceSecret 		= cursor.getString(cursor.getColumnIndex("deviceSecret"));
			sdpParamBase.m_strSessionID 		= cursor.getString(cursor.getColumnIndex("sessionID"));
			
			// Columns left empty by insert or initXHeaderInfo come back as empty strings, and
			// those set from a missing header come back as null; both are added to the header map
			// as they are.
			sdpParamBase.addHeader("X-Device-ID", 						cursor.getString(cursor.getColumnIndex("X-Device-ID".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-Platform", 				cursor.getString(cursor.getColumnIndex("X-Device-Platform".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-Model", 					cursor.getString(cursor.getColumnIndex("X-Device-Model".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-Eco-Info", 				cursor.getString(cursor.getColumnIndex("X-Device-Eco-Info".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-Country", 					cursor.getString(cursor.getColumnIndex("X-Device-Country".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-Country-Group", 			cursor.getString(cursor.getColumnIndex("X-Device-Country-Group".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-Language", 					cursor.getString(cursor.getColumnIndex("X-Device-Language".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-Netcast-Platform-Version", cursor.getString(cursor.getColumnIndex("X-Device-Netcast-Platform-Version".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-Publish-Flag", 			cursor.getString(cursor.getColumnIndex("X-Device-Publish-Flag".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-Type", 					cursor.getString(cursor.getColumnIndex("X-Device-Type".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-EPG", 						cursor.getString(cursor.getColumnIndex("X-Device-EPG".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Country-CP", 						cursor.getString(cursor.getColumnIndex("X-Country-CP".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-SDK-VERSION", 				cursor.getString(cursor.getColumnIndex("X-Device-SDK-VERSION".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Authentication", 					cursor.getString(cursor.getColumnIndex("X-Authentication".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-Pairing", 					cursor.getString(cursor.getColumnIndex("X-Device-Pairing".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-FW-Version", 				cursor.getString(cursor.getColumnIndex("X-Device-FW-Version".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-Sales-Model", 				cursor.getString(cursor.getColumnIndex("X-Device-Sales-Model".replace("-", "_"))) );
			sdpParamBase.addHeader("X-Device-Product", 					cursor.getString(cursor.getColumnIndex("X-Device-Product".replace("-", "_"))) );
			sdpParamBase.addHeader("cookie", 							cursor.getString(cursor.getColumnIndex("cookie")) );
			
			// The count here is always at least 1, because this branch runs only when a row was
			// found, so these log lines appear on every successful lookup.
			if(count>=1)
			{
				Log.e("lg", "findSDPInfoByUuid. found count: " + count);
				Log.e("lg", "########################################" + count);
				Log.e("lg", "########################################" + count);
				Log.e("lg", "########################################" + count);
			}
			
			cursor.close();
		}
		return sdpParamBase;
	}
	
	/**
	 * Removes every row in the table; the table itself remains.
	 */
	public void deleteAll(){
		getDB().delete(SDPInfoListTable.TABLE, null, null);
	}
	
	/**
	 * Same statement as the pre-insert delete in insert(); an exception is logged and not passed
	 * to the caller, and a UUID with no row changes nothing.
	 */
	public void delete(String device_uuid)
	{
		try
		{
			String ALTER_TBL = "delete from " + TABLE + " where "  + DEVICE_UUID + " = ?;";
			
			this.getDB().execSQL(ALTER_TBL, new Object[] { device_uuid });
		}
		catch(Exception e)
		{
			Log.e("PrevResultsListTable", e.toString());
		}
	}
	
}
