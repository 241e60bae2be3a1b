/*
 * Shows one budget's incomes and expense categories as an expandable list, with the incomes group
 * first and one group per category after it. The budget id and currency code come in as
 * BudgetActivity extras; the code becomes a display symbol that goes to the adapter and on to
 * NewExpenseActivity. Tapping a child in group 0 opens NewRealIncomingDialog for that income,
 * whose result returns through onFinishNewIRealIncInputDialog; tapping a child in any other group
 * opens NewExpenseActivity. The whole list is rebuilt in onCreate, on resume and after each saved
 * income, with every group expanded.
 */
package com.galrolor.quantum.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.galrolor.quantum.Implementor.ExpenseCategoriesImplementor;
import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.R;
import com.galrolor.quantum.adapter.InfoExpandExpenseListAdapter;
import com.galrolor.quantum.dialogs.NewRealIncomingDialog;
import com.galrolor.quantum.entities.Expense;
import com.galrolor.quantum.entities.GroupExpenseItemInfo;

import java.util.ArrayList;

public class ExpenseListActivity extends ActionBarActivity implements NewRealIncomingDialog.NewRealIncomingDialogListener
{
    private ExpandableListView elvExpensesCategories;

    /**
     * Budget whose data is listed; used in every query here and passed on to NewExpenseActivity.
     */
    private int budgetId;
    private String currencySymbol;

    /**
     * Extra keys this screen writes for NewExpenseActivity; the currency key carries the symbol
     * string, not the numeric code.
     */
    public static String BUDGET_ID_IDENTIFIER = "budgetId";
    public static String EXPENSE_ID_IDENTIFIER = "expenseId";
    public static String BUDGET_CURRENCY = "currency";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();

        budgetId = extras.getInt(BudgetActivity.BUDGET_ID_PARAM);

        int currency = extras.getInt(BudgetActivity.BUDGET_CURRENCY_PARAM);

        // Code 0 gets its own symbol; every other code shows "$".
        switch (currency)
        {
            case 0:

                currencySymbol = "\u00a2";
                break;

            default:

                currencySymbol = "$";
                break;

        }

        // The layout is set after the extras are read but before findViewById, which needs it.
        setContentView(R.layout.activity_expense_list);
        elvExpensesCategories = (ExpandableListView) findViewById(R.id.elvExpensesList);

        loadExpenseList();

        elvExpensesCategories.setOnChildClickListener(onChildExpenseClick);
    }

    private void loadExpenseList()
    {
        ArrayList<GroupExpenseItemInfo> expListItems = createGroups();
        ArrayList<GroupExpenseItemInfo> expListIncomingsItems = createGroupsIncomings();

        // Appending the categories to the incomes list puts incomes at group index 0, which
        // onChildExpenseClick relies on.
        expListIncomingsItems.addAll(expListItems);

        InfoExpandExpenseListAdapter expAdapter = new InfoExpandExpenseListAdapter(this, expListIncomingsItems, currencySymbol);
        elvExpensesCategories.setAdapter(expAdapter);

        int expensesAmount = expListItems.size();

        // the incomings group comes first, so there are expensesAmount + 1 groups
        for(int count = 0; count <= expensesAmount; count++)
        {
            // Example: three categories give groups 0 to 3 and the loop expands all four;
            // expandGroup must run after setAdapter so the groups exist.
            elvExpensesCategories.expandGroup(count);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the menu with no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        boolean result;

        // Home closes this screen and returns to the one below it.
        if( item.getItemId() == android.R.id.home){
            finish();

            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    public ArrayList<GroupExpenseItemInfo> createGroups()
    {
        ArrayList<GroupExpenseItemInfo> list = new ArrayList<GroupExpenseItemInfo>();

        // Each category row is a String array with the id at index 0 and the name at index 1; the
        // id must parse as an int or parseInt throws NumberFormatException.
        ArrayList<String[]> categoriesList = ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(budgetId);
        GroupExpenseItemInfo group;

        for(String[] category: categoriesList)
        {
            group = new GroupExpenseItemInfo();

            group.setName(category[1]);

            // One expense query per category, so a budget with n categories costs n expense
            // queries plus the category and income queries.
            ArrayList<Expense> lExpenses = ExpenseImplementor.getInstance().getExpensesList(budgetId, Integer.parseInt(category[0]));
            group.setItems(lExpenses);
            list.add(group);
        }

        return list;
    }

    public ArrayList<GroupExpenseItemInfo> createGroupsIncomings()
    {

        ArrayList<GroupExpenseItemInfo> list = new ArrayList<GroupExpenseItemInfo>();

        GroupExpenseItemInfo group = new GroupExpenseItemInfo();

        group.setName("Ingresos");

        ArrayList<String[]> lIncomings = IncomingsImplementor.getInstance().getIncomingsList(budgetId);

        ArrayList<Expense> lIncomingsAsExpenses = new ArrayList<Expense> ();

        for(String [] incoming : lIncomings )
        {
            // Incomes are wrapped as Expense so one adapter can show both kinds; index 0 must
            // parse as an int, indexes 1 to 3 pass through as strings, and the second argument is
            // fixed at -1.
            Expense inconmingAsExpense = new Expense(Integer.parseInt(incoming[0]), -1, incoming[1], incoming[2], incoming[3]);

            lIncomingsAsExpenses.add(inconmingAsExpense);
        }

        group.setItems(lIncomingsAsExpenses);
        list.add(group);

        return list;
    }


    private void goToNewExpense(int expenseId)
    {
        Intent intent = new Intent(this, NewExpenseActivity.class);

        Bundle bundle = new Bundle();

        bundle.putInt(BUDGET_ID_IDENTIFIER, budgetId);
        bundle.putInt(EXPENSE_ID_IDENTIFIER, expenseId);
        bundle.putString(BUDGET_CURRENCY, currencySymbol);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private ExpandableListView.OnChildClickListener onChildExpenseClick = new ExpandableListView.OnChildClickListener()
    {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
        {
            // The cast needs getChild to return an Expense in every group, which holds because
            // createGroupsIncomings wraps each income as one.
            Expense selectedExpenseChild = (Expense) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
            int expenseId = selectedExpenseChild.getExpenseId();

            // Group 0 is the incomes group because loadExpenseList puts it first.
            if(groupPosition == 0)
            {
                //Its an incoming
                showNewRealIncomingDialog(expenseId);
            }
            else
            {
                //Its a expense
                goToNewExpense(expenseId);
            }

            // Returning false reports the click as not consumed.
            return false;
        }


    };

    private void showNewRealIncomingDialog(int incomingId)
    {

        String dialogTitle;
        // -1 picks the new-income title; any other id picks the edit title.
        if(incomingId == -1)
        {
            dialogTitle = "Nuevo Ingreso";
        }
        else
        {
            dialogTitle = "Editar Ingreso";
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        NewRealIncomingDialog newRealIncomingDialog = new NewRealIncomingDialog();
        // Not cancelable, so back presses and taps outside do not dismiss the dialog.
        newRealIncomingDialog.setCancelable(false);
        newRealIncomingDialog.setIncomingId(incomingId);
        newRealIncomingDialog.setDialogTitle(dialogTitle);
        // The title also serves as the fragment tag.
        newRealIncomingDialog.show(fragmentManager, dialogTitle);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Rebuilds the list on return so it reflects changes made while another screen was on top.
        loadExpenseList();
    }

    @Override
    public void onFinishNewIRealIncInputDialog(String inputText, String amount, int incomingId)
    {

        // An empty amount is stored as "0"; any other text passes through unchanged.
        String amountValue = (amount.equals("")) ? "0": amount;
        IncomingsImplementor.getInstance().updateIncomingRealAmount(incomingId, amountValue);

        // Confirms with the name the dialog returned, then rebuilds so the new amount is shown.
        showMessage("Se ha guardado el ingreso \"" + inputText + "\"");
        loadExpenseList();
    }

    private void showMessage(String pMessage) {

        Toast.makeText(getApplicationContext(), pMessage, Toast.LENGTH_SHORT).show();

    }
}
