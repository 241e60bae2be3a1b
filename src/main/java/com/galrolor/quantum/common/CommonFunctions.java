package com.galrolor.quantum.common;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Shared singleton holding formatting helpers.
 */
public class CommonFunctions{
	
	private static CommonFunctions _instance = new CommonFunctions();
	
	
	public static CommonFunctions getInstance(){
		
		return _instance;
	}
	
	private CommonFunctions(){
		
	}
	
	public String addDecimalSeparator(String amount){
		
		// An empty amount is treated as zero; any other non-numeric text makes the Double
		// constructor throw.
		amount = amount.equals("")? "0":amount;
		Double number = new Double (amount);
		
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
		
		String formatedNumber = format.format(number);
		
		// The US currency format puts a one-character symbol first, after a minus sign or a
		// parenthesis for negatives, as the platform writes them; this drops the symbol but keeps
		// the sign.
		if (formatedNumber.charAt(0)  == '(' || formatedNumber.charAt(0)  == '-')
			formatedNumber = formatedNumber.charAt(0) + formatedNumber.substring(2);
		else
			formatedNumber = formatedNumber.substring(1);
		
		return  formatedNumber; 
		
	}

}
