/*
 * Holds the EXPENSE table's column names and its DDL, creating the table when the database is
 * first built and replacing it on upgrade. Each row carries a budget id and a category id as plain
 * integers, with no foreign key clause.
 */
package com.galrolor.quantum.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class TableExpense implements IDataBaseTable
{
	public static final String TABLE_NAME           = "EXPENSE";
	public static final String COL_EXPENSE_ID       = "EXPENSE_ID";
	public static final String COL_BUDGET_ID        = "BUDGET_ID";
	public static final String COL_EXP_CAT_ID       = "EXP_CAT_ID";
	public static final String COL_NAME             = "NAME";
	public static final String COL_PRED_AMOUNT      = "PRED_AMOUNT";
	public static final String COL_REAL_AMOUNT      = "REAL_AMOUNT";

	/**
	 * Amount columns are TEXT, so values are stored exactly as typed; SUM still reads them as
	 * numbers.
	 */
	private static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "( "
			+ COL_EXPENSE_ID + " INTEGER PRIMARY KEY, "
			+ COL_BUDGET_ID + " INTEGER NOT NULL, "
			+ COL_EXP_CAT_ID + " INTEGER NOT NULL, "
			+ COL_NAME + " TEXT NOT NULL, "
			+ COL_PRED_AMOUNT + " TEXT, "
			+ COL_REAL_AMOUNT + " TEXT "
			+ ");";
	private static final String SQL_UPGRADE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

	@Override
	public void onCreate(SQLiteDatabase pDatabase)
	{
		try
		{
			// A failure here is logged and swallowed, so the rest of DatabaseHelper.onCreate still
			// runs.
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
		// Drops the table and all its rows, whatever the version numbers, then rebuilds it empty.
		// The DROP is outside any try, so its errors reach the caller.
		pDatabase.execSQL(SQL_UPGRADE_TABLE);
		onCreate(pDatabase);
	}

}
