/*
 * Fronts ExpenseDataAccess with one lazily created shared instance, so every caller reuses the
 * same data-access object. Each method opens the data access for writing, makes one delegated call
 * and closes it before returning the result, including for queries and sums. Amounts pass through
 * as strings, and only the sum methods return BigDecimal values produced by the data access.
 * Expenses are keyed by budget and category, and the by-category and by-budget deletes and copies
 * act on every expense matching those ids.
 */
package com.galrolor.quantum.Implementor;

import com.galrolor.quantum.dataaccess.ExpenseDataAccess;
import com.galrolor.quantum.entities.Expense;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ExpenseImplementor {
	private static ExpenseImplementor _instance;
	private ExpenseDataAccess _dataAccess;

	private ExpenseImplementor() {
		_dataAccess = new ExpenseDataAccess();
	}

	/**
	 * Lazily creates the single instance on first use, then always returns it.
	 */
	public static ExpenseImplementor getInstance() {
		if (_instance == null) {
			_instance = new ExpenseImplementor();
		}
		return _instance;
	}

	/**
	 * Predicted and real amounts are handed to the data access unchanged as strings.
	 * BalanceActivity later parses them back with new BigDecimal.
	 */
	public void addExpense(int pBudgetId, int pCategoryId, String pName, String pPredAmount, String pRealAmount) {
		_dataAccess.openForWriting();
		_dataAccess.addExpense(pBudgetId, pCategoryId, pName, pPredAmount, pRealAmount);
		_dataAccess.close();
	}

	public void updateExpense(int pExpenseId, int pCategoryId, String pName, String pPredAmount, String pRealAmount) {
		_dataAccess.openForWriting();
		_dataAccess.updateExpense(pExpenseId, pCategoryId, pName, pPredAmount, pRealAmount);
		_dataAccess.close();
	}
	
	/**
	 * Takes no category id or real amount, so only the name and predicted amount go to the data
	 * access.
	 */
	public void updateExpenseByCategory(int pExpenseId, String pName, String pPredAmount) {
		_dataAccess.openForWriting();
		_dataAccess.updateExpenseByCategory(pExpenseId, pName, pPredAmount);
		_dataAccess.close();
	}

	/**
	 * Returns the expenses of one category within a budget.
	 */
	public ArrayList<Expense> getExpensesList(int pBudgetId,
			int pCategoryId) {
		_dataAccess.openForWriting();
		ArrayList<Expense> lExpense = _dataAccess.getExpensesList(pBudgetId,
				pCategoryId);
		_dataAccess.close();

		return lExpense;
	}
	
	public void deleteExpenseByCategory(int pCategoryId){
		_dataAccess.openForWriting();
		_dataAccess.deleteExpenseByCategory(pCategoryId);
		_dataAccess.close();
	}

	public void deleteExpense(int pId) {
		_dataAccess.openForWriting();
		_dataAccess.deleteExpense(pId);
		_dataAccess.close();
	}

	public Expense loadExpense(int pId) {
		_dataAccess.openForWriting();
		Expense loadedExpense= _dataAccess.loadExpense(pId);
		_dataAccess.close();
		return loadedExpense;
	}
	
	/**
	 * pIsReal selects the sum: false gives the predicted total and true gives the real one.
	 * BalanceActivity calls it both ways for the same budget.
	 */
	public BigDecimal getExpenseSum(int pBudgetId, boolean pIsReal){
		_dataAccess.openForWriting();
		BigDecimal expenseSum = _dataAccess.getExpenseSum(pBudgetId, pIsReal);
		_dataAccess.close();
		return expenseSum;
	}
	
	/**
	 * The new budget id comes first and the previous one second.
	 */
	public void updateTemporalExpenseId(int pNewBudgetId,int antBudgetId){
		_dataAccess.openForWriting();
		_dataAccess.updateTemporalExpenseId(pNewBudgetId, antBudgetId);
		_dataAccess.close();
	}
	
	public void deleteExpenseByBudgetId(int pBudgetId){
		_dataAccess.openForWriting();
		_dataAccess.deleteExpenseByBudgetId(pBudgetId);
		_dataAccess.close();
	}
	
	/**
	 * Sums by category id alone, with no budget id passed.
	 */
	public BigDecimal getExpenseSumByCategory(int pCategoryId){
		_dataAccess.openForWriting();
		BigDecimal expenseSum = _dataAccess.getExpenseSumByCategory(pCategoryId);
		_dataAccess.close();
		return expenseSum;
	}
	
	/**
	 * Both the budget pair and the category pair are passed, so expenses copied into a budget can
	 * be attached to the matching copied category.
	 */
	public void copyExpenses(int originalBudgetId, int copiedBudgetId,
			int originalCategoryId, int copiedCategoryId) {
		_dataAccess.openForWriting();
		_dataAccess.copyExpenses(originalBudgetId, copiedBudgetId, originalCategoryId, copiedCategoryId);
		_dataAccess.close();
	}
}
