/*
 * Shows one program day's workout, with its name, an optional video, a list of sections and a
 * start button, and opens the timer, movement and completion screens from it. init reads the user
 * and the workout detail, decides whether the warm-up button shows, and calls setUpView to build
 * and fill the section adapter. Timer results mark the active section complete with its metrics.
 * onWorkoutComplete takes in the returned detail, and onFinish hands the day's detail and any
 * accelerator detail back to the host activity and closes it. The static
 * WorkoutDetailActivity.totalCompletedWorkouts and fromDetail are read or changed here.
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
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.JaldaTor.transform905009.workouts.adapters.WorkoutSectionsAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkoutSectionsFragment extends MeBaseFragment implements ListFinder<WorkoutSection>, WorkoutSectionsAdapter.WorkoutSectionListener {

    public static final String TAG = "WorkoutSectionsFragment";

    DayOfProgram mDayOfProgram;

    RecyclerView mRvSections;

    TextView mTvWorkoutName;

    TextView mTvMarkAsCompleted;

    TextView mTvStatWorkout;

    TypefaceTextView warmUpBtn;

    ImageView mImComplete;

    CustomExoPlayerWithLoader mExoPlayerWithLoader;

    UserSession mUserSession;

    ProgramWorkoutSession programWorkoutSession;

    WorkoutServices mWorkoutServices;

    CustomProgressDialog mCustomProgressDialog;

    private WorkoutSectionsAdapter mWorkoutSectionsAdapter;

    private UserData mUser;
    private WorkoutDetail mWorkoutDetail;
    private Context mContext;
    private List<WorkoutSection> mWorkoutSections = new ArrayList<>();
    private HeaderListener mHeaderListener;
    private WorkoutSection mCurrentActiveSection;

    public WorkoutSectionsFragment() {
        // Required empty public constructor
    }

    public static WorkoutSectionsFragment newInstance(DayOfProgram dayOfProgram) {
        // The day goes through the builder's argument setter and must not be null, because init
        // dereferences it right away.
        return WorkoutSectionsFragment_.builder().mDayOfProgram(dayOfProgram).build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement HeaderListener, or attaching fails at once with a
        // RuntimeException.
        try {
            mHeaderListener = (HeaderListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    /**
     * Needs the view fields, mUserSession, programWorkoutSession and mDayOfProgram to be set
     * before it runs; mContext and mUser are set here and used by setUpView and
     * updateCompleteStatus.
     */
    void init() {
        TransformApp.getInstance().sendEvent(getActivity(), "WorkoutSectionsFragmentScreen");
        mContext = getContext();
        mUser = mUserSession.get();
        mWorkoutDetail = mDayOfProgram.getWorkoutDetail();
        mTvWorkoutName.setText(mWorkoutDetail.getWorkoutName());
        mHeaderListener.onHeaderUpdate("", -1, false,true);
        mExoPlayerWithLoader.muteAndRepeat(false);
        if (mDayOfProgram.getVideo() != null) {
            mExoPlayerWithLoader.play(mDayOfProgram.getVideo());
        } else {
            mExoPlayerWithLoader.setVisibility(View.GONE);
        }
        Log.e("WORKOUT_PROGRAM_TYPE",""+programWorkoutSession.getSubProgramType());
        // The warm-up button is hidden for program category type 3, for category type detail 4 or
        // for one specific program level id. The checks run in order, so each later getter is only
        // reached when the earlier checks fail.
        if(mUser.getProgramCategoryType() == 3) {
            warmUpBtn.setVisibility(View.GONE);
        }
        else if(mUser.getProgramCategoryTypeDetail().getCategoryType()== 4)
        {
            warmUpBtn.setVisibility(View.GONE);
        }
        else if(mUser.getSelectedSubProgramLevel().getProgramLevel().getId().equals("f811ff02-c541-4a66-aa05-64bf36d7c028")) {
            warmUpBtn.setVisibility(View.GONE);
        }
        else {
            warmUpBtn.setVisibility(View.VISIBLE);
        }

        // A first section whose name type is "Video Workout" hides the warm-up button whatever the
        // checks above decided; a null name type skips this check.
        if(mWorkoutDetail.hasWorkoutSections() && mWorkoutDetail.getWorkSections().get(0).getSectionNameType()!=null)
        {
            if(mWorkoutDetail.getWorkSections().get(0).getSectionNameType().equalsIgnoreCase("Video Workout"))
            {
                warmUpBtn.setVisibility(View.GONE);
            }
        }
        // setUpView may open the completion screen at once when WorkoutDetailActivity.fromDetail
        // is set.
        setUpView();
        // Only sub-category types 1 to 4 send an analytics event; any other value sends none.
        if(mUser.getSelectedSubProgramLevel().getSubCategoryType() == 2)
        {
            TransformApp.getInstance().sendEvent(getActivity(), "Cross_Training_Detail_Screen");
        }else if(mUser.getSelectedSubProgramLevel().getSubCategoryType() == 1 || mUser.getSelectedSubProgramLevel().getSubCategoryType() == 4
            ||mUser.getSelectedSubProgramLevel().getSubCategoryType() == 3)
        {
            TransformApp.getInstance().sendEvent(getActivity(), "Physic_Detail_Screen");
        }
        // Category types above 4 hide the player even if the day's video was started above.
        if(mUser.getProgramCategoryType() > 4)
        {
            mExoPlayerWithLoader.setVisibility(View.GONE);
        }
    }

    void markAsComplete() {
        // A workout that is already complete goes straight to the completion screen; otherwise the
        // user must confirm first.
        if(mWorkoutDetail.isCompleted()){
            showCompletedScreen();
        }else {
            askAllCallWorkoutCompletion();
        }
    }



    private void askAllCallWorkoutCompletion() {
        Utility.showPopup(getActivity(), getString(R.string.message),
                getStringFromResources(R.string.workout_complete_dialog_text), new TwoButtonClick() {
                    @Override
                    public void ok() {
                        // The detail is marked complete and written back to the day before the
                        // completion screen opens, so that screen receives the updated day.
                        mWorkoutDetail.setCompleted(true);
                        mDayOfProgram.setWorkoutDetail(mWorkoutDetail);
                        WorkoutDetailActivity.totalCompletedWorkouts++;
                        showCompletedScreen();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    private void setUpView() {
        setUpRecyclerView();
        updateSections(mWorkoutDetail.getWorkSections());
        updateCompleteStatus();
        // While fromDetail is set, the workout is forced to complete and the completion screen
        // opens every time the view is set up.
        if(WorkoutDetailActivity.fromDetail) {
            mWorkoutDetail.setCompleted(true);
            showCompletedScreen();
        }

    }

    private void setUpRecyclerView() {
        mRvSections.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSections.setNestedScrollingEnabled(false);
        mWorkoutSectionsAdapter = new WorkoutSectionsAdapter(mContext);
        mWorkoutSectionsAdapter.init(this);
        mWorkoutSectionsAdapter.setSectionListener(this);
        mWorkoutSectionsAdapter.setUserData(mUser);
        mRvSections.setAdapter(mWorkoutSectionsAdapter);
    }

    @Override
    public List<WorkoutSection> findAll() {
        return mWorkoutSections;
    }

    private void updateSections(List<WorkoutSection> workoutSections) {
        // findAll returns mWorkoutSections, which this empties; the new sections go only to the
        // adapter.
        mWorkoutSections.clear();
        mWorkoutSectionsAdapter.addAll(workoutSections);
    }

    @Override
    public void onMovement(MovementDetail movementDetail) {
        MovementDetailActivity.startActivity(mContext, movementDetail);
    }

    void warmUp() {
        // When hasWorkout is false, only a debug toast is shown and no timer starts.
        if(!mDayOfProgram.hasWorkout()) {
            AppLogger.showToastForDebug(TAG, "No WarmUps");
            return;
        }
        WorkoutSection workoutSection = mDayOfProgram.getWarmUps().getFirstWorkoutSection();
        workoutSection.setTimerType(TimerTypes.WARM_UPS);
        // Passes -1 for both the week and day arguments, where onStart passes the workout's own
        // week and day.
        TimerActivity.startActivityForResult(this, workoutSection, -1, -1);
    }

    void startWorkout() {
        int stringId = R.string.start_work_out;
        // The tag holds the string id last set by updateCompleteStatus; until it is set,
        // start_work_out is used.
        if (mTvStatWorkout.getTag() != null) {
            stringId = (int) mTvStatWorkout.getTag();
        }
        // Example: a finished workout's button shows completed, dance_again or yoga_again, so
        // pressing it restarts at section 0; any other label resumes at the first unfinished
        // section.
        if (stringId == R.string.completed || stringId == R.string.dance_again || stringId == R.string.yoga_again) {
            if (mWorkoutDetail.hasWorkoutSections()) {
                WorkoutSection workoutSection = mWorkoutDetail.getFirstWorkoutSection();
                onStart(workoutSection, 0);
            }
        } else {
            startOrContinueWorkout();
        }
    }

    private void startOrContinueWorkout() {
        if (!mWorkoutDetail.hasWorkoutSections()) {
            return;
        }
        // Example: with sections [done, done, not done] the timer starts at index 2; when all
        // sections are done nothing starts.
        for (int index = 0; index < mWorkoutDetail.getWorkSections().size(); index++) {
            WorkoutSection workoutSection = mWorkoutDetail.getWorkSections().get(index);
            if (!workoutSection.isCompleted()) {
                onStart(workoutSection, index);
                break;
            }
        }
    }

    @Override
    public void onStart(WorkoutSection workoutSection, int index) {
        // The index and the active reference stay on the original section so onTimerResult can
        // update that adapter row. The timer gets a deep clone, so the list is not changed until
        // results come back.
        workoutSection.setSectionIndex(index);
        mCurrentActiveSection = workoutSection;
        WorkoutSection workoutSectionClone = (WorkoutSection) Utility.deepClone(workoutSection);
        // If cloning returns null, the section is still recorded as active but no timer opens.
        if(workoutSectionClone== null){
            return;
        }
        // A section without a timer type is titled with the workout's name.
        if (workoutSectionClone.getTimerType() == null) {
            workoutSectionClone.setSectionName(mWorkoutDetail.getWorkoutName());
        }
        TimerActivity.startActivityForResult(this, workoutSectionClone, mWorkoutDetail.getWorkoutWeek(),
                mWorkoutDetail.getWorkoutDay());
    }

    void onTimerResult(int resultCode, DailyWorkoutMetrics workoutMetrics,
                       int currentSet) {
        if (resultCode != Activity.RESULT_OK) return;
        // Without metrics, only the set number reached is saved on the active section, which stays
        // incomplete.
        if (workoutMetrics == null) {
            if (mCurrentActiveSection != null) {
                mCurrentActiveSection.setCurrentSet(currentSet);
            }
            return;
        }
        // Completion is captured before the section is marked. The shared count goes up and the
        // completion screen opens only when the workout was incomplete before this result and
        // reports complete after it.
        boolean wasCompleted = mWorkoutDetail.isCompleted();
        if (mCurrentActiveSection != null) {
            mCurrentActiveSection.setCompleted(true);
            mCurrentActiveSection.setWorkoutMetric(workoutMetrics);
            mWorkoutSectionsAdapter.notifyItemChanged(mCurrentActiveSection.getSectionIndex());
        }

        if (!wasCompleted && mWorkoutDetail.isCompleted()) {
            WorkoutDetailActivity.totalCompletedWorkouts++;
            showCompletedScreen();
        }
        updateCompleteStatus();
    }

    void onWorkoutComplete(int resultCode, WorkoutDetail workoutDetail, WorkoutDetail acceleratorDetail) {
        if (resultCode != Activity.RESULT_OK) return;
        // The returned detail replaces both the local copy and the day's copy; the accelerator
        // detail is replaced only when one is returned.
        mWorkoutDetail = workoutDetail;
        mDayOfProgram.setWorkoutDetail(workoutDetail);
        if (acceleratorDetail != null) {
            mDayOfProgram.setAcceleratorDetail(acceleratorDetail);
        }
        updateSections(mWorkoutDetail.getWorkSections());
        updateCompleteStatus();
        // onFinish closes the host activity, so every OK result here ends this screen.
        onFinish();
    }

    private void showCompletedScreen() {
        // Marks the day as coming from "day" before the completion screen opens.
        mDayOfProgram.setFrom("day");
        WorkoutCompleteActivity.startActivityForResult(this, mDayOfProgram);
    }

    private void updateCompleteStatus() {
        // Returns while the view is not bound, so calls made before binding change nothing.
        if(mImComplete == null )
        {
            return;
        }

        mImComplete.setVisibility(View.VISIBLE);
        // Each call resets the icon to gray first, so a workout that is no longer complete does
        // not keep the colored check.
        mImComplete.setImageResource(R.drawable.ic_check_circle_gray);
        // Example: a finished workout in category 4 shows yoga_again with the colored check, an
        // unfinished workout with at least one finished section shows continue_workout, and any
        // other shows start_work_out. The tag mirrors the text for startWorkout.
        int id = R.string.start_work_out;
        if (mWorkoutDetail.isCompleted()) {
            if(mUser.getProgramCategoryType() == 3){
                id = R.string.dance_again;
            } else if(mUser.getProgramCategoryType() == 4) {
                id = R.string.yoga_again;
            } else {
                id = R.string.completed;
            }
            mImComplete.setImageResource(R.drawable.ic_check_circle_app_secondary_color);
            mTvMarkAsCompleted.setText(R.string.view_completed);
        } else if (mWorkoutDetail.isAnyWorkoutCompleted()) {
            id = R.string.continue_workout;
        }
        mTvStatWorkout.setText(id);
        mTvStatWorkout.setTag(id);
    }

    public void onFinish() {
        if (mWorkoutDetail == null) return;
        Bundle bundle = new Bundle();
        // WorkoutOverViewWeightLooseOneDayFragment_ reads its result extras under these same key
        // strings.
        bundle.putSerializable("serializable_object", mDayOfProgram.getWorkoutDetail());
        if (mDayOfProgram.getAcceleratorDetail() != null) {
            bundle.putSerializable("accelerator_object", mDayOfProgram.getAcceleratorDetail());
        }
          // Completed sections are updated in the session before the result is set; the casts
          // below need mContext to be an Activity.
          programWorkoutSession.updateCompletedSections();
        ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
        ((Activity) mContext).finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused together with the fragment and released in onDestroyView.
        mExoPlayerWithLoader.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mExoPlayerWithLoader.onDestroy();
    }



}
