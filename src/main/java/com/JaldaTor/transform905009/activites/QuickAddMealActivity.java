/*
 * Lets the user log a meal by typing protein, fat, carb and calorie amounts, which text watchers
 * copy into the presenter's quick-add model as they change. Launch helpers put the target day,
 * column, timestamp, macros and an origin flag into the intent, and the subclass injects them into
 * the fields below before onViewInjected hands them to the presenter. When the keyboard closes and
 * the user has not typed calories, calories are derived from the three macros. The add button
 * validates the model and then sends it to one destination chosen by the origin flags.
 */
package com.JaldaTor.transform905009.activites;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.interactor.QuickAddInterator;
import com.JaldaTor.transform905009.activites.presenter.QuickAddPresenter;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailMealManagerActivity;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.keypad.KeyboardVisibilityEvent;
import com.JaldaTor.transform905009.widgets.keypad.Unregistrar;

public class QuickAddMealActivity extends BaseActivity implements QuickAddInterator, HeaderListener {

    /**
     * These fields are filled from intent extras before onViewInjected runs; a field whose extra
     * is absent keeps its Java default of null, 0 or false.
     */
    String weekDayMeal;

    int calorieCol;

    long createdAt;

    String targetMacros;

    /**
     * The origin flags are checked in onClickAddFood in this order: recipe, update meals, save-day
     * detail, save-day meal manager. The first true one wins, and if all are false the meal goes
     * to the planner.
     */
    boolean isFromRecipe;

    boolean fromUpdateMeals;

    boolean fromSaveDayMealDetail;

    boolean fromSaveDayMealDetailMealManager;

    EditText edtPro, edtFat, edtCarbs, edtCals;

    ImageView homeLogoIV;

    TextView tvHeader;

    ImageButton imgBack;

    RelativeLayout mainLayout;

    private QuickAddPresenter presenter;

    /**
     * isUserEnterValue is true while edtCals holds text, and that blocks the keyboard-close
     * recalculation. isDataAutoCalculate marks calorie text that came from that recalculation, so
     * a later macro edit clears isUserEnterValue and lets the next keyboard close recalculate.
     */
    private boolean isUserEnterValue = false;
    private boolean isDataAutoCalculate = false;
    /**
     * Set in onViewInjected and released in onDestroy.
     */
    Unregistrar mUnregistrar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    /**
     * Called once the views are bound, so every view used here is assigned and the extra-backed
     * fields are already set.
     */
    protected void onViewInjected() {
        TransformApp.getInstance().sendEvent(this, "Quick_Add_Screen");

        // The presenter is built here rather than in onCreate because it needs the injected
        // fields; it owns the model that all watchers and the add button share.
        presenter = new QuickAddPresenter(this);
        presenter.setCalorie_col(calorieCol);
        presenter.setWeekDayMeal(weekDayMeal);
        presenter.setCreatedAt(createdAt);
        presenter.setTargetMacros(targetMacros);
        presenter.setFromRecipe(isFromRecipe);
        presenter.setFromUpdateMeals(fromUpdateMeals);
        presenter.setFromSaveDayMealDetail(fromSaveDayMealDetail);
        presenter.setFromSaveDayMealDetailMealManager(fromSaveDayMealDetailMealManager);
        setUserGymLogo(homeLogoIV);
        onHeaderUpdate(getResources().getString(R.string.quickadd), 0, true,true);
        // Watchers must be attached before the keyboard listener can fire, so that the setText
        // below updates the model through the calorie watcher.
        addTextWatchers();

        KeyboardVisibilityEvent.isKeyboardVisible(this);
        mUnregistrar = KeyboardVisibilityEvent.registerEventListener(this, isOpen -> {
            if (!isOpen && !isUserEnterValue) {
                // When the keyboard closes without a user-entered calorie value, derive it from the macros
                presenter.getQuickAddModel().setCal(Utility.calculateTheCaloreies(presenter.getQuickAddModel().getFat(), presenter.getQuickAddModel().getCarb(), presenter.getQuickAddModel().getPro()));
                // The cast drops the fraction, so 152.6 is shown as 152. setText runs the edtCals
                // watcher synchronously, which sets isUserEnterValue true, clears
                // isDataAutoCalculate and stores the value parsed from that text.
                edtCals.setText("" + (int) presenter.getQuickAddModel().getCal());
                // This must come after setText, because the watcher it triggers clears this flag.
                // Set here, it lets a later macro edit reset isUserEnterValue and allow a fresh
                // recalculation.
                isDataAutoCalculate = true;
            }
        });
    }

    private void addTextWatchers() {
        edtCals.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field re-enables automatic calculation. Any typed or auto-filled
                // text disables it until a macro changes after an auto-fill.
                if (!s.toString().isEmpty()) {
                    isUserEnterValue = true;
                    isDataAutoCalculate = false;
                } else {
                    isUserEnterValue = false;
                }
                presenter.getQuickAddModel().setCal(presenter.returnOnlyFloatIfCharacterExists(s.toString()));
            }
        });
        edtCarbs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A carb edit marks the calories as stale only after an auto-fill; calories the
                // user typed are left alone.
                if (isDataAutoCalculate) {
                    isUserEnterValue = false;
                }
                presenter.getQuickAddModel().setCarb(presenter.returnOnlyFloatIfCharacterExists(s.toString()));
            }
        });
        edtPro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the carb watcher.
                if (isDataAutoCalculate) {
                    isUserEnterValue = false;
                }
                presenter.getQuickAddModel().setPro(presenter.returnOnlyFloatIfCharacterExists(s.toString()));
            }
        });
        edtFat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the carb watcher.
                if (isDataAutoCalculate) {
                    isUserEnterValue = false;
                }
                presenter.getQuickAddModel().setFat(presenter.returnOnlyFloatIfCharacterExists(s.toString()));
            }
        });
    }

    /**
     * Each launcher sets the origin flags and a request code that the caller receives with the
     * result; 6448 is shared by three launchers.
     */
    public static void startForResult(Context context, String week_day, int calorie_col, long createdAt, String targetMacros) {
        QuickAddMealActivity_.intent(context).weekDayMeal(week_day).calorieCol(calorie_col).createdAt(createdAt).targetMacros(targetMacros).isFromRecipe(false).fromUpdateMeals(false).startForResult(6445);
    }

    public static void startForResultForRecipe(Context context, String week_day, int calorie_col, long createdAt, String targetMacros) {
        QuickAddMealActivity_.intent(context).weekDayMeal(week_day).calorieCol(calorie_col).createdAt(createdAt).targetMacros(targetMacros).isFromRecipe(true).fromUpdateMeals(false).startForResult(6447);
    }

    public static void startForResultForUpdateMeals(Context context, String week_day, int calorie_col, long createdAt, String targetMacros, boolean fromUpdateMeals) {
        QuickAddMealActivity_.intent(context).weekDayMeal(week_day).calorieCol(calorie_col).createdAt(createdAt).targetMacros(targetMacros).isFromRecipe(false).fromUpdateMeals(fromUpdateMeals).startForResult(6448);
    }


    /**
     * Only the origin flag is sent, so weekDayMeal, calorieCol, createdAt and targetMacros keep
     * their defaults on this path.
     */
    public static void startForResultForSaveDayDetail(SaveDayDetailActivity context, boolean fromSaveDayMealDetail) {
        QuickAddMealActivity_.intent(context).isFromRecipe(false).fromUpdateMeals(false).fromSaveDayMealDetail(fromSaveDayMealDetail).startForResult(6448);
    }

    public static void startForResultForSaveDayDetailMealManger(SaveDayDetailMealManagerActivity context, boolean fromSaveDayMealDetailMealManager) {
        QuickAddMealActivity_.intent(context).isFromRecipe(false).fromUpdateMeals(false).fromSaveDayMealDetailMealManager(fromSaveDayMealDetailMealManager).startForResult(6448);
    }


    /**
     * Only headerText is used; icon and both visibility flags are ignored, and the back button is
     * always shown.
     */
    @Override
    public void onHeaderUpdate(String headerText, int icon, boolean isShowTopHeader, boolean isShowButton) {
        if (headerText != null) {
            tvHeader.setText(headerText);
        }
        imgBack.setVisibility(View.VISIBLE);
    }

    void onBackClick(View view) {
     onBackPressed();
    }

    void onClickAddFood(View view) {
        // Nothing is added unless validateFields passes.
        if (presenter.validateFields()) {
            if (presenter.getFromRecipe()){
                presenter.addToList(presenter.getQuickAddModel(), this);
            }else if (presenter.getFromUpdateMeals()){
                presenter.addToUpdateMealsList(presenter.getQuickAddModel(), this);
            }else if (presenter.getFromSaveDayMealDetail()){
                presenter.addToSaveDayMealDetail(presenter.getQuickAddModel(), this);
            }else if (presenter.getFromSaveDayMealDetailMealManager()){
                presenter.addToSaveDayMealDetailMealManager(presenter.getQuickAddModel(), this);
            }else {
                presenter.addMealToPlanner(presenter.getQuickAddModel());
            }
        }
    }

    /**
     * Validation errors reach the user as a short toast.
     */
    @Override
    public void onValidationError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in onViewInjected so that it does not outlive
        // the activity.
        mUnregistrar.unregister();
    }
}
