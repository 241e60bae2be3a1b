/*
 * Hosts the main menu: three image-and-text pairs, each opening BudgetActivity in a different
 * mode. A click shows the pressed background on that entry's backing image and passes 0, 1 or 2 as
 * the MENU_SELECTION extra. BudgetActivity uses that number for its title, its item target and its
 * add button. onResume restores the normal background on all three images, so the pressed look
 * lasts only until the user comes back.
 */
package com.galrolor.quantum.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolor.quantum.R;

public class MainActivity extends ActionBarActivity
{
    /**
     * Extra key that BudgetActivity reads in onCreate.
     */
    public static String MENU_SELECTION = "menuSelection";
    /**
     * Backing images whose backgrounds switch to the pressed style on click and back in onResume.
     */
    private ImageView ivGoBudgetBackground;
    private ImageView ivGoExpense;
    private ImageView ivGoBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();

        ImageView imgBtnGoBudget = (ImageView) findViewById(R.id.imgBtn_go_budget);

        TextView tvGoBudget = (TextView) findViewById(R.id.tv_budget_back);

        ivGoBudgetBackground = (ImageView) findViewById(R.id.iv_budget_back);

        // The image and the text of an entry share one listener, so either opens the same mode.
        imgBtnGoBudget.setOnClickListener(onBudgetClick);

        tvGoBudget.setOnClickListener(onBudgetClick);

        ImageView imgBtnGoExpense = (ImageView) findViewById(R.id.imgBtn_go_expenses);

        TextView tvGoExpense = (TextView) findViewById(R.id.tv_expense_back);

        imgBtnGoExpense.setOnClickListener(onExpensesClick);

        tvGoExpense.setOnClickListener(onExpensesClick);

        ivGoExpense = (ImageView) findViewById(R.id.iv_expense_back);

        ImageView imgBtnGoBalance = (ImageView) findViewById(R.id.imgBtn_go_balance);

        TextView tvGoBalance = (TextView) findViewById(R.id.tv_balance_back);

        imgBtnGoBalance.setOnClickListener(onDetailClick);

        tvGoBalance.setOnClickListener(onDetailClick);

        ivGoBalance = (ImageView) findViewById(R.id.iv_balance_back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    private View.OnClickListener onBudgetClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Marks this entry as pressed before leaving; onResume puts menu_button_style back.
            ivGoBudgetBackground.setBackgroundDrawable
            (getResources().getDrawable(R.drawable.menu_button_pressed_style));

            //call the presupuesto view
            changeActivity(0);
        }
    };

    private View.OnClickListener onExpensesClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            ivGoExpense.setBackgroundDrawable
            (getResources().getDrawable(R.drawable.menu_button_pressed_style));

            //call the presupuesto view
            changeActivity(1);
        }
    };

    private View.OnClickListener onDetailClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            ivGoBalance.setBackgroundDrawable
                    (getResources().getDrawable(R.drawable.menu_button_pressed_style));

            //call the presupuesto view
            changeActivity(2);
        }
    };

    /**
     * pSelection becomes the mode: 0 for the budget entry, 1 for expenses, 2 for balance;
     * BudgetActivity treats any value other than 0 and 1 the same as 2.
     */
    private void changeActivity(int pSelection)
    {
        //enviar el identificador a la siguiente vista
        Bundle bundle = new Bundle();

        bundle.putInt(MENU_SELECTION, pSelection);

        Intent intent = new Intent(this, BudgetActivity.class);

        intent.putExtras(bundle);

        startActivity(intent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // Settings is consumed here; other items go to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // All three are reset, not just the pressed one, since onResume does not know which entry
        // was used.
        ivGoBudgetBackground.setBackgroundDrawable
                (getResources().getDrawable(R.drawable.menu_button_style));

        ivGoExpense.setBackgroundDrawable
                (getResources().getDrawable(R.drawable.menu_button_style));

        ivGoBalance.setBackgroundDrawable
                (getResources().getDrawable(R.drawable.menu_button_style));

    }
}
