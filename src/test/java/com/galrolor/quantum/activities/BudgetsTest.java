/*
 * Robolectric tests of the budget screens, driven as a user would drive them and checked through
 * the implementor singletons. The list activity's MENU_SELECTION extra picks what a tapped budget
 * opens, and its menu picks the currency shown. The editor keeps a new budget's default categories
 * and incomings under budget id -1 until it is saved, then moves them onto the saved id. Helpers
 * replay each started intent into a built activity, and each test clears the singletons first so
 * it starts from an empty database.
 */
package com.galrolor.quantum.activities;

import static com.galrolor.quantum.QuantumTestHelper.click;
import static com.galrolor.quantum.QuantumTestHelper.confirm;
import static com.galrolor.quantum.QuantumTestHelper.dialog;
import static com.galrolor.quantum.QuantumTestHelper.row;
import static com.galrolor.quantum.QuantumTestHelper.tapRow;
import static com.galrolor.quantum.QuantumTestHelper.text;
import static com.galrolor.quantum.QuantumTestHelper.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.galrolor.quantum.Implementor.ExpenseCategoriesImplementor;
import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.Implementor.SavedBudgetsImplementor;
import com.galrolor.quantum.QuantumTestHelper;
import com.galrolor.quantum.R;
import com.galrolor.quantum.entities.Expense;
import com.galrolor.quantum.entities.SavedBudget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BudgetsTest {

	@Before
	public void setUp() throws Exception {
		// Runs before anything touches a singleton, so each test's rows start from nothing;
		// budgets left by another test would break the size checks.
		QuantumTestHelper.resetSingletons();
	}

	/**
	 * Mode 0 is titled Crear Presupuesto and shows the add button, while mode 1 hides it. As the
	 * first test checks, mode 0 opens NewBudgetActivity, 1 ExpenseListActivity and 2
	 * BalanceActivity.
	 */
	private static BudgetActivity budgets(int menuSelection) {
		Intent intent = new Intent().putExtra(MainActivity.MENU_SELECTION, menuSelection);
		return Robolectric.buildActivity(BudgetActivity.class, intent).setup().get();
	}

	/** Add, in the "Crear Presupuesto" mode, opens a new budget. */
	private static NewBudgetActivity newBudget() {
		BudgetActivity list = budgets(0);
		// The click only records the started intent; replaying it builds the editor, which writes
		// the default rows under id -1.
		list.findViewById(R.id.btn_add_budget).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(NewBudgetActivity.class, intent).setup().get();
	}

	/** Taps the budget of that name in the list of the given mode and currency menu item. */
	private static Intent tapBudget(int menuSelection, int currencyItem, String name) {
		BudgetActivity list = budgets(menuSelection);
		// R.id.action_dollars lists currency 1 budgets and R.id.action_settings currency 0, as the
		// first test shows by switching back and forth.
		shadowOf(list).clickMenuItem(currencyItem);
		ListView lv = (ListView) list.findViewById(R.id.lvSavedBudgets);
		tapRow(lv, row(lv, R.id.tv_item_name, name));
		// Each call builds a fresh list, so the currency item must be given every time.
		return shadowOf(list).getNextStartedActivity();
	}

	private static NewBudgetActivity openBudget(String name, int currencyItem) {
		return Robolectric.buildActivity(NewBudgetActivity.class, tapBudget(0, currencyItem, name)).setup().get();
	}

	private static void selectCurrency(NewBudgetActivity editor, int position) {
		((Spinner) editor.findViewById(R.id.spn_currency)).setSelection(position);
		// Idles the main looper so the selection is handled before the next step.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Spinner position 0 saves currency 0 and position 1 currency 1, since the budget is then
	 * looked up in getSavedBudgetList(currency). An empty name makes the save refuse, and this
	 * method then throws.
	 */
	private static int saveNewBudget(String name, int currency) {
		NewBudgetActivity editor = newBudget();
		type(editor.findViewById(android.R.id.content), R.id.et_new_budget_name, name);
		selectCurrency(editor, currency);
		click(editor.findViewById(android.R.id.content), R.id.btn_save_budget);
		for (SavedBudget budget : SavedBudgetsImplementor.getInstance().getSavedBudgetList(currency)) {
			// The first budget with that name wins, so the tests keep names unique within a
			// currency.
			if (budget.getBudgetName().equals(name)) return budget.getBudgetId();
		}
		throw new AssertionError("not saved: " + name);
	}

	private static ExpandableListView budgetInfo(NewBudgetActivity editor) {
		return (ExpandableListView) editor.findViewById(R.id.elv_budget_info);
	}

	private static ArrayList<String> names(ArrayList<String[]> rows) {
		ArrayList<String> names = new ArrayList<String>();
		// Element 1 of each row is its name, as in category and incoming rows.
		for (String[] row : rows) names.add(row[1]);
		return names;
	}

	private static int categoryId(int budgetId, String name) {
		for (String[] category : ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(budgetId)) {
			// Element 0 is the category id as text. Each budget has its own copy of the default
			// categories, so the budget id picks which Vivienda is found.
			if (category[1].equals(name)) return Integer.parseInt(category[0]);
		}
		throw new AssertionError("no category " + name);
	}

	private static String[] incoming(int budgetId, String name) {
		for (String[] incoming : IncomingsImplementor.getInstance().getIncomingsList(budgetId)) {
			if (incoming[1].equals(name)) return incoming;
		}
		// Null when no incoming has that name, which the tests use to check renames and deletions.
		return null;
	}

	@Test
	public void listShowsBudgetsOfTheCurrencyAndOpensTheScreenOfTheMode() {
		// Saved through the editor, so each budget gets its own copy of the default categories and
		// incomings.
		int casa = saveNewBudget("Casa", 0);
		int viaje = saveNewBudget("Viaje", 1);
		IncomingsImplementor.getInstance().addIncoming(casa, "Salario", "1000", "1200");
		ExpenseImplementor.getInstance().addExpense(viaje, categoryId(viaje, "Vivienda"), "Hotel", "500", "400");
		ExpenseImplementor.getInstance().addExpense(casa, categoryId(casa, "Vivienda"), "Luz", "300", "400");

		BudgetActivity list = budgets(0);
		assertEquals("Crear Presupuesto", list.getTitle().toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.btn_add_budget).getVisibility());
		ListView lv = (ListView) list.findViewById(R.id.lvSavedBudgets);
		View row = row(lv, R.id.tv_item_name, "Casa");
		// Viaje is a dollar budget, so the default colones list leaves it out.
		assertNull(row(lv, R.id.tv_item_name, "Viaje"));
		// predicted 1000 - 300, real 1200 - 400, difference 800 - 700
		assertEquals("¢700.00", text(row, R.id.tv_predicted_amount));
		assertEquals("¢800.00", text(row, R.id.tv_real_amount));
		assertEquals("¢100.00", text(row, R.id.tv_difference));

		shadowOf(list).clickMenuItem(R.id.action_dollars);
		assertNull(row(lv, R.id.tv_item_name, "Casa"));
		// with no incomings, predicted -500 and real -400: 100 less short than predicted
		assertEquals("$100.00", text(row(lv, R.id.tv_item_name, "Viaje"), R.id.tv_difference));
		// The settings item switches the list back to colones.
		shadowOf(list).clickMenuItem(R.id.action_settings);
		assertNotNull(row(lv, R.id.tv_item_name, "Casa"));

		Intent open = tapBudget(0, R.id.action_dollars, "Viaje");
		assertEquals(NewBudgetActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Viaje", open.getStringExtra(BudgetActivity.BUDGET_NAME_PARAM));
		assertEquals(1, open.getIntExtra(BudgetActivity.BUDGET_CURRENCY_PARAM, -1));
		// Saved ids are positive, unlike the -1 that holds unsaved rows.
		assertTrue(open.getIntExtra(BudgetActivity.BUDGET_ID_PARAM, -1) > 0);

		// Mode 1 hides the add button but keeps its space: INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, budgets(1).findViewById(R.id.btn_add_budget).getVisibility());
		assertEquals(ExpenseListActivity.class.getName(),
				tapBudget(1, R.id.action_settings, "Casa").getComponent().getClassName());
		assertEquals(BalanceActivity.class.getName(),
				tapBudget(2, R.id.action_settings, "Casa").getComponent().getClassName());
	}

	@Test
	public void newBudgetShowsDefaultCategoriesAndIncomingsUnderTheTemporaryId() {
		NewBudgetActivity editor = newBudget();
		ExpandableListView elv = budgetInfo(editor);

		// Group headers and child rows are found by their own text view ids: category rows use
		// tv_item_info_name and incoming rows item_expense_name.
		assertNotNull(row(elv, R.id.group_button_name, "Categorías de gastos"));
		assertNotNull(row(elv, R.id.tv_item_info_name, "Vivienda"));
		assertNotNull(row(elv, R.id.tv_item_info_name, "Transporte"));
		assertNotNull(row(elv, R.id.group_button_name, "Ingresos"));
		assertNotNull(row(elv, R.id.item_expense_name, "Ingreso 1"));
		assertNotNull(row(elv, R.id.item_expense_name, "Otros"));

		// Before any save, the editor has already written its defaults to storage under budget id
		// -1; Vivienda comes with three expenses, each with amount "0".
		ArrayList<String[]> categories = ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(-1);
		assertEquals("[Vivienda, Alimentación, Transporte]", names(categories).toString());
		ArrayList<Expense> vivienda = ExpenseImplementor.getInstance()
				.getExpensesList(-1, Integer.parseInt(categories.get(0)[0]));
		assertEquals(3, vivienda.size());
		assertEquals("Alquiler", vivienda.get(0).getName());
		assertEquals("0", vivienda.get(0).getPredictedAmount());
		assertEquals("[Ingreso 1, Otros]", names(IncomingsImplementor.getInstance().getIncomingsList(-1)).toString());
	}

	@Test
	public void saveNeedsANameThenMovesTheTemporaryRowsOntoTheNewBudgetThenRenames() {
		NewBudgetActivity editor = newBudget();
		View content = editor.findViewById(android.R.id.content);

		// Saving with no name shows a toast and writes nothing: no colones budget appears, and the
		// three temporary categories stay under -1.
		click(content, R.id.btn_save_budget);
		assertEquals("Debe asignar un nombre al presupuesto", ShadowToast.getTextOfLatestToast());
		assertTrue(SavedBudgetsImplementor.getInstance().getSavedBudgetList(0).isEmpty());
		assertEquals(3, ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(-1).size());

		type(content, R.id.et_new_budget_name, "Viaje");
		// Position 1, so the budget lands in the dollar list.
		selectCurrency(editor, 1);
		click(content, R.id.btn_save_budget);
		assertEquals("Presupuesto guardado", ShadowToast.getTextOfLatestToast());
		ArrayList<SavedBudget> dollars = SavedBudgetsImplementor.getInstance().getSavedBudgetList(1);
		assertEquals(1, dollars.size());
		int id = dollars.get(0).getBudgetId();
		// The saved id now owns the three categories, Vivienda's three expenses and both
		// incomings, and nothing is left under -1.
		assertEquals(3, ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(id).size());
		assertEquals(3, ExpenseImplementor.getInstance().getExpensesList(id, categoryId(id, "Vivienda")).size());
		assertEquals(2, IncomingsImplementor.getInstance().getIncomingsList(id).size());
		assertTrue(ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(-1).isEmpty());
		assertTrue(IncomingsImplementor.getInstance().getIncomingsList(-1).isEmpty());

		// Saving again from the same editor updates that budget instead of adding one: it moves
		// from the dollar list to colones and keeps its id under the new name.
		type(content, R.id.et_new_budget_name, "Vacaciones");
		selectCurrency(editor, 0);
		click(content, R.id.btn_save_budget);
		assertTrue(SavedBudgetsImplementor.getInstance().getSavedBudgetList(1).isEmpty());
		ArrayList<SavedBudget> colones = SavedBudgetsImplementor.getInstance().getSavedBudgetList(0);
		assertEquals(1, colones.size());
		assertEquals(id, colones.get(0).getBudgetId());
		assertEquals("Vacaciones", colones.get(0).getBudgetName());
	}

	@Test
	public void savedBudgetShowsItsRowsAndEditsCategoriesAndIncomings() {
		// Saved as a dollar budget, so openBudget must pick the dollars menu item to find it.
		int id = saveNewBudget("Viaje", 1);
		ExpenseImplementor.getInstance().addExpense(id, categoryId(id, "Vivienda"), "Hotel", "250", "0");
		// An empty predicted amount, used at the end to check a reused row view.
		IncomingsImplementor.getInstance().addIncoming(id, "Bono", "", "50");

		NewBudgetActivity editor = openBudget("Viaje", R.id.action_dollars);
		View content = editor.findViewById(android.R.id.content);
		ExpandableListView elv = budgetInfo(editor);
		assertEquals("Editar Presupuesto", editor.getTitle().toString());
		assertEquals("Viaje", text(content, R.id.et_new_budget_name));
		assertEquals(1, ((Spinner) editor.findViewById(R.id.spn_currency)).getSelectedItemPosition());
		// The category row shows 250.00 with no currency symbol, matching Hotel's predicted 250
		// beside the zero defaults; incoming rows carry $.
		assertEquals("250.00", text(row(elv, R.id.tv_item_info_name, "Vivienda"), R.id.tv_item_info_amount));
		assertEquals("$0.00", text(row(elv, R.id.item_expense_name, "Otros"), R.id.item_expense_pred_amount));

		click(row(elv, R.id.group_button_name, "Categorías de gastos"), R.id.btn_group_add);
		// Dialogs are found by fragment tag, and the two incoming tags end with a space that the
		// lookup must keep.
		View categoryDialog = dialog(editor, "Nueva categoría de gasto");
		type(categoryDialog, R.id.et_expense_category_name, "Salud");
		click(categoryDialog, R.id.btn_done_new_exp_cat);
		assertEquals("[Vivienda, Alimentación, Transporte, Salud]",
				names(ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(id)).toString());
		assertNotNull(row(elv, R.id.tv_item_info_name, "Salud"));

		click(row(elv, R.id.group_button_name, "Ingresos"), R.id.btn_group_add);
		View incomingDialog = dialog(editor, "Nuevo ingreso ");
		type(incomingDialog, R.id.et_incoming_name, "Salario");
		click(incomingDialog, R.id.btn_done_incoming);
		// Incoming rows are {id, name, predicted, real}; a new incoming saved without amounts
		// stores "0" for both.
		assertArrayEquals(new String[]{"Salario", "0", "0"},
				Arrays.copyOfRange(incoming(id, "Salario"), 1, 4));

		// Tapping an incoming row opens the edit dialog filled with its values. Saving renames the
		// incoming in place, so Salario is gone and Sueldo has predicted "500".
		tapRow(elv, row(elv, R.id.item_expense_name, "Salario"));
		View editDialog = dialog(editor, "Editar ingreso ");
		assertEquals("Salario", text(editDialog, R.id.et_incoming_name));
		type(editDialog, R.id.et_incoming_name, "Sueldo");
		type(editDialog, R.id.et_pred_incoming_amount, "500");
		click(editDialog, R.id.btn_done_incoming);
		assertNull(incoming(id, "Salario"));
		assertEquals("500", incoming(id, "Sueldo")[2]);
		assertEquals("$500.00", text(row(elv, R.id.item_expense_name, "Sueldo"), R.id.item_expense_pred_amount));

		// Read before the delete, since categoryId throws once Vivienda is gone.
		int vivienda = categoryId(id, "Vivienda");
		click(row(elv, R.id.tv_item_info_name, "Vivienda"), R.id.btn_item_info_delete);
		// Deleting the category through the confirm dialog also removes its expenses and its list
		// row.
		confirm();
		assertEquals("[Alimentación, Transporte, Salud]",
				names(ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(id)).toString());
		assertTrue(ExpenseImplementor.getInstance().getExpensesList(id, vivienda).isEmpty());
		assertNull(row(elv, R.id.tv_item_info_name, "Vivienda"));

		click(row(elv, R.id.item_expense_name, "Otros"), R.id.btn_item_expense_delete);
		confirm();
		// Only the confirmed incoming goes; Ingreso 1 stays.
		assertNull(incoming(id, "Otros"));
		assertNotNull(incoming(id, "Ingreso 1"));

		// a list reuses a row's view for another item: "Bono", with no predicted amount, drawn into
		// the view that shows "Sueldo" and its difference, shows none
		View reused = elv.getExpandableListAdapter().getChildView(1, 1, false, row(elv, R.id.item_expense_name, "Sueldo"), elv);
		assertEquals("Bono", text(reused, R.id.item_expense_name));
		assertEquals("", text(reused, R.id.item_expense_diffence));
	}

	@Test
	public void deleteRemovesTheBudgetWithItsRowsAndLeavesOtherBudgets() {
		int casa = saveNewBudget("Casa", 0);
		int viaje = saveNewBudget("Viaje", 0);
		// Read now, because after the delete there is no Vivienda under viaje to look up.
		int vivienda = categoryId(viaje, "Vivienda");

		// Both budgets are colones, so the settings item lists them.
		NewBudgetActivity editor = openBudget("Viaje", R.id.action_settings);
		click(editor.findViewById(android.R.id.content), R.id.btn_delete_budget);
		confirm();

		// Confirming the delete closes the editor and removes the budget with all its categories,
		// expenses and incomings, while Casa's rows stay whole.
		assertTrue(editor.isFinishing());
		ArrayList<SavedBudget> left = SavedBudgetsImplementor.getInstance().getSavedBudgetList(0);
		assertEquals(1, left.size());
		assertEquals(casa, left.get(0).getBudgetId());
		assertTrue(ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(viaje).isEmpty());
		assertTrue(ExpenseImplementor.getInstance().getExpensesList(viaje, vivienda).isEmpty());
		assertTrue(IncomingsImplementor.getInstance().getIncomingsList(viaje).isEmpty());
		assertEquals(3, ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(casa).size());
		assertEquals(2, IncomingsImplementor.getInstance().getIncomingsList(casa).size());
	}

	@Test
	public void copyMakesABudgetWithTheSameCategoriesInOrderAndAmountsAtZero() {
		NewBudgetActivity unsaved = newBudget();
		// In the editor the settings item asks for a copy; an unsaved budget gets a toast in
		// reply.
		shadowOf(unsaved).clickMenuItem(R.id.action_settings);
		assertEquals("Este presupuesto no ha sido guardado", ShadowToast.getTextOfLatestToast());

		int casa = saveNewBudget("Casa", 0);
		ExpenseImplementor.getInstance().addExpense(casa, categoryId(casa, "Transporte"), "Taxi", "80", "95");
		IncomingsImplementor.getInstance().addIncoming(casa, "Salario", "1000", "900");

		NewBudgetActivity editor = openBudget("Casa", R.id.action_settings);
		shadowOf(editor).clickMenuItem(R.id.action_settings);
		// The dialog tag quotes the budget name.
		View copyDialog = dialog(editor, "Copiar el presupuesto \"Casa\"");
		type(copyDialog, R.id.et_copy_name, "Casa 2");
		click(copyDialog, R.id.btn_done_copy);

		assertEquals("Presupuesto copiado", ShadowToast.getTextOfLatestToast());
		// Copying closes the editor.
		assertTrue(editor.isFinishing());
		ArrayList<SavedBudget> colones = SavedBudgetsImplementor.getInstance().getSavedBudgetList(0);
		assertEquals(2, colones.size());
		// The copy follows the original in the colones list, so index 1 holds it.
		int copy = colones.get(1).getBudgetId();
		assertEquals("Casa 2", colones.get(1).getBudgetName());
		assertEquals(names(ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(casa)),
				names(ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(copy)));
		ArrayList<Expense> transporte = ExpenseImplementor.getInstance()
				.getExpensesList(copy, categoryId(copy, "Transporte"));
		// Transporte keeps its two default expenses plus Taxi at index 2. The copy resets every
		// amount, incomings included, to "0", while the original keeps its 80.
		assertEquals(3, transporte.size());
		assertEquals("Taxi", transporte.get(2).getName());
		assertEquals("0", transporte.get(2).getPredictedAmount());
		assertEquals("0", transporte.get(2).getRealAmount());
		assertArrayEquals(new String[]{"Salario", "0", "0"},
				Arrays.copyOfRange(incoming(copy, "Salario"), 1, 4));
		assertEquals("80", ExpenseImplementor.getInstance()
				.getExpensesList(casa, categoryId(casa, "Transporte")).get(2).getPredictedAmount());
	}

	@Test
	public void aBudgetWithNoRowsSumsToZero() {
		// Added straight through the implementor, so this budget has no categories, expenses or
		// incomings, unlike one saved from the editor.
		int id = SavedBudgetsImplementor.getInstance().addNewBudget("Vacío", 0);

		SavedBudget budget = SavedBudgetsImplementor.getInstance().getSavedBudgetList(0).get(0);
		// With no rows, each stored sum is the string "0", and the sum methods return a value
		// whose signum is 0.
		assertEquals("0", budget.getPredictedAmount());
		assertEquals("0", budget.getRealAmount());
		assertEquals("0", budget.getDifference());
		assertEquals(0, ExpenseImplementor.getInstance().getExpenseSum(id, true).signum());
		assertEquals(0, IncomingsImplementor.getInstance().getIncomingSum(id, false).signum());
		View row = row((ListView) budgets(0).findViewById(R.id.lvSavedBudgets), R.id.tv_item_name, "Vacío");
		// The list still formats the zero difference as ¢0.00.
		assertEquals("¢0.00", text(row, R.id.tv_difference));
	}
}
