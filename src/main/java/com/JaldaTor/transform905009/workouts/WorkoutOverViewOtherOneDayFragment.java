/*
 * Shows one week of a one-day workout program as a list of days and opens the workout and
 * accelerator screens for a tapped day. Week data comes in through updateWorkouts. Once the
 * RecyclerView exists, refresh loads that data into a WorkoutOtherAdapter and writes workout
 * totals into static fields of WorkoutDetailOneDayActivity. Tap callbacks record the selected
 * position, prepare a DayOfProgram through ProgramWorkoutSessionImpl and start a screen. Results
 * come back through onActivityDetail and onAcceleratorDetail, which update the selected or last
 * adapter item and ask the parent fragment to reload the week.
 */
package com.JaldaTor.transform905009.workouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.interfaces.AcceleratorSelectionListener;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.dialogs.AcceleratorSelectionDialogFrag;
import com.JaldaTor.transform905009.workouts.adapters.WorkoutOtherAdapter;
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.DanceAcceleratorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed to the adapter as both its ListFinder and its list listener, so adapter taps call back
 * into onWorkout, onAccelerator and their New variants.
 */
public class WorkoutOverViewOtherOneDayFragment extends WorkoutOverView implements ListFinder<DayOfProgram>, WorkoutOverViewListListeners {
    public static final String TAG = "WorkoutOverViewOtherFra";
    RecyclerView mRvWeeks;
    private Context mContext;
    private UserData mUserData;
    /**
     * Parent fragment cast in onAttach; after a successful result it gets updateWeeks so the week
     * can be reloaded.
     */
    private WorkoutOverViewListeners_ mOverViewListeners;
    private WeekOfProgram mWeekOfProgram;
    private int mWeek;
    /**
     * Pair of week and day: index 0 is compared with mWeek, and index 1 becomes the adapter's
     * highlighted day.
     */
    private int[] mCurrentWeekDay;
    private WorkoutDetail mWarmUp;
    private WorkoutOtherAdapter mWorkoutOtherAdapter;
    /**
     * Adapter position of the last tapped day; -1 until a tap, and while it is -1 no result
     * changes an item.
     */
    private int mSelectDayPos = -1;
    private WorkoutDetail mAccelerator;
    private List<DayOfProgram> mDayList = new ArrayList<>();

    UserSessionOneDayWorkout mUserSession;
    public static WorkoutOverViewOtherOneDayFragment newInstance() {
        // Builds the subclass WorkoutOverViewOtherOneDayFragment_, which finds the views and calls
        // setUpView from onViewChanged.
        return WorkoutOverViewOtherOneDayFragment_.builder().build();
    }

    /**
     * Despite its name this takes a Fragment and is called from setUpView with the parent
     * fragment. The parent must implement WorkoutOverViewListeners_, or a RuntimeException is
     * thrown.
     */
    public void onAttach(Fragment context) {
        try {
            this.mOverViewListeners = (WorkoutOverViewListeners_) context;
        } catch (final ClassCastException e) {
            throw new RuntimeException(e.getMessage() + ": Must Implement TroubleShootListener");
        }
    }

    @Override
    void updateWorkouts(final int week, final int[] currentWeekDay, final WeekOfProgram weekProgram, final WorkoutDetail warmUp) {
        mWeekOfProgram = weekProgram;
        mWeek = week;
        mCurrentWeekDay = currentWeekDay;
        mWarmUp = warmUp;
        // Before the view exists only the fields are stored, and setUpRecyclerView calls refresh
        // later, so early data still appears.
        if (mRvWeeks != null) {
            refresh();
        }
    }

    void setUpView() {
        mContext = getContext();
        // Binds the parent listener before the adapter is built, so later result callbacks can
        // report to it.
        onAttach(getParentFragment());
        mUserData = mUserSession.get();
        setUpRecyclerView();
        Log.e("OneDayWorkout ","WorkoutOverViewOtherOneDayFragment");
    }

    private void setUpRecyclerView() {
        mRvWeeks.setLayoutManager(new LinearLayoutManager(mContext));
        mWorkoutOtherAdapter = new WorkoutOtherAdapter(mContext);
        mWorkoutOtherAdapter.init(this);
        mWorkoutOtherAdapter.setUserData(mUserData);
        mWorkoutOtherAdapter.setWorkoutOverViewListListeners(this);
        mRvWeeks.setAdapter(mWorkoutOtherAdapter);
        // Applies any week data that arrived through updateWorkouts before the view was ready.
        refresh();
    }

    private void refresh() {
        // Reset first so a day is highlighted only when the shown week is the current one. For
        // example, current {3, 2} with mWeek 3 highlights day 2, and with mWeek 4 highlights none.
        mWorkoutOtherAdapter.setCurrentDay(-1);
        if (mCurrentWeekDay != null && mWeek == mCurrentWeekDay[0]) {
            mWorkoutOtherAdapter.setCurrentDay(mCurrentWeekDay[1]);
        }
        // Without days, the adapter keeps its previous items and the totals are not rewritten.
        if (mWeekOfProgram != null && mWeekOfProgram.hasDays()) {
            setWorkoutCompletedCount(mWeekOfProgram.getDayOfPrograms());
            mWorkoutOtherAdapter.clear();
            mWorkoutOtherAdapter.addAll(mWeekOfProgram.getDayOfPrograms());
            setAccelerator();
        }
    }

    /**
     * Writes static totals for WorkoutDetailOneDayActivity. A null day or a day without detail
     * counts toward the total but never as completed; 5 days with 2 completed details give 5 and
     * 2.
     */
    private void setWorkoutCompletedCount(List<DayOfProgram> dayList) {
        int totalCount = dayList.size();
        WorkoutDetailOneDayActivity.totalWorkouts = totalCount;
        WorkoutDetailOneDayActivity.totalCompletedWorkouts = 0;
        for (DayOfProgram dayOfProgram : dayList) {
            if (dayOfProgram != null && dayOfProgram.getWorkoutDetail() != null) {
                if (dayOfProgram.getWorkoutDetail().hasCompleted()) {
                    WorkoutDetailOneDayActivity.totalCompletedWorkouts++;
                }
            }
        }
    }

    private void setAccelerator() {
        // Clears the earlier accelerator, then reads it from the last entry of mDayList, the list
        // findAll returns. This matches onAcceleratorDetail, which stores it on the last item.
        int position = mDayList.size() - 1;
        mAccelerator = null;
        if (mDayList.get(position).hasAccelerator()) {
            mAccelerator = mDayList.get(position).getAcceleratorDetail();
        }
    }

    @Override
    public List<DayOfProgram> findAll() {
        return mDayList;
    }

    @Override
    public void onActivityDetail(final int resultCode, final WorkoutDetail workoutDetail, final WorkoutDetail accelerator) {
        // Reached from request 1554 in the subclass; a cancelled result changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (mWorkoutOtherAdapter == null) {
            return;
        }

        // Puts the returned detail on the tapped day; an accelerator goes to the last item through
        // onAcceleratorDetail.
        if (mSelectDayPos > -1) {
            mWorkoutOtherAdapter.getItems().get(mSelectDayPos).setWorkoutDetail(workoutDetail);
            if (accelerator != null) {
                onAcceleratorDetail(Activity.RESULT_OK, accelerator);
            }
            mWorkoutOtherAdapter.notifyItemChanged(mSelectDayPos);
        }
        // Runs even with no selected day, so the parent reloads the week after any successful
        // result.
        mOverViewListeners.updateWeeks(mWeek);
    }

    public void onAcceleratorDetail(final int resultCode, final WorkoutDetail accelerator) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (mWorkoutOtherAdapter == null) {
            return;
        }

        if (mSelectDayPos <= -1) {
            return;
        }

        mAccelerator = accelerator;
        // The accelerator is kept on the last day whichever day was tapped; with 7 items it goes
        // to position 6.
        int position = mWorkoutOtherAdapter.getItemCount() - 1;
        mWorkoutOtherAdapter.getItems().get(position).setAcceleratorDetail(mAccelerator);
        mWorkoutOtherAdapter.notifyItemChanged(position);
    }

    @Override
    public void onWorkout(final int position, final DayOfProgram dayOfProgram) {
        // Stored before the null check, so the position is recorded even when the day below is
        // null.
        mSelectDayPos = position;

        if (dayOfProgram == null) {
            AppLogger.Logger.error("ON Other WORKOUT ", "Clone Failed");
            return;
        }

        // Sets the accelerator on the passed object itself, unlike onWorkoutNew, which works on a
        // deep copy.
        if (mAccelerator != null) {
            dayOfProgram.setAcceleratorDetail(mAccelerator);
        }
        final DayOfProgram dayOfProgram1 = ProgramWorkoutSessionImpl.addOtherDetails(mWeek, mSelectDayPos, dayOfProgram, mWarmUp);
        // Also published in the static Constants.dayOfProgram, which onWorkoutNew does not do.
        Constants.dayOfProgram = dayOfProgram1;
        WorkoutDetailOneDayActivity.startActivityForResult(mContext, dayOfProgram1);
    }

    @Override
    public void onAccelerator(final int position, final DayOfProgram dayOfProgram) {
        mSelectDayPos = position;

        if (dayOfProgram == null) {
            AppLogger.Logger.error("ON Other WORKOUT ", "Clone Failed");
            return;
        }

        if (mAccelerator != null) {
            dayOfProgram.setAcceleratorDetail(mAccelerator);
        }

        // Passes -1 rather than the tapped position.
        final DayOfProgram finalDayOfProgram = ProgramWorkoutSessionImpl.onOtherAccelerator(mWeek, -1, dayOfProgram);
        AcceleratorSelectionDialogFrag dialogFrag = AcceleratorSelectionDialogFrag.newInstance();
        dialogFrag.setListener(new AcceleratorSelectionListener() {
            @Override
            public void onDanceAcceleratorSelection() {
                Intent videoIntent = new Intent(mContext, DanceAcceleratorActivity.class);
                videoIntent.putExtra("ACCELERATOR_DATA", finalDayOfProgram);
                // Started from this fragment with 15545, so the subclass routes the result to
                // onAcceleratorDetail; the custom path starts from the context instead.
                startActivityForResult(videoIntent, 15545);
            }

            @Override
            public void onCustomAcceleratorSelection() {
                AcceleratorDetailActivity.startActivityForResult(mContext, finalDayOfProgram);
            }
        });
        dialogFrag.show(getChildFragmentManager(), "AcceleratorSelectionDialogFrag");
    }

    @Override
    public void onWorkoutNew(int position, DayOfProgram dayOfProgram) {
        mSelectDayPos = position;

        // A deep copy leaves the list item unchanged until a result returns; a null copy means
        // cloning failed.
        final DayOfProgram dayOfProgramClone = (DayOfProgram) Utility.deepClone(dayOfProgram);

        if (dayOfProgramClone == null) {
            AppLogger.Logger.error("ON Other WORKOUT ", "Clone Failed");
            return;
        }

        if (mAccelerator != null) {
            // Cloned as well, so the copy and mAccelerator are separate objects.
            dayOfProgramClone.setAcceleratorDetail((WorkoutDetail) Utility.deepClone(mAccelerator));
        }
        final DayOfProgram dayOfProgram1 = ProgramWorkoutSessionImpl.addOtherDetails(mWeek, mSelectDayPos, dayOfProgramClone, mWarmUp);
        WorkoutDetailOneDayActivity.startActivityForResultNew(mContext, dayOfProgram1);
    }

    @Override
    public void onAcceleratorNew(int position, DayOfProgram dayOfProgram) {
        mSelectDayPos = position;

        DayOfProgram dayOfProgramClone = (DayOfProgram) Utility.deepClone(dayOfProgram);

        if (dayOfProgramClone == null) {
            AppLogger.Logger.error("ON Other WORKOUT ", "Clone Failed");
            return;
        }
        if (mAccelerator != null) {
            dayOfProgramClone.setAcceleratorDetail((WorkoutDetail) Utility.deepClone(mAccelerator));
        }

        // Same dialog flow as onAccelerator, but built from the clone.
        final DayOfProgram finalDayOfProgram = ProgramWorkoutSessionImpl.onOtherAccelerator(mWeek, -1, dayOfProgramClone);
        AcceleratorSelectionDialogFrag dialogFrag = AcceleratorSelectionDialogFrag.newInstance();
        dialogFrag.setListener(new AcceleratorSelectionListener() {
            @Override
            public void onDanceAcceleratorSelection() {
                Intent videoIntent = new Intent(mContext, DanceAcceleratorActivity.class);
                videoIntent.putExtra("ACCELERATOR_DATA", finalDayOfProgram);
                startActivityForResult(videoIntent, 15545);
            }

            @Override
            public void onCustomAcceleratorSelection() {
                AcceleratorDetailActivity.startActivityForResult(mContext, finalDayOfProgram);
            }
        });
        dialogFrag.show(getChildFragmentManager(), "AcceleratorSelectionDialogFrag");
    }

    /**
     * Result of request 15044 in the subclass. The detail is unused; only a successful result
     * reloads the week.
     */
    void onWeeklyProgress(final int result, final WorkoutDetail workoutDetail) {
        if (result != Activity.RESULT_OK) {
            return;
        }

        mOverViewListeners.updateWeeks(mWeek);
    }

    /**
     * Click target of the weekly progress row; forwards with position 0.
     */
    @Deprecated
    public void onWeeklyProgress() {
        onWeeklyProgress(0);
    }

    @Override
    public void onWeeklyProgress(int pos) {
        // The position is ignored, and nothing opens until updateWorkouts has supplied a week.
        if (mWeekOfProgram != null) {
            WorkoutWeeklyProgressActivity.updateWeeklyProgress(this, mWeek);
        }
    }
}
