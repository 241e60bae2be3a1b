/*
 * Holds shared application constants: a log tag, a negative budget id value and three
 * Spanish-language screen titles.
 */
package com.galrolor.quantum.common;

public class Constants {
	
	public static final String LOG_TAG = "Quantum App Log.";
	public static final int TEMPORAL_BUDGET_ID = -1;
	public static final String TITLE_EXPENSES = "Gastos";
	public static final String TITLE_BUDGET = "Presupuestos";
	public static final String TITLE_BALANCE = "Balance General";

	
}
