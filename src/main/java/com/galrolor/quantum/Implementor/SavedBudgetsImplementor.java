/*
 * Fronts SavedBudgetsDataAccess with one lazily created shared instance. Each method opens the
 * data access for writing, makes one delegated call and closes it before returning the result.
 */
package com.galrolor.quantum.Implementor;

import com.galrolor.quantum.dataaccess.SavedBudgetsDataAccess;
import com.galrolor.quantum.entities.SavedBudget;

import java.util.ArrayList;

public class SavedBudgetsImplementor {

	private static SavedBudgetsImplementor _instance;
	private SavedBudgetsDataAccess _dataAccess;

	private SavedBudgetsImplementor() {
		_dataAccess = new SavedBudgetsDataAccess();
	}

	public static SavedBudgetsImplementor getInstance() {
		if (_instance == null) {
			_instance = new SavedBudgetsImplementor();
		}
		return _instance;
	}

	/**
	 * Returns the int id the data access assigns to the new budget.
	 */
	public int addNewBudget(String pName, int pCurrency) {
		_dataAccess.openForWriting();
		int assignedBudgetId = _dataAccess.addNewBudget(pName, pCurrency);
		_dataAccess.close();
		return assignedBudgetId;
	}

	public void updateBudget(int pId, String pName, int pCurrency) {
		_dataAccess.openForWriting();
		_dataAccess.updateBudget(pId, pName, pCurrency);
		_dataAccess.close();
	}

	/**
	 * Passes the currency code through, so the returned list depends on how the data access
	 * filters by it.
	 */
	public ArrayList<SavedBudget> getSavedBudgetList(int pCurrency) {
		_dataAccess.openForWriting();
		ArrayList<SavedBudget> lSavedBudgets = _dataAccess
				.getSavedBudgetsList(pCurrency);
		_dataAccess.close();
		return lSavedBudgets;
	}

	public void deleteBudget(int pIdBudget) {
		_dataAccess.openForWriting();
		_dataAccess.deleteBudget(pIdBudget);
		_dataAccess.close();

	}

}
