package com.galrolor.quantum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.R;
import com.galrolor.quantum.common.CommonFunctions;
import com.galrolor.quantum.entities.SavedBudget;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Adaptador de la lista desplegada en la sección "Ver presupuesto guardado" del
 * menú principal, esta lista despliega los presupuestos guardados por el
 * usuario
 * 
 */
public class SavedBudgetsAdapter extends BaseAdapter {
	/**
	 * This field is never assigned; getView uses its own local variable with the same name.
	 */
	private String currencySymbol;
	private Context context;
	private ArrayList<SavedBudget> savedBudgetsItems;

	/**
	 * Constructor, toma como parámetro el activity que hizo el llamado y los
	 * items a insertar en la lista
	 * 
	 * @param context
	 * @param lSavedBudgets
	 */
	public SavedBudgetsAdapter(Context context,
			ArrayList<SavedBudget> lSavedBudgets) {
		this.context = context;
		this.savedBudgetsItems = lSavedBudgets;
	}

	@Override
	public int getCount() {
		return savedBudgetsItems.size();
	}

	@Override
	public Object getItem(int position) {
		return savedBudgetsItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the budget id, so ids stay the same across reorderings.
		return savedBudgetsItems.get(position).getBudgetId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_item_buget, null);
		}

		SavedBudget item = savedBudgetsItems.get(position);
		String currencySymbol;
		// Currency code 0 shows "¢"; every other value falls back to "$".
		switch (item.getCurrency()) {
		case 0:
			currencySymbol = "¢";
			break;
		default:
			currencySymbol = "$";
			break;
		}

		// Etiquetas
		TextView tvName = (TextView) view.findViewById(R.id.tv_item_name);
		TextView tvPredictedAmount = (TextView) view
				.findViewById(R.id.tv_predicted_amount);
		TextView tvRealAmount = (TextView) view
				.findViewById(R.id.tv_real_amount);
		TextView tvDifference = (TextView) view.findViewById(R.id.tv_difference);

		// Se obtienen los datos para realizar los cálculos
		int budgetId = item.getBudgetId();
		// Four sum queries run on every bind, so scrolling a long list costs four lookups per
		// visible row.
		BigDecimal totalPredictedIncomings = IncomingsImplementor.getInstance()
				.getIncomingSum(budgetId, false);
		BigDecimal totalRealIncomings = IncomingsImplementor.getInstance()
				.getIncomingSum(budgetId, true);
		BigDecimal predictedExpenses = ExpenseImplementor.getInstance()
				.getExpenseSum(budgetId, false);
		BigDecimal realExpenses = ExpenseImplementor.getInstance()
				.getExpenseSum(budgetId, true);

		// Se realiza la operación "Ingresos - Gastos"
		// Esto en el caso de los resultados "Predictivos (Predicción)"
		BigDecimal predictedBalance = totalPredictedIncomings
				.subtract(predictedExpenses);

		// Se realiza la operación "Ingresos - (Gastos)"
		BigDecimal realBalance = totalRealIncomings.subtract(realExpenses);

		// The difference subtracts the predicted balance from the real balance, both signed.
		// Example: predicted incomings 1000 and expenses 1200 give -200; real incomings 1000 and
		// expenses 900 give 100; the difference is 100 - (-200) = 300.
		BigDecimal difference = realBalance.subtract(predictedBalance);

		// Se cargan los datos obtenidos
		tvName.setText(item.getBudgetName());
		tvPredictedAmount.setText(currencySymbol
				+ CommonFunctions.getInstance().addDecimalSeparator(
						predictedBalance.abs().toString()));
		tvRealAmount.setText(currencySymbol
				+ CommonFunctions.getInstance().addDecimalSeparator(
						realBalance.abs().toString()));
		tvDifference.setText(currencySymbol
				+ CommonFunctions.getInstance().addDecimalSeparator(difference.toString()));

		// Si se obtuvo un valor negativo como diferencia, el color de dicho
		// valor será rojo de lo contrario será verde
		if (difference.toString().charAt(0) == '-') {
			tvDifference.setTextColor(context.getResources().getColor(
					R.color.quantum_red));
		} else {
			tvDifference.setTextColor(context.getResources().getColor(
					R.color.quantum_green));
		}

		return view;
	}
}
