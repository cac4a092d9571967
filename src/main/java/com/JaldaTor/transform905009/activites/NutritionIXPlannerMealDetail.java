/*
 * Shows one planned meal of a nutrition plan: its list of foods, the meal's calorie and macro
 * totals, and progress for the active day drawn either as rings or as bars. After the views are
 * injected, onViewInjected creates the presenter, hands it the launching intent, attaches swipe
 * listeners and calls initViews to fill the list, macros, header and completion state. The
 * activity is the presenter's NutritionIxMealDetailInterator, and onListUpdate and onMacrosUpdate
 * redraw the screen when data changes. Adding food opens a bottom sheet that starts other
 * activities, and an OK result from them makes the presenter reload the meal. Swipes and the arrow
 * buttons both move to the previous or next meal through the presenter.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.interactor.NutritionIxMealDetailInterator;
import com.JaldaTor.transform905009.activites.presenter.NutritionIxMealDetailPresenter;
import com.JaldaTor.transform905009.adapters.NutritionXPlannerMealsAdapter;
import com.JaldaTor.transform905009.fragments.HomeFragment;
import com.JaldaTor.transform905009.interfaces.NutritionOptionsDialogListener;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.NutrionProgressBar;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.dialogs.NutritionOptionsBottomDialogFrag2;

import java.text.MessageFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EActivity(R.layout.activity_nutrition_x_planner_meal_detail_5)
public class NutritionIXPlannerMealDetail extends BaseActivity implements NutritionIxMealDetailInterator,
        NutritionXPlannerMealsAdapter.OnClickFoodListListener, View.OnClickListener {

    private final String TAG = NutritionIXPlannerMealDetail.class.getName();
    @ViewById
    RecyclerView recyclerViewXMeals;

    /**
     * The four tvTotal fields are written in onMacrosUpdate; tvClearAll, tvSaveThisMeal and
     * tvcompleteMeal change visibility as the food list fills or empties.
     */
    @ViewById
    TextView tvHeader, macroToday, tvTotalCals, tvTotalPros, tvTotalCarbs, tvTotalFats, tvMealOfDay,
            tvClearAll, tvcompleteMeal, tvHideUnHide, tvSaveThisMeal, tvAdd;
    @ViewById
    View separator1;
    @ViewById
    ImageButton imgBack, imgNext, imgPrevious;
    @ViewById
    LinearLayout llMainSeek, llMainRound;
    /**
     * layoutMacroRoundType and layoutMacroSeekType are alternatives: setMacrosType makes one
     * visible and the other GONE, based on a stored preference.
     */
    @ViewById
    RelativeLayout layoutMacroRoundType, layoutMacroSeekType, calories_graph_rl, rlProgressCal, rlProgressPro,
            rlProgressCarb, rlProgressFat, buttonView;
    @ViewById
    LinearLayout macroLayout;

    @ViewById
    ImageView homeLogoIV, addIV;

    /**
     * Created in onViewInjected, before any listener is attached; nearly every method below reads
     * meal data through it.
     */
    private NutritionIxMealDetailPresenter presenter;

    private NutritionXPlannerMealsAdapter nutritionXPlannerMealsAdapter;

    /**
     * One of the three request codes for which onActivityResult reloads meal data on RESULT_OK.
     */
    private static final int GET_RESULT_DETAIL_ACTIVITY = 2;
    /**
     * Set up for both ring and bar styles in onViewInjected, so setMacrosType can switch between
     * them without setting up again.
     */
    private NutrionProgressBar nutritionProg;

    /**
     * Shared by all five touch listeners. ACTION_DOWN sets it and the first qualifying move clears
     * it, so one drag changes the meal at most once.
     */
    boolean calledOnce = false;
    /**
     * Shared touch state: x1,y1 hold the down point, x2,y2 the latest move, and dx,dy the offset
     * between them; isPastTouchSlop reads dx.
     */
    float x1, x2, y1, y2, dx, dy;

    private Context mContext;
    /**
     * Set by updateTitleData and passed to AddMealsActivity as the meal title; it stays empty
     * until initViews has run.
     */
    String mealNameHeader = "";

    @AfterViews
    void onViewInjected() {
        // Kept so the bottom-sheet callbacks can cast it to AppCompatActivity and pass it as the
        // launching screen.
        mContext = this;
        TransformApp.getInstance().sendEvent(this, "Nutrition_Meal_Detail_Screen");
        setUserGymLogo(homeLogoIV);
        // The presenter must exist and receive the intent extras before macroToday's text or
        // initViews read day type, list or meal number from it.
        presenter = new NutritionIxMealDetailPresenter(this);
        nutritionProg = new NutrionProgressBar(this);
        // Both progress styles are found from the root view, so their views can sit anywhere in
        // the layout.
        nutritionProg.initRound(tvAdd.getRootView(), null);
        nutritionProg.initSeek(tvAdd.getRootView(), null);
        presenter.getIntentExtras(getIntent());
        macroToday.setText(presenter.getDayType());
         // Swipe on the day label. Example: down at (100,50) and a move to (160,60) give dx=60 and
         // dy=10; the move is mostly horizontal, so if 60 is beyond the touch slop, calledOnce is
         // cleared and dx>0 calls userSwipeToRight, which goes to the previous meal.
         macroToday.setOnTouchListener((v, event) -> {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN: // Start gesture
                    x1 = event.getX();
                    y1 = event.getY();
                    calledOnce = true;
                    // Returning true for ACTION_DOWN claims the gesture, so the later ACTION_MOVE
                    // events reach this listener.
                    return true;

                case MotionEvent.ACTION_MOVE: // An arbitrary gesture
                    x2 = event.getX();
                    y2 = event.getY();
                    dx = x2 - x1;
                    dy = y2 - y1;

                    // A move counts only when it is more horizontal than vertical, passes the
                    // slop, and no swipe has fired yet since ACTION_DOWN.
                    if(Math.abs(dx) > Math.abs(dy) && isPastTouchSlop() && calledOnce )
                    {
                        calledOnce = false;
                        if (dx > 0)
                        {
                            userSwipeToRight(); // left to right swipe action
                        }
                        else
                        {
                            userSwipeToLeft(); // right to left swipe action
                        }
                    }
                    break;
            }
            // Moves and all other actions, ACTION_UP included, return false and are not consumed.
            return false;
        });

        // The same swipe logic as on macroToday, repeated for the bar-style macro area; the five
        // listeners share the coordinate fields and calledOnce, so a change to one should be made
        // to all of them.
        llMainSeek.setOnTouchListener((v, event) -> {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN: // Start gesture
                    x1 = event.getX();
                    y1 = event.getY();
                    calledOnce = true;
                    return true;

                case MotionEvent.ACTION_MOVE: // An arbitrary gesture
                    x2 = event.getX();
                    y2 = event.getY();
                    dx = x2 - x1;
                    dy = y2 - y1;

                    if(Math.abs(dx) > Math.abs(dy) && isPastTouchSlop() && calledOnce )
                    {
                        calledOnce = false;
                        if (dx > 0)
                        {
                            userSwipeToRight(); // left to right swipe action
                        }
                        else
                        {
                            userSwipeToLeft(); // right to left swipe action
                        }
                    }
                    break;
            }
            return false;
        });

        // Same swipe handling for the ring-style macro area.
        llMainRound.setOnTouchListener((v, event) -> {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN: // Start gesture
                    x1 = event.getX();
                    y1 = event.getY();
                    calledOnce = true;
                    return true;

                case MotionEvent.ACTION_MOVE: // An arbitrary gesture
                    x2 = event.getX();
                    y2 = event.getY();
                    dx = x2 - x1;
                    dy = y2 - y1;

                    if(Math.abs(dx) > Math.abs(dy) && isPastTouchSlop() && calledOnce )
                    {
                        calledOnce = false;
                        if (dx > 0)
                        {
                            userSwipeToRight(); // left to right swipe action
                        }
                        else
                        {
                            userSwipeToLeft(); // right to left swipe action
                        }
                    }
                    break;
            }
            return false;
        });
        // Same swipe handling for the button row.
        buttonView.setOnTouchListener((v, event) -> {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN: // Start gesture
                    x1 = event.getX();
                    y1 = event.getY();
                    calledOnce = true;
                    return true;

                case MotionEvent.ACTION_MOVE: // An arbitrary gesture
                    x2 = event.getX();
                    y2 = event.getY();
                    dx = x2 - x1;
                    dy = y2 - y1;

                    if(Math.abs(dx) > Math.abs(dy) && isPastTouchSlop() && calledOnce )
                    {
                        calledOnce = false;
                        if (dx > 0)
                        {
                            userSwipeToRight(); // left to right swipe action
                        }
                        else
                        {
                            userSwipeToLeft(); // right to left swipe action
                        }
                    }
                    break;
            }
            return false;
        });
        // Same swipe handling for the whole macro block.
        macroLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN: // Start gesture
                    x1 = event.getX();
                    y1 = event.getY();
                    calledOnce = true;
                    return true;

                case MotionEvent.ACTION_MOVE: // An arbitrary gesture
                    x2 = event.getX();
                    y2 = event.getY();
                    dx = x2 - x1;
                    dy = y2 - y1;

                    if(Math.abs(dx) > Math.abs(dy) && isPastTouchSlop() && calledOnce )
                    {
                        calledOnce = false;
                        if (dx > 0)
                        {
                            userSwipeToRight(); // left to right swipe action
                        }
                        else
                        {
                            userSwipeToLeft(); // right to left swipe action
                        }
                    }
                    break;
            }
            return false;
        });
        // Runs after every listener is attached. It can auto-complete the meal on open through
        // addMarkAsComplete, which may show a popup.
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is set here, before view injection and onViewInjected.
        Utility.SetScreenOrentation(this);
    }


    @Click({R.id.tvAdd, R.id.addIcon})
    void onClickTvAddMoreMeals(View view) {
        switch (view.getId()) {
            case R.id.tvAdd:
            case R.id.addIcon:
                // Warns only when the meal already has foods, an active day exists, and the
                // planner's calorie check is true. The check gets -1 here, while
                // onClickCompleteMeal passes the meal's total calories.
                if (presenter.getListIxMeals() != null &&
                        presenter.getListIxMeals().size() > 0 &&
                        presenter.getActiveDay() != null &&
                        PlannerCalculation.getInstance().isCalorieExceedingMealCalorieCol(presenter.getActiveDay(), -1)) {
                    //check calorie planner
                    Utility.showPopup(this, getString(R.string.areyousure),
                            TransformApp.getAppContext().getString(R.string.areyousureaddmoremeal), new TwoButtonClick() {
                                @Override
                                public void ok() {
                                    // Confirming leads to the same bottom sheet as the no-warning
                                    // path; cancel leaves the screen as it is.
                                    openNutritionOptionsBottomSheet();
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    openNutritionOptionsBottomSheet();
                }

                break;
        }
    }

    private void openNutritionOptionsBottomSheet() {
        // The add icon's on-screen bounds go to the sheet under "MEASUREMENT", together with
        // IS_SAVED_DAY_NEEDED set to false.
        Rect viewRect = new Rect();
        addIV.getGlobalVisibleRect(viewRect);
        Bundle fragBundle = new Bundle();
        fragBundle.putBoolean("IS_SAVED_DAY_NEEDED", false);
        fragBundle.putParcelable("MEASUREMENT", viewRect);
        NutritionOptionsBottomDialogFrag2 nutritionOptionsBottomDialogFrag2=NutritionOptionsBottomDialogFrag2.newInstance(fragBundle);
        nutritionOptionsBottomDialogFrag2.setListener(new NutritionOptionsDialogListener() {
            @Override
            public void onTransformMenuOptionClick() {
                // For custom macros, the final argument to openMealsActivity depends on the target
                // array. Example: targets [a, 120, 150] give 150 > 120 and pass true; [a, 150,
                // 120] pass false. If either getInt throws JSONException, nothing opens and only a
                // stack trace is printed.
                if (presenter.isCustomMacro()) {

                    try {
                        if (presenter.getTargetArr().getInt(2)>presenter.getTargetArr().getInt(1))
                        {
                            AddMealsActivity.openMealsActivity((AppCompatActivity) mContext,
                                    mealNameHeader,
                                    presenter.getWeekDayMealNo(),
                                    presenter.getTypeMeal(),
                                    presenter.getCalorie_col(),
                                    presenter.isCustomMacro(),
                                    presenter.getCreatedAt(),
                                    presenter.getTargetArr().toString(),
                                    1
                                    ,true);
                        }else

                        AddMealsActivity.openMealsActivity((AppCompatActivity) mContext,
                                mealNameHeader,
                                presenter.getWeekDayMealNo(),
                                presenter.getTypeMeal(),
                                presenter.getCalorie_col(),
                                presenter.isCustomMacro(),
                                presenter.getCreatedAt(),
                                presenter.getTargetArr().toString(),
                                1
                                ,false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // For plans without custom macros, the final flag is always false and the
                    // targets are not compared.
                    AddMealsActivity.openMealsActivity((AppCompatActivity) mContext,
                            mealNameHeader,
                            presenter.getWeekDayMealNo(),
                            presenter.getTypeMeal(),
                            presenter.getCalorie_col(),
                            presenter.isCustomMacro(),
                            presenter.getCreatedAt(),
                            presenter.getTargetArr().toString(),
                            1
                            ,false);
                }
            }

            @Override
            public void onSearchFoodLibraryOptionClick() {
                // The library search and onSavedMealsOptionClick make the same call and differ
                // only in the last boolean, false here and true there.
                AddFoodActivity
                        .startActivityAddFoodFromNutritionIX(NutritionIXPlannerMealDetail.this,
                                presenter.getTypeMeal(),
                                presenter.getMealName(),
                                presenter.getCalorie_col(),
                                presenter.getWeekDayMealNo(),
                                presenter.getCreatedAt(),
                                presenter.getTargetArr().toString(),
                                presenter.isCustomMacro()
                                ,1,false,false
                              );

            }

            @Override
            public void onQuickAddOptionClick() {
                // Quick add gets only the meal key, calorie column, creation time and targets, and
                // not the meal type or name.
                QuickAddMealActivity.
                        startForResult(mContext,
                                presenter.getWeekDayMealNo(),
                                presenter.getCalorie_col(),
                                presenter.getCreatedAt(),
                                presenter.getTargetArr().toString());
            }

            @Override
            public void onSavedMealsOptionClick() {
                AddFoodActivity
                        .startActivityAddFoodFromNutritionIX(NutritionIXPlannerMealDetail.this,
                                presenter.getTypeMeal(),
                                presenter.getMealName(),
                                presenter.getCalorie_col(),
                                presenter.getWeekDayMealNo(),
                                presenter.getCreatedAt(),
                                presenter.getTargetArr().toString(),
                                presenter.isCustomMacro()
                                ,1,false,true
                                );
            }

            // The sheet was opened with IS_SAVED_DAY_NEEDED false, and this callback does nothing.
            @Override
            public void onSavedDaysOptionClick() {
                // ignore for plan meal
            }
        });
        nutritionOptionsBottomDialogFrag2.show(getSupportFragmentManager(), "NutritionOptionsBottomDialogFrag");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6445 is the request code used by both static launchers below. All three accepted codes
        // lead to the same reload; other codes and non-OK results are ignored.
        if (requestCode == 6445 && resultCode == RESULT_OK) {
            presenter.getMealData();
        } else if (requestCode == GET_RESULT_DETAIL_ACTIVITY && resultCode == RESULT_OK) {
            presenter.getMealData();
        } else if (requestCode == AddFoodActivity.GET_MEAL_PLANNER_RESULT_NUTRITION_IX && resultCode == RESULT_OK) {
            presenter.getMealData();
        }
    }

    @Click({R.id.imgBack})
    void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * The order matters: the layout manager is set before the adapter, updateTitleData fills
     * mealNameHeader for the add flow, and addMarkAsComplete runs last, once the list and header
     * are in place.
     */
    void initViews() {
        setLayoutManagers();
        tvSaveThisMeal.setOnClickListener(this);
        tvHeader.setAllCaps(true);
        imgBack.setVisibility(View.VISIBLE);
        setListOfMealsAdapter();
        setMacrosType();
        setHeaderBasedOnMeal();
        updateTitleData();
        addMarkAsComplete();
    }

    private void setMacrosType() {
        // With no active day there is nothing to plot, so neither layout's visibility is changed.
        if (presenter.getActiveDay()==null){
            return;
        }
       // A stored 0, which is also the default when the key is unset, selects rings; any other
       // value selects bars. Both paths animate and are flagged as coming from a custom meal plan.
       if (PreferenceConnector.readInteger("active_calories_view",0,getApplicationContext())==0)
       {
           layoutMacroRoundType.setVisibility(View.VISIBLE);
           layoutMacroSeekType.setVisibility(View.GONE);
           nutritionProg
                   .setAnim(true)
                   .setUpdate(true)
                   .setFromCustomMealPlan(true)
                   .fillRoundedProgress(presenter.getActiveDay());
       }else
       {
           layoutMacroRoundType.setVisibility(View.GONE);
           layoutMacroSeekType.setVisibility(View.VISIBLE);
           nutritionProg
                   .setAnim(true)
                   .setUpdate(true)
                   .setFromCustomMealPlan(true)
                   .fillProgress(presenter.getActiveDay());
       }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back always reports RESULT_OK, so a caller that launched with 6445 treats
        // every return as a change.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    void setLayoutManagers() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewXMeals.setLayoutManager(layoutManager);
    }

    /**
     * Starts this screen for result 6445 with the meal key under "week_day_meal" and the position
     * under "meal_pos". CLEAR_TOP removes any activities above an existing instance in the task.
     */
    public static void openIxPlannerMealDetailActivity(Activity mContext, String weekNMeal, int mealPos) {
        Intent intent = new Intent(mContext, NutritionIXPlannerMealDetail_.class);
        intent.putExtra("week_day_meal", weekNMeal);
        intent.putExtra("meal_pos", mealPos);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivityForResult(intent, 6445);
    }

    /**
     * Launches through the fragment, so the result goes to HomeFragment's onActivityResult and not
     * to the activity; mContext only builds the intent.
     */
    public static void openIxPlannerMealDetailFromHomeFragment(HomeActivity mContext, String weekNMeal, int mealPos,
                                                               HomeFragment homeFragment) {
        Intent intent = new Intent(mContext, NutritionIXPlannerMealDetail_.class);
        intent.putExtra("week_day_meal", weekNMeal);
        intent.putExtra("meal_pos", mealPos);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeFragment.startActivityForResult(intent, 6445);
    }

    /**
     * The adapter is built once and later refreshed through notifyAdapter. Clear All becomes
     * INVISIBLE and not GONE when the list is empty, so it keeps its space in the layout.
     */
    void setListOfMealsAdapter() {
        setTheSaveDayMealButton();
        if (nutritionXPlannerMealsAdapter != null) {
            nutritionXPlannerMealsAdapter.notifyAdapter(presenter.getListIxMeals());
        } else {
            nutritionXPlannerMealsAdapter = new NutritionXPlannerMealsAdapter(this, presenter.getListIxMeals()
                    , (NutritionXPlannerMealsAdapter.OnClickFoodListListener) this, presenter.getMealName());
            recyclerViewXMeals.setAdapter(nutritionXPlannerMealsAdapter);
        }
        if (presenter.getListIxMeals() != null &&
                presenter.getListIxMeals().size() > 0) {
            tvClearAll.setVisibility(View.VISIBLE);
        } else {
            tvClearAll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saving is offered only when the meal has at least one food; a null or empty list removes the
     * button from the layout.
     */
    private void setTheSaveDayMealButton() {
        if (presenter.getListIxMeals() != null &&
                presenter.getListIxMeals().size() > 0) {
            tvSaveThisMeal.setVisibility(View.VISIBLE);
        } else {
            tvSaveThisMeal.setVisibility(View.GONE);
        }
    }

    /**
     * On Click Food Item
     *
     * @param multipleMealModels
     */
    @Override
    public void onClickFoodItem(MultipleMealModels multipleMealModels) {
        // Navigation is left to the presenter, which gets this activity to start the detail screen
        // from.
        presenter.goToMealDetailScreen(multipleMealModels, this);
    }

    /**
     * On Click remove meal item from list
     *
     * @param multipleMealModels
     */
    @Override
    public void onClickRemoveFoodItem(MultipleMealModels multipleMealModels) {
        // The presenter removes the food; the screen is redrawn only when it reports back through
        // onListUpdate or onMacrosUpdate.
        presenter.removeSingleFoodFromList(multipleMealModels);
    }


    @Override
    public void onListUpdate() {
        setListOfMealsAdapter();
        setHeaderBasedOnMeal();
    }

    @Override
    public void onMacrosUpdate(boolean showanim) {
        // Calories are shown as a bare number and the three macros with the grams suffix; the
        // progress is then redrawn through setMacrosType.
        tvTotalCals.setText(String.valueOf(presenter.getTotalCal()));
        tvTotalPros.setText(valueOfNutrient(presenter.getTotalPro()));
        tvTotalFats.setText(valueOfNutrient(presenter.getTotalFat()));
        tvTotalCarbs.setText(valueOfNutrient(presenter.getTotalCarb()));
        setMacrosType();
    }

    /**
     * Appends the localised grams string to the number, for example 25 becomes "25" followed by
     * that string.
     */
    public StringBuilder valueOfNutrient(int value) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(value);
        stringBuilder.append(getResources().getString(R.string.grams));
        return stringBuilder;
    }

    void updateTitleData() {
        if (presenter.isCustomMacro()) {
            // Custom-macro plans number their meals: the meal number fills the placeholder in the
            // mealsnum pattern. Fixed plans map 1 to 5 to breakfast, AM snack, lunch, PM snack and
            // dinner, and any other number keeps the previous name.
            mealNameHeader = MessageFormat.format(getResources().getString(R.string.mealsnum), presenter.getMealNo());
        } else {
                switch (presenter.getMealNo()) {
                    case 1:
                        mealNameHeader = getResources().getString(R.string.breakfast);
                        break;
                    case 2:
                        mealNameHeader = getResources().getString(R.string.amsnack);
                        break;
                    case 3:
                        mealNameHeader = getResources().getString(R.string.lunch);
                        break;
                    case 4:
                        mealNameHeader = getResources().getString(R.string.pmsnack);
                        break;
                    case 5:
                        mealNameHeader = getResources().getString(R.string.dinner);
                        break;
                }
            }
        }

    /**
     * Works out the meal name the same way as updateTitleData, stores it in the presenter, and
     * updates the labels and arrows for the current meal number.
     */
    void setHeaderBasedOnMeal() {
        tvcompleteMeal.setVisibility(View.GONE);
        tvHideUnHide.setVisibility(View.VISIBLE);
        String mealName = "";
        if (presenter.isCustomMacro()) {
            mealName = MessageFormat.format(getResources().getString(R.string.mealsnum), presenter.getMealNo());
        }else {
            switch (presenter.getMealNo()) {
                case 1:
                    mealName = getResources().getString(R.string.breakfast);
                    break;
                case 2:
                    mealName = getResources().getString(R.string.amsnack);
                    break;
                case 3:
                    mealName = getResources().getString(R.string.lunch);
                    break;
                case 4:
                    mealName = getResources().getString(R.string.pmsnack);
                    break;
                case 5:
                    mealName = getResources().getString(R.string.dinner);
                    break;
            }
        }
        presenter.setSelectedMealName(mealName);
        // The header is replaced only while it still reads the generic nutrition string, so a
        // title already set is not overwritten.
        if (tvHeader.getText().toString().equalsIgnoreCase(getString(R.string.nutrition)) && !TextUtils.isEmpty(tvHeader.getText()))
            tvHeader.setText(mealName);
        tvMealOfDay.setText(mealName);
        // Meal 1 hides the previous arrow and meal 5 hides the next arrow; any other number,
        // including custom meals above 5, shows both. The swipe handlers follow these arrows.
        if (presenter.getMealNo() == 1) {
            imgPrevious.setVisibility(View.INVISIBLE);
            imgNext.setVisibility(View.VISIBLE);
        } else if (presenter.getMealNo() == 5) {
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.INVISIBLE);
        } else {
            imgNext.setVisibility(View.VISIBLE);
            imgPrevious.setVisibility(View.VISIBLE);
        }
        setMealCompletedView();
    }

    void setMealCompletedView() {
        // With a null list nothing is changed. With foods, the button stays GONE and only its end
        // drawable switches between the filled check for a completed meal and the plain check.
        if (presenter.getListIxMeals() != null) {
            if (presenter.getListIxMeals().size() > 0) {
                tvcompleteMeal.setVisibility(View.GONE);
                if (presenter.isMealCompleted()) {
                    tvcompleteMeal.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.ic_check_circle_app_secondary_color), null);
                } else {
                    tvcompleteMeal.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.check), null);
                }
            } else {
                tvcompleteMeal.setVisibility(View.GONE);
            }
        }
    }

    @Click(R.id.imgPrevious)
    void onClickPreviousMeal(View view) {
        // Both arrows leave the meal change to the presenter; swipes reach these methods through
        // performClick.
        presenter.getPreviousMeal();
    }

    @Click(R.id.imgNext)
    void onClickNextMeal(View view) {
        presenter.getNextMeal();
    }

    @Click(R.id.tvClearAll)
    void onClickClearAllMeals(View view) {
        presenter.clearAllMeals();
    }

    @Click(R.id.tvHideUnHide)
    void onClickHideUnHide(View view) {
        // Flips the stored macro flag, which defaults to false when unset.
        if (PreferenceConnector.readBoolean("NUTRITION_SHOW_MACROS", false, this)) {
            PreferenceConnector.writeBoolean("NUTRITION_SHOW_MACROS", false, this);
        } else {
            PreferenceConnector.writeBoolean("NUTRITION_SHOW_MACROS", true, this);
        }
        // Reads the flag again and shows or hides the calorie graph and its separator to match,
        // with the label naming the next action.
        if (PreferenceConnector.readBoolean("NUTRITION_SHOW_MACROS", false, this)) {
            tvHideUnHide.setText(R.string.hidemacros);
            calories_graph_rl.setVisibility(View.VISIBLE);
            separator1.setVisibility(View.VISIBLE);
        } else {
            tvHideUnHide.setText(R.string.view_macros);
            calories_graph_rl.setVisibility(View.GONE);
            separator1.setVisibility(View.GONE);
        }
    }

    @Click(R.id.tvcompleteMeal)
    void onClickCompleteMeal(View view) {
        // Tapping a completed meal undoes it with 0. An uncompleted meal is marked with 1, after a
        // confirmation if it has foods and its total calories trip the planner's calorie check.
        if (presenter.isMealCompleted()) {
            presenter.markMealAsCompleted(0);
        } else {
            if (presenter.getListIxMeals() != null &&
                    presenter.getListIxMeals().size() > 0 &&
                    presenter.getActiveDay() != null &&
                    PlannerCalculation.getInstance().isCalorieExceedingMealCalorieCol(presenter.getActiveDay(), presenter.getTotalCal())) {
                //check calorie planner
                Utility.showPopup(this, getString(R.string.areyousure),
                        TransformApp.getAppContext().getString(R.string.areyousuremarkmealcomplete), new TwoButtonClick() {
                            @Override
                            public void ok() {
                                presenter.markMealAsCompleted(1);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            } else {
                presenter.markMealAsCompleted(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is attached only to tvSaveThisMeal. The dialog shows the meal's totals as
        // strings, and the chosen name is sent with the current food list to the server through
        // the presenter.
        Utility.showSaveThisDayDialog(this, String.valueOf(presenter.getTotalPro()),
                String.valueOf(presenter.getTotalCarb()),
                String.valueOf(presenter.getTotalFat()),
                String.valueOf(presenter.getTotalCal()),
                true,
                dayName ->
                presenter.createApiRequestToSendDataToServer(this,dayName,presenter.getListIxMeals()));
    }

    public void userSwipeToLeft() {
        // Next is clicked only while its arrow is visible, so a swipe left on meal 5 does nothing.
        if(imgNext.getVisibility() == View.VISIBLE){
            imgNext.performClick();
        }
    }

    private boolean isPastTouchSlop() {
        // Only horizontal distance is compared, against the slop scaled for the device.
        return Math.abs(dx) > ViewConfiguration.get(this).getScaledTouchSlop();
    }

    public void userSwipeToRight() {
        // Previous is clicked only while its arrow is visible, so a swipe right on meal 1 does
        // nothing.
        if(imgPrevious.getVisibility() == View.VISIBLE){
            imgPrevious.performClick();
        }
    }

    public void addMarkAsComplete() {
        //check complete meal
        // Only a meal with foods is marked completed on open; one not yet completed goes through
        // onClickCompleteMeal, which asks first when it goes over its calories.
        if (presenter.getListIxMeals() != null &&
                presenter.getListIxMeals().size() > 0 &&
                presenter.getActiveDay() != null) {
            if (!presenter.isMealCompleted()) {
                // The null view does no harm, because onClickCompleteMeal never reads its
                // argument.
                onClickCompleteMeal(null);
            } else {
                // A meal that is already completed is marked 1 again directly, because
                // onClickCompleteMeal would treat it as a tap to undo and write 0.
                presenter.markMealAsCompleted(1);
            }
        }
    }
}
