/*
 * Lists the expenses of one category within one budget and lets the user add or edit them through
 * NewExpenseDialog. The category id, budget id, currency symbol and category name arrive as extras
 * under NewBudgetActivity's keys. The add button opens the dialog with id -1 and a row tap opens
 * it with that row's expense id. onFinishInputDialog then adds or updates through
 * ExpenseImplementor and reloads the list.
 */
package com.galrolor.quantum.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.R;
import com.galrolor.quantum.adapter.ExpensesByCategoryAdapter;
import com.galrolor.quantum.dialogs.NewExpenseDialog;
import com.galrolor.quantum.entities.Expense;

import java.util.ArrayList;

public class ExpenseListByCategoryActivity extends ActionBarActivity implements NewExpenseDialog.NewExpenseDialogListener
{
    private int categoryId;
    private int budgetId;
    private ListView lvExpenses;
    /**
     * Symbol string, not a numeric code; handed to the adapter.
     */
    private String currencySymbol;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_list_by_category);

        Bundle extras = getIntent().getExtras();

        categoryId = extras.getInt(NewBudgetActivity.BUNDLE_CATEGORY_ID);
        budgetId = extras.getInt(NewBudgetActivity.BUNDLE_BUGET_ID);

        currencySymbol = extras.getString(NewBudgetActivity.BUNDLE_CURRENCY_SYMBOL);

        String categoryName = extras.getString(NewBudgetActivity.BUNDLE_CATEGORY_NAME);

        TextView tvCategoryName = (TextView) findViewById(R.id.tv_category_name);

        tvCategoryName.setText(categoryName);

        ImageButton btnNewExpense = (ImageButton) findViewById(R.id.btn_add_new_expense_by_cat);

        btnNewExpense.setOnClickListener(onAddExpenseClick);

        lvExpenses = (ListView) findViewById(R.id.lv_expenses_by_category);

        lvExpenses.setOnItemClickListener(onItemClick);

        // Runs after lvExpenses is found, because loadExpenseList sets the adapter on it.
        loadExpenseList();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        boolean result;

        if( item.getItemId() == android.R.id.home){
            finish();
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void loadExpenseList()
    {
        ArrayList<Expense> expListItems = ExpenseImplementor.getInstance().getExpensesList(budgetId, categoryId);

        // The adapter gets both this activity and the application context, plus the symbol.
        ExpensesByCategoryAdapter expAdapter = new ExpensesByCategoryAdapter(this,
                expListItems, currencySymbol,  getApplicationContext());

        lvExpenses.setAdapter(expAdapter);
    }

    private View.OnClickListener onAddExpenseClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showExpenseDialog(-1);
        }
    };

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // getItemAtPosition returns the adapter's item, which must be an Expense for this
            // cast.
            Expense selectedExpense = (Expense)lvExpenses.getItemAtPosition(position);
            showExpenseDialog(selectedExpense.getExpenseId());
        }
    };

    private void showExpenseDialog(int expenseId)
    {

        String dialogTitle;
        // -1 marks the add path; onFinishInputDialog tests for the same value to choose add or
        // update.
        if(expenseId == -1)
        {
            dialogTitle = "Nuevo gasto";
        }
        else
        {
            dialogTitle = "Editar gasto";
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        NewExpenseDialog newExpenseDialog = new NewExpenseDialog();
        // Not cancelable, so back presses and taps outside do not dismiss the dialog.
        newExpenseDialog.setCancelable(false);
        newExpenseDialog.setExpenseId(expenseId);
        newExpenseDialog.setDialogTitle(dialogTitle);
        newExpenseDialog.show(fragmentManager, dialogTitle);
    }

    @Override
    public void onFinishInputDialog(String expName, String amount, int expenseId)
    {

        //An empty amount counts as zero
        if(amount.equals("")) amount = "0";

        // Example: adding "Bus" with an empty amount calls addExpense(budgetId, categoryId, "Bus",
        // "0", "0"); editing expense 7 calls updateExpenseByCategory(7, name, amount).
        if(expenseId == -1)
        {
            ExpenseImplementor.getInstance().addExpense(budgetId, categoryId, expName,amount, "0");

        }
        else
        {
            ExpenseImplementor.getInstance().updateExpenseByCategory(expenseId, expName, amount);

        }

        showMessage("Se ha guardado la categor\u00eda de gasto \"" + expName + "\"");

        // Reloads so the added or changed row is shown at once.
        loadExpenseList();
    }

    private void showMessage(String pMessage)
    {
        Toast.makeText(getApplicationContext(), pMessage, Toast.LENGTH_SHORT).show();
    }
}
