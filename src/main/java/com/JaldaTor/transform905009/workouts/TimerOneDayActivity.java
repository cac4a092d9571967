/*
 * Hosts the timer for a one-day workout section. The launchers pass the section, week and day as
 * extras with request code TIMER_ACTIVITY, and init picks a timer fragment by whether the section
 * has a timer type. The fragment updates the title through HeaderListener, and back either leaves
 * the screen or lets the single-set fragment update its current set.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.workouts.timers.TimerHandlingOneDayFragment;
import com.JaldaTor.transform905009.workouts.timers.TimerHandlingSingleSetOneDayFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_timer_one_day)
public class TimerOneDayActivity extends BaseActivity implements HeaderListener {
    /**
     * Same value as TimerActivity.TIMER_ACTIVITY and WorkoutDetailActivity.WORKOUT_DETAIL.
     */
    public static final int TIMER_ACTIVITY = 1554;
    @Extra
    WorkoutSection mWorkoutSection;
    @Extra
    int mWeek;
    @Extra
    int mDay;
    @ViewById
    TextView mTitle;
    @ViewById
    ImageView mBack,homeLogoIV;
    /**
     * Non-null only when init chose the single-set fragment; back uses that to decide its path.
     */
    private TimerHandlingSingleSetOneDayFragment mFragment;

    public static void startActivityForResult(Context context, WorkoutSection mWorkoutSection, int mWeek, int mDay) {
        TimerOneDayActivity_
                .intent(context)
                .mWorkoutSection(mWorkoutSection)
                .mWeek(mWeek)
                .mDay(mDay)
                .startForResult(TIMER_ACTIVITY);
    }

    public static void startActivityForResult(Fragment context, WorkoutSection mWorkoutSection, int mWeek, int mDay) {
        // A null fragment returns quietly; the Context overload has no such check.
        if (context == null) {
            return;
        }
        TimerOneDayActivity_
                .intent(context)
                .mWorkoutSection(mWorkoutSection)
                .mWeek(mWeek)
                .mDay(mDay)
                .startForResult(TIMER_ACTIVITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);

    }

    @AfterViews
    void init() {
        // There is no video_workout check here: any non-null timer type, video_workout included,
        // gets TimerHandlingOneDayFragment, and only a null type gets the single-set fragment.
        // mWorkoutSection must be non-null.
        if (mWorkoutSection.getTimerType() != null) {
            setFragment(TimerHandlingOneDayFragment.newInstance(mWorkoutSection, mWeek, mDay), TimerHandlingOneDayFragment.class.getSimpleName(), false);
        } else {
            mFragment = TimerHandlingSingleSetOneDayFragment.newInstance(mWorkoutSection, mWeek, mDay);
            setFragment(mFragment, TimerHandlingSingleSetOneDayFragment.class.getSimpleName(), false);
        }
        setUserGymLogo(homeLogoIV);
    }

    @Click
    void back() {
        // With the single-set fragment, back updates the current set instead of leaving the
        // screen.
        if (mFragment == null) {
            super.onBackPressed();
        } else {
            mFragment.updateCurrentSetInSection();
        }
    }

    @Override
    public void onHeaderUpdate(String title, int mDrawableState, boolean mSave, boolean mBackDrawable) {

        // A state other than -1 is read as a string resource id; a non-null title overrides it.
        // The back button is made visible whatever the flags say.
        if (mDrawableState != -1)
            mTitle.setText(mDrawableState);

        if (title != null)
            mTitle.setText(title);

        mBack.setVisibility(View.VISIBLE);
    }
}
