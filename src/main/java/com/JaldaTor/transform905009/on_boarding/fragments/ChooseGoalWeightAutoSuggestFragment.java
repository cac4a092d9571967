/*
 * Runs the goal-weight step of onboarding. The user either picks a weight in a dialog with two
 * number pickers and a unit spinner, or taps a button that derives a weight from height. Both
 * paths end in showWeightText or showWeightTextLbs, which show the value in both units and store
 * it in pounds in goalLbWeight, the value onNext checks and submits. onViewInjected runs once
 * views are bound and sets the header, a 180 lb starting goal and the enabled state of the suggest
 * button from the user's BMI. The host activity must implement both listener types, and onNext
 * reports the result to it.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.ChooseTrainingStyleActivity;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

public class ChooseGoalWeightAutoSuggestFragment extends BodyGoalBaseFragment {
    public static final String TAG = "ChooseWeightFragment";

    private static final int START = 45;
    private static final int END = 615;
    /**
     * Pounds used as the starting goal in onViewInjected, and for mWeight when the stored goal is
     * zero or negative.
     */
    private static final int DEFAULT_VALUE = 180;


    UserSession mUserSession;
    TextView tvResult;
    UserData mUserData;
    int mIWantTo;
    TextView mTvSelectedUnit;
    FrameLayout flGoalWeight;
    TextView mTvGoalWeight;
    TextView tvWeightSelect;
    Button tvAutoSuggest;
    String mUnit;
    float mWeight;


    /**
     * Goal weight in pounds that onNext submits; it is replaced by each dialog confirmation and
     * each auto-suggest, and is otherwise the 180 set in onViewInjected.
     */
    float goalLbWeight;

    float weightInLbs;
    float heightInInch;
    /**
     * Whole-number starting values for the kilogram and pound pickers. Only showWeightTextLbs
     * updates them, so a confirmed kilogram pick does not change where the pickers reopen.
     */
    int setWeightValue = 82;
    int setWeightLb = 180;
    private HeaderListener.OnBoardingListener mHeaderListener;
    /**
     * Builds the subclass with both values stored as fragment arguments, which its onCreate reads
     * back into mUserData and mIWantTo.
     */
    public static ChooseGoalWeightAutoSuggestFragment newInstance(UserData userData, int iWantTo) {
        return ChooseGoalWeightAutoSuggestFragment_.builder().mIWantTo(iWantTo).mUserData(userData).build();
    }

    private NutritionSelectionListener mNutritionSelectionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both listener types, or attaching fails with a RuntimeException.
        try {
            mNutritionSelectionListener = (NutritionSelectionListener) context;
            mHeaderListener = (HeaderListener.OnBoardingListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Ask to implement  Listener to parent  ");
        }
    }

    private MeasuringUnits mMeasuringUnits;

    /**
     * Click handler for the goal-weight frame, wired by the subclass; it opens the picker dialog.
     */
    void selectGoalWeight() {
        getWeight();
    }

    // Suggests a goal weight in lb from the user's height in inches.
    void autoSelect() {
        int height = mUserData.getHeight();
        // Heights under 36 are replaced by 34. For example, a height of 70 gives 115 + 4 * 10 =
        // 155 lb, and a height of 20 gives 115 + 4 * (34 - 60) = 11 lb.
        if (height < 36) {
            height = 34;
        }
        float goalWeight = 115 + ((4 * (height - 60)));
        Log.e("autoSelect ", goalWeight + " " + height);
        goalLbWeight = goalWeight;
        // Goes through the pound path, which also moves both picker starting values to this
        // weight.
        showWeightTextLbs(goalWeight);
    }

    void onViewInjected() {
        mMeasuringUnits = mUserSession.getMeasuringUnits();
        mUnit = mMeasuringUnits.getGoalWeightUnit();
        mWeight = mUserData.getGoalWeight();
        mTvGoalWeight.setText(getResources().getString(R.string.select_goal_weight));
        mHeaderListener.onHeaderUpdate("autoSuggest", -1, false, true);

        // mWeight is read as pounds and is converted only when the saved unit is kg; a
        // non-positive value falls back to 180 whatever the unit.
        if ("kg".equalsIgnoreCase(mUnit)) {
            mWeight = Utility.WeightConversion.lbsToKg(mWeight);
        }
        if (mWeight <= 0) {
            mWeight = DEFAULT_VALUE;
        }
        // The submitted goal starts at 180 lb regardless of the stored goal, so onNext with no
        // pick or suggestion checks 180.
        goalLbWeight = DEFAULT_VALUE;
        // Needs tvAutoSuggest bound, so this must run after view injection.
        calculteBMI();

        TransformApp.getInstance().sendEvent(getActivity(), "User_Weight_Screen");
    }


    private void initRulerView(final float weight) {
        mTvSelectedUnit.setText(mUnit);
    }

    /**
     * Marks a view as chosen by giving it the dark blue border drawable and the selected state.
     */
    public void setSelection(TextView view) {
        view.setBackground(getResources().getDrawable(R.drawable.dark_blue_border_drawable));
        view.setSelected(true);
    }

    @Override
    public boolean onNext() {
        int enteredWeight;
        if ("kg".equalsIgnoreCase(mUnit)) {
            enteredWeight = (int) Utility.WeightConversion.kgsToLbs(0);
        }
        enteredWeight = (int) goalLbWeight;
        // checkGoalWeight returns -1 when the weight fits mIWantTo; any other value is used as a
        // string resource id for the error popup.
        int code = mUserData.checkGoalWeight(enteredWeight, mIWantTo);
        if (code == -1) {
            // On success the unit is saved to the session before the host is told the weight in
            // pounds.
            mMeasuringUnits.setGoalWeightUnit(mUnit);
            mUserSession.save(mMeasuringUnits);
            mNutritionSelectionListener.onWeightSelection(enteredWeight);
            // Only for a fresh sign-up: without a nutrition plan this shows a message and returns
            // false; otherwise it sets Constants.click and starts the training style screen before
            // returning true.
            if(PreferenceConnector.readBoolean("USER_NEW_SIGN_UP", false, TransformApp.getAppContext())){
                if(mUserData!=null){
                    if(mUserData.getNutritionPlanDetail()==null){
                        Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message), getString(R.string.body_goal_goal_weight_nutrition_not_selected), new OnOkButtonPressedInterface() {
                            @Override
                            public void onOkPressed() {

                            }
                        });
                        return false;
                    }else {
                        Constants.click =true;
                        ChooseTrainingStyleActivity.startForResult(getContext(), mUserData);
                    }
                }
            }

            return true;
        } else {
            Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message), getString(code), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {

                }
            });
            return false;
        }
    }

    public void getWeight(){
        // Builds a fresh dialog on each call. The pickers hold whole units and tenths, and their
        // ranges and starting values are set only when the spinner reports a selection.
        final Dialog d = new Dialog(getContext());
        d.setTitle("NumberPicker");
        d.setContentView(R.layout.dialog_number_picker);
        TypefaceTextView btnCancel = (TypefaceTextView) d.findViewById(R.id.btnCancel);
        TypefaceTextView btnOk = (TypefaceTextView) d.findViewById(R.id.btnOk);
        TypefaceTextView tv_Kg = (TypefaceTextView) d.findViewById(R.id.tv_Kg);
        final NumberPicker npPound = (NumberPicker) d.findViewById(R.id.npPounds);
        final NumberPicker npPoint = (NumberPicker) d.findViewById(R.id.npPoint);
        final Spinner spinnerType = (Spinner) d.findViewById(R.id.spinnerList);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.planets_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(adapter);

        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Log.e("NumberPicker", "onClick ");
                // Kilograms allows 1 to 300, starting at setWeightValue; any other item allows 1
                // to 1000 pounds, starting at setWeightLb. Tenths always restart at 0.
                if (arg0.getItemAtPosition(arg2).toString().equalsIgnoreCase("Kilograms")) {
                    npPound.setMaxValue(300);
                    npPound.setMinValue(1);
                    npPound.setValue(setWeightValue);
                    npPoint.setMaxValue(9);
                    npPoint.setMinValue(0);
                    npPoint.setValue(0);
                    tv_Kg.setText("Kg");
                } else {
                    npPound.setMaxValue(1000);
                    npPound.setMinValue(1);
                    npPound.setValue(setWeightLb);
                    npPoint.setMaxValue(9);
                    npPoint.setMinValue(0);
                    npPoint.setValue(0);
                    tv_Kg.setText("lb");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // Stops the wheels from wrapping from the highest value back to the lowest.
        npPound.setWrapSelectorWheel(false);
        npPoint.setWrapSelectorWheel(false);

        // Cancel only dismisses, leaving goalLbWeight and the picker starting values unchanged.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("NumberPicker", "onClick " + String.valueOf(npPound.getValue()));
                d.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spinnerType.getSelectedItem().toString().equalsIgnoreCase("Kilograms")) {
                    Log.e("NumberPicker", "onClick " + String.valueOf(npPound.getValue()));
                    // The two picker values are joined as text, so 82 and 5 give 82.5; tenths run
                    // from 0 to 9, so the result has exactly one decimal.
                    float weight = Float.parseFloat(npPound.getValue() + "." + npPoint.getValue());
                    Log.e("NumberPicker", " sonClick " + (weight * 2.205));
                    // weightInLbs keeps the pound value, while showWeightText sets goalLbWeight
                    // from its own conversion.
                    weightInLbs = Utility.WeightConversion.kgsToLbs(new Float(weight));
                    showWeightText(weight);
                    Log.e("NumberPicker", " if onClick " + heightInInch);
                } else {
                    Log.e("NumberPicker", "onClick " + String.valueOf(npPound.getValue()));
                    float weight = Float.parseFloat(npPound.getValue() + "." + npPoint.getValue());
                    weightInLbs = weight;
                    showWeightTextLbs(weight);
                }
                d.dismiss();
            }
        });
        tv_Kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        d.show();

    }

    /**
     * Kilogram input path: it stores the converted pound value in goalLbWeight but, unlike
     * showWeightTextLbs, leaves the picker starting values as they were.
     */
    public void showWeightText(float weightInKg) {
        float weightLbs = Utility.WeightConversion.kgsToLbs(weightInKg);
        tvWeightSelect.setText(weightLbs + " lb / " + weightInKg + " kg");
        goalLbWeight = weightLbs;
    }

    /**
     * Pound input path, used by the dialog and by autoSelect. The starting values are truncated,
     * so 155.9 lb restarts the pound picker at 155.
     */
    public void showWeightTextLbs(float weightLb) {
        float weightKgs = Utility.WeightConversion.lbsToKg(weightLb);
        tvWeightSelect.setText(weightLb + " lb / " + weightKgs + " kg");
        goalLbWeight = weightLb;
        setWeightValue = (int) weightKgs;
        setWeightLb = (int) weightLb;
    }

    // Height is stored in inches; the auto-suggest button is disabled for a normal BMI.
    public void calculteBMI() {
        // Converts inches to meters, e.g. 70 / 39.37 ≈ 1.78 m. With a 150 lb weight (about 68 kg),
        // BMI is about 68 / 3.16 ≈ 21.5, which disables the button.
        float metersHeight = new Float(mUserData.getHeight() / 39.37);
        float bmi = Utility.WeightConversion.lbsToKg(mUserData.getWeight()) / (metersHeight * metersHeight);
        // The bounds are exclusive, so a BMI of exactly 18.5 falls to the last branch and enables
        // the button; zero, negative, infinite or NaN values from a zero height or weight do the
        // same.
        if (bmi > 0 && bmi < 18.5) {
            tvAutoSuggest.setEnabled(true);
            tvAutoSuggest.getBackground().setAlpha(255);
            Log.e("calculteBMI", "Your bmi is " + " therefore you are overweight");
        } else if (bmi > 18.5 && bmi < 25.0) {
            tvAutoSuggest.setEnabled(false);
            // A disabled button is drawn at half alpha, and every other branch restores full
            // alpha.
            tvAutoSuggest.getBackground().setAlpha(128);
            Log.e("calculteBMI", "Your bmi is " + " therefore you are overweight");
        } else if (bmi == 25.0) {
            Log.e("calculteBMI", "Your bmi is " + " therefore you are overweight");
            tvAutoSuggest.getBackground().setAlpha(255);
            tvAutoSuggest.setEnabled(true);
        } else {
            Log.e("calculteBMI", "None");
            tvAutoSuggest.getBackground().setAlpha(255);
            tvAutoSuggest.setEnabled(true);
        }
    }

}
