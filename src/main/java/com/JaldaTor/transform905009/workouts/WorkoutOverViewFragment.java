/*
 * Hosts a program's horizontal week picker, an intro video panel and a child workout-list
 * fragment, which it picks by sub-program type. refreshView loads the program's workouts and
 * current week/day from ProgramWorkoutSession, installs the child through showWorkout, fills the
 * week list and stores the active week in the user's local weekly-video info. Picking a week, by
 * tap or by findActiveWeek, highlights it in the adapter at once. After a 200 ms delay it plays
 * that week's video and tells the child list to show that week. Dismissing the intro is saved
 * through UserSession, so showHideIntro can consult it later.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserLocalInfo;
import com.JaldaTor.transform905009.model.WeeklyVideoInfo;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.MovementMedia;
import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.utils.AnimatorUtils;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.workouts.adapters.WorkoutWeeksAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkoutOverViewFragment extends MeBaseFragment implements ListFinder<WeekOfProgram>, OnItemClickListener<WeekOfProgram>, WorkoutOverViewListeners_ {
    /**
     * These four views and the two sessions below are assigned by WorkoutOverViewFragment_, the
     * sessions in init_ and the views in onViewChanged. The views are set back to null after
     * onDestroyView.
     */
    RecyclerView mRvWeeks;

    CustomExoPlayerWithLoader mExoPlayerWithLoader;

    RelativeLayout mRlIntro;

    ImageView mRemoveIntro;

    UserSession mUserSession;

    ProgramWorkoutSession mProgramWorkoutSession;

    /**
     * Child list fragment created in showWorkout; onItemClick schedules nothing while it is null,
     * and onActivityDetail forwards to it.
     */
    private WorkoutOverView mWorkoutListFragment;

    private UserData mUserData;
    /**
     * setUpRecyclerView gives the adapter this fragment as its ListFinder, so findAll hands the
     * adapter this list; findActiveWeek and showIntro index into it.
     */
    private List<WeekOfProgram> mWeekOfPrograms = new ArrayList<>();
    private WorkoutWeeksAdapter mWorkoutWeeksAdapter;
    /**
     * Zero-based index of the selected week, -1 while none is chosen, in which case findActiveWeek
     * falls back to mWeekAndDay[0].
     */
    private int mCurrentSelectedWeek = -1;
    /**
     * Pending delayed week selection posted on mRvWeeks, kept so that a newer selection or
     * onDestroyView can cancel it.
     */
    private Runnable mWeekRunnable;

    /**
     * Loaded from getCurrentActiveWeekAndDay in refreshView; element 0 is used as a zero-based
     * week index.
     */
    private int[] mWeekAndDay;
    private ProgramWorkouts mProgramWorkouts;
    private Context mContext;
    /**
     * Set by the first onItemClick; once it is true, selecting the already selected week again
     * does nothing.
     */
    private boolean refresh;

    public WorkoutOverViewFragment() {
    }

    public static WorkoutOverViewFragment newInstance() {
        return WorkoutOverViewFragment_.builder().build();
    }

    /**
     * Called from WorkoutOverViewFragment_.onViewChanged once the views are bound. Resetting
     * refresh and the selected week makes refreshView select the active week again on every new
     * view.
     */
    void init() {
        refresh = false;
        mContext = getContext();
        mUserData = mUserSession.get();
        mExoPlayerWithLoader.showFullScreen(false);
        mExoPlayerWithLoader.setRepeat(true);
        mCurrentSelectedWeek = -1;
        setUpRecyclerView();
        refreshView();
    }

    private void setUpRecyclerView() {
        mRvWeeks.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mWorkoutWeeksAdapter = new WorkoutWeeksAdapter(mContext);
        mWorkoutWeeksAdapter.init(this);
        mWorkoutWeeksAdapter.setOnItemClick(this);
        mRvWeeks.setAdapter(mWorkoutWeeksAdapter);
    }

    void removeIntroVideo() {        //On Removing Intro video
        if (mRlIntro.getVisibility() == View.VISIBLE) {
            AnimatorUtils.slideVideo(mRlIntro, false);
            handleVideo();

            mExoPlayerWithLoader.onPause();
        }
    }

    /**
     * Records the active week and sets the canceled flag in the stored weekly video info, which
     * showHideIntro reads through weeklyVideoInfo.show.
     */
    private void handleVideo() {
        UserLocalInfo userLocalInfo = mUserSession.getUserLocalNotificationsInfo();
        WeeklyVideoInfo weeklyVideoInfo = userLocalInfo.getWeeklyVideoInfo();
        weeklyVideoInfo.setWeek(mWeekAndDay[0]);
        weeklyVideoInfo.setCanceled(true);
        userLocalInfo.setWeeklyVideoInfo(weeklyVideoInfo);
        mUserSession.saveUserLocalNotificationsInfo(userLocalInfo);
    }

    /**
     * Slides the intro in when forced or when the stored info says to show it for the active week,
     * but only from GONE, so a visible panel is not animated again. Needs mWeekAndDay and
     * mProgramWorkouts from refreshView and at least one program week.
     */
    public void showHideIntro(boolean isForceFullShown) {
        if (mRlIntro == null) {
            return;
        }

        WeeklyVideoInfo weeklyVideoInfo = mUserSession.getUserLocalNotificationsInfo().getWeeklyVideoInfo();
        if ((isForceFullShown || weeklyVideoInfo.show(mWeekAndDay[0])) && mRlIntro.getVisibility() == View.GONE) {
            AnimatorUtils.slideVideo(mRlIntro, true);
            resumeVideo(true) ;
        }

        // While the program starts in the future, the close button is hidden, the player is
        // disabled and the panel goes through Utility.makeDisable.
        mRemoveIntro.setVisibility(mProgramWorkoutSession.willProgramStartInFuture() ? View.GONE : View.VISIBLE);
        mExoPlayerWithLoader.setEnabled(!mProgramWorkoutSession.willProgramStartInFuture());
        Utility.makeDisable(mRlIntro, mProgramWorkoutSession.willProgramStartInFuture());
        // With no first-week video there is nothing to play, so a visible panel is removed the
        // same way removeIntroVideo does it, cancel record included.
        if (mProgramWorkouts.getWeeksOfProgram().get(0).getVideo() == null && mRlIntro.getVisibility() == View.VISIBLE) {
            AnimatorUtils.slideVideo(mRlIntro, false);
            handleVideo();

            mExoPlayerWithLoader.onPause();
        }

    }



    /**
     * Builds the intro title from the sub-category type with the week shown one-based: a selected
     * index of 2 gives "3". Types other than 1 to 4 leave the title null, and it is passed to
     * getIntroInfo as null.
     */
    void showIntro() {
        TransformApp.getInstance().sendEvent(getActivity(), "Intro_Physic_Screen");
        SubProgram subProgram = mUserData.getSelectedSubProgramLevel();
        String title = null;
        switch (subProgram.getSubCategoryType()) {
            case 1:
            case 4:
                title = mUserData.isMale() ? mContext.getString(R.string.male_physic_workout_intro_title, String.valueOf(mCurrentSelectedWeek+1)) : mContext.getString(R.string.female_physic_workout_intro_title, String.valueOf(mCurrentSelectedWeek+1));
                break;

            case 2:
                title = mContext.getString(R.string.cross_training_workout_intro_title, String.valueOf(mCurrentSelectedWeek+1), subProgram.getName());
                break;

            case 3:
                title = mContext.getString(R.string.dance_training_workout_intro_title, String.valueOf(mCurrentSelectedWeek+1));
                break;

            default:
                break;
        }

        if (mWeekOfPrograms != null && mCurrentSelectedWeek >= 0) {
            // Skipped if no week is selected yet (index -1).
            WeekOfProgram weekOfProgram = mWeekOfPrograms.get(mCurrentSelectedWeek);
            // No activity starts when getIntroInfo returns null for this program level.
            MovementDetail movementDetail = Constants.Programs.getIntroInfo(subProgram.getProgramLevel().getId(), title, mCurrentSelectedWeek);
            if (movementDetail != null) {
                movementDetail.setTrainerMedia(MovementMedia.Helper.getMovementMediaForIntro(weekOfProgram.getVideo()));
                MovementDetailActivity.startActivity(mContext, movementDetail);
            }
        }
    }

    /**
     * mProgramWorkouts and mWeekAndDay must be loaded first, because showWorkout and updateWeek
     * both read them.
     */
    void refreshView() {
        mProgramWorkouts = mProgramWorkoutSession.getProgramWorkouts();
        mWeekAndDay = mProgramWorkoutSession.getCurrentActiveWeekAndDay();

        showWorkout();

        updateWeek(mProgramWorkouts.getWeeksOfProgram());

        //Save Weekly Video Info into Local Storage;
        UserLocalInfo localInfo = mUserSession.getUserLocalNotificationsInfo();
        WeeklyVideoInfo weeklyVideoInfo = localInfo.getWeeklyVideoInfo();
        weeklyVideoInfo.setWeek(mWeekAndDay[0]);
        mUserSession.saveUserLocalNotificationsInfo(localInfo);

        // Checked again after showWorkout, whose default branch may have slid the panel back in; a
        // first-week video equal to this fixed id keeps the intro hidden.
        if (mProgramWorkouts.getWeeksOfProgram().get(0).getVideo() != null && mProgramWorkouts.getWeeksOfProgram().get(0).getVideo().equalsIgnoreCase("ba734370-a737-0000-0000-000000000000")) {
            mRlIntro.setVisibility(View.GONE);
        }
    }

    @Override
    public List<WeekOfProgram> findAll() {
        return mWeekOfPrograms;
    }

    /**
     * Clears the active flag on every incoming week, hands the weeks to the adapter, then selects
     * a week.
     */
    private void updateWeek(List<WeekOfProgram> weekOfPrograms) {
        mWorkoutWeeksAdapter.setCategoryType(mProgramWorkoutSession.getSubProgramType());

        mWeekOfPrograms.clear();

        for (int i = 0; i < weekOfPrograms.size(); i++) {
            if (weekOfPrograms.get(i).isActive()) {
                weekOfPrograms.get(i).setActive(false);
                Log.e("Week count", "Week count count " + weekOfPrograms.get(i).getWeekCount());
            }
        }

        mWorkoutWeeksAdapter.addAll(weekOfPrograms);
        findActiveWeek();
    }

    /**
     * Uses the stored selection if there is one, else the session's active week. If that index is
     * past the end, nothing is selected: week index 3 with only 3 weeks loaded returns at once.
     */
    private void findActiveWeek() {
        if (mCurrentSelectedWeek == -1) {
            if (mWeekOfPrograms.size() <= mWeekAndDay[0]) return;
            mCurrentSelectedWeek= mWeekAndDay[0];
        }

        onItemClick(mCurrentSelectedWeek, mWeekOfPrograms.get(mCurrentSelectedWeek));
    }

    @Override
    public void onItemClick(final int pos, final WeekOfProgram value) {
        if (mRvWeeks == null) return;
        if (refresh && mCurrentSelectedWeek == pos) return;
        refresh = true;
        mCurrentSelectedWeek = pos;
        mWorkoutWeeksAdapter.setSelected(pos);

        if (mWeekRunnable != null) {
            mRvWeeks.removeCallbacks(mWeekRunnable);
        }

        if (mWorkoutListFragment != null) {
            mWeekRunnable = () -> {
                // When isWeightLoose is true the week video is not played, but the list still
                // scrolls and updates.
                if (mExoPlayerWithLoader != null && !mProgramWorkoutSession.isWeightLoose()) {
                    Log.e("TIP_VIDEO_URL",""+value.getVideoUrl());
                    mExoPlayerWithLoader.play(value.getVideoUrl());
                    resumeVideo(false);
                }
                // The view may have been destroyed during the 200 ms delay.
                if (mRvWeeks == null) return;
                mRvWeeks.smoothScrollToPosition(pos);
                mWorkoutListFragment.updateWorkouts(pos, mWeekAndDay, value, mProgramWorkouts.getRandomWarmUp());
            };

            mRvWeeks.postDelayed(mWeekRunnable, 200);
        }
    }

    /**
     * Type 0 uses WorkoutOverViewWeightLooseFragment under its own tag and type 3 uses
     * WorkoutOverViewOtherFragment; both remove the intro. Every other type uses
     * WorkoutOverViewOtherFragment and lets showHideIntro decide about the intro. A new child is
     * created and set on each call.
     */
    private void showWorkout() {

        if (mProgramWorkouts.getWeeksOfProgram().get(0).getVideo() != null && mProgramWorkouts.getWeeksOfProgram().get(0).getVideo().equalsIgnoreCase("ba734370-a737-0000-0000-000000000000")) {
            mRlIntro.setVisibility(View.GONE);
        }

        String fragmentTag = "WorkoutOverViewOtherFra";
        switch (mProgramWorkoutSession.getSubProgramType()) {
            case 0:
                removeIntroVideo();
                mWorkoutListFragment = WorkoutOverViewWeightLooseFragment.newInstance();
                fragmentTag = "WorkoutOverViewWeightLo";
                break;

            case 3:
                removeIntroVideo();
                mWorkoutListFragment = WorkoutOverViewOtherFragment.newInstance();
                break;

            default:
                showHideIntro(false);
                mWorkoutListFragment = WorkoutOverViewOtherFragment.newInstance();
                break;
        }
        setFragment(mWorkoutListFragment, fragmentTag, false);
    }

    @Override
    public void updateWeeks(int week) {
        if (mWorkoutWeeksAdapter != null)
            mWorkoutWeeksAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityDetail(int week, WorkoutDetail workoutDetail, WorkoutDetail accelatorDetail) {
        // Forwarded only when the child implements WorkoutOverViewListListeners.
        if (mWorkoutListFragment instanceof WorkoutOverViewListListeners) {
            ((WorkoutOverViewListListeners) mWorkoutListFragment).onActivityDetail(week, workoutDetail, accelatorDetail);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending week selection before the subclass clears the views.
        if (mRvWeeks != null)
            mRvWeeks.removeCallbacks(mWeekRunnable);

        // Works because WorkoutOverViewFragment_.onDestroyView calls this before it sets the
        // player to null.
        mExoPlayerWithLoader.onDestroy();
        super.onDestroyView();
    }

    /**
     * A forced call resumes a player that is not playing. Otherwise, including a forced call while
     * the player is playing, it resumes only while the intro panel is visible.
     */
    private void resumeVideo(boolean isForce) {
        if (!mExoPlayerWithLoader.isPlaying() && isForce) {
            mExoPlayerWithLoader.onResume();
        }else {
            if (mRlIntro.getVisibility() == View.VISIBLE)
                mExoPlayerWithLoader.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the fragment is marked visible to the user, so a hidden page does not
        // start playback.
        if (getUserVisibleHint())
            resumeVideo(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        mExoPlayerWithLoader.onPause();
    }
}
