/*
 * Opens the app's SQLite database, named after the package with its dots turned into underscores,
 * so "a.b.c" becomes "a_b_c". On first use it creates all five tables in one transaction. On a
 * version change only applists is dropped; onCreate then rebuilds it, while the other tables' "if
 * not exists" statements leave those tables and their rows in place.
 */
package com.lge.tv.remoteapps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper{
	private final static int VERSION = 2;

	public DBHelper(Context context) {
		super(context, context.getPackageName().replaceAll("\\.", "_") , null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.beginTransaction() ; 
		String temp = ChannelTable.createSql;
		db.execSQL(temp);
		Log.w("lg", "channel Table create : " + temp);
		
		temp = AppListTable.createSql;
		db.execSQL(temp);
		Log.w("lg", "applist Table create : " + temp);
		
        temp = DeviceListTable.createSql;
		db.execSQL(temp);
		Log.w("lg", "DeviceListTable create : " + temp);

		temp = PrevResultsListTable.createSql;
		db.execSQL(temp);
		Log.w("lg", "PrevResultsListTable create : " + temp);

		temp = SDPInfoListTable.createSql;
		db.execSQL(temp);
		Log.w("lg", "SDPInfoTable create : " + temp);

		db.setTransactionSuccessful() ; 
		db.endTransaction() ; 
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int olderVersion, int newerVersion) {
		Log.i("lg", "onUpGrade"+olderVersion + ", " + newerVersion);
		db.execSQL("drop table if exists applists");
		onCreate(db) ; 
	}

}
