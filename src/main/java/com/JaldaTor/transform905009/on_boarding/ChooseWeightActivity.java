/*
 * Lets the user pick a current or goal weight on a scrolling ruler in pounds or kilograms, then
 * either returns it to the caller or moves on in onboarding. The static start methods set the mode
 * and launch with an incoming weight in pounds and a unit. Once views are bound, the unit comes
 * from the saved measuring units for the current mode, the weight is converted to kilograms when
 * needed, and the ruler is ranged and scrolled to it. Each new ruler value updates the label and
 * schedules a short sound. Next converts the selection back to pounds and saves the unit; without
 * user data the result is returned, otherwise the weight is stored on the user data and the next
 * step opens.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose_weight)
public class ChooseWeightActivity extends BaseActivity implements HeaderListener.OnBoardingListener {

    private static final String TAG = "WeightSelectionActivity";
    /**
     * Fallback ruler position when the incoming weight is zero or negative. It is applied after
     * any kilogram conversion, so it is used as-is in whichever unit is shown.
     */
    private static final int DEFAULT_VALUE = 180;
    @ViewById
    RulerView rulerView;
    @ViewById
    TextView tvResult;
    /**
     * Last ruler value seen, so a sound is scheduled only when the value actually changes.
     */
    private int soundControlledValue;
    private SoundPoolPlayer mSoundPoolPlayer;
    /**
     * Runs the delayed tick sounds on the thread that created the activity; its pending callbacks
     * are cleared in onDestroy.
     */
    final Handler handler = new Handler();
    /**
     * These are the request codes sent to startForResult, and mRequestCode copies the one used
     * most recently.
     */
    public static final int RC_WEIGHT = 106;
    public static final int RC_GOAL_WEIGHT = 108;
    /**
     * Static, so the last start method called decides whether this screen edits weight or goal
     * weight; start() selects the weight mode.
     */
    private static int mRequestCode;
    @Extra
    UserData mUserData;
    @Bean(UserSessionImpl.class)
    UserSession mUserSession;
    @ViewById
    TextView mTvTitleText;

    @ViewById
    TextView mTvUnitLbs, mTvSelectedUnit, mTvUnitKg;
    @ViewById
    CustomDotView mDotView;
    @ViewById
    ImageView homeLogoIV;
    /**
     * Incoming weight, read as pounds; it is converted in place to kilograms when the kg unit is
     * active.
     */
    @Extra
    float mWeight;
    /**
     * Overwritten in onViewInjected from the saved measuring units, and switched later by the unit
     * buttons.
     */
    @Extra
    String mUnit;
    private MeasuringUnits mMeasuringUnits;

    /**
     * A non-null fragment is used first, so the result is delivered to that fragment rather than
     * to the context.
     */
    public static void startWeightSelection(Context context,Fragment fragment,int weight,String unit) {
        mRequestCode = RC_WEIGHT;
        if (fragment!=null){
            ChooseWeightActivity_.intent(fragment).mWeight(weight)
                    .mUnit(unit)
                    .startForResult(RC_WEIGHT);
        }else {
            ChooseWeightActivity_.intent(context).mWeight(weight)
                    .mUnit(unit)
                    .startForResult(RC_WEIGHT);
        }

    }

    public static void startWeightGoalSelection(Context context,Fragment fragment,int weight,String unit) {
        mRequestCode = RC_GOAL_WEIGHT;
        if (fragment!=null){
            ChooseWeightActivity_.intent(fragment).mWeight(weight)
                    .mUnit(unit)
                    .startForResult(RC_GOAL_WEIGHT);
        }else {
            ChooseWeightActivity_.intent(context).mWeight(weight)
                    .mUnit(unit)
                    .startForResult(RC_GOAL_WEIGHT);
        }

    }

    /**
     * Starts without asking for a result and carries user data, so done() continues onboarding
     * instead of returning a value.
     */
    public static void start(Context context, UserData userData) {
        mRequestCode = RC_WEIGHT;
        ChooseWeightActivity_.intent(context).mUserData(userData).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSoundPoolPlayer = new SoundPoolPlayer(this);
        // onViewInjected reads this to choose the unit, so it has to be set before the views are
        // bound.
        mMeasuringUnits = mUserSession.getMeasuringUnits();
    }

    @AfterViews
    void onViewInjected() {

        setUserGymLogo(homeLogoIV);
        // Without user data the screen acts as a standalone picker and the dot footer is built
        // with 0, 0; the onboarding flow uses 4, 3.
        if (mUserData == null) {
            mDotView.createView(0, 0);
        } else {
            mDotView.createView(4, 3);
        }

        // Any mode other than goal weight counts as current weight, including the default 0 before
        // any start method has run.
        if (mRequestCode != RC_GOAL_WEIGHT) {
            mUnit = mMeasuringUnits.getWeightUnit();
            onHeaderUpdate(null, R.string.what_is_your_weight,false,false);
        }else {
            mUnit = mMeasuringUnits.getGoalWeightUnit();
            onHeaderUpdate(null, R.string.what_is_your_goal_weight,false,false);
        }

        if ("kg".equalsIgnoreCase(mUnit)) {
            mWeight = Utility.WeightConversion.lbsToKg(mWeight);
        }

        // Because conversion happens first, the 180 fallback is read in the active unit, for
        // example 180 kg when kg is selected.
        if (mWeight <= 0) {
            mWeight = DEFAULT_VALUE;
        }

        rulerView.setWithText(true);
        initRulerView(mWeight);
        rulerView.setOnScaleListener(new RulerView.OnScaleListener() {
            @Override
            public void onScaleChanged(int value) {
                // The sound is delayed 300 ms and skipped if the activity is finishing; repeated
                // events with the same value schedule nothing.
                if (soundControlledValue != value) handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) mSoundPoolPlayer.playShortResource();
                    }
                }, 300);
                soundControlledValue = value;
                // The label shows the whole-number ruler value, while done() reads the exact
                // position.
                tvResult.setText(String.valueOf(value));
            }
        });
    }

    private void initKgView() {
        setSelection(mTvUnitKg);
        // The kilogram range is the 45 to 615 pound range, converted and truncated to int, so both
        // units cover the same span.
        rulerView.setmBeginRange((int) Utility.WeightConversion.lbsToKg(45));
        rulerView.setmEndRange((int) Utility.WeightConversion.lbsToKg(615));
        rulerView.setIndicatePadding(15);
        rulerView.setWithText(true);
        rulerView.invalidateView();
    }

    private void initLbsView() {
        setSelection(mTvUnitLbs);
        rulerView.setmBeginRange(45);
        rulerView.setmEndRange(615);
        rulerView.setIndicatePadding(25);
        rulerView.setWithText(true);
        rulerView.invalidateView();
    }

    /**
     * Range and label are set for mUnit before scrolling. The scroll is posted so it runs after
     * the ruler is laid out with the new range, and the int cast truncates, so 72.9 scrolls to 72.
     */
    private void initRulerView(final float weight) {
        if ("kg".equalsIgnoreCase(mUnit)) {
            initKgView();
        } else {
            initLbsView();
        }
        setUnitText(mUnit);
        rulerView.post(() -> rulerView.smoothScrollToValue((int) weight));

    }

    @Click(R.id.mTvUnitLbs)
    void selectLbs() {
        // Does nothing if pounds are already shown. Otherwise the current kilogram position is
        // converted, so the ruler keeps the same weight after the switch.
        if ("lbs".equalsIgnoreCase(mUnit)) return;
        mUnit = "lbs";
        initRulerView(Utility.WeightConversion.kgsToLbs(computeCurrentWeight()));
    }

    @Click(R.id.mTvUnitKg)
    void selectKilogram() {
        // Mirror of selectLbs, converting the current pound position to kilograms before the ruler
        // is rebuilt.
        if ("kg".equalsIgnoreCase(mUnit)) return;
        mUnit = "kg";
        initRulerView(Utility.WeightConversion.lbsToKg(computeCurrentWeight()));
    }

    @Click(R.id.next)
    void done() {
        // The ruler position is in the displayed unit. For example, in kg mode a ruler at 80 is
        // converted to pounds here, and both the result and the user data get the truncated int.
        float weightInLbs = computeCurrentWeight();
        if ("kg".equalsIgnoreCase(mUnit))//Convert kgs to lbs
            weightInLbs = Utility.WeightConversion.kgsToLbs(weightInLbs);
        // The chosen unit is saved under the current mode and persisted before either path
        // continues.
        if (mRequestCode != RC_GOAL_WEIGHT){
            mMeasuringUnits.setWeightUnit(mUnit);
        }else {
            mMeasuringUnits.setGoalWeightUnit(mUnit);
        }
        mUserSession.save(mMeasuringUnits);
        // No user data means a caller expects a result, so the unit and the weight in pounds are
        // returned and the screen finishes.
        if (mUserData == null) {
            setActivityResultBack(mUnit, weightInLbs);
        } else {
            mUserData.setWeight((int) weightInLbs);
            Log.e("mUserData", mUserData.toString());
            // New sign-ups go to the nutrition step, which gets a body goal only when the static
            // selection is not -1; everyone else opens profile setup with the profile-done flag.
            if (PreferenceConnector.readBoolean("USER_NEW_SIGN_UP", false, TransformApp.getAppContext())) {
                if (Constants.CHECK_BODY_GOAL_SELECTED == -1) {
                    NutritionActivity.startForResult(this, mUserData);
                } else {
                    NutritionActivity.startForResult(this, mUserData, BodyGoals.Helper.getBodyGoal(Constants.CHECK_BODY_GOAL_SELECTED));
                }
            } else {
                ProgramPresenterImpl.Helper.openProfileSetUp(this,mUserData,mUserSession.getUserSessionDetail().isProfileDone());
            }
        }
    }

    private float computeCurrentWeight() {
        // The exact position, possibly fractional, in the ruler's current unit and not converted.
        return rulerView.getExactSelectedPosition();
    }

    /**
     * Both back controls call the parent onBackPressed directly, so no result is set.
     */
    @Click(R.id.footer_back)
    void cancel() {
        super.onBackPressed();
    }

    @Click(R.id.back)
    void cancelback() {
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    public void setSelection(TextView view) {
        mTvUnitKg.setSelected(false);
        mTvUnitLbs.setSelected(false);
        mTvUnitKg.setBackground(null);
        mTvUnitLbs.setBackground(null);
        view.setBackground(getResources().getDrawable(R.drawable.dark_blue_border_drawable));
        view.setSelected(true);
    }

    private void setUnitText(String unit) {
        // A null unit is labelled as pounds. The switch is case-sensitive, so any string other
        // than exactly lbs or kg leaves the label unchanged.
        if (unit == null)
            unit = "lbs";
        switch (unit) {
            case "lbs":
                mTvSelectedUnit.setText(getString(R.string.pound));
                break;
            case "kg":
                mTvSelectedUnit.setText(getString(R.string.kilogram));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The field is nulled after release, so pending delayed sound runnables are removed first.
        handler.removeCallbacksAndMessages(null);
        mSoundPoolPlayer.release();
        mSoundPoolPlayer = null;
        super.onDestroy();
    }

    /**
     * The value is always pounds truncated to int, for example 176.9 is returned as 176; the unit
     * only tells the caller how the weight was displayed.
     */
    private void setActivityResultBack(String unit, float weightInLbs) {
        Bundle extras = new Bundle();
        extras.putString("unit", unit);
        extras.putInt("value", (int) weightInLbs);
        Intent intent = new Intent();
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onHeaderUpdate(String headerText, int headerTextRes, boolean isBackBtnShown, boolean isInfoBtnShown) {
        // Only the string resource is used; the text and both flags are ignored.
        mTvTitleText.setText(headerTextRes);
    }
}
