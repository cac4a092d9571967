/*
 * Builds and edits a weekly shopping list for a fragment from planner meals, a per-week Realm
 * record and an optional server download. A rebuild loads the week's deleted-ingredient keys and
 * custom items from Realm and puts a custom section first. It then runs a PlannerCalculation merge
 * task whose callback walks each planned day and groups ingredients either by aisle category or by
 * meal before handing the list to the fragment. User edits go through the checked-item list:
 * checks become removals, and both deleted keys and custom items are written back to one record
 * keyed by week number and program id. The list can also be shared as plain text, or saved locally
 * and uploaded.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.activites.MealsDetailActivity;
import com.JaldaTor.transform905009.activites.interactor.ShoppingFragmentInterator;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmShoppingData;
import com.JaldaTor.transform905009.fragments.ShopppingListFragment;
import com.JaldaTor.transform905009.interfaces.WebServiceResponseCallback;
import com.JaldaTor.transform905009.model.IngredientsItem;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.PlannerMealData;
import com.JaldaTor.transform905009.model.PlannerWeeksModel;
import com.JaldaTor.transform905009.model.ShoppingData;
import com.JaldaTor.transform905009.model.ShoppingListModels;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.shopping.CustomIngredientList;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.TransformRxWebCall;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingFragmentPresenter extends BasePresenter {

    private AppCompatActivity activity;
    /**
     * Grouping mode, set to "Aisle" or "Meal" by the select methods; the merge callback calls
     * equalsIgnoreCase on it, so it must be set before a rebuild runs.
     */
    String tagSelected;
    /**
     * Week number used in the Realm key and passed to the merge task, so it has to be set before
     * getShoppingListBasedOnTags.
     */
    int weekno;
    /**
     * Strings the user has ticked; rows compare their display name against it when built, and
     * deleteCheckItems matches either a row's name or its unit-and-name key.
     */
    ArrayList<String> itemsCheckedList = new ArrayList<>();
    private List<PlannerWeeksModel> listDates;
    private ShoppingFragmentInterator shoppingFragmentInterator;
    private Fragment currentfragment;
    /**
     * Sections currently shown; recreated on every rebuild and filled later by the merge callback,
     * so readers may see it before the meals are added.
     */
    private ArrayList<ShoppingListModels> listShopping;
    private final HomeActivity homeActivity;

    public ArrayList<ShoppingListModels> getListShopping() {
        return listShopping;
    }

    /**
     * Keys of ingredients hidden from this week's list, in the form unit, space, name (for example
     * "cup Rice"); loaded from and saved to the week record as a JSON array.
     */
    private List<String> shoppingDeletedItems =new ArrayList<>();
    private CustomProgressDialog customProgressDialog;
    private final ShopppingListFragment shopppingListFragment;

    public String getTagSelected() {
        return tagSelected;
    }

    public void setTagSelected(String tagSelected){
        this.tagSelected=tagSelected;
    }

    public void addItemInCheckedList(String name){
        itemsCheckedList.add(name);
    }

    public boolean isItemInCheckedList(String name){
        if(itemsCheckedList.contains(name))
            return true;
        return false;
    }

    public ArrayList<String> getItemsCheckedList() {
        return itemsCheckedList;
    }

    public void removeItemInCheckedList(String name){
        itemsCheckedList.remove(name);
    }

    public void clearItemsChecked(){
        itemsCheckedList.clear();
    }

    /**
     * Both casts throw ClassCastException unless the fragment is a ShopppingListFragment that also
     * implements ShoppingFragmentInterator and the activity is a HomeActivity. The session user is
     * read once here and reused for every database key.
     */
    public ShoppingFragmentPresenter(final AppCompatActivity activity, Fragment fragment) {
        shoppingFragmentInterator = (ShoppingFragmentInterator) fragment;
        this.shopppingListFragment = (ShopppingListFragment) fragment;
        this.activity=activity;
        this.homeActivity = (HomeActivity) activity;
        userData = TransformApp.getInstance().getUserSession().get();
        customProgressDialog = new CustomProgressDialog(activity);
    }

    @Override
    public void onError(String anError, int serviceID) {
        // Only errors shown to the user come through here, including the empty-list check, which
        // passes -1 as the service id.
        Toast.makeText(activity, anError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(final String response, int serviceID) {
    }

    @Override
    public void onException(String anError, int serviceID) {
    }

    public List<PlannerWeeksModel> getListDates() {
        return listDates;
    }

    public int getWeekno() {
        return weekno;
    }

    public void setWeekno(int weekno) {
        this.weekno = weekno;
    }

    public void selectAisleTag() {
        // Setting the tag before rebuilding matters because the merge callback reads it to pick
        // the grouping.
        setTagSelected("Aisle");
        getShoppingListBasedOnTags();
    }

    public int getSelectedWeekPosition(List<PlannerWeeksModel> response) {
        return PlannerCalculation.getInstance().getSelectedWeekPosition(response);
    }

    public void selectMealTag() {
        setTagSelected("Meal");
        getShoppingListBasedOnTags();
    }

    public void goToMealDetailActivity(MealsModels mealsModels,String weekDayMeal) {
        MealsDetailActivity.startActivityFromShoppingList(weekDayMeal,mealsModels,activity);
    }


    /**
     * Rebuilds the list for the current week. The cached record is refreshed first so later writes
     * target this week, then an optional server download runs, the deleted keys and custom items
     * are loaded, and the custom section is built from them, which is why getCustomIngValues must
     * precede initializeCustomIngData. The returned list is the same object the merge callback
     * fills later, so at return time it may hold only the custom section.
     */
    public ArrayList<ShoppingListModels> getShoppingListBasedOnTags() {
        setSelectedRealShoppingData();
        fetchShoppingListsFromServer();
        isAddedCustomIng = false;
        updateShoppingDeletedStatus();
        getCustomIngValues();
        initializeCustomIngData();
        listShopping = new ArrayList<>();
        // The else pairs with the inner if: a custom section with items becomes index 0, which
        // fillCustomIngItem relies on, while an empty one leaves a fresh empty list.
        if(shoppingListModelsCustom != null && shoppingListModelsCustom.getListMealIng() != null)
        if (!shoppingListModelsCustom.getListMealIng().isEmpty()) {
            listShopping.add(shoppingListModelsCustom);
            isAddedCustomIng = true;
        } else {
            listShopping = new ArrayList<ShoppingListModels>();
        }
        // A still-running earlier merge is cancelled so two tasks do not keep building the list at
        // once.
        removeMerging();
        mergePatternAsync = PlannerCalculation.getInstance().new MergeWeekPatterns(getWeekno(), new PlannerCalculation.PlannerCalculationInterator() {
            @Override
            public void getActiveSingleDay(PlannerDayMealData model) {

            }

            @Override
            public void onMealsPopulated(ArrayList<PlannerDayMealData> mainPlannerDayMealDataList) {
                for(int k=0;k<mainPlannerDayMealDataList.size();k++) {
                    PlannerDayMealData model=mainPlannerDayMealDataList.get(k);
                    // Formatting both dates as MM/dd/yyyy and parsing them back drops the time of
                    // day, so the comparison is by calendar day only; days with a difference of
                    // zero or less are used.
                    String inputDate = DateHelper.convert(model.getDate(), "MM/dd/yyyy");
                    String todayDate = DateHelper.convert(new Date(), "MM/dd/yyyy");
                    long difference = DateHelper.getDifferenceMillis(DateHelper.getDate(inputDate, "MM/dd/yyyy"), DateHelper.getDate(todayDate, "MM/dd/yyyy"));
                    if (difference <= 0) {
                        for (int i = 0; i < model.getPlannerMealData().size(); i++) {
                            if (getTagSelected().equalsIgnoreCase("Aisle")) {
                                filldataBasedOnAisleNew(listShopping, model.getPlannerMealData().get(i));
                            } else if (getTagSelected().equalsIgnoreCase("Meal")) {
                                fillDataBasedOnMeal(listShopping, model.getPlannerMealData().get(i));
                            }
                        }
                    }
                }
                // Any tag other than "Aisle" reports through onMealSelected, even if the meal loop
                // above added nothing.
                if (getTagSelected().equalsIgnoreCase("Aisle")) {
                    shoppingFragmentInterator.onAisleSelected(listShopping);
                } else {
                    shoppingFragmentInterator.onMealSelected(listShopping);
                }

            }
        });
        mergePatternAsync.execute();
        return listShopping;
    }

    private PlannerCalculation.MergeWeekPatterns mergePatternAsync;
    /**
     * Only a task in RUNNING status is cancelled; a pending or finished one is left as is.
     */
    public void removeMerging() {
        if (mergePatternAsync != null && mergePatternAsync.getStatus() == AsyncTask.Status.RUNNING) {
            mergePatternAsync.cancel(true);
        }
    }

    /**
     * Runs only while the "fetch_shopping_data" preference is true. On success every entry of the
     * "items" array is parsed with Gson and inserted into Realm, the flag is cleared and the list
     * is rebuilt; because the flag is now false, that rebuild does not fetch again. If parsing
     * throws, the flag stays true, so the next rebuild retries.
     */
    public void fetchShoppingListsFromServer() {
        boolean isForShoppingFetch=PreferenceConnector.readBoolean("fetch_shopping_data", false, activity);
        if(!isForShoppingFetch){
            return;
        }
        customProgressDialog.showDialog();
        TransformRxWebCall webCall = new TransformRxWebCall(activity, null, new WebServiceResponseCallback() {
            @Override
            public void onResult(String taskoutput, int serviceID) {
                customProgressDialog.dismissDialog();
                try {
                    JSONObject mainObject = new JSONObject(taskoutput);
                    JSONArray jsonArray = mainObject.getJSONArray("items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object=jsonArray.getJSONObject(i);
                        ShoppingData responseData = new Gson().fromJson(object.toString(), ShoppingData.class);
                        RealmHelper.getInstance().openDB().convertShoppingDTOtoRealmandInsert(responseData);
                    }
                    PreferenceConnector.writeBoolean("fetch_shopping_data",false,activity);
                    getShoppingListBasedOnTags();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String anError, int serviceID) {
                customProgressDialog.dismissDialog();
            }

            @Override
            public void onException(String anError, int serviceID) {
                customProgressDialog.dismissDialog();
            }
        });
        // Service id 70 is passed with a GET to the shopping endpoint with the user id appended.
        webCall.makeGetCall(false,70,ServerUrls.Nutrition.GET_SHOPPING_DATA+TransformApp.getInstance().getUserSession().get().getUserId());
    }

    /**
     * Resets the deleted keys and reloads them from the week record; with no record or an empty
     * string the list stays empty. The Gson result replaces the list object rather than filling
     * the old one.
     */
    public void updateShoppingDeletedStatus(){
        shoppingDeletedItems.clear();
        RealmShoppingData realmShoppingData = RealmHelper.getInstance().getShoppingListBasedOnWeek(getShoppingListDbQuery());
        if (realmShoppingData != null) {
            String deletedItems=realmShoppingData.getDeletedItems();
            if(!TextUtils.isEmpty(deletedItems)){
                shoppingDeletedItems=  new Gson().fromJson(deletedItems, new TypeToken<List<String>>(){}.getType());
            }
        }
    }

    /**
     * Same pattern as updateShoppingDeletedStatus for custom items: cleared first, then replaced
     * by the parsed CustomIngredientList when the record holds a non-empty value.
     */
    public void getCustomIngValues(){
        customIngValues.clear();
        RealmShoppingData realmShoppingData = RealmHelper.getInstance().getShoppingListBasedOnWeek(getShoppingListDbQuery());
        if (realmShoppingData != null) {
            String customIngredients=realmShoppingData.getCustomIngredients();
            if(!TextUtils.isEmpty(customIngredients)){
                customIngValues=  new Gson().fromJson(customIngredients, new TypeToken<CustomIngredientList>(){}.getType());
            }
        }
    }

    /**
     * Key shared by every record of this screen, for example week 3 and program "p1" give "3_p1".
     */
    public String getShoppingListDbQuery(){
        return getWeekno() + "_" + userData.getProgramUid();
    }


    /**
     * Meal view: each kmeal slot adds one section per meal whose main meal type is 1, headed by
     * the meal title and carrying the recipe id. The same meal on two days therefore gives two
     * sections. Ingredients whose unit-and-name key is in the deleted list are skipped; others
     * show the formatted amount, a space and the name, and are ticked when that display name is in
     * the checked list.
     */
    void fillDataBasedOnMeal(List<ShoppingListModels> listShopping, PlannerMealData model) {
        if (model.getSlot_type().equalsIgnoreCase("kmeal")) {
            for (int i = 0; i < model.getListMultiMeals().size(); i++) {
                if (model.getListMultiMeals().get(i).getMainMealType() == 1) {
                    MultipleMealModels multipleMealModels = model.getListMultiMeals().get(i);
                    ShoppingListModels shoppingListModels = new ShoppingListModels();
                    shoppingListModels.setTagSelected("Meal");
                    shoppingListModels.setMealDetail(multipleMealModels.getMealsModels());
                    shoppingListModels.setNutritionIx(false);
                    shoppingListModels.setWeekDayMeal(multipleMealModels.getWeekDayMeal());
                    shoppingListModels.setHeader(multipleMealModels.getMealsModels().getTitle());
                    shoppingListModels.setId(multipleMealModels.getMealsModels().getRecipeId());
                    List<ShoppingListModels.ShoppingInnerListModels> listIngredientsModels = new ArrayList<>();
                    for (int j = 0; j < multipleMealModels.getMealsModels().getIngredients().size(); j++) {
                        String deletedItemFormat=multipleMealModels.getMealsModels().getIngredients().get(j).getUnit()+" "+multipleMealModels.getMealsModels().getIngredients().get(j).getName();
                        if (shoppingDeletedItems.contains(deletedItemFormat))
                            continue;
                        // A failure on one ingredient is logged and skipped so the rest of the
                        // meal still appears.
                        try {
                            IngredientsItem ingredientsItem = multipleMealModels.getMealsModels().getIngredients().get(j);
                            ShoppingListModels.ShoppingInnerListModels ingredientsModels = new ShoppingListModels().new ShoppingInnerListModels();
                            ingredientsModels.setName(new StringBuffer().append(Utility.formattedIngredientAmountvalue(ingredientsItem)).append(" ").append(ingredientsItem.getName()).toString());
                            if (itemsCheckedList.contains(ingredientsModels.getName())) {
                                ingredientsModels.setSelected(true);
                            } else {
                                ingredientsModels.setSelected(false);
                            }
                            ingredientsModels.setIngredientsItem(ingredientsItem);
                            listIngredientsModels.add(ingredientsModels);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    shoppingListModels.setListMealIng(listIngredientsModels);
                    listShopping.add(shoppingListModels);
                }
            }
        }

    }

    //This function checks the shopping list array and adds data to it.
    void filldataBasedOnAisleNew(List<ShoppingListModels> listShopping, PlannerMealData model) {
        if (model.getSlot_type().equalsIgnoreCase("kmeal")) {
            for (int i = 0; i < model.getListMultiMeals().size(); i++) {
                if (model.getListMultiMeals().get(i).getMainMealType() == 1 && model.getListMultiMeals().size() > 0) {
                    MultipleMealModels multipleMealModels = model.getListMultiMeals().get(i);
                    for (int k = 0; k < multipleMealModels.getMealsModels().getIngredients().size(); k++) {
                        IngredientsItem ingredientsItem = multipleMealModels.getMealsModels().getIngredients().get(k);

                        if(ingredientsItem == null)
                        {
                            Log.i(getClass().getName(),"filldataBasedOnAisleNew: ingredientsItem = null");
                        }
                        // Unit and name are concatenated directly, so a null unit gives a key
                        // starting with "null", matching what deleteCheckItems stores.
                        String deletedItemFormat=multipleMealModels.getMealsModels().getIngredients().get(k).getUnit()+" "+multipleMealModels.getMealsModels().getIngredients().get(k).getName();
                        if (shoppingDeletedItems.contains(deletedItemFormat))
                            continue;


                        // An ingredient without a category is skipped, and the later
                        // ingredients and meals of this planner slot are still added.
                        if (ingredientsItem.getCategory() == null) {
                            continue;
                        }
                        boolean aisleFound = false;
                        boolean ingredientFound = false;
                        for (int l = 0; l < listShopping.size(); l++) {
                            if (listShopping.get(l).getHeader().equalsIgnoreCase(ingredientsItem.getCategory())) {
                                for (int z = 0; z < listShopping.get(l).getListMealIng().size(); z++) {
                                    // Two null units count as the same unit and the names decide;
                                    // for example "null Salt" matches "null salt", since the check
                                    // ignores case.
                                    if(listShopping.get(l).getListMealIng().get(z).getIngredientsItem().getUnit() == null && ingredientsItem.getUnit() == null)
                                    {
                                        String name1 = listShopping.get(l).getListMealIng().get(z).getIngredientsItem().getUnit() + " " + listShopping.get(l).getListMealIng().get(z).getIngredientsItem().getName();
                                        String name2 = ingredientsItem.getUnit() + " " + ingredientsItem.getName();
                                        if (name1.equalsIgnoreCase(name2)) {
                                            double amount = listShopping.get(l).getListMealIng().get(z).getIngredientsItem().getAmount();
                                            // Merging sums amounts on the entry already in the
                                            // list, e.g. 1 cup Milk plus 0.5 cup milk leaves 1.5
                                            // on the first entry and the new item is not added.
                                            amount = amount + ingredientsItem.getAmount();
                                            listShopping.get(l).getListMealIng().get(z).getIngredientsItem().setAmount(amount);
                                            StringBuffer buf = new StringBuffer();
                                            // A formatting failure is only logged, so the name is
                                            // still set, just without the amount text.
                                            try {
                                                buf.append(Utility.formattedIngredientAmountvalue(listShopping.get(l).getListMealIng().get(z).getIngredientsItem()));
                                            }
                                            catch (Exception e)
                                            {
                                                Log.i(getClass().getName(),"filldataBasedOnAisleNew: Error - " + e.getMessage());
                                            }
                                            buf.append(listShopping.get(l).getListMealIng().get(z).getIngredientsItem().getName());
                                            listShopping.get(l).getListMealIng().get(z).setName(buf.toString());
                                            ingredientFound = true;
                                        }
                                    }
                                    else {


                                        if (listShopping.get(l).getListMealIng().get(z) == null) {
                                            Log.i(getClass().getName(), "filldataBasedOnAisleNew: ");
                                        }
                                        if (listShopping.get(l).getListMealIng().get(z).getIngredientsItem() == null) {
                                            Log.i(getClass().getName(), "filldataBasedOnAisleNew: ");
                                        }
                                        if (ingredientsItem == null) {
                                            Log.i(getClass().getName(), "filldataBasedOnAisleNew: ");
                                        }


                                        // When only one side has a unit the two cannot be merged,
                                        // and the loop moves to the next entry.
                                        if (listShopping.get(l).getListMealIng().get(z).getIngredientsItem().getUnit() == null || ingredientsItem.getUnit() == null)
                                            continue;
                                        if (listShopping.get(l).getListMealIng().get(z).getIngredientsItem().getUnit().equalsIgnoreCase(ingredientsItem.getUnit())) {
                                            String name1 = listShopping.get(l).getListMealIng().get(z).getIngredientsItem().getUnit() + " " + listShopping.get(l).getListMealIng().get(z).getIngredientsItem().getName();
                                            String name2 = ingredientsItem.getUnit() + " " + ingredientsItem.getName();
                                            if (name1.equalsIgnoreCase(name2)) {
                                                double amount = listShopping.get(l).getListMealIng().get(z).getIngredientsItem().getAmount();
                                                amount = amount + ingredientsItem.getAmount();
                                                listShopping.get(l).getListMealIng().get(z).getIngredientsItem().setAmount(amount);
                                                StringBuffer buf = new StringBuffer();
                                                try {
                                                    buf.append(Utility.formattedIngredientAmountvalue(listShopping.get(l).getListMealIng().get(z).getIngredientsItem()));
                                                }
                                                catch (Exception e)
                                                {
                                                    Log.i(getClass().getName(),"filldataBasedOnAisleNew: Error - " + e.getMessage());
                                                }
                                                buf.append(listShopping.get(l).getListMealIng().get(z).getIngredientsItem().getName());
                                                listShopping.get(l).getListMealIng().get(z).setName(buf.toString());
                                                ingredientFound = true;
                                            }
                                        }
                                    }
                                }
                                // No entry in this aisle matched, so the ingredient becomes a new
                                // row at the end of the section, ticked if its display name is
                                // checked.
                                if (!ingredientFound) {
                                    ShoppingListModels.ShoppingInnerListModels listModels = new ShoppingListModels().new ShoppingInnerListModels();
                                    StringBuffer buffer = new StringBuffer();
                                    try {
                                        buffer.append(Utility.formattedIngredientAmountvalue(ingredientsItem));
                                    }
                                    catch (Exception e)
                                    {
                                        Log.i(getClass().getName(),"filldataBasedOnAisleNew: Error - " + e.getMessage());
                                    }
                                    listModels.setName(buffer.append(ingredientsItem.getName()).toString());
                                    listModels.setIngredientsItem(ingredientsItem);
                                    if (itemsCheckedList.contains(listModels.getName())) {
                                        listModels.setSelected(true);
                                    } else {
                                        listModels.setSelected(false);
                                    }
                                    listShopping.get(l).getListMealIng().add(listModels);
                                }
                                aisleFound = true;
                            }
                        }
                        // No section had this category yet, so a new "Aisle" section is appended;
                        // later ingredients with the same category will find it.
                        if (!aisleFound) {
                            ShoppingListModels shoppingListModels = new ShoppingListModels();
                            shoppingListModels.setTagSelected("Aisle");
                            shoppingListModels.setNutritionIx(false);
                            shoppingListModels.setMealDetail(multipleMealModels.getMealsModels());
                            shoppingListModels.setId(multipleMealModels.getMealsModels().getRecipeId());
                            List<ShoppingListModels.ShoppingInnerListModels> listIngredientsModels = new ArrayList<>();
                            ShoppingListModels.ShoppingInnerListModels ingredientsModels = new ShoppingListModels().new ShoppingInnerListModels();
                            StringBuffer buffer = new StringBuffer();
                            try {
                                buffer.append(Utility.formattedIngredientAmountvalue(ingredientsItem));
                            }
                            catch (Exception e)
                            {
                                Log.i(getClass().getName(),"filldataBasedOnAisleNew: Error - " + e.getMessage());
                            }
                            ingredientsModels.setName(buffer.append(ingredientsItem.getName()).toString());
                            ingredientsModels.setIngredientsItem(ingredientsItem);
                            if (itemsCheckedList.contains(ingredientsModels.getName())) {
                                ingredientsModels.setSelected(true);
                            } else {
                                ingredientsModels.setSelected(false);
                            }
                            listIngredientsModels.add(ingredientsModels);
                            shoppingListModels.setListMealIng(listIngredientsModels);
                            shoppingListModels.setHeader(ingredientsItem.getCategory());
                            listShopping.add(shoppingListModels);
                        }
                    }
                }
            }
        }
    }


    /**
     * Section for user-added items, rebuilt on each rebuild; fillCustomIngItem adds to it, so a
     * rebuild must have run first.
     */
    public ShoppingListModels shoppingListModelsCustom;
    /**
     * Each custom string becomes an unticked row without an IngredientsItem, so deleteCheckItems
     * matches these rows by their name. The id is empty and the header comes from a string
     * resource.
     */
    void initializeCustomIngData() {
        shoppingListModelsCustom = new ShoppingListModels();
        shoppingListModelsCustom.setTagSelected("Custom");
        shoppingListModelsCustom.setNutritionIx(false);
        shoppingListModelsCustom.setId("");
        List<ShoppingListModels.ShoppingInnerListModels> listIngredientsModels = new ArrayList<>();
        for (String customItem:customIngValues) {
            ShoppingListModels.ShoppingInnerListModels ingredientsModels = new ShoppingListModels().new ShoppingInnerListModels();
            ingredientsModels.setName(customItem);
            ingredientsModels.setSelected(false);
            listIngredientsModels.add(ingredientsModels);
        }
        shoppingListModelsCustom.setListMealIng(listIngredientsModels);
        shoppingListModelsCustom.setHeader(activity.getResources().getString(R.string.customing));
    }


    /**
     * Adds a custom item unless the exact string is already there, in which case a toast is shown.
     * The item goes to the front both in storage and in the section, keeping the two in the same
     * order. The section is then put at index 0 of the shown list, replacing an existing custom
     * section or inserted before the others. The fragment is notified either way.
     */
    public void fillCustomIngItem(String item) {
        if (!customIngValues.contains(item)) {
            saveCustomIngItemInDb(item);
            ShoppingListModels.ShoppingInnerListModels ingredientsModels = new ShoppingListModels().new ShoppingInnerListModels();
            ingredientsModels.setName(item);
            ingredientsModels.setSelected(false);
            shoppingListModelsCustom.getListMealIng().add(0, ingredientsModels);
            if (getListShopping() != null) {
                if (!getListShopping().isEmpty()) {
                    if (getListShopping().get(0).getTagSelected().equalsIgnoreCase("Custom")) {
                        getListShopping().set(0, shoppingListModelsCustom);
                    } else {
                        getListShopping().add(0, shoppingListModelsCustom);
                    }
                } else {
                    getListShopping().add(0, shoppingListModelsCustom);
                }
            }
        }
        else {
            Toast.makeText(activity, activity.getResources().getString(R.string.customing_item_already_added), Toast.LENGTH_SHORT).show();
        }
        shoppingFragmentInterator.notifyData();

    }


    /**
     * First pass removes every ticked row: custom rows leave customIngValues, other rows have
     * their key added to the deleted list. Second pass drops custom sections and non-NutritionIx
     * aisle sections left empty, while meal sections stay even when empty. Both lists are then
     * saved, the fragment refreshed, and the ticks cleared last because the matching above still
     * needs them.
     */
    public void deleteCheckItems() {
        if (getListShopping() != null) {
            for (ShoppingListModels listModels : getListShopping()) {
                Iterator<ShoppingListModels.ShoppingInnerListModels> iterator = listModels.getListMealIng().iterator();
                while (iterator.hasNext()) {
                    ShoppingListModels.ShoppingInnerListModels ingredientsModels = iterator.next();
                    // Rows without an IngredientsItem, such as custom rows, are matched and stored
                    // by their shown name; the others by unit and name.
                    if(ingredientsModels.getIngredientsItem() == null)
                    {
                        if (isItemInCheckedList(ingredientsModels.getName())) {
                            if(listModels.getTagSelected().equalsIgnoreCase("Custom")){
                                deleteCustomIngItemFromDb(ingredientsModels.getName());
                                iterator.remove();
                            }else {
                                insertDeletedItemInPreferences(ingredientsModels.getName());
                                iterator.remove();
                            }
                        }
                    }
                    else {
                        if (isItemInCheckedList(ingredientsModels.getIngredientsItem().getUnit() + " " + ingredientsModels.getIngredientsItem().getName())) {
                            if (listModels.getTagSelected().equalsIgnoreCase("Custom")) {
                                deleteCustomIngItemFromDb(ingredientsModels.getIngredientsItem().getUnit() + " " + ingredientsModels.getIngredientsItem().getName());
                                iterator.remove();
                            } else {
                                insertDeletedItemInPreferences(ingredientsModels.getIngredientsItem().getUnit() + " " + ingredientsModels.getIngredientsItem().getName());
                                iterator.remove();
                            }
                        }
                    }
                }
            }
            // Emptied sections are removed only after all rows are processed, with an iterator so
            // removal during the walk is allowed.
            Iterator<ShoppingListModels> iterator = getListShopping().iterator();
            while (iterator.hasNext()) {
                ShoppingListModels listModels = iterator.next();
                if (listModels.getTagSelected().equalsIgnoreCase("Custom")) {
                    if (listModels.getListMealIng().isEmpty()) {
                        iterator.remove();
                    }
                } else if (!listModels.isNutritionIx()) {
                    if (listModels.getTagSelected().equalsIgnoreCase("Aisle")) {
                        if (listModels.getListMealIng().isEmpty()) {
                            iterator.remove();
                        }
                    }
                }
            }
            saveDeletedItemInDb();
            updateCustomIngInDb();
            shoppingFragmentInterator.notifyData();
            clearItemsChecked();
        }
    }

    /**
     * Duplicates are ignored so each key is stored once.
     */
    private void insertDeletedItemInPreferences(String ingName){
        if(!shoppingDeletedItems.contains(ingName))
        shoppingDeletedItems.add(ingName);
    }

    /**
     * Builds plain text with three blank-line breaks before each header and each row on its own
     * line prefixed by the bullet string resource and two spaces. It does nothing when no list has
     * been built.
     */
    public void shareShoppingList() {
        StringBuffer buffer = new StringBuffer();
        if (getListShopping() == null)
            return;
        for (int i = 0; i < getListShopping().size(); i++) {
            ShoppingListModels shoppingListModel = getListShopping().get(i);
            buffer.append("\n\n\n");
            buffer.append(shoppingListModel.getHeader());
            for (int j = 0; j < shoppingListModel.getListMealIng().size(); j++) {
                buffer.append("\n\n");
                buffer.append(activity.getResources().getString(R.string.bulletencoded)).append("  ").append(shoppingListModel.getListMealIng().get(j).getName());
            }
        }
        sendShoppingListToEmail(buffer);
    }

    public void sendShoppingListToEmail(StringBuffer buffers) {
        // The chooser lets the user pick any app that accepts plain text, not just email.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // The text is stored as a String extra so that receiving apps can read it.
        emailIntent.putExtra(Intent.EXTRA_TEXT, buffers.toString());
        activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }


    /**
     * The twelve weeks from PlannerCalculation are passed through Utility.deepClone and kept as
     * listDates, which getListDates returns.
     */
    public List<PlannerWeeksModel> getTwelveWeeksDatesFromToday() {
        ArrayList<PlannerWeeksModel> listPlannerWeeks =  PlannerCalculation.getInstance().getTwelveWeeksDatesFromToday();
        listDates = new ArrayList<>();
        listDates = (List<PlannerWeeksModel>) Utility.deepClone(listPlannerWeeks);
        return listDates;

    }

    boolean isAddedCustomIng;



                                                      //Custom Ing fragment Code ==============================================//

    UserData userData;
    /**
     * Custom item strings for this week, newest first; saved to the week record as a JSON array.
     */
    private CustomIngredientList customIngValues =new CustomIngredientList();
    /**
     * Realm record for the current week key, or null when none exists; refreshed at each rebuild
     * and after each write so later writes go to the stored record.
     */
    RealmShoppingData selectedRealShoppingData;
    /**
     * Writes the deleted-item keys as a JSON array onto the cached record for this week. If no
     * record is cached, no transaction is started and the catch inserts a new record with the same
     * week_program key. The cache is then refreshed so later writes reach the stored record.
     */
    public void saveDeletedItemInDb() {
        JSONArray deleteIngredientslists = new JSONArray();
        for (int j = 0; j < shoppingDeletedItems.size(); j++) {
            deleteIngredientslists.put(shoppingDeletedItems.get(j));
        }
        try {
            if (getSelectedRealShoppingData() == null) {
                throw new IllegalStateException("No shopping record for this week");
            }
            RealmHelper.getInstance().openDB().beginTransaction();
            getSelectedRealShoppingData().setDeletedItems(deleteIngredientslists.toString());
            RealmHelper.getInstance().commitTransaction();
            RealmHelper.getInstance().closeDB();
        } catch (Exception e) {
            // The inserted record holds only the deleted keys and the two ids; its custom
            // ingredient field is not set here.
            RealmShoppingData rcd = new RealmShoppingData();
            rcd.setDeletedItems(deleteIngredientslists.toString());
            rcd.setProgram_id(userData.getProgramUid());
            rcd.setShoppingID(getShoppingListDbQuery());
            RealmHelper.getInstance().openDB().insertObj(rcd);
        }
        setSelectedRealShoppingData();
    }

    /**
     * The item is stored even if it was already present, because updateCustomIngInDb always runs.
     */
    public void saveCustomIngItemInDb(String item) {
        if (!customIngValues.contains(item)) {
            customIngValues.add(0, item);
        }
        updateCustomIngInDb();
    }

    /**
     * Changes memory only; deleteCheckItems writes the result through updateCustomIngInDb
     * afterwards.
     */
    public void deleteCustomIngItemFromDb(String item) {
        if (customIngValues.contains(item)) {
            customIngValues.remove(item);
        }
    }

    /**
     * Writes the custom items as a JSON array: into a new record when none is cached, otherwise
     * inside a transaction on the cached one. The cache is refreshed afterwards so the next write
     * finds the stored record.
     */
    void updateCustomIngInDb() {
        JSONArray customIngldlists = new JSONArray();
        for (int j = 0; j < customIngValues.size(); j++) {
            customIngldlists.put(customIngValues.get(j));
        }
        if (getSelectedRealShoppingData() == null) {
            RealmShoppingData rcd = new RealmShoppingData();
            rcd.setCustomIngredients(customIngldlists.toString());
            rcd.setProgram_id(userData.getProgramUid());
            rcd.setShoppingID(getShoppingListDbQuery());
            RealmHelper.getInstance().openDB().insertObj(rcd);
        } else {
            RealmHelper.getInstance().openDB().beginTransaction();
            getSelectedRealShoppingData().setCustomIngredients(customIngldlists.toString());
            RealmHelper.getInstance().commitTransaction();
            RealmHelper.getInstance().closeDB();
        }
        setSelectedRealShoppingData();
    }

    private RealmShoppingData getSelectedRealShoppingData() {
        return selectedRealShoppingData;
    }

    private void setSelectedRealShoppingData() {
        this.selectedRealShoppingData = RealmHelper.getInstance().getShoppingListBasedOnWeek(getShoppingListDbQuery());
    }

    /**
     * The local record is written before the upload starts, and the upload is keyed by the same
     * week and program key. The progress dialog closes on every outcome, while the saved toast
     * appears only on success.
     */
    public void saveShoppingListOnServer(String shoppingName) {
        saveShoppingListInLocalDb(shoppingName);
        customProgressDialog.showDialog();
        new UploadMealInPlanner(activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
            @Override
            public void onSuccessResponse(String result, int webCallId) {
                customProgressDialog.dismissDialog();
                Toast.makeText(activity, R.string.shopping_list_saved, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onErrorResponse(String result, int webCallId) {
                customProgressDialog.dismissDialog();
            }

            @Override
            public void onException(String result, int webCallId) {
                customProgressDialog.dismissDialog();
            }
        }).createShoppingList(getShoppingListDbQuery());
    }

    /**
     * A null or empty list counts as invalid and shows the add-meals message through onError.
     */
    public boolean checkIsShoppingListValid(){
        if (listShopping != null) {
            if (listShopping.isEmpty()) {
                onError(activity.getResources().getString(R.string.errorshoppingaddmeals), -1);
                return false;
            }
            else {
                return true;
            }
        } else {
            onError(activity.getResources().getString(R.string.errorshoppingaddmeals), -1);
            return false;
        }
    }



    /**
     * Creates a full record with the custom items, deleted keys, week key, the current time and
     * the given name, inserts it, then refreshes the cached record.
     */
    public void saveShoppingListInLocalDb(String shoppingName) {
        JSONArray customIngldlists = new JSONArray();
        for (int j = 0; j < customIngValues.size(); j++) {
            customIngldlists.put(customIngValues.get(j));
        }
        JSONArray deleteIngredientslists = new JSONArray();
        for (int j = 0; j < shoppingDeletedItems.size(); j++) {
            deleteIngredientslists.put(shoppingDeletedItems.get(j));
        }
        JSONArray meals = new JSONArray();
        for (int j = 0; j < shoppingDeletedItems.size(); j++) {
            meals.put(shoppingDeletedItems.get(j));
        }
        RealmShoppingData rcd = new RealmShoppingData();
        rcd.setCustomIngredients(customIngldlists.toString());
        rcd.setProgram_id(userData.getProgramUid());
        rcd.setDeletedItems(deleteIngredientslists.toString());
        rcd.setShoppingID(getShoppingListDbQuery());
        rcd.setShoppingTimeStamp(new Date());
        rcd.setMeals(meals.toString());
        rcd.setShoppingName(shoppingName);
        RealmHelper.getInstance().openDB().insertObj(rcd);
        setSelectedRealShoppingData();
    }

}
