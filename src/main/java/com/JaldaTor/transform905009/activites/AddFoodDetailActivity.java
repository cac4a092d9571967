/*
 * Shows one food's nutrition details, lets the user pick a number of servings and a serving
 * measure, and saves the food to whichever list the caller opened it for. A static starter puts a
 * Bundle in the Intent, and after view injection the presenter reads those extras. setDataOnViews
 * then configures the buttons from the presenter's source flags and asks the presenter to load
 * ingredients and serving measures. The presenter answers through the AddFoodDetailInteractor
 * callbacks, which fill the nutrient labels, image and ingredient list. A typed serving count is
 * committed on IME Done or keyboard hide and passed to calculateServingMeasures, and the save
 * click dispatches on the same source flags.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.interactor.AddFoodDetailInteractor;
import com.JaldaTor.transform905009.activites.presenter.AddFoodDetailPresenter;
import com.JaldaTor.transform905009.adapters.ListNutrientsInFoodAdapter;
import com.JaldaTor.transform905009.fragments.picker.wheel_picker.CustomWheelDialog;
import com.JaldaTor.transform905009.listeners.SingleAlertButtonListener;
import com.JaldaTor.transform905009.model.NutritionXMealIngredients;
import com.JaldaTor.transform905009.spinnerwheel.AbstractWheelView;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.SelectServingSizeDialog;
import com.JaldaTor.transform905009.widgets.SoftKeyboardHandledRelativeLayout;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.activity_add_food_detail)
public class AddFoodDetailActivity extends BaseActivity implements AddFoodDetailInteractor {
    /**
     * Request codes handed to startActivityForResult so the calling screen can tell which flow
     * returned; GET_RESULT_DETAIL_ACTIVITY (2) is declared further down.
     */
    public static final int GET_RESULT_DETAIL_ACTIVITY_SAVE_DAY_DETAIL = 4;
    public static final int GET_RESULT_DETAIL_ACTIVITY_MEAL_MANAGER = 5;

    /**
     * Fire-and-forget start with no result expected; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
     * instance in the task by finishing activities above it, and the bundle carries the extras the
     * presenter reads in getIntentExtras.
     */
    public static void startActivityAddFoodDetail(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AddFoodDetailActivity_.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Takes an Activity rather than a Context because startActivityForResult is only available on
     * Activity; the caller gets requestCode 5 back.
     */
    public static void startActivityAddFoodDetailMealManager(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, AddFoodDetailActivity_.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, GET_RESULT_DETAIL_ACTIVITY_MEAL_MANAGER);
    }

    public static void startActivityAddFoodDetailSaveDayDetail(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, AddFoodDetailActivity_.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, GET_RESULT_DETAIL_ACTIVITY_SAVE_DAY_DETAIL);
    }

    /**
     * Same as the other result-returning starters but reports back with requestCode 2.
     */
    public static void startActivityForResultAddFoodDetail(AppCompatActivity context, Bundle bundle) {
        Intent intent = new Intent(context, AddFoodDetailActivity_.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, GET_RESULT_DETAIL_ACTIVITY);
    }

    public static final int GET_RESULT_DETAIL_ACTIVITY = 2;
    @ViewById
    ScrollView scrollView;

    @ViewById
    SoftKeyboardHandledRelativeLayout rlSoftKeyboardROOT;

    @ViewById
    EditText edtBrandNameIX;

    @ViewById
    ImageView imgFood;

    @ViewById
    TextView tvFoodName, tvHeader, tvFats, tvCarbs, tvProtein, tvCal, tvCarbsValue, tvProteinValue, tvFatsValue, tvCalValue;

    @ViewById
    EditText edtnoofservings;

    @ViewById
    ImageButton imgOpenMeasures, imgBack, btnFilter, btnAdRemoveMeal;

    @ViewById
    ImageButton btnAddNutritionXMeal;

    @ViewById
    LinearLayout rlViewMore;

    @ViewById
    ImageView viewMore;

    @ViewById
    ImageView homeLogoIV;

    @ViewById
    RecyclerView viewMoreRecyclerView;

    @ViewById
    TextView tvservingsize;

    @ViewById
    RelativeLayout rlWheelServings;

    @ViewById
    AbstractWheelView wheelviewServings;

    @ViewById
    RoundCornerProgressBar progressProtein, progressCarbs, progressFat, progressCalories;

    SelectServingSizeDialog servingSizePicker;

    private AddFoodDetailPresenter addFoodDetailPresenter;
    /**
     * Cleared on the first focus change of the servings field by FocusChangeListener.
     */
    boolean isFirstTime = true;
    private ListNutrientsInFoodAdapter ingredientsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before any views are injected.
        Utility.SetScreenOrentation(this);
    }

    @AfterViews
    void onViewInjected() {
        TransformApp.getInstance().sendEvent(this, "AddFoodDetailActivityScreen");

        setUserGymLogo(homeLogoIV);
        tvHeader.setText(getResources().getString(R.string.addfood));


        rlSoftKeyboardROOT.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardHandledRelativeLayout.SoftKeyboardVisibilityChangeListener() {
            @Override
            public void onSoftKeyboardShow() {
            }

            // Applies the typed number of servings once the keyboard is dismissed
            @Override
            public void onSoftKeyboardHide() {
                // Only reacts when the servings field still holds focus as the keyboard closes; a
                // trimmed value of "0" or "." empties the field, while a value such as "1.5" is
                // normalized by Utility.getFloatFromInt with 2, written back and used to
                // recalculate the nutrient values.
                if (getCurrentFocus() instanceof TextView) {
                    if ((TextView) getCurrentFocus() == edtnoofservings) {
                        if (edtnoofservings.getText().toString().trim().length() > 0) {
                            if (!edtnoofservings.getText().toString().trim().equalsIgnoreCase("0") && !edtnoofservings.getText().toString().trim().equalsIgnoreCase(".")) {
                                Utility.hideKeyBord(edtnoofservings, AddFoodDetailActivity.this);
                                float data = Utility.getFloatFromInt(edtnoofservings.getText().toString().trim(), 2);
                                edtnoofservings.setText("" + data);
                                addFoodDetailPresenter.calculateServingMeasures(data);
                            } else {
                                edtnoofservings.setText("");

                            }
                            edtnoofservings.clearFocus();
                            edtnoofservings.setCursorVisible(false);
                        }
                    }
                }
            }
        });

        // The presenter must exist and read the intent extras before setDataOnViews, because every
        // visibility decision and initial text there comes from the flags and values it extracted.
        addFoodDetailPresenter = new AddFoodDetailPresenter(this);
        addFoodDetailPresenter.getIntentExtras(getIntent());
        setDataOnViews();

    }

    void setDataOnViews() {
        Utility.hideKeyBord(edtnoofservings, this);
        // Any of these source flags means the food is being added to or updated in a specific
        // list, so the check button replaces the add button; the brand field stays editable only
        // when the presenter has no brand name yet.
        if (addFoodDetailPresenter.isFromPlanner() || addFoodDetailPresenter.isFromSaveDayDetail() || addFoodDetailPresenter.isFromSaveDayDetailUpdate() || addFoodDetailPresenter.isFromSaveDayDetailMealManager() || addFoodDetailPresenter.isFromSaveDayDetailUpdateMealManager() || addFoodDetailPresenter.getFromRecipe() || addFoodDetailPresenter.getUpdateFrom()) {
            btnAddNutritionXMeal.setVisibility(View.INVISIBLE);
            btnAdRemoveMeal.setVisibility(View.VISIBLE);


            if (addFoodDetailPresenter.getBrandName().equalsIgnoreCase("")) {
                edtBrandNameIX.setEnabled(true);
            } else {
                edtBrandNameIX.setEnabled(false);
            }
            btnAdRemoveMeal.setImageResource(R.drawable.ic_check_app_to_planner);
        } else {
            btnAdRemoveMeal.setVisibility(View.GONE);
        }


        // Set before attachTextWatcher runs below, so this initial text is not echoed back to the
        // presenter through setBrandName.
        edtBrandNameIX.setText(addFoodDetailPresenter.getBrandName());

        imgBack.setVisibility(View.VISIBLE);
        btnFilter.setVisibility(View.GONE);
        attachKeyActionListener();
        viewMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvFoodName.setText(addFoodDetailPresenter.getFoodName());
        // Filled before FocusChangeListener is attached, since that listener wipes the text
        // whenever the field gains focus.
        edtnoofservings.setText(addFoodDetailPresenter.getFoodServings());
        tvservingsize.setText(addFoodDetailPresenter.getFoodServingsSize());
        edtnoofservings.setOnFocusChangeListener(new FocusChangeListener());
        attachClicklistenerEdittext();
        attachTextWatcher();
        // These two presenter calls trigger the interactor callbacks that fill the labels and
        // ingredient list; the RecyclerView already has its layout manager from above, so the
        // adapter can be attached as soon as the list arrives.
        addFoodDetailPresenter.fetchIngredientBasedOnNutrientList();
        addFoodDetailPresenter.getServingMeasuresFromNutritionIx();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void attachTextWatcher() {
        edtBrandNameIX.addTextChangedListener(new TextWatcher() {
                                                  @Override
                                                  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                  }

                                                  @Override
                                                  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                  }

                                                  @Override
                                                  public void afterTextChanged(Editable editable) {
                                                      // Every edit to the brand field, including deleting
                                                      // it to empty, is pushed to the presenter so the
                                                      // saved entry uses the latest text.
                                                      addFoodDetailPresenter.setBrandName(editable.toString());
                                                  }
                                              }
        );
    }

    void attachKeyActionListener() {
        // Handles only IME Done: blank input is left as is, "." or a value parsing to 0.0 clears
        // the field, and a value such as "2" is normalized and sent to calculateServingMeasures.
        // Returning false for other actions leaves them to the default editor handling.
        edtnoofservings.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                if (edtnoofservings.getText().toString().trim().length() > 0) {
                    if (!TextUtils.isEmpty(edtnoofservings.getText().toString()) && !edtnoofservings.getText().toString().trim().equalsIgnoreCase(".") && Double.parseDouble(edtnoofservings.getText().toString().trim()) != 0.0) {
                        Utility.hideKeyBord(edtnoofservings, this);
                        float data = Utility.getFloatFromInt(edtnoofservings.getText().toString().trim(), 2);
                        edtnoofservings.setText("" + data);
                        addFoodDetailPresenter.calculateServingMeasures(data);
                    } else {
                        edtnoofservings.setText("");

                    }
                }
                edtnoofservings.clearFocus();
                edtnoofservings.setCursorVisible(false);
                handled = true;
            }
            return handled;
        });
    }

    void attachClicklistenerEdittext() {
        // The brand field's cursor is shown only while it has focus.
        edtBrandNameIX.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                edtBrandNameIX.setCursorVisible(true);


            } else {
                edtBrandNameIX.setCursorVisible(false);


            }
        });
    }

    @Click
    void onClickOpenAltMeasureMenu(View view) {
        Utility.hideKeyBord(edtnoofservings, this);
        // A null list or one with at most one entry leaves nothing to choose, so an informational
        // dialog is shown instead of the picker.
        if (addFoodDetailPresenter.getAltMeasures() == null || addFoodDetailPresenter.getAltMeasures().size() <= 1) {
            Utility.showDefaultDialog(this, getString(R.string.txt_msg), getString(R.string.errorfooddoesnotmeasure), new SingleAlertButtonListener() {
                @Override
                public void onOkClick() {

                }
            });

        } else {
            edtnoofservings.setCursorVisible(false);
            // On a selection the presenter stores the new measure and the label updates; the
            // nutrients are recalculated with the current serving count, but if that count is
            // empty or just ".", only a toast is shown and the values stay as they were.
            CustomWheelDialog.newInstance().setData(addFoodDetailPresenter.getAltMeasures(), addFoodDetailPresenter.getSelectedAltMeasure(), (position, eachData) -> {
                if (eachData != null) {
                    addFoodDetailPresenter.setSelectedAltMeasure((com.JaldaTor.transform905009.model.IxServingMeasureModels.AltMeasures) eachData);
                    tvservingsize.setText(addFoodDetailPresenter.getSelectedAltMeasure().getMeasure());
                    String servingQuantity = edtnoofservings.getText().toString().trim();
                    if (!TextUtils.isEmpty(servingQuantity) && !servingQuantity.equalsIgnoreCase(".")) {
                        addFoodDetailPresenter.calculateServingMeasures(Float.parseFloat(edtnoofservings.getText().toString().trim()));
                    } else {
                        Toast.makeText(this, "Please enter serving size", Toast.LENGTH_SHORT).show();
                    }
                }

            }).show(getSupportFragmentManager());

        }
    }

    @Click
    void onClickBack(View view) {
        finish();
    }


    /**
     * Closes the wheel bottom panel through the base activity's closeBottomMenu.
     */
    @Click
    void onClickCloseWheelView() {
        closeBottomMenu(rlWheelServings);
    }


    /**
     * Applies the presenter's currently selected measure to the label and recalculates using the
     * serving count in the field.
     */
    @Click
    void onClickSaveWheelView() {
        tvservingsize.setText(addFoodDetailPresenter.getSelectedAltMeasure().getMeasure());
        addFoodDetailPresenter.calculateServingMeasures(Float.parseFloat(edtnoofservings.getText().toString().trim()));

    }

    @Click
    void onClickViewMore(View view) {
        // Toggles the ingredient list; the arrow icon is rotated 180 degrees while the list is
        // open and back to 0 when it is closed.
        if (viewMoreRecyclerView.getVisibility() == View.VISIBLE) {
            viewMoreRecyclerView.setVisibility(View.GONE);
            viewMore.setRotation(0);
        } else {
            viewMoreRecyclerView.setVisibility(View.VISIBLE);
            scrollViewOnViewMoreClick();
            viewMore.setRotation(180);
        }
    }

    @Click
    void onCLickAddNutritionXMealInPlanner(View view){
        // parseServings maps anything unparsable to 0, so empty text, "." or "abc" all count as
        // zero servings and only trigger the toast.
        if (edtnoofservings.getText().toString().isEmpty() || parseServings(edtnoofservings.getText().toString()) == 0) {
            Toast.makeText(this, R.string.errorenternoofservings, Toast.LENGTH_SHORT).show();

        } else {

            // Checks run in this order and the first matching flag wins; when no flag is set, the
            // food is added to the planner through addRemoveIxPlanner with true.
            if (addFoodDetailPresenter.getFromRecipe()) {
                addFoodDetailPresenter.saveDataToList(this);
            }else if (addFoodDetailPresenter.getUpdateFrom())
            {
                addFoodDetailPresenter.saveDataToListUPdateMeal(this);
            }
            else if (addFoodDetailPresenter.isFromSaveDayDetail()) {
                addFoodDetailPresenter.saveDataToSaveDayDetailList(this);
            } else if (addFoodDetailPresenter.isFromSaveDayDetailMealManager()) {
                addFoodDetailPresenter.saveDataToSaveDayDetailListMealManager(this);
            } else if (addFoodDetailPresenter.isFromSaveDayDetailUpdate()) {
                addFoodDetailPresenter.saveDataToSaveDayDetailListUpdate(this);
            } else if (addFoodDetailPresenter.isFromSaveDayDetailUpdateMealManager()) {
                addFoodDetailPresenter.saveDataToSaveDayDetailListUpdateMealManager(this);
            } else {
                addFoodDetailPresenter.addRemoveIxPlanner(true, this);
            }
        }
    }


    /**
     * Returns 0 instead of throwing on text that Double.parseDouble rejects, which lets the caller
     * treat bad input the same as zero.
     */
    private static double parseServings(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void scrollViewOnViewMoreClick() {
        // The 200 ms delay gives the just-shown list time to lay out before scrolling. ScrollView
        // clamps smoothScrollBy to its range, so scrolling by the view's bottom coordinate moves
        // as far down as the content allows, and the isFinishing check skips this once the
        // activity is closing.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                scrollView.smoothScrollBy(0, scrollView.getBottom());
            }
        }, 200);
    }



    /**
     * Despite the getter-style names, these interactor methods are called by the presenter to push
     * formatted values into the labels.
     */
    @Override
    public void getCarbsValue(String carbs) {
        tvCarbs.setText(carbs);
    }

    @Override
    public void getFatsValue(String fats) {
        tvFats.setText(fats);
    }

    @Override
    public void getCalsValue(String cals) {
        tvCal.setText(cals);
    }

    @Override
    public void getProtiensValue(String proteins) {
        tvProtein.setText(proteins);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either shows the bundled placeholder drawable
     * instead of loading through Glide.
     */
    @Override
    public void onLoadFoodImage(String imgurl) {
        if (!TextUtils.isEmpty(imgurl)) {
            Glide.with(this).load(imgurl).into(imgFood);
        } else {
            imgFood.setImageResource(R.drawable.ix_dummy);
        }

    }

    @Override
    public void getIngredientsList(List ingredientsList) {
        setIngredientList(ingredientsList);
    }

    /**
     * The presenter's notice about updated alternative measures needs no view change here; the
     * wheel dialog reads the measures directly from the presenter when opened.
     */
    @Override
    public void onAltMeasuresUpdated() {

    }

    /**
     * Each call builds a new adapter and replaces the previous one rather than updating it.
     */
    void setIngredientList(List<NutritionXMealIngredients> list) {
        ingredientsAdapter = new ListNutrientsInFoodAdapter(this, list);
        viewMoreRecyclerView.setAdapter(ingredientsAdapter);
    }

    // Hides the keyboard when a touch lands outside the focused text field
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is inspected: the raw screen coordinates are tested against the focused
        // EditText's on-screen rectangle. The keyboard is hidden via edtBrandNameIX whichever
        // field is focused, and the event is always passed on to super so the touch still reaches
        // its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                    Utility.hideKeyBord(edtBrandNameIX, this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Attached only to the servings field, so the cast to EditText holds. Gaining focus empties
     * the field so a fresh count can be typed, and losing focus hides the cursor and keyboard.
     */
    class FocusChangeListener implements View.OnFocusChangeListener {

        public FocusChangeListener() {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editTextView = (EditText) v;
            if (hasFocus) {
                editTextView.setCursorVisible(true);
                editTextView.setText("");
            } else {
                editTextView.setCursorVisible(false);
                Utility.hideKeyBord(editTextView, AddFoodDetailActivity.this);

            }

            // Set on every focus change, gained or lost.
            isFirstTime = false;

        }
    }
}
