/*
 * Defines the EXPENSE_CATEGORY table, whose rows name a category and may point at a saved budget,
 * and builds or rebuilds it when DatabaseHelper asks.
 */
package com.galrolor.quantum.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class TableExpenseCategory implements IDataBaseTable
{
	public static final String TABLE_NAME        = "EXPENSE_CATEGORY";
	public static final String COL_EXPENSE_CAT_ID= "EXP_CAT_ID";
	/**
	 * Unlike the budget columns in the INCOMING and EXPENSE tables, this one allows NULL.
	 */
	public static final String COL_BUDGET_ID     = "BUDGET_ID";
	public static final String COL_NAME          = "NAME";

	/**
	 * The foreign key targets SAVED_BUDGET.ID. SQLite checks it only when foreign key enforcement
	 * is on for the connection.
	 */
	private static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "( "
			+ COL_EXPENSE_CAT_ID + " INTEGER PRIMARY KEY, "
			+ COL_BUDGET_ID + " INTEGER, "
			+ COL_NAME + " TEXT NOT NULL, "
			+ " FOREIGN KEY (" + COL_BUDGET_ID + ") REFERENCES " + TableSavedBudgets.TABLE_NAME + " (" + TableSavedBudgets.COL_BUDGET_ID + ")"
			+ ");";
	private static final String SQL_UPGRADE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

	/* (non-Javadoc)
	 * @see com.galrolor.quantum.database.IDataBaseTable#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase pDatabase)
	{
		try
		{
			pDatabase.execSQL(SQL_CREATE_TABLE);
			Log.i("Quantum App Log.","Create Table "+ TABLE_NAME+ " done...");
		}
		catch (Exception e)
		{
			Log.e("Quantum App Log.","Error create table "+TABLE_NAME+".");
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.galrolor.quantum.database.IDataBaseTable#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion, int pNewVersion)
	{
		// Rebuilds the table empty on any version change, discarding stored categories.
		pDatabase.execSQL(SQL_UPGRADE_TABLE);
		onCreate(pDatabase);
	}
}
