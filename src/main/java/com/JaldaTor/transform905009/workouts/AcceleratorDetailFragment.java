/*
 * Shows one program day's accelerator, with its video, name, intensity, duration, steps and
 * completion state, and drives the flow from start through the timer to completion. prepare runs
 * first, before any view exists: it takes the first workout section of the day's accelerator
 * detail and tags it as an accelerator timer section. init then fills the views. Starting opens
 * TimerActivity, whose metrics come back through onTimerResult; that path and marking complete
 * both lead to WorkoutCompleteActivity, whose result arrives at onWorkoutComplete, which returns
 * the updated WorkoutDetail to the host and finishes it.
 */
package com.JaldaTor.transform905009.workouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.model.AcceleratorInfo;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;

public class AcceleratorDetailFragment extends MeBaseFragment {

    public static final String TAG = "WorkoutSectionsFragment";

    DayOfProgram mDayOfProgram;
    CustomExoPlayerWithLoader mPlayerWithLoader;
    TextView mTvTime;
    TextView mTvIntensity;
    TextView mTvDescription;
    TextView mAcceleratorName;
    TextView mTvStat;

    TextView mTvStep1;

    TextView mTvStep2;
    TextView mTvStep3;
    TextView mTvMarkAsCompleted;
    ImageView mImComplete;
    ProgramWorkoutSession mProgramWorkoutSession;
    private WorkoutDetail mAcceleratorDetail;
    private WorkoutSection mWorkoutSection;
    private HeaderListener mHeaderListener;

    private Context mContext;

    public AcceleratorDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the day into the fragment's arguments, so it survives recreation and is read back
     * before prepare runs.
     */
    public static AcceleratorDetailFragment newInstance(DayOfProgram dayOfProgram) {
        return AcceleratorDetailFragment_.builder()
                .mDayOfProgram(dayOfProgram).build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast when the host activity is not a HeaderListener, since init reports the title
        // through it.
        try {
            mHeaderListener = (HeaderListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }

    }

    /**
     * Needs mDayOfProgram with a non-null accelerator detail that has a first section. It consumes
     * the static fromDetail flag once: if the activity came from its "new" launcher, the completed
     * screen launches immediately and the flag is cleared, so a later recreation does not repeat
     * it.
     */
    void prepare() {
        mAcceleratorDetail = mDayOfProgram.getAcceleratorDetail();
        mWorkoutSection = mAcceleratorDetail.getFirstWorkoutSection();
        mWorkoutSection.setSectionName(mAcceleratorDetail.getWorkoutName());
        mWorkoutSection.setTimerType(TimerTypes.ACCELERATOR);
        if (AcceleratorDetailActivity.fromDetail) {
            AcceleratorDetailActivity.fromDetail = false;
            showCompletedScreen();
        }
    }

    /**
     * Runs once the views are bound. mContext is set here and used later by onFinish to reach the
     * activity. The intensity line is filled only when an AcceleratorInfo matches the section's
     * accelerator name; otherwise it keeps the text from the layout.
     */
    void init() {
        mContext = getContext();

        mHeaderListener.onHeaderUpdate(null, R.string.accelerator, false, true);

        mAcceleratorName.setText(mContext.getString(R.string.recommended_intervals, mWorkoutSection.getSectionNameForAccelerator()));
        AcceleratorInfo mAcceleratorInfo = AcceleratorInfo.Helper.getAcceleratorInfo(mWorkoutSection.getSectionNameForAccelerator());
        if (mAcceleratorInfo != null) {
            mTvIntensity.setText(mContext.getString(R.string.accelerator_intensity, mAcceleratorInfo.getDescription()));
        }
        mTvDescription.setText(Utility.fromHtml(getString(R.string.accelerate_html_content)));
        mTvTime.setText(mWorkoutSection.getAcceleratorTime(mContext));
        mTvStep1.setText(getString(R.string.accelerate_html_content_step_1));
        mTvStep2.setText(getString(R.string.accelerate_html_content_step_2));
        mTvStep3.setText(getString(R.string.accelerate_html_content_step_3));
        updateCompleteStatus();

    }


    void startAccelerator() {
        TransformApp.getInstance().sendEvent(getActivity(), "Accelerator_Timer_Screen");
        TimerActivity.startActivityForResult(AcceleratorDetailFragment.this, mWorkoutSection, mAcceleratorDetail.getWorkoutWeek(), mAcceleratorDetail.getWorkoutDay());
    }

    /**
     * An accelerator that is already completed goes straight to the completed screen; otherwise
     * the user confirms first. The global SELECT_CUSTOM_ACCELERATOR flag is set in both cases,
     * even if the popup is then cancelled.
     */
    void markAsComplete() {
        if (mAcceleratorDetail.isAccelaratorCompleted()) {
            showCompletedScreen();
        } else {
            askAllCallWorkoutCompletion();
        }
        Constants.SELECT_CUSTOM_ACCELERATOR = true;
    }



    private void askAllCallWorkoutCompletion() {

        Utility.showPopup(getActivity(), getString(R.string.message), getString(R.string.workout_complete_dialog_text), new TwoButtonClick() {
            @Override
            public void ok() {
                showCompletedScreen();
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Marks the day as coming from the accelerator and copies the first section's metrics into the
     * detail for its workout day. It then hands the day to WorkoutCompleteActivity, whose result
     * returns to onWorkoutComplete.
     */
    private void showCompletedScreen() {
        mDayOfProgram.setFrom("accelerator");
        mAcceleratorDetail.setAcceleratorMetrics(mAcceleratorDetail.getWorkoutDay(), mAcceleratorDetail.getFirstWorkoutSection().getWorkoutMetric());
        mDayOfProgram.setAcceleratorDetail(mAcceleratorDetail);
        WorkoutCompleteActivity.startActivityForResult(AcceleratorDetailFragment.this, mDayOfProgram);
    }

    /**
     * Returns early when the view is gone. By default it shows the start label with a gray check;
     * when the accelerator is done it shows the completed label, the "view completed" text and the
     * coloured check. The chosen string resource id is also stored as the tag of mTvStat.
     */
    private void updateCompleteStatus() {
        if (mImComplete == null)
            return;

        mImComplete.setVisibility(View.VISIBLE);
        mImComplete.setImageResource(R.drawable.ic_check_circle_gray);
        int drawableResourceId = R.string.start_accelerator;
        if (mAcceleratorDetail.isAccelaratorCompleted()) {
            drawableResourceId = R.string.completed;
            mTvMarkAsCompleted.setText(R.string.view_completed);
            mImComplete.setImageResource(R.drawable.ic_check_circle_app_secondary_color);
        }
        mTvStat.setText(drawableResourceId);
        mTvStat.setTag(drawableResourceId);
    }

    /**
     * Ignores any result but RESULT_OK. The metrics are null when the result carried no extras;
     * they are stored in the section and the detail before the completed screen opens.
     */
    void onTimerResult(int resultCode, DailyWorkoutMetrics workoutMetrics) {
        if (resultCode != Activity.RESULT_OK)
            return;
        if (mWorkoutSection != null) {
            mWorkoutSection.setCompleted(true);
            mWorkoutSection.setWorkoutMetric(workoutMetrics);
            mAcceleratorDetail.setAcceleratorMetrics(mAcceleratorDetail.getWorkoutDay(), workoutMetrics);
        }
        showCompletedScreen();
        updateCompleteStatus();
    }

    /**
     * Adopts the WorkoutDetail returned by the completion screen as the current detail, then
     * returns it to the caller through onFinish.
     */
    void onWorkoutComplete(int resultCode, WorkoutDetail workoutDetail) {
        if (resultCode != Activity.RESULT_OK)
            return;
        mAcceleratorDetail = workoutDetail;
        mDayOfProgram.setAcceleratorDetail(workoutDetail);
        updateCompleteStatus();
        onFinish();
    }

    /**
     * Returns the detail under the "serializable_object" key with RESULT_OK and finishes the host
     * activity; with no detail, nothing is set and the activity stays open.
     */
    public void onFinish() {
        if (mAcceleratorDetail == null)
            return;

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("serializable_object", mAcceleratorDetail);

        Intent resultIntent = new Intent();
        resultIntent.putExtras(mBundle);
        ((Activity) mContext).setResult(Activity.RESULT_OK, resultIntent);
        ((Activity) mContext).finish();
    }

    /**
     * The player follows the fragment's lifecycle: it is paused here, restarted with the day's
     * accelerator video on every resume, and released when the view is destroyed.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPlayerWithLoader.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        mPlayerWithLoader.play(mDayOfProgram.getAcceleratorVideo());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPlayerWithLoader.onDestroy();
    }
}
