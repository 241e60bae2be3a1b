/*
 * Defines the INCOMING table: one row per incoming entry of a budget, with predicted and real
 * amounts. The table is created or rebuilt through DatabaseHelper's callbacks.
 */
package com.galrolor.quantum.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Quantum incoming table.
 *
 */
public class TableIncoming implements IDataBaseTable
{
	public static final String TABLE_NAME           = "INCOMING";
	public static final String COL_INCOMING_ID      = "INCOMING_ID";
	public static final String COL_BUDGET_ID        = "BUDGET_ID";
	public static final String COL_NAME             = "NAME";
	public static final String COL_PRED_AMOUNT      = "PRED_AMOUNT";
	public static final String COL_REAL_AMOUNT      = "REAL_AMOUNT";
	/**
	 * IS_REAL is stored as TEXT, so whatever string a caller writes is kept as it is.
	 */
	public static final String COL_IS_REAL          = "IS_REAL";

	private static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "( "
			+ COL_INCOMING_ID + " INTEGER PRIMARY KEY, "
			+ COL_BUDGET_ID + " INTEGER NOT NULL, "
			+ COL_NAME + " TEXT NOT NULL, "
			+ COL_PRED_AMOUNT + " TEXT, "
			+ COL_REAL_AMOUNT + " TEXT, "
			+ COL_IS_REAL     + " TEXT"
			+ ");";
	private static final String SQL_UPGRADE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

	@Override
	public void onCreate(SQLiteDatabase pDatabase)
	{
		try
		{
			// Errors are logged and swallowed, so one failing table does not stop the others from
			// being created.
			pDatabase.execSQL(SQL_CREATE_TABLE);
			Log.i("Quantum App Log.","Create Table "+ TABLE_NAME+ " done...");
		}
		catch (Exception e)
		{
			Log.e("Quantum App Log.","Error create table "+TABLE_NAME+".");
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion, int pNewVersion)
	{
		// Drop, then recreate: all incoming rows are lost on upgrade.
		pDatabase.execSQL(SQL_UPGRADE_TABLE);
		onCreate(pDatabase);
	}
}
