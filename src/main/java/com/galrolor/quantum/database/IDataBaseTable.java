package com.galrolor.quantum.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Interface that define methods of Quantum database table.
 *
 */
public interface IDataBaseTable
{
	/**
	 * Event executed when database is created.
	 * @param pDb database
	 */
	public void onCreate(SQLiteDatabase pDb);

    /**
     * Event executed for table migration.
     * @param pDb database
     * @param oldVersion old database version
     * @param newVersion new database version
     */
	public void onUpgrade(SQLiteDatabase pDb, int oldVersion, int newVersion);
}
