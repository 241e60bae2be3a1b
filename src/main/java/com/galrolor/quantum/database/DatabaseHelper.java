/*
 * Opens the app's SQLite database and passes each create or upgrade callback to every registered
 * table object, in list order. One lazily built shared instance is reached through getInstance,
 * which uses the application context.
 */
package com.galrolor.quantum.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrolor.quantum.QuantumApplication;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper
{
	private List<IDataBaseTable> _tables;
	private static DatabaseHelper _instance;

	public DatabaseHelper(Context pContext)
	{
		// There is no cursor factory. SQLiteOpenHelper compares the stored version with
		// DATABASE_VERSION to choose between onCreate and onUpgrade.
		super(pContext, DataConstants.DATABASE_NAME, null, DataConstants.DATABASE_VERSION);
		_tables = new ArrayList<IDataBaseTable>();
		// List order is the order in which tables are created and upgraded: budgets first, then
		// categories, incomings and expenses.
		_tables.add(new TableSavedBudgets());
		_tables.add(new TableExpenseCategory());
		_tables.add(new TableIncoming());
		_tables.add(new TableExpense());
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase pDatabase)
	{
		for (IDataBaseTable iDataBaseTable : _tables) 
		{
			iDataBaseTable.onCreate(pDatabase);
		}
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion, int pNewVersion) 
	{
		for (IDataBaseTable iDataBaseTable : _tables) 
		{
			iDataBaseTable.onUpgrade(pDatabase, pOldVersion, pNewVersion);
		}
	}

	public static DatabaseHelper getInstance() 
	{
		if (_instance == null) 
		{
			_instance = new DatabaseHelper(QuantumApplication.getContext());
		}
		return _instance;
	}
}
