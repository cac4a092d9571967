/*
 * Lists the days of a weight-loss week for a one-day workout session, and opens the one-day
 * detail, accelerator or completion screens for a tapped row. The parent fragment, cast in
 * onAttach, feeds in week data through updateWorkouts. Through updateWeeks it is asked to reload
 * whenever a result arrives. The adapter exists only after setUpView, so refresh and the result
 * handlers depend on it having run. The prepared day of the last workout tap goes into the static
 * Constants.dayOfProgram, which other classes can read. mSelectDayPos names the row that results
 * are written back to.
 */
package com.JaldaTor.transform905009.workouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.interfaces.AcceleratorSelectionListener;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.widgets.dialogs.AcceleratorSelectionDialogFrag;
import com.JaldaTor.transform905009.workouts.adapters.WorkoutLooseWeightAdapter;
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.DanceAcceleratorActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkoutOverViewWeightLooseOneDayFragment extends WorkoutOverView
        implements ListFinder<DayOfProgram>, WorkoutOverViewListListeners {

    public static final String TAG = "WorkoutOverViewWeightLo";
    /**
     * Stays null until the view is bound, which is why updateWorkouts checks it before calling
     * refresh.
     */
    RecyclerView mRvWeeks;
    UserSessionOneDayWorkout mUserSession;
    private WorkoutLooseWeightAdapter mLooseWeightAdapter;
    private List<DayOfProgram> mDayList = new ArrayList<>();
    private Context mContext;
    private UserData mUserData;
    private int mWeek;
    private WorkoutOverViewListeners_ mOverViewListeners;
    private WeekOfProgram mWeekOfProgram;
    private int[] mCurrentWeekDay;
    private WorkoutDetail mWarmUp;
    /**
     * Index of the last tapped row; -1 until a tap happens, and the result handlers skip row
     * updates while it stays -1.
     */
    private int mSelectDayPos = -1;


    public static WorkoutOverViewWeightLooseOneDayFragment newInstance() {
        return WorkoutOverViewWeightLooseOneDayFragment_.builder().build();
    }



    /**
     * The session must be read before setUpRecyclerView, which passes mUserData to the adapter.
     */
    void setUpView() {
        mContext = getContext();
        onAttach(getParentFragment());
        mUserData = mUserSession.get();
        setUpRecyclerView();
    }



    /**
     * Casts the parent fragment to the listener type. A parent of any other type ends setup with a
     * RuntimeException.
     */
    public void onAttach(Fragment fragment) {

        try {
            mOverViewListeners = (WorkoutOverViewListeners_) fragment;
        } catch (ClassCastException e) {
            throw new RuntimeException(e.getMessage() + ": Must Implement TroubleShootListener");
        }

    }

    /**
     * Week and warm-up are handed to the adapter as they stand now, and refresh then loads the
     * items.
     */
    private void setUpRecyclerView() {
        mRvWeeks.setLayoutManager(new LinearLayoutManager(mContext));
        mLooseWeightAdapter = new WorkoutLooseWeightAdapter(mContext);
        mLooseWeightAdapter.setSomeValues(mWeek, mWarmUp);
        mLooseWeightAdapter.init(this);
        mLooseWeightAdapter.setUserData(mUserData);
        mLooseWeightAdapter.setWorkoutOverViewListListeners(this);
        mRvWeeks.setAdapter(mLooseWeightAdapter);
        refresh();
    }

    /**
     * Values that arrive before the view exists are only stored and are shown later by
     * setUpRecyclerView.
     */
    @Override
    void updateWorkouts(int week, int[] currentWeekDay, WeekOfProgram weekOfProgram, WorkoutDetail warmUp) {
        mWeekOfProgram = weekOfProgram;
        mWeek = week;
        this.mCurrentWeekDay = currentWeekDay;
        this.mWarmUp = warmUp;
        if (mRvWeeks != null)
            refresh();
    }

    /**
     * The current day is marked only when the shown week matches: {2, 5} with mWeek = 2 marks day
     * 5, while any other week leaves it at -1. Rows are replaced only when the week has days.
     */
    private void refresh() {
        mLooseWeightAdapter.setCurrentDay(-1);
        if (mCurrentWeekDay != null && mWeek == mCurrentWeekDay[0])
            mLooseWeightAdapter.setCurrentDay(mCurrentWeekDay[1]);
        // Clear all and add all Items and Notify
        if (mWeekOfProgram != null && mWeekOfProgram.hasDays()) {
            mLooseWeightAdapter.clear();
            mLooseWeightAdapter.addAll(mWeekOfProgram.getDayOfProgramsForWeightLoose());
        }
    }

    /**
     * List Finder Methods
     */

    @Override
    public List<DayOfProgram> findAll() {
        return mDayList;
    }

    /**
     * Unlike the multi-day list, this always stores the returned workout in the selected row, then
     * the accelerator through onAcceleratorDetail. The parent reloads even when no row is
     * selected.
     */
    @Override
    public void onActivityDetail(int resultCode, WorkoutDetail workoutDetail, WorkoutDetail accelerator) {
        if (resultCode != Activity.RESULT_OK || mLooseWeightAdapter == null) return;
        if (mSelectDayPos > -1) {
            mLooseWeightAdapter.getItems().get(mSelectDayPos).setWorkoutDetail(workoutDetail);
            onAcceleratorDetail(Activity.RESULT_OK, accelerator);
            mLooseWeightAdapter.notifyItemChanged(mSelectDayPos);
        }
        mOverViewListeners.updateWeeks(mWeek);
    }

    /**
     * A cancelled result or a missing adapter returns early, so the parent is not asked to reload
     * in those cases.
     */
    public void onAcceleratorDetail(int resultCode, WorkoutDetail accelerator) {
        if (resultCode != Activity.RESULT_OK || mLooseWeightAdapter == null) return;
        if (mSelectDayPos > -1) {
            mLooseWeightAdapter.getItems().get(mSelectDayPos).setAcceleratorDetail(accelerator);
            mLooseWeightAdapter.notifyItemChanged(mSelectDayPos);
        }
        mOverViewListeners.updateWeeks(mWeek);
    }


    /**
     * Only the result code matters; weekProgress is not read.
     */
    void onWeeklyProgress(int resultCode, WorkoutDetail weekProgress) {
        if (resultCode != Activity.RESULT_OK) return;
        mOverViewListeners.updateWeeks(mWeek);
    }

    /**
     * Workout Overview Listeners for Adapter
     */

    @Override
    public void onWorkout(int pos, DayOfProgram dayOfProgram) {
        mSelectDayPos = pos;
        // The prepared day is stored in the static Constants field before launch, so it stays
        // readable after this method returns. A null result launches nothing.
        Constants.dayOfProgram = ProgramWorkoutSessionImpl.onWorkout(mWeek, pos, dayOfProgram, mWarmUp);
        if (Constants.dayOfProgram != null)
            WorkoutDetailOneDayActivity.startActivityForResult(this, Constants.dayOfProgram);
    }

    @Override
    public void onAccelerator(int pos, DayOfProgram dayOfProgram) {
        Log.e("ACCELERATOR", "old");
        mSelectDayPos = pos;
        // A final local lets the dialog callbacks use the prepared day. The dance choice uses
        // request code 15545, and the custom choice starts from the Context.
        DayOfProgram finalDayOfProgram = ProgramWorkoutSessionImpl.onAccelerator(mWeek, pos, dayOfProgram);

        if (finalDayOfProgram != null) {
            AcceleratorSelectionDialogFrag acceleratorSelectionDialogFrag = AcceleratorSelectionDialogFrag.newInstance();
            acceleratorSelectionDialogFrag.setListener(new AcceleratorSelectionListener() {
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
            acceleratorSelectionDialogFrag.show(getChildFragmentManager(), "AcceleratorSelectionDialogFrag");

        }
    }

    /**
     * Prepares and stores the day like onWorkout, but starts the one-day detail screen from the
     * Context.
     */
    @Override
    public void onWorkoutNew(int pos, DayOfProgram dayOfProgram) {
        mSelectDayPos = pos;
        Constants.dayOfProgram = ProgramWorkoutSessionImpl.onWorkout(mWeek, pos, dayOfProgram, mWarmUp);
        if (Constants.dayOfProgram != null)
            WorkoutDetailOneDayActivity.startActivityForResultNew(mContext, Constants.dayOfProgram);
    }

    /**
     * Opens the completion screen directly, without the selection dialog.
     */
    @Override
    public void onAcceleratorNew(int pos, DayOfProgram dayOfProgram) {
        Log.e("ACCELERATOR", "new");
        mSelectDayPos = pos;
        dayOfProgram = ProgramWorkoutSessionImpl.onAccelerator(mWeek, pos, dayOfProgram);

        if (dayOfProgram != null)
            WorkoutCompleteActivity.startActivityForResult(this, dayOfProgram);
    }


    /**
     * pos is unused; nothing opens until week data has arrived.
     */
    @Override
    public void onWeeklyProgress(int pos) {
        if (mWeekOfProgram != null)
            WorkoutWeeklyProgressActivity.updateWeeklyProgress(this, mWeek);
    }
}
