/*
 * One-day variant of the completion screen. Each launcher stores the day in the static
 * mDayOfProgram field and also puts it in the intent, and init shows it in a
 * WorkoutCompleteOneDayFragment after logging a screen event and setting the header and logo. Back
 * does not return to the previous screen: it starts the home screen on a new, cleared task and
 * finishes this one.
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
import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.workouts.completed.WorkoutCompleteOneDayFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.frame_holder_layout)
public class WorkoutCompleteOneDayActivity extends BaseActivity implements HeaderListener {

    @ViewById
    TextView mTitle;
    @ViewById
    ImageView mBack,homeLogoIV;
    // Handed over through a static field; the intent carries a copy for a screen the system
    // restores after the process was killed, when the field is empty.
    static DayOfProgram mDayOfProgram;
    private WorkoutCompleteOneDayFragment mCompleteFragment;
    /**
     * Same value as WorkoutCompleteActivity.WORKOUT_COMPLETE, 15565.
     */
    public static final int WORKOUT_COMPLETE = 15565;

    /**
     * Uses request code 0 rather than WORKOUT_COMPLETE.
     */
    public static void startActivity(Context context, DayOfProgram mDayOfProgram) {
        // Assigned before the intent is built, because init reads this field before the extra.
        WorkoutCompleteOneDayActivity.mDayOfProgram = mDayOfProgram;
        WorkoutCompleteOneDayActivity_
                .intent(context)
                .extra("mDayOfProgram", mDayOfProgram)
                .startForResult(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);

    }

    public static void startActivityForResult(Context context, DayOfProgram mDayOfProgram) {
        // Each launcher overwrites the shared static field, so the latest launch decides the day
        // shown by any instance whose init runs afterwards.
        WorkoutCompleteOneDayActivity.mDayOfProgram = mDayOfProgram;
        WorkoutCompleteOneDayActivity_
                .intent(context)
                .extra("mDayOfProgram", mDayOfProgram)
                .startForResult(WORKOUT_COMPLETE);
    }

    public static void startActivityForResult(Fragment context, DayOfProgram mDayOfProgram) {
        WorkoutCompleteOneDayActivity.mDayOfProgram = mDayOfProgram;
        WorkoutCompleteOneDayActivity_
                .intent(context)
                .extra("mDayOfProgram", mDayOfProgram)
                .startForResult(WORKOUT_COMPLETE);
    }

    @AfterViews
    void init() {

        TransformApp.getInstance().sendEvent(this, "WorkoutCompleteActivityScreen");

        // Null and -1 leave the title as it is and only make the back button visible.
        onHeaderUpdate(null, -1, false, true);
        setUserGymLogo(homeLogoIV);
        // The static field comes first and the intent extra second; when both are missing the
        // fragment receives null.
        showWorkoutComplete(mDayOfProgram != null ? mDayOfProgram : (DayOfProgram) getIntent().getSerializableExtra("mDayOfProgram"));
    }

    void showWorkoutComplete(DayOfProgram mDayOfProgram) {
        mCompleteFragment = WorkoutCompleteOneDayFragment.newInstance(mDayOfProgram);
        // The tag is the literal WorkoutCompleteFragment, which equals the tag the other
        // completion screen takes from its fragment's simple class name, not this fragment's own
        // class name.
        setFragment(mCompleteFragment, "WorkoutCompleteFragment", false);
    }

    @Override
    public void onBackPressed() {
        // Start home on a fresh task so the workout screens are dropped
        HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        finish();
    }

    @Override
    public void onHeaderUpdate(String title, int mDrawableState, boolean mSave, boolean mBackDrawable) {

        // A state other than -1 is read as a string resource id, and a non-null title overrides
        // it; the back button is always shown.
        if (mDrawableState != -1)
            mTitle.setText(mDrawableState);

        if (title != null)
            mTitle.setText(title);

        mBack.setVisibility(View.VISIBLE);
    }

}
