/*
 * Wraps ExpenseCategoryDataAccess behind one lazily created shared instance, so every caller goes
 * through the same data-access object. Each public method follows the same sequence: open the data
 * access for writing, make one delegated call, close it, then return any result. Reads go through
 * openForWriting as well, so no call depends on a connection left open by an earlier one.
 */
package com.galrolor.quantum.Implementor;

import com.galrolor.quantum.dataaccess.ExpenseCategoryDataAccess;

import java.util.ArrayList;

public class ExpenseCategoriesImplementor {

	private static ExpenseCategoriesImplementor _instance;
	private ExpenseCategoryDataAccess _dataAccess;

	private ExpenseCategoriesImplementor() {
		_dataAccess = new ExpenseCategoryDataAccess();
	}

	/**
	 * The first call builds the instance and every later call returns that same object, so all
	 * screens share one _dataAccess.
	 */
	public static ExpenseCategoriesImplementor getInstance() {
		if (_instance == null) {
			_instance = new ExpenseCategoriesImplementor();
		}
		return _instance;
	}

	/**
	 * Returns the long id that the data access reports for the new category row under the given
	 * budget.
	 */
	public long addExpenseCategory(int pBudgetId, String pName) {
		_dataAccess.openForWriting();
		long categoryId = _dataAccess.addExpenseCategory(pBudgetId, pName);
		_dataAccess.close();
		return categoryId;
	}

	public void updateExpenseCategory(int pId, String pName) {
		_dataAccess.openForWriting();
		_dataAccess.updateExpenseCategory(pId, pName);
		_dataAccess.close();
	}

	/**
	 * BalanceActivity reads each array's element 0 as a numeric category id and element 1 as the
	 * category name.
	 */
	public ArrayList<String[]> getExpenseCategoriesList(int pBudgetId) {
		_dataAccess.openForWriting();
		ArrayList<String[]> lExpCats = _dataAccess.getExpCatsList(pBudgetId);
		_dataAccess.close();
		return lExpCats;
	}

	public void deleteExpenseCategory(int pId) {
		_dataAccess.openForWriting();
		_dataAccess.deleteExpenseCategory(pId);
		_dataAccess.close();
	}
	
	public void deleteExpenseCategoryByBudgetId(int budgetId){
		_dataAccess.openForWriting();
		_dataAccess.deleteExpenseCategoryByBudgetId(budgetId);
		_dataAccess.close();
	}
	
	/**
	 * The new budget id comes first and the previous one second, matching the data-access
	 * signature.
	 */
	public void updateTemporalExpenseCategoryId(int pNewBudgetId,int antBudgetId){
		_dataAccess.openForWriting();
		_dataAccess.updateTemporalExpenseCategoryId(pNewBudgetId, antBudgetId);
		_dataAccess.close();
	}
	
	/**
	 * The copy happens in a single open/close cycle, with the source budget first and the target
	 * budget second.
	 */
	public void copyCategories(int originalBudgetId, int copiedBudgetId) {
		_dataAccess.openForWriting();
		_dataAccess.copyCategories(originalBudgetId, copiedBudgetId);
		_dataAccess.close();
	}
}
