/*
 * Reads and writes rows of the EXPENSE_CATEGORY table through the inherited _database, each
 * category tied to a budget by its BUDGET_ID. Listing returns rows as string arrays, and
 * copyCategories builds on that list to insert same-named categories under another budget. The
 * other methods delete or rename rows by category id, or delete or move every row of a budget id.
 */
package com.galrolor.quantum.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.galrolor.quantum.QuantumApplication;
import com.galrolor.quantum.database.DatabaseHelper;

import java.util.ArrayList;

public class ExpenseCategoryDataAccess extends AbstractDataAccess{
		
	/**
	 * The budget id is appended to the end of this query at call time, so the WHERE clause must
	 * stay last.
	 */
	private String _sAllExpCatQuery = "SELECT EXP_CAT_ID, NAME FROM EXPENSE_CATEGORY WHERE BUDGET_ID = ";
		
	public ExpenseCategoryDataAccess(){
		
		_helper = new DatabaseHelper(QuantumApplication.getContext());
	}
	
	public long addExpenseCategory(int budgetId, String pName){
		
		ContentValues values = new ContentValues();
		values.put("BUDGET_ID", budgetId);
		values.put("NAME", pName);
		
		long catgoryId = _database.insert("EXPENSE_CATEGORY", null, values);
		
		return catgoryId;
	}
	
	public void updateExpenseCategory(int pId, String pName){
		
		ContentValues cv = new ContentValues();
		cv.put("NAME", pName);
		String where = "EXP_CAT_ID" + "=" + pId;
		
		_database.update("EXPENSE_CATEGORY", cv, where, null);
	}
	
	public ArrayList<String[]> getExpCatsList(int pBudgetId) {
		ArrayList<String[]> lExpenseCategories = new ArrayList<String[]>();
		
		Cursor cExpCats = _database.rawQuery(_sAllExpCatQuery + Integer.toString(pBudgetId), null);
		if (cExpCats.moveToFirst()) {
			do {
				int nId = cExpCats.getInt(0);  
				String sName = cExpCats.getString(1);
				// Each entry is {id, name, ""}; the third slot is always an empty string here.
				String[] expCat = {Integer.toString(nId), sName, ""};
				lExpenseCategories.add(expCat);
			
			} while (cExpCats.moveToNext());
	   }	
		cExpCats.close();
		return lExpenseCategories;
	}
	
	public void deleteExpenseCategory(int pId){
		ContentValues cv = new ContentValues();
		String where = "EXP_CAT_ID" + "=" + pId;
		
		_database.delete("EXPENSE_CATEGORY", where, null);
	}
	
	public void deleteExpenseCategoryByBudgetId(int budgetId){
		ContentValues cv = new ContentValues();
		String where = "BUDGET_ID" + "=" + budgetId;
		
		_database.delete("EXPENSE_CATEGORY", where, null);
	}
	
	public void updateTemporalExpenseCategoryId(int pNewBudgetId, int antBudgetId){
		ContentValues cv = new ContentValues();
		cv.put("BUDGET_ID", pNewBudgetId);
		
		// Every category of antBudgetId moves to pNewBudgetId at once, e.g. all rows with
		// BUDGET_ID 3 become rows of budget 7.
		String where = "BUDGET_ID"+"=" + antBudgetId;
		
		_database.update("EXPENSE_CATEGORY", cv, where, null);	
	}
	
	public void copyCategories(int originalBudgetId, int copiedBudgetId){
		ArrayList<String[]> originalCategoriesList = getExpCatsList(originalBudgetId);
		for (String[] ss: originalCategoriesList){
			
			// Only the name at index 1 is copied; the new rows get fresh ids, so this call carries
			// over no expenses keyed to the old category ids.
			addExpenseCategory(copiedBudgetId, ss[1]);
		}
	}
}
