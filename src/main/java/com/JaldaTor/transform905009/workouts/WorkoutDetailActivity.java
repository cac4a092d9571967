/*
 * Shows the sections of one program day. The launchers set the static fromDetail flag, pass the
 * DayOfProgram as an extra with FLAG_ACTIVITY_CLEAR_TOP and request code WORKOUT_DETAIL. init logs
 * a screen event, sets the gym logo and shows a WorkoutSectionsFragment. The back control asks
 * that fragment to finish instead of closing the screen directly.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_holder)
public class WorkoutDetailActivity extends BaseActivity implements HeaderListener {

    /**
     * Same value as the request codes of both timer screens.
     */
    public static final int WORKOUT_DETAIL = 1554;
    @ViewById
    TextView mTitle;
    @ViewById
    ImageView mBack,homeLogoIV;
    @Extra
    DayOfProgram mDayOfProgram;
    private WorkoutSectionsFragment mFragment;
    /**
     * Public static counters that are never written here; they outlive any single instance.
     */
    public static int totalCompletedWorkouts, totalWorkouts;
    /**
     * True only after startActivityForResultNew; the other launchers reset it to false, so it
     * reflects the latest launch and not a particular instance.
     */
    public static boolean fromDetail = false;

    public static void startActivityForResult(Fragment context, DayOfProgram mDayOfProgram) {
        fromDetail = false;
        // When this screen is already in the task, CLEAR_TOP removes the screens above it instead
        // of stacking another copy.
        WorkoutDetailActivity_
                .intent(context)
                .mDayOfProgram(mDayOfProgram)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(WORKOUT_DETAIL);
    }

    public static void startActivityForResult(Context context, DayOfProgram mDayOfProgram) {
        fromDetail = false;
        WorkoutDetailActivity_
                .intent(context)
                .mDayOfProgram(mDayOfProgram)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .startForResult(WORKOUT_DETAIL);
    }

    public static void startActivityForResultNew(Context context, DayOfProgram mDayOfProgram) {
        fromDetail = true;
        WorkoutDetailActivity_
                .intent(context)
                .mDayOfProgram(mDayOfProgram)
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
        showWorkoutSections(mDayOfProgram);
    }

    void showWorkoutSections(DayOfProgram mDayOfProgram) {
        // The fragment reference is kept so that back can call onFinish on it.
        mFragment = WorkoutSectionsFragment.newInstance(mDayOfProgram);
        setFragment(mFragment, WorkoutSectionsFragment.class.getSimpleName(), false);
    }

    @Click
    void back() {
        // mFragment is assigned in init, so the superclass back path runs only if the views were
        // never bound.
        if (mFragment != null){
            mFragment.onFinish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onHeaderUpdate(String title, int mDrawableState, boolean mSave, boolean mBackDrawable) {

        // A state other than -1 is used as a string resource id, and a non-null title overrides
        // it; the back button is made visible every time.
        if (mDrawableState != -1)
            mTitle.setText(mDrawableState);

        if (title != null)
            mTitle.setText(title);

        mBack.setVisibility(View.VISIBLE);
    }
}
