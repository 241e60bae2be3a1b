/*
 * Keeps the SAVED_BUDGET table of named budgets with a currency code, and builds their summaries.
 * getSavedBudgetsList reads each budget of one currency and, per budget, runs a second query that
 * sums predicted and real amounts from EXPENSE, storing both sums and their difference in the
 * SavedBudget. Insert, update and delete act on SAVED_BUDGET rows alone and do not touch expense
 * rows.
 */
package com.galrolor.quantum.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.galrolor.quantum.QuantumApplication;
import com.galrolor.quantum.database.DatabaseHelper;
import com.galrolor.quantum.entities.SavedBudget;

import java.math.BigDecimal;
import java.util.ArrayList;

 public class SavedBudgetsDataAccess extends AbstractDataAccess{
	
	 /**
	  * Query for the saved budgets of a currency.
	  */
	 private String _sAllSavedBudgetsQuery = "SELECT ID, NAME, CURRENCY FROM SAVED_BUDGET WHERE CURRENCY = ";
	 
	 /**
	  * Only EXPENSE rows are summed, so incomings play no part in this balance; B* is replaced by
	  * each budget's id.
	  */
	 private String _sGetBalance = "SELECT SUM(PRED_AMOUNT), SUM(REAL_AMOUNT) FROM EXPENSE WHERE BUDGET_ID = B*";
	 
	 public SavedBudgetsDataAccess(){
		 _helper = new DatabaseHelper(QuantumApplication.getContext());
	 }
	 
	 /**
	  * Saves the new budget in the database and returns its id.
	  */
	 public int addNewBudget(String pName, int pCurrency) {
		 
		ContentValues values = new ContentValues();
		values.put("NAME", pName);
		values.put("CURRENCY", pCurrency);
	
		long newBudgetId = _database.insert("SAVED_BUDGET", null, values);
		return (int) newBudgetId;
	 }
	 
	 public void updateBudget(int pId, String pName, int pCurrency) {		 
			 
		 ContentValues cv = new ContentValues();
		 cv.put("NAME", pName);
		 cv.put("CURRENCY", pCurrency);
		 String where = "ID" + "=" + pId;
	
		 _database.update("SAVED_BUDGET", cv, where, null);
	 }
	 
	/**
	 * Returns a list of Saved Budget data objects with the specified currency.
	 */
	 public ArrayList<SavedBudget> getSavedBudgetsList(int pCurrency) {		 		 
		ArrayList<SavedBudget> lSavedBudgets = new ArrayList<SavedBudget>();
		SavedBudget savedBudget;
		int nId;
		String sName;
		int nCurrency;
		BigDecimal calcDiffrence;
		String sDifference;
		String sPredictedAmount;
		String sRealAmount;
		Cursor cSavedBudgets = _database.rawQuery(_sAllSavedBudgetsQuery + pCurrency, null);
		if (cSavedBudgets.moveToFirst()) {
			do {
				nId = cSavedBudgets.getInt(0);  
				sName = cSavedBudgets.getString(1);
				nCurrency = cSavedBudgets.getInt(2);
				
				
				savedBudget = new SavedBudget(nId, sName, nCurrency);
				
				String balanceQuery = _sGetBalance;
				balanceQuery = balanceQuery.replace("B*", Integer.toString(nId));
				
				Cursor cBalance = _database.rawQuery(balanceQuery, null);
				
				
				if (cBalance.moveToFirst()){
					// An aggregate query without GROUP BY yields exactly one row, so this loop
					// body runs once per budget.
					do{
					   // A budget without expenses gets NULL sums; both map to "0" so the
					   // BigDecimal arithmetic below always has numbers.
					   if (cBalance.getString(0) == null)
						   sPredictedAmount = "0";
					   else
						   sPredictedAmount = cBalance.getString(0); 
					   
					   if (cBalance.getString(1) == null)
						   sRealAmount = "0";
					   else
						   sRealAmount = cBalance.getString(1);
					    

					   savedBudget.setPredictedAmount(sPredictedAmount);
					   savedBudget.setRealAmount(sRealAmount);
					   
					   // The difference is predicted minus real, e.g. 150.50 and 100 give 50.50; a
					   // negative result means real spending exceeded the prediction.
					   calcDiffrence = new BigDecimal(sPredictedAmount).subtract(new BigDecimal(sRealAmount));
					   
					   sDifference = calcDiffrence.toString();
					   
					   savedBudget.setDifference(sDifference);
					   
					}while(cBalance.moveToNext());
				}
				// The inner cursor is closed for each budget before the outer cursor moves on.
				cBalance.close();
				
				
				lSavedBudgets.add(savedBudget);
			} while (cSavedBudgets.moveToNext());
	   }	
		cSavedBudgets.close();
		return lSavedBudgets;
	}
	 
	 public void deleteBudget(int pIdBudget){
		 String where = "ID" + "=" + pIdBudget;
		 _database.delete("SAVED_BUDGET", where, null);
	 }
}
