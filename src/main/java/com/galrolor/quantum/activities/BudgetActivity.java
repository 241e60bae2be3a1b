/*
 * Shows the saved budgets for one of three modes picked on the main menu, and opens a
 * mode-specific screen for the budget the user taps. The mode arrives as the
 * MainActivity.MENU_SELECTION extra and is kept in menuIndicator. It sets the title, picks the
 * target activity on item click and hides the add button unless it is 0. The list comes from
 * SavedBudgetsImplementor for the code in currentCurrency, and is reloaded on resume and after
 * each options item, so a currency switch or returning from another screen refreshes it. The
 * chosen budget's name, id and currency travel onward as extras under the three public keys.
 */
package com.galrolor.quantum.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.galrolor.quantum.Implementor.SavedBudgetsImplementor;
import com.galrolor.quantum.R;
import com.galrolor.quantum.adapter.SavedBudgetsAdapter;
import com.galrolor.quantum.entities.SavedBudget;

import java.util.ArrayList;

public class BudgetActivity extends ActionBarActivity {

    /**
     * Extra keys read by the next screens; ExpenseListActivity reads the id and currency under
     * these same keys.
     */
    public static String BUDGET_NAME_PARAM = "name";
    public static String BUDGET_ID_PARAM = "id";
    public static String BUDGET_CURRENCY_PARAM = "currency";

    private ArrayList<SavedBudget> savedBudgetsList;

    private SavedBudgetsAdapter savedBudgetAdapter;

    /**
     * Currency code passed to the budget query: 0 at start, 1 after the dollars menu item, and 0
     * again after any other item except home.
     */
    private int currentCurrency;

    private ListView lvSavedBudgetList;
    /**
     * Mode from the main menu: 0, 1 or anything else, with the same three-way mapping used for the
     * title, the click target and the add button.
     */
    private int menuIndicator;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentCurrency = 0;

        Bundle extras = getIntent().getExtras();

        // A missing key reads as 0, so without it the screen runs in the first mode.
        menuIndicator = extras.getInt(MainActivity.MENU_SELECTION);

        switch (menuIndicator)
        {
            case 0:
                setTitle("Crear Presupuesto");
                break;

            case 1:
                setTitle("Ingresos y gastos");

                break;

            default:
                setTitle("Balance General");
                break;
        }

        // The list view must be found before loadSavedBudgetsList runs, because that method sets
        // the adapter on it.
        lvSavedBudgetList = (ListView) findViewById(R.id.lvSavedBudgets);

        loadSavedBudgetsList();

        savedBudgetAdapter = new SavedBudgetsAdapter(getApplicationContext(), savedBudgetsList);
        lvSavedBudgetList.setAdapter(savedBudgetAdapter);

        // The listener reads savedBudgetsList at click time, so after a reload the position maps
        // into the newest list, which is the one the current adapter shows.
        lvSavedBudgetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                final SavedBudget selectedBudget = savedBudgetsList.get(position);



                Intent intent;

                switch (menuIndicator)
                {
                    case 0:
                        intent = new Intent(BudgetActivity.this, NewBudgetActivity.class);
                        break;

                    case 1:
                        intent = new Intent(BudgetActivity.this, ExpenseListActivity.class);

                        break;

                    default:
                        intent = new Intent(BudgetActivity.this, BalanceActivity.class);
                        break;
                }


                Bundle bundle = new Bundle();


                bundle.putString(BUDGET_NAME_PARAM, selectedBudget.getBudgetName());
                bundle.putInt(BUDGET_ID_PARAM, selectedBudget.getBudgetId());
                bundle.putInt(BUDGET_CURRENCY_PARAM, selectedBudget.getCurrency());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        Button btnAddBudget = (Button) findViewById(R.id.btn_add_budget);
        btnAddBudget.setOnClickListener(onAddBudgetClick);

        // Only mode 0 can add budgets; INVISIBLE hides the button but keeps its space in the
        // layout.
        if(menuIndicator != 0)
        {
            btnAddBudget.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reloads so that changes made on screens opened from here are listed on return.
        loadSavedBudgetsList();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_budget, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();

        // Example: tapping the dollars item sets code 1 and the reload below queries with 1; any
        // other item, settings included, sets 0.
        switch (id)
        {
            case R.id.action_dollars:
                currentCurrency = 1;
                break;

            case android.R.id.home:
                finish();
                break;

            default:
                currentCurrency = 0;
        }

        //call the view to load new array
        loadSavedBudgetsList();

        // The settings item is consumed here; every other item, home included, goes on to the
        // superclass.
        return id != R.id.action_settings ? super.onOptionsItemSelected(item) : true;
    }


    private void loadSavedBudgetsList()
    {
        // Each call builds a new adapter over the fresh list, so the view and the click listener
        // both work from the same list.
        savedBudgetsList = SavedBudgetsImplementor.getInstance().getSavedBudgetList(currentCurrency);

        savedBudgetAdapter = new SavedBudgetsAdapter(getApplicationContext(), savedBudgetsList);
        savedBudgetAdapter.notifyDataSetChanged();
        lvSavedBudgetList.setAdapter(savedBudgetAdapter);
    }

    private View.OnClickListener onAddBudgetClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Starts NewBudgetActivity with no extras, unlike an item click, so that screen gets
            // no budget name, id or currency from here.
            Intent intent = new Intent(BudgetActivity.this, NewBudgetActivity.class);
            startActivity(intent);

        }

    };
}
