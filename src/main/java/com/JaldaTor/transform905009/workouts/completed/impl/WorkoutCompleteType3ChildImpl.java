/*
 * Shows an editable body-weight entry with a kg/lbs radio group, a drop-down arrow whose selected
 * state marks the open editor, and a formatted weight text. Values come in and go out in pounds:
 * setValue(float) converts to the chosen unit and rounds to a half, and getValue converts back.
 * The chosen unit lives in mUnit; init loads it from the user session, the radio listener changes
 * it, and each onDone saves it back. init may also hide the weight controls for certain programs.
 */
package com.JaldaTor.transform905009.workouts.completed.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.workouts.completed.WorkoutCompleteTypeChild;

public class WorkoutCompleteType3ChildImpl extends WorkoutCompleteTypeChild implements RadioGroup.OnCheckedChangeListener {

    TextView mTvTitle;
    TextView mTvValue;
    ImageView mDropDown;
    EditText mEtValue; // weight
    RadioGroup mRgOptions;

    RelativeLayout mLlTitleContainer;

    LinearLayout mLLContainer;

    LinearLayout mWeightContainer;

    UserSession mUserSession;

    /**
     * May be null; init then falls back to the completed-day level ID when the one-day flag is on.
     */
    UserSessionOneDayWorkout mUserSessionOneDayWorkout;

    private String mUnit = "lbs";
    private MeasuringUnits mMeasuringUnits;
    /**
     * Once setOtherOptions sets this, onDone leaves the input container open instead of collapsing
     * it.
     */
    private boolean isUpdateProgress;

    private Context mContext;

    public WorkoutCompleteType3ChildImpl(Context context) {
        super(context);
        mContext = context;
    }

    public WorkoutCompleteType3ChildImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WorkoutCompleteType3ChildImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    void init() {
        // get user current units before change
        mMeasuringUnits = mUserSession.getMeasuringUnits();
        mUnit = mMeasuringUnits.getWeightUnit();
        // Category 3 or 4 hides the weight controls with INVISIBLE, so the row keeps its space.
        if (mUserSession.get().getProgramCategoryType() == 3 || mUserSession.get().getProgramCategoryType() == 4) {
            mWeightContainer.setVisibility(View.INVISIBLE);
        }
        // With the one-day flag on, the level ID comes from the selected sub-program level if
        // there is one, otherwise from the completed day. A match with any of three fixed IDs
        // hides the weight controls, and the later branch repeats the completed-day check when
        // there is no one-day session.
        if(Constants.SELECT_ONE_DAY_WORKOUT && mUserSessionOneDayWorkout!=null) {
            if(mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel()!=null){
                if (mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8")) {
                    mWeightContainer.setVisibility(View.INVISIBLE);
                } else if (mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765")) {
                    mWeightContainer.setVisibility(View.INVISIBLE);
                } else if (mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a")) {
                    mWeightContainer.setVisibility(View.INVISIBLE);
                }
            }
            else{
                if(Constants.dayOfProgramCompleted!=null){
                    if (Constants.dayOfProgramCompleted.getmProgramLevelId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a")) {
                        mWeightContainer.setVisibility(View.INVISIBLE);
                    } else if (Constants.dayOfProgramCompleted.getmProgramLevelId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765")) {
                        mWeightContainer.setVisibility(View.INVISIBLE);
                    } else if (Constants.dayOfProgramCompleted.getmProgramLevelId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8")) {
                        mWeightContainer.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (Constants.SELECT_ONE_DAY_WORKOUT) {
            if(Constants.dayOfProgramCompleted!=null){
                if (Constants.dayOfProgramCompleted.getmProgramLevelId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a")) {
                    mWeightContainer.setVisibility(View.INVISIBLE);
                } else if (Constants.dayOfProgramCompleted.getmProgramLevelId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765")) {
                    mWeightContainer.setVisibility(View.INVISIBLE);
                } else if (Constants.dayOfProgramCompleted.getmProgramLevelId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8")) {
                    mWeightContainer.setVisibility(View.INVISIBLE);
                }
            }
        }
        mRgOptions.setOnCheckedChangeListener(this);
        mEtValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key and losing focus both commit the entry through onDone; returning
                // false leaves the action unconsumed, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onDone();
                }
                return false;
            }
        });
        mEtValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    onDone();
                }
            }
        });
    }

    /**
     * The arrow's selected state doubles as the open flag: selected means editing, so a click
     * commits the entry, otherwise it opens the editor.
     */
    void onEditClick() {
        if (mDropDown.isSelected()) {
            onDone();
        } else {
            onEdit();
        }
    }

    @Override
    public void onEdit() {
        mLLContainer.setVisibility(View.VISIBLE);
        mDropDown.setSelected(true);
    }

    @Override
    public void onDone() {
        // Rewrites the field in float form, e.g. "70" becomes "70.0", and refreshes the weight
        // text before the editor collapses.
        updateValue(getEtValue());
        mDropDown.setSelected(false);
        mLLContainer.setVisibility(isUpdateProgress ? View.VISIBLE : View.GONE);
        mMeasuringUnits.setWeightUnit(mUnit); // update weight units
        // The unit is saved even when no weight was entered, so a radio change alone is kept.
        mUserSession.save(mMeasuringUnits);
        Utility.hideKeyBord(mEtValue, mContext);
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    @Override
    public void setUnits() {
        int checkedId;
        // Any unit other than kg, in any letter case, selects lbs; the check causes no conversion
        // because the unit is unchanged.
        if (mUnit.equalsIgnoreCase("kg")) {
            checkedId = R.id.weekly_measurement_options_kg;
        } else {
            checkedId = R.id.weekly_measurement_options_lbs;
        }
        mRgOptions.check(checkedId);
    }

    @Override
    public String getValue() {
        float value = getEtValue();
        // Callers always get pounds: in kg mode the field value passes through kgToLbConverter,
        // while in lbs mode a typed 150 is returned as "150.0".
        if (mUnit.equalsIgnoreCase("kg")) {
            value = (float) Utility.WeightConversion.kgToLbConverter(value);
        }
        return String.valueOf(value);
    }

    @Override
    public void setValue(float value) {
        // The incoming value is in pounds; in kg mode it is converted first, and either way
        // roundToHalf is applied before the field and the text are updated.
        if (mUnit.equalsIgnoreCase("kg")) {
            value = (float) Utility.WeightConversion.lbToKgConverter(value);
        }
        updateValue(Utility.WeightConversion.roundToHalf(value));
    }

    private void updateValue(float value) {
        // Writes the same float to the field and the display; 0 leaves the field text as it is,
        // shows the hint and hides the weight text.
        setEtValue(value);
        setValue(String.valueOf(value));
    }

    @Override
    public void setValue(String value) {
        int visibility;
        // An empty string or one that parses to zero, such as "0.0", hides the text; otherwise the
        // resource string is filled with the value and the current unit.
        if (value.isEmpty() || Float.parseFloat(value) == 0) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        mTvValue.setVisibility(visibility);
        mTvValue.setText(mContext.getString(R.string.workout_completed_weight, value, mUnit));
    }

    @Override
    public void setEtValue(float value) {
        // Zero sets the enter-weight hint but leaves any existing text in place.
        if (value == 0) {
            mEtValue.setHint(R.string.enter_weight);
            return;
        }
        setEtValue(String.valueOf(value));
    }

    @Override
    public void setEtValue(String value) {
        mEtValue.setText(value);
    }

    @Override
    protected float getEtValue() {
        String str = mEtValue.getText().toString();
        if (str.isEmpty())
            return 0;

        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            AppLogger.Logger.info("Workout_complete", "Type 2" + e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        String unit = null;
        switch (checkedId) {
            case R.id.weekly_measurement_options_kg:
                unit = "kg";
                break;

            case R.id.weekly_measurement_options_lbs:
                unit = "lbs";
                break;
        }
        // Unknown IDs leave unit null, and re-checking the current unit is ignored. mUnit changes
        // before the text check, so an empty field still switches the unit.
        if (unit != null && !mUnit.equalsIgnoreCase(unit)) {
            mUnit = unit;
            String str = mEtValue.getText().toString().trim();
            if (TextUtils.isEmpty(str))
                return;
            // Converts the current field text into the new unit; non-numeric text is ignored.
            double value;
            try {
                value = Double.valueOf(str);
            } catch (NumberFormatException e) {
                return;
            }
            // getFormattedWeight receives the new unit, so the number typed under the old unit is
            // rewritten for the new one.
            setEtValue(Utility.WeightConversion.getFormattedWeight(value, mUnit));
        }
    }

    public void setOtherOptions(boolean _showTitle, boolean enable) {
        isUpdateProgress = true;
        mLlTitleContainer.setVisibility(_showTitle ? View.VISIBLE : View.GONE);
        mLLContainer.setVisibility(View.VISIBLE);
        mEtValue.setEnabled(enable);
        // With enable false the listener is removed, so the unit buttons no longer convert the
        // field or change mUnit.
        mRgOptions.setOnCheckedChangeListener(enable ? this : null);
        setUnits();
    }
}
