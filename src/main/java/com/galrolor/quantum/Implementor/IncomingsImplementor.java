/*
 * Fronts IncomingDataAccess with one lazily created shared instance. Each method opens the data
 * access for writing, makes one delegated call, closes it and returns any result, so no call
 * relies on a connection left open by another. Amounts arrive and leave as strings, except the
 * sum, which comes back as a BigDecimal. Two updateIncoming overloads exist: the four-argument one
 * passes both amounts, while the three-argument one passes a single amount.
 */
package com.galrolor.quantum.Implementor;

import com.galrolor.quantum.dataaccess.IncomingDataAccess;

import java.math.BigDecimal;
import java.util.ArrayList;

public class IncomingsImplementor {

	private static IncomingsImplementor _instance;
	private IncomingDataAccess _dataAccess;

	private IncomingsImplementor() {
		_dataAccess = new IncomingDataAccess();
	}

	/**
	 * The first call constructs the instance and later calls return the same object.
	 */
	public static IncomingsImplementor getInstance() {
		if (_instance == null) {
			_instance = new IncomingsImplementor();
		}
		return _instance;
	}

	public void addIncoming(int pBudgetId, String pName, String pPredAmount,
			String pRealAmount) {
		_dataAccess.openForWriting();
		_dataAccess.addIncoming(pBudgetId, pName, pPredAmount, pRealAmount);
		_dataAccess.close();
	}

	/**
	 * Sends the name and both the predicted and real amounts for the given incoming id.
	 */
	public void updateIncoming(int incomingId, String pName,
			String pPredAmount, String pRealAmount) {
		_dataAccess.openForWriting();
		_dataAccess.updateIncoming(incomingId, pName, pPredAmount, pRealAmount);
		_dataAccess.close();
	}
	
	/**
	 * Passes only the real amount, so the other fields are left to the data access.
	 */
	public void updateIncomingRealAmount(int incomingId, String pRealAmount){
		_dataAccess.openForWriting();
		_dataAccess.updateIncomingRealAmount(incomingId, pRealAmount);
		_dataAccess.close();
	}

	/**
	 * Changes only the name and real amount of the incoming.
	 */
	public void updateIncoming(int pId, String pName, String pAmount) {
		_dataAccess.openForWriting();
		_dataAccess.updateIncoming(pId, pName, pAmount);
		_dataAccess.close();
	}
	
	/**
	 * The new budget id is the first argument and the previous one the second.
	 */
	public void updateBudgetId(int pnewBudgetId,int antBudgetId){
		_dataAccess.openForWriting();
		_dataAccess.updateBudgetId(pnewBudgetId, antBudgetId);
		_dataAccess.close();
	}

	public ArrayList<String[]> getIncomingsList(int pBudgetId) {
		_dataAccess.openForWriting();
		ArrayList<String[]> lSavedIncomings = _dataAccess
				.getIncomingsList(pBudgetId);
		_dataAccess.close();
		return lSavedIncomings;
	}
	
	/**
	 * Returns a single incoming as the string array built by the data access.
	 */
	public String[] getIncoming(int pIncomingId){
		_dataAccess.openForWriting();
		String[] incoming = _dataAccess.getIncoming(pIncomingId);
		_dataAccess.close();
		return incoming;
	}

	public void deleteIncoming(int pIncommingId) {
		_dataAccess.openForWriting();
		_dataAccess.deleteIncoming(pIncommingId);
		_dataAccess.close();
	}
	
	/**
	 * Deletes by budget id, covering every incoming the data access finds for that budget.
	 */
	public void deleteIncomingByBudget(int pIdBudget) {
		_dataAccess.openForWriting();
		_dataAccess.deleteIncomingByBudget(pIdBudget);
		_dataAccess.close();
	}
	
	
	/**
	 * With pIsReal false the predicted amounts are summed, and with true the real amounts.
	 * BalanceActivity subtracts the two to show the difference.
	 */
	public BigDecimal getIncomingSum(int pBudgetId, boolean pIsReal){
		_dataAccess.openForWriting();
		BigDecimal incomingSum = _dataAccess.getIncomingSum(pBudgetId, pIsReal);
		_dataAccess.close();
		return incomingSum;
	}
	
	public void copyIncomings(int originalBudgetId, int copiedBudgetId) {
		_dataAccess.openForWriting();
		_dataAccess.copyIncomings(originalBudgetId, copiedBudgetId);
		_dataAccess.close();
	}
}
