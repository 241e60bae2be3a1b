/*
 * Checks addDecimalSeparator: empty input gives "0.00", and numbers get two decimals, thousands
 * commas and their leading minus sign.
 */
package com.galrolor.quantum.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonFunctionsTest {

	@Test
	public void addDecimalSeparatorDropsTheSymbolAndKeepsTheSign() {
		CommonFunctions functions = CommonFunctions.getInstance();
		assertEquals("0.00", functions.addDecimalSeparator(""));
		assertEquals("1,234.50", functions.addDecimalSeparator("1234.5"));
		assertEquals("-5.50", functions.addDecimalSeparator("-5.5"));
	}
}
