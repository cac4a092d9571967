/*
 * Hosts the meal-picking screen: it reads launch extras into fields and passes them to a
 * MealsFragment through a Bundle. It also sets the header text from those same values. The static
 * open* helpers are the entry points. Each one launches the generated AddMealsActivity_ with its
 * own set of extras and a distinct request code, so the caller can tell the launch paths apart in
 * its result handling. Back in this activity, a successful filter result refreshes the hosted
 * MealsFragment. A successful detail result is passed on to the caller as RESULT_OK, and the
 * screen then closes.
 */
package com.JaldaTor.transform905009.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.fragments.FragmentUtils;
import com.JaldaTor.transform905009.fragments.MealsFragment;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailMealManagerActivity;
import com.JaldaTor.transform905009.utils.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_meals)
public class AddMealsActivity extends BaseActivity {


    @ViewById(R.id.tvHeader)
    TextView tvHeader;

    @ViewById
    FrameLayout mainContainer;

    @ViewById(R.id.btnFilter)
    ImageButton btnFilter;

    @ViewById(R.id.imgBack)
    ImageButton imgBack;

    @ViewById
    ImageButton fastFood;

    /**
     * View id of the frame that receives the fragment. It stays 0 until onViewsInjected calls
     * setContainer.
     */
    private int container;

    /**
     * All three are filled only from intent extras, so any of them is null when its extra is
     * absent.
     */
    private String weekDayMeal, mealType, mealName;

    public String arrTargetMacros;

    /**
     * Request codes for screens launched from here. onActivityResult matches results on these
     * values.
     */
    private int GET_RESULT_FILTER = 1;
    public int GET_RESULT_DETAIL_ACTIVITY = 2;

    private FragmentManager fragmentmanager;
    private Fragment currentFragment;

    /**
     * Defaults used when the matching extra is absent. getExtras overwrites each one only if its
     * key is present.
     */
    public boolean isCustomMacro = false;
    public boolean changeMeal = false;

    public long createdAt;

    public int calorieCol, mealPos;
    public boolean isCustomType = false, fromRecipe = false;

    @ViewById(R.id.homeLogoIV)
    ImageView homeLogoIV;

    /**
     * Set from the extra of the same name and passed unchanged into the fragment bundle.
     */
    public boolean FormUpdateMeals =false;

    @AfterViews
    void onViewsInjected() {
        TransformApp.getInstance().sendEvent(this, "AddMealsActivityScreen");
        imgBack.setVisibility(View.VISIBLE);
        btnFilter.setVisibility(View.VISIBLE);
        fragmentmanager = getSupportFragmentManager();
        // Must run before addFragments below, which reads the container through getContainer.
        setContainer(mainContainer.getId());
        fastFood.setVisibility(View.VISIBLE);

        // The extras must be loaded before the bundle is built, because every value put into the
        // bundle comes from the fields that getExtras fills.
        getExtras();
        Bundle bundle = new Bundle();
        bundle.putString(FragmentUtils.FragmentTags.CURRENT_FRAGMENT_KEY, FragmentUtils.FragmentTags.MEALS_FRAGMENT_KEY);
        bundle.putString("mealType", mealType);
        bundle.putString("weekDayMeal", weekDayMeal);
        bundle.putBoolean("isPlanner", true);
        bundle.putBoolean("isCustomMacro", isCustomMacro);
        bundle.putBoolean("changeMeal", changeMeal);
        bundle.putInt("calorieCol", calorieCol);
        bundle.putString("targetMacros", arrTargetMacros);
        bundle.putLong("createdAt", createdAt);
        bundle.putBoolean("isCustomType", isCustomType);
        // Unlike the other entries, these two flags are fixed: the fragment is always told it is
        // in planner mode and adding a meal.
        bundle.putBoolean("is_add_meal", true);
        bundle.putBoolean("FROMRECIPE", fromRecipe);
        bundle.putBoolean("FormUpdateMeals", FormUpdateMeals);
        bundle.putBoolean("FROMSAVEDAYMEALDETAIL", FROMSAVEDAYMEALDETAIL);
        bundle.putBoolean("FROMSAVEDAYMEALDETAILMEALMANGER", FROMSAVEDAYMEALDETAILMEALMANGER);

        Fragment fragment = MealsFragment.newInstance(bundle);
        FragmentUtils.addFragments(fragmentmanager, getContainer(), fragment, FragmentUtils.FragmentTags.MEALS_FRAGMENT_KEY);
        // Header rules are applied in order, so a later branch can overwrite the text set by an
        // earlier one.
        if (changeMeal) {
            tvHeader.setText(getResources().getString(R.string.meals));
        }

        if (isCustomMacro) {
            // This branch needs mealName to be non-null. Each open* helper that sends
            // isCustomMacro also sends mealName.
            if (mealName.contains("Meal"))
                tvHeader.setText(mealName);
            else {
                StringBuffer s = new StringBuffer(getResources().getString(R.string.meal));
                // getMealTimeTypeFromWeekDay sets the header to the meal's own name as a side
                // effect. The text is then replaced here by the meal string plus the number. For
                // example, a suffix of "3" gives the meal string followed by " 3".
                s.append(" ").append(String.valueOf(getMealTimeTypeFromWeekDay()));
                tvHeader.setText("" + s.toString());
            }
        } else {
            // The header is replaced with mealName only while it still shows the nutrition label
            // and a meal type was supplied. Otherwise the layout's text, or the text set by
            // changeMeal, stays.
            if (tvHeader.getText().toString().equalsIgnoreCase(getResources().getString(R.string.nutrition))
                    && !TextUtils.isEmpty(mealType))
                tvHeader.setText(mealName);
        }
        setUserGymLogo(homeLogoIV);

        // Stored so that onActivityResult can reach the fragment and call updateData.
        setCurrentfragment(fragment);
    }

    @Click(R.id.imgBack)
    void onCLickBack(View view) {
        onBackPressed();
    }

    private void getExtras() {
        // mealType and isCustomMacro are read only inside this check. A launch without weekDayMeal
        // therefore leaves mealType null and isCustomMacro false.
        if (getIntent().hasExtra("weekDayMeal")) {
            weekDayMeal = getIntent().getStringExtra("weekDayMeal");
            mealType = getIntent().getStringExtra("mealType");
            isCustomMacro = getIntent().getBooleanExtra("isCustomMacro", false);
        }

        if (getIntent().hasExtra("isCustomType")) {
            isCustomType = getIntent().getBooleanExtra("isCustomType", false);
        }

        if (getIntent().hasExtra("changeMeal")) {
            changeMeal = getIntent().getBooleanExtra("changeMeal", false);
        }

        if (getIntent().hasExtra("calorieCol")) {
            calorieCol = getIntent().getIntExtra("calorieCol", 0);
        }

        if (getIntent().hasExtra("target")) {
            arrTargetMacros = getIntent().getStringExtra("target");
        }

        if (getIntent().hasExtra("created")) {
            // The launchers put this value under the key "created", not "createdAt". The bundle
            // later uses "createdAt".
            createdAt = getIntent().getLongExtra("created", 0l);
        }

        if (getIntent().hasExtra("mealPos")) {
            mealPos = getIntent().getIntExtra("mealPos", 0);
        }

        if (getIntent().hasExtra("mealName")) {
            mealName = getIntent().getStringExtra("mealName");
        }

        if (getIntent().hasExtra("FROMRECIPE")) {
            fromRecipe = getIntent().getBooleanExtra("FROMRECIPE", false);
        }

        if (getIntent().hasExtra("FormUpdateMeals")) {
            FormUpdateMeals = getIntent().getBooleanExtra("FormUpdateMeals", false);
        }

        if (getIntent().hasExtra("FROMSAVEDAYMEALDETAIL")) {
            FROMSAVEDAYMEALDETAIL = getIntent().getBooleanExtra("FROMSAVEDAYMEALDETAIL", false);
        }
        if (getIntent().hasExtra("FROMSAVEDAYMEALDETAILMEALMANGER")) {
            FROMSAVEDAYMEALDETAILMEALMANGER = getIntent().getBooleanExtra("FROMSAVEDAYMEALDETAILMEALMANGER", false);
        }
    }

    @Click(R.id.btnFilter)
    void onClickBtnFilter(View view) {
        // The filter screen's result comes back under GET_RESULT_FILTER. It is handled in
        // onActivityResult.
        startActivityForResult(new Intent(this, NutritionMealsFilterActivity_.class), GET_RESULT_FILTER);
    }

    @Click(R.id.fastFood)
    void onFastFoodClick(View view) {
        startActivity(new Intent(this, FastFoodActivity_.class));
    }

    private void setCurrentfragment(Fragment fragment) {

        this.currentFragment = fragment;

    }

    public int getContainer() {
        return container;
    }

    public void setContainer(int container) {
        this.container = container;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful filter, the visible MealsFragment reloads its data. Any other
        // fragment type, or no fragment, is ignored.
        if (requestCode == GET_RESULT_FILTER && resultCode == RESULT_OK) {
            if (currentFragment != null) {
                if (currentFragment instanceof MealsFragment) {
                    ((MealsFragment) currentFragment).updateData();
                }
            }
        } else if (requestCode == GET_RESULT_DETAIL_ACTIVITY && resultCode == RESULT_OK) {
            // A successful detail result is passed on to this activity's caller before it closes,
            // so the chosen meal reaches the screen that opened this one.
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so it comes after the generated subclass's own setup.
        Utility.SetScreenOrentation(this);
    }

    /**
     * Standard entry point. Its request code is 6445, and FROMRECIPE is sent as false.
     */
    public static void openMealsActivity(AppCompatActivity activity, String mealName, String weekDayMeal, String mealType,
                                         int calorieCol, boolean isCustomMacro, long createdAt, String targetArr, int mealPos,
                                         boolean isCustomType) {

        Intent intent = new Intent(activity, AddMealsActivity_.class);
        intent.putExtra("weekDayMeal", weekDayMeal);
        intent.putExtra("mealType", mealType);
        intent.putExtra("calorieCol", calorieCol);
        intent.putExtra("isCustomMacro", isCustomMacro);
        intent.putExtra("created", createdAt);
        intent.putExtra("target", targetArr);
        intent.putExtra("mealName", mealName);
        intent.putExtra("mealPos", mealPos);
        intent.putExtra("isCustomType", isCustomType);
        intent.putExtra("FROMRECIPE", false);
        activity.startActivityForResult(intent, 6445);
    }

    /**
     * Same extras as openMealsActivity, except FROMRECIPE is true and the request code is 6447.
     */
    public static void openMealsActivityForRecipe(AppCompatActivity activity, String mealName, String weekDayMeal, String mealType,
                                                  int calorieCol, boolean isCustomMacro, long createdAt, String targetArr, int mealPos,
                                                  boolean isCustomType) {

        Intent intent = new Intent(activity, AddMealsActivity_.class);
        intent.putExtra("weekDayMeal", weekDayMeal);
        intent.putExtra("mealType", mealType);
        intent.putExtra("calorieCol", calorieCol);
        intent.putExtra("isCustomMacro", isCustomMacro);
        intent.putExtra("created", createdAt);
        intent.putExtra("target", targetArr);
        intent.putExtra("mealName", mealName);
        intent.putExtra("mealPos", mealPos);
        intent.putExtra("isCustomType", isCustomType);
        intent.putExtra("FROMRECIPE", true);
        activity.startActivityForResult(intent, 6447);
    }

    /**
     * Adds the FormUpdateMeals flag to the standard extras and uses request code 6448.
     */
    public static void openMealsActivityFormUpdateMeals(AppCompatActivity activity, String mealName, String weekDayMeal, String mealType,
                                                        int calorieCol, boolean isCustomMacro, long createdAt, String targetArr, int mealPos,
                                                        boolean isCustomType, boolean FormUpdateMeals) {

        Intent intent = new Intent(activity, AddMealsActivity_.class);
        intent.putExtra("weekDayMeal", weekDayMeal);
        intent.putExtra("mealType", mealType);
        intent.putExtra("calorieCol", calorieCol);
        intent.putExtra("isCustomMacro", isCustomMacro);
        intent.putExtra("created", createdAt);
        intent.putExtra("target", targetArr);
        intent.putExtra("mealName", mealName);
        intent.putExtra("mealPos", mealPos);
        intent.putExtra("isCustomType", isCustomType);
        intent.putExtra("FormUpdateMeals", FormUpdateMeals);
        intent.putExtra("FROMRECIPE", false);
        activity.startActivityForResult(intent, 6448);
    }
    /**
     * Default false. They become true only through the two save-day launchers below and are
     * forwarded into the fragment bundle.
     */
    private boolean FROMSAVEDAYMEALDETAIL = false;
    private boolean FROMSAVEDAYMEALDETAILMEALMANGER= false;
    /**
     * Sends only this flag. weekDayMeal, mealType and mealName all stay null, and the header falls
     * back to the layout's text.
     */
    public static void openMealsActivityForSaveDayDetail(SaveDayDetailActivity activity,boolean FROMSAVEDAYMEALDETAIL) {
        Intent intent = new Intent(activity, AddMealsActivity_.class);
        intent.putExtra("FROMSAVEDAYMEALDETAIL", FROMSAVEDAYMEALDETAIL);

        activity.startActivityForResult(intent, 6449);
    }
    /**
     * Like the save-day launcher above, but it sets the meal-manager flag and uses request code
     * 6550.
     */
    public static void openMealsActivityForSaveDayDetailMealManager(SaveDayDetailMealManagerActivity activity,boolean FROMSAVEDAYMEALDETAILMEALMANGER) {
        Intent intent = new Intent(activity, AddMealsActivity_.class);
        intent.putExtra("FROMSAVEDAYMEALDETAILMEALMANGER", FROMSAVEDAYMEALDETAILMEALMANGER);

        activity.startActivityForResult(intent, 6550);
    }

    /**
     * Returns the number at the end of weekDayMeal. For the known values 1 to 5, it also sets the
     * header to that meal's name. For example, "a-b-5" splits into three parts, arr[2] is "5", the
     * header becomes the dinner string, and the result is 5.
     */
    int getMealTimeTypeFromWeekDay() {

        // defaults to the first meal when the suffix is missing or unknown
        int mealTypeResult = 1;

        // An empty or null value returns -1 before any split. The custom-macro header then reads
        // as the meal string followed by " -1".
        if (TextUtils.isEmpty(weekDayMeal))
            return -1;

        String arr[] = weekDayMeal.split("-");

        // Only a value with exactly three dash-separated parts is inspected. "a-b" or "a-b-c-d"
        // keeps the default of 1 and leaves the header unchanged.
        if (arr.length == 3) {
            switch (arr[2]) {
                case "1": // breakfast
                    mealTypeResult = 1;
                    tvHeader.setText(getResources().getString(R.string.breakfast));
                    break;
                case "2":  // am snack
                    mealTypeResult = 2;
                    tvHeader.setText(getResources().getString(R.string.amsnack));
                    break;
                case "3": // lunch
                    mealTypeResult = 3;
                    tvHeader.setText(getResources().getString(R.string.lunch));
                    break;
                case "4": // pm snack
                    mealTypeResult = 4;
                    tvHeader.setText(getResources().getString(R.string.pmsnack));
                    break;
                case "5": // dinner
                    mealTypeResult = 5;
                    tvHeader.setText(getResources().getString(R.string.dinner));
                    break;
            }
        }

        return mealTypeResult;
    }
}
