/*
 * Shows the balance screen for one budget, whose id, name and currency come from the extras of the
 * starting intent. onCreate fetches the predicted and real sums of incomings and expenses through
 * the implementor singletons, then derives the incomings difference, both balances and their
 * difference. It fills the summary views and colours each signed difference red or green.
 * createTableDetail then builds one header row per category, one row per expense and a final
 * totals row. The totals are queried again rather than added up from the rows above.
 */
package com.galrolor.quantum.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galrolor.quantum.Implementor.ExpenseCategoriesImplementor;
import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.R;
import com.galrolor.quantum.common.CommonFunctions;
import com.galrolor.quantum.entities.Expense;
import com.galrolor.quantum.entities.GroupExpenseItemInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BalanceActivity extends ActionBarActivity {

	/**
	 * Set from the intent extras in onCreate and read afterwards by createTableDetail, so they
	 * must be assigned before the table is built.
	 */
	private int budgetId;
	private String budgetName;
	private String currencySymbol;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle extras = this.getIntent().getExtras();
		// The keys come from BudgetActivity constants, so the launching screen must put all three
		// values in the intent.
		budgetId = extras.getInt(BudgetActivity.BUDGET_ID_PARAM);
		budgetName = extras.getString(BudgetActivity.BUDGET_NAME_PARAM);
		int currency = extras.getInt(BudgetActivity.BUDGET_CURRENCY_PARAM);

		// Currency code 0 shows "¢", and every other code, including any unknown one, falls back
		// to "$".
		switch (currency) {
		case 0:
			currencySymbol = "¢";
			break;
		default:
			currencySymbol = "$";
			break;
		}

		TextView tvBudgetName = (TextView) findViewById(R.id.tv_budget_name_balance);

		TextView tvPredIncoming = (TextView) findViewById(R.id.tv_mensual_pred_incomings);
		TextView tvRealIncoming = (TextView) findViewById(R.id.tv_mensual_real_incomings);
		TextView tvDiffIncoming = (TextView) findViewById(R.id.tv_difference_incomings);

		TextView tvPredBalance = (TextView) findViewById(R.id.tv_pred_balance);
		TextView tvRealBalance = (TextView) findViewById(R.id.tv_real_balance);
		TextView tvDifference = (TextView) findViewById(R.id.tv_difference_balance);

		BigDecimal totalPredictedIncomings = IncomingsImplementor.getInstance()
				.getIncomingSum(budgetId, false);
		BigDecimal totalRealIncomings = IncomingsImplementor.getInstance()
				.getIncomingSum(budgetId, true);
		// Real minus predicted: for example, real 900 against predicted 1000 gives -100, which the
		// check below colours red.
		BigDecimal differenceIncomings = totalRealIncomings
				.subtract(totalPredictedIncomings);
		
		BigDecimal predictedExpenses = ExpenseImplementor
				.getInstance().getExpenseSum(budgetId,false);
		BigDecimal realExpenses = ExpenseImplementor.getInstance()
				.getExpenseSum(budgetId, true);
		// The balances left after expenses, e.g. 1000 income minus 750 expenses gives 250.
		BigDecimal predictedBalance=totalPredictedIncomings.subtract(predictedExpenses);
		BigDecimal realBalance=totalRealIncomings.subtract(realExpenses);
		// Compares the real balance with the predicted balance, e.g. real 200 minus predicted 250
		// gives -50, and real -120 minus predicted -200 gives 80.
		BigDecimal difference=realBalance.subtract(predictedBalance);
		
		
		tvBudgetName.setText("Presupuesto: "+budgetName);
		
		// --Ingresos
		tvPredIncoming.setText(currencySymbol
				+ CommonFunctions.getInstance().addDecimalSeparator(
						totalPredictedIncomings.toString()));
		tvRealIncoming.setText(currencySymbol
				+ CommonFunctions.getInstance().addDecimalSeparator(
						totalRealIncomings.toString()));
		tvDiffIncoming.setText(currencySymbol
				+ CommonFunctions.getInstance().addDecimalSeparator(
						differenceIncomings.toString()));
		
		//--Gastos
		tvPredBalance.setText(currencySymbol
				+ CommonFunctions.getInstance().addDecimalSeparator(
						predictedBalance.abs().toString()));
		// Both balance fields display the absolute value, so a deficit of -120 shows as 120; only
		// the difference field below keeps its sign.
		tvRealBalance.setText(currencySymbol
				+ CommonFunctions.getInstance().addDecimalSeparator(
						realBalance.abs().toString()));
		tvDifference.setText(currencySymbol
				+ CommonFunctions.getInstance().addDecimalSeparator(
						difference.toString()));

		// The sign is read from the first character of the plain string, so a negative value turns
		// red and zero or a positive value turns green.
		if (differenceIncomings.toPlainString().charAt(0) == '-') {
			tvDiffIncoming
					.setTextColor(getResources().getColor(R.color.quantum_red));
		} else {
			tvDiffIncoming
					.setTextColor(getResources().getColor(R.color.quantum_green));
		}
		
		if (difference.toPlainString().charAt(0) == '-') {
			tvDifference
					.setTextColor(getResources().getColor(R.color.quantum_red));
		} else {
			tvDifference
					.setTextColor(getResources().getColor(R.color.quantum_green));
		}
		
		TableLayout tableLayout=(TableLayout) findViewById(R.id.tl_expenses_detail);
		
		// The detail table is built only after the summary fields, reusing the budgetId and
		// currencySymbol set above.
		createTableDetail(tableLayout);
	}

	/**
	 * Returns true without inflating any menu, so the action bar carries only the up arrow handled
	 * below.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		// The up arrow enabled in onCreate closes this screen and returns to the previous one.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
	
	/**
	 * Issues one expense query per category, plus two sum queries for the totals row, and appends
	 * every row in order to the given table.
	 */
	private void createTableDetail(TableLayout tableLayout){
		
		ArrayList<String[]> categoriesList = ExpenseCategoriesImplementor
				.getInstance().getExpenseCategoriesList(budgetId);

		GroupExpenseItemInfo groupExpenseItemInfo = new GroupExpenseItemInfo();

		// element 0 of each array is parsed as an int id, so a non-numeric value throws
		// NumberFormatException and stops the table build.
		for (String[] category : categoriesList) {
			TableRow tableRow = new TableRow(this);
			tableRow.setBackgroundColor(getResources().getColor(
					R.color.item_semitransparent_parent));

			TextView tvTitle = new TextView(this);
			tvTitle.setTextColor(getResources().getColor(R.color.quantum_white));
			// category[0] is the id, category[1] the name
			tvTitle.setText(category[1]);
			tableRow.addView(tvTitle);

			tableLayout.addView(tableRow);

			GroupExpenseItemInfo group = new GroupExpenseItemInfo();
			group.setName(category[1]);

			ArrayList<Expense> expenseList = ExpenseImplementor.getInstance()
					.getExpensesList(budgetId,
							Integer.parseInt(category[0]));

			for (Expense expense : expenseList) {
				TableRow tableRow1 = new TableRow(this);

				// Cells alternate gray and white backgrounds by column: name, predicted, real and
				// difference.
				TextView tvExpenseName = createAmountTextView(R.color.quantum_gray);
				tvExpenseName.setText(expense.getName());
				tableRow1.addView(tvExpenseName);

				TextView tvExpensePredAmount = createAmountTextView(R.color.quantum_white);
				tvExpensePredAmount.setText(currencySymbol
						+ CommonFunctions
								.getInstance()
								.addDecimalSeparator(
										expense.getPredictedAmount()));
				tvExpensePredAmount.setGravity(Gravity.RIGHT);
				
				tableRow1.addView(tvExpensePredAmount);

				TextView tvExpenseRealAmount = createAmountTextView(R.color.quantum_gray);
				tvExpenseRealAmount.setText(currencySymbol
						+ CommonFunctions.getInstance()
								.addDecimalSeparator(expense.getRealAmount()));
				tvExpenseRealAmount.setGravity(Gravity.RIGHT);
				tableRow1.addView(tvExpenseRealAmount);

				TextView tvDifference = createAmountTextView(R.color.quantum_white);				
				// Predicted minus real, so a positive value means spending came in under the
				// prediction and shows green; an empty predicted amount counts as zero.
				BigDecimal diff = new BigDecimal(expense.getPredictedAmount().equals("") ? "0" : expense.getPredictedAmount()).subtract(new BigDecimal(expense.getRealAmount()));
				tvDifference.setText(currencySymbol
						+ CommonFunctions.getInstance()
								.addDecimalSeparator(diff.toString()));
				tvDifference.setGravity(Gravity.RIGHT);
				
				// Uses the same first-character sign test as the summary, so an expense whose real
				// amount exceeds its prediction turns red.
				if (diff.toPlainString().charAt(0) == '-') {
					tvDifference.setTextColor(getResources().getColor(R.color.quantum_red));
				} 
				else{
					tvDifference.setTextColor(getResources().getColor(R.color.quantum_green));	
				}
				
				tableRow1.addView(tvDifference);

				tableLayout.addView(tableRow1);

			}

		}

		// The totals header uses a black semitransparent background to set it apart from the
		// category headers.
		TableRow tableRow = new TableRow(this);
		tableRow.setBackgroundColor(getResources().getColor(
				R.color.item_semitransparent_black));

		TextView tvTitle = new TextView(this);
		tvTitle.setTextColor(getResources().getColor(R.color.quantum_white));
		tvTitle.setText("Totales");
		tableRow.addView(tvTitle);

		tableLayout.addView(tableRow);
		
		TableRow tableRow1 = new TableRow(this);
		TextView tvExpenseName = createAmountTextView(R.color.quantum_gray);
		// The empty first cell keeps the total amounts aligned under the predicted, real and
		// difference columns.
		tvExpenseName.setText("");
		tvExpenseName.setGravity(Gravity.LEFT);
		tableRow1.addView(tvExpenseName);

		BigDecimal predictedTotal = ExpenseImplementor
				.getInstance().getExpenseSum(budgetId,false);
		TextView tvExpensePredAmount = createAmountTextView(R.color.quantum_white);
		tvExpensePredAmount.setText(currencySymbol
				+ CommonFunctions.getInstance().addDecimalSeparator(
						predictedTotal.toString()));
		tvExpensePredAmount.setGravity(Gravity.RIGHT);
		tableRow1.addView(tvExpensePredAmount);

		BigDecimal realTotal = ExpenseImplementor.getInstance()
				.getExpenseSum(budgetId, true);
		TextView tvExpenseRealAmount = createAmountTextView(R.color.quantum_gray);
		tvExpenseRealAmount.setText(currencySymbol
				+ CommonFunctions.getInstance().addDecimalSeparator(
						realTotal.toString()));
		tvExpenseRealAmount.setGravity(Gravity.RIGHT);
		tableRow1.addView(tvExpenseRealAmount);

		TextView tvDifference = createAmountTextView(R.color.quantum_white);
		
		// Predicted minus real, the same direction as the per-expense rows: predicted 750 and real
		// 800 gives -50, shown red. The summary difference above runs the other way, real minus
		// predicted.
		BigDecimal diff = predictedTotal.subtract(realTotal);
		
		tvDifference.setText(currencySymbol
				+ CommonFunctions.getInstance().addDecimalSeparator(
						diff.toString()));
		tvDifference.setGravity(Gravity.RIGHT);

		if (diff.toPlainString().charAt(0) == '-') {
			tvDifference.setTextColor(getResources().getColor(R.color.quantum_red));
		} 
		else{
			tvDifference.setTextColor(getResources().getColor(R.color.quantum_green));	
		}
		tableRow1.addView(tvDifference);

		tableLayout.addView(tableRow1);

	}
	
	/**
	 * Builds a cell with black text, the given colour resource as background and one pixel of
	 * horizontal padding. Callers set the text and gravity themselves.
	 */
	private TextView createAmountTextView(int pColor) {
		TextView textView = new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.quantum_black));
		textView.setBackgroundColor(getResources().getColor(pColor));
		textView.setPadding(1, 0, 1, 0);		

		return textView;
	}
}
