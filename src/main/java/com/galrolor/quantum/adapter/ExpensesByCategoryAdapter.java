package com.galrolor.quantum.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.R;
import com.galrolor.quantum.common.CommonFunctions;
import com.galrolor.quantum.entities.Expense;

import java.util.ArrayList;

/**
 * Este adaptador es el encargado de cargar la lista de gastos de una categoría
 * dada. Los items de la lista se encuentran definidos en el layout
 * "child_item_info"
 * 
 */
public class ExpensesByCategoryAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, so removals made here show up in the caller's list too.
	 */
	protected Activity activity;
	protected ArrayList<Expense> expenseItems;
	protected String currency;
	@SuppressWarnings("unused")
	protected Context context;

	/**
	 * Constructor, toma como parámetros el activity que hizo el llamado, los
	 * items (objetos Expense), la moneda y el contexto
	 */
	public ExpensesByCategoryAdapter(Activity pActivity,
			ArrayList<Expense> pItems, String pCurrency, Context pContext) {
		activity = pActivity;
		expenseItems = pItems;
		currency = pCurrency;
		context = pContext;
	}

	@Override
	public int getCount() {
		return expenseItems.size();
	}

	@Override
	public Object getItem(int pPosition) {
		return expenseItems.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {
		// The row id is the category id, not the expense id, so expenses that share a category
		// share an id.
		return expenseItems.get(pPosition).getCategoryId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A view is inflated only when no recycled one is passed in; a recycled row keeps its
			// old listener until it is replaced below.
			view = inflater.inflate(R.layout.child_item_info, null);
		}
		// position and item are captured by the click listener, so the delete acts on the row as
		// it was drawn.
		final Expense item = expenseItems.get(position);
		TextView tvName = (TextView) view
				.findViewById(R.id.tv_item_info_name);
		TextView tvExpense = (TextView) view
				.findViewById(R.id.tv_item_info_amount);
		ImageButton btnDelete = (ImageButton) view
				.findViewById(R.id.btn_item_info_delete);

		tvName.setText(item.getName());
		tvExpense.setText(currency
				+ CommonFunctions.getInstance().addDecimalSeparator(
						item.getPredictedAmount()));
		// Listener para manejar el borrado del gasto
		btnDelete.setFocusable(false);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(
						"¿Seguro que desear borrar \"" + item.getName() + "\"?")
						.setPositiveButton(R.string.txt_accept,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// The record is deleted first, then removed from the
										// in-memory list; if the list removal throws, the record
										// is already gone.
										ExpenseImplementor.getInstance()
												.deleteExpense(
														item.getExpenseId());
										// remove(int) shifts later items down by one;
										// notifyDataSetChanged then redraws every row so each
										// listener gets its new position.
										expenseItems.remove(position);
										// Mandamos llamar manualmente la función
										// para que refresque el adaptador de la
										// lista
										notifyDataSetChanged();
										Toast.makeText(
												activity.getApplicationContext(),
												"Se ha borrado \""
														+ item.getName() + "\"",
												Toast.LENGTH_SHORT).show();
									}
								})
						.setNegativeButton(R.string.txt_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// No hacer nada en este caso u opcion
									}
								});
				AlertDialog mDialog = builder.create();
				mDialog.show();
			}
		});

		return view;
	}

}
