/*
 * One-day variant of the workout detail screen. The launchers set fromDetail, store the day in the
 * static mDayOfProgram field, put a copy in the intent and launch with CLEAR_TOP and request code
 * WORKOUT_DETAIL. init shows a WorkoutSectionsFragmentOneDayWorkout for that day, taking the
 * static field first and the extra second. Unlike WorkoutDetailActivity, back always goes through
 * the superclass handling and never asks the fragment to finish.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.utils.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_holder)
public class WorkoutDetailOneDayActivity extends BaseActivity implements HeaderListener {

    /**
     * Same value as WorkoutDetailActivity.WORKOUT_DETAIL and the timer request codes.
     */
    public static final int WORKOUT_DETAIL = 1554;
    @ViewById
    TextView mTitle;
    @ViewById
    ImageView mBack,homeLogoIV;
    // Handed over through a static field; the intent carries a copy for a screen the system
    // restores after the process was killed, when the field is empty.
    static DayOfProgram mDayOfProgram;
    private WorkoutSectionsFragmentOneDayWorkout mFragment;
    /**
     * Separate from WorkoutDetailActivity's fields of the same names; this class never writes
     * them.
     */
    public static int totalCompletedWorkouts, totalWorkouts;
    /**
     * Set to true only by startActivityForResultNew and reset by the other launchers, so it
     * describes the latest launch.
     */
    public static boolean fromDetail = false;

    public static void startActivityForResult(Fragment context, DayOfProgram mDayOfProgram) {
        fromDetail = false;
        // Set before launching, because this screen takes the day from this field before the
        // intent extra.
        WorkoutDetailOneDayActivity.mDayOfProgram = mDayOfProgram;
        WorkoutDetailOneDayActivity_
                .intent(context)
                .extra("mDayOfProgram", mDayOfProgram)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(WORKOUT_DETAIL);
    }

    public static void startActivityForResult(Context context, DayOfProgram mDayOfProgram) {
        fromDetail = false;
        // Each launcher overwrites the shared static day, so the latest launch decides what any
        // instance shows when its init runs.
        WorkoutDetailOneDayActivity.mDayOfProgram = mDayOfProgram;
        WorkoutDetailOneDayActivity_
                .intent(context)
                .extra("mDayOfProgram", mDayOfProgram)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(WORKOUT_DETAIL);
    }

    public static void startActivityForResultNew(Context context, DayOfProgram mDayOfProgram) {
        fromDetail = true;
        WorkoutDetailOneDayActivity.mDayOfProgram = mDayOfProgram;
        WorkoutDetailOneDayActivity_
                .intent(context)
                .extra("mDayOfProgram", mDayOfProgram)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(WORKOUT_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    @AfterViews
    void init() {

        TransformApp.getInstance().sendEvent(this, "WorkoutDetailActivityScreen");

        setUserGymLogo(homeLogoIV);
        // The static field comes first and the extra second; with neither present the fragment
        // receives null.
        showWorkoutSections(mDayOfProgram != null ? mDayOfProgram : (DayOfProgram) getIntent().getSerializableExtra("mDayOfProgram"));
        // Written at error level each time the views are bound.
        Log.e("OneDayWorkout ", "WorkoutDetailOneDayActivity");
    }

    void showWorkoutSections(DayOfProgram mDayOfProgram) {
        mFragment = WorkoutSectionsFragmentOneDayWorkout.newInstance(mDayOfProgram);
        setFragment(mFragment, WorkoutSectionsFragmentOneDayWorkout.class.getSimpleName(), false);
    }

    @Click
    void back() {
        // mFragment is not consulted; back always takes the superclass route.
        super.onBackPressed();
    }

    @Override
    public void onHeaderUpdate(String title, int mDrawableState, boolean mSave, boolean mBackDrawable) {

        // A state other than -1 is read as a string resource id, and a non-null title overrides
        // it; the back button is shown whatever the flags say.
        if (mDrawableState != -1)
            mTitle.setText(mDrawableState);

        if (title != null)
            mTitle.setText(title);

        mBack.setVisibility(View.VISIBLE);
    }
}
