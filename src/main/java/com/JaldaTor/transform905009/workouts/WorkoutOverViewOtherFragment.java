/*
 * Shows one week of a workout program as a list of days and opens the workout and accelerator
 * screens for the day the user taps. updateWorkouts stores the week, the current week/day pair and
 * the warm-up, then refresh loads the days into WorkoutOtherAdapter once the list view exists.
 * Each tap handler stores the row in mSelectDayPos, attaches the week's accelerator to the day and
 * launches a screen. When a result comes back, onActivityDetail and onAcceleratorDetail read
 * mSelectDayPos to patch the adapter row and then ask the parent listener to update its weeks.
 * Weekly totals are written into static fields of WorkoutDetailActivity.
 */
package com.JaldaTor.transform905009.workouts;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.interfaces.AcceleratorSelectionListener;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.dialogs.AcceleratorSelectionDialogFrag;
import com.JaldaTor.transform905009.workouts.adapters.WorkoutOtherAdapter;
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.DanceAcceleratorActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkoutOverViewOtherFragment extends WorkoutOverView
        implements ListFinder<DayOfProgram>, WorkoutOverViewListListeners {
    /**
     * Holds the user's current position as a pair: index 0 is compared with mWeek and index 1
     * becomes the adapter's highlighted day.
     */
    private int[] mCurrentWeekDay;
    private WeekOfProgram mWeekOfProgram;
    public static final String TAG = "WorkoutOverViewOtherFra";
    private WorkoutOverViewListeners_ mOverViewListeners;
    private WorkoutDetail mWarmUp;

    /**
     * Package-private so the subclass can bind it; it is null before the view is bound and again
     * after onDestroyView, which is what updateWorkouts checks.
     */
    RecyclerView mRvWeeks;

    UserSession mUserSession;
    private Context mContext;
    private int mWeek;
    private WorkoutOtherAdapter mWorkoutOtherAdapter;
    /**
     * Row of the last tapped workout or accelerator; -1 means nothing is selected, and the result
     * handlers skip row updates while it is -1.
     */
    private int mSelectDayPos = -1;
    /**
     * The week's accelerator detail, attached to each day handed to the detail screens.
     */
    private WorkoutDetail mAccelerator;
    private List<DayOfProgram> mDayList = new ArrayList<>();
    private UserData mUserData;

    public static WorkoutOverViewOtherFragment newInstance() {
        return WorkoutOverViewOtherFragment_.builder().build();
    }

    /**
     * An overload, not the lifecycle callback: setUpView calls it with the parent fragment, which
     * must implement WorkoutOverViewListeners_, otherwise the failed cast is rethrown as a
     * RuntimeException.
     */
    public void onAttach(Fragment context) {
        try {
            mOverViewListeners = (WorkoutOverViewListeners_) context;
        } catch (ClassCastException e) {
            throw new RuntimeException(e.getMessage() + ": Must Implement TroubleShootListener");
        }
    }

    @Override
    void updateWorkouts(int weekNumber, int[] currentWeekDay, WeekOfProgram weekOfPrograms, WorkoutDetail warmUp) {
        mWeekOfProgram = weekOfPrograms;
        mWeek = weekNumber;
        mCurrentWeekDay = currentWeekDay;
        mWarmUp = warmUp;
        if (mRvWeeks != null) {
            refresh();
        }
    }

    /**
     * Runs once the views are bound; user data must be read before setUpRecyclerView passes it to
     * the adapter, and the listener must be set before any result handler calls updateWeeks.
     */
    void setUpView() {
        mContext = getContext();
        onAttach(getParentFragment());
        mUserData = mUserSession.get();
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {

        mRvWeeks.setLayoutManager(new LinearLayoutManager(mContext));
        mWorkoutOtherAdapter = new WorkoutOtherAdapter(mContext);
        mWorkoutOtherAdapter.init(this);
        mWorkoutOtherAdapter.setUserData(mUserData);
        mWorkoutOtherAdapter.setWorkoutOverViewListListeners(this);
        mRvWeeks.setAdapter(mWorkoutOtherAdapter);
        refresh();
    }

    private void refresh() {

        // The highlight is cleared first and set again only for the current week, e.g. with
        // currentWeekDay {3, 2} week 3 highlights day 2 while week 4 highlights nothing (-1).
        mWorkoutOtherAdapter.setCurrentDay(-1);
        if (mCurrentWeekDay != null && mWeek == mCurrentWeekDay[0]) {
            mWorkoutOtherAdapter.setCurrentDay(mCurrentWeekDay[1]);
        }

        // With no week or no days, the adapter keeps whatever rows it already shows.
        if (mWeekOfProgram != null && mWeekOfProgram.hasDays()) {
            setWorkoutCompletedCount(mWeekOfProgram.getDayOfPrograms());
            mWorkoutOtherAdapter.clear();
            mWorkoutOtherAdapter.addAll(mWeekOfProgram.getDayOfPrograms());
            setAccelerator();
        }
    }

    private void setWorkoutCompletedCount(List<DayOfProgram> dayOfPrograms) {
        // Null days or details still count toward the total but never as completed, e.g. 5 days
        // with 2 finished gives total 5 and completed 2.
        WorkoutDetailActivity.totalWorkouts = dayOfPrograms.size();
        WorkoutDetailActivity.totalCompletedWorkouts = 0;
        for (DayOfProgram dayOfProgram : dayOfPrograms) {
            if (dayOfProgram != null && dayOfProgram.getWorkoutDetail() != null && dayOfProgram.getWorkoutDetail().hasCompleted()) {
                WorkoutDetailActivity.totalCompletedWorkouts++;
            }
        }
    }

    // The accelerator is kept on the last day of the week
    private void setAccelerator() {
        int pos = mDayList.size() - 1;
        // Cleared first so a week whose last day has no accelerator does not keep the previous
        // week's one.
        mAccelerator = null;
        if (mDayList.get(pos).hasAccelerator()) {
            mAccelerator = mDayList.get(pos).getAcceleratorDetail();
        }
    }

    @Override
    public List<DayOfProgram> findAll() {
        return mDayList;
    }

    @Override
    public void onActivityDetail(int resultCode, WorkoutDetail detail, WorkoutDetail accelerator) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (mWorkoutOtherAdapter != null) {

            if (mSelectDayPos > -1) {
                mWorkoutOtherAdapter.getItems().get(mSelectDayPos).setWorkoutDetail(detail);
                if (accelerator != null) {
                    onAcceleratorDetail(RESULT_OK, accelerator);
                }
                mWorkoutOtherAdapter.notifyItemChanged(mSelectDayPos);
            }
            // Runs whenever the adapter exists, even if no row was selected.
            mOverViewListeners.updateWeeks(mWeek);
        }
    }

    /**
     * The accelerator always goes on the last adapter row whatever mSelectDayPos holds, e.g. 7
     * rows updates position 6; mSelectDayPos only decides whether the update happens.
     */
    public void onAcceleratorDetail(int resultCode, WorkoutDetail detail) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (mWorkoutOtherAdapter != null && mSelectDayPos > -1) {
            mAccelerator = detail;
            int position = mWorkoutOtherAdapter.getItemCount() - 1;
            mWorkoutOtherAdapter.getItems().get(position).setAcceleratorDetail(mAccelerator);
            mWorkoutOtherAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onWorkout(int pos, DayOfProgram val) {
        mSelectDayPos = pos;
        if (val == null) {
            AppLogger.Logger.error("ON Other WORKOUT ", "Clone Failed");
            return;
        }
        if (mAccelerator != null)
            val.setAcceleratorDetail(mAccelerator);
        // Builds the day handed to the detail screen from the week number, the selected row and
        // the warm-up.
        DayOfProgram dayOfProgram = ProgramWorkoutSessionImpl.addOtherDetails(mWeek, mSelectDayPos, val, mWarmUp);
        WorkoutDetailActivity.startActivityForResult(mContext, dayOfProgram);
    }

    @Override
    public void onAccelerator(int pos, DayOfProgram val) {
        mSelectDayPos = pos;
        if (val == null) {
            AppLogger.Logger.error("ON Other WORKOUT ", "Clone Failed");
            return;
        }
        if (mAccelerator != null)
            val.setAcceleratorDetail(mAccelerator);
        DayOfProgram dayOfProgram = ProgramWorkoutSessionImpl.onOtherAccelerator(mWeek, -1, val);
        final DayOfProgram finalDayOfProgram = dayOfProgram;
        AcceleratorSelectionDialogFrag fragment = AcceleratorSelectionDialogFrag.newInstance();
        fragment.setListener(new AcceleratorSelectionListener() {
            @Override
            public void onDanceAcceleratorSelection() {
                Intent intent = new Intent(mContext, DanceAcceleratorActivity.class);
                intent.putExtra("ACCELERATOR_DATA", finalDayOfProgram);
                // Started from this fragment with 15545, so the subclass's onActivityResult sends
                // the result to onAcceleratorDetail.
                startActivityForResult(intent, 15545);
            }

            @Override
            public void onCustomAcceleratorSelection() {
                AcceleratorDetailActivity.startActivityForResult(mContext, finalDayOfProgram);
            }
        });
        fragment.show(getChildFragmentManager(), "AcceleratorSelectionDialogFrag");

    }

    @Override
    public void onWorkoutNew(int pos, DayOfProgram val) {
        mSelectDayPos = pos;
        val = (DayOfProgram) Utility.deepClone(val);
        if (val == null) {
            AppLogger.Logger.error("ON Other WORKOUT ", "Clone Failed");
            return;
        }
        if (mAccelerator != null)
            val.setAcceleratorDetail((WorkoutDetail) Utility.deepClone(mAccelerator));
        DayOfProgram dayOfProgram = ProgramWorkoutSessionImpl.addOtherDetails(mWeek, mSelectDayPos, val, mWarmUp);
        WorkoutDetailActivity.startActivityForResultNew(mContext, dayOfProgram);
    }

    @Override
    public void onAcceleratorNew(int pos, DayOfProgram val) {
        mSelectDayPos = pos;
        val = (DayOfProgram) Utility.deepClone(val);
        if (val == null) {
            AppLogger.Logger.error("ON Other WORKOUT ", "Clone Failed");
            return;
        }
        if (mAccelerator != null)
            val.setAcceleratorDetail((WorkoutDetail) Utility.deepClone(mAccelerator));
        DayOfProgram dayOfProgram = ProgramWorkoutSessionImpl.onOtherAccelerator(mWeek, -1, val);
        final DayOfProgram finalDayOfProgram = dayOfProgram;
        AcceleratorSelectionDialogFrag fragment = AcceleratorSelectionDialogFrag.newInstance();
        fragment.setListener(new AcceleratorSelectionListener() {
            @Override
            public void onDanceAcceleratorSelection() {
                Intent intent = new Intent(mContext, DanceAcceleratorActivity.class);
                intent.putExtra("ACCELERATOR_DATA", finalDayOfProgram);
                startActivityForResult(intent, 15545);
            }

            @Override
            public void onCustomAcceleratorSelection() {
                AcceleratorDetailActivity.startActivityForResult(mContext, finalDayOfProgram);
            }
        });
        fragment.show(getChildFragmentManager(), "AcceleratorSelectionDialogFrag");

    }

    /**
     * Handles the weekly progress result; the returned detail is not used, and an OK result only
     * makes the parent update its weeks.
     */
    void onWeeklyProgress(int resultCode, WorkoutDetail detail) {
        if (resultCode != RESULT_OK) {
            return;
        }
        mOverViewListeners.updateWeeks(mWeek);
    }

    @Deprecated
    public void onWeeklyProgress() {
        onWeeklyProgress(0);
    }

    @Override
    public void onWeeklyProgress(int pos) {
        if (mWeekOfProgram != null) {
            WorkoutWeeklyProgressActivity.updateWeeklyProgress(this, mWeek);
        }
    }
}
