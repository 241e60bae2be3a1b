/*
 * Robolectric tests that drive the expense, incoming and category screens with the same taps a
 * user makes, starting from MainActivity, and check both what the screens show and what
 * ExpenseImplementor and IncomingsImplementor hold afterwards. setUp resets the singletons and
 * seeds one budget. openMesFromMenu chooses a main-menu entry, opens "Mes" from the dollar list
 * and returns the intent that tap started. expenseList and comidaExpenses build the next screen
 * from that intent, and openExpense goes one step further into NewExpenseActivity. stored reads
 * amounts back from the data layer, so the assertions check saved values, not only labels.
 */
package com.galrolor.quantum.activities;

import static com.galrolor.quantum.QuantumTestHelper.click;
import static com.galrolor.quantum.QuantumTestHelper.confirm;
import static com.galrolor.quantum.QuantumTestHelper.dialog;
import static com.galrolor.quantum.QuantumTestHelper.row;
import static com.galrolor.quantum.QuantumTestHelper.tapRow;
import static com.galrolor.quantum.QuantumTestHelper.text;
import static com.galrolor.quantum.QuantumTestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrolor.quantum.Implementor.ExpenseCategoriesImplementor;
import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.Implementor.SavedBudgetsImplementor;
import com.galrolor.quantum.QuantumTestHelper;
import com.galrolor.quantum.R;
import com.galrolor.quantum.entities.Expense;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {

	/**
	 * Ids returned by setUp; stored needs the budget and a category id, because it looks expenses
	 * up per category.
	 */
	private int budgetId;
	private int comida;
	private int transporte;

	/** A dollar budget "Mes" with two categories, two expenses and one incoming. */
	@Before
	public void setUp() throws Exception {
		// Clears the implementor singletons first so that rows added by an earlier test cannot
		// show up in this one's lists or lookups.
		QuantumTestHelper.resetSingletons();
		budgetId = SavedBudgetsImplementor.getInstance().addNewBudget("Mes", 1);
		comida = (int) ExpenseCategoriesImplementor.getInstance().addExpenseCategory(budgetId, "Comida");
		transporte = (int) ExpenseCategoriesImplementor.getInstance().addExpenseCategory(budgetId, "Transporte");
		// Arguments after the name are predicted then real: Super is 200 predicted and 150 real,
		// so the expense list shows a $50.00 difference. Bus, at 40 and 55, overspends by 15.
		ExpenseImplementor.getInstance().addExpense(budgetId, comida, "Super", "200", "150");
		ExpenseImplementor.getInstance().addExpense(budgetId, transporte, "Bus", "40", "55");
		// Stored as predicted 1000 and real 900, which land at indexes 2 and 3 of the String[]
		// returned by getIncomingsList.
		IncomingsImplementor.getInstance().addIncoming(budgetId, "Salario", "1000", "900");
	}

	/** MainActivity's entry of the given view, then a tap on "Mes" in the dollar list. */
	private static Intent openMesFromMenu(int entryId) {
		// setup() takes the activity through create, start and resume. The click only records an
		// intent, which the shadow hands over so BudgetActivity can be built from it with the
		// entry's MENU_SELECTION.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(entryId).performClick();
		BudgetActivity list = Robolectric.buildActivity(BudgetActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The seeded budget is looked up in the dollar list, so that list is selected before
		// searching for the "Mes" row.
		shadowOf(list).clickMenuItem(R.id.action_dollars);
		ListView lv = (ListView) list.findViewById(R.id.lvSavedBudgets);
		tapRow(lv, row(lv, R.id.tv_item_name, "Mes"));
		// Returns the intent rather than an activity, so each caller builds whichever screen that
		// entry leads to.
		return shadowOf(list).getNextStartedActivity();
	}

	private static ExpenseListActivity expenseList() {
		// tv_expense_back is the "Ingresos y gastos" entry, whose tap on a budget leads to
		// ExpenseListActivity.
		return Robolectric.buildActivity(ExpenseListActivity.class, openMesFromMenu(R.id.tv_expense_back)).setup().get();
	}

	private ExpenseListByCategoryActivity comidaExpenses() {
		// tv_budget_back is the "Crear Presupuesto" entry, which opens the budget editor. Tapping
		// a category row there opens that category's expenses.
		NewBudgetActivity editor = Robolectric.buildActivity(NewBudgetActivity.class,
				openMesFromMenu(R.id.tv_budget_back)).setup().get();
		ExpandableListView elv = (ExpandableListView) editor.findViewById(R.id.elv_budget_info);
		tapRow(elv, row(elv, R.id.tv_item_info_name, "Comida"));
		return Robolectric.buildActivity(ExpenseListByCategoryActivity.class,
				shadowOf(editor).getNextStartedActivity()).setup().get();
	}

	private NewExpenseActivity openSuper() {
		return openExpense("Super");
	}

	/**
	 * Rows are found by their visible name, so after a rename callers must pass the new name.
	 */
	private NewExpenseActivity openExpense(String name) {
		ExpenseListActivity list = expenseList();
		ExpandableListView elv = (ExpandableListView) list.findViewById(R.id.elvExpensesList);
		tapRow(elv, row(elv, R.id.item_expense_name, name));
		return Robolectric.buildActivity(NewExpenseActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/**
	 * Linear scan within one category that returns the first expense with that name, or null. A
	 * null result is how tests prove a deletion or a move to another category.
	 */
	private Expense stored(int categoryId, String name) {
		for (Expense expense : ExpenseImplementor.getInstance().getExpensesList(budgetId, categoryId)) {
			if (expense.getName().equals(name)) return expense;
		}
		return null;
	}

	private static int color(View row, int textViewId) {
		return ((TextView) row.findViewById(textViewId)).getCurrentTextColor();
	}

	/**
	 * Resolves the colour through the view's resources so it matches the value the adapter sets on
	 * the text.
	 */
	private static int resColor(View view, int colorId) {
		return view.getResources().getColor(colorId);
	}

	@Test
	public void categoryScreenAddsEditsAndDeletesItsExpenses() {
		ExpenseListByCategoryActivity screen = comidaExpenses();
		View content = screen.findViewById(android.R.id.content);
		ListView lv = (ListView) screen.findViewById(R.id.lv_expenses_by_category);
		assertEquals("Comida", text(content, R.id.tv_category_name));
		assertEquals("$200.00", text(row(lv, R.id.tv_item_info_name, "Super"), R.id.tv_item_info_amount));
		assertNull(row(lv, R.id.tv_item_info_name, "Bus"));

		click(content, R.id.btn_add_new_expense_by_cat);
		View add = dialog(screen, "Nuevo gasto");
		type(add, R.id.et_dlg_expense_name, "Feria");
		click(add, R.id.btn_dlg_done_expense);
		// The add dialog only takes a name, so both amounts default to "0".
		assertEquals("0", stored(comida, "Feria").getPredictedAmount());
		assertEquals("0", stored(comida, "Feria").getRealAmount());
		assertEquals("$0.00", text(row(lv, R.id.tv_item_info_name, "Feria"), R.id.tv_item_info_amount));

		// On this screen the dialog's amount field holds the predicted amount. It shows 200, and
		// typing 250 replaces the predicted value while the real 150 stays.
		tapRow(lv, row(lv, R.id.tv_item_info_name, "Super"));
		View edit = dialog(screen, "Editar gasto");
		assertEquals("Super", text(edit, R.id.et_dlg_expense_name));
		assertEquals("200", text(edit, R.id.et_dlg_expense_real_amount));
		type(edit, R.id.et_dlg_expense_name, "Supermercado");
		type(edit, R.id.et_dlg_expense_real_amount, "250");
		click(edit, R.id.btn_dlg_done_expense);
		Expense updated = stored(comida, "Supermercado");
		assertEquals("250", updated.getPredictedAmount());
		assertEquals("150", updated.getRealAmount());
		assertEquals("$250.00", text(row(lv, R.id.tv_item_info_name, "Supermercado"), R.id.tv_item_info_amount));

		click(row(lv, R.id.tv_item_info_name, "Feria"), R.id.btn_item_info_delete);
		// The row's delete button asks first; confirm() accepts that prompt, and only Feria goes,
		// leaving Supermercado.
		confirm();
		assertNull(stored(comida, "Feria"));
		assertNull(row(lv, R.id.tv_item_info_name, "Feria"));
		assertNotNull(stored(comida, "Supermercado"));
	}

	@Test
	public void expenseListShowsIncomingsFirstWithDifferencesAndEditsRealIncomings() {
		ExpenseListActivity screen = expenseList();
		ExpandableListView elv = (ExpandableListView) screen.findViewById(R.id.elvExpensesList);
		// Group 0 is the incomings group, placed before any expense category; Salario is child
		// position 1, right under its header.
		assertEquals("Ingresos", ((TextView) elv.getChildAt(0).findViewById(R.id.group_name)).getText().toString());
		View salario = row(elv, R.id.item_expense_name, "Salario");
		assertEquals(1, elv.getPositionForView(salario));
		assertNotNull(row(elv, R.id.group_name, "Comida"));

		View bus = row(elv, R.id.item_expense_name, "Bus");
		assertEquals("$40.00", text(bus, R.id.item_expense_pred_amount));
		assertEquals("$55.00", text(bus, R.id.item_expense_real_amount));
		// Bus spends 55 against 40 predicted, so its difference is red; Super, 200 - 150 = $50.00
		// under plan, is green.
		assertEquals(resColor(bus, R.color.quantum_red), color(bus, R.id.item_expense_diffence));
		View superRow = row(elv, R.id.item_expense_name, "Super");
		assertEquals("$50.00", text(superRow, R.id.item_expense_diffence));
		assertEquals(resColor(bus, R.color.quantum_green), color(superRow, R.id.item_expense_diffence));

		// Tapping an incoming edits only its real amount: typing 950 changes index 3 and leaves
		// the predicted 1000 at index 2.
		tapRow(elv, salario);
		View real = dialog(screen, "Editar Ingreso");
		assertEquals("Salario", text(real, R.id.et_new_incoming_name));
		assertEquals("900", text(real, R.id.et_new_real_incoming_amount));
		type(real, R.id.et_new_real_incoming_amount, "950");
		click(real, R.id.btn_done_new_incoming);
		String[] incoming = IncomingsImplementor.getInstance().getIncomingsList(budgetId).get(0);
		assertEquals("1000", incoming[2]);
		assertEquals("950", incoming[3]);
		assertEquals("$950.00", text(row(elv, R.id.item_expense_name, "Salario"), R.id.item_expense_real_amount));

		tapRow(elv, row(elv, R.id.item_expense_name, "Salario"));
		View empty = dialog(screen, "Editar Ingreso");
		// Clearing the real amount saves "0" rather than an empty string.
		type(empty, R.id.et_new_real_incoming_amount, "");
		click(empty, R.id.btn_done_new_incoming);
		assertEquals("0", IncomingsImplementor.getInstance().getIncomingsList(budgetId).get(0)[3]);

		// Deleting the incoming leaves both expenses in place; Bus is then deleted from the same
		// list.
		click(row(elv, R.id.item_expense_name, "Salario"), R.id.btn_item_expense_delete);
		confirm();
		assertTrue(IncomingsImplementor.getInstance().getIncomingsList(budgetId).isEmpty());
		assertNull(row(elv, R.id.item_expense_name, "Salario"));
		assertNotNull(stored(comida, "Super"));
		assertNotNull(stored(transporte, "Bus"));

		click(row(elv, R.id.item_expense_name, "Bus"), R.id.btn_item_expense_delete);
		confirm();
		assertNull(stored(transporte, "Bus"));
		assertNull(row(elv, R.id.item_expense_name, "Bus"));
	}

	@Test
	public void anIncomingWhosePredictedAmountWasClearedInTheEditorShowsAsZero() {
		NewBudgetActivity editor = Robolectric.buildActivity(NewBudgetActivity.class,
				openMesFromMenu(R.id.imgBtn_go_budget)).setup().get();
		ExpandableListView budgetInfo = (ExpandableListView) editor.findViewById(R.id.elv_budget_info);
		tapRow(budgetInfo, row(budgetInfo, R.id.item_expense_name, "Salario"));
		// The dialog is found by its title, which here ends in a space that must match.
		View edit = dialog(editor, "Editar ingreso ");
		type(edit, R.id.et_pred_incoming_amount, "");
		click(edit, R.id.btn_done_incoming);

		// A fresh ExpenseListActivity is built, so the cleared predicted value is read back from
		// storage and shown as $0.00.
		ExpandableListView elv = (ExpandableListView) expenseList().findViewById(R.id.elvExpensesList);
		View salario = row(elv, R.id.item_expense_name, "Salario");
		assertEquals("$0.00", text(salario, R.id.item_expense_pred_amount));
		assertEquals("$0.00", text(salario, R.id.item_expense_diffence));
	}

	@Test
	public void expenseEditorShowsTheExpenseAndAddsTheTypedAmount() {
		NewExpenseActivity editor = openSuper();
		View content = editor.findViewById(android.R.id.content);
		assertEquals("Super", text(content, R.id.et_expense_name));
		// Predicted is shown formatted with the currency symbol; real is shown raw.
		assertEquals("$200.00", text(content, R.id.et_predicted_amount));
		assertEquals("150", text(content, R.id.et_real_amount));
		// The adding box starts checked, so a typed real amount is added to the stored one.
		assertTrue(((CheckBox) editor.findViewById(R.id.chk_adding_indicator)).isChecked());
		assertEquals("Comida", ((String[]) ((Spinner) editor.findViewById(R.id.spn_categories)).getSelectedItem())[1]);

		// Focusing the real field empties it, so the typed value is an increment: 150 + 50 = 200
		// is saved as real, and predicted stays 200.
		editor.findViewById(R.id.et_real_amount).requestFocus();
		assertEquals("", text(content, R.id.et_real_amount));
		type(content, R.id.et_real_amount, "50");
		click(content, R.id.btn_save_expense);
		assertEquals("Información actualizada", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
		assertEquals("200", stored(comida, "Super").getRealAmount());
		assertEquals("200", stored(comida, "Super").getPredictedAmount());
	}

	@Test
	public void withAddingOnTheStoredAmountIsAddedOnceWhicheverFieldHasFocusOnSave() {
		NewExpenseActivity editor = openSuper();
		View content = editor.findViewById(android.R.id.content);
		type(content, R.id.et_expense_name, "Supermercado");
		((Spinner) editor.findViewById(R.id.spn_categories)).setSelection(1);
		click(content, R.id.btn_save_expense);
		assertEquals("150", stored(transporte, "Supermercado").getRealAmount());

		editor = openExpense("Supermercado");
		content = editor.findViewById(android.R.id.content);
		editor.findViewById(R.id.et_real_amount).requestFocus();
		type(content, R.id.et_real_amount, "10");
		// Focus leaves the real field before saving, yet 10 is added only once: 150 + 10 = 160.
		editor.findViewById(R.id.et_expense_name).requestFocus();
		type(content, R.id.et_expense_name, "Super");
		click(content, R.id.btn_save_expense);
		assertEquals("160", stored(transporte, "Super").getRealAmount());
	}

	@Test
	public void aNewExpenseWithAddingOnStoresTheTypedAmount() {
		// An expense id of -1 opens an empty editor for a new expense. Without touching the
		// spinner it is saved under Comida, the first category seeded.
		NewExpenseActivity editor = Robolectric.buildActivity(NewExpenseActivity.class, new Intent()
				.putExtra(ExpenseListActivity.BUDGET_ID_IDENTIFIER, budgetId)
				.putExtra(ExpenseListActivity.EXPENSE_ID_IDENTIFIER, -1)
				.putExtra(ExpenseListActivity.BUDGET_CURRENCY, "$")).setup().get();
		View content = editor.findViewById(android.R.id.content);
		type(content, R.id.et_expense_name, "Feria");
		editor.findViewById(R.id.et_real_amount).requestFocus();
		type(content, R.id.et_real_amount, "25");
		click(content, R.id.btn_save_expense);
		assertEquals("Información guardada", ShadowToast.getTextOfLatestToast());
		assertEquals("25", stored(comida, "Feria").getRealAmount());
	}

	@Test
	public void withAddingOffTheTypedAmountReplacesTheStoredOne() {
		NewExpenseActivity editor = openSuper();
		View content = editor.findViewById(android.R.id.content);
		// Unchecking the box turns adding off, so the typed 80 replaces the stored 150.
		click(content, R.id.chk_adding_indicator);
		editor.findViewById(R.id.et_real_amount).requestFocus();
		type(content, R.id.et_real_amount, "80");
		click(content, R.id.btn_save_expense);
		assertEquals("80", stored(comida, "Super").getRealAmount());
	}

	@Test
	public void turningAddingOffAfterTypingKeepsTheAddedTotal() {
		NewExpenseActivity editor = openSuper();
		View content = editor.findViewById(android.R.id.content);
		editor.findViewById(R.id.et_real_amount).requestFocus();
		type(content, R.id.et_real_amount, "50");
		// Turning adding off after typing folds the increment into the field: 150 + 50 shows as
		// 200, and that is what is saved.
		click(content, R.id.chk_adding_indicator);
		assertEquals("200", text(content, R.id.et_real_amount));
		click(content, R.id.btn_save_expense);
		assertEquals("200", stored(comida, "Super").getRealAmount());
	}

	@Test
	public void choosingAnotherCategoryMovesTheExpenseAndAnEmptyAmountAddsNothing() {
		NewExpenseActivity editor = openSuper();
		View content = editor.findViewById(android.R.id.content);
		((Spinner) editor.findViewById(R.id.spn_categories)).setSelection(1);
		// Focusing empties the real field; saving it empty adds nothing, so 150 moves to
		// Transporte unchanged.
		editor.findViewById(R.id.et_real_amount).requestFocus();
		click(content, R.id.btn_save_expense);
		assertNull(stored(comida, "Super"));
		assertEquals("150", stored(transporte, "Super").getRealAmount());
	}

	@Test
	public void saveWithAnEmptyNameStoresNothing() {
		NewExpenseActivity editor = openSuper();
		View content = editor.findViewById(android.R.id.content);
		type(content, R.id.et_expense_name, "");
		type(content, R.id.et_real_amount, "10");
		// An empty name blocks the save with a toast: the editor stays open and the typed 10 is
		// not applied.
		click(content, R.id.btn_save_expense);
		assertEquals("Debe asignar un nombre al gasto", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertEquals("150", stored(comida, "Super").getRealAmount());
	}

	@Test
	public void aCategoryTotalSumsItsPredictedAmounts() {
		// Category totals sum predicted amounts: Comida is 200 + 100035.50 = 100,235.50, and
		// Feria's real 0 plays no part. Totals here carry no currency symbol.
		ExpenseImplementor.getInstance().addExpense(budgetId, comida, "Feria", "100035.50", "0");
		NewBudgetActivity editor = Robolectric.buildActivity(NewBudgetActivity.class,
				openMesFromMenu(R.id.imgBtn_go_budget)).setup().get();
		ExpandableListView elv = (ExpandableListView) editor.findViewById(R.id.elv_budget_info);
		assertEquals("100,235.50", text(row(elv, R.id.tv_item_info_name, "Comida"), R.id.tv_item_info_amount));
		assertEquals("40.00", text(row(elv, R.id.tv_item_info_name, "Transporte"), R.id.tv_item_info_amount));
	}
}
