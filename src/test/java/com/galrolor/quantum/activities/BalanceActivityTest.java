/*
 * Robolectric tests of the balance screen. Each test clears the singletons, seeds a budget
 * straight through the implementor singletons, and opens BalanceActivity either along the user's
 * path (main screen, budget list, tap) or from a hand-built intent. It then checks the formatted
 * amounts, their colours and the expense detail table. Amounts carry a symbol picked by the
 * budget's currency (0 gives ¢, 1 gives $), thousands separators and two decimals.
 */
package com.galrolor.quantum.activities;

import static com.galrolor.quantum.QuantumTestHelper.row;
import static com.galrolor.quantum.QuantumTestHelper.tapRow;
import static com.galrolor.quantum.QuantumTestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galrolor.quantum.Implementor.ExpenseCategoriesImplementor;
import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.Implementor.SavedBudgetsImplementor;
import com.galrolor.quantum.QuantumTestHelper;
import com.galrolor.quantum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

	private BalanceActivity screen;

	@Before
	public void setUp() throws Exception {
		// Runs before the test's first getInstance call; seeding first would write into the
		// database left by the previous test.
		QuantumTestHelper.resetSingletons();
	}

	/**
	 * Replays each started intent into a built activity: the main screen's balance button starts
	 * the budget list, and tapping the row named name there starts BalanceActivity with that
	 * budget's extras. The name must match a row in the list's default colones view.
	 */
	private BalanceActivity openBalanceOf(String name) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.imgBtn_go_balance).performClick();
		BudgetActivity list = Robolectric.buildActivity(BudgetActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lvSavedBudgets);
		tapRow(lv, row(lv, R.id.tv_item_name, name));
		return Robolectric.buildActivity(BalanceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	private int color(int colorId) {
		// Resolves a colour resource to the ARGB int that getCurrentTextColor returns, so the two
		// compare directly.
		return screen.getResources().getColor(colorId);
	}

	private void assertShown(String expected, int expectedColor, TextView view) {
		assertEquals(expected, view.getText().toString());
		assertEquals(color(expectedColor), view.getCurrentTextColor());
	}

	/** The texts of a table row, joined by "|". */
	private static String cells(View tableRow) {
		// A header row with one cell yields just its text, for example "Casa"; the totals row,
		// whose first cell is empty, yields a leading "|".
		StringBuilder cells = new StringBuilder();
		TableRow row = (TableRow) tableRow;
		for (int i = 0; i < row.getChildCount(); i++) {
			cells.append(i == 0 ? "" : "|").append(((TextView) row.getChildAt(i)).getText());
		}
		return cells.toString();
	}

	private TextView difference(TableLayout table, int row) {
		// Column 3 is the difference, after name, predicted and real.
		return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(3);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showsIncomingsBalancesAndAnExpenseTableWorkedOutFromTheBudget() {
		// Currency 0, so every amount below carries ¢.
		int id = SavedBudgetsImplementor.getInstance().addNewBudget("Marzo", 0);
		int casa = (int) ExpenseCategoriesImplementor.getInstance().addExpenseCategory(id, "Casa");
		int ocio = (int) ExpenseCategoriesImplementor.getInstance().addExpenseCategory(id, "Ocio");
		ExpenseImplementor.getInstance().addExpense(id, casa, "Alquiler", "250000", "250000");
		ExpenseImplementor.getInstance().addExpense(id, casa, "Electricidad", "120000", "135500.25");
		ExpenseImplementor.getInstance().addExpense(id, ocio, "Cine", "30000", "10");
		IncomingsImplementor.getInstance().addIncoming(id, "Salario", "450000", "430000");
		IncomingsImplementor.getInstance().addIncoming(id, "Extra", "100", "0.5");

		screen = openBalanceOf("Marzo");
		View content = screen.findViewById(android.R.id.content);
		assertEquals("Presupuesto: Marzo", text(content, R.id.tv_budget_name_balance));
		// incomings: predicted 450000 + 100, real 430000 + 0.5, real minus predicted; sums with
		// decimals keep their cents
		assertEquals("¢450,100.00", text(content, R.id.tv_mensual_pred_incomings));
		assertEquals("¢430,000.50", text(content, R.id.tv_mensual_real_incomings));
		assertShown("¢-20,099.50", R.color.quantum_red, (TextView) screen.findViewById(R.id.tv_difference_incomings));
		// balances: 450100 - 400000 predicted, 430000.5 - 385510.25 real, 44490.25 - 50100
		assertEquals("¢50,100.00", text(content, R.id.tv_pred_balance));
		assertEquals("¢44,490.25", text(content, R.id.tv_real_balance));
		assertShown("¢-5,609.75", R.color.quantum_red, (TextView) screen.findViewById(R.id.tv_difference_balance));

		// Expense totals: predicted 250000 + 120000 + 30000 = 400000, real 250000 + 135500.25 + 10
		// = 385510.25. An expense difference is predicted minus real, 400000 - 385510.25 =
		// 14489.75, the reverse of the incomings, which subtract predicted from real.
		TableLayout table = (TableLayout) screen.findViewById(R.id.tl_expenses_detail);
		// Seven rows: the Casa header and its two expenses, the Ocio header and Cine, then the
		// Totales header and the totals row.
		assertEquals(7, table.getChildCount());
		assertEquals("Casa", cells(table.getChildAt(0)));
		assertEquals("Alquiler|¢250,000.00|¢250,000.00|¢0.00", cells(table.getChildAt(1)));
		assertEquals("Electricidad|¢120,000.00|¢135,500.25|¢-15,500.25", cells(table.getChildAt(2)));
		assertEquals("Ocio", cells(table.getChildAt(3)));
		assertEquals("Cine|¢30,000.00|¢10.00|¢29,990.00", cells(table.getChildAt(4)));
		assertEquals("Totales", cells(table.getChildAt(5)));
		assertEquals("|¢400,000.00|¢385,510.25|¢14,489.75", cells(table.getChildAt(6)));
		// A zero difference counts as green; only a negative one turns red.
		assertShown("¢0.00", R.color.quantum_green, difference(table, 1));
		assertShown("¢-15,500.25", R.color.quantum_red, difference(table, 2));
		assertShown("¢14,489.75", R.color.quantum_green, difference(table, 6));
		// measured with real text widths, the widest row ends inside the 320 dp screen; its
		// name wraps, its amounts keep one line
		assertTrue(difference(table, 2).getRight() <= table.getWidth());
	}

	@Test
	public void aDollarBudgetShowsTheDollarSymbolAndGreenWhenNothingIsMissing() {
		// Currency 1, so amounts show $; the budget has one incoming and no expenses.
		int id = SavedBudgetsImplementor.getInstance().addNewBudget("Viaje", 1);
		IncomingsImplementor.getInstance().addIncoming(id, "Ahorro", "300", "300");

		// Skips the list and fills the three extras that the list passes when a budget is tapped.
		screen = Robolectric.buildActivity(BalanceActivity.class, new Intent()
				.putExtra(BudgetActivity.BUDGET_ID_PARAM, id)
				.putExtra(BudgetActivity.BUDGET_NAME_PARAM, "Viaje")
				.putExtra(BudgetActivity.BUDGET_CURRENCY_PARAM, 1)).setup().get();
		// Real 300 equals predicted 300, and with no expenses both balances are 300, so both
		// differences are 0.00 and green.
		assertShown("$0.00", R.color.quantum_green, (TextView) screen.findViewById(R.id.tv_difference_incomings));
		assertShown("$0.00", R.color.quantum_green, (TextView) screen.findViewById(R.id.tv_difference_balance));
		TableLayout table = (TableLayout) screen.findViewById(R.id.tl_expenses_detail);
		// With no category rows, the totals row, recognisable by its empty first cell, sits at
		// index 1.
		assertEquals("|$0.00|$0.00|$0.00", cells(table.getChildAt(1)));
	}

	@Test
	public void anOverspentBudgetComparesSignedBalancesAndAnEmptyPredictedAmountCountsAsZero() {
		int id = SavedBudgetsImplementor.getInstance().addNewBudget("Mes", 0);
		int casa = (int) ExpenseCategoriesImplementor.getInstance().addExpenseCategory(id, "Casa");
		ExpenseImplementor.getInstance().addExpense(id, casa, "Alquiler", "500", "400");
		ExpenseImplementor.getInstance().addExpense(id, casa, "Taxi", "", "20");
		IncomingsImplementor.getInstance().addIncoming(id, "Salario", "300", "300");

		screen = openBalanceOf("Mes");
		// predicted balance 300 - 500 = -200, real 300 - 420 = -120: 80 less short than predicted
		assertEquals("¢200.00", text(screen.findViewById(android.R.id.content), R.id.tv_pred_balance));
		// The predicted balance of -200 is shown above without its sign, while the difference
		// keeps one: -120 - (-200) = +80, green.
		assertShown("¢80.00", R.color.quantum_green, (TextView) screen.findViewById(R.id.tv_difference_balance));
		TableLayout table = (TableLayout) screen.findViewById(R.id.tl_expenses_detail);
		// Row 2 comes after the Casa header and Alquiler; the empty predicted amount shows as
		// 0.00, so 0 - 20 = -20.
		assertEquals("Taxi|¢0.00|¢20.00|¢-20.00", cells(table.getChildAt(2)));
	}
}
