/*
 * Keeps one user's workout program in memory and in step with completed-workout and
 * completed-section records read from the workout service. hasWorkouts caches the user,
 * sub-program, category and current [week, day], which the date and dashboard methods then read.
 * fetchWorkout starts a background workout service. The refresh chain runs
 * updateCompletedSections, then fetchCompletedWorkout, then updateWorkouts: it marks sections,
 * days, accelerators and weekly progress slots on the cached program and then reports "DONE"
 * through the registered string callback. Dashboard entries are built from deep clones of stored
 * days, and progress history across programs is gathered by one request per program, counted until
 * every reply is in.
 */
package com.JaldaTor.transform905009.me.sessions.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.model.HomeListModels;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserSessionDetail;
import com.JaldaTor.transform905009.model.WorkoutInfo;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutDto;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutSectionDto;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.local_notifications.AcceleratorBodyGoal;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.MovementGuide;
import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.JaldaTor.transform905009.model.workouts.db.RealmProgramWorkouts;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.webservice.services.impl.GetWorkoutServiceImplOneDayWorkout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One instance holds the cached program, the completed-workout list, the weekly progress slots and
 * two progress-history lists. Service callbacks write these same fields, so results land in
 * whatever order the replies arrive.
 */
public class ProgramWorkoutSessionImplOneDayWorkout implements ProgramWorkoutSessionOneDayWorkout {

    public static final int REFRESH = 232;
    public static final int NO_CHANGE = 235;
    public static final int GET_NEW = 234;
    /**
     * Service that lists completed workouts and sections by program uid and deletes them one
     * record at a time.
     */
    WorkoutServices mWorkoutServices;
    /**
     * Service used only to list the user's programs by user id.
     */
    UserServices mUserServices;
    /**
     * Source of the current user data and session state; several methods read it afresh rather
     * than using the cached mUserData.
     */
    UserSessionOneDayWorkout mUserSession;
    private static final String TAG = "ProgramWorkoutSessionIm";
    private SubProgram mSubProgram;
    private UserData mUserData;
    /**
     * Sub-category of the selected sub-program, set by hasWorkouts and reset to -1 by clearLocal;
     * -1 matches none of the values 0, 1, 3 and 4 that the program-type checks compare against.
     */
    private int mSubCategory = -1;
    /**
     * Current [week, day] pair from DateHelper. It is null until hasWorkouts sets it and again
     * after clearLocal. isProgramEnds reads a day of -1 in the last week or later as the end of
     * the program.
     */
    private int[] mWeekAndDay;
    /**
     * Receives "DONE" when the refresh chain finishes, and also receives error messages, which are
     * passed through onResult rather than onError.
     */
    private ResponseCallback2<String> mCallback2;
    private ProgramWorkouts mProgramWorkouts;
    /**
     * Progress entry kept apart from the weekly slots and reported with week -1; the selfie
     * lookups prefer its selfie as the before picture.
     */
    private WorkoutDetail mFirstDayProgress;
    /**
     * One progress slot per program week, indexed by week number. A null slot means no progress
     * was recorded that week, and getProgressStreak stops at the first null.
     */
    private WorkoutDetail[] mCompletedWeeklyProgress = new WorkoutDetail[DateHelper.TOTAL_WORKOUT_WEEKS];
    /**
     * Callback for the latest getTimeProgressData call; replies from an earlier fan-out report to
     * whichever callback is stored when they finish.
     */
    private ResponseCallback2<List<WorkoutDetail>> mAllTimeProgressCallBack;
    /**
     * Number of per-program replies received in the current fan-out; finalAllWeeklyProgress fires
     * the callback when it equals the number of requests.
     */
    private int mCompletedRequestCount;
    /**
     * Kept as one list object that setCompletedWorkout clears and refills, so callers of
     * getCompletedWorkout hold the same instance across refreshes.
     */
    private List<CompletedWorkoutDto> mCompletedWorkoutDtos = new ArrayList<>();
    /**
     * Program list from the last getPrograms reply, reused by fetchProgramList unless a new fetch
     * is asked for or the list is empty.
     */
    private List<ProgramDto> mAllPrograms;
    /**
     * Progress history across all programs that have progress, filled per program as replies
     * arrive and cleared whenever a weekly progress slot changes.
     */
    private List<WorkoutDetail> mAllProgramProgressData = new ArrayList<>();
    /**
     * Progress history for the current program only, filled by the same fan-out when isAllTime is
     * false.
     */
    private List<WorkoutDetail> mThisProgramData = new ArrayList<>();


    /**
     * True from startWorkoutService until the service reports a result or an error.
     */
    private boolean isServiceRunning;

    /**
     * Mutates and returns the same DayOfProgram it is given, so callers pass a deep clone to keep
     * the stored program unchanged. The day must have a workout detail, since it is dereferenced
     * without a check. The accelerator detail is stamped with the same week and day only when
     * hasAccelerator is true.
     */
    public static DayOfProgram onWorkout(int week, int day, DayOfProgram mDayOfProgram, WorkoutDetail warmUps) {
        mDayOfProgram.setWarmUps(warmUps);
        mDayOfProgram.setFrom("day");
        mDayOfProgram.getWorkoutDetail().setWorkoutWeek(week);
        mDayOfProgram.getWorkoutDetail().setWorkoutDay(day);
        if (mDayOfProgram.hasAccelerator()) {
            mDayOfProgram.getAcceleratorDetail().setWorkoutWeek(week);
            mDayOfProgram.getAcceleratorDetail().setWorkoutDay(day);
        }
        return mDayOfProgram;
    }

    /**
     * Marks a day as an accelerator entry. The day must have an accelerator detail, which callers
     * check with hasAccelerator first. The workout detail and warm-ups are left as they are.
     */
    public static DayOfProgram onAccelerator(int week, int day, DayOfProgram mDayOfProgram) {
        mDayOfProgram.setFrom("accelerator");
        mDayOfProgram.getAcceleratorDetail().setWorkoutWeek(week);
        mDayOfProgram.getAcceleratorDetail().setWorkoutDay(day);
        return mDayOfProgram;
    }

    /**
     * Stamps the day the same way onWorkout does but drops the accelerator detail, so the entry
     * shows only the workout. The dashboard adds the accelerator as a separate entry taken from
     * the week's last day.
     */
    public static DayOfProgram onOtherWorkout(int week, int day, DayOfProgram mDayOfProgram, WorkoutDetail warmUps) {
        mDayOfProgram.setWarmUps(warmUps);
        mDayOfProgram.setFrom("day");
        mDayOfProgram.getWorkoutDetail().setWorkoutWeek(week);
        mDayOfProgram.getWorkoutDetail().setWorkoutDay(day);
        mDayOfProgram.setAcceleratorDetail(null);
        return mDayOfProgram;
    }


    /**
     * Like onWorkout, except the accelerator detail is stamped whenever it is non-null rather than
     * when hasAccelerator reports one.
     */
    public static DayOfProgram addOtherDetails(int week, int day, DayOfProgram mDayOfProgram, WorkoutDetail warmUps) {
        mDayOfProgram.setWarmUps(warmUps);
        mDayOfProgram.setFrom("day");
        mDayOfProgram.getWorkoutDetail().setWorkoutWeek(week);
        mDayOfProgram.getWorkoutDetail().setWorkoutDay(day);


        if (mDayOfProgram.getAcceleratorDetail() != null) {
            mDayOfProgram.getAcceleratorDetail().setWorkoutWeek(week);
            mDayOfProgram.getAcceleratorDetail().setWorkoutDay(day);

        }
        return mDayOfProgram;
    }

    /**
     * Turns the week's shared accelerator detail into the entry for one day by copying that day's
     * completion flag, metrics and selfie out of the per-day records kept on the detail. Without
     * an accelerator detail only the source label changes.
     */
    public static DayOfProgram onOtherAccelerator(int week, int day, DayOfProgram mDayOfProgram) {

        mDayOfProgram.setFrom("accelerator");

        if (mDayOfProgram.getAcceleratorDetail() != null) {
            WorkoutDetail mWorkoutDetail = mDayOfProgram.getAcceleratorDetail();
            mWorkoutDetail.setWorkoutWeek(week);
            // -1 means no specific day, so the next pending accelerator day is used
            day = day == -1 ? mWorkoutDetail.getNextAcceleratorDay() : day;
            // Example: day -1 with next pending accelerator day 2 reads isAcceleratorCompleted(2),
            // getAcceleratorMetrics(2) and getAcceleratorSelfie(2), and the detail ends with
            // workout day 2.
            boolean isAcceleratorCompleted = mWorkoutDetail.isAcceleratorCompleted(day);
            WorkoutSection workoutSection = mDayOfProgram.getAcceleratorDetail().getFirstWorkoutSection();
            workoutSection.setCompleted(isAcceleratorCompleted);
            workoutSection.setWorkoutMetric(mWorkoutDetail.getAcceleratorMetrics(day));
            mWorkoutDetail.setWorkoutSelfie(mWorkoutDetail.getAcceleratorSelfie(day));
            mWorkoutDetail.setCompleted(isAcceleratorCompleted);
            // An open day gets no completion time, so a time copied along with the cloned detail
            // is not shown for it.
            if (!isAcceleratorCompleted) {
                mDayOfProgram.getAcceleratorDetail().setCompletedWorkout(null);
            }

            mDayOfProgram.getAcceleratorDetail().setWorkoutDay(day);
        }

        return mDayOfProgram;
    }


    @Override
    public boolean isServiceRunning() {
        return isServiceRunning;
    }

    /**
     * Reads the session and user afresh rather than the cached fields. It requires all of these:
     * login, a finished profile, an existing user and a program start date.
     */
    @Override
    public boolean isEligibleForNotification() {
        UserSessionDetail mUserSessionDetail = mUserSession.getUserSessionDetail();
        UserData mUserData = mUserSession.get();
        return mUserSessionDetail != null && mUserSessionDetail.isLogin() && mUserSessionDetail.isProfileDone() && mUserData != null && mUserData.getProgramStartDate() != null;
    }

    /**
     * A null callback is ignored, so the current one cannot be cleared this way.
     */
    @Override
    public void setResponseCallback(ResponseCallback2<String> callback2) {
        if (callback2 != null) {
            mCallback2 = callback2;
        }
    }

    @Override
    public UserData getUserData() {
        return mUserSession.get();
    }

    /**
     * Caches the user, sub-program, sub-category and current [week, day]. A missing user, program
     * or start date throws, but the catch prints it and the method still returns true, so callers
     * cannot tell from the result. Fields set before the failing step keep their new values.
     * Example: with no start date, mUserData and mSubProgram are updated while mSubCategory and
     * mWeekAndDay keep their old values.
     */
    @Override
    public boolean hasWorkouts() {
        try {
            // The chained assignment updates the field as well as the local, so later methods see
            // the same user.
            UserData mUserData = this.mUserData = getUserData();
            if (mUserData == null) {
                throw new RuntimeException("You can't ask for workouts without user existence.");
            }
            SubProgram selectedSubProgramLevel = mUserData.getSelectedSubProgramLevel();
            mSubProgram = selectedSubProgramLevel;
            if (selectedSubProgramLevel == null || selectedSubProgramLevel.getProgramLevel() == null) {
                throw new RuntimeException("You can't ask for workouts without selecting any program.");
            }
            String programStartDate = mUserData.getProgramStartDate();

            if (programStartDate == null) {
                throw new RuntimeException("Program Start date can't be null");
            }

            mSubCategory = mSubProgram.getSubCategoryType();

            // Runs after mUserData is set, because the date helper reads that user's workout info.
            setCurrentActiveWeekAndDay(programStartDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Saves the cached program under its level id and start date, then runs the completed-sections
     * refresh whether or not a program was saved.
     */
    private void updateRealmDb() {
        ProgramWorkouts programWorkouts = getProgramWorkouts();
        if (programWorkouts != null) {

            RealmProgramWorkouts mRealmProgramWorkouts = new RealmProgramWorkouts(mSubProgram.getProgramLevel().getId(), mUserData.getProgramStartDate());
            mRealmProgramWorkouts.setWorkoutData(programWorkouts);
            RealmHelper.getInstance().save(mRealmProgramWorkouts);
        }
        updateCompletedSections();
    }

    /**
     * Reads the user afresh; the user must exist, since it is dereferenced. With no sub-program
     * nothing happens, and a null or empty level id only logs an error instead of starting the
     * service.
     */
    @Override
    public void fetchWorkout(Context context) {
        mUserData = mUserSession.get();
        mSubProgram = mUserData.getSelectedSubProgramLevel();
        if (mSubProgram != null) {
            String levelId = mSubProgram.getProgramLevel().getId();
            if (levelId == null || levelId.isEmpty()) {
                AppLogger.Logger.error("FETCH", " Workout - To fetch workouts , You need to select program first.");
            } else {
                startWorkoutService(context, mSubProgram, mUserData.getProgramStartDate());
            }
        }
    }

    /**
     * On success only the running flag is cleared. Nothing here stores a program or calls
     * mCallback2, which hears only this service's errors.
     */
    private void startWorkoutService(Context context, SubProgram mSubProgram, String programStartDate) {
        isServiceRunning = true;

        GetWorkoutServiceImplOneDayWorkout.startService(context, mSubProgram, programStartDate, new ResponseCallback2<String>() {
            @Override
            public void onResult(String result) {
                isServiceRunning = false;
            }

            @Override
            public void onError(String errorMsg) {
                isServiceRunning = false;
                if (mCallback2 != null) {
                    mCallback2.onResult(errorMsg);
                }
            }
        });
    }

    /**
     * True for sub-category 0, and also whenever no program is cached or the first week's video is
     * empty. Example: sub-category 1 with no program loaded leaves mIntro empty, so the result is
     * true. A cached program must hold at least one week, since week 0 is read without a check.
     */
    @Override
    public boolean isWeightLoose() {

        ProgramWorkouts getProgramWorkouts = getProgramWorkouts();
        String mIntro = "";
        if (getProgramWorkouts != null) {
            mIntro = getProgramWorkouts().getWeeksOfProgram().get(0).getVideo();
        }
        Log.e("getSubProgramType", " " + getSubProgramType() + " 0 " + TextUtils.isEmpty(mIntro));

        return getSubProgramType() == 0 || TextUtils.isEmpty(mIntro);

    }

    @Override
    public boolean isPhysique() {
        return getSubProgramType() == 1;

    }

    @Override
    public boolean isDanceProgram() {
        return getSubProgramType() == 3;

    }

    /**
     * Uses the sub-program's category type when a sub-program is cached, and falls back to the
     * cached sub-category otherwise.
     */
    @Override
    public boolean isYogaProgram() {
        if (mSubProgram != null) {
            return mSubProgram.getCategoryType() == 4;
        } else {
            return getSubProgramType() == 4;
        }
    }

    @Override
    public List<MovementGuide> getMovementGuides() {
        ProgramWorkouts programWorkouts = getProgramWorkouts();
        return programWorkouts == null ? null : programWorkouts.getMovementGuideList();
    }

    @Override
    public ProgramWorkouts getProgramWorkouts() {
        return mProgramWorkouts;
    }

    @Override
    public void setProgramWorkouts(ProgramWorkouts programWorkouts) {
        this.mProgramWorkouts = programWorkouts;
    }

    /**
     * Needs mUserData set; the start date is read in MM/dd/yyyy form.
     */
    @Override
    public boolean willProgramStartInFuture() {
        return DateHelper.isFutureDate(mUserData.getProgramStartDate(), "MM/dd/yyyy");
    }

    /**
     * Example: [TOTAL_WORKOUT_WEEKS - 1, -1] ends the program, while [TOTAL_WORKOUT_WEEKS - 1, 3]
     * does not.
     */
    @Override
    public boolean isProgramEnds() {
        return mWeekAndDay != null && mWeekAndDay[0] >= DateHelper.TOTAL_WORKOUT_WEEKS - 1 && mWeekAndDay[1] == -1;
    }

    @Override
    public int getSubProgramType() {
        return mSubCategory;
    }


    /**
     * Starts the refresh chain: completed sections are applied to the cached program, then
     * fetchCompletedWorkout loads whole-workout records and updateWorkouts reports "DONE". If the
     * section request fails, the error goes to mCallback2 and the chain stops there without
     * loading completed workouts.
     */
    @Override
    public void updateCompletedSections() {
        UserData mUserData = this.mUserData = getUserData();
        mWorkoutServices.getCompletedWorkoutSections(mUserData.getProgramUid(), new ResponseCallback2<List<CompletedWorkoutSectionDto>>() {
            @Override
            public void onResult(List<CompletedWorkoutSectionDto> completedWorkoutSectionDtos) {
                checkForSectionCompletion(getProgramWorkouts(), completedWorkoutSectionDtos);
                fetchCompletedWorkout();
            }

            @Override
            public void onError(String errorMsg) {
                if (mCallback2 != null) {
                    mCallback2.onResult(errorMsg);
                }
            }
        }, "");
    }

    /**
     * A failed request still runs updateWorkouts with the previous list, so the callback can
     * receive "DONE" after an error.
     */
    @Override
    public void fetchCompletedWorkout() {
        UserData mUserData = mUserSession.get();
        mWorkoutServices.getCompletedWorkout(mUserData.getProgramUid(), new ResponseCallback2<List<CompletedWorkoutDto>>() {
            @Override
            public void onResult(List<CompletedWorkoutDto> completedWorkoutDtos) {
                setCompletedWorkout(completedWorkoutDtos);
                updateWorkouts();
            }

            @Override
            public void onError(String errorMsg) {
                updateWorkouts();
            }
        }, "");
    }

    @Override
    public List<CompletedWorkoutDto> getCompletedWorkout() {
        return mCompletedWorkoutDtos;
    }

    /**
     * A null list empties the cached list.
     */
    private void setCompletedWorkout(List<CompletedWorkoutDto> workoutDtos) {
        this.mCompletedWorkoutDtos.clear();
        if (workoutDtos != null) {
            this.mCompletedWorkoutDtos.addAll(workoutDtos);
        }
    }


    /**
     * Without a cached program no callback fires, so a refresh that runs before the program is
     * loaded ends silently.
     */
    private void updateWorkouts() {
        if (getProgramWorkouts() == null) {
            return;
        }

        if (getCompletedWorkout().size() > 0) {
            checkForCompleted(getProgramWorkouts(), getCompletedWorkout());
        }

        if (mCallback2 != null) {
            mCallback2.onResult("DONE");
        }
    }

    /**
     * Each record is routed by its flags: progress records fill weekly slots, accelerator records
     * update accelerator details, and the rest mark plain workout days. isProgress is tested
     * first, so a record flagged as both progress and accelerator is handled as progress.
     */
    private void checkForCompleted(ProgramWorkouts programsWorkouts, List<CompletedWorkoutDto> completedWorkoutDtoList) {

        for (CompletedWorkoutDto dto : completedWorkoutDtoList) {
            int week = dto.getProgramWeek();
            int day = dto.getProgramDay();
            WorkoutSelfie mWorkoutSelfie = dto.getWorkOutSelfie();

            if (dto.isProgress()) {
                handleWeeklyProgress(dto);
            } else if (dto.isAccelerator()) {
                handleCompletionForAccelerator(programsWorkouts, dto);
            } else {
                int lastWeek = programsWorkouts.getWeeksOfProgram().size();
                // Example: in a 4-week program whose week 2 has 7 days, week 2 day 6 is applied,
                // while week 2 day 7 and week 4 day 0 are skipped.
                int lastDay = week >= 0 && week < lastWeek ? programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().size() : 0;

                // Entries with -1 for week or day are skipped. So are entries whose index equals
                // the size of the list, since that is one past the last valid index. The day list
                // is read only for a week inside the program.
                if (week != -1 && day != -1 && week != lastWeek && day != lastDay) {
                    List<DayOfProgram> mListOfDays = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms();
                    DayOfProgram mDayOfProgram = mListOfDays.get(day);
                    if (mDayOfProgram.hasWorkout()) {
                        WorkoutDetail mWorkoutDetail = mDayOfProgram.getWorkoutDetail();
                        mWorkoutDetail.setCompletedWorkout(dto.getCreated());
                        mWorkoutDetail.setUpdatedDate(dto.getUpdatedTime());
                        mWorkoutDetail.setCompleted(true);
                        mWorkoutDetail.setWorkoutSelfie(mWorkoutSelfie);
                        if (mWorkoutDetail.hasWorkoutSections()) {
                            dto.getWorkoutMetrics(mWorkoutDetail.getWorkSections());
                        }
                    }

                }
            }
        }
    }

    // Accelerator time in seconds: 10 minutes plus 5 for every 3 weeks, capped at 45 minutes
    private int getAcceleratorTiming(int before, int after) {
        Log.e("WEEK_COUNT", before + ", " + after);
        // Example: before 2 and after 5 give a count of 7, so 10 + (7 / 3) * 5 = 20 minutes,
        // returned as 1200. A negative sum gives 600, and a count of 21 or more reaches the
        // 45-minute cap, returned as 2700.
        int count = before + after;
        if (count < 0) {
            count = 0;
        }
        int result = 10;


        if (count > 0) {
            result += (count / 3) * 5;
        }
        result = result >= 45 ? 45 : result;

        return result * 60;
    }

    /**
     * Walks every day of every week to set its active flag. For weight-loss programs it also sets
     * a weekday index; for other programs it sets each accelerator's time from the accelerator
     * week and the week index.
     */
    private ProgramWorkouts reArrangeWorkout(ProgramWorkouts mProgramWorkout, String startDate) {

        // Without local notification settings, a new AcceleratorBodyGoal supplies the accelerator
        // week.
        LocalNotification mLocalNotification = getUserData().getUser().getLocalNotification();

        AcceleratorBodyGoal mAcceleratorBodyGoal = new AcceleratorBodyGoal();

        if (mLocalNotification != null) {
            mAcceleratorBodyGoal = mLocalNotification.getAcceleratorBodyGoal();
        }

        String currentStartDate = startDate;

        // The start date is written only when none is stored or the stored one already matches, so
        // a different stored date is kept.
        if (mProgramWorkout.getProgramStartDate() == null || mProgramWorkout.getProgramStartDate().equals(startDate)) {
            mProgramWorkout.setProgramStartDate(startDate);
        }

        List<WeekOfProgram> mWeekOfPrograms = mProgramWorkout.getWeeksOfProgram();
        // Weekday index of the start date, assigned to each weight-loss day in order and wrapped
        // from 6 back to 0. For example, a start index of 5 gives days 5, 6, 0, 1 and so on.
        int mDayOfProgram = DateHelper.getDayOfProgram(currentStartDate, "MM/dd/yyyy").getDay();

        // Stays -1 when the program starts later or workouts are not active, so week <= span is
        // false for every week and every day is marked inactive.
        long mWorkoutSpan = -1;
        WorkoutInfo mWorkoutInfo = mUserData.getWorkoutInfo();
        if (!willProgramStartInFuture() && mWorkoutInfo != null && mWorkoutInfo.isWorkoutsActive()) {
            // The pair must already have been set by hasWorkouts, or this branch throws.
            int[] mWorkoutWeekAndDay = getCurrentActiveWeekAndDay();
            if (mWorkoutWeekAndDay == null) {
                throw new RuntimeException("Weak and Day can't be null here.");
            }

            if (isProgramEnds()) {
                mWorkoutSpan = DateHelper.TOTAL_WORKOUT_DAYS;
            } else {
                mWorkoutSpan = mWorkoutWeekAndDay[0] * 7 + mWorkoutWeekAndDay[1];
            }
            mWorkoutSpan = DateHelper.TOTAL_WORKOUT_DAYS / 7;
        }
        Log.e("ACTIVE_WEEK_COUNT", mWorkoutSpan + ", " + mWeekOfPrograms.size());
        for (int week = 0; week < mWeekOfPrograms.size(); week++) {
            List<DayOfProgram> mDayOfPrograms = mWeekOfPrograms.get(week).getDayOfPrograms();
            for (DayOfProgram program : mDayOfPrograms) {
                if (isWeightLoose()) {
                    program.setDayOfProgram(mDayOfProgram);
                    mDayOfProgram++;
                    if (mDayOfProgram > 6) {
                        mDayOfProgram = 0;
                    }
                    if (week <= mWorkoutSpan) {
                        program.setActive(true);
                    } else {
                        program.setActive(false);
                    }
                } else {
                    if (week <= mWorkoutSpan) {
                        program.setActive(true);
                    } else {
                        program.setActive(false);
                    }

                    if (program.hasAccelerator()) {
                        Log.e("SUB_PROGRAM", getSubProgramType() + "");
                        if (getSubProgramType() != 4) {
                            // Accelerator time grows with the accelerator week from the body goal
                            // plus the week index; sub-category 4 keeps its accelerator time
                            // unchanged.
                            int AcceleratorWeek = mAcceleratorBodyGoal.getAcceleratorWeek(startDate);

                            program.getAcceleratorDetail().setAcceleratorTime(getAcceleratorTiming(AcceleratorWeek, week));
                        }


                    }
                }
            }
        }

        return mProgramWorkout;
    }

    /**
     * Makes the same DateHelper call as setCurrentActiveWeekAndDay, differing only in the last
     * flag, which is true here.
     */
    private int[] getYesterdayWeekAndDay(String startDate) {
        return DateHelper.getWorkoutWeekAndDay(willProgramStartInFuture(), startDate, "MM/dd/yyyy", mUserData.getWorkoutInfo(), true);
    }

    /**
     * The record's week must be a valid index, since it is read before any range check. For
     * weight-loss programs the record's own day is marked complete and gets the selfie. Other
     * programs keep one accelerator on the week's last day and file the selfie and metrics under
     * the record's day. Example: a 7-day week and a record for day 3 update day index 6, storing
     * the selfie and metrics under day 3.
     */
    private void handleCompletionForAccelerator(ProgramWorkouts programsWorkouts, CompletedWorkoutDto completedWorkoutDto) {
        int week = completedWorkoutDto.getProgramWeek();
        int day = completedWorkoutDto.getProgramDay();
        WorkoutSelfie mWorkoutSelfie = completedWorkoutDto.getWorkOutSelfie();

        if (week != -1 && day != -1) {

            int lastDay = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().size();


            // outside weight loss programs the accelerator sits on the last day of the week
            if (!isWeightLoose()) {
                day = lastDay - 1;
            }
            List<DayOfProgram> mListOfDays = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms();
            DayOfProgram mDayOfProgram = null;
            DailyWorkoutMetrics mAcceleratorMetric = null;
            if (mListOfDays != null) {
                int daySize = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().size();
                // Checks only for an empty week and the upper bound; a day past the end leaves
                // mDayOfProgram null, so the record is ignored.
                if (daySize > 0 && day < daySize) {
                    mDayOfProgram = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().get(day);
                }
            }

            if (mDayOfProgram != null && mDayOfProgram.getAcceleratorDetail() != null) {
                WorkoutDetail mWorkoutDetail = mDayOfProgram.getAcceleratorDetail();
                if (isWeightLoose()) {
                    mWorkoutDetail.setCompleted(true);
                    mWorkoutDetail.setWorkoutSelfie(mWorkoutSelfie);
                } else {
                    mWorkoutDetail.setAcceleratorSelfie(completedWorkoutDto.getProgramDay(), mWorkoutSelfie);
                }
                if (mWorkoutDetail.hasWorkoutSections()) {
                    completedWorkoutDto.getWorkoutMetrics(mWorkoutDetail.getWorkSections());
                    WorkoutSection mWorkoutSection = mWorkoutDetail.getFirstWorkoutSection();
                    mAcceleratorMetric = mWorkoutSection.getWorkoutMetric();
                }

                // Metrics stay null when the accelerator has no sections, and that null is stored
                // for the day.
                mWorkoutDetail.setAcceleratorMetrics(completedWorkoutDto.getProgramDay(), mAcceleratorMetric);
            }

        }
    }

    /**
     * The whole loop sits in one try, so an out-of-range week or day, or a null list, stops the
     * loop at that record, while records already applied stay applied. Only the section index is
     * checked against the day's section count.
     */
    private void checkForSectionCompletion(ProgramWorkouts programsWorkouts, List<CompletedWorkoutSectionDto> completedWorkoutDtoList) {
        try {
            for (CompletedWorkoutSectionDto dto : completedWorkoutDtoList) {
                if (dto.hasSection()) {
                    int week = dto.getWeek();
                    int day = dto.getDay();
                    int section = dto.getSection();
                    DayOfProgram mDayOfProgram = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().get(day);
                    if (mDayOfProgram.hasWorkout() && mDayOfProgram.getWorkoutDetail().hasWorkoutSections()) {
                        if (section < mDayOfProgram.getWorkoutDetail().getWorkSections().size()) {
                            WorkoutSection mWorkoutSection = mDayOfProgram.getWorkoutDetail().getWorkSections().get(section);
                            mWorkoutSection.setCompleted(dto.isCompleted());
                            mWorkoutSection.setWorkoutMetric(dto.getDailyWorkoutMetrics());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only refreshes the cached completed-workout list; the cached program is not updated. With no
     * cached user nothing is requested and the callback never fires. Errors reach the callback
     * through onResult.
     */
    @Override
    public void fetchUserWorkoutActivities(final ResponseCallback2<String> callback2) {
        if (mUserData != null) {
            mWorkoutServices.getCompletedWorkout(mUserData.getProgramUid(), new ResponseCallback2<List<CompletedWorkoutDto>>() {
                @Override
                public void onResult(List<CompletedWorkoutDto> completedWorkoutDtos) {
                    setCompletedWorkout(completedWorkoutDtos);
                    if (callback2 != null) {
                        callback2.onResult("DONE");
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (callback2 != null) {
                        callback2.onResult(errorMsg);
                    }
                }
            }, "");
        }
    }

    // Returns the indexes of the oldest and newest entries that have a selfie
    private int[] getWorkoutSelfiesIndex(WorkoutDetail[] mWorkoutDetailList) {
        int mBeforeIndex = -1;
        int mAfterIndex = -1;

        long min = Long.MAX_VALUE;
        long max = 0;

        // Compares updated dates among non-null slots whose selfie has a URL. Strict comparisons
        // keep the lowest index on ties, and a date of 0 or less never becomes the newest because
        // max starts at 0. Example: selfies in slots 0 (50), 2 (20) and 4 (90) give [2, 4]; a
        // single selfie in slot 3 gives [3, 3]. Each non-null slot must hold a selfie object,
        // since it is dereferenced.
        for (int i = 0; i < mWorkoutDetailList.length; i++) {
            if (mWorkoutDetailList[i] != null) {
                if (mWorkoutDetailList[i].getWorkoutSelfie().getAnySelfieUrl() != null) {
                    if (mWorkoutDetailList[i].getUpdatedDate() < min) {
                        min = mWorkoutDetailList[i].getUpdatedDate();
                        mBeforeIndex = i;
                    }
                    if (mWorkoutDetailList[i].getUpdatedDate() > max) {
                        max = mWorkoutDetailList[i].getUpdatedDate();
                        mAfterIndex = i;
                    }
                }

            }
        }
        return new int[]{mBeforeIndex, mAfterIndex};
    }

    /**
     * The first-day selfie wins when it has a URL, and it is tagged with week -1. Otherwise the
     * oldest weekly selfie is returned, tagged with its slot index, or null when no slot has one.
     */
    @Override
    public WorkoutSelfie getBeforeSelfie(WorkoutDetail[] mWorkoutDetailList) {

        if (mWorkoutDetailList != null && mWorkoutDetailList.length > 0) {

            if (getFirstDayProgress() != null && getFirstDayProgress().getWorkoutSelfie().getAnySelfieUrl() != null) {
                WorkoutSelfie mWorkoutSelfie = getFirstDayProgress().getWorkoutSelfie();
                mWorkoutSelfie.setWeekNumber(-1);
                return mWorkoutSelfie;
            }
            int[] indexes = getWorkoutSelfiesIndex(mWorkoutDetailList);
            if (indexes[0] == -1) {
                return null;
            }
            WorkoutSelfie mWorkoutSelfie = mWorkoutDetailList[indexes[0]].getWorkoutSelfie();
            mWorkoutSelfie.setWeekNumber(indexes[0]);
            return mWorkoutSelfie;
        } else {
            return null;
        }
    }

    /**
     * Returns the newest weekly selfie, tagged with its slot index. When only one weekly selfie
     * exists and there is no first-day selfie, getBeforeSelfie already returns that same one, so
     * null is returned here rather than repeating it.
     */
    @Override
    public WorkoutSelfie getAfterSelfie(WorkoutDetail[] mWorkoutDetailList) {
        if (mWorkoutDetailList != null && mWorkoutDetailList.length > 0) {

            int[] indexes = getWorkoutSelfiesIndex(mWorkoutDetailList);

            if (indexes[1] == -1) {
                return null;
            }
            if (indexes[0] == indexes[1] && (getFirstDayProgress() == null || getFirstDayProgress().getWorkoutSelfie().getAnySelfieUrl() == null)) {
                return null;
            }
            WorkoutSelfie mWorkoutSelfie = mWorkoutDetailList[indexes[1]].getWorkoutSelfie();
            mWorkoutSelfie.setWeekNumber(indexes[1]);
            return mWorkoutSelfie;
        } else {
            return null;
        }
    }

    @Override
    public WorkoutSelfie getBeforeSelfie() {
        return getBeforeSelfie(getCompletedWeeklyProgress());
    }

    @Override
    public WorkoutSelfie getAfterSelfie() {
        return getAfterSelfie(getCompletedWeeklyProgress());
    }


    @Override
    public int[] getCurrentActiveWeekAndDay() {
        return mWeekAndDay;
    }

    /**
     * Needs mUserData set; the final false is the flag that getYesterdayWeekAndDay passes as true.
     */
    private void setCurrentActiveWeekAndDay(String startDate) {
        mWeekAndDay = DateHelper.getWorkoutWeekAndDay(willProgramStartInFuture(), startDate, "MM/dd/yyyy", mUserData.getWorkoutInfo(), false);
    }

    /**
     * Returns null while the program has not started or [week, day] is unknown, and a single
     * congratulation entry once the program has ended. The cached program must be loaded for the
     * week lookups below.
     */
    @Override
    public HomeListModels getDashBoardTodayWorkout() {

        if (!willProgramStartInFuture() && mWeekAndDay != null) {
            List<DayOfProgram> mDayOfPrograms = new ArrayList<>();
            HomeListModels mHomeListModels = new HomeListModels();
            mHomeListModels.setType("workout");
            if (isProgramEnds()) {
                mDayOfPrograms.add(WorkoutDetail.Helper.getCongratulationDetail(mUserData.getSelectedSubProgramLevel().getSubCategoryType()));
                mHomeListModels.setWorkoutDetailList(mDayOfPrograms);
                return mHomeListModels;
            }

            int week = mWeekAndDay[0];
            int day = mWeekAndDay[1];

            // With the day-selected constant at 1, the pair comes from getYesterdayWeekAndDay; if
            // either part is -1, the model is returned with its type set but no workout list.
            if (Constants.DashboardConstants.TYPE_DAY_SELECTED == 1) {
                int[] mWeekyesterdayAndDay = getYesterdayWeekAndDay(mUserData.getProgramStartDate());
                if (mWeekyesterdayAndDay[0] == -1 || mWeekyesterdayAndDay[1] == -1) {
                    return mHomeListModels;
                }
                week = mWeekyesterdayAndDay[0];
                day = mWeekyesterdayAndDay[1];
            }


            if (isWeightLoose()) {
                mDayOfPrograms.addAll(getDashBoardWeightLooseData(getProgramWorkouts(), week, day));
                mHomeListModels.setWorkoutDetailList(mDayOfPrograms);
                return mHomeListModels;

            }
            mDayOfPrograms.addAll(getDashBoardOtherData(getProgramWorkouts(), week, day));
            mHomeListModels.setWorkoutDetailList(mDayOfPrograms);
            return mHomeListModels;
        }
        return null;
    }

    /**
     * Reads the week from the cached program rather than the parameter, which supplies only the
     * warm-up. Day 6 yields a single rest entry, and a day past the week's end yields an empty
     * list. Otherwise the workout and, when the user allows accelerators, the accelerator are
     * added as separate clones.
     */
    private List<DayOfProgram> getDashBoardWeightLooseData(ProgramWorkouts mProgramWorkouts, int week, int day) {
        Log.e("getDashBoardWeightLoose", "getDashBoardWeightLooseData");

        List<DayOfProgram> mDayOfPrograms = new ArrayList<>();
        WeekOfProgram mWeekOfProgram = getProgramWorkouts().getWeeksOfProgram().get(week);
        if (day < mWeekOfProgram.getDayOfPrograms().size()) {
            DayOfProgram mDayOfProgram = mWeekOfProgram.getDayOfPrograms().get(day);

            if (day == 6) {
                mDayOfPrograms.add(WorkoutDetail.Helper.getRestDetail());
            } else {
                if (mDayOfProgram.hasWorkout()) {
                    mDayOfPrograms.add(onWorkout(week, day, (DayOfProgram) Utility.deepClone(mDayOfProgram), mProgramWorkouts.getRandomWarmUp()));
                }
                Log.e("getDashBoardWeightLoose", " " + mDayOfProgram.hasAccelerator());
                if (mDayOfProgram.hasAccelerator() && mUserData.isAcceleratorAllow()) {
                    mDayOfPrograms.add(onAccelerator(week, day, (DayOfProgram) Utility.deepClone(mDayOfProgram)));
                }
            }
        }
        return mDayOfPrograms;
    }


    /**
     * The accelerator is always taken from the last day of the week and cloned. The workout day is
     * cloned too, so onOtherWorkout's changes, including clearing its accelerator, do not reach
     * the stored program.
     */
    private List<DayOfProgram> getDashBoardOtherData(ProgramWorkouts mProgramWorkouts, int week, int day) {

        List<DayOfProgram> mDayOfPrograms = new ArrayList<>();
        WeekOfProgram mWeekOfProgram = mProgramWorkouts.getWeeksOfProgram().get(week);
        int mDayOfWeeks = mWeekOfProgram.getDayOfPrograms().size();
        // The week must hold at least one day, since its last day is read without a check; a null
        // clone skips the accelerator.
        DayOfProgram mDayOfProgramAccelerator = (DayOfProgram) Utility.deepClone(mWeekOfProgram.getDayOfPrograms().get(mDayOfWeeks - 1));

        // Example: in a 5-day week, day 7 or -1 shows day 0's workout labelled day 0. The
        // accelerator still comes from day index 4 and receives the original day, so -1 selects
        // the next pending accelerator day.
        if (day == -1 || day >= mDayOfWeeks) {
            DayOfProgram mDayOfProgram = mWeekOfProgram.getDayOfPrograms().get(0);
            if (mDayOfProgram.hasWorkout()) {
                mDayOfPrograms.add(onOtherWorkout(week, 0, (DayOfProgram) Utility.deepClone(mDayOfProgram), mProgramWorkouts.getRandomWarmUp()));
            }
        } else {
            DayOfProgram mDayOfProgram = mWeekOfProgram.getDayOfPrograms().get(day);
            if (mDayOfProgram.hasWorkout()) {
                mDayOfPrograms.add(onOtherWorkout(week, day, (DayOfProgram) Utility.deepClone(mDayOfProgram), mProgramWorkouts.getRandomWarmUp()));
            }
        }
        if (mDayOfProgramAccelerator != null && mDayOfProgramAccelerator.getAcceleratorDetail() != null) {
            if (mUserData.isAcceleratorAllow()) {
                mDayOfPrograms.add(onOtherAccelerator(week, day, mDayOfProgramAccelerator));
            }
        }


        return mDayOfPrograms;
    }

    /**
     * Writes results back into the cached program without range checks, so week and day must be
     * valid indexes. For non-weight-loss programs the accelerator goes on the week's last day, the
     * same day getDashBoardOtherData reads it from.
     */
    @Override
    public void onWorkoutActivityResult(int week, int day, WorkoutDetail mWorkoutDetail, WorkoutDetail mAcceleratorDetail) {

        ProgramWorkouts mProgramWorkouts = getProgramWorkouts();

        if (mProgramWorkouts != null) {

            if (mWorkoutDetail != null) {
                mProgramWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().get(day).setWorkoutDetail(mWorkoutDetail);
            }

            if (mAcceleratorDetail != null) {
                if (isWeightLoose()) {
                    mProgramWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().get(day).setAcceleratorDetail(mAcceleratorDetail);
                } else {
                    int dayOfWeeks = mProgramWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().size();
                    mProgramWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().get(dayOfWeeks - 1).setAcceleratorDetail(mAcceleratorDetail);
                }
            }
        }
    }


    @Override
    public WorkoutDetail[] getCompletedWeeklyProgress() {
        return mCompletedWeeklyProgress;
    }

    /**
     * Counts consecutive filled slots starting from week 0. Example: slots [A, B, null, D] give 2.
     */
    @Override
    public int getProgressStreak() {
        WorkoutDetail[] mWorkoutDetailList = getCompletedWeeklyProgress();
        int mProgressCount = 0;
        for (int i = 0, size = mWorkoutDetailList.length; i < size; i++) {
            if (mWorkoutDetailList[i] != null) {
                ++mProgressCount;
            } else {
                break;
            }
        }

        return mProgressCount;
    }

    /**
     * The current week must be below the slot count, since it is used as an index.
     */
    @Override
    public boolean isProgressUpdateForThisWeek() {
        int[] mWeekAndDay = getCurrentActiveWeekAndDay();
        return mWeekAndDay != null && getCompletedWeeklyProgress() != null && getCompletedWeeklyProgress()[mWeekAndDay[0]] != null;
    }

    /**
     * Builds a new, completed detail from one record, copying its week, day, body metrics, times
     * and selfie.
     */
    private WorkoutDetail getCompletedWeekProgress(CompletedWorkoutDto dto) {
        WorkoutDetail mWorkoutDetail = new WorkoutDetail();
        mWorkoutDetail.setWorkoutWeek(dto.getProgramWeek());
        mWorkoutDetail.setWorkoutDay(dto.getProgramDay());
        mWorkoutDetail.setWeeklyBodyMetrics(dto.getBodyMetric());
        mWorkoutDetail.setCompletedWorkout(dto.getCreated());
        mWorkoutDetail.setUpdatedDate(dto.getUpdatedTime());
        mWorkoutDetail.setWorkoutSelfie(dto.getWorkOutSelfie());
        mWorkoutDetail.setCompleted(true);
        return mWorkoutDetail;
    }

    /**
     * A first-progress record replaces the first-day entry whatever its week. Other records need a
     * week and day other than -1 and are stored by week modulo TOTAL_WORKOUT_WEEKS, so week
     * TOTAL_WORKOUT_WEEKS lands in slot 0, and a later record for a slot replaces the earlier one.
     */
    private void handleWeeklyProgress(CompletedWorkoutDto completedWorkoutDto) {
        int week = completedWorkoutDto.getProgramWeek();
        int day = completedWorkoutDto.getProgramDay();
        if (completedWorkoutDto.isFirstProgress()) {
            setFirstDayProgress(getCompletedWeekProgress(completedWorkoutDto));
        } else if (week != -1 && day != -1) {

            mCompletedWeeklyProgress[week % DateHelper.TOTAL_WORKOUT_WEEKS] = getCompletedWeekProgress(completedWorkoutDto);
        }
    }

    /**
     * An empty slot gives a new empty detail that is not stored, and a position of -1 or less
     * gives null. The position must be below the slot count.
     */
    @Override
    public WorkoutDetail getWeeklyProgress(int position) {
        if (position <= -1) {
            return null;
        }
        WorkoutDetail workoutDetail = mCompletedWeeklyProgress[position];
        if (workoutDetail == null) {
            workoutDetail = new WorkoutDetail();
        }
        workoutDetail.setWorkoutWeek(position);

        return workoutDetail;
    }

    /**
     * A negative week makes the model the first-day entry. Otherwise it fills its week slot and
     * both history caches are emptied, so the next getTimeProgressData call refetches them.
     */
    @Override
    public void updateWeeklyProgress(WorkoutDetail model) {
        if (model == null) return;
        model.setCompleted(true);
        if (model.getWorkoutWeek() < 0) {
            setFirstDayProgress(model);
        } else {
            mCompletedWeeklyProgress[model.getWorkoutWeek()] = model;
            clearAllTimeProgress();
        }

    }

    /**
     * Never returns null: the first call with no entry creates and keeps an empty detail, while an
     * existing entry has its week reset to -1 on every call.
     */
    @Override
    public WorkoutDetail getFirstDayProgress() {
        if (mFirstDayProgress == null) {
            mFirstDayProgress = new WorkoutDetail();
        } else {
            mFirstDayProgress.setWorkoutWeek(-1);
        }

        return mFirstDayProgress;
    }

    private void setFirstDayProgress(WorkoutDetail workoutDetail) {
        mFirstDayProgress = workoutDetail;
    }

    /**
     * Deletes on the server every completed workout and every completed section of the current
     * program uid. The two lists are requested independently, and errors are ignored. Local state
     * is left to clearLocal.
     */
    @Override
    public void clearProgramData() {

        if (mUserData != null) {
            mWorkoutServices.getCompletedWorkout(mUserData.getProgramUid(), new ResponseCallback2<List<CompletedWorkoutDto>>() {
                @Override
                public void onResult(List<CompletedWorkoutDto> workoutDtos) {
                    for (CompletedWorkoutDto dto : workoutDtos) {
                        mWorkoutServices.deleteWorkoutData(dto.getCompletedWorkoutId(), null);
                    }
                }

                @Override
                public void onError(String errorMsg) {

                }
            }, "clear program");


            // Sections are listed and deleted by program uid.
            mWorkoutServices.getCompletedWorkoutSections(mUserData.getProgramUid(), new ResponseCallback2<List<CompletedWorkoutSectionDto>>() {
                @Override
                public void onResult(List<CompletedWorkoutSectionDto> sectionDtos) {
                    for (CompletedWorkoutSectionDto dto : sectionDtos) {
                        mWorkoutServices.deleteSection(mUserData.getProgramUid(), dto.getSectionId());
                    }
                }

                @Override
                public void onError(String errorMsg) {

                }
            }, "clear program");
        }
    }


    /**
     * Each reply increments the shared counter, and the callback fires once, on the reply that
     * makes the counter equal the total. Example: with three programs it fires on the third reply,
     * in any order. The counter must be reset to 0 before each fan-out, or the equality is missed.
     */
    private void finalAllWeeklyProgress(int totalListSize, boolean isAllTime) {
        if (++mCompletedRequestCount == totalListSize) {
            if (mAllTimeProgressCallBack != null) {
                if (isAllTime) {
                    mAllTimeProgressCallBack.onResult(getAllProgramWorkoutData());
                } else {
                    mAllTimeProgressCallBack.onResult(mThisProgramData);
                }

            }
        }
    }

    /**
     * Sorts the records in place by week, then keeps only the progress records, in that order.
     */
    private List<WorkoutDetail> getProgressPerProgram(List<CompletedWorkoutDto> dtoList, ProgramDto programDto) {
        Collections.sort(dtoList, (o1, o2) -> o1.getProgramWeek() - o2.getProgramWeek());
        boolean hasFirstProgress = false;
        List<WorkoutDetail> mDetailList = new ArrayList<>();
        for (CompletedWorkoutDto dto : dtoList) {
            if (dto.isProgress()) {
                if (dto.isFirstProgress()) {
                    hasFirstProgress = true;
                }
                mDetailList.add(getCompletedWeekProgress(dto));
            }
        }

        // without a first-day entry, a copy of the earliest one without selfie stands in for it
        if (!hasFirstProgress) {
            if (mDetailList.size() > 0) {
                // Example: progress for weeks 0 and 2 with no first-day record gives three
                // entries, the first a copy of week 0 with week -1, day 0 and no selfie. A null
                // clone returns the list without the copy.
                WorkoutDetail feetDayDetail = (WorkoutDetail) Utility.deepClone(mDetailList.get(0));
                if (feetDayDetail == null) {
                    return mDetailList;
                }
                feetDayDetail.setWorkoutWeek(-1);
                feetDayDetail.setWorkoutSelfie(null);
                feetDayDetail.setWorkoutDay(0);
                mDetailList.add(0, feetDayDetail);
            }
        }
        return mDetailList;
    }

    /**
     * Null or empty replies add nothing. Success and error both count toward the total, so one
     * failed program does not block the callback.
     */
    private void getCompletedWorkout(ProgramDto programDto, int totalListSize, boolean isAllTime) {

        mWorkoutServices.getCompletedWorkout(programDto.getProgramUid(), new ResponseCallback2<List<CompletedWorkoutDto>>() {
            @Override
            public void onResult(List<CompletedWorkoutDto> dtoList) {
                if (dtoList != null && dtoList.size() > 0) {
                    if (isAllTime) {
                        setAllProgramWorkoutData(getProgressPerProgram(dtoList, programDto), false);
                    } else {
                        mThisProgramData.addAll(getProgressPerProgram(dtoList, programDto));
                    }
                }
                finalAllWeeklyProgress(totalListSize, isAllTime);
            }

            @Override
            public void onError(String errorMsg) {
                finalAllWeeklyProgress(totalListSize, isAllTime);
            }
        }, TAG);
    }


    /**
     * With no cached user it returns without calling the callback. The parameter hides the
     * mCallback2 field, so results go only to this callback.
     */
    @Override
    public void fetchProgramList(boolean fetchNew, final ResponseCallback2<List<ProgramDto>> mCallback2) {

        if (mUserData == null) {
            return;
        }

        if (mAllPrograms != null && mAllPrograms.size() != 0 && !fetchNew) {
            if (mCallback2 != null) {
                mCallback2.onResult(mAllPrograms);
            }
            return;
        }
        mUserServices.getPrograms(mUserData.getUser().getUserId(), new ResponseCallback2<List<ProgramDto>>() {
            @Override
            public void onResult(List<ProgramDto> programDtos) {
                mAllPrograms = programDtos;
                if (mCallback2 != null) {
                    mCallback2.onResult(programDtos);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (mCallback2 != null) {
                    mCallback2.onError(errorMsg);
                }
            }
        });
    }

    /**
     * With isClear the list is emptied first, so a null list with isClear only clears.
     */
    private void setAllProgramWorkoutData(List<WorkoutDetail> mProgramWorkoutData, boolean isClear) {
        if (isClear) {
            mAllProgramProgressData.clear();
        }
        if (mProgramWorkoutData != null) {
            mAllProgramProgressData.addAll(mProgramWorkoutData);
        }

    }

    public List<WorkoutDetail> getAllProgramWorkoutData() {
        return mAllProgramProgressData;
    }

    /**
     * A cached non-empty list for the requested scope is returned at once through
     * finalAllWeeklyProgress with a total of 1. Otherwise the program list is fetched, possibly
     * from cache, filtered by ProgramDto.getProgramWithProgressList, and one completed-workout
     * request is sent per program. An empty filtered list reports "No data found" through onError.
     */
    @Override
    public void getTimeProgressData(ResponseCallback2<List<WorkoutDetail>> callback2, final boolean isAllTime) {
        this.mAllTimeProgressCallBack = callback2;

        if (isAllTime) {
            if (getAllProgramWorkoutData().size() > 0) {
                mCompletedRequestCount = 0;
                finalAllWeeklyProgress(1, isAllTime);
                return;
            }
        } else {
            if (mThisProgramData.size() > 0) {
                mCompletedRequestCount = 0;
                finalAllWeeklyProgress(1, isAllTime);
                return;
            }
        }


        fetchProgramList(false, new ResponseCallback2<List<ProgramDto>>() {
            @Override
            public void onResult(List<ProgramDto> programDtos) {
                // The all-program list is cleared and the counter reset before the requests go
                // out, so this fan-out counts its replies from zero.
                setAllProgramWorkoutData(null, true);
                mCompletedRequestCount = 0;
                List<ProgramDto> workoutProgramList = ProgramDto.getProgramWithProgressList(programDtos, isAllTime, mUserData.getSelectedSubProgramLevel());

                if (workoutProgramList.size() > 0) {
                    int length = workoutProgramList.size();
                    for (int i = 0; i < length; i++) {
                        getCompletedWorkout(workoutProgramList.get(i), length, isAllTime);
                    }
                } else {
                    if (mAllTimeProgressCallBack != null) {
                        mAllTimeProgressCallBack.onError("No data found");
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                mAllTimeProgressCallBack.onError(errorMsg);
            }
        });
    }

    /**
     * Empties both progress caches in place.
     */
    private void clearAllTimeProgress() {
        mThisProgramData.clear();
        setAllProgramWorkoutData(null, true);
    }

    /**
     * Resets the cached program, type, week, program list and progress, but leaves mUserData,
     * mSubProgram, the callbacks and the running flag as they are.
     */
    public void clearLocal() {
        mSubCategory = -1;
        mWeekAndDay = null;
        mAllPrograms = null;

        clearAllTimeProgress();
        setProgramWorkouts(null);
        setCompletedWorkout(null);

        setFirstDayProgress(null);
        Arrays.fill(mCompletedWeeklyProgress, null);
    }

    /**
     * Local state is cleared before the server deletion and the refetch. Deletion uses the program
     * uid of the still-cached mUserData, and the refetch uses the application context.
     */
    @Override
    public void onProgramChange(boolean clearOld, boolean fetchNew) {
        clearLocal();
        if (clearOld) {
            clearProgramData();
        }
        if (fetchNew) {
            fetchWorkout(TransformApp.getAppContext());
        }
    }

    @Override
    public void ClearDataOneDay() {
        clearLocal();
    }

    /**
     * Returns the first week's video, or an empty string when no program is cached.
     */
    @Override
    public String isVideoId() {
        return getProgramWorkouts() != null ? getProgramWorkouts().getWeeksOfProgram().get(0).getVideo() : "";
    }
    @Override
    public void clearProgramSectionData() {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkoutStatus {
    }

}
