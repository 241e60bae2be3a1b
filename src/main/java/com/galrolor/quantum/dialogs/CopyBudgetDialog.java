/*
 * Dialog that asks for a name for a copy of a budget and hands the typed name, plus the source
 * budget id, back to the host activity. The caller sets the title and the original id before
 * showing it. When the id is not -1, the name field is prefilled from IncomingsImplementor, and
 * focusing the field clears it.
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

import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.R;

public class CopyBudgetDialog extends DialogFragment 
{
	/**
	 * Static, so a title set on one dialog applies to every instance shown afterwards.
	 */
	static String DialogboxTitle;
	String budgetName;
	
	public interface NewCopyBudgetDialogListener 
	{
        void onFinishCopyBudgetDialog(String budgetName, int originalBudgetId);
    }
	
	public void setDialogTitle(String dialogTitle)
	{
		this.DialogboxTitle = dialogTitle;
	}
	
	EditText txtCopyBudgetName;
	Button btnDone;
	Button btnCancel;
	/**
	 * Defaults to 0 when never set, so callers must pass -1 to skip the prefill lookup.
	 */
	int originalBudgetId;
	
	public void setOriginalBudgetId(int originalBudgetId)
	{
		this.originalBudgetId = originalBudgetId;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) 
	{
		View view = inflater.inflate(R.layout.dialog_copy_budget, container);
		txtCopyBudgetName = (EditText) view.findViewById(R.id.et_copy_name);
		
		btnDone = (Button) view.findViewById(R.id.btn_done_copy);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel_copy);
		
		txtCopyBudgetName.setOnFocusChangeListener(onNameFocus);
		
		btnDone.setOnClickListener(new View.OnClickListener() {          
			 @Override
			 public void onClick(View v) 
			 {     
			   // The host activity must implement NewCopyBudgetDialogListener, or this cast throws
			   // ClassCastException.
			   NewCopyBudgetDialogListener activity = (NewCopyBudgetDialogListener) getActivity();
			   activity.onFinishCopyBudgetDialog(txtCopyBudgetName.getText().toString(), originalBudgetId);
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
		
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		getDialog().setTitle(DialogboxTitle);
		
		if (originalBudgetId != -1) 
		{
			// Element 3 of the array returned for this id is used as the suggested name.
			String[] savedIncoming = IncomingsImplementor.getInstance().getIncoming(originalBudgetId);
			txtCopyBudgetName.setText(savedIncoming[3]);
		}
		
		return view;
	  }
	
	private OnFocusChangeListener onNameFocus = new OnFocusChangeListener() 
	{           
		@Override
		public void onFocusChange(View v, boolean hasFocus) 
		{
			if (hasFocus) 
			{
				txtCopyBudgetName.setText("");
			}
		}
	};
}
