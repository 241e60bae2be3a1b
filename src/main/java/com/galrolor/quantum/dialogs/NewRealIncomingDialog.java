/*
 * Dialog for recording the real amount of an incoming entry. It shows the entry's name and an
 * amount field, and on Done gives the name, the typed amount and the id to the host activity. With
 * an id other than -1 set beforehand, both views are filled from IncomingsImplementor. The amount
 * field clears itself on focus.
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
import android.widget.TextView;

import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.R;

public class NewRealIncomingDialog extends DialogFragment 
{
	static String DialogboxTitle;
	
	public interface NewRealIncomingDialogListener 
	{
        void onFinishNewIRealIncInputDialog(String incomingName, String pAmount, int incomingId);
    }
	
	public void setDialogTitle(String dialogTitle)
	{
		this.DialogboxTitle = dialogTitle;
	}
	
	public void setIncomingId(int incomingId)
	{
		this.incomingId = incomingId;
	}
	
	/**
	 * Held as a TextView; its text is returned as the incoming name.
	 */
	TextView txtIncomingName;
	EditText txtAmount;
	Button btnDone;
	Button btnCancel;
	/**
	 * Instance field that defaults to 0, so -1 must be set explicitly to skip the lookup.
	 */
	int incomingId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) 
	{
		View view = inflater.inflate(R.layout.dialog_new_incoming, container);
		txtIncomingName = (TextView) view.findViewById(R.id.et_new_incoming_name);
		txtAmount = (EditText) view.findViewById(R.id.et_new_real_incoming_amount);
		
		btnDone = (Button) view.findViewById(R.id.btn_done_new_incoming);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel_new_incoming);
		
		txtAmount.setOnFocusChangeListener(onAmountFocus);
		
		btnDone.setOnClickListener(new View.OnClickListener() {          
			 @Override
			 public void onClick(View v) 
			 {     
			   // Throws ClassCastException if the host activity does not implement
			   // NewRealIncomingDialogListener.
			   NewRealIncomingDialogListener activity = (NewRealIncomingDialogListener) getActivity();
			   activity.onFinishNewIRealIncInputDialog(txtIncomingName.getText().toString(), 
			   										   txtAmount.getText().toString(), 
			   										   incomingId);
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
		
		txtIncomingName.requestFocus();
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		getDialog().setTitle(DialogboxTitle);
		
		if (incomingId != -1) 
		{
			String[] savedIncoming = IncomingsImplementor.getInstance().getIncoming(incomingId);
			// Array element 1 fills the name and element 3 the amount, whereas NewIncomingDialog
			// reads element 2 for its amount.
			txtIncomingName.setText(savedIncoming[1]);
			txtAmount.setText(savedIncoming[3]);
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
				// The loaded amount is wiped as soon as the field gains focus.
				txtAmount.setText("");
			}
		}
	};
}
