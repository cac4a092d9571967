/*
 * Shows one week of a weight-loss program as a RecyclerView list of days, and sends taps on a
 * day's workout or accelerator to the matching screens. The parent fragment is cast to
 * WorkoutOverViewListeners_ in onAttach. It pushes week data in through updateWorkouts and is
 * asked through updateWeeks to reload after each result. setUpView must run after the RecyclerView
 * is bound, because it builds the adapter that refresh and the result handlers use. mSelectDayPos
 * carries the tapped row from the tap handlers to the result handlers, which write the returned
 * details back into that row.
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
import com.JaldaTor.transform905009.me.sessions.UserSession;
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

public class WorkoutOverViewWeightLooseFragment extends WorkoutOverView
        implements ListFinder<DayOfProgram>, WorkoutOverViewListListeners {

    public static final String TAG = "WorkoutOverViewWeightLo";

    private WorkoutLooseWeightAdapter mLooseWeightAdapter;

    /**
     * Package-private so the subclass can assign it. It is null until the view exists and is
     * cleared again when the view is destroyed, which is why updateWorkouts checks it before
     * refreshing.
     */
    RecyclerView mRvWeeks;

    private List<DayOfProgram> mDayList = new ArrayList<>();
    private Context mContext;
    private UserData mUserData;
    private int mWeek;
    private WorkoutOverViewListeners_ mOverViewListeners;
    private WeekOfProgram mWeekOfProgram;
    private int[] mCurrentWeekDay;
    private WorkoutDetail mWarmUp;
    /**
     * Row index of the last tapped day. -1 means nothing has been tapped yet, and the result
     * handlers then leave every row untouched.
     */
    private int mSelectDayPos = -1;

    /**
     * Assigned by the subclass during onCreate and read in setUpView to get the current UserData.
     */
    UserSession mUserSession;

    public static WorkoutOverViewWeightLooseFragment newInstance() {
        return WorkoutOverViewWeightLooseFragment_.builder().build();
    }

    /**
     * This is not the framework onAttach(Context): it takes the parent fragment and casts it. A
     * parent of any other type makes setup fail at once with a RuntimeException.
     */
    public void onAttach(Fragment fragment) {
        try {
            mOverViewListeners = (WorkoutOverViewListeners_) fragment;
        } catch (ClassCastException e) {
            throw new RuntimeException(e.getMessage() + ": Must Implement TroubleShootListener");
        }
    }

    /**
     * The order matters: the session must be read before setUpRecyclerView, which passes mUserData
     * to the adapter.
     */
    void setUpView() {
        mContext = getContext();
        onAttach(getParentFragment());
        mUserData = mUserSession.get();
        setUpRecyclerView();
    }

    /**
     * Builds the adapter with this fragment as both list finder and row listener, attaches it,
     * then fills it through refresh.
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
     * If this is called before the view exists, the values are only stored; setUpRecyclerView
     * shows them once the view is bound.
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
     * Marks today only when the shown week is the current one. With mCurrentWeekDay = {3, 2} and
     * mWeek = 3 the adapter marks day 2, while mWeek = 4 leaves it at -1. Items are replaced only
     * when the week has days, so a null or empty week keeps the rows already shown.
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
     * Outside the custom-accelerator flow, the returned workout replaces the selected row's
     * workout. The accelerator is then stored through onAcceleratorDetail, and the global flag is
     * reset once a row was updated. The parent reloads the weeks even when no row is selected.
     */
    @Override
    public void onActivityDetail(int resultCode, WorkoutDetail workoutDetail, WorkoutDetail accelerator) {
        if (resultCode != Activity.RESULT_OK || mLooseWeightAdapter == null) return;
        if (mSelectDayPos > -1) {
            if (!Constants.SELECT_CUSTOM_ACCELERATOR)
                mLooseWeightAdapter.getItems().get(mSelectDayPos).setWorkoutDetail(workoutDetail);
            onAcceleratorDetail(Activity.RESULT_OK, accelerator);
            mLooseWeightAdapter.notifyItemChanged(mSelectDayPos);
            Constants.SELECT_CUSTOM_ACCELERATOR = false;
        }
        mOverViewListeners.updateWeeks(mWeek);
    }

    /**
     * Writes the returned accelerator into the selected row and redraws it. A cancelled result or
     * a missing adapter returns before the parent is asked to reload.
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
     * weekProgress is not read; any OK result just makes the parent reload the week.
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
        // The row is recorded first so the result handler knows which day to update. Nothing is
        // launched if the session helper returns null.
        mSelectDayPos = pos;
        dayOfProgram = ProgramWorkoutSessionImpl.onWorkout(mWeek, pos, dayOfProgram, mWarmUp);
        if (dayOfProgram != null)
            WorkoutDetailActivity.startActivityForResult(this, dayOfProgram);
    }

    @Override
    public void onAccelerator(int pos, DayOfProgram dayOfProgram) {
        Log.e("ACCELERATOR", "old");
        mSelectDayPos = pos;
        // The prepared day is kept in a final local so the dialog callbacks can use it. The dance
        // choice launches from this fragment with request code 15545, so its result reaches
        // onAcceleratorDetail; the custom choice starts from the Context instead.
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
     * Prepares the day the same way as onWorkout, but starts the detail screen from the Context
     * rather than from this fragment.
     */
    @Override
    public void onWorkoutNew(int pos, DayOfProgram dayOfProgram) {
        mSelectDayPos = pos;
        dayOfProgram = ProgramWorkoutSessionImpl.onWorkout(mWeek, pos, dayOfProgram, mWarmUp);
        if (dayOfProgram != null)
            WorkoutDetailActivity.startActivityForResultNew(mContext, dayOfProgram);
    }

    /**
     * Skips the selection dialog and opens the completion screen directly for the prepared day.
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
     * pos is ignored; the weekly progress screen opens only once week data has arrived.
     */
    @Override
    public void onWeeklyProgress(int pos) {
        if (mWeekOfProgram != null)
            WorkoutWeeklyProgressActivity.updateWeeklyProgress(this, mWeek);
    }
}
