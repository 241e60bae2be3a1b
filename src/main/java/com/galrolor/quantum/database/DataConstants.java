/*
 * Name and schema version of the app's SQLite database file.
 */
package com.galrolor.quantum.database;

public class DataConstants
{	
	public static final String DATABASE_NAME = "QUANTUM.DB";
	public static final int DATABASE_VERSION = 1;
}
