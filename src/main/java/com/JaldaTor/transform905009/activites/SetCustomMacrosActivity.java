/*
 * Runs the screen where the user sets custom macro targets for up to three goals and assigns each
 * goal to days of the week. Input can be entered in one of two modes. In GRAMS mode the user
 * enters a calorie total and grams per macro. In PERCENTAGE mode the user enters a calorie total
 * and percent per macro. Typed values go through text watchers and editor-action listeners into
 * SetCustomMacrosPresenter, which does the arithmetic and calls back into onFieldsUpdate,
 * onDaysFieldsUpdate and onErrorValidation to redraw. Four pieces of shared state tie the flow
 * together: isTextSet, selectedMacroType, day tags holding goal numbers and layout tags holding
 * booleans. The presenter must exist, created in onViewInjected, before any click or text handler
 * runs.
 */
package com.JaldaTor.transform905009.activites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.interactor.SetCustomMacrosInterator;
import com.JaldaTor.transform905009.activites.presenter.SetCustomMacrosPresenter;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.spinnerwheel.AbstractWheel;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

import java.text.MessageFormat;

@SuppressLint("ClickableViewAccessibility")
@EActivity(R.layout.activity_macros_cutomview)
public class SetCustomMacrosActivity extends BaseActivity implements SetCustomMacrosInterator {

    /**
     * Values of selectedMacroType. PERCENTAGE shows the calories-and-percent layout and GRAMS
     * shows the gram-entry layout; selectedMacroType starts at 0, so the screen opens in GRAMS
     * mode.
     */
    public static final int PERCENTAGE = 1;
    public static final int GRAMS = 0;
    public static final String INTENT_CUSTOM_MACROS_OBJECT = "serializable_object";
    public static final String INTENT_CUSTOM_MACROS_GOALS = "macro_object";
    /*Views In Xml*/
    @ViewById(R.id.imgBack)
    ImageButton imgBack;
    /**
     * Outline container of the calorie field in PERCENTAGE mode; it is VISIBLE only in that mode
     * and is never tagged, so setColorOfFields always outlines it in the goal color.
     */
    @ViewById(R.id.rl_using_cal_Cal)
    RelativeLayout rl_using_cal_Cal;
    @ViewById(R.id.homeLogoIV)
    ImageView homeLogoIV;
    @ViewById(R.id.tvUsingCalCarbs)
    TextView tvUsingCalCarbs;
    @ViewById(R.id.ivArrowGoalTwo)
    ImageView ivArrowGoalTwo;
    @ViewById(R.id.tvFat)
    TextView tvFat;
    @ViewById(R.id.tvGoalTwo)
    TextView tvGoalTwo;
    @ViewById(R.id.btnUsingCalories)
    TextView btnUsingCalories;
    @ViewById(R.id.tvGoalOne)
    TextView tvGoalOne;
    @ViewById(R.id.ivArrowGoalOne)
    ImageView ivArrowGoalOne;
    @ViewById(R.id.tvGoalThree)
    TextView tvGoalThree;
    @ViewById(R.id.tvPro)
    TextView tvPro;
    @ViewById(R.id.btnUsingMacros)
    TextView btnUsingMacros;
    @ViewById(R.id.edtCals)
    EditText edtCals;
    @ViewById(R.id.tvSun)
    TextView tvSun;
    @ViewById(R.id.tvThu)
    TextView tvThu;
    @ViewById(R.id.tvMon)
    TextView tvMon;
    @ViewById(R.id.tvFri)
    TextView tvFri;
    @ViewById(R.id.tvWed)
    TextView tvWed;
    @ViewById(R.id.tvSat)
    TextView tvSat;
    @ViewById(R.id.tvTue)
    TextView tvTue;
    @ViewById(R.id.edtPro)
    EditText edtPro;
    @ViewById(R.id.tvCarb)
    TextView tvCarb;
    /**
     * Outline container of the calorie field in GRAMS mode; it is VISIBLE only in that mode. Its
     * tag is set to true only when PERCENTAGE mode is entered.
     */
    @ViewById(R.id.rlCals)
    RelativeLayout rlCals;
    @ViewById(R.id.tvSetNewMacros)
    TextView tvSetNewMacros;
    @ViewById(R.id.edtFats)
    EditText edtFats;
    @ViewById(R.id.edtCarb)
    EditText edtCarb;
    /**
     * Like rlEdtCarb and rlEdtPro, this holds a Boolean tag set by changeSelectedTagsOfAllFields:
     * true draws a goal-colored outline, false a transparent one.
     */
    @ViewById(R.id.rlEdtFat)
    RelativeLayout rlEdtFat;
    @ViewById(R.id.tvSelectDays)
    TextView tvSelectDays;
    @ViewById(R.id.tvUsingCalFat)
    TextView tvUsingCalFat;
    @ViewById(R.id.tvUsingCalProt)
    TextView tvUsingCalProt;
    @ViewById(R.id.rl_using_cal_fat)
    RelativeLayout rl_using_cal_fat;
    @ViewById(R.id.rl_using_cal_prot)
    RelativeLayout rl_using_cal_prot;
    @ViewById(R.id.rl_using_cal_carbs)
    RelativeLayout rl_using_cal_carbs;
    @ViewById(R.id.edt_using_cal_carbs)
    EditText edtUsingCalCarb;
    @ViewById(R.id.rlEdtCarb)
    RelativeLayout rlEdtCarb;
    @ViewById(R.id.edtUsingCalFat)
    EditText edtUsingCalFat;
    @ViewById(R.id.edtUsingCalPro)
    EditText edtUsingCalPro;
    @ViewById(R.id.rlEdtPro)
    RelativeLayout rlEdtPro;
    @ViewById(R.id.ll_using_macros_view)
    LinearLayout ll_using_macros_view;
    @ViewById(R.id.ll_using_cal_view)
    LinearLayout ll_using_cal_view;
    @ViewById(R.id.vPercent)
    View vPercent;
    @ViewById(R.id.vMacros)
    View vMacros;
    @ViewById(R.id.wheelViewCalories)
    AbstractWheel wheelViewCalories;
    /**
     * When this wheel panel is visible, the back button closes it instead of leaving the screen.
     */
    @ViewById(R.id.rlWheelCalories)
    RelativeLayout rlWheelCalories;
    @ViewById(R.id.tvHeader)
    TextView tvHeader;
    @ViewById(R.id.edt_using_cal_cal)
    EditText edtUsingCalCal;
    /**
     * Bottom menu that the cancel and save-for-today buttons slide away through closeBottomMenu.
     */
    @ViewById(R.id.rlMenuMacroType)
    RelativeLayout rlMenuMacroType;
    @ViewById(R.id.ivArrowGoalThree)
    ImageView ivArrowGoalThree;
    @ViewById(R.id.tvSaveCalorie)
    TextView tvSaveCalorie;
    @ViewById(R.id.tvCancelTime1)
    TextView tvCancelMenu;
    @ViewById(R.id.tvCancelCalorieView)
    TextView tvCancelCalorieView;
    @ViewById(R.id.tvResetNutrition)
    TextView tvResetNutrition;
    /**
     * Its tag is null while no day is assigned and 1 once any day is enabled; changeSelectAllViews
     * reads this tag to show "select all" or "deselect all".
     */
    @ViewById(R.id.tvSelectAllDays)
    TextView tvSelectAllDays;

    /*Variables*/
    @Extra
    NutritionPlanDetail mPlanDetail;
    /**
     * True only for launches through the overloads that pass a plan; it makes the reset button
     * return a result instead of asking to reset.
     */
    @Extra
    boolean mSendResultBack;
    /**
     * Created in onViewInjected; every handler below calls into it, so it must be set before any
     * listener fires.
     */
    SetCustomMacrosPresenter presenter;

    /**
     * Starts with a week number only, leaving mPlanDetail null and mSendResultBack false, and asks
     * for a result under request code 6445.
     */
    public static void startActivity(Context con, int mWeekNo) {
        SetCustomMacrosActivity_.intent(con).mWeekNo(mWeekNo).
                flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).startForResult(6445);
    }

    /**
     * Starts from a Fragment, so the result under code 6445 returns to that fragment; it passes
     * the plan, the week number and the send-back flag.
     */
    public static void startActivity(Fragment con, NutritionPlanDetail mPlanDetail, int mWeekNo) {
        SetCustomMacrosActivity_.intent(con).mPlanDetail(mPlanDetail).mSendResultBack(true)
                .mWeekNo(mWeekNo).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).startForResult(6445);
    }

    /**
     * No week number is passed, so mWeekNo stays at its default -1, hasToShowMacro returns false
     * and the reset button is hidden.
     */
    public static void startActivity(Context con, NutritionPlanDetail mPlanDetail) {
        SetCustomMacrosActivity_.intent(con).mSendResultBack(true).mPlanDetail(mPlanDetail)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).startForResult(6445);
    }

    /**
     * True only when a week number other than the default -1 was passed in; onViewInjected uses it
     * to decide whether the reset button can appear.
     */
    @Override
    public boolean hasToShowMacro() {
        boolean value = false;
        //CheckWeek Number
        if (mWeekNo != -1) {
            value = true;
        }
        return value;
    }

    @Override
    public boolean isSendResultBack() {
        return mSendResultBack;
    }

    /**
     * Orientation is fixed here in onCreate, before the views are injected and onViewInjected
     * runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    /**
     * Setup order matters here. The presenter is built and given the week number first, because
     * onClickActionsGoals(tvGoalOne) immediately saves fields and sets goal 1 with the secondary
     * color through it. The header, mode layout, listeners and focus handlers then follow.
     */
    @AfterViews
    void onViewInjected() {
        TransformApp.getInstance().sendEvent(this, "Set_Custom_Macros_Screen");
        //Turn On Back Arrow
        imgBack.setVisibility(View.VISIBLE);
        presenter = new SetCustomMacrosPresenter(this);
        presenter.setRequirements(mWeekNo);
        onClickActionsGoals(tvGoalOne);
        // The plan title is shown only when the user has no custom macros but has a plan. The
        // troubleshoot cycle's plan title wins over the stored plan title when troubleshooting is
        // on; otherwise the generic custom macros title is used.
        if (!presenter.getmUserData().isCustomMacros() && presenter.getmUserData().getNutritionPlanDetail() != null) {
            String cycle;
            if (presenter.getmUserData().isTroubleShoot()) {
                cycle = NutritionPlanDetail.Helper.getNutritionPlanByEatingCycle(presenter.getmUserData().getTroubleShoot().getTroubleShootCycle()).getTitle();
            } else {
                cycle = presenter.getmUserData().getNutritionPlanDetail().getTitle();
            }
            tvHeader.setText(getResources().getString(R.string.title_cycle, cycle));
        } else {
            tvHeader.setText(getResources().getString(R.string.set_custom_macros));
        }
        // With a week number, reset appears only if the presenter reports custom macros already
        // set; without one it is hidden, though its label is still switched to the skip string.
        if (hasToShowMacro()) {
            tvResetNutrition.setVisibility((presenter.isCustomMacrosSet()) ? View.VISIBLE : View.GONE);
        } else {
            tvResetNutrition.setVisibility(View.GONE);
            tvResetNutrition.setText(getResources().getString(R.string.skip));
        }
        setUserGymLogo(homeLogoIV);
        // GRAMS mode is laid out before the key listeners and text watchers are attached, so any
        // text written during this setup reaches no watcher.
        showCMMacrosView();
        setKeyListeners();
        setEditTextTextWatcher();
        // Each field gets its own listener instance. Gaining focus strips the unit and moves the
        // cursor to the end through removeUnitOnEdittext; losing focus hides the cursor.
        edtUsingCalCal.setOnFocusChangeListener(new FocusChangeListener());
        edtCals.setOnFocusChangeListener(new FocusChangeListener());
        edtUsingCalPro.setOnFocusChangeListener(new FocusChangeListener());
        edtUsingCalFat.setOnFocusChangeListener(new FocusChangeListener());
        edtUsingCalCarb.setOnFocusChangeListener(new FocusChangeListener());
        edtPro.setOnFocusChangeListener(new FocusChangeListener());
        edtFats.setOnFocusChangeListener(new FocusChangeListener());
        edtCarb.setOnFocusChangeListener(new FocusChangeListener());
    }

    /**
     * MessageFormat fills the selectdays pattern's argument with the goal number, which
     * onClickActionsGoals sets to 1, 2 or 3.
     */
    private void setTextForGoals(int goalChoosen) {
        tvSelectDays.setText(MessageFormat.format(getResources().getString(R.string.selectdays), goalChoosen));
    }

    @Click(R.id.imgBack)
    void onClickBack(View v) {
        onBackPressed();
    }

    /**
     * If the calorie wheel panel is showing, back only slides it down; a second back press then
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (rlWheelCalories.getVisibility() == View.VISIBLE) {
            closeBottomMenu(rlWheelCalories);
        } else {
            super.onBackPressed();
        }
    }

    @Click(R.id.tvCancelTime)
    void onClickSelectCalorie(View v) {
        Utility.hideKeyBord(edtCals, this);
    }

    /**
     * Stores the wheel value in the presenter and writes the presenter's returned string into
     * edtCals, which has no text watcher of its own.
     */
    @Click(R.id.tvSaveCalorie)
    void onClickSaveCalorie(View v) {
        presenter.setSelectedWheelValue(newValueWheel);
        edtCals.setText(presenter.getSelectedWheelValue());
    }

    @Click({R.id.tvCancelTime1, R.id.tvCancelCalorieView})
    void onCLickCancelBottomMenu(View v) {
        closeBottomMenu(rlMenuMacroType);
    }

    /**
     * If no plan came in but the user has one, a plan is built from that plan's IWantTo value with
     * the flag true. If neither exists the click does nothing; otherwise the presenter uploads the
     * plan.
     */
    @Click({R.id.tvSetNewMacros})
    void onClickSetCustomMacros(View v) {
        if (mPlanDetail == null && presenter.getmUserData().getNutritionPlanDetail() != null) {
            mPlanDetail = NutritionPlanDetail.Helper.getNutritionPlanDetail(new NutritionPlanDetail(null,
                    presenter.getmUserData().getNutritionPlanDetail().getIWantTo()), true);
        }
        if (mPlanDetail == null)
            return;
        presenter.uploadCustomMacros(mPlanDetail);
    }

    /**
     * Confirmation popup: choosing ok hands the given default plan to presenter.resetCustomMacros,
     * and cancel leaves the macros unchanged.
     */
    private void askToResetNutrition(final NutritionPlanDetail nutritionPlanDetail) {
        TwoButtonClick twoButtonClick = new TwoButtonClick() {
            @Override
            public void ok() {
                presenter.resetCustomMacros(nutritionPlanDetail);
            }

            @Override
            public void cancel() {

            }
        };
        Utility.showPopup(this, getString(R.string.message),
                getString(R.string.reset_nutrition_permission), twoButtonClick);
    }

    /**
     * When the screen was opened to return a result, this button sends back a null result through
     * the presenter. Otherwise it asks to reset to the default plan for the user's IWantTo value.
     */
    @Click(R.id.tvResetNutrition)
    void onClickResetToNutrition(View v) {
        if (isSendResultBack()) {
            presenter.setActivityForResult(null, null);
        } else {
            askToResetNutrition(NutritionPlanDetail.Helper.getDefaultNutritionPlan(presenter.getmUserData().
                    getNutritionPlanDetail().getIWantTo(), true));
        }
    }

    @Click({R.id.tvSaveCalorie2})
    void onClickSetCustomMacrosForToday(View v) {
        closeBottomMenu(rlMenuMacroType);
    }

    /**
     * A day's tag holds the goal number it is assigned to. A null tag means unassigned, so the tap
     * assigns the day to the current goal; otherwise disableDay decides between removing it and
     * moving it to the current goal.
     */
    @Click({R.id.tvSun, R.id.tvFri, R.id.tvMon, R.id.tvSat, R.id.tvThu, R.id.tvWed, R.id.tvTue})
    void onClickActionsDays(View v) {
        if (v.getTag() == null) {
            enableDay(v, presenter.getSelectedColor(), presenter.getGoalChoosen(), true);
        } else {
            disableDay(v, false);
        }
    }

    /**
     * Writes the Boolean tags that setColorOfFields reads: true for the active mode's containers,
     * false for the other mode's. rlCals is only ever set to true here, in PERCENTAGE mode. Before
     * that its tag is null, which setColorOfFields also outlines.
     */
    void changeSelectedTagsOfAllFields() {
        if (selectedMacroType == GRAMS) {
            rlEdtCarb.setTag(true);
            rlEdtFat.setTag(true);
            rlEdtPro.setTag(true);
            rl_using_cal_carbs.setTag(false);
            rl_using_cal_fat.setTag(false);
            rl_using_cal_prot.setTag(false);
        } else {
            rlEdtCarb.setTag(false);
            rlEdtFat.setTag(false);
            rlEdtPro.setTag(false);
            rlCals.setTag(true);
            rl_using_cal_carbs.setTag(true);
            rl_using_cal_fat.setTag(true);
            rl_using_cal_prot.setTag(true);
        }
    }

    /**
     * Only the active mode's inputs are enabled. The two calorie containers swap between VISIBLE
     * and INVISIBLE, so each keeps its layout space while hidden.
     */
    void disableUnselectedFields() {
        if (selectedMacroType == GRAMS) {
            edtFats.setEnabled(true);
            edtCarb.setEnabled(true);
            edtPro.setEnabled(true);
            edtUsingCalFat.setEnabled(false);
            edtUsingCalPro.setEnabled(false);
            edtUsingCalCarb.setEnabled(false);
            edtUsingCalCal.setEnabled(false);
            rlCals.setVisibility(View.VISIBLE);
            rl_using_cal_Cal.setVisibility(View.INVISIBLE);
        } else {
            edtFats.setEnabled(false);
            edtCarb.setEnabled(false);
            edtPro.setEnabled(false);
            edtUsingCalFat.setEnabled(true);
            edtUsingCalPro.setEnabled(true);
            edtUsingCalCarb.setEnabled(true);
            edtUsingCalCal.setEnabled(true);
            rlCals.setVisibility(View.INVISIBLE);
            rl_using_cal_Cal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assigns all seven days to the current goal, adding each one to the presenter's selected goal
     * object, and leaves the select-all button reading "deselect all".
     */
    void setAllDaysOfSameGroup() {
        enableDay(tvSun, presenter.getSelectedColor(), presenter.getGoalChoosen(), true);
        enableDay(tvMon, presenter.getSelectedColor(), presenter.getGoalChoosen(), true);
        enableDay(tvTue, presenter.getSelectedColor(), presenter.getGoalChoosen(), true);
        enableDay(tvWed, presenter.getSelectedColor(), presenter.getGoalChoosen(), true);
        enableDay(tvThu, presenter.getSelectedColor(), presenter.getGoalChoosen(), true);
        enableDay(tvFri, presenter.getSelectedColor(), presenter.getGoalChoosen(), true);
        enableDay(tvSat, presenter.getSelectedColor(), presenter.getGoalChoosen(), true);
    }

    /**
     * Must run after changeSelectedTagsOfAllFields, because each RelativeLayout's outline color
     * depends on its Boolean tag; text views and edit texts simply take the goal color.
     */
    void changeColorOfAllMacrosFields() {
        int color = presenter.getSelectedColor();
        setColorOfFields(edtCals, color);
        setColorOfFields(edtCarb, color);
        setColorOfFields(edtFats, color);
        setColorOfFields(edtPro, color);
        setColorOfFields(edtUsingCalCal, color);
        setColorOfFields(edtUsingCalCarb, color);
        setColorOfFields(edtUsingCalFat, color);
        setColorOfFields(edtUsingCalPro, color);
        setColorOfFields(tvUsingCalCarbs, color);
        setColorOfFields(tvUsingCalFat, color);
        setColorOfFields(tvUsingCalProt, color);
        setColorOfFields(tvCarb, color);
        setColorOfFields(tvFat, color);
        setColorOfFields(tvPro, color);
        setColorOfFields(rl_using_cal_Cal, color);
        setColorOfFields(rl_using_cal_carbs, color);
        setColorOfFields(rl_using_cal_fat, color);
        setColorOfFields(rl_using_cal_prot, color);
        setColorOfFields(rlEdtCarb, color);
        setColorOfFields(rlEdtFat, color);
        setColorOfFields(rlEdtPro, color);
        setColorOfFields(tvSelectAllDays, color);
    }

    /**
     * Tags the day with the goal number and sets the select-all tag to 1. When addInObj is true,
     * the day's full name is added to the presenter's selected goal; onDaysFieldsUpdate passes
     * false for days the presenter already reported. The filled circle is tinted with the goal
     * color and the label turns white.
     */
    void enableDay(View view, int selectedColor, int goalChoosen, boolean addInObj) {
        TextView tvDay = (TextView) view;
        tvSelectAllDays.setTag(1);
        view.setTag(goalChoosen);
        if (addInObj) {
            presenter.addDaysInGoalDays(presenter.getFullDayNameFromShort(tvDay.getText().toString()),
                    presenter.getObjGoalSelected());
        }
        Drawable drawable = getResources().getDrawable(R.drawable.macros_days_background_filled);
        DrawableCompat.setTint(drawable, selectedColor);
        setColorOfFields(view, getResources().getColor(R.color.white));
        tvDay.setBackground(drawable);
        changeSelectAllViews();
    }

    /**
     * Does nothing when presenter.checkValidations() fails. removeDirectly bypasses the goal
     * check, which also skips the cast, so null tags are fine on that path; otherwise the tag must
     * be non-null. Example: Monday tagged 2 with goal 1 active is re-enabled for goal 1, while
     * Monday tagged 1 is cleared.
     */
    void disableDay(View view, boolean removeDirectly) {
        if (!presenter.checkValidations()) {
            return;
        }
        if (removeDirectly || (int) view.getTag() == presenter.getGoalChoosen()) {
            TextView tvDayName = (TextView) view;
            // Clears the tag and removes the day from the presenter's currently selected goal. The
            // day then gets a stroked circle multiplied with the description color and gray text.
            view.setTag(null);
            presenter.removeDaysFromGoalObj(presenter.getObjGoalSelected(),
                    presenter.getFullDayNameFromShort(tvDayName.getText().toString()));
            Drawable drawableDisable = getResources().getDrawable(R.drawable.macros_days_background_stroke_circle);
            drawableDisable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.description_color),
                    PorterDuff.Mode.MULTIPLY));
            setColorOfFields(view, getResources().getColor(R.color.description_color));
            tvDayName.setBackground(drawableDisable);
            checkIfAllDaysDisabled();
        } else {
            int selectedColor = presenter.getSelectedColor();
            enableDay(view, selectedColor, presenter.getGoalChoosen(), true);
        }
    }

    /**
     * Clears every day with removeDirectly true, so days tagged with other goals are also untagged
     * and removed from the currently selected goal object. Each call still runs the validation
     * check first.
     */
    void deselectAllDays() {
        disableDay(tvSun, true);
        disableDay(tvMon, true);
        disableDay(tvTue, true);
        disableDay(tvWed, true);
        disableDay(tvThu, true);
        disableDay(tvFri, true);
        disableDay(tvSat, true);
    }

    /**
     * Only when all seven day tags are null is the select-all tag cleared and the label reset to
     * "select all"; any remaining day keeps "deselect all".
     */
    void checkIfAllDaysDisabled() {
        boolean allDaysToggeled;
        allDaysToggeled = tvSun.getTag() == null &&
                tvMon.getTag() == null && tvTue.getTag() == null &&
                tvWed.getTag() == null && tvThu.getTag() == null &&
                tvFri.getTag() == null && tvSat.getTag() == null;
        if (allDaysToggeled) {
            tvSelectAllDays.setTag(null);
            changeSelectAllViews();
        }
    }

    /**
     * The current fields are saved into the presenter's selected goal before the goal changes, and
     * the last-filled percent is reset to -1. The clicked view then maps to its arrow, color and
     * goal number 1 to 3. For any other id the arrow stays null and nothing further happens;
     * otherwise the presenter, colors, header and day prompt are updated.
     */
    @Click({R.id.tvGoalOne, R.id.tvGoalTwo, R.id.tvGoalThree})
    void onClickActionsGoals(View v) {
        presenter.saveAllFieldsInSelectedObject();
        presenter.setLastPercentFilledIn(-1);
        Utility.hideKeyBord((TextView) v, this);
        int color = -1, drawableRes = 0;
        ImageView mActiveIvArrow = null;
        TextView mActiveTvGoal = null;
        switch (v.getId()) {
            case R.id.tvGoalOne:
                mActiveIvArrow = ivArrowGoalOne;
                color = ContextCompat.getColor(this, R.color.app_secondary_color);
                mActiveTvGoal = tvGoalOne;
                drawableRes = 1;
                break;
            case R.id.tvGoalTwo:
                mActiveIvArrow = ivArrowGoalTwo;
                color = ContextCompat.getColor(this, R.color.macros_goal_two);
                mActiveTvGoal = tvGoalTwo;
                drawableRes = 2;
                break;
            case R.id.tvGoalThree:
                mActiveIvArrow = ivArrowGoalThree;
                color = ContextCompat.getColor(this, R.color.macros_goal_three);
                mActiveTvGoal = tvGoalThree;
                drawableRes = 3;
                break;
        }
        if (drawableRes != -1 && mActiveIvArrow != null) {
            presenter.setGoalChoosen(drawableRes);
            presenter.setSelectedColor(color);
            presenter.changeAllMacrosVariablesOnGoalChange(true);
            updateDropArrowVisibilityAtActiveGoal(mActiveIvArrow, mActiveTvGoal);
            changeColorOfAllMacrosFields();
            changeHeaderColors();
            setTextForGoals(presenter.getGoalChoosen());
        }
    }

    /**
     * Every arrow, the active one included, ends INVISIBLE. The active goal is marked only by the
     * filled background and white text, while the other two get a bordered background and gray
     * text.
     */
    void updateDropArrowVisibilityAtActiveGoal(ImageView mActiveIvArrow, TextView mActiveTvGoal) {
        ivArrowGoalOne.setVisibility(View.INVISIBLE);
        ivArrowGoalTwo.setVisibility(View.INVISIBLE);
        ivArrowGoalThree.setVisibility(View.INVISIBLE);
        mActiveIvArrow.setVisibility(View.INVISIBLE);
        tvGoalOne.setBackground(getResources().getDrawable(R.drawable.dark_blue_border_drawable));
        tvGoalTwo.setBackground(getResources().getDrawable(R.drawable.dark_blue_border_drawable));
        tvGoalThree.setBackground(getResources().getDrawable(R.drawable.dark_blue_border_drawable));
        tvGoalOne.setTextColor(getResources().getColor(R.color.gray));
        tvGoalTwo.setTextColor(getResources().getColor(R.color.gray));
        tvGoalThree.setTextColor(getResources().getColor(R.color.gray));
        mActiveTvGoal.setBackground(getResources().getDrawable(R.drawable.round_secondary_color_filled_btn));
        mActiveTvGoal.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * The active mode's button gets the goal color as text and a filled background picked by
     * comparing the goal color with the three goal colors. The other button gets app_color text
     * and no background. A color matching none of the three leaves both buttons without a
     * background.
     */
    void changeHeaderColors() {
        if (selectedMacroType == GRAMS) {
            btnUsingCalories.setTextColor(getResources().getColor(R.color.app_color));
            setColorOfFields(btnUsingMacros, presenter.getSelectedColor());
            btnUsingMacros.setBackground(null);
            btnUsingCalories.setBackground(null);
            if (presenter.getSelectedColor() == ContextCompat.getColor(this, R.color.app_secondary_color)) {
                btnUsingMacros.setBackground(getResources().getDrawable(R.drawable.round_macro_one_color_filled_btn));
            } else if (presenter.getSelectedColor() == ContextCompat.getColor(this, R.color.macros_goal_two)) {
                btnUsingMacros.setBackground(getResources().getDrawable(R.drawable.round_macro_two_color_filled_btn));
            } else if (presenter.getSelectedColor() == ContextCompat.getColor(this, R.color.macros_goal_three)) {
                btnUsingMacros.setBackground(getResources().getDrawable(R.drawable.round_macro_three_color_filled_btn));
            }
        } else {
            btnUsingMacros.setTextColor(getResources().getColor(R.color.app_color));
            setColorOfFields(btnUsingCalories, presenter.getSelectedColor());
            btnUsingMacros.setBackground(null);
            btnUsingCalories.setBackground(null);
            if (presenter.getSelectedColor() == ContextCompat.getColor(this, R.color.app_secondary_color)) {
                btnUsingCalories.setBackground(getResources().getDrawable(R.drawable.round_macro_one_color_filled_btn));
            } else if (presenter.getSelectedColor() == ContextCompat.getColor(this, R.color.macros_goal_two)) {
                btnUsingCalories.setBackground(getResources().getDrawable(R.drawable.round_macro_two_color_filled_btn));
            } else if (presenter.getSelectedColor() == ContextCompat.getColor(this, R.color.macros_goal_three)) {
                btnUsingCalories.setBackground(getResources().getDrawable(R.drawable.round_macro_three_color_filled_btn));
            }
        }
    }

    /**
     * The argument is typed as Object and dispatched with instanceof. A RelativeLayout whose tag
     * is null or true gets the corner stroke tinted with the given color; a false tag gets it
     * tinted transparent.
     */
    void setColorOfFields(Object view, int selectedColor) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(selectedColor);
        }
        if (view instanceof EditText) {
            ((TextView) view).setTextColor(selectedColor);
        }
        if (view instanceof RelativeLayout) {
            RelativeLayout rl = (RelativeLayout) view;
            if (rl.getTag() != null) {
                if ((boolean) rl.getTag()) {
                    Drawable drawable = getResources().getDrawable(R.drawable.corner_macros_stroke);
                    DrawableCompat.setTint(drawable, selectedColor);
                    rl.setBackground(drawable);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.corner_macros_stroke);
                    DrawableCompat.setTint(drawable, getResources().getColor(R.color.transparent));
                    rl.setBackground(drawable);
                }
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.corner_macros_stroke);
                DrawableCompat.setTint(drawable, selectedColor);
                rl.setBackground(drawable);
            }
        }
    }

    /**
     * The unit is stripped and the field focused first. Then a tap on edtCals hides the keyboard,
     * while a tap on the PERCENTAGE-mode calorie field makes the presenter recalculate the calorie
     * fields.
     */
    @Click({R.id.edtCals, R.id.edt_using_cal_cal})
    void onClickActionEditTexts(View v) {
        onClickEditText((EditText) v);
        switch (v.getId()) {
            case R.id.edtCals:
                Utility.hideKeyBord(edtCals, this);
                break;
            case R.id.edt_using_cal_cal:
                presenter.calculateAllCaloriesFields();
                break;
        }
    }

    /**
     * The presenter recalculates for whichever layout is visible, then the field is parsed and
     * rewritten as a bare integer. For example, a parsed 12.7 becomes "12", and a parsed 0 empties
     * the field. isTextSet is raised first so a watched field's watcher skips the presenter call
     * and just clears the flag.
     */
    void removeUnitOnEdittext(EditText edt) {
        if (ll_using_macros_view.getVisibility() == View.VISIBLE) {
            presenter.changeAllMacrosFields(true, false);
        } else {
            presenter.calculateAllCaloriesFields();
        }
        float value = SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edt.getText().toString().trim());
        isTextSet = true;
        if (value == 0.0f) {
            edt.setText("");
        } else {
            edt.setText(String.valueOf((int) value));
        }
        /*Show cursor on Always after filed touch*/
        if (edt.getText().toString().length() > 0)
            edt.setSelection(edt.length());
        edt.setCursorVisible(true);
        isFirstTime = false;
    }

    /**
     * Each header button switches the entry mode and its layouts.
     */
    @Click({R.id.btnUsingCalories, R.id.btnUsingMacros})
    void onClickActionHeaders(View v) {
        switch (v.getId()) {
            case R.id.btnUsingCalories:
                showCMCaloriesView();
                break;
            case R.id.btnUsingMacros:
                showCMMacrosView();
                break;
        }
    }

    void onClickEditText(EditText edt) {
        removeUnitOnEdittext(edt);
        edt.setCursorVisible(true);
        edt.requestFocus();
    }

    /**
     * Hides the keyboard on any touch of edtCals; returning false lets the normal click and focus
     * handling still run.
     */
    @Touch({R.id.edtCals})
    public boolean setEditTextTouchListeners(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.edtCals:
                Utility.hideKeyBord(edtCals, this);
                break;
        }
        return false;
    }

    /**
     * With no day assigned, all days are set to the current goal, but only if the presenter
     * validates; otherwise every day is cleared.
     */
    @Click(R.id.tvSelectAllDays)
    void onClickSelectAllDaysForSameGroup(View v) {
        if (tvSelectAllDays.getTag() == null) {
            if (presenter.checkValidations()) {
                setAllDaysOfSameGroup();
            }
        } else {
            deselectAllDays();
        }
    }

    @Click({R.id.tvSetNewMacros2, R.id.tvSetNewMacros4, R.id.tvSetNewMacros3})
    void onClickSetCustomMacrosForAllTime(View v) {
    }

    /**
     * Reads the select-all tag set by enableDay and cleared by checkIfAllDaysDisabled.
     */
    void changeSelectAllViews() {
        if (tvSelectAllDays.getTag() == null) {
            tvSelectAllDays.setText(getResources().getString(R.string.selectall));
        } else {
            tvSelectAllDays.setText(getResources().getString(R.string.deselectall));
        }
    }

    @Click(R.id.tvCancelTime2)
    void onClickSetCustomMacrosForThisWeek(View v) {
        closeBottomMenu(rlMenuMacroType);
    }

    /**
     * Makes the panel visible, then attaches slide_up so it animates in.
     */
    public void openBottomMenu(RelativeLayout viewToShow) {
        viewToShow.setVisibility(View.VISIBLE);
        viewToShow.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
    }

    /**
     * Acts only on a visible panel, so calling it on an already hidden one replays no animation.
     */
    @Override
    public void closeBottomMenu(RelativeLayout viewToHide) {
        if (viewToHide.getVisibility() == View.VISIBLE) {
            viewToHide.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
            viewToHide.setVisibility(View.GONE);
        }
    }

    @Click(R.id.ivBackAugment)
    void onClickCancelCalorieView(View v) {
    }

    /**
     * selectedMacroType is set first because the tag, enable and header helpers all read it, and
     * the tags are set before changeColorOfAllMacrosFields uses them. Finally the presenter
     * refreshes the macro fields for GRAMS mode.
     */
    private void showCMMacrosView() {
        selectedMacroType = GRAMS;
        changeSelectedTagsOfAllFields();
        disableUnselectedFields();
        isFirstTime = true;
        changeHeaderColors();
        ll_using_cal_view.setVisibility(View.GONE);
        ll_using_macros_view.setVisibility(View.VISIBLE);
        vPercent.setVisibility(View.GONE);
        vMacros.setVisibility(View.INVISIBLE);
        btnUsingCalories.setBackground(null);
        btnUsingMacros.setBackground(null);
        if (presenter.getSelectedColor() == ContextCompat.getColor(this, R.color.app_secondary_color)) {
            btnUsingMacros.setBackground(getResources().getDrawable(R.drawable.round_macro_one_color_filled_btn));
        } else if (presenter.getSelectedColor() == ContextCompat.getColor(this, R.color.macros_goal_two)) {
            btnUsingMacros.setBackground(getResources().getDrawable(R.drawable.round_macro_two_color_filled_btn));
        } else if (presenter.getSelectedColor() == ContextCompat.getColor(this, R.color.macros_goal_three)) {
            btnUsingMacros.setBackground(getResources().getDrawable(R.drawable.round_macro_three_color_filled_btn));
        }
        Utility.hideKeyBord(edtCals, this);
        changeColorOfAllMacrosFields();
        presenter.changeAllMacrosFields(true, false);
    }

    /**
     * Same order as showCMMacrosView, but for PERCENTAGE mode; it ends with the presenter
     * recalculating the calorie-based fields.
     */
    private void showCMCaloriesView() {
        selectedMacroType = PERCENTAGE;
        changeSelectedTagsOfAllFields();
        disableUnselectedFields();
        isFirstTime = true;
        changeHeaderColors();
        ll_using_macros_view.setVisibility(View.GONE);
        ll_using_cal_view.setVisibility(View.VISIBLE);
        vPercent.setVisibility(View.INVISIBLE);
        vMacros.setVisibility(View.GONE);
        btnUsingCalories.setBackground(null);
        btnUsingMacros.setBackground(null);
        if (presenter.getSelectedColor() == ContextCompat.getColor(this, R.color.app_secondary_color)) {
            btnUsingCalories.setBackground(getResources().getDrawable(R.drawable.round_macro_one_color_filled_btn));
        } else if (presenter.getSelectedColor() == ContextCompat.getColor(this, R.color.macros_goal_two)) {
            btnUsingCalories.setBackground(getResources().getDrawable(R.drawable.round_macro_two_color_filled_btn));
        } else if (presenter.getSelectedColor() == ContextCompat.getColor(this, R.color.macros_goal_three)) {
            btnUsingCalories.setBackground(getResources().getDrawable(R.drawable.round_macro_three_color_filled_btn));
        }
        Utility.hideKeyBord(edtCals, this);
        changeColorOfAllMacrosFields();
        presenter.calculateAllCaloriesFields();
    }

    /**
     * The float goes through its string form and back, then is cast to int, which truncates. For
     * example, 42.8f becomes "42.8", then 42, and then goes into the formatter_grams string.
     */
    private String getFormattedGramValue(float gram) {
        return getString(R.string.formatter_grams, (int) CommonFuntions.convertStringToFloat(String.valueOf(gram)));
    }

    /**
     * Truncates the same way and appends a percent sign; for example, 33.7f shows as "33%".
     */
    private String getFormattedPercentageValue(float val) {
        return (int) CommonFuntions.convertStringToFloat(String.valueOf(val)) + "%";
    }

    /**
     * Presenter callback that redraws every field. isTextSet is raised before each setText so a
     * watched EditText's afterTextChanged ignores the presenter's own output instead of feeding it
     * back and recalculating; each watcher clears the flag. Cursors are then moved to the end and
     * hidden.
     */
    @Override
    public void onFieldsUpdate() {
        isTextSet = true;
        tvUsingCalProt.setText(getFormattedGramValue(presenter.getProGrams()));
        isTextSet = true;
        tvUsingCalFat.setText(getFormattedGramValue(presenter.getFatGrams()));
        isTextSet = true;
        tvUsingCalCarbs.setText(getFormattedGramValue(presenter.getCarbsGrams()));
        isTextSet = true;
        edtUsingCalCal.setText(String.valueOf((int) presenter.getTotalCalories()));
        isTextSet = true;
        edtCals.setText(String.valueOf((int) presenter.getTotalCalories()));
        isTextSet = true;
        edtUsingCalPro.setText(getFormattedPercentageValue(presenter.getPercentPro()));
        isTextSet = true;
        edtUsingCalFat.setText(getFormattedPercentageValue(presenter.getPercentFat()));
        isTextSet = true;
        edtUsingCalCarb.setText(getFormattedPercentageValue(presenter.getPercentCarbs()));
        isTextSet = true;
        edtPro.setText(getFormattedGramValue(presenter.getProGrams()));
        isTextSet = true;
        edtFats.setText(getFormattedGramValue(presenter.getFatGrams()));
        isTextSet = true;
        edtCarb.setText(getFormattedGramValue(presenter.getCarbsGrams()));
        isTextSet = true;
        tvPro.setText(getFormattedPercentageValue(presenter.getPercentPro()));
        isTextSet = true;
        tvFat.setText(getFormattedPercentageValue(presenter.getPercentFat()));
        isTextSet = true;
        tvCarb.setText(getFormattedPercentageValue(presenter.getPercentCarbs()));
        setSelectionEdittexts(edtUsingCalCal);
        setSelectionEdittexts(edtCals);
        setSelectionEdittexts(edtUsingCalPro);
        setSelectionEdittexts(edtUsingCalFat);
        setSelectionEdittexts(edtUsingCalCarb);
        setSelectionEdittexts(edtPro);
        setSelectionEdittexts(edtFats);
        setSelectionEdittexts(edtCarb);
    }

    /**
     * Maps the presenter's lowercase full day names to the day views; unmatched names are ignored.
     * addInObj is false because the presenter already holds the day.
     */
    @Override
    public void onDaysFieldsUpdate(String dayName, int selectedColor, int selectedGoal) {
        TextView tvDay = null;
        switch (dayName) {
            case "sunday":
                tvDay = tvSun;
                break;
            case "monday":
                tvDay = tvMon;
                break;
            case "tuesday":
                tvDay = tvTue;
                break;
            case "wednesday":
                tvDay = tvWed;
                break;
            case "thursday":
                tvDay = tvThu;
                break;
            case "friday":
                tvDay = tvFri;
                break;
            case "saturday":
                tvDay = tvSat;
                break;
        }
        if (tvDay != null) {
            enableDay(tvDay, selectedColor, selectedGoal, false);
        }
    }

    /**
     * Shows the presenter's validation message as a short toast.
     */
    @Override
    public void onErrorValidation(String mErrorMsg) {
        Toast.makeText(this, mErrorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every watcher acts only in afterTextChanged. User typing, with isTextSet false, sends the
     * parsed number, or 0 for blank text, to the presenter with false; the Done action sends true
     * instead. Percent watchers first record their field through setLastPercentFilledIn. Each
     * watcher clears isTextSet at the end.
     */
    void setEditTextTextWatcher() {
        edtUsingCalCal.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    if (!isTextSet) {
                        presenter.calculateTotalCalories(SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(
                                edtUsingCalCal.getText().toString().trim()), false);
                    }
                } else {
                    if (!isTextSet) {
                        presenter.calculateTotalCalories(0f, false);
                    }
                }
                isTextSet = false;
            }
        });
        edtUsingCalPro.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    if (!isTextSet) {
                        presenter.setLastPercentFilledIn(presenter.LASTFILLEDPRO);
                        presenter.fillProPercent(SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edtUsingCalPro.getText().toString().trim()), false);
                    }
                } else {
                    if (!isTextSet) {
                        presenter.setLastPercentFilledIn(presenter.LASTFILLEDPRO);
                        presenter.fillProPercent(0f, false);
                    }
                }
                isTextSet = false;
            }
        });
        edtUsingCalCarb.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    if (!isTextSet) {
                        presenter.setLastPercentFilledIn(presenter.LASTFILLEDCARB);
                        presenter.fillCarbsPercent(SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edtUsingCalCarb.getText().toString().trim()), false);
                    }
                } else {
                    if (!isTextSet) {
                        presenter.setLastPercentFilledIn(presenter.LASTFILLEDCARB);
                        presenter.fillCarbsPercent(0f, false);

                    }
                }
                isTextSet = false;
            }
        });
        edtUsingCalFat.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    if (!isTextSet) {
                        presenter.setLastPercentFilledIn(presenter.LASTFILLEDFAT);
                        presenter.fillFatPercent
                                (SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists
                                        (edtUsingCalFat.getText().toString().trim()), false);
                    }
                } else {
                    if (!isTextSet) {
                        presenter.setLastPercentFilledIn(presenter.LASTFILLEDFAT);
                        presenter.fillFatPercent(0f, false);
                    }
                }
                isTextSet = false;
            }
        });
        edtPro.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    if (!isTextSet) {
                        presenter.changeProPercentCals(SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edtPro.getText().toString().trim()), false, true);
                    }
                } else {
                    if (!isTextSet) {
                        presenter.changeProPercentCals(0f, false, true);
                    }
                }
                isTextSet = false;
            }
        });
        edtFats.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    if (!isTextSet) {
                        presenter.changeFatPercentCals(SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edtFats.getText().toString().trim()), false, true);
                    }
                } else {
                    if (!isTextSet) {
                        presenter.changeFatPercentCals(0f, false, true);
                    }
                }
                isTextSet = false;
            }
        });
        edtCarb.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    if (!isTextSet) {
                        presenter.changeCarbPercentCals(SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edtCarb.getText().toString().trim()), false, true);
                    }
                } else {
                    if (!isTextSet) {
                        presenter.changeCarbPercentCals(0f, false, true);
                    }
                }
                isTextSet = false;
            }
        });
    }

    /**
     * A non-null event with the Enter key, or the IME Done action with a null event, sends the
     * parsed value with true. Returning false lets the framework's default handling of the action
     * still run.
     */
    void setKeyListeners() {
        edtUsingCalCal.setOnEditorActionListener((v, actionId, event) -> {
            if ((null != event && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                    (actionId == EditorInfo.IME_ACTION_DONE)) {
                presenter.calculateTotalCalories(
                        SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edtUsingCalCal.getText().toString().trim()), true);
            }
            return false;
        });
        edtUsingCalPro.setOnEditorActionListener((v, actionId, event) -> {
            if ((null != event && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                    (actionId == EditorInfo.IME_ACTION_DONE)) {

                presenter.fillProPercent(SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edtUsingCalPro.getText().toString().trim()), true);
            }
            return false;
        });
        edtUsingCalCarb.setOnEditorActionListener((v, actionId, event) -> {
            if ((null != event && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                    (actionId == EditorInfo.IME_ACTION_DONE)) {

                presenter.fillCarbsPercent(SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edtUsingCalCarb.getText().toString().trim()), true);
            }
            return false;
        });
        edtUsingCalFat.setOnEditorActionListener((v, actionId, event) -> {
            if ((null != event && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                    (actionId == EditorInfo.IME_ACTION_DONE)) {

                presenter.fillFatPercent(SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edtUsingCalFat.getText().toString().trim()), true);
            }
            return false;
        });
        edtPro.setOnEditorActionListener((v, actionId, event) -> {
            if ((null != event && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                    (actionId == EditorInfo.IME_ACTION_DONE)) {

                presenter.changeProPercentCals(SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edtPro.getText().toString().trim()), true, true);
            }
            return false;
        });
        edtFats.setOnEditorActionListener((v, actionId, event) -> {
            if ((null != event && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                    (actionId == EditorInfo.IME_ACTION_DONE)) {

                presenter.changeFatPercentCals(SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edtFats.getText().toString().trim()), true, true);
            }
            return false;
        });
        edtCarb.setOnEditorActionListener((v, actionId, event) -> {
            if ((null != event && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                    (actionId == EditorInfo.IME_ACTION_DONE)) {

                presenter.changeCarbPercentCals(SetCustomMacrosPresenter.returnOnlyFloatIfCharacterExists(edtCarb.getText().toString().trim()), true, true);
            }
            return false;
        });
    }

    /**
     * Null-safe. It moves the cursor to the end of any non-blank text and hides the cursor until
     * the field gains focus again.
     */
    void setSelectionEdittexts(EditText edt) {
        if (edt == null)
            return;
        if (edt.getText().toString().trim().length() > 0)
            edt.setSelection(edt.getText().toString().length());
        edt.setCursorVisible(false);
    }

    /**
     * Either GRAMS or PERCENTAGE; it is written only by showCMMacrosView and showCMCaloriesView.
     */
    int selectedMacroType = 0;
    boolean isFirstTime = true;
    private String newValueWheel;
    /**
     * Raised just before the code writes into a watched field so that field's watcher skips the
     * presenter; the watcher resets it to false.
     */
    private boolean isTextSet;
    /**
     * Stays -1 when the launch passes no week number, which hasToShowMacro treats as no week.
     */
    @Extra
    int mWeekNo = -1;


    /**
     * On each touch down, if an EditText has focus and the touch lands outside its visible
     * on-screen rectangle, the keyboard is hidden. The event is always passed on, so the touched
     * view still gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    Utility.hideKeyBord(edtCals, this);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Gaining focus strips the unit and shows the cursor through removeUnitOnEdittext; losing
     * focus only hides the cursor. It is only attached to EditText views, so the cast holds.
     */
    class FocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean b) {
            EditText edtView = (EditText) view;
            if (b) {
                removeUnitOnEdittext(edtView);
            } else {
                edtView.setCursorVisible(false);
            }
        }
    }
}
