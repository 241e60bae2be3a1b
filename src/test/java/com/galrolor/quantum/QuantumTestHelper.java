package com.galrolor.quantum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrolor.quantum.Implementor.ExpenseCategoriesImplementor;
import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.Implementor.SavedBudgetsImplementor;
import com.galrolor.quantum.database.DatabaseHelper;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Steps that the screen tests share: a user's taps and typing, and a fresh database per test.
 */
public final class QuantumTestHelper {

	private QuantumTestHelper() {
	}

	/**
	 * Robolectric gives each test a new application and data folder, but static singletons
	 * outlive it; clearing them makes each test open its own database.
	 */
	public static void resetSingletons() throws Exception {
		Class<?>[] singletons = {ExpenseCategoriesImplementor.class, ExpenseImplementor.class,
				IncomingsImplementor.class, SavedBudgetsImplementor.class, DatabaseHelper.class};
		for (Class<?> singleton : singletons) {
			// Every listed class must have a static field named _instance, or this throws
			// NoSuchFieldException.
			Field instance = singleton.getDeclaredField("_instance");
			instance.setAccessible(true);
			// The target is null because the field is static.
			instance.set(null, null);
		}
	}

	public static void type(View root, int editTextId, String text) {
		((EditText) root.findViewById(editTextId)).setText(text);
	}

	public static String text(View root, int textViewId) {
		return ((TextView) root.findViewById(textViewId)).getText().toString();
	}

	/** The shown row of a list whose view with the given id shows the given text, or null. */
	public static View row(ViewGroup list, int textViewId, String shownText) {
		// Runs pending main-thread work first so the list holds its latest data.
		ShadowLooper.idleMainLooper();
		// A list only creates child views after measure and layout; rows beyond 4000 px are not
		// created and so are never found.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = (TextView) list.getChildAt(i).findViewById(textViewId);
			if (tv != null && tv.getText().toString().equals(shownText)) {
				// Only the first matching row is returned.
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps a row of a list as a user would. */
	public static void tapRow(android.widget.AdapterView<?> list, View row) {
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	/** The content of the dialog fragment shown under the given tag. */
	public static View dialog(ActionBarActivity activity, String tag) {
		ShadowLooper.idleMainLooper();
		// Null when no fragment has that tag, and getView then throws.
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		return dialog.getView();
	}

	public static void click(View root, int viewId) {
		root.findViewById(viewId).performClick();
		// Idling runs the work the click posted, such as dialogs and list refreshes, before the
		// test reads the screen.
		ShadowLooper.idleMainLooper();
	}

	/** Answers the latest confirm dialog with its positive button. */
	public static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the button posted before the test checks the database.
		ShadowLooper.idleMainLooper();
	}
}
