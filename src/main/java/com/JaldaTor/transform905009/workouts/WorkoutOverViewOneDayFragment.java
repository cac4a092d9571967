/*
 * Shows a one-day workout program as a horizontal list of program weeks above a child fragment
 * listing that week's workouts, with an intro video panel that can be shown or hidden. Once the
 * subclass has bound the views, init sets up the player and week list and calls refreshView.
 * refreshView loads the program and the current week and day from the program session, picks the
 * child fragment by sub-program type, fills the adapter and tries to select the active week.
 * Selecting a week marks it in the adapter and, after a 200 ms delay, swaps the intro video and
 * tells the child fragment to show that week. Whether the intro is dismissed is saved per week
 * through the user session's weekly video info.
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
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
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

public class WorkoutOverViewOneDayFragment extends MeBaseFragment
        implements ListFinder<WeekOfProgram>, OnItemClickListener<WeekOfProgram>, WorkoutOverViewListeners_ {

    /**
     * These view and session fields stay package-visible because WorkoutOverViewOneDayFragment_
     * assigns them; the view fields are null before its onViewChanged and after its onDestroyView.
     */
    RecyclerView mRvWeeks;

    CustomExoPlayerWithLoader mExoPlayerWithLoader;

    RelativeLayout mRlIntro;

    ImageView mRemoveIntro;

    ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSession;

    UserSessionOneDayWorkout mUserSession;

    private WorkoutWeeksAdapter mWorkoutWeeksAdapter;
    /**
     * Backing list handed to the adapter through findAll; updateWeek clears it before giving the
     * new weeks to the adapter, and findActiveWeek reads it afterwards.
     */
    private List<WeekOfProgram> mWeekOfPrograms = new ArrayList<>();
    private WorkoutOverView mWorkoutListFragment;
    /**
     * Zero-based index of the selected week in mWeekOfPrograms; -1 means nothing is selected yet,
     * so findActiveWeek falls back to the session's current week.
     */
    private int mCurrentSelectedWeek = -1;
    private ProgramWorkouts mProgramWorkouts;
    private UserData mUserData;
    /**
     * Pending delayed week update posted on mRvWeeks, kept so that a newer selection or
     * onDestroyView can cancel it.
     */
    private Runnable mWeekRunnable;

    /**
     * Builds the subclass through its builder, so the views and sessions get bound; an instance of
     * this class alone would keep those fields null.
     */
    public static WorkoutOverViewOneDayFragment newInstance() {
        return WorkoutOverViewOneDayFragment_.builder().build();
    }

    /**
     * Current active week and day from the program session; index 0 is the week, used both as a
     * zero-based index into mWeekOfPrograms and as the week stored in the weekly video info.
     */
    private int[] mWeekAndDay;
    /**
     * False until the first onItemClick; after that, a click on the week that is already selected
     * is ignored.
     */
    private boolean refresh;
    private Context mContext;

    /**
     * The subclass calls this once the views are bound. Resetting refresh and mCurrentSelectedWeek
     * makes the first findActiveWeek select the current week even if it matches an earlier
     * selection.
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
        Log.e("OneDayWorkout ","WorkoutOverViewOneDayFragment");
    }

    private void setUpRecyclerView() {
        mRvWeeks.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mWorkoutWeeksAdapter = new WorkoutWeeksAdapter(mContext);
        // Hands this fragment to the adapter as its ListFinder, so the adapter and this class work
        // on the same mWeekOfPrograms list.
        mWorkoutWeeksAdapter.init(this);
        mWorkoutWeeksAdapter.setOnItemClick(this);
        mRvWeeks.setAdapter(mWorkoutWeeksAdapter);

    }

    /**
     * Acts only while the intro is visible: it slides the panel out, saves the dismissal for the
     * current week and pauses the player. mWeekAndDay must already be set, because handleVideo
     * reads its week.
     */
    void removeIntroVideo() {
        if (mRlIntro.getVisibility() == View.VISIBLE) {
            AnimatorUtils.slideVideo(mRlIntro, false);
            handleVideo();
            mExoPlayerWithLoader.onPause();
        }
    }

    /**
     * Saves the current week and a cancelled flag in the weekly video info, which is the state
     * showHideIntro later checks through show(week).
     */
    private void handleVideo() {
        UserLocalInfo localNotifications = mUserSession.getUserLocalNotificationsInfo();
        WeeklyVideoInfo info = localNotifications.getWeeklyVideoInfo();
        info.setWeek(mWeekAndDay[0]);
        info.setCanceled(true);
        localNotifications.setWeeklyVideoInfo(info);
        mUserSession.saveUserLocalNotificationsInfo(localNotifications);

    }

    /**
     * Slides the intro in only when it is GONE and is either forced or allowed by the saved info
     * for the current week. In every case, while the program starts in the future, the close
     * button is hidden and both the player and the panel are disabled.
     */
    public void showHideIntro(boolean isForceFullShown) {

        if (mRlIntro != null) {
            WeeklyVideoInfo info = mUserSession.getUserLocalNotificationsInfo().getWeeklyVideoInfo();
            if (isForceFullShown || info.show(mWeekAndDay[0])) {
                if (mRlIntro.getVisibility() == View.GONE) {
                    AnimatorUtils.slideVideo(mRlIntro, true);
                    resumeVideo(true);
                }
            }
            mRemoveIntro.setVisibility(mProgramWorkoutSession.willProgramStartInFuture() ? View.GONE : View.VISIBLE);
            mExoPlayerWithLoader.setEnabled(!mProgramWorkoutSession.willProgramStartInFuture());
            Utility.makeDisable(mRlIntro,mProgramWorkoutSession.willProgramStartInFuture());
        }
    }

    /**
     * The title passed on is one-based: for mCurrentSelectedWeek 0 the week shown in the string is
     * "1". Other sub-category types leave key null. Nothing opens while no week is selected
     * (mCurrentSelectedWeek is -1).
     */
    void showIntro() {
        TransformApp.getInstance().sendEvent(getActivity(), "Intro_Physic_Screen");

        SubProgram subProgram = mUserData.getSelectedSubProgramLevel();
        int subCategoryType = subProgram.getSubCategoryType();

        // intro title depends on the sub-program type; other types have no title
        String key = null;
        switch (subCategoryType) {
            case 1:
            case 4:
                key = mUserData.isMale() ? mContext.getString(R.string.male_physic_workout_intro_title, String.valueOf(mCurrentSelectedWeek + 1))
                        : mContext.getString(R.string.female_physic_workout_intro_title, String.valueOf(mCurrentSelectedWeek + 1));
                break;
            case 2:
                key = mContext.getString(R.string.cross_training_workout_intro_title, String.valueOf(mCurrentSelectedWeek + 1), subProgram.getName());
                break;
            case 3:
                key = mContext.getString(R.string.dance_training_workout_intro_title, String.valueOf(mCurrentSelectedWeek + 1));
                break;
        }
        if (mWeekOfPrograms != null && mCurrentSelectedWeek >= 0) {
            WeekOfProgram week = mWeekOfPrograms.get(mCurrentSelectedWeek);
            MovementDetail detail = Constants.Programs.getIntroInfo(subProgram.getProgramLevel().getId(), key, mCurrentSelectedWeek);
            if (detail != null) {
                // The intro detail plays the selected week's own video as its trainer media.
                detail.setTrainerMedia(MovementMedia.Helper.getMovementMediaForIntro(week.getVideo()));
                MovementDetailActivity.startActivity(mContext, detail);
            }
        }

    }

    /**
     * mWeekAndDay must be assigned before showWorkout, because removeIntroVideo and showHideIntro
     * read its week. The code below expects the program to have at least one week, since it reads
     * get(0).
     */
    void refreshView() {
        mProgramWorkouts = mProgramWorkoutSession.getProgramWorkouts();
        mWeekAndDay = mProgramWorkoutSession.getCurrentActiveWeekAndDay();
        showWorkout();
        updateWeek(mProgramWorkouts.getWeeksOfProgram());
        UserLocalInfo localNotifications = mUserSession.getUserLocalNotificationsInfo();
        WeeklyVideoInfo info = localNotifications.getWeeklyVideoInfo();
        // Saves the current week in the weekly video info and leaves its cancelled flag unchanged.
        info.setWeek(mWeekAndDay[0]);
        mUserSession.saveUserLocalNotificationsInfo(localNotifications);

        // When the first week's video matches this fixed id, the intro panel is hidden outright.
        if(mProgramWorkouts.getWeeksOfProgram().get(0).getVideo() != null &&
                mProgramWorkouts.getWeeksOfProgram().get(0).getVideo().equalsIgnoreCase("ba734370-a737-0000-0000-000000000000")){
            mRlIntro.setVisibility(View.GONE);
        }
    }

    @Override
    public List<WeekOfProgram> findAll() {
        return mWeekOfPrograms;
    }

    /**
     * Sets the adapter's category type, clears the active flag on each week (logging each one it
     * clears), passes the list to the adapter and then selects a week.
     */
    private void updateWeek(List<WeekOfProgram> weeks) {
        mWorkoutWeeksAdapter.setCategoryType(mProgramWorkoutSession.getSubProgramType());
        this.mWeekOfPrograms.clear();
        for (int i = 0; i < weeks.size(); i++) {
            if (weeks.get(i).isActive()) {
                weeks.get(i).setActive(false);
                Log.e("Week count","Week count count "+weeks.get(i).getWeekCount());
            }
        }

        mWorkoutWeeksAdapter.addAll(weeks);
        findActiveWeek();
    }

    /**
     * With no selection, falls back to the session's current week only if that week lies inside
     * mWeekOfPrograms. For example, with 4 weeks and mWeekAndDay[0] equal to 4, nothing is
     * selected. An existing selection is applied again through onItemClick, which skips it when
     * that week is already shown.
     */
    private void findActiveWeek() {
        if (mCurrentSelectedWeek == -1) {
            if (mWeekOfPrograms.size() <= mWeekAndDay[0]) {
                return;
            }
            mCurrentSelectedWeek = mWeekAndDay[0];
        }
        onItemClick(mCurrentSelectedWeek, mWeekOfPrograms.get(mCurrentSelectedWeek));
    }

    @Override
    public void onItemClick(final int pos, final WeekOfProgram value) {
        if (mRvWeeks == null) return;
        if (refresh && mCurrentSelectedWeek == pos) {
            return;
        }
        refresh = true;
        mCurrentSelectedWeek = pos;
        mWorkoutWeeksAdapter.setSelected(pos);
        if (mWeekRunnable != null)
            mRvWeeks.removeCallbacks(mWeekRunnable);
        if (mWorkoutListFragment != null) {
            mWeekRunnable = () -> {
                {
                    // For weight-loose programs the intro video stays as it is. For other programs
                    // the player switches to the week's video and resumes only if the intro panel
                    // is visible, since the call is resumeVideo(false).
                    if (mExoPlayerWithLoader != null && !mProgramWorkoutSession.isWeightLoose()) {
                        Log.e("TIP_VIDEO_URL", "" + value.getVideoUrl());
                        mExoPlayerWithLoader.changeVideo(value.getVideoUrl());
                        resumeVideo(false);
                    }
                    mRvWeeks.smoothScrollToPosition(pos);
                    // The child fragment receives the selected index, the current week and day,
                    // the week itself and a random warm-up.
                    mWorkoutListFragment.updateWorkouts(pos, mWeekAndDay, value, mProgramWorkouts.getRandomWarmUp());

                }
            };
            mRvWeeks.postDelayed(mWeekRunnable, 200);
        }
    }

    /**
     * Picks the child fragment by sub-program type. Type 0 gets the weight-loose fragment and type
     * 3 the other fragment, and both remove the intro. Any other type also gets the other fragment
     * but may show the intro through showHideIntro(false). The chosen fragment is passed to
     * setFragment with its tag.
     */
    private void showWorkout() {
        // Same fixed-id check as in refreshView, here guarded against a null week list.
        if(mProgramWorkouts.getWeeksOfProgram() != null && mProgramWorkouts.getWeeksOfProgram().get(0).getVideo() != null &&
                mProgramWorkouts.getWeeksOfProgram().get(0).getVideo().equalsIgnoreCase("ba734370-a737-0000-0000-000000000000")){
            mRlIntro.setVisibility(View.GONE);
        }

        String tag = "";
        switch (mProgramWorkoutSession.getSubProgramType()) {
            case 0:
                removeIntroVideo();
                mWorkoutListFragment = WorkoutOverViewWeightLooseOneDayFragment.newInstance();
                tag = "WorkoutOverViewWeightLo";
                Log.e("OneDayWorkout ","WorkoutOverViewOneDayFragment showWorkout 1");

                break;

            case 3:
                removeIntroVideo();
                mWorkoutListFragment =  WorkoutOverViewOtherOneDayFragment.newInstance();
                tag = "WorkoutOverViewOtherFra";
                Log.e("OneDayWorkout ","WorkoutOverViewOneDayFragment 2");

                break;
            default:
                showHideIntro(false);
                mWorkoutListFragment = WorkoutOverViewOtherOneDayFragment.newInstance();
                tag = "WorkoutOverViewOtherFra";
                Log.e("OneDayWorkout ","WorkoutOverViewOneDayFragment 3");

                break;
        }
        setFragment(mWorkoutListFragment, tag, false);
    }

    @Override
    public void updateWeeks(int week) {
        if (mWorkoutWeeksAdapter != null)
            mWorkoutWeeksAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityDetail(int tag, WorkoutDetail detail, WorkoutDetail warmUpDetail) {
        // Forwards to the child fragment only when it implements WorkoutOverViewListListeners;
        // otherwise the call is dropped.
        if (mWorkoutListFragment instanceof WorkoutOverViewListListeners)
            ((WorkoutOverViewListListeners) mWorkoutListFragment).onActivityDetail(tag, detail, warmUpDetail);
    }


    @Override
    public void onDestroyView() {
        if (mRvWeeks != null)
            mRvWeeks.removeCallbacks(mWeekRunnable);
        mExoPlayerWithLoader.onDestroy();
        super.onDestroyView();
    }

    private void resumeVideo( boolean isForce) {
        // By Java precedence this reads as (not playing && isForce) || intro visible. A visible
        // intro always resumes, and a forced call resumes only a player that is not already
        // playing.
        if (!mExoPlayerWithLoader.isPlaying() && isForce || mRlIntro.getVisibility() == View.VISIBLE) {
            mExoPlayerWithLoader.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the fragment is marked visible to the user, and then only if the intro
        // panel is showing.
        if (getUserVisibleHint()) {
            resumeVideo( false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the player on every pause, whatever the intro's state.
        mExoPlayerWithLoader.onPause();
    }
}
