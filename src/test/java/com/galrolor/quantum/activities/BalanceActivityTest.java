package com.galrolor.quantum.activities;

import static com.galrolor.quantum.QuantumTestHelper.row;
import static com.galrolor.quantum.QuantumTestHelper.tapRow;
import static com.galrolor.quantum.QuantumTestHelper.text;
import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

	private BalanceActivity screen;

	@Before
	public void setUp() throws Exception {
		QuantumTestHelper.resetSingletons();
	}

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
		return screen.getResources().getColor(colorId);
	}

	private void assertShown(String expected, int expectedColor, TextView view) {
		assertEquals(expected, view.getText().toString());
		assertEquals(color(expectedColor), view.getCurrentTextColor());
	}

	/** The texts of a table row, joined by "|". */
	private static String cells(View tableRow) {
		StringBuilder cells = new StringBuilder();
		TableRow row = (TableRow) tableRow;
		for (int i = 0; i < row.getChildCount(); i++) {
			cells.append(i == 0 ? "" : "|").append(((TextView) row.getChildAt(i)).getText());
		}
		return cells.toString();
	}

	private TextView difference(TableLayout table, int row) {
		return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(3);
	}

	@Test
	public void showsIncomingsBalancesAndAnExpenseTableWorkedOutFromTheBudget() {
		int id = SavedBudgetsImplementor.getInstance().addNewBudget("Marzo", 0);
		int casa = (int) ExpenseCategoriesImplementor.getInstance().addExpenseCategory(id, "Casa");
		int ocio = (int) ExpenseCategoriesImplementor.getInstance().addExpenseCategory(id, "Ocio");
		ExpenseImplementor.getInstance().addExpense(id, casa, "Alquiler", "500", "500");
		ExpenseImplementor.getInstance().addExpense(id, casa, "Luz", "60", "75.5");
		ExpenseImplementor.getInstance().addExpense(id, ocio, "Cine", "30", "10");
		IncomingsImplementor.getInstance().addIncoming(id, "Salario", "1000", "950");
		IncomingsImplementor.getInstance().addIncoming(id, "Extra", "100", "0");

		screen = openBalanceOf("Marzo");
		View content = screen.findViewById(android.R.id.content);
		assertEquals("Presupuesto: Marzo", text(content, R.id.tv_budget_name_balance));
		// incomings: predicted 1000 + 100, real 950 + 0, real minus predicted
		assertEquals("¢1,100.00", text(content, R.id.tv_mensual_pred_incomings));
		assertEquals("¢950.00", text(content, R.id.tv_mensual_real_incomings));
		assertShown("¢-150.00", R.color.quantum_red, (TextView) screen.findViewById(R.id.tv_difference_incomings));
		// balances: 1100 - 590 predicted, 950 - 585.5 real, 364.5 - 510
		assertEquals("¢510.00", text(content, R.id.tv_pred_balance));
		assertEquals("¢364.50", text(content, R.id.tv_real_balance));
		assertShown("¢-145.50", R.color.quantum_red, (TextView) screen.findViewById(R.id.tv_difference_balance));

		TableLayout table = (TableLayout) screen.findViewById(R.id.tl_expenses_detail);
		assertEquals(7, table.getChildCount());
		assertEquals("Casa", cells(table.getChildAt(0)));
		assertEquals("Alquiler|¢500.00|¢500.00|¢0.00", cells(table.getChildAt(1)));
		assertEquals("Luz|¢60.00|¢75.50|¢-15.50", cells(table.getChildAt(2)));
		assertEquals("Ocio", cells(table.getChildAt(3)));
		assertEquals("Cine|¢30.00|¢10.00|¢20.00", cells(table.getChildAt(4)));
		assertEquals("Totales", cells(table.getChildAt(5)));
		assertEquals("|¢590.00|¢585.50|¢4.50", cells(table.getChildAt(6)));
		assertShown("¢0.00", R.color.quantum_green, difference(table, 1));
		assertShown("¢-15.50", R.color.quantum_red, difference(table, 2));
		assertShown("¢4.50", R.color.quantum_green, difference(table, 6));
	}

	@Test
	public void aDollarBudgetShowsTheDollarSymbolAndGreenWhenNothingIsMissing() {
		int id = SavedBudgetsImplementor.getInstance().addNewBudget("Viaje", 1);
		IncomingsImplementor.getInstance().addIncoming(id, "Ahorro", "300", "300");

		screen = Robolectric.buildActivity(BalanceActivity.class, new Intent()
				.putExtra(BudgetActivity.BUDGET_ID_PARAM, id)
				.putExtra(BudgetActivity.BUDGET_NAME_PARAM, "Viaje")
				.putExtra(BudgetActivity.BUDGET_CURRENCY_PARAM, 1)).setup().get();
		assertShown("$0.00", R.color.quantum_green, (TextView) screen.findViewById(R.id.tv_difference_incomings));
		assertShown("$0.00", R.color.quantum_green, (TextView) screen.findViewById(R.id.tv_difference_balance));
		TableLayout table = (TableLayout) screen.findViewById(R.id.tl_expenses_detail);
		assertEquals("|$0.00|$0.00|$0.00", cells(table.getChildAt(1)));
	}
}
