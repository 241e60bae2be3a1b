/*
 * Lets the user create or edit a budget with a name, a currency and an expandable list of its
 * expense categories and incomings. A new budget is built under Constants.TEMPORAL_BUDGET_ID.
 * onCreate first clears rows left under that id, then adds default incomings and the categories
 * from an XML asset. The first save creates the real budget and passes its id together with the
 * temporary id to update calls for categories, expenses and incomings. budgetId and currencySymbol
 * are read by list loading, by navigation to an expense list and by the copy flow. The list is
 * rebuilt on each resume and after each dialog callback, so it shows the current database rows.
 */
package com.galrolor.quantum.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.galrolor.quantum.Implementor.ExpenseCategoriesImplementor;
import com.galrolor.quantum.Implementor.ExpenseImplementor;
import com.galrolor.quantum.Implementor.IncomingsImplementor;
import com.galrolor.quantum.Implementor.SavedBudgetsImplementor;
import com.galrolor.quantum.R;
import com.galrolor.quantum.adapter.InfoExpandListAdapter;
import com.galrolor.quantum.adapter.SpinnerCurrencyAdapter;
import com.galrolor.quantum.common.Constants;
import com.galrolor.quantum.common.XMLCategoriesHandler;
import com.galrolor.quantum.dialogs.CopyBudgetDialog;
import com.galrolor.quantum.dialogs.NewExpenseCategoryDialog;
import com.galrolor.quantum.dialogs.NewIncomingDialog;
import com.galrolor.quantum.entities.Currency;
import com.galrolor.quantum.entities.GroupItemInfo;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NewBudgetActivity extends ActionBarActivity implements NewExpenseCategoryDialog.NewExpenseCategoryDialogListener,NewIncomingDialog.NewIncomingDialogListener,CopyBudgetDialog.NewCopyBudgetDialogListener{

    /**
     * Holds the id passed in the extras when editing, or Constants.TEMPORAL_BUDGET_ID until the
     * first save. Save, copy and the dialog callbacks all branch on or write with this value.
     */
    private int budgetId;
    private ExpandableListView elvBudgetInfo;
    private EditText etBudgetName;
    private ArrayList<Currency> currencyList;
    private Spinner spnCurrency;
    private Currency selectedCurrency;
    /**
     * Holds "¢" for currency position 0 and "$" for any other position. It is handed to the list
     * adapter and to the expense list screen.
     */
    private String currencySymbol;
   /**
    * Keys under which goToExpenseList puts its extras for ExpenseListByCategoryActivity.
    */
   public  static String BUNDLE_CATEGORY_ID="categoryId";
   public  static String BUNDLE_CATEGORY_NAME="categoryName";
   public  static String BUNDLE_BUGET_ID="budgetId";
   public  static  String BUNDLE_CURRENCY_SYMBOL="currency" ;

    public NewBudgetActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_budget);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Borramos por si quedaron registros de categorias por guardar su id
        ExpenseCategoriesImplementor.getInstance().deleteExpenseCategoryByBudgetId(Constants.TEMPORAL_BUDGET_ID);
        // This cleanup runs before anything else, including in edit mode. A new draft therefore
        // never shows categories, expenses or incomings left from an earlier unsaved one.
        ExpenseImplementor.getInstance().deleteExpenseByBudgetId(Constants.TEMPORAL_BUDGET_ID);
        IncomingsImplementor.getInstance().deleteIncomingByBudget(Constants.TEMPORAL_BUDGET_ID);
        currencyList=new ArrayList<Currency>();
        // The currency ids equal their list positions, 0 and 1. A stored currency id or a spinner
        // position indexes this list directly, and getCurrencyId gives the same number back when
        // saving.
        currencyList.add(new Currency(0L,"Colones"));
        currencyList.add(new Currency(1L,"Dólares"));
        elvBudgetInfo=(ExpandableListView)findViewById(R.id.elv_budget_info);

        Button btnSave=(Button)findViewById(R.id.btn_save_budget);
        Button btnDelete=(Button)findViewById(R.id.btn_delete_budget);


        btnSave.setOnClickListener(onSaveClick);
        btnDelete.setOnClickListener(onDeleteClick);
        etBudgetName=(EditText)findViewById(R.id.et_new_budget_name);
        spnCurrency=(Spinner)findViewById(R.id.spn_currency);

        SpinnerCurrencyAdapter adapter=new SpinnerCurrencyAdapter(this,
                R.layout.item_spinner, currencyList);
        spnCurrency.setAdapter(adapter);
        spnCurrency.setOnItemSelectedListener(onSpinnerSelection);

        Bundle extras=getIntent().getExtras();
        // Extras mean an existing budget is being edited. No extras means a new budget under the
        // temporary id.
        if(extras!=null){
            budgetId=extras.getInt(BudgetActivity.BUDGET_ID_PARAM);
            String budgetName=extras.getString(BudgetActivity.BUDGET_NAME_PARAM);
            int budgetCurrency=extras.getInt(BudgetActivity.BUDGET_CURRENCY_PARAM);
            // The symbol rule is the same as in onSpinnerSelection: 0 gives "¢" and any other
            // value, such as 1, gives "$".
            switch (budgetCurrency){
                case 0:
                    currencySymbol="¢";
                    break;
                default:
                    currencySymbol="$";
                    break;
            }
            etBudgetName.setText(budgetName);
            // budgetCurrency is used as a list index, so only 0 and 1 are in range.
            selectedCurrency=currencyList.get(budgetCurrency);
            spnCurrency.setSelection(budgetCurrency);
            setTitle("Editar Presupuesto");

        }else{
            currencySymbol="¢";
            budgetId=Constants.TEMPORAL_BUDGET_ID;
            selectedCurrency=currencyList.get(0);
            // Default rows are added only for a new budget and are stored under the temporary id.
            // The returned list is not used.
            readAndSaveListFromXml();
        }


        elvBudgetInfo=(ExpandableListView)findViewById(R.id.elv_budget_info);
        elvBudgetInfo.setOnChildClickListener(onChildCategoryClick);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again on every return, for example from the expense list, so
        // edits made on other screens show up.
        loadBudgetList();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_budget, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item opens the copy flow.
        if (id == R.id.action_settings) {
            showCopyBudgetDialog();
        }else if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //region Listeners de los botones
    private View.OnClickListener onSaveClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String budgetName=etBudgetName.getText().toString();

            // Only an empty name is rejected. A name made only of spaces is accepted.
            if(!budgetName.equals("")){
                if(budgetId==Constants.TEMPORAL_BUDGET_ID){
                    // Assigning the returned id moves later saves to the update branch and makes
                    // the copy menu available.
                    budgetId= SavedBudgetsImplementor.getInstance().addNewBudget(budgetName,selectedCurrency.getCurrencyId().intValue());
                    ExpenseCategoriesImplementor.getInstance().updateTemporalExpenseCategoryId(budgetId, Constants.TEMPORAL_BUDGET_ID);
                    ExpenseImplementor.getInstance().updateTemporalExpenseId(budgetId,Constants.TEMPORAL_BUDGET_ID);
                    IncomingsImplementor.getInstance().updateBudgetId(budgetId,Constants.TEMPORAL_BUDGET_ID);
                }else{
                    SavedBudgetsImplementor.getInstance().updateBudget(budgetId,budgetName,selectedCurrency.getCurrencyId().intValue());
                }
                showMessage("Presupuesto guardado");
            }else{
                showMessage("Debe asignar un nombre al presupuesto");
            }

        }
    };

    private View.OnClickListener onDeleteClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewBudgetActivity.this);
            builder.setTitle("Borrar");
            builder.setMessage("¿Seguro que desea eliminar el presupuesto?");
            builder.setPositiveButton("Sí", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Borramos todos los gastos asociados a este presupuesto y las cateogrias asociadas
                    ArrayList<String[]> categories= ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(budgetId);
                    // Column 0 of each category row is its id as a string. The category's expenses
                    // are deleted before the category itself.
                    for(String[] category: categories){
                        ExpenseImplementor.getInstance().deleteExpenseByCategory(Integer.parseInt(category[0]));
                        ExpenseCategoriesImplementor.getInstance().deleteExpenseCategory(Integer.parseInt(category[0]));
                    }
                    //Borramos todos los ingresos asociados al presupuesto
                    IncomingsImplementor.getInstance().deleteIncomingByBudget(budgetId);
                    //Finalmente borramos el presupuesto
                    SavedBudgetsImplementor.getInstance().deleteBudget(budgetId);
                    showMessage("Presupuesto borrado");
                    dialog.dismiss();
                    // Closes the screen, because the budget it showed no longer exists.
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //No hacemos absolutamente nada  y se cierra el diálogo
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    private AdapterView.OnItemSelectedListener onSpinnerSelection=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // position indexes currencyList. The symbol change reaches the list only on the next
            // loadBudgetList, because the adapter keeps the symbol it was built with.
            selectedCurrency=currencyList.get(position);
             switch(position){
                 case 0:
                     currencySymbol="¢";
                     break;
                 default:
                     currencySymbol="$";
                     break;
             }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private ExpandableListView.OnChildClickListener onChildCategoryClick=new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Children are String[] rows, with the id in column 0 and the name in column 1.
            String[] selectedChild=(String[])parent.getExpandableListAdapter().getChild(groupPosition,childPosition);
            //La categoría de gastos corresponde al grupo 0 por ende si es el grupo 0 se debe ir a la lista de gastos
            if(groupPosition==0){
                int categoryId=Integer.parseInt(selectedChild[0]);
                String name=selectedChild[1];
                goToExpenseList(categoryId,name);
            }else{
                // Any group other than 0 is the incomings group, as built by createGroups.
                showUpdateIncomingDialog(Integer.parseInt(selectedChild[0]));
            }
            return false;
        }
    };
    //endregion

    private void showMessage(String pMessage){
        Toast.makeText(getApplicationContext(), pMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds exactly two groups in a fixed order: index 0 holds the expense categories and index 1
     * the incomings of budgetId. onChildCategoryClick depends on that order.
     */
    public ArrayList<GroupItemInfo> createGroups() {

        ArrayList<GroupItemInfo> list = new ArrayList<GroupItemInfo>();
        GroupItemInfo group = new GroupItemInfo();

        group.setName("Categorías de gastos");
        ArrayList<String[]> lCostCategory= ExpenseCategoriesImplementor.getInstance().
                                                                                    getExpenseCategoriesList(budgetId);
        group.setItems(lCostCategory);

        list.add(group);

        group = new GroupItemInfo();

        group.setName("Ingresos");

        ArrayList<String[]> lIncomings=IncomingsImplementor.getInstance().getIncomingsList(budgetId);
        group.setItems(lIncomings);

        list.add(group);

        return list;
    }

    private void loadBudgetList(){
        ArrayList<GroupItemInfo> expListItems = createGroups();
        // A new adapter is built on every call, so it picks up the current currencySymbol.
        InfoExpandListAdapter expAdapter = new InfoExpandListAdapter(this, expListItems,this,currencySymbol);

        elvBudgetInfo.setAdapter(expAdapter);


        //Por dfecto se expanden todos los grupos

        int groupAmount=expListItems.size();
        for(int count=0; count<groupAmount;count++){
            elvBudgetInfo.expandGroup(count);
        }
    }

    //En este metodo se guarda la categoria de gastos ingresada en el modal
    @Override
    public void onFinishInputDialog(String ExpCatName) {
        // The category is stored under the current budgetId, which may still be the temporary id
        // if the budget is unsaved.
        ExpenseCategoriesImplementor.getInstance().addExpenseCategory(budgetId,ExpCatName);
        showMessage("Se ha guardado la categoría de gasto " + "\"" + ExpCatName + "\"");
        loadBudgetList();
    }

    //En este método se guarda el ingreso ingresado en el modal
    @Override
    public void onFinishIncomingDialog(String incomingName, String predAmount, String realAmount,int incomingId) {
        // An id of -1 means a new incoming. Blank amounts become "0" only for new incomings;
        // updates pass the amounts through as typed.
        if(incomingId==-1){
            if(predAmount.equals(""))
                predAmount="0";
            if(realAmount.equals(""))
                realAmount="0";
            IncomingsImplementor.getInstance().addIncoming(budgetId, incomingName, predAmount, realAmount);
        }else{
            IncomingsImplementor.getInstance().updateIncoming(incomingId,incomingName,predAmount,realAmount);
        }


        showMessage("Se ha guardado el ingreso " + " \"" + incomingName + "\"");
        loadBudgetList();
    }

    //Cuando se da clic en un hijo de la lista de categorias de gastos
    private  void goToExpenseList(int catId,String catName){
        // Hands over the category, the budget id and the symbol so the next screen can show
        // amounts with the same currency.
        Intent intent=new Intent(this,ExpenseListByCategoryActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt(BUNDLE_CATEGORY_ID, catId);
        bundle.putString(BUNDLE_CATEGORY_NAME, catName);
        bundle.putInt(BUNDLE_BUGET_ID,budgetId);
        bundle.putString(BUNDLE_CURRENCY_SYMBOL,currencySymbol);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //Obtiene la lista de categorias de gasto por defecto de un archivo xml
    private ArrayList<GroupItemInfo> readAndSaveListFromXml(){
        AssetManager assetManager = getBaseContext().getAssets();
        ArrayList<GroupItemInfo> groupCategoriesList=new ArrayList<GroupItemInfo>();
        try {

            // The two default incomings are added before parsing. If parsing fails they remain,
            // while categories may be missing or only partly added.
            IncomingsImplementor.getInstance().addIncoming(budgetId, "Ingreso 1", "0", "0");
            IncomingsImplementor.getInstance().addIncoming(budgetId, "Otros", "0", "0");

            InputStream is = assetManager.open("budget_default.xml");

            XMLReader xr;
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            xr = sp.getXMLReader();
            XMLCategoriesHandler catHandler = new XMLCategoriesHandler();
            xr.setContentHandler(catHandler);
            InputSource inStream = new InputSource(is);
            // Parsing fills the handler, which then returns one GroupItemInfo per category.
            xr.parse(inStream);
            is.close();

            ArrayList<GroupItemInfo> categoriesList = catHandler.getCategoriesList();

            //Insertamos todas las categorias y sus gastos asociados
            for (GroupItemInfo category : categoriesList) {
                long categoryId = ExpenseCategoriesImplementor.getInstance().addExpenseCategory(budgetId, category.getName());
                ArrayList<String[]> expenses=category.getItems();
                for(String[] expense: expenses){
                    // The id from addExpenseCategory is a long and is narrowed to int for
                    // addExpense.
                    ExpenseImplementor.getInstance().addExpense(budgetId,(int)categoryId,expense[1],"0","0");
                }
            }
        }catch(Exception e){
            // Any failure is only logged, and the screen goes on with whatever rows were added
            // before it.
            e.printStackTrace();
        }
        return groupCategoriesList;
    }

    //Presenta el cuadro de diálogo para editar un ingreso
    private void showUpdateIncomingDialog(int incomingId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        NewIncomingDialog newincomingDialog = new NewIncomingDialog();
        // The dialog cannot be dismissed by tapping outside it or pressing back.
        newincomingDialog.setCancelable(false);
        // The id comes back through onFinishIncomingDialog, where any value other than -1 takes
        // the update branch.
        newincomingDialog.setIncomingId(incomingId);
        newincomingDialog.setDialogTitle("Editar ingreso");
        newincomingDialog.show(fragmentManager,"Editar ingreso ");
    }

    //Copia el presupuesto a otro presupuesto con un nombre diferente
    private void showCopyBudgetDialog(){
        // Copying needs a saved budget id. While the budget is still temporary, only a message is
        // shown.
        if(budgetId!=Constants.TEMPORAL_BUDGET_ID){
            FragmentManager fragmentManager = getSupportFragmentManager();
            CopyBudgetDialog copyBudgetDialog = new CopyBudgetDialog();
            copyBudgetDialog.setCancelable(false);
            copyBudgetDialog.setOriginalBudgetId(budgetId);
            copyBudgetDialog.setDialogTitle("Copiar el presupuesto " + "\"" + etBudgetName.getText().toString() + "\"");
            copyBudgetDialog.show(fragmentManager,"Copiar el presupuesto " + "\"" + etBudgetName.getText().toString() + "\"");
        }else{
            showMessage("Este presupuesto no ha sido guardado");
        }
    }

    @Override
    public void onFinishCopyBudgetDialog(String name, int originalBudgetId) {
        // The copy takes the currency currently selected on this screen.
        int copiedBudgetId= SavedBudgetsImplementor.getInstance().addNewBudget(name, selectedCurrency.getCurrencyId().intValue());
        //Copia de categorias
        ExpenseCategoriesImplementor.getInstance().copyCategories(originalBudgetId,copiedBudgetId);
        //Copia de gastos
        ArrayList<String[]> originalCategoryList=ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(originalBudgetId);
        ArrayList<String[]>copiedCategoryList=ExpenseCategoriesImplementor.getInstance().getExpenseCategoriesList(copiedBudgetId);
        // Categories are paired by position and the loop is bounded by the copy's size. If the
        // original ids are 4 and 7 and the copies are 12 and 13, expenses are copied 4 to 12 and 7
        // to 13. Both lists must come back in the same order.
        int categoriesCont=copiedCategoryList.size();

        for(int cont=0;cont<categoriesCont;cont++){
            ExpenseImplementor.getInstance().copyExpenses(originalBudgetId,copiedBudgetId,Integer.parseInt(originalCategoryList.get(cont)[0]),Integer.parseInt(copiedCategoryList.get(cont)[0]));
        }

        //Copia de ingresos
        IncomingsImplementor.getInstance().copyIncomings(originalBudgetId,copiedBudgetId);
        showMessage("Presupuesto copiado");
        // Closes after copying, so this screen is not left showing the original.
        finish();
    }
}
