/*
 * Manages INCOMING rows of a budget, each with a name, a predicted amount and a real amount. Lists
 * and single rows come back as string arrays {id, name, predicted, real}, built from fixed queries
 * whose B* placeholder or trailing id is filled per call and run on the inherited _database.
 * getIncomingSum turns a SQL SUM into a BigDecimal, giving zero for a NULL result or no row. The
 * other methods update names and amounts, move or delete all rows of a budget, and copyIncomings
 * duplicates names into another budget with zeroed amounts.
 */
package com.galrolor.quantum.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.galrolor.quantum.QuantumApplication;
import com.galrolor.quantum.database.DatabaseHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

public class IncomingDataAccess extends AbstractDataAccess {

	 /**
	  * B* is replaced with the budget id before the query runs.
	  */
	 private String _sAllIncomingsQuery = "SELECT INCOMING_ID, NAME, PRED_AMOUNT, REAL_AMOUNT "
		                                 + "FROM INCOMING "
		                                 + "WHERE BUDGET_ID = B*";
	 
	 private String _sSumRealIncomingsByBudgetId = "SELECT SUM(REAL_AMOUNT) "
	 											 + "FROM INCOMING "
	 											 + "WHERE BUDGET_ID = B*";
	 
	 private String _sSumPredIncomingsByBudgetId = "SELECT SUM(PRED_AMOUNT) "
			 									 +"FROM INCOMING "
			 									 +"WHERE BUDGET_ID = B*";
	 
	 /**
	  * The incoming id is appended to the end, so this clause must stay last.
	  */
	 private String _sIncomingQuery = "SELECT INCOMING_ID, NAME, PRED_AMOUNT, REAL_AMOUNT "
                                      + "FROM INCOMING "
                                      + "WHERE INCOMING_ID = ";
	 
	 public IncomingDataAccess(){
		 _helper = new DatabaseHelper(QuantumApplication.getContext());
	 }

	 public void addIncoming(int budgetId, String pName, String pPredAmount, String pRealAmount){

		 ContentValues values = new ContentValues();
		 values.put("BUDGET_ID", budgetId);
		 values.put("NAME", pName);
		 values.put("PRED_AMOUNT", pPredAmount);
		 values.put("REAL_AMOUNT", pRealAmount);

		 _database.insert("INCOMING", null, values);
	 }

	 /**
	  * This two-argument form changes the name and real amount only; the predicted amount stays as
	  * stored.
	  */
	 public void updateIncoming(int pId, String pName, String pAmount){

		 ContentValues cv = new ContentValues();
		 cv.put("NAME", pName);
		 cv.put("REAL_AMOUNT", pAmount);
		 String where = "INCOMING_ID" + "=" + pId;

		 _database.update("INCOMING", cv, where, null);
	 }
	 
	 /**
	  * Moves every incoming of antBudgetId to pnewBudgetId, e.g. all rows of budget 3 become rows
	  * of budget 7.
	  */
	 public void updateBudgetId(int pnewBudgetId, int antBudgetId){
		 
		 ContentValues cv = new ContentValues();
		 cv.put("BUDGET_ID", pnewBudgetId);
		 String where = "BUDGET_ID" + "=" + antBudgetId;

		 _database.update("INCOMING", cv, where, null);
	 }
	
	 public ArrayList<String[]> getIncomingsList(int pBudgetId) {		 		 
		ArrayList<String[]> lIncomings = new ArrayList<String[]>();
		int nId;
		String sName;
		String sPredAmount;
		String sRealAmount;
		String sQueryIncomings = _sAllIncomingsQuery;
		sQueryIncomings = sQueryIncomings.replace("B*", Integer.toString(pBudgetId));
		
		Cursor cIncomings = _database.rawQuery(sQueryIncomings, null);
		if (cIncomings.moveToFirst()) {
			do {
				nId = cIncomings.getInt(0);  
				sName = cIncomings.getString(1);
				sPredAmount = cIncomings.getString(2);
				sRealAmount = cIncomings.getString(3);

				// Amounts are read as text, so the array carries them exactly as getString returns
				// them.
				String[] incoming = {Integer.toString(nId), sName, sPredAmount, sRealAmount};
				lIncomings.add(incoming);
		
			} while (cIncomings.moveToNext());
	   }	
		cIncomings.close();
		return lIncomings;
	}
	
	 public void deleteIncoming(int pIdIncoming) {
		 	String where = "INCOMING_ID" + "=" + pIdIncoming;
		 	
			_database.delete("INCOMING", where, null);
	 }
	 
	 public void deleteIncomingByBudget(int pIdBudget) {
		 	String where = "BUDGET_ID" + "=" + pIdBudget;
		 	
			_database.delete("INCOMING", where, null);
	 }
	 
	 public BigDecimal getIncomingSum (int pBudgetId, boolean pIsReal){
		 
		 String query;
		 if (pIsReal)
			 query = _sSumRealIncomingsByBudgetId;
		 else
			 query = _sSumPredIncomingsByBudgetId;
		 
		 // Example: budget 5 turns the filter into "WHERE BUDGET_ID = 5" in either query.
		 query = query.replace("B*",Integer.toString(pBudgetId));
		 
		 BigDecimal decimal;

		 Cursor cIncomings = _database.rawQuery(query, null);
		
		 if(cIncomings.moveToFirst()){
			 // SUM gives a floating value once an amount has decimals, and getString would cut it
			 // to six significant digits.
			 String incomingSum = cIncomings.getType(0) == Cursor.FIELD_TYPE_FLOAT
					 ? Double.toString(cIncomings.getDouble(0)) : cIncomings.getString(0);
			 
			 // SUM over no rows gives NULL, mapped to "0" so an empty budget yields BigDecimal 0
			 // instead of failing in the constructor.
			 if (incomingSum == null)
				 incomingSum = "0";
			 decimal = new BigDecimal(incomingSum);
		 
		 }else{
			 
			 decimal = new BigDecimal(0);
		 }
		 cIncomings.close();
		 
		 return decimal;
	 }
	 
	 /**
	  * This overload sets both amounts along with the name.
	  */
	 public void updateIncoming(int incomingId, String pName, String pPredAmount, String pRealAmount){
		 
		 ContentValues values = new ContentValues();
		 values.put("NAME", pName);
		 values.put("PRED_AMOUNT", pPredAmount);
		 values.put("REAL_AMOUNT", pRealAmount);
		 String where = "INCOMING_ID" + " = " + incomingId;
		 
		 _database.update("INCOMING", values, where, null);
	 }
	 
	 /**
	  * Touches only REAL_AMOUNT; the name and predicted amount keep their stored values.
	  */
	 public void updateIncomingRealAmount(int incomingId, String pRealAmount){
		 
		 ContentValues values = new ContentValues();
		 values.put("REAL_AMOUNT", pRealAmount);
		 String where = "INCOMING_ID" + " = " + incomingId;
		 
		 _database.update("INCOMING", values, where, null);
	 }
	 
	 public String[] getIncoming(int pIncomingId) {
			
		 	String sQuery = _sIncomingQuery;
		 	sQuery += pIncomingId;
			
			Cursor cIncomings = _database.rawQuery(sQuery,null);
			
			// If no row matches, this four-element array of nulls is what the caller receives.
			String[]  incoming= new String[4];
			if (cIncomings.moveToFirst()) {
					int nId = cIncomings.getInt(0);  
					String sName = cIncomings.getString(1);
					String sPredAmount = cIncomings.getString(2);
					String sRealAmount = cIncomings.getString(3);
				    incoming = new String[]{Integer.toString(nId), sName, sPredAmount, sRealAmount};
		   }		    
			cIncomings.close();
			
			return incoming;
	 }	
	
	 public void copyIncomings(int originalBudgetId, int copiedBudgetId){
		 ArrayList<String[]> originalIncomings = getIncomingsList(originalBudgetId);
		 for (String[] ss: originalIncomings){

			// Only the name at index 1 is copied; predicted and real amounts start at "0".
			addIncoming(copiedBudgetId, ss[1], "0", "0");
		}
	 }
}
