/*
 * Shows the completion summary for one program day. The launchers pass the DayOfProgram as an
 * extra, and init logs a screen event, shows the back button, sets the gym logo and puts a
 * WorkoutCompleteFragment in the frame. The system back key goes to that fragment instead of
 * closing the screen directly.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Context;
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
import com.JaldaTor.transform905009.workouts.completed.WorkoutCompleteFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.frame_holder_layout)
public class WorkoutCompleteActivity extends BaseActivity implements HeaderListener {

    @ViewById
    TextView mTitle;
    @ViewById
    ImageView mBack,homeLogoIV;
    @Extra
    DayOfProgram mDayOfProgram;
    private WorkoutCompleteFragment mCompleteFragment;
    /**
     * Request code for the startActivityForResult overloads; startActivity sends 0 instead.
     */
    public static final int WORKOUT_COMPLETE = 15565;

    /**
     * Starts for result with code 0 rather than WORKOUT_COMPLETE; from a non-activity context the
     * screen is only started.
     */
    public static void startActivity(Context context, DayOfProgram mDayOfProgram) {

        WorkoutCompleteActivity_
                .intent(context)
                .mDayOfProgram(mDayOfProgram)
                .startForResult(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);

    }

    public static void startActivityForResult(Context context, DayOfProgram mDayOfProgram) {
        WorkoutCompleteActivity_
                .intent(context)
                .mDayOfProgram(mDayOfProgram)
                .startForResult(WORKOUT_COMPLETE);
    }

    public static void startActivityForResult(Fragment context, DayOfProgram mDayOfProgram) {
        WorkoutCompleteActivity_
                .intent(context)
                .mDayOfProgram(mDayOfProgram)
                .startForResult(WORKOUT_COMPLETE);
    }

    @AfterViews
    void init() {

        TransformApp.getInstance().sendEvent(this, "WorkoutCompleteActivityScreen");

        // With null and -1 the title text is left as it is, and the call only makes the back
        // button visible.
        onHeaderUpdate(null, -1, false, true);
        setUserGymLogo(homeLogoIV);
        showWorkoutComplete(mDayOfProgram);
    }

    void showWorkoutComplete(DayOfProgram mDayOfProgram) {
        // The fragment reference is kept because onBackPressed hands back handling to it.
        mCompleteFragment = WorkoutCompleteFragment.newInstance(mDayOfProgram);
        setFragment(mCompleteFragment, WorkoutCompleteFragment.class.getSimpleName(), false);
    }

    @Override
    public void onBackPressed() {
        // The fragment decides what back does; mCompleteFragment is assigned in init, so this
        // depends on init having run.
        mCompleteFragment.back();
    }

    @Override
    public void onHeaderUpdate(String title, int mDrawableState, boolean mSave, boolean mBackDrawable) {

        // A state other than -1 is used as a string resource id, and a non-null title overrides
        // it; the back button is always shown.
        if (mDrawableState != -1)
            mTitle.setText(mDrawableState);

        if (title != null)
            mTitle.setText(title);

        mBack.setVisibility(View.VISIBLE);
    }

}
