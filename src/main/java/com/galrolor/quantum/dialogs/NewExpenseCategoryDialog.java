/*
 * Dialog that collects one expense category name and passes it to the host activity when Done is
 * pressed; Cancel just closes it. The title is set beforehand through setDialogTitle, and the name
 * field gets focus with the keyboard requested on show.
 */
package com.galrolor.quantum.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.galrolor.quantum.R;

public class NewExpenseCategoryDialog extends DialogFragment 
{
	/**
	 * Shared across all instances because it is static.
	 */
	static String DialogboxTitle;
	public interface NewExpenseCategoryDialogListener 
	{
        void onFinishInputDialog(String pExpenseCategoryName);
    }
	
	public void setDialogTitle(String dialogTitle)
	{
		this.DialogboxTitle = dialogTitle;
	}
	
	EditText txtExpenseCategoryName;
	Button btnDone;
	Button btnCancel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) 
	{
		View view = inflater.inflate(R.layout.dialog_expense_category, container);
		txtExpenseCategoryName = (EditText) view.findViewById(R.id.et_expense_category_name);
		
		btnDone = (Button) view.findViewById(R.id.btn_done_new_exp_cat);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel_new_exp_cat);
		
		btnDone.setOnClickListener(new View.OnClickListener() {          
			 @Override
			 public void onClick(View v) 
			 {     
			   // Throws ClassCastException if the host activity does not implement
			   // NewExpenseCategoryDialogListener.
			   NewExpenseCategoryDialogListener activity = (NewExpenseCategoryDialogListener) getActivity();
			   // The text is passed as typed, including an empty string; no check happens here.
			   activity.onFinishInputDialog(txtExpenseCategoryName.getText().toString());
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
		
		txtExpenseCategoryName.requestFocus();
		// Asks for the soft keyboard to appear when the dialog window gains focus.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		getDialog().setTitle(DialogboxTitle);
		return view;
	  }
}
