package com.lge.tv.remoteapps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Parent of the db/*Table classes: holds the app's SQLite database opened through DBHelper. */
public abstract class BaseTable
{
	private SQLiteDatabase _db;

	public BaseTable(Context context) {
		_db = new DBHelper(context).getWritableDatabase();
	}

	protected SQLiteDatabase getDB() {
		return _db;
	}

	/** Called by the tables after a row went in (insertOrThrow throws otherwise): the count of rows inserted. */
	protected int insert() {
		return 1;
	}

	public void close() {
		if (_db != null && _db.isOpen())
			_db.close();
	}
}
