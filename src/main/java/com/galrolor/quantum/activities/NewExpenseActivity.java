/*
 * Lets the user add or edit one expense of a budget: its name, its category from that budget's
 * categories, and a real amount. The extras give the budget id, an expense id (-1 means new) and
 * the currency symbol. When editing, loadExpenseInfo fills the fields and selects the category. In
 * adding mode, which starts on, focusing the real-amount field clears it and leaving it adds the
 * typed value to the stored amount. Save writes the name, category and total through
 * ExpenseImplementor with an empty string as the fourth value, then closes.
 */
package com.galrolor.quantum.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolor.quantum.Implementor.ExpenseCategoriesImplementor;
import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.R;
import com.galrolor.quantum.adapter.SpinnerGenericAdapter;
import com.galrolor.quantum.common.CommonFunctions;
import com.galrolor.quantum.entities.Expense;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NewExpenseActivity extends ActionBarActivity {

    int budgetId;
    private Spinner spnExpenseCategory;
    /**
     * Holds the category id taken from the row, not the spinner position.
     */
    private int selectedCategory;
    private TextView etName;
    private TextView etPredictedAmount;
    private EditText etRealAmount;
    private ArrayList<String[]> categoriesList;
    CheckBox chkAddingActive;
    private boolean isAddingChecked;
    /**
     * Holds the stored real amount as text: "" for a new expense, which is treated as 0.
     */
    String prevAmount="";
    /**
     * Set when the field gains focus and read when it loses focus.
     */
    private BigDecimal previousRealAmount;
    private BigDecimal previousPredictedAmount;
    private String currency;
    int expenseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        selectedCategory=0;
        setContentView(R.layout.activity_new_expense);

        Bundle extras=getIntent().getExtras();
        // getExtras is used without a null check, so this screen must be started with extras.
        budgetId=extras.getInt(ExpenseListActivity.BUDGET_ID_IDENTIFIER);
        expenseId=extras.getInt(ExpenseListActivity.EXPENSE_ID_IDENTIFIER);
        //Obtenemos el símbolo con el cual se representa la divisa
        currency=extras.getString(ExpenseListActivity.BUDGET_CURRENCY);

        etName=(TextView)findViewById(R.id.et_expense_name);
        etPredictedAmount=(TextView)findViewById(R.id.et_predicted_amount);
        etRealAmount=(EditText)findViewById(R.id.et_real_amount);

        chkAddingActive=(CheckBox)findViewById(R.id.chk_adding_indicator);

//Spinner para el listado de categorias
        spnExpenseCategory=(Spinner)findViewById(R.id.spn_categories);
        categoriesList= ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(budgetId);
        SpinnerGenericAdapter adapter=new SpinnerGenericAdapter(this,
                R.layout.item_spinner, categoriesList);
        spnExpenseCategory.setAdapter(adapter);
        spnExpenseCategory.setOnItemSelectedListener(onSpinnerSelection);
        // The listener then sets selectedCategory from row 0. loadExpenseInfo may move the
        // selection afterwards.
        spnExpenseCategory.setSelection(0);

        Button btnSaveExpense=(Button)findViewById(R.id.btn_save_expense);
        btnSaveExpense.setOnClickListener(onSaveExpense);

//Si la información vino con el identificador de un gasto prcedemos a cargar el gasto
        if(expenseId!=-1){
            loadExpenseInfo(expenseId);
        }

        //El check de adding active debe estar activo de forma predeterminada
        isAddingChecked=true;
        etRealAmount.setOnFocusChangeListener(onRealAmountChange);
        chkAddingActive.setOnClickListener(onCheckClick);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the action bar shows only the Up button handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadExpenseInfo(int expenseId){
        setTitle("Editar Gasto");
        Expense loadedExpense=ExpenseImplementor.getInstance().loadExpense(expenseId);
        etName.setText(loadedExpense.getName());
        // The predicted amount is only shown, formatted and prefixed with the currency symbol.
        etPredictedAmount.setText(currency+ CommonFunctions.getInstance().addDecimalSeparator(loadedExpense.getPredictedAmount()));
        etRealAmount.setText(loadedExpense.getRealAmount());
        // The hint keeps the stored amount visible after focus clears the text.
        etRealAmount.setHint(loadedExpense.getRealAmount());
        prevAmount=loadedExpense.getRealAmount();
        String categoryId=Integer.toString(loadedExpense.getCategoryId());
        // Finds the category by comparing its id string with column 0 of each row. If none
        // matches, the selection stays on row 0.
        for(int count=0; count<categoriesList.size();count++){
            if(categoriesList.get(count)[0].equals(categoryId)){
                spnExpenseCategory.setSelection(count);
                break;
            }
        }
    }

    private void showMessage(String pMessage){
        Toast.makeText(getApplicationContext(), pMessage, Toast.LENGTH_SHORT).show();
    }

    //region Listeners
    private AdapterView.OnItemSelectedListener onSpinnerSelection=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedCategory=Integer.parseInt(categoriesList.get(position)[0]);

        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    private View.OnFocusChangeListener onRealAmountChange=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(isAddingChecked){
                if(hasFocus){
                    // If the stored amount is "150", gaining focus sets the base to 150 and clears
                    // the field. Typing 50 and leaving gives 200, and leaving the field empty
                    // restores 150. The base is always prevAmount, so a second edit replaces the
                    // first addition: 150, then +50, then +30 gives 180.
                    previousRealAmount=new BigDecimal(prevAmount.equals("") ? "0" : prevAmount);
                    etRealAmount.setText("");
                }else{
                    if(!etRealAmount.getText().toString().equals("")) {
                        BigDecimal newAmount=previousRealAmount.add(new BigDecimal(etRealAmount.getText().toString()));
                        etRealAmount.setText(newAmount.toString());
                    }else{
                        etRealAmount.setText(previousRealAmount.toString());
                    }
                }
            }
        }
    };

    public View.OnClickListener onSaveExpense=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name=etName.getText().toString();
            String realAmount=etRealAmount.getText().toString();

            // The name is required. A blank amount is saved as 0.
            if(!name.equals("")){
                if(realAmount.equals("")){
                    realAmount="0";
                }
                // With adding mode on, the field holds only the typed addition while it has focus
                // (stored "150" and typed "50" give 200); once it loses focus its handler has
                // already written the total. With adding mode off, the typed value replaces the
                // stored one.
                BigDecimal newTotal=new BigDecimal(realAmount);
                if(isAddingChecked && etRealAmount.hasFocus()){
                    newTotal=new BigDecimal(prevAmount.equals("") ? "0" : prevAmount).add(new BigDecimal(realAmount));
                }

                // An id of -1 means the expense is new and is inserted; any other id updates that
                // expense.
                if(expenseId==-1){
                    ExpenseImplementor.getInstance().addExpense(budgetId,selectedCategory,name, "", newTotal.toPlainString());
                    showMessage("Información guardada");
                    finish();
                }else{
                    ExpenseImplementor.getInstance().updateExpense(expenseId,selectedCategory,name,"",newTotal.toPlainString());
                    showMessage("Información actualizada");
                    finish();
                }
            }else{
                showMessage("Debe asignar un nombre al gasto");
            }
        }
    };

    private View.OnClickListener onCheckClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Focus moves first, so if the amount field had focus, its focus-loss handler runs
            // under the old mode before the flag changes.
            etName.requestFocus();
            isAddingChecked=((CheckBox)v).isChecked();
        }
    };

    //endregion
}
