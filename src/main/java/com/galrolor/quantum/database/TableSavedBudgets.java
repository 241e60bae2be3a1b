/*
 * Defines the SAVED_BUDGET table of named budgets, each with an integer currency value. Other
 * tables refer to its ID column as BUDGET_ID.
 */
package com.galrolor.quantum.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class TableSavedBudgets implements IDataBaseTable
{
	public static final String TABLE_NAME           = "SAVED_BUDGET";
	/**
	 * The column is named ID here, while other tables name their reference column BUDGET_ID.
	 * TableExpenseCategory's foreign key uses this constant.
	 */
	public static final String COL_BUDGET_ID        = "ID";
	public static final String COL_NAME      = "NAME";
	public static final String COL_CURRENCY         = "CURRENCY";

	private static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "( "
			+ COL_BUDGET_ID + " INTEGER PRIMARY KEY, "
			+ COL_NAME + " TEXT NOT NULL, "
			+ COL_CURRENCY + " INTEGER NOT NULL"
			+ ");";

	private static final String SQL_UPGRADE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    @Override
    public void onCreate(SQLiteDatabase pDatabase)
    {
        try
        {
            pDatabase.execSQL(SQL_CREATE_TABLE);
            Log.i("Quantum App Log.","Create Table Budget done...");
        }
        catch (Exception e)
        {
            Log.e("Quantum App Log.","Error create table report.");
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion, int pNewVersion) 
    {
        // Dropping this table on upgrade does not touch rows in other tables that hold its IDs.
        pDatabase.execSQL(SQL_UPGRADE_TABLE);
        onCreate(pDatabase);
    }
}
