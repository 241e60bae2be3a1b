/*
 * Checks that MainActivity makes the running Application reachable through
 * QuantumApplication.getContext and labels its three entries. It also checks that both the image
 * button and the label of each entry start BudgetActivity with MENU_SELECTION set to that entry's
 * index, 0 to 2.
 */
package com.galrolor.quantum.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galrolor.quantum.QuantumApplication;
import com.galrolor.quantum.QuantumTestHelper;
import com.galrolor.quantum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		QuantumTestHelper.resetSingletons();
	}

	@Test
	public void startsWithThreeEntriesEachOpeningBudgetsInItsMode() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertSame(RuntimeEnvironment.getApplication(), QuantumApplication.getContext());
		assertEquals("Crear Presupuesto", ((TextView) activity.findViewById(R.id.tv_budget_back)).getText().toString());
		assertEquals("Ingresos y gastos", ((TextView) activity.findViewById(R.id.tv_expense_back)).getText().toString());
		assertEquals("Balance General", ((TextView) activity.findViewById(R.id.tv_balance_back)).getText().toString());

		// Each row pairs an entry's button and label, and the row index is the MENU_SELECTION both
		// are expected to send.
		int[][] entries = {{R.id.imgBtn_go_budget, R.id.tv_budget_back},
				{R.id.imgBtn_go_expenses, R.id.tv_expense_back},
				{R.id.imgBtn_go_balance, R.id.tv_balance_back}};
		for (int selection = 0; selection < entries.length; selection++) {
			for (int viewId : entries[selection]) {
				activity.findViewById(viewId).performClick();
				// Taking the next started intent removes it from the shadow's queue, so each click
				// is checked against its own intent.
				Intent next = shadowOf(activity).getNextStartedActivity();
				assertEquals(BudgetActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(selection, next.getIntExtra(MainActivity.MENU_SELECTION, -1));
			}
		}
	}
}
