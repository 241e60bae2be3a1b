/*
 * Dialog for entering or editing an expense's name and amount, returning both with the expense id
 * to the host activity. When the id set beforehand is not -1, the fields are filled from
 * ExpenseImplementor.loadExpense. The amount field empties itself whenever it gains focus, so the
 * user retypes the amount rather than editing it.
 */
package com.galrolor.quantum.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.R;
import com.galrolor.quantum.entities.Expense;

public class NewExpenseDialog extends DialogFragment 
{
	static String DialogboxTitle;
	
	/**
	 * The host activity must implement this listener.
	 */
	public interface NewExpenseDialogListener 
	{
        void onFinishInputDialog(String pExpenseName, String pExpenseAmount, int expenseId);
    }
	
	public void setDialogTitle(String dialogTitle)
	{
		NewExpenseDialog.DialogboxTitle = dialogTitle;
	}
	
	public void setExpenseId(int pExpenseId) 
	{
		expenseId = pExpenseId;
	}
	
	EditText txtExpenseName;
	EditText txtAmount;
	Button btnDone;
	Button btnCancel;
	/**
	 * Zero unless setExpenseId is called. Pass -1 for a new expense, since any other value
	 * triggers a load.
	 */
	int expenseId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) 
	{
		View view = inflater.inflate(R.layout.dialog_new_expense, container);
		txtExpenseName = (EditText) view.findViewById(R.id.et_dlg_expense_name);
		txtAmount = (EditText) view.findViewById(R.id.et_dlg_expense_real_amount);
		
		btnDone = (Button) view.findViewById(R.id.btn_dlg_done_expense);
		btnCancel = (Button) view.findViewById(R.id.btn_dlg_cancel_expense);
		
		txtAmount.setOnFocusChangeListener(onAmountFocus);
		
		btnDone.setOnClickListener(new View.OnClickListener() {          
			 @Override
			 public void onClick(View v) 
			 {     
			   NewExpenseDialogListener activity = (NewExpenseDialogListener) getActivity();
			   // The id goes back unchanged, -1 for a new entry.
			   activity.onFinishInputDialog(txtExpenseName.getText().toString(), txtAmount.getText().toString(), expenseId);
			   dismiss();
			 }
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {          
			 @Override
			 public void onClick(View v) 
			 {     
			   dismiss();
			 }
		});
		
		// Focus goes to the name first, so the prefilled amount stays visible until the user moves
		// to that field.
		txtExpenseName.requestFocus();
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		getDialog().setTitle(DialogboxTitle);
		
		if (expenseId != -1) 
		{
			Expense savedExpense = ExpenseImplementor.getInstance().loadExpense(expenseId);
			txtExpenseName.setText(savedExpense.getName());
			// The amount field shows the predicted amount, and whatever is typed there comes back
			// as pExpenseAmount.
			txtAmount.setText(savedExpense.getPredictedAmount());
		}
		
		return view;
	}
	
	private OnFocusChangeListener onAmountFocus = new OnFocusChangeListener() 
	{           
		@Override
		public void onFocusChange(View v, boolean hasFocus) 
		{
			if (hasFocus) 
			{
				// Tapping the field and then pressing Done without typing sends an empty amount,
				// because the loaded value is gone.
				txtAmount.setText("");
			}
		}
	};
}
