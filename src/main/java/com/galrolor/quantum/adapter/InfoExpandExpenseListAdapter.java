package com.galrolor.quantum.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.R;
import com.galrolor.quantum.common.CommonFunctions;
import com.galrolor.quantum.entities.Expense;
import com.galrolor.quantum.entities.GroupExpenseItemInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Adaptador de la lista expandible desplegada en el detalle de un presupuesto
 * guardado, esta lista muestra todos los gastos registrados dentro de un
 * presupuesto guardado
 * 
 */
public class InfoExpandExpenseListAdapter extends BaseExpandableListAdapter {

	/**
	 * Used both for inflating rows and as the dialog context, so it must be an Activity for
	 * AlertDialog to show.
	 */
	private Context context;
	private ArrayList<GroupExpenseItemInfo> groups;
	String currency;

	/**
	 * Constructor, toma como parámetros, el activity que hizo el llamado, la
	 * información a insertar en la lista y la moneda del presupuesto
	 * 
	 * @param context
	 * @param groups
	 * @param currency
	 */
	public InfoExpandExpenseListAdapter(Context context,
			ArrayList<GroupExpenseItemInfo> groups, String currency) {
		this.context = context;
		this.groups = groups;
		this.currency = currency;
	}

	/**
	 * Devuelve el hijo (gasto) de un grupo
	 */
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<Expense> chList = groups.get(
				groupPosition).getItems();
		return chList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions, so they change when an earlier child is deleted; hasStableIds
		// says so.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final Expense child = (Expense) getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.child_item_expense,
					null);
		}
		TextView tvName = (TextView) convertView
				.findViewById(R.id.item_expense_name);
		TextView tvPredAmount = (TextView) convertView
				.findViewById(R.id.item_expense_pred_amount);
		TextView tvRealAmount = (TextView) convertView
				.findViewById(R.id.item_expense_real_amount);
		TextView tvDifference = (TextView) convertView
				.findViewById(R.id.item_expense_diffence);
		ImageButton btnDelete = (ImageButton) convertView
				.findViewById(R.id.btn_item_expense_delete);

		// The difference is predicted minus real, so spending more than predicted gives a negative
		// value. Example: predicted "100", real "120" gives -20. An empty predicted amount (an
		// incoming edited without one) counts as zero.
		BigDecimal calculatedDifference = new BigDecimal(
				child.getPredictedAmount().equals("") ? "0" : child.getPredictedAmount()).subtract(new BigDecimal(child
				.getRealAmount()));

		tvName.setText(child.getName());
		tvPredAmount.setText(currency
				+ CommonFunctions.getInstance().addDecimalSeparator(
						child.getPredictedAmount()));
		tvRealAmount.setText(currency
				+ CommonFunctions.getInstance().addDecimalSeparator(
						child.getRealAmount()));
		tvDifference.setText(currency
				+ CommonFunctions.getInstance().addDecimalSeparator(
						calculatedDifference.toPlainString()));

		// The first group gets a darker background so it is set apart from the other groups.
		if (groupPosition == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.item_semitransparent_list_dark));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.item_semitransparent_child));
		}
		// Listener para manejar el borrado del gasto
		btnDelete.setFocusable(false);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(
						"¿Seguro que desear borrar \"" + child.getName() + "\"?")
						.setPositiveButton(R.string.txt_accept,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Group 0 holds the incomings, wrapped as Expense items
										// with the incoming's id.
										if (groupPosition == 0) {
											IncomingsImplementor.getInstance()
													.deleteIncoming(
															child.getExpenseId());
										} else {
											ExpenseImplementor.getInstance()
													.deleteExpense(
															child.getExpenseId());
										}
										// The list is reached through the group and the captured
										// childPosition, so the item removed is the one at that
										// index when the dialog is confirmed.
										groups.get(groupPosition).getItems()
												.remove(childPosition);
										// Mandamos llamar manualmente la función
										// para que refresque el adaptador de la
										// lista
										notifyDataSetChanged();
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
		// The sign is read from the first character of the plain string; toPlainString never uses
		// exponent notation, so a negative value always starts with '-'. Zero shows as green.
		if (calculatedDifference.toPlainString().charAt(0) == '-') {
			tvDifference.setTextColor(this.context.getResources().getColor(
					R.color.quantum_red));
		} else {
			tvDifference.setTextColor(this.context.getResources().getColor(
					R.color.quantum_green));
		}
		return convertView;
	}

	@Override
	/**
	 * Obtiene la cantidad de hijos de un grupo (Cantidad de gastos)
	 */
	public int getChildrenCount(int groupPosition) {
		ArrayList<Expense> chList = groups.get(
				groupPosition).getItems();
		return chList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupExpenseItemInfo group = (GroupExpenseItemInfo) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.group_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.group_name);
		tv.setText(group.getName());

		// The group name is matched exactly, including case, to choose the highlight colour.
		if (group.getName().equals("Ingresos")) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.quantum_selected_item));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.item_semitransparent_parent));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
