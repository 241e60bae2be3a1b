/*
 * Stores and reads EXPENSE rows, each linked to a budget and an expense category and holding a
 * name, a predicted amount and a real amount. Queries are built by replacing the B* and C*
 * placeholders or by appending an id to fixed SQL strings, then run on the inherited _database;
 * result rows become Expense objects. The sum methods turn a SQL SUM into a BigDecimal, with no
 * row or a NULL sum giving zero. copyExpenses reuses getExpensesList and addExpense to duplicate
 * names into another budget and category with both amounts reset to "0".
 */
package com.galrolor.quantum.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.galrolor.quantum.QuantumApplication;
import com.galrolor.quantum.database.DatabaseHelper;
import com.galrolor.quantum.entities.Expense;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ExpenseDataAccess extends AbstractDataAccess {

	 /**
	  * B* and C* are placeholders that getExpensesList replaces with the budget and category ids;
	  * the query is never run as written.
	  */
	 private String _sExpensesQuery = "SELECT EXPENSE_ID, NAME, PRED_AMOUNT, REAL_AMOUNT "
		                             + "FROM EXPENSE "
		                             + "WHERE BUDGET_ID = B* AND EXP_CAT_ID = C*";
	 
	 private String _sGetExpenseQuery = "SELECT EXPENSE_ID, NAME, PRED_AMOUNT, REAL_AMOUNT, EXP_CAT_ID "
                + "FROM EXPENSE "
                + "WHERE EXPENSE_ID = ";
	 
	 private String _sSumPredictedExpenses = "SELECT SUM(PRED_AMOUNT)  FROM EXPENSE WHERE BUDGET_ID = ";
	 
	 private String _sSumRealExpenses ="SELECT SUM(REAL_AMOUNT)  FROM EXPENSE WHERE BUDGET_ID = ";
	 
	 /**
	  * Filters by category id alone, not by budget, and sums predicted amounts only.
	  */
	 private String _sSumExpensesByCategory ="SELECT SUM(PRED_AMOUNT)  FROM EXPENSE WHERE EXP_CAT_ID = ";
	 
	 public ExpenseDataAccess(){
		 
		 _helper = new DatabaseHelper(QuantumApplication.getContext());
	 }
	 
	 public void addExpense(int pBudgetId, int pCategoryId, String pName, String pPredAmount, String pRealAmount){

		 ContentValues values = new ContentValues();
		 values.put("BUDGET_ID", pBudgetId);
		 values.put("EXP_CAT_ID", pCategoryId);
		 values.put("NAME", pName);
		 // Amounts are put as the strings passed in; no parsing or rounding happens here.
		 values.put("PRED_AMOUNT", pPredAmount);
		 values.put("REAL_AMOUNT", pRealAmount);

		 _database.insert("EXPENSE", null, values);
	 }

	 public void updateExpense(int pExpenseId, int pCategoryId,String pName, String pPredAmount, String pRealAmount){

		 ContentValues values = new ContentValues();
		 values.put("NAME", pName);
		 values.put("EXP_CAT_ID", pCategoryId);
		 values.put("REAL_AMOUNT", pRealAmount);

		 String where = "EXPENSE_ID" + "=" + pExpenseId;

		 _database.update("EXPENSE", values, where, null);
	 }

	 /**
	  * Writes the name and predicted amount only, leaving the category and real amount as stored.
	  */
	 public void updateExpenseByCategory(int pExpenseId,String pName, String pPredAmount){

		 ContentValues values = new ContentValues();
		 values.put("NAME", pName);
		 values.put("PRED_AMOUNT", pPredAmount);

		 String where = "EXPENSE_ID" + "=" + pExpenseId;

		 _database.update("EXPENSE", values, where, null);
	 }
	 
	 public ArrayList<Expense> getExpensesList(int pBudgetId, int pCategoryId) {		 		 
		ArrayList<Expense> lExpenses = new ArrayList<Expense>();
		Expense expense;
		int nId;
		String sName;
		String sPredAmount;
		String sRealAmount;
		String sQueryExpenses = _sExpensesQuery;
		sQueryExpenses = sQueryExpenses.replace("B*", Integer.toString(pBudgetId));
		// Example: budget 4 and category 9 give "... WHERE BUDGET_ID = 4 AND EXP_CAT_ID = 9".
		sQueryExpenses = sQueryExpenses.replace("C*", Integer.toString(pCategoryId));
		
		Cursor cExpenses = _database.rawQuery(sQueryExpenses, null);
		if (cExpenses.moveToFirst()) {
			do {
				nId = cExpenses.getInt(0);  
				sName = cExpenses.getString(1);
				sPredAmount = cExpenses.getString(2);
				sRealAmount = cExpenses.getString(3);
				// The category id comes from the argument, not the row, since the query already
				// filtered on it.
				expense = new Expense(nId, pCategoryId, sName, sPredAmount, sRealAmount);
				lExpenses.add(expense);
			} while (cExpenses.moveToNext());
	   }	
		cExpenses.close();
		return lExpenses;
	}
	 
	 public void deleteExpense(int pIdExpense) {
		 	String where = "EXPENSE_ID" + "=" + pIdExpense;
		 	
			_database.delete("EXPENSE", where, null);
	 }
	 
	 public void deleteExpenseByBudgetId(int pBudgetId) {
		 	String where = "BUDGET_ID" + "=" + pBudgetId;
		 	
			_database.delete("EXPENSE", where, null);
	 }
	 
	 public void deleteExpenseByCategory(int pIdExpenseCategory) {
		 	String where = "EXP_CAT_ID" + "=" + pIdExpenseCategory;
		 	
			_database.delete("EXPENSE", where, null);
	 }
	 
	 public Expense loadExpense (int pExpenseId){
		 
		 // Stays null when no expense has this id, so callers get null for an unknown id.
		 Expense loadedExpense = null;
		 
		 String sQueryExpense = _sGetExpenseQuery;
		 sQueryExpense += pExpenseId;
		 
		 Cursor cExpenses = _database.rawQuery(sQueryExpense, null);
			if (cExpenses.moveToFirst()) {	
					int nId = cExpenses.getInt(0);  
					String sName = cExpenses.getString(1);
					String sPredAmount = cExpenses.getString(2);
					String sRealAmount = cExpenses.getString(3);
					int nCategoryId = cExpenses.getInt(4); 
					loadedExpense = new Expense(nId, nCategoryId, sName, sPredAmount, sRealAmount);
		   }	
			cExpenses.close();
			return loadedExpense;
	 }
	 
	 public BigDecimal getExpenseSum(int pBudgetId, boolean pIsReal){
		 String query = _sSumPredictedExpenses + pBudgetId ;
		 
		 // Choosing the real-amount query replaces the predicted one built just above.
		 if (pIsReal){
			 query = _sSumRealExpenses + pBudgetId ;
		 }
		 
		 BigDecimal decimal;

		 Cursor cExpenses = _database.rawQuery(query, null);
		
		 if(cExpenses.moveToFirst()){
			 // SUM gives a floating value once an amount has decimals, and getString would cut it
			 // to six significant digits.
			 String expenseSum = cExpenses.getType(0) == Cursor.FIELD_TYPE_FLOAT
					 ? Double.toString(cExpenses.getDouble(0)) : cExpenses.getString(0);
			 
			 // SUM over no matching rows yields NULL, which getString returns as null; this maps
			 // it to zero, so a budget with no expenses sums to 0.
			 if (expenseSum == null)
				 expenseSum = "0";
			 // Building from text keeps the digits as written, e.g. "12.5" becomes 12.5 with scale
			 // 1.
			 decimal = new BigDecimal(expenseSum);
		 
		 }else{
			 
			 decimal = new BigDecimal(0);
		 }
		 cExpenses.close();
		 
		 return decimal;
	 }
	 
	 public BigDecimal getExpenseSumByCategory(int pCategoryId){
		 BigDecimal decimal;

		 // Uses the same FLOAT check as getExpenseSum, so a decimal sum is not shortened to six
		 // significant digits.
		 Cursor cExpenses = _database.rawQuery(_sSumExpensesByCategory+pCategoryId, null);
		
		 if(cExpenses.moveToFirst()){
			 String expenseSum = cExpenses.getType(0) == Cursor.FIELD_TYPE_FLOAT
					 ? Double.toString(cExpenses.getDouble(0)) : cExpenses.getString(0);
			 
			 if (expenseSum == null)
				 expenseSum = "0";
			 
			 decimal = new BigDecimal(expenseSum);
		 
		 }else{
			 
			 decimal = new BigDecimal(0);
		 }
		 cExpenses.close();
		 
		 return decimal;
	 }
	 
	 public void updateTemporalExpenseId(int pNewBudgetId, int antBudgetId){
			ContentValues cv = new ContentValues();
			cv.put("BUDGET_ID", pNewBudgetId);
			
			String where = "BUDGET_ID"+"=" + antBudgetId;
			
			// Every expense of antBudgetId is reassigned to pNewBudgetId in one update, matching
			// the move done for categories.
			_database.update("EXPENSE", cv, where, null);	
		}	 
	 
	 public void copyExpenses(int originalBudgetId, int copiedBudgetId, int originalCategoryId, int copiedCategoryId){
		 ArrayList<Expense> originalExpenseList = getExpensesList(originalBudgetId, originalCategoryId);
			for (Expense expense: originalExpenseList){
				
				// Only names are carried over; both amounts start at "0" under the copied budget
				// and category.
				addExpense(copiedBudgetId, copiedCategoryId, expense.getName(), "0","0");
			}
	 }

}
