/*
 * Hosts the timer for one workout section. The launchers pass the section, week and day as extras
 * with request code TIMER_ACTIVITY. Once the views are bound, init picks one of two timer
 * fragments by the section's timer type. The fragment sets the title through the HeaderListener
 * callback, and the back control either leaves the screen or, when the single-set fragment is
 * shown, lets that fragment handle it.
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
import com.JaldaTor.transform905009.workouts.timers.TimerHandlingFragment;
import com.JaldaTor.transform905009.workouts.timers.TimerHandlingSingleSetFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_timer)
public class TimerActivity extends BaseActivity implements HeaderListener {
    /**
     * Sent with startForResult; it equals the codes in TimerOneDayActivity and
     * WorkoutDetailActivity, so a receiver can't tell those screens apart by code alone.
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
     * Set only on the single-set branch of init; back reads null as meaning the other fragment is
     * shown.
     */
    private TimerHandlingSingleSetFragment mFragment;

    public static void startActivityForResult(Context context, WorkoutSection mWorkoutSection, int mWeek, int mDay) {
        TimerActivity_
                .intent(context)
                .mWorkoutSection(mWorkoutSection)
                .mWeek(mWeek)
                .mDay(mDay)
                .startForResult(TIMER_ACTIVITY);
    }

    public static void startActivityForResult(Fragment context, WorkoutSection mWorkoutSection, int mWeek, int mDay) {
        // A null fragment returns without starting anything; the Context overload has no such
        // check.
        if (context == null) {
            return;
        }
        TimerActivity_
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
        // Any timer type other than video_workout gets TimerHandlingFragment, and a null type or
        // video_workout gets the single-set fragment. For example, with type video_workout the
        // first test passes and the second fails, so the else branch runs. mWorkoutSection must be
        // non-null here because it is dereferenced first.
        if (mWorkoutSection.getTimerType() != null && !mWorkoutSection.getTimerType().getType().equals("video_workout")) {
            setFragment(TimerHandlingFragment.newInstance(mWorkoutSection, mWeek, mDay), TimerHandlingFragment.class.getSimpleName(), false);
        } else {
            mFragment = TimerHandlingSingleSetFragment.newInstance(mWorkoutSection, mWeek, mDay);
            setFragment(mFragment, TimerHandlingSingleSetFragment.class.getSimpleName(), false);
        }
        setUserGymLogo(homeLogoIV);
    }

    @Click
    void back() {
        // When the single-set fragment is shown, back asks it to update its current set instead of
        // closing the screen.
        if (mFragment == null) {
            super.onBackPressed();
        } else {
            mFragment.updateCurrentSetInSection();
        }
    }

    @Override
    public void onHeaderUpdate(String title, int mDrawableState, boolean mSave, boolean mBackDrawable) {

        // A state other than -1 is used as a string resource id; a non-null title is set after it
        // and wins when both are given. mSave and mBackDrawable are not read, and the back button
        // is shown in every case.
        if (mDrawableState != -1)
            mTitle.setText(mDrawableState);

        if (title != null)
            mTitle.setText(title);

        mBack.setVisibility(View.VISIBLE);
    }
}
