package com.galrolor.quantum;

import com.galrolor.quantum.Implementor.ExpenseCategoriesImplementor;
import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.Implementor.SavedBudgetsImplementor;
import com.galrolor.quantum.database.DatabaseHelper;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application and data folder, but static singletons outlive
 * it; clearing them makes each test open its own database.
 */
public final class QuantumTestHelper {

	private QuantumTestHelper() {
	}

	public static void resetSingletons() throws Exception {
		Class<?>[] singletons = {ExpenseCategoriesImplementor.class, ExpenseImplementor.class,
				IncomingsImplementor.class, SavedBudgetsImplementor.class, DatabaseHelper.class};
		for (Class<?> singleton : singletons) {
			Field instance = singleton.getDeclaredField("_instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}
