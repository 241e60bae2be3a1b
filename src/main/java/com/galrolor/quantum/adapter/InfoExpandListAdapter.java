package com.galrolor.quantum.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolor.quantum.Implementor.ExpenseCategoriesImplementor;
import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.R;
import com.galrolor.quantum.common.CommonFunctions;
import com.galrolor.quantum.dialogs.NewExpenseCategoryDialog;
import com.galrolor.quantum.dialogs.NewIncomingDialog;
import com.galrolor.quantum.entities.GroupItemInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Adaptador de la lista expandible desplegada en la sección "Información" del
 * menú principal, esta lista muestra el resumen de gastos, ingresos y gastos
 * por categoría registrados por el usuario
 * 
 */
public class InfoExpandListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<GroupItemInfo> groups;
	private ActionBarActivity activity;
	String currency;

	/**
	 * Constructor, toma como parámetros, el activity que hizo el llamado, la
	 * información a insertar en la lista y la moneda actualmente seleccionada
	 * 
	 * @param context
	 * @param groups
	 * @param activity
	 * @param currency
	 */
	public InfoExpandListAdapter(Context context,
			ArrayList<GroupItemInfo> groups, ActionBarActivity activity,
			String currency) {
		this.context = context;
		this.groups = groups;
		this.activity = activity;
		this.currency = currency;
	}

	@Override
	/**
	 * Método que identifica el objeto que se insertará en el hijo, los hijos
	 * pueden ser gastos/ingresos/otros
	 */
	public Object getChild(int groupPosition, int childPosition) {
		// Each child is a String[]: [0] is the numeric id, [1] the name, [2] the predicted amount
		// and [3] the real amount; [2] or [3] may be an empty string.
		ArrayList<String[]> chList = groups.get(
				groupPosition).getItems();
		return chList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	/**
	 * Hay dos tipos de hijo: categoría de gasto (primer grupo) e
	 * ingreso/otro (resto de grupos)
	 */
	public int getChildTypeCount() {
		// Must match the number of layouts inflated in getChildView, so a recycled view of one
		// type is never reused for the other.
		return 2;
	}

	@Override
	/**
	 * Sobreescritura del método que determina si el hijo será tipo gasto o
	 * ingreso, para esto se revisa a que grupo pertenece
	 */
	public int getChildType(int gropuPosition, int childPosition) {
		// Group 0 holds expense categories; every other group holds incomings and uses the other
		// layout.
		return gropuPosition == 0 ? 0 : 1;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Obtener tipo, para saber que layout inflar
		int itemType = getChildType(groupPosition, childPosition);
		final String[] child = (String[]) getChild(groupPosition, childPosition);
		// Inicializar datos
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
			switch (itemType) {
			case 0:
				convertView = infalInflater.inflate(R.layout.child_item_info,
						null);
				break;
			default:
				convertView = infalInflater.inflate(R.layout.child_item_expense,
						null);
				break;
			}
		}
		ImageButton btnDelete;
		if (itemType == 0) { // Se ejecutará este para el primer grupo
			TextView tvName = (TextView) convertView
					.findViewById(R.id.tv_item_info_name);
			TextView tvAmount = (TextView) convertView
					.findViewById(R.id.tv_item_info_amount);
			btnDelete = (ImageButton) convertView
					.findViewById(R.id.btn_item_info_delete);

			// Cargar datos
			tvName.setText(child[1]);
			// The category total comes from the database rather than from child, so it is fresh on
			// each redraw. child[0] must parse as an int.
			BigDecimal categorySum = ExpenseImplementor.getInstance()
					.getExpenseSumByCategory((Integer.parseInt(child[0])));

			String setCurrency = "";
			// The currency symbol is shown only when child[2] is not empty; the amount itself is
			// always shown.
			if (!child[2].equals("")) {
				setCurrency = currency;
			}

			tvAmount.setText(setCurrency
					+ CommonFunctions.getInstance().addDecimalSeparator(
							categorySum.toPlainString()));
		} else { // Se ejecutará este para el segundo y tercer grupo
			TextView tvName = (TextView) convertView
					.findViewById(R.id.item_expense_name);
			TextView tvPredAmount = (TextView) convertView
					.findViewById(R.id.item_expense_pred_amount);
			TextView tvRealAmount = (TextView) convertView
					.findViewById(R.id.item_expense_real_amount);
			TextView tvDifferenceAmount = (TextView) convertView
					.findViewById(R.id.item_expense_diffence);

			btnDelete = (ImageButton) convertView
					.findViewById(R.id.btn_item_expense_delete);

			// Cargar datos
			tvName.setText(child[1]);

			String setCurrency = "";
			if (!child[2].equals("")) {
				setCurrency = currency;
			}

			tvPredAmount.setText(setCurrency
					+ CommonFunctions.getInstance().addDecimalSeparator(
							child[2]));

			setCurrency = "";
			if (!child[3].equals("")) {
				setCurrency = currency;
			}

			tvRealAmount.setText(setCurrency
					+ CommonFunctions.getInstance().addDecimalSeparator(
							child[3]));

			// The difference is calculated only when both amounts are present; otherwise the field
			// is cleared, so a recycled view shows no other item's difference. Here it is real
			// minus predicted, the reverse of InfoExpandExpenseListAdapter. Example: real "150",
			// predicted "100" gives 50.
			if (!(child[2].equals("")) && !(child[3].equals(""))) {
				BigDecimal diff = (new BigDecimal(child[3]))
						.subtract(new BigDecimal(child[2]));
				tvDifferenceAmount.setText(currency
						+ CommonFunctions.getInstance().addDecimalSeparator(
								diff.toString()));
			} else {
				tvDifferenceAmount.setText("");
			}
		}

		// Listener para manejar el borrado del item seleccionado
		btnDelete.setFocusable(false);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The item is read again at click time, using the position captured when the row
				// was drawn.
				final String[] selectedItem = groups.get(groupPosition)
						.getItems().get(childPosition);
				builder.setMessage(
						"¿Seguro que desear borrar \"" + selectedItem[1]
								+ "\"?")
						.setPositiveButton(R.string.txt_accept,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										if (groupPosition == 0) {
											// Expenses are deleted before their category, so no
											// expense is left pointing to a deleted category.
											ExpenseImplementor.getInstance()
													.deleteExpenseByCategory(
															Integer.parseInt(selectedItem[0]));
											ExpenseCategoriesImplementor
													.getInstance()
													.deleteExpenseCategory(
															Integer.parseInt(selectedItem[0]));
										} else {
											IncomingsImplementor
													.getInstance()
													.deleteIncoming(
															Integer.parseInt(selectedItem[0]));
										}
										// The in-memory list is changed only after the database
										// delete, then the whole list is redrawn.
										groups.get(groupPosition).getItems()
												.remove(childPosition);
										// Mandamos llamar manualmente la función
										// para que refresque el adaptador de la
										// lista
										notifyDataSetChanged();
										showMessage("Se ha borrado \""
												+ selectedItem[1] + "\"");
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
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<String[]> chList = groups.get(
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupItemInfo group = (GroupItemInfo) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.group_item_button, null);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.group_button_name);
		// Listener para manejar la agregación de un nuevo item a un grupo
		ImageButton btn_add = (ImageButton) convertView
				.findViewById(R.id.btn_group_add);
		btn_add.setFocusable(false);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				// Dependiendo del grupo al que pertenece el botón lanzaremos
				// el diálogo correspondiente
				switch (groupPosition) {
				case 0:
					showExpenseCategoryDialog();
					break;
				case 1:
					showIncomingDialog(0);
					break;
				case 2:
					showIncomingDialog(1);
					break;
				default:
					break;
				}
			}
		});
		tv.setText(group.getName());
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

	/**
	 * Despliega un diálogo para agregar una nueva categoría de gasto
	 */
	private void showExpenseCategoryDialog() {
		// Instanciar un objeto FragmentManager
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// Crear una instancia del diálogo
		NewExpenseCategoryDialog newExpenseCategoryDialog = new NewExpenseCategoryDialog();
		// Evitar cerrar el Dialog con el botón atrás
		newExpenseCategoryDialog.setCancelable(false);
		// Definir titulo del diálogo
		newExpenseCategoryDialog.setDialogTitle("nueva categoría de gasto");
		// Enviar un mensaje para mostrar el diálogo
		newExpenseCategoryDialog.show(fragmentManager,
				"Nueva categoría de gasto");
	}

	/**
	 * Despliega un diálogo para agregar un nuevo ingreso/otro
	 */
	private void showIncomingDialog(int pIsReal) {
		// Instanciar un objeto FragmentManager
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// Crear una instancia del diálogo
		NewIncomingDialog newincomingDialog = new NewIncomingDialog();
		// Evitar cerrar el Dialog con el botón atrás
		newincomingDialog.setCancelable(false);
		// Definir titulo del diálogo
		newincomingDialog.setDialogTitle("Nuevo ingreso");
		// Definir si será real o no
		newincomingDialog.setIsReal(pIsReal);
		// Definir que el ingreso será nuevo por eso el Id es igual a -1
		newincomingDialog.setIncomingId(-1);
		// Enviar un mensaje para mostrar el diálogo
		newincomingDialog.show(fragmentManager, "Nuevo ingreso ");
	}

	private void showMessage(String pMessage) {
		Toast.makeText(context, pMessage, Toast.LENGTH_SHORT).show();
	}

}
