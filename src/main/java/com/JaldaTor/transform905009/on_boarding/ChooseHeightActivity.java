/*
 * Lets the user pick a height on a RulerView in inches or centimeters, shows the reading and its
 * feet form as the ruler moves, and ends by either returning the height to a caller or saving it
 * into UserData and opening the weight screen. The ChooseHeightActivity_ subclass binds the views
 * and extras and then calls onViewInjected, which seeds the ruler. The unit buttons and done later
 * read the ruler back through computeCurrentHeight. mUnit decides how every ruler value is read:
 * in "cm" mode values are turned into inches before they are shown in feet, stored or returned.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.utils.SoundPoolPlayer;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomDotView;
import com.JaldaTor.transform905009.widgets.RulerView;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

public class ChooseHeightActivity extends BaseActivity implements HeaderListener.OnBoardingListener {

    /**
     * Request code passed to startForResult by startHeightSelection; a caller matches it when
     * reading the returned "unit" and "value" extras.
     */
    public static final int RC_HEIGHT = 105;
    RulerView mRvHeight;
    TypefaceTextView mTvHeightInFeet;
    TextView mTvSelectedHeight, mTvUnitCentimeter, mTvUnitInch;
    CustomDotView mDotView;
    TypefaceTextView mTvSelectedUnit;
    ImageView homeLogoIV;
    /**
     * Start range - inches
     */
    private static final int START = 4;

    /**
     * End range - inches
     */
    private static final int END = 120;

    private static final String TAG = "HeightSelectionActivity";
    /**
     * Height in inches used when the extras carry no height; onViewInjected then also forces the
     * unit to "inch".
     */
    private static final int DEFAULT_VALUE = 65;

    /**
     * Current height in the selected unit
     */
    private float mCurrentValue;

    /**
     * Starting height in inches, read from the extras; 0 means none was given.
     */
    float mHeight;

    /**
     * Display unit, "inch" or "cm", which decides how every ruler value is interpreted.
     */
    String mUnit;

    /**
     * Set only when the screen is opened through start(); when it is non-null, done() takes the
     * on-boarding path and the dot footer is drawn differently.
     */
    UserData mUserData;

    /**
     * Opens a modal to select user height
     *
     * @param activity user activity
     * @param fragment fragment to start from, or null to start from the activity
     * @param inches   height in inches
     * @param unit     height unit
     */
    public static void startHeightSelection(Context activity, Fragment fragment, int inches, String unit) {
        // Starting from a fragment routes the result to that fragment's onActivityResult rather
        // than the activity's.
        ChooseHeightActivity_.IntentBuilder_ mIntentBuilder;
        if (fragment != null) {
            mIntentBuilder = ChooseHeightActivity_.intent(fragment);
        } else {
            mIntentBuilder = ChooseHeightActivity_.intent(activity);
        }
        // The int height is widened to float by the builder's mHeight, which matches the getFloat
        // read in injectExtras_.
        mIntentBuilder.mHeight(inches).mUnit(unit)
                .startForResult(RC_HEIGHT);
    }

    public static void start(Context context, UserData userData) {
        // No request code here: this on-boarding path passes UserData forward instead of returning
        // a result.
        ChooseHeightActivity_.intent(context).mUserData(userData).start();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass sets the content view only after this runs, so the player exists before the
        // ruler listener can fire.
        createSoundPool();
        TransformApp.getInstance().sendEvent(this, "Height_Screen");

    }

    private SoundPoolPlayer mSoundPoolPlayer;

    private void createSoundPool() {
        mSoundPoolPlayer = new SoundPoolPlayer(this);
    }

    /**
     * Runs after the views are bound. It fills in defaults, converts the start height into the
     * ruler's unit and attaches the scale listener. Example: with no height extra it uses 65
     * inches in "inch" mode, while 65 with unit "cm" becomes inchesToCentimeter(65) before the
     * ruler scrolls to it.
     */
    void onViewInjected() {
        setUserGymLogo(homeLogoIV);

        if (mUserData == null) {
            mDotView.createView(0, 0);
        } else mDotView.createView(4, 2);
        if (mHeight == 0) {
            mHeight = DEFAULT_VALUE;
            mUnit = "inch";
        }
        mCurrentValue = mHeight;
        if ("cm".equalsIgnoreCase(mUnit)) {
            mCurrentValue = Utility.HeightConversions.inchesToCentimeter(mCurrentValue);
        }
        mRvHeight.setWithText(true);
        initRulerView(mCurrentValue);

        // Fires on each ruler change. A tick sound is queued 300 ms later only when the value
        // differs from the last one, and both labels are refreshed every time.
        mRvHeight.setOnScaleListener(new RulerView.OnScaleListener() {
            @Override
            public void onScaleChanged(int value) {
                if (soundControledValue != value)
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // This check is needed because the delayed sound can run after
                            // onDestroy has released and nulled the player.
                            if (!isFinishing() && mSoundPoolPlayer != null)
                                mSoundPoolPlayer.playShortResource();
                        }
                    }, 300);
                soundControledValue = value;
                mTvSelectedHeight.setText(String.valueOf(value));
                onHeightSelection(value);

            }
        });

    }

    /**
     * Last ruler value seen by the listener, starting at 0, used to skip repeated sounds.
     */
    private int soundControledValue;

    /**
     * Bound to the looper of the thread that constructs the activity; it carries the delayed sound
     * runnables.
     */
    final Handler handler = new Handler();

    /**
     * Set the ruler view values and render in screen.
     */
    private void initInchView() {
        setSelection(mTvUnitInch);
        // Inch mode uses padding 25 and centimeter mode uses 15.
        mRvHeight.setIndicatePadding(25);
        mRvHeight.setmBeginRange(START);
        mRvHeight.setmEndRange(END);
        mRvHeight.setWithText(true);
        mRvHeight.invalidateView();
        mRvHeight.setGravity(Gravity.TOP);
    }

    /**
     * Set the ruler view values and render in screen.
     */
    private void initCentimeter() {
        setSelection(mTvUnitCentimeter);
        // The inch bounds are converted and then truncated by the int cast, so both modes cover
        // the same span up to rounding.
        mRvHeight.setmBeginRange((int) Utility.HeightConversions.inchesToCentimeter(START));
        mRvHeight.setmEndRange((int) Utility.HeightConversions.inchesToCentimeter(END));
        mRvHeight.setIndicatePadding(15);
        mRvHeight.setWithText(true);
        mRvHeight.invalidateView();
        mRvHeight.setGravity(Gravity.TOP);
    }

    /**
     * Set the ruler view values and render in screen.
     */
    private void initRulerView(final float currentValueInches) {
        // Any unit other than "inch" is treated as centimeters, so the argument must already be in
        // that unit.
        if ("inch".equalsIgnoreCase(mUnit)) {
            initInchView();
        } else {
            initCentimeter();
        }
        setUnitText(mUnit);
        // Posted to the ruler's queue so the scroll runs on a later pass, after this
        // reconfiguration.
        mRvHeight.post(new Runnable() {
            @Override
            public void run() {
                // The cast truncates, so 170.9 lands on 170.
                mRvHeight.smoothScrollToValue((int) currentValueInches);
            }
        });
    }

    private void onHeightSelection(int height) {
        // The ruler reports whole numbers in the current unit. Centimeters are converted to inches
        // and truncated before they are formatted in feet.
        if ("cm".equalsIgnoreCase(mUnit)) {
            height = (int) Utility.HeightConversions.centimeterToInches(height);

        }
        final String heightFt = Utility.HeightConversions.getFormattedHeightWithUnit(height, "ft");
        mTvHeightInFeet.setText(heightFt);
    }

    /**
     * Called when inch text is selected. Sets the
     * value in inches and redraws the ruler view.
     */
    void selectUnitInch() {
        // Ignored when the unit is already inches, so the ruler is not reset.
        if ("inch".equalsIgnoreCase(mUnit)) {
            return;
        }
        mUnit = "inch";
        // The ruler still holds a centimeter reading here, because mUnit has changed but the range
        // has not been rebuilt yet.
        initRulerView(Utility.HeightConversions.centimeterToInches(computeCurrentHeight()));
    }

    /**
     * Called when cm text is selected. Sets the
     * value in centimeters and redraws the ruler view.
     */
    void selectUnitCentimeter() {
        if ("cm".equalsIgnoreCase(mUnit)) {
            return;
        }
        mUnit = "cm";
        // The ruler still shows inches at this point, so the reading is converted before the
        // rebuild.
        initRulerView(Utility.HeightConversions.inchesToCentimeter(computeCurrentHeight()));
    }

    /**
     * Current shown height
     */
    private float computeCurrentHeight() {
        // Value under the ruler indicator, in whatever unit the ruler currently uses.
        return mRvHeight.getExactSelectedPosition();
    }

    /**
     * Called when done text is selected. Returns the value to the
     * calling activity, or continues to weight selection during on-boarding.
     */
    void done() {
        // Always converted to inches before leaving; both outputs later drop the fraction with an
        // int cast.
        float currentHeight = computeCurrentHeight();
        if ("cm".equalsIgnoreCase(mUnit)) {
            currentHeight = Utility.HeightConversions.centimeterToInches(currentHeight);
        }

        // Without UserData the screen was opened for a result; with it, on-boarding continues to
        // weight selection.
        if (mUserData == null) {
            setActivityResultBack(mUnit, currentHeight);
        } else {
            mUserData.setHeight((int) currentHeight);
            ChooseWeightActivity.start(this, mUserData);
        }
    }

    /**
     * Called when cancel text is selected. Goes back
     * without returning a value.
     */
    void cancel() {
        // Leaves without calling setResult, so a caller waiting on RC_HEIGHT receives
        // RESULT_CANCELED.
        super.onBackPressed();
    }

    void cancelback() {
        // Same exit as cancel, wired to the header back view instead of the footer one.
        super.onBackPressed();
    }


    /**
     * Clears both unit labels first, so exactly one of them carries the selected state and border.
     */
    public void setSelection(TextView view) {
        this.mTvUnitCentimeter.setSelected(false);
        this.mTvUnitInch.setSelected(false);
        this.mTvUnitCentimeter.setBackground(null);
        this.mTvUnitInch.setBackground(null);
        view.setBackground(getResources().getDrawable(R.drawable.dark_blue_border_drawable));
        view.setSelected(true);
    }

    /**
     * Sets the data in the intent and returns to super activity.
     *
     * @param height height in inches
     */
    private void setActivityResultBack(String unit, float height) {
        // The value is inches truncated to int, while unit is the one last shown, so a "cm" result
        // still carries inches.
        Bundle bundle = new Bundle();
        bundle.putString("unit", unit);
        bundle.putInt("value", (int) height);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        // setResult must come before onBackPressed so the result is attached when the screen
        // closes.
        onBackPressed();
    }

    /**
     * Set the unit label
     *
     * @param unit height unit
     */
    private void setUnitText(String unit) {
        // A missing unit is labelled as inches; any other unrecognized string leaves the label
        // unchanged.
        if (unit == null) {
            unit = "inch";
        }
        switch (unit) {
            case "cm":
                mTvSelectedUnit.setText(getString(R.string.cm));
                break;
            case "inch":
                mTvSelectedUnit.setText(getString(R.string.in));
                break;
        }
    }

    /**
     * Empty: header updates have no effect on this screen.
     */
    @Override
    public void onHeaderUpdate(String toolbarTitle, int currentIndex, final boolean showBackButton, final boolean showInfo) {
    }

    @Override
    protected void onDestroy() {
        // Released and nulled before super.onDestroy so any pending delayed sound sees null and
        // skips playback.
        mSoundPoolPlayer.release();
        mSoundPoolPlayer = null;
        super.onDestroy();
    }


}
