/*
 * Collects height and goal weight on one onboarding screen, each on its own RulerView with a
 * two-way unit toggle. Once views are bound, onViewInjected seeds both rulers from the intent
 * extras or defaults and attaches scale listeners that update labels and play a delayed tick
 * sound. The height unit lives in mHeightUnit while mUnit is reused for the weight unit. The unit
 * click handlers convert the ruler's current reading before re-ranging it. done converts both
 * readings to inches and pounds, then either returns the height to the caller as a result or
 * stores both into mUserData and moves to the next onboarding step.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.options.my_program.presenter.impl.ProgramPresenterImpl;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl;
import com.JaldaTor.transform905009.model.BodyGoals;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.SoundPoolPlayer;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomDotView;
import com.JaldaTor.transform905009.widgets.RulerView;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Activity to select the user's height and goal weight during sign-up.
 * <h2>Usage</h2>
 * Start this activity through the <code>start</code> or <code>startHeightSelection</code>
 * static methods provided.
 * <h2>Return</h2>
 * When no <code>UserData</code> is passed, the selected height is set back to the
 * caller <code>Activity</code> or <code>Fragment</code> as the result and the activity
 * is closed.
 */

@EActivity
public class ChooseHeightSignUpActivity extends BaseActivity implements HeaderListener.OnBoardingListener {
    private static final String TAG = "HeightSelectionActivity";
    /**
     * Request code that startHeightSelection passes to startForResult, so the caller can match the
     * returned height.
     */
    public static final int RC_HEIGHT = 105;
    public static final int RC_GOAL_WEIGHT = 108;
    /**
     * Inch bounds of the height ruler; initCentimeter converts these same two numbers, so both
     * units cover the same physical span.
     */
    private static final int START = 4;
    private static final int END = 120;
    /**
     * Starting height, in inches, when no height extra arrives.
     */
    private static final int DEFAULT_VALUE = 65;
    /**
     * Starting goal weight when the weight is zero or negative, applied in whatever unit the
     * weight ruler uses.
     */
    private static final int DEFAULT_VALUES = 180;
    /**
     * Height in inches; onViewInjected converts it to centimetres only when the unit extra is
     * "cm".
     */
    @Extra("value")
    float mHeight;
    /**
     * Height unit from the caller, "inch" or "cm"; after onViewInjected copies it to mHeightUnit,
     * the field is reused for the goal-weight unit.
     */
    @Extra("unit")
    String mUnit;
    /**
     * When present, the screen runs as an onboarding step and done fills this object instead of
     * returning a result.
     */
    @Extra("serializable_object")
    UserData mUserData;
    /**
     * Uses the fragment overload when a host fragment is given, so the result comes back to that
     * fragment; startValue is in inches and unit picks the ruler scale.
     */
    public static void startHeightSelection(Context context, Fragment hostFragment, int startValue, String unit) {
        (hostFragment != null ? ChooseHeightSignUpActivity_.intent(hostFragment) :
                ChooseHeightSignUpActivity_.intent(context)).mHeight(startValue).mUnit(unit).startForResult(RC_HEIGHT);
    }
    /**
     * Starts without a result and without a height extra, so the height ruler begins at the
     * 65-inch default.
     */
    public static void start(Context context, UserData userData) {
        ChooseHeightSignUpActivity_.intent(context).mUserData(userData).start();
    }
    @ViewById(R.id.tv_selected_height)
    TextView mTvSelectedHeight;
    @ViewById(R.id.height_unit_cm)
    TextView mTvUnitCentimeter;
    @ViewById(R.id.height_unit_inch)
    TextView mTvUnitInch;
    @ViewById(R.id.tv_selected_unit)
    TypefaceTextView mTvSelectedUnit;
    @ViewById(R.id.heightinfeet)
    TypefaceTextView mTvHeightInFeet;
    @ViewById(R.id.rulerView)
    RulerView mRvHeight;
    @ViewById(R.id.on_boarding_footer_dot_container)
    CustomDotView mDotView;
    @ViewById(R.id.iv_gym_header_logo_image)
    ImageView homeLogoIV;
    @ViewById(R.id.tv_weight_title)
    TextView mTvTitleText;
    @ViewById
    TextView tvResult;
        @ViewById
    RulerView rulerViewWeight;
    @ViewById(R.id.tv_cms_no)
    TextView mTvSelectedUnits;
    @ViewById(R.id.tv_lbs2)
    TextView mTvUnitLbs;
    @ViewById(R.id.tv_kg)
    TextView mTvUnitKg;
    /**
     * Main-thread handler that posts the delayed tick sounds.
     */
    final Handler handler = new Handler();
    private SoundPoolPlayer mSoundPoolPlayer;
    /**
     * Goal weight in pounds, read from the same "value" extra as mHeight.
     */
    @Extra("value")
    float mWeight;
    private MeasuringUnits mMeasuringUnits;
    @Bean(UserSessionImpl.class)
    UserSession mUserSession;
    /**
     * Height used to position the ruler, in the ruler's current unit.
     */
    private float mCurrentValue;
    private String mHeightUnit;
    // Last values reported by the height and weight rulers, used to play the tick sound only on change
    private int soundControledValue;
    private int soundControlledValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The generated subclass injects mUserSession before this call, so getMeasuringUnits can
        // be read here.
        super.onCreate(savedInstanceState);
        mSoundPoolPlayer = new SoundPoolPlayer(this);
        mMeasuringUnits = mUserSession.getMeasuringUnits();
        TransformApp.getInstance().sendEvent(this,"Weight_Height_Screen");
    }
    @AfterViews
    void onViewInjected() {
        setUserGymLogo(homeLogoIV);
        if (mUserData == null) {
            mDotView.createView(0, 0);
        } else {
            mDotView.createView(4, 2);
        }
        // Zero means no height extra was given; this fallback also forces inches, so a "cm" unit
        // with zero height still opens in inches, scrolled to 65.
        if (mHeight == 0) {
            mHeight = ChooseHeightSignUpActivity.DEFAULT_VALUE;
            mUnit = "inch";
        }
        mHeightUnit = mUnit;
        mCurrentValue = mHeight;
        // Extras carry inches but the ruler shows centimetres directly, so the start value is
        // converted before scrolling.
        if ("cm".equalsIgnoreCase(mUnit)) {
            mCurrentValue = Utility.HeightConversions.inchesToCentimeter(mCurrentValue);
        }
        mRvHeight.setWithText(true);
        initRulerView(mCurrentValue);
        mRvHeight.setOnScaleListener(new RulerView.OnScaleListener() {
            @Override
            public void onScaleChanged(int scale) {
                // Plays a tick only when the ruler lands on a new integer, 300 ms later; the check
                // inside the runnable skips the tick once the activity is finishing.
                if(soundControledValue!=scale)
                {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && mSoundPoolPlayer != null) {
                                mSoundPoolPlayer.playShortResource();
                            }
                        }
                    },300);
                }
                // Updated on every callback, so the next change is compared with the latest value.
                soundControledValue=scale;
                mTvSelectedHeight.setText(String.valueOf(scale));
                // Keeps the feet-and-inches label in step with the ruler.
                onHeightSelection(scale);
            }
        });
        // Static flag; setting it to 108 here makes done store the chosen weight unit as the
        // goal-weight unit.
        ChooseHeightSignUpActivity.mRequestCode=108;
        // From here mUnit holds the goal weight unit; the height unit stays in mHeightUnit.
        mUnit = mMeasuringUnits.getGoalWeightUnit();
        onHeaderUpdate(null,R.string.what_is_your_goal_weight,false,false);
        // The incoming weight is in pounds, so it is converted only when the saved goal unit is
        // kilograms.
        if ("kg".equalsIgnoreCase(mUnit)) {
            mWeight = Utility.WeightConversion.lbsToKg(mWeight);
        }
        // The default is applied after conversion, so 180 is read in the ruler's own unit, for
        // example 180 kg when the goal unit is "kg".
        if (mWeight <= 0) {
            mWeight = DEFAULT_VALUES;
        }
        rulerViewWeight.setWithText(true);
        initRulerViews(mWeight);
        rulerViewWeight.setOnScaleListener(new RulerView.OnScaleListener() {
            @Override
            public void onScaleChanged(int scale) {
                if(soundControlledValue!=scale)
                {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Like the height listener this checks the player, since onDestroy
                            // may have cleared it before the tick fires.
                            if (!isFinishing() && mSoundPoolPlayer != null) {
                                mSoundPoolPlayer.playShortResource();
                            }
                        }
                    },300);
                }
                soundControlledValue=scale;
                tvResult.setText(String.valueOf(scale));
            }
        });
    }
    /**
     * Static, so it is shared by all instances; it stays 0 until an instance's onViewInjected sets
     * it.
     */
    private static int mRequestCode;
    /**
     * Configures the ruler for inches with the START..END range and wider indicator padding, and
     * highlights the inch toggle.
     */
    private void initInchView() {
        setSelection(mTvUnitInch);
        mRvHeight.setIndicatePadding(25);
        mRvHeight.setmBeginRange(START);
        mRvHeight.setmEndRange(END);
        mRvHeight.setWithText(true);
        mRvHeight.invalidateView();
        mRvHeight.setGravity(Gravity.TOP);
    }
    /**
     * Same setup in centimetres; the converted bounds are truncated to int.
     */
    private void initCentimeter() {
        setSelection(mTvUnitCentimeter);
        mRvHeight.setmBeginRange((int) Utility.HeightConversions.inchesToCentimeter(START));
        mRvHeight.setmEndRange((int) Utility.HeightConversions.inchesToCentimeter(END));
        mRvHeight.setIndicatePadding(15);
        mRvHeight.setWithText(true);
        mRvHeight.invalidateView();
        mRvHeight.setGravity(Gravity.TOP);
    }
    /**
     * passedValue must already be in mHeightUnit; the scroll is posted so it runs after the ruler
     * has applied the new range.
     */
    private void initRulerView(final float passedValue) {
        if ("inch".equalsIgnoreCase(mHeightUnit)) {
            initInchView();
        } else {
            initCentimeter();
        }
        setUnitText(mHeightUnit);
        mRvHeight.post(new Runnable() {
            @Override
            public void run() {
                mRvHeight.smoothScrollToValue((int) passedValue);
            }
        });
    }
    /**
     * A centimetre reading is converted to inches and truncated to a whole number before
     * formatting as feet.
     */
    private void onHeightSelection(int scale) {
        int mValueInInch = scale;
        if ("cm".equalsIgnoreCase(mHeightUnit)) {
            float result = Utility.HeightConversions.centimeterToInches(scale);
            mValueInInch = (int) result;
        }
        mTvHeightInFeet.setText(Utility.HeightConversions.getFormattedHeightWithUnit(mValueInInch, "ft"));
    }
    @Click(R.id.height_unit_inch)
    void selectUnitInch() {
        // A tap on the active unit does nothing; this stops an inch reading from being converted a
        // second time.
        if ("inch".equalsIgnoreCase(mHeightUnit)) {
            return;
        }
        mHeightUnit = "inch";
        // The exact position is still in centimetres, so it is converted to inches before the
        // ruler is re-ranged.
        initRulerView(Utility.HeightConversions.centimeterToInches(computeCurrentHeight()));
    }
    @Click(R.id.height_unit_cm)
    void selectUnitCentimeter() {
        if ("cm".equalsIgnoreCase(mHeightUnit)) {
            return;
        }
        mHeightUnit = "cm";
        initRulerView(Utility.HeightConversions.inchesToCentimeter(computeCurrentHeight()));
    }
    /**
     * Exact ruler position in the current height unit; it may be fractional.
     */
    private float computeCurrentHeight() {
        return mRvHeight.getExactSelectedPosition();
    }
    @Click(R.id.next)
    void done() {
        // Height is normalised to inches whatever unit is shown.
        float height = computeCurrentHeight();
        if ("cm".equalsIgnoreCase(mHeightUnit)) {
            height = Utility.HeightConversions.centimeterToInches(height);
        }
        // Standalone use: return the unit and the inch value to the caller and stop; the weight
        // ruler is not read.
        if(mUserData==null)
        {
            setActivityResultBack(mHeightUnit, height);
            return;
        }
        // Stored as whole inches, with the fraction dropped.
        mUserData.setHeight((int) height);
        float weight=computeCurrentWeight();
        // Weight is normalised to pounds before it is stored.
        if ("kg".equalsIgnoreCase(mUnit)) {
            weight = Utility.WeightConversion.kgsToLbs(weight);
        }
        // mRequestCode is 108 once views are injected, so this saves the chosen unit as the
        // goal-weight unit.
        if(ChooseHeightSignUpActivity.mRequestCode!=108) {
            mMeasuringUnits.setWeightUnit(mUnit);
        }
        else
        {
            mMeasuringUnits.setGoalWeightUnit(mUnit);
        }
        // Persists the unit choice before moving on.
        mUserSession.save(mMeasuringUnits);
        if (mUserData == null) {
            setActivityResultBack(mUnit, weight);
            return;
        }
        mUserData.setWeight((int) weight);
        Log.e("mUserData",mUserData.toString());
        // New sign-ups go to the nutrition step, with a body goal only when one is selected (-1
        // means none); other users go to profile setup.
        if(PreferenceConnector.readBoolean("USER_NEW_SIGN_UP",false, TransformApp.getAppContext())) {
            if(Constants.CHECK_BODY_GOAL_SELECTED==-1) {
                NutritionActivity.startForResult(this, mUserData);
            }
            else
            {
                NutritionActivity.startForResult(this, mUserData, BodyGoals.Helper.getBodyGoal(Constants.CHECK_BODY_GOAL_SELECTED));
            }
        }
        else
        {
            ProgramPresenterImpl.Helper.openProfileSetUp(this, mUserData, mUserSession.getUserSessionDetail().isProfileDone());
        }
    }
    /**
     * Both back controls pop this screen without setting a result.
     */
    @Click(R.id.footer_back)
    void cancel() {
        super.onBackPressed();
    }
    @Click(R.id.back)
    void cancelback() {
        super.onBackPressed();
    }
    @SuppressLint("NewApi")
    public void setSelection(TextView passed) {
        mTvUnitCentimeter.setSelected(false);
        mTvUnitInch.setSelected(false);
        mTvUnitCentimeter.setBackground(null);
        mTvUnitInch.setBackground(null);
        passed.setBackground(getResources().getDrawable(R.drawable.dark_blue_border_drawable));
        passed.setSelected(true);
    }
    /**
     * The value is truncated to int; from done it is in inches, so 70.8 returns 70 together with
     * the unit the user viewed.
     */
    private void setActivityResultBack(String unit, float result) {
        Bundle resultBundle = new Bundle();
        resultBundle.putString("unit", unit);
        resultBundle.putInt("value", (int) result);
        Intent resultIntent = new Intent();
        resultIntent.putExtras(resultBundle);
        setResult(RESULT_OK, resultIntent);
        // Finishing through onBackPressed delivers the result set just above.
        onBackPressed();
    }
    /**
     * A null unit falls back to the inch label; any other unknown unit leaves the label unchanged.
     */
    private void setUnitText(String mUnit) {
        if (mUnit == null) {
            mUnit = "inch";
        }
        switch (mUnit) {
            case "cm":
                mTvSelectedUnit.setText(getString(R.string.cm));
                break;
            case "inch":
                mTvSelectedUnit.setText(getString(R.string.in));
                break;
        }
    }
    @Override
    public void onHeaderUpdate(String headerTitle, int headerLeftIcon, boolean showBackButton, boolean showInfoButton) {
    }
    @Override
    protected void onDestroy() {
        mSoundPoolPlayer.release();
        mSoundPoolPlayer = null;
        super.onDestroy();
    }
    /**
     * The kilogram range is the 45..615 pound range converted and truncated, so both units cover
     * the same span.
     */
    private void initKgView() {
        setSelections(mTvUnitKg);
        rulerViewWeight.setmBeginRange((int) Utility.WeightConversion.lbsToKg(45));
        rulerViewWeight.setmEndRange((int) Utility.WeightConversion.lbsToKg(615));
        rulerViewWeight.setIndicatePadding(15);
        rulerViewWeight.setWithText(true);
        rulerViewWeight.invalidateView();
    }
    private void initLbsView() {
        setSelections(mTvUnitLbs);
        rulerViewWeight.setmBeginRange(45);
        rulerViewWeight.setmEndRange(615);
        rulerViewWeight.setIndicatePadding(25);
        rulerViewWeight.setWithText(true);
        rulerViewWeight.invalidateView();
    }
    /**
     * passedValue must be in mUnit; the scroll is posted so it runs after the new range is
     * applied.
     */
    private void initRulerViews(final float passedValue) {
        if ("kg".equalsIgnoreCase(mUnit)) {
            initKgView();
        } else {
            initLbsView();
        }
        setUnitTexts(mUnit);
        rulerViewWeight.post(() -> rulerViewWeight.smoothScrollToValue((int) passedValue));
    }
    @Click(R.id.tv_lbs2)
    void selectLbs() {
        // A tap on the active unit is ignored; otherwise the kilogram reading is converted to
        // pounds before re-ranging.
        if ("lbs".equalsIgnoreCase(mUnit)) {
            return;
        }
        mUnit = "lbs";
        initRulerViews(Utility.WeightConversion.kgsToLbs(computeCurrentWeight()));
    }
    @Click(R.id.tv_kg)
    void selectKilogram() {
        // Mirror of selectLbs: the pound reading is converted to kilograms before re-ranging.
        if ("kg".equalsIgnoreCase(mUnit)) {
            return;
        }
        mUnit = "kg";
        initRulerViews(Utility.WeightConversion.lbsToKg(computeCurrentWeight()));
    }
    @SuppressLint("NewApi")
    public void setSelections(TextView passed) {
        mTvUnitKg.setSelected(false);
        mTvUnitLbs.setSelected(false);
        mTvUnitKg.setBackground(null);
        mTvUnitLbs.setBackground(null);
        passed.setBackground(getResources().getDrawable(R.drawable.dark_blue_border_drawable));
        passed.setSelected(true);
    }
    /**
     * A null unit falls back to the pound label; unknown units leave the label as it was.
     */
    private void setUnitTexts(String unit) {
        if (unit == null) {
            unit = "lbs";
        }
        switch (unit) {
            case "kg":
                mTvSelectedUnits.setText(getString(R.string.kilogram));
                break;
            case "lbs":
                mTvSelectedUnits.setText(getString(R.string.pound));
                break;
        }
    }
    /**
     * Exact weight ruler position in mUnit; it may be fractional.
     */
    private float computeCurrentWeight() {
        return rulerViewWeight.getExactSelectedPosition();
    }
}
