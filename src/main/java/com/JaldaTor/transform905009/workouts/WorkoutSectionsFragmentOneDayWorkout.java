/*
 * Hosts one day's workout: it shows the workout name, an optional video, a list of its sections,
 * and buttons for warm-up, start or continue, and mark as completed. newInstance stores the day in
 * a static field, so it must run before the fragment's views are bound, because init reads that
 * field. Section starts and warm-ups launch TimerOneDayActivity for a result, which returns
 * through onTimerResult. The completed screen returns through onWorkoutComplete. That path hands
 * the updated detail back to the host activity in onFinish. Completion state is kept on the shared
 * DayOfProgram and on static counters and flags in WorkoutDetailOneDayActivity.
 */
package com.JaldaTor.transform905009.workouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.JaldaTor.transform905009.workouts.adapters.WorkoutSectionsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the section list to the adapter through ListFinder and receives section start and
 * movement taps through WorkoutSectionListener.
 */
public class WorkoutSectionsFragmentOneDayWorkout extends MeBaseFragment implements ListFinder<WorkoutSection>, WorkoutSectionsAdapter.WorkoutSectionListener {

    public static final String TAG = "WorkoutSectionsFragmentOneDayWorkout";
    /**
     * Static, so it is shared by every instance and holds whatever day was passed to newInstance
     * last.
     */
    static DayOfProgram mDayOfProgram;
    private WorkoutSectionsAdapter mWorkoutSectionsAdapter;
    CustomProgressDialog mCustomProgressDialog;
    RecyclerView mRvSections;
    TextView mTvWorkoutName;
    private UserData mUser;
    private UserData mUserDataOneDay;
    /**
     * The Workout detail.
     */
    private WorkoutDetail mWorkoutDetail;
    /**
     * Holds the original section, not the clone handed to the timer, so a timer result updates the
     * item the adapter shows.
     */
    private WorkoutSection mCurrentActiveSection;
    private List<WorkoutSection> mWorkoutSections = new ArrayList<>();
    private HeaderListener mHeaderListener;
    CustomExoPlayerWithLoader mExoPlayerWithLoader;
    TextView mTvStatWorkout;
    TextView mTvMarkAsCompleted;
    ImageView mImComplete;
    WorkoutServices mWorkoutServices;
    ProgramWorkoutSession programWorkoutSession;
    UserSessionOneDayWorkout mUserSession;
    UserSessionOneDayWorkout mUserSessionOneDayWorkout;
    TypefaceTextView warmUpBtn;
    private Context mContext;

    /**
     * Builds the fragment with no arguments; the day travels only through the static field set
     * here.
     */
    public static WorkoutSectionsFragmentOneDayWorkout newInstance(DayOfProgram dayOfProgram) {
        mDayOfProgram = dayOfProgram;
        return WorkoutSectionsFragmentOneDayWorkout_.builder().build();
    }

    /**
     * The host activity must implement HeaderListener; any other host fails fast with a
     * RuntimeException while attaching.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mHeaderListener = (HeaderListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    /**
     * Init.
     */
    void init() {
        TransformApp.getInstance().sendEvent(getActivity(), "WorkoutSectionsFragmentScreen");
        mContext = getContext();
        mUser = mUserSession.get();
        mUserDataOneDay = mUserSessionOneDayWorkout.get();
        mWorkoutDetail = mDayOfProgram.getWorkoutDetail();
        mTvWorkoutName.setText(mWorkoutDetail.getWorkoutName());
        // Asks the host to clear its header title; the other arguments are passed straight to the
        // host's HeaderListener.
        mHeaderListener.onHeaderUpdate("", -1, false, true);
        mExoPlayerWithLoader.muteAndRepeat(false);
        // With no video, the player is hidden instead of left empty.
        if (mDayOfProgram.getVideo() != null) {
            mExoPlayerWithLoader.play(mDayOfProgram.getVideo());
        } else {
            mExoPlayerWithLoader.setVisibility(View.GONE);
        }
        if (mUserSessionOneDayWorkout != null) {
            if (mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel() != null) {
                // The warm-up button is hidden when the selected program level id is one of these
                // four ids and shown for any other level.
                if (mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8") || mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765") ||
                        mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a") || mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId().equals("f811ff02-c541-4a66-aa05-64bf36d7c028")) {
                    warmUpBtn.setVisibility(View.GONE);
                } else {
                    warmUpBtn.setVisibility(View.VISIBLE);
                }
                // Category types above 4 hide the video even when the day has one.
                if (mUserSessionOneDayWorkout.get().getProgramCategoryType() > 4) {
                    mExoPlayerWithLoader.setVisibility(View.GONE);
                }
            } else {
                // With no selected sub-program level, the level id from
                // Constants.dayOfProgramCompleted decides the warm-up button instead. If that is
                // null too, the button keeps its layout visibility.
                if (Constants.dayOfProgramCompleted != null) {
                    if (Constants.dayOfProgramCompleted.getmProgramLevelId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8") || Constants.dayOfProgramCompleted.getmProgramLevelId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765") ||
                            Constants.dayOfProgramCompleted.getmProgramLevelId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a") || Constants.dayOfProgramCompleted.getmProgramLevelId().equals("f811ff02-c541-4a66-aa05-64bf36d7c028")) {
                        warmUpBtn.setVisibility(View.GONE);
                    } else {
                        warmUpBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
        setUpView();
        // Sends an analytics event by sub-category type: 2 gives the cross-training event, and 1,
        // 3 or 4 give the physique event. Any other type sends nothing.
        if (mUser.getSelectedSubProgramLevel() != null) {
            if (mUser.getSelectedSubProgramLevel().getSubCategoryType() == 2) {
                Log.e("getSubCategoryType", "getSubCategoryType " + mUser.getSelectedSubProgramLevel().getSubCategoryType());
                TransformApp.getInstance().sendEvent(getActivity(), "Cross_Training_Detail_Screen");
            } else if (mUser.getSelectedSubProgramLevel().getSubCategoryType() == 1 || mUser.getSelectedSubProgramLevel().getSubCategoryType() == 4 || mUser.getSelectedSubProgramLevel().getSubCategoryType() == 3) {
                TransformApp.getInstance().sendEvent(getActivity(), "Physic_Detail_Screen");
            }
        }
    }

    /**
     * Mark as complete.
     */
    void markAsComplete() {
        if (mWorkoutDetail.isCompleted()) {
            showCompletedScreen();
        } else {
            askAllCallWorkoutCompletion();
        }
    }

    /**
     * Ask all call workout completion.
     */
    private void askAllCallWorkoutCompletion() {
        // Cancelling the dialog leaves everything unchanged. OK marks the detail complete and
        // writes it back onto the shared day. It also bumps the activity's static completed count
        // before opening the completed screen.
        Utility.showPopup(getActivity(), getString(R.string.message), getStringFromResources(R.string.workout_complete_dialog_text), new TwoButtonClick() {
            @Override
            public void cancel() {

            }

            @Override
            public void ok() {
                mWorkoutDetail.setCompleted(true);
                mDayOfProgram.setWorkoutDetail(mWorkoutDetail);
                WorkoutDetailOneDayActivity.totalCompletedWorkouts++;
                showCompletedScreen();
            }
        });
    }

    /**
     * Set up view.
     */
    private void setUpView() {
        setUpRecyclerView();
        updateSections(mWorkoutDetail.getWorkSections());
        updateCompleteStatus();
        // When the activity was opened from a detail view, the workout is forced to completed and
        // the completed screen opens at once.
        if (WorkoutDetailOneDayActivity.fromDetail) {
            mWorkoutDetail.setCompleted(true);
            showCompletedScreen();
        }
    }

    /**
     * Set up recycler view.
     */
    private void setUpRecyclerView() {
        mRvSections.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSections.setNestedScrollingEnabled(false);
        mWorkoutSectionsAdapter = new WorkoutSectionsAdapter(mContext);
        // The adapter gets this fragment both as its ListFinder source and as its section
        // listener.
        mWorkoutSectionsAdapter.init(this);
        mWorkoutSectionsAdapter.setSectionListener(this);
        mWorkoutSectionsAdapter.setUserData(mUser);
        mRvSections.setAdapter(mWorkoutSectionsAdapter);
    }

    /*
     *
     *
     * LIST FINDER
     *
     *
     *
     * */
    @Override
    public List<WorkoutSection> findAll() {
        return mWorkoutSections;
    }

    /**
     * Clears the backing list returned by findAll, then hands the new sections to the adapter's
     * addAll.
     */
    private void updateSections(List<WorkoutSection> workoutSectionList) {
        mWorkoutSections.clear();
        mWorkoutSectionsAdapter.addAll(workoutSectionList);
    }

    @Override
    public void onMovement(MovementDetail movementDetail) {
        MovementDetailActivity.startActivity(mContext, movementDetail);
    }

    /**
     * Warm up.
     */
    void warmUp() {
        if (!mDayOfProgram.hasWorkout()) {
            AppLogger.showToastForDebug(TAG, "No WarmUps");
            return;
        }
        WorkoutDetail workoutDetail = mDayOfProgram.getWarmUps();
        WorkoutSection workoutSection = workoutDetail.getFirstWorkoutSection();
        workoutSection.setTimerType(TimerTypes.WARM_UPS);
        TimerOneDayActivity.startActivityForResult(this, workoutSection, -1, -1);
    }

    /**
     * Start workout.
     */
    void startWorkout() {
        int statusButtonKey = R.string.start_work_out;
        if (mTvStatWorkout.getTag() != null) {
            statusButtonKey = (int) mTvStatWorkout.getTag();
        }
        if (statusButtonKey == R.string.completed || statusButtonKey == R.string.dance_again || statusButtonKey == R.string.yoga_again) {
            if (mWorkoutDetail.hasWorkoutSections()) {
                onStart(mWorkoutDetail.getFirstWorkoutSection(), 0);
            }
        } else {
            startOrContinueWorkout();
        }
    }

    /**
     * Start or continue workout.
     */
    private void startOrContinueWorkout() {
        if (mWorkoutDetail.hasWorkoutSections()) {
            for (int i = 0; i < mWorkoutDetail.getWorkSections().size(); i++) {
                WorkoutSection workoutSection = mWorkoutDetail.getWorkSections().get(i);
                if (!workoutSection.isCompleted()) {
                    onStart(workoutSection, i);
                    break;
                }
            }
        }
    }

    @Override
    public void onStart(WorkoutSection workoutSection, int pos) {
        workoutSection.setSectionIndex(pos);
        mCurrentActiveSection = workoutSection;
        WorkoutSection clone = (WorkoutSection) Utility.deepClone(workoutSection);
        if (clone == null) {
            return;
        }
        // A section without a timer type is shown in the timer under the workout's name.
        if (clone.getTimerType() == null) {
            clone.setSectionName(mWorkoutDetail.getWorkoutName());
        }
        TimerOneDayActivity.startActivityForResult(this, clone, mWorkoutDetail.getWorkoutWeek(), mWorkoutDetail.getWorkoutDay());
    }

    /**
     * A non-OK result is ignored. A missing metrics object means the timer only moved through
     * sets, so just the current set is saved.
     */
    void onTimerResult(int resultCode, DailyWorkoutMetrics workoutMetrics, int nextSet) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (workoutMetrics == null) {
            if (mCurrentActiveSection != null) {
                mCurrentActiveSection.setCurrentSet(nextSet);
            }
            return;
        }
        // Completion is read before and after marking the section. The static counter and
        // completed screen then fire only when this result is what makes the workout complete.
        boolean wasCompleted = mWorkoutDetail.isCompleted();
        if (mCurrentActiveSection != null) {
            mCurrentActiveSection.setCompleted(true);
            mCurrentActiveSection.setWorkoutMetric(workoutMetrics);
            mWorkoutSectionsAdapter.notifyItemChanged(mCurrentActiveSection.getSectionIndex());
        }
        if (!wasCompleted && mWorkoutDetail.isCompleted()) {
            WorkoutDetailOneDayActivity.totalCompletedWorkouts++;
            showCompletedScreen();
        }
        updateCompleteStatus();
    }

    /**
     * Replaces the local detail and the day's detail with the returned one, refreshes the list and
     * status, then finishes the host through onFinish.
     */
    void onWorkoutComplete(int resultCode, WorkoutDetail workoutDetail, WorkoutDetail acceleratorDetail) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        mWorkoutDetail = workoutDetail;
        mDayOfProgram.setWorkoutDetail(workoutDetail);
        if (acceleratorDetail != null) {
            mDayOfProgram.setAcceleratorDetail(acceleratorDetail);
        }
        updateSections(mWorkoutDetail.getWorkSections());
        updateCompleteStatus();
        onFinish();
    }

    /**
     * Tags the day with "day" as its origin before opening the completed screen for a result.
     */
    private void showCompletedScreen() {
        mDayOfProgram.setFrom("day");
        WorkoutCompleteOneDayActivity.startActivityForResult(this, mDayOfProgram);
    }

    /**
     * Returns early once the views are released. Otherwise it sets the button label and stores the
     * same string id as the tag that startWorkout reads. For a completed workout, category 3 shows
     * "dance again", 4 shows "yoga again" and anything else shows "completed". A partly done
     * workout shows "continue".
     */
    private void updateCompleteStatus() {
        if (mImComplete == null) {
            return;
        }
        mImComplete.setVisibility(View.VISIBLE);
        mImComplete.setImageResource(R.drawable.ic_check_circle_gray);
        int statusButtonKey = R.string.start_work_out;
        if (mWorkoutDetail.isCompleted()) {
            if (mUser.getProgramCategoryType() == 3) {
                statusButtonKey = R.string.dance_again;
            } else if (mUser.getProgramCategoryType() == 4) {
                statusButtonKey = R.string.yoga_again;
            } else {
                statusButtonKey = R.string.completed;
            }
            mImComplete.setImageResource(R.drawable.ic_check_circle_app_secondary_color);
            mTvMarkAsCompleted.setText(R.string.view_completed);
        } else if (mWorkoutDetail.isAnyWorkoutCompleted()) {
            statusButtonKey = R.string.continue_workout;
        }
        mTvStatWorkout.setText(statusButtonKey);
        mTvStatWorkout.setTag(statusButtonKey);
    }

    /**
     * On finish.
     */
    public void onFinish() {
        if (mWorkoutDetail == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putSerializable(WorkoutSectionsFragmentOneDayWorkout_.SERIALIZABLE_OBJECT_EXTRA, mDayOfProgram.getWorkoutDetail());
        if (mDayOfProgram.getAcceleratorDetail() != null) {
            data.putSerializable(WorkoutSectionsFragmentOneDayWorkout_.ACCELERATOR_OBJECT_EXTRA, mDayOfProgram.getAcceleratorDetail());
        }
        // Completed sections are saved to the program session before the host closes.
        programWorkoutSession.updateCompletedSections();
        ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtras(data));
        ((Activity) mContext).finish();
    }

    /**
     * Pauses the video with the fragment so playback stops when the screen is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        mExoPlayerWithLoader.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Releases the player. The subclass nulls the view fields only after this call returns.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mExoPlayerWithLoader.onDestroy();
    }
}
