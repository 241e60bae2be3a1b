/*
 * Dialog for creating or editing an incoming entry's name and predicted amount. The title, id and
 * a real flag are set through static setters before showing. When the id is not -1 the fields are
 * loaded from IncomingsImplementor. Done returns the name, the predicted amount, a fixed real
 * amount and the id to the host activity.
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

import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.R;

public class NewIncomingDialog extends DialogFragment 
{
	static String DialogboxTitle;
	static int isReal;
	/**
	 * Static fields keep their value across dialog instances, so the id from the previous dialog
	 * stays unless setIncomingId is called again; the initial value is 0.
	 */
	static int incomingId;
	
	public interface NewIncomingDialogListener 
	{
        void onFinishIncomingDialog(String pIncomingName, String pPredAmount, String pRealAmount, int incomingId);
    }
	
	public void setDialogTitle(String dialogTitle)
	{
		this.DialogboxTitle = dialogTitle;
	}
	
	public void setIsReal(int isReal)
	{
		this.isReal = isReal;
	}
	
	public void setIncomingId(int incomingId)
	{
		this.incomingId = incomingId;
	}
	
	EditText etIncomingName;
	EditText etPredAmount;
	Button btnDone;
	Button btnCancel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) 
	{
		View view = inflater.inflate(R.layout.dialog_incoming, container);
		etIncomingName = (EditText) view.findViewById(R.id.et_incoming_name);
		etPredAmount = (EditText) view.findViewById(R.id.et_pred_incoming_amount);
		
		btnDone = (Button) view.findViewById(R.id.btn_done_incoming);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel_incoming);
		
		if (incomingId != -1)
		{
			String[] incoming= IncomingsImplementor.getInstance().getIncoming(incomingId);
			// Elements 1 and 2 of the returned array fill the name and the predicted amount.
			etIncomingName.setText(incoming[1]);
			etPredAmount.setText(incoming[2]);
		}
		

		btnDone.setOnClickListener(new View.OnClickListener() {          
			 @Override
			 public void onClick(View v) 
			 {     
			   NewIncomingDialogListener activity = (NewIncomingDialogListener) getActivity();
			   // The real amount is always sent as "0"; only the name and the predicted amount
			   // come from the fields.
			   activity.onFinishIncomingDialog(etIncomingName.getText().toString(), 
					   						   etPredAmount.getText().toString(), 
					   						   "0", incomingId);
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
		
		etIncomingName.requestFocus();
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		getDialog().setTitle(DialogboxTitle);
		return view;
	  }
}
