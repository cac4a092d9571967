/*
 * Lets the user pick a goal body weight on a ruler in lbs or kg, then validates it and reports it
 * in lbs. Once views exist, onViewInjected reads the saved unit and the goal weight stored in lbs,
 * converts the weight for display and scrolls the ruler to it. The unit toggles convert the
 * ruler's current reading and rebuild its range. onNext, called by the host, converts the reading
 * back to whole lbs, checks it against the gain/lose choice and, if it passes, saves the unit and
 * notifies the host.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import android.content.Context;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.ChooseTrainingStyleActivity;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.RulerView;

/**
 * Onboarding screen for choosing the goal body weight in lbs or kg.
 */
public class ChooseWeightFragment extends BodyGoalBaseFragment{

    public static final String TAG = "ChooseWeightFragment";

    /**
     * Ruler bounds and fallback are in lbs; the kg view gets its bounds by converting START and
     * END and truncating them to int.
     */
    private static final int START = 45;
    private static final int END = 615;
    private static final int DEFAULT_VALUE = 180;

    private NutritionSelectionListener  mNutritionSelectionListener;
    private HeaderListener.OnBoardingListener    mHeaderListener;

    UserSession                 mUserSession;

    TextView                    tvResult;

    RulerView                   rulerView;

    TextView                    mTvSelectedUnit;

    TextView                    mTvUnitLbs;

    TextView                    mTvUnitKg;

    TextView                    mTvGoalWeight;

    UserData                    mUserData;

    int                         mIWantTo;//For checking gain/lose validation

    /**
     * Active unit, compared case-insensitively; any value other than "kg" shows the lbs ruler.
     */
    String                      mUnit;
    private MeasuringUnits      mMeasuringUnits;
    float                       mWeight;

    /**
     * Arguments go into the fragment's Bundle through the builder, so they are read back into
     * mUserData and mIWantTo on each onCreate.
     */
    public static ChooseWeightFragment newInstance(UserData userData, int iWantTo ) {
        return ChooseWeightFragment_.
                builder().
                mIWantTo(iWantTo).
                mUserData(userData).
                build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both listener interfaces; a host that doesn't fails here with a
        // RuntimeException instead of at first use.
        try {
            mNutritionSelectionListener = (NutritionSelectionListener) context;
            mHeaderListener = (HeaderListener.OnBoardingListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Ask to implement  Listener to parent  ");
        }
    }

    /**
     * Called once the views are bound; inits the UI.
     */
    void onViewInjected() {

        mMeasuringUnits = mUserSession.getMeasuringUnits();
        mUnit = mMeasuringUnits.getGoalWeightUnit();
        mWeight = mUserData.getGoalWeight();
        mTvGoalWeight.setText(getResources().getString(R.string.select_goal_weight));
        mHeaderListener.onHeaderUpdate(null,-1,false,false);
        //Init weight from userdata (stored in lbs)
        if ("kg".equalsIgnoreCase(mUnit)) {
            mWeight = Utility.WeightConversion.lbsToKg(mWeight);
        }
        // The fallback applies after unit conversion, so a missing goal weight in kg mode puts the
        // ruler at 180 kg, not 180 lbs.
        if(mWeight<=0){
            mWeight=DEFAULT_VALUE;
        }
        //init UI
        rulerView.setWithText(true);
        initRulerView(mWeight);

        rulerView.setOnScaleListener(new RulerView.OnScaleListener() {
            @Override
            public void onScaleChanged(int position) {
                if (tvResult != null)
                    tvResult.setText(String.valueOf(position));
            }
        });

        TransformApp.getInstance().sendEvent(getActivity(), "User_Weight_Screen");
        ((NutritionActivity)getContext()).unHideNextBtn();
    }

    /**
     * Highlights the kg toggle and sets the ruler range to the lbs bounds converted to kg and
     * truncated.
     */
    private void initKgView() {
        setSelection(mTvUnitKg);
        rulerView.setmBeginRange((int) Utility.WeightConversion.lbsToKg(START));
        rulerView.setmEndRange((int) Utility.WeightConversion.lbsToKg(END));
        rulerView.setIndicatePadding(15);
        rulerView.setWithText(true);
        rulerView.invalidateView();
    }

    private void initLbsView() {
        setSelection(mTvUnitLbs);
        rulerView.setmBeginRange(START);
        rulerView.setmEndRange(END);
        rulerView.setIndicatePadding(25);
        rulerView.setWithText(true);
        rulerView.invalidateView();
    }

    /**
     * Used for first display and for unit switches; weight must already be in mUnit's unit,
     * because the range is chosen from mUnit before the scroll.
     */
    private void initRulerView(final float weight) {

        if ("kg".equalsIgnoreCase(mUnit)) {
            initKgView();
        }else{
            initLbsView();
        }
        mTvSelectedUnit.setText(mUnit);
        // The scroll is queued with post so it runs after the range changes above; the null check
        // covers onDestroyView clearing the view before the task runs.
        rulerView.post(new Runnable() {
            @Override
            public void run() {
                if (rulerView != null)
                rulerView.smoothScrollToValue((int) weight);
            }
        });
    }

    /**
     * The early return stops the kg-to-lbs conversion from being applied to a reading that is
     * already in lbs. For example, a kg reading of 80 goes through kgsToLbs and the ruler is
     * rebuilt at the result.
     */
    void selectLbs() {
        if ("lbs".equalsIgnoreCase(mUnit)) return;
        mUnit = "lbs";
        float weight = computeCurrentWeight();
        weight = Utility.WeightConversion.kgsToLbs(weight);
        initRulerView(weight);
    }

    void selectKilogram() {
        if ("kg".equalsIgnoreCase(mUnit)) return;
        mUnit = "kg";
        float weight = computeCurrentWeight();
        weight = Utility.WeightConversion.lbsToKg(weight);
        initRulerView(weight);
    }

    private float computeCurrentWeight() {
        float weight = rulerView.getExactSelectedPosition();
        return weight;
    }

    /**
     * Clears the selected state and border on both unit toggles first, so only the passed view
     * ends up highlighted.
     */
    public void setSelection(TextView view) {
        mTvUnitKg.setSelected(false);
        mTvUnitLbs.setSelected(false);

        mTvUnitKg.setBackground(null);
        mTvUnitLbs.setBackground(null);

        view.setBackground(getResources().getDrawable(R.drawable.dark_blue_border_drawable));
        view.setSelected(true);
    }

    @Override
    public boolean onNext() {
        // The ruler reading is turned into lbs before validation because UserData holds goal
        // weight in lbs; the cast truncates, so 180.9 becomes 180.
        float weight = computeCurrentWeight();
        if ("kg".equalsIgnoreCase(mUnit)) {
            weight = Utility.WeightConversion.kgsToLbs(weight);
        }

        int actualWeight = (int)weight;

        // checkGoalWeight returns -1 when the weight fits mIWantTo; otherwise it returns a string
        // resource id for the message shown below.
        int msgResourceId = mUserData.checkGoalWeight(actualWeight, mIWantTo);
        boolean isValid = msgResourceId == -1;
        if (isValid) {
            mMeasuringUnits.setGoalWeightUnit(mUnit);
            mUserSession.save(mMeasuringUnits);
            mNutritionSelectionListener.onWeightSelection(actualWeight);

            // New sign-ups must already have a nutrition plan; without one a dialog is shown and
            // false is returned, although the unit is already saved and the weight already
            // reported.
            if(PreferenceConnector.readBoolean("USER_NEW_SIGN_UP",false,TransformApp.getAppContext())) {
                if (mUserData != null) {
                    if (mUserData.getNutritionPlanDetail() == null) {
                        Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message),
                                getString(R.string.body_goal_goal_weight_nutrition_not_selected),
                                new OnOkButtonPressedInterface() {
                                    @Override
                                    public void onOkPressed() {

                                    }
                                });
                        return false;
                    }
                    Constants.click=true;
                    ChooseTrainingStyleActivity.startForResult(getContext(), mUserData);
                }
            }
            return true;
        }
        else {
            Utility.showPopupCustomInfoDialogBox(getActivity(),getString(R.string.message),
                    getString(msgResourceId), new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {

                        }
                    });
            return false;
        }
    }


}
