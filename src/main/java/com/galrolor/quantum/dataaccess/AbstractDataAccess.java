package com.galrolor.quantum.dataaccess;

import android.database.sqlite.SQLiteDatabase;

import com.galrolor.quantum.database.DatabaseHelper;

/**
 * Base of the data access classes: each subclass sets _helper, and every call runs on _database
 * between openForWriting and close.
 */
public abstract class AbstractDataAccess {

	protected DatabaseHelper _helper;
	protected SQLiteDatabase _database;

	public void openForWriting() {
		// Must run before any call that uses _database, which is null until then and replaced on
		// each open.
		_database = _helper.getWritableDatabase();
	}

	public void close() {
		// Closing the helper also closes the database it handed out.
		_helper.close();
	}
}
