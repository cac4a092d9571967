/*
 * Keeps the selected program's workout plan in memory and merges the user's completed workouts,
 * sections, accelerators and weekly progress into it for the dashboard and progress screens.
 * hasWorkouts checks the user's program, works out the current week and day, and reuses the plan
 * cached in Realm when its status allows. Otherwise fetchWorkout starts the download service,
 * whose success saves the plan and runs the chain updateCompletedSections, then
 * fetchCompletedWorkout, then updateWorkouts, which ends with "DONE" on mCallback2. Dashboard and
 * progress getters read the fields this chain fills and return null or empty results until
 * hasWorkouts has set mWeekAndDay. Progress history across programs is gathered by parallel
 * requests counted in mCompletedRequestCount.
 */
package com.JaldaTor.transform905009.me.sessions.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.UserSession;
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
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.webservice.services.impl.GetWorkoutServiceImpl;

import io.realm.Realm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ProgramWorkoutSessionImpl implements ProgramWorkoutSession {

    /**
     * Also passed as the tag argument of the per-program completed-workout requests in
     * getCompletedWorkout(ProgramDto, int, boolean).
     */
    private static final String TAG = "ProgramWorkoutSessionIm";

    /**
     * Used for reading and deleting completed workouts and completed sections, keyed by program
     * uid.
     */
    WorkoutServices mWorkoutServices;

    /**
     * Source of the current UserData and login state; the methods here re-read it instead of
     * relying on a cached copy alone.
     */
    UserSession mUserSession;

    ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSessionOneDayWorkout;

    /**
     * Used only by fetchProgramList to load the user's programs.
     */
    UserServices mUserServices;

    /**
     * Program list cached by fetchProgramList; it is reused until a refresh is requested, and
     * clearLocal sets it back to null.
     */
    private List<ProgramDto> mAllPrograms;

    /**
     * Number of per-program history requests that have finished in the current batch; it is reset
     * to 0 before each batch, and finalAllWeeklyProgress fires the callback when it equals the
     * batch size.
     */
    private int mCompletedRequestCount;

    /**
     * -1 until hasWorkouts copies the sub category type; the type checks compare it with 0, 1, 3
     * and 4.
     */
    private int mSubCategory = -1;

    private ProgramWorkouts mProgramWorkouts;

    private UserData mUserData;

    private SubProgram mSubProgram;

    /**
     * Pair of week index and day index from DateHelper; a day of -1 in the last week means the
     * program has ended (see isProgramEnds).
     */
    private int[] mWeekAndDay;

    /**
     * Receives "DONE" when the completion merge finishes, and also receives error text through
     * onResult, not onError.
     */
    private ResponseCallback2<String> mCallback2;

    /**
     * One slot per program week, filled by handleWeeklyProgress and updateWeeklyProgress; a null
     * slot means no progress entry for that week, which is what getProgressStreak counts against.
     */
    private WorkoutDetail[] mCompletedWeeklyProgress = new WorkoutDetail[DateHelper.TOTAL_WORKOUT_WEEKS];

    /**
     * Progress entry recorded before week 0; getFirstDayProgress reports it with week -1.
     */
    private WorkoutDetail mFirstDayProgress;

    /**
     * Set by getTimeProgressData and invoked once per batch by finalAllWeeklyProgress.
     */
    private ResponseCallback2<List<WorkoutDetail>> mAllTimeProgressCallBack;

    /**
     * The same list instance is kept for the object's lifetime; setCompletedWorkout clears and
     * refills it, so callers of getCompletedWorkout see later updates.
     */
    private List<CompletedWorkoutDto> mCompletedWorkoutDtos = new ArrayList<>();

    /**
     * Progress entries gathered from every program with progress, appended request by request.
     */
    private List<WorkoutDetail> mAllProgramProgressData = new ArrayList<>();
    /**
     * Progress entries for the current program only, used when getTimeProgressData is asked for a
     * non all-time list.
     */
    private List<WorkoutDetail> mThisProgramData = new ArrayList<>();

    /**
     * Status codes returned by checkWorkoutStatus: REFRESH updates the stored start date and then
     * reuses the cache, GET_NEW discards the cache, and NO_CHANGE reuses it as is.
     */
    public static final int REFRESH = 232;
    public static final int GET_NEW = 234;
    public static final int NO_CHANGE = 235;

    /**
     * True from the moment startWorkoutService launches the service until either of its callbacks
     * runs.
     */
    private boolean isServiceRunning;

    /**
     * Marks the status local in hasWorkouts; with SOURCE retention it does not exist after
     * compilation, and it lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkoutStatus {
    }

    @Override
    public boolean isServiceRunning() {
        return isServiceRunning;
    }

    /**
     * Checks if the user is valid for notification or not
     *
     * @return true when user sign up and login process done.
     */
    @Override
    public boolean isEligibleForNotification() {
        UserSessionDetail userSessionDetail = mUserSession.getUserSessionDetail();
        UserData userData = mUserSession.get();
        // The program start date is required as well, since hasWorkouts and the date helpers here
        // cannot place the user in a week without it.
        return userSessionDetail != null && userSessionDetail.isLogin() && userSessionDetail.isProfileDone() &&
                userData != null && userData.getProgramStartDate() != null;
    }

    @Override
    public void setResponseCallback(ResponseCallback2<String> callback) {
        // A null argument is ignored, so an existing callback cannot be cleared through this
        // method.
        if (callback != null) {
            this.mCallback2 = callback;
        }
    }

    @Override
    public UserData getUserData() {
        return mUserSession.get();
    }

    @Override
    public boolean hasWorkouts() {
        try {
            // Each missing precondition throws, and the catch below turns that into false, so
            // callers only ever see true or false.
            mUserData = getUserData();
            if (mUserData == null) {
                throw new RuntimeException("You can't ask for workouts without user existence.");
            }
            mSubProgram = mUserData.getSelectedSubProgramLevel();
            if (mSubProgram == null || mSubProgram.getProgramLevel() == null) {
                throw new RuntimeException("You can't ask for workouts without selecting any program.");
            }

            String programStartDate = mUserData.getProgramStartDate();
            if (programStartDate == null) {
                throw new RuntimeException("Program Start date can't be null");
            }
            // Sub category and current week and day are set before the Realm lookup, so they are
            // up to date even when no cached plan exists and false is returned.
            mSubCategory = mSubProgram.getSubCategoryType();
            setCurrentActiveWeekAndDay(programStartDate);
            @WorkoutStatus int status;
            // try-with-resources closes this thread's Realm instance; any transaction left open on
            // it is committed first so the query runs outside a write.
            try (Realm realm = Realm.getDefaultInstance()){
                if(realm.isInTransaction()) {
                    realm.commitTransaction();
                }

                // The cached plan is keyed by program level id; with no entry the method returns
                // false and the caller is expected to fetch.
                RealmProgramWorkouts realmProgramWorkouts = realm.where(RealmProgramWorkouts.class).equalTo("id", mSubProgram.getProgramLevel().getId()).findFirst();
                if (realmProgramWorkouts == null) {
                    return false;
                }

                status = realmProgramWorkouts.checkWorkoutStatus(mSubProgram.getProgramLevel().getId(), mUserData.getProgramStartDate());
                // The stored plan is read before the switch because the REFRESH branch closes the
                // Realm instance and then falls into NO_CHANGE, which still needs the data;
                // nothing is read when GET_NEW or when a plan is already in memory.
                ProgramWorkouts storedWorkouts = (status != GET_NEW && getProgramWorkouts() == null) ? realmProgramWorkouts.getWorkoutData() : null;
                switch (status) {
                    case GET_NEW: {
                        /**
                         * Ignore  realm and reset data
                         */
                        if (realm.isInTransaction()) {
                            realm.commitTransaction();
                        }
                        realm.close();
                        return false;
                    }
                    case REFRESH: {
                        /**
                         * Update existing data
                         */
                        if (realm.isInTransaction()) {
                            realm.commitTransaction();
                        }
                        realm.close();
                        // No break follows, so REFRESH updates the stored start date and then runs
                        // the NO_CHANGE branch.
                        RealmHelper.getInstance().updateProgramStartDate(mSubProgram.getProgramLevel().getId(), programStartDate);

                    }
                    case NO_CHANGE: {
                        // On a first load the cached plan is installed and the completion fetch
                        // chain is started; when a plan is already in memory only the day numbers,
                        // active flags and accelerator times are recomputed for the start date.
                        if (getProgramWorkouts() == null) {
                            setProgramWorkouts(storedWorkouts);
                            updateCompletedSections();
                        } else {
                            reArrangeWorkout(getProgramWorkouts(), programStartDate);
                        }

                        return true;
                    }
                }
            }

            // Reached only when the status matches none of the three codes.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs after the download service succeeds; whatever plan getProgramWorkouts holds at that
     * point is saved under the program level id and start date, and the completion chain is
     * started even when nothing was saved.
     */
    private void updateRealmDb() {
        ProgramWorkouts programsWorkouts = getProgramWorkouts();
        if (programsWorkouts != null) {
            RealmProgramWorkouts realmProgramWorkouts = new RealmProgramWorkouts(mSubProgram.getProgramLevel().getId(), mUserData.getProgramStartDate());
            realmProgramWorkouts.setWorkoutData(programsWorkouts);
            RealmHelper.getInstance().save(realmProgramWorkouts);
        }
        updateCompletedSections();
    }

    @Override
    public void fetchWorkout(Context context) {
        // Does nothing when no sub program is selected; a null or empty level id is only logged,
        // and the service is not started.
        mUserData = mUserSession.get();
        mSubProgram = mUserData.getSelectedSubProgramLevel();
        if (mSubProgram != null) {

            String programLevelId = mSubProgram.getProgramLevel().getId();

            if (programLevelId == null || programLevelId.isEmpty()) {
                AppLogger.Logger.error("FETCH", " Workout - To fetch workouts , You need to select program first.");
            } else {
                startWorkoutService(context, mSubProgram, mUserData.getProgramStartDate());
            }
        }
    }

    private void startWorkoutService(Context context, SubProgram subProgram, String programStartDate) {
        // Set before the service starts so isServiceRunning reports true during the download; both
        // callbacks clear it.
        this.isServiceRunning = true;
        GetWorkoutServiceImpl.startService(context, subProgram, programStartDate, new ResponseCallback2<String>() {
            @Override
            public void onResult(String data) {
                isServiceRunning = false;
                // Success saves the plan and starts the completion chain; failure only forwards
                // the error text to mCallback2.
                updateRealmDb();
            }

            @Override
            public void onError(String error) {
                isServiceRunning = false;
                if (mCallback2 != null) {
                    mCallback2.onResult(error);
                }
            }
        });
    }

    /**
     * Uses the weight loss layout for sub program type 0 or when the first week has no intro video.
     */
    @Override
    public boolean isWeightLoose() {
        // The empty default means a missing plan or an empty weeks list counts as the weight loss
        // layout; for example sub type 1 with no weeks gives an empty video and so true.
        String introVideo = "";
        if (getProgramWorkouts() != null && getProgramWorkouts().getWeeksOfProgram().size() != 0) {
            introVideo = getProgramWorkouts().getWeeksOfProgram().get(0).getVideo();
        }
        Log.e("getSubProgramType", " " + getSubProgramType() + " 0 " + TextUtils.isEmpty(introVideo));

        return getSubProgramType() == 0 || TextUtils.isEmpty(introVideo);
    }

    @Override
    public boolean isPhysique() {
        return getSubProgramType() == 1;
    }

    @Override
    public boolean isDanceProgram() {
        return getSubProgramType() == 3;
    }

    @Override
    public boolean isYogaProgram(){
        // Uses the sub program's category type when one is held, and falls back to the stored sub
        // category type otherwise.
        if(mSubProgram!=null){
            return mSubProgram.getCategoryType() == 4;
        }else {
            return getSubProgramType() == 4;
        }
    }

    /**
     * Sends movement Guides
     *
     * @return Movement Guide List.
     */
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

    @Override
    public boolean willProgramStartInFuture() {
        // Needs mUserData to be loaded; the start date is read in the "MM/dd/yyyy" format used
        // across this class.
        return DateHelper.isFutureDate(mUserData.getProgramStartDate(), "MM/dd/yyyy");
    }

    @Override
    public boolean isProgramEnds() {
        // For a program of N weeks the pair [N-1, -1] or any later week with day -1 counts as
        // ended; a null pair never does.
        return mWeekAndDay != null && mWeekAndDay[0] >= DateHelper.TOTAL_WORKOUT_WEEKS - 1 && mWeekAndDay[1] == -1;
    }

    @Override
    public int getSubProgramType() {
        return mSubCategory;
    }

    /**
     * This method fetch the completed workout sections.
     */
    @Override
    public void updateCompletedSections() {
        // User data is re-read so the program uid is current; section results are merged first and
        // then completed workouts are fetched, while an error ends the chain after reporting to
        // mCallback2.
        mUserData = getUserData();
        mWorkoutServices.getCompletedWorkoutSections(mUserData.getProgramUid(), new ResponseCallback2<List<CompletedWorkoutSectionDto>>() {
            @Override
            public void onResult(List<CompletedWorkoutSectionDto> completedWorkoutSectionDtos) {
                checkForSectionCompletion(getProgramWorkouts(), completedWorkoutSectionDtos);
                fetchCompletedWorkout();
            }

            @Override
            public void onError(String error) {
                if (mCallback2 != null) {
                    mCallback2.onResult(error);
                }
            }
        }, "");
    }

    /**
     * This method fetch the workout/accelerator and selfie data.
     */
    @Override
    public void fetchCompletedWorkout() {
        // This local shadows the field, so the field is not updated by this call.
        UserData mUserData = mUserSession.get();
        Log.e("getProgramUid","getProgramUid complete"+mUserData.getProgramUid());
        mWorkoutServices.getCompletedWorkout(mUserData.getProgramUid(), new ResponseCallback2<List<CompletedWorkoutDto>>() {
            @Override
            public void onResult(List<CompletedWorkoutDto> completedWorkoutDtos) {
                Log.e("fetchCompletedWorkout","nit "+completedWorkoutDtos.size());
                setCompletedWorkout(completedWorkoutDtos);
                updateWorkouts();
            }

            @Override
            public void onError(String error) {
                Log.e("fetchCompletedWorkout","onErrorNit "+error.toString());
                // On error the today-only result and a preference flag are reset, and the list
                // from the previous successful fetch is merged again, unless its first entry is a
                // today-only completion, in which case updateWorkouts is skipped and mCallback2
                // gets no "DONE".
                Constants.dayOfProgramCompleted=null;
                PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE",true, TransformApp.getAppContext());

                if (getCompletedWorkout().size() > 0 && mCompletedWorkoutDtos.get(0).getIsTodayOnlyCompleted()!=null ){
                        if (mCompletedWorkoutDtos.get(0).getIsTodayOnlyCompleted().equals("1")) {

                            return;
                        }
                    }


                updateWorkouts();

            }

        },"");

    }

    @Override
    public List<CompletedWorkoutDto> getCompletedWorkout() {
        return mCompletedWorkoutDtos;
    }

    /**
     * Clearing first means a null argument leaves the list empty rather than keeping stale
     * entries.
     */
    private void setCompletedWorkout(List<CompletedWorkoutDto> completedWorkoutDtoList) {
        mCompletedWorkoutDtos.clear();
        if (completedWorkoutDtoList != null) {
            mCompletedWorkoutDtos.addAll(completedWorkoutDtoList);
        }
    }

    /**
     * This method parse the item with all completed sections.
     */
    private void updateWorkouts() {
        // With no plan in memory nothing is merged and mCallback2 is not called.
        if (getProgramWorkouts() == null) {
            return;
        }

        // An empty completion list skips the merge, but "DONE" is still delivered below.
        if (getCompletedWorkout().size() > 0) {

            checkForCompleted(getProgramWorkouts(), getCompletedWorkout());
        }

        if (mCallback2 != null) {
            mCallback2.onResult("DONE");
        }

    }

    /**
     * Prepares one day for a workout card in place and returns the same object: warm-up, source
     * "day", and the week and day stamped on the workout and, when present, the accelerator;
     * callers pass a deep clone so the stored plan is untouched.
     */
    public static DayOfProgram onWorkout(int weeksOfProgram, int day, DayOfProgram dayOfPrograms, WorkoutDetail randomWarmUp) {
        dayOfPrograms.setWarmUps(randomWarmUp);
        dayOfPrograms.setFrom("day");
        dayOfPrograms.getWorkoutDetail().setWorkoutWeek(weeksOfProgram);
        dayOfPrograms.getWorkoutDetail().setWorkoutDay(day);
        if (dayOfPrograms.hasAccelerator()) {
            dayOfPrograms.getAcceleratorDetail().setWorkoutWeek(weeksOfProgram);
            dayOfPrograms.getAcceleratorDetail().setWorkoutDay(day);
        }

        return dayOfPrograms;
    }

    /**
     * Marks the day as an accelerator card; the caller checks hasAccelerator first, since the
     * accelerator detail is dereferenced without a check.
     */
    public static DayOfProgram onAccelerator(int weeksOfProgram, int day, DayOfProgram dayOfPrograms) {
        dayOfPrograms.setFrom("accelerator");
        dayOfPrograms.getAcceleratorDetail().setWorkoutWeek(weeksOfProgram);
        dayOfPrograms.getAcceleratorDetail().setWorkoutDay(day);
        return dayOfPrograms;
    }

    /**
     * Like onWorkout but drops the accelerator from the day, so the card shows only the workout;
     * the caller passes a clone.
     */
    public static DayOfProgram onOtherWorkout(int weeksOfProgram, int day, DayOfProgram dayOfPrograms, WorkoutDetail randomWarmUp) {
        dayOfPrograms.setWarmUps(randomWarmUp);
        dayOfPrograms.setFrom("day");
        dayOfPrograms.getWorkoutDetail().setWorkoutWeek(weeksOfProgram);
        dayOfPrograms.getWorkoutDetail().setWorkoutDay(day);
        dayOfPrograms.setAcceleratorDetail(null);
        return dayOfPrograms;
    }



    /**
     * Same result as onWorkout except that the accelerator is stamped only when its detail is
     * non-null, without going through hasAccelerator.
     */
    public static DayOfProgram addOtherDetails(int weeksOfProgram, int day, DayOfProgram dayOfPrograms, WorkoutDetail randomWarmUp) {
        dayOfPrograms.setWarmUps(randomWarmUp);
        dayOfPrograms.setFrom("day");
        dayOfPrograms.getWorkoutDetail().setWorkoutWeek(weeksOfProgram);
        dayOfPrograms.getWorkoutDetail().setWorkoutDay(day);
        if(dayOfPrograms.getAcceleratorDetail()!=null) {
            dayOfPrograms.getAcceleratorDetail().setWorkoutWeek(weeksOfProgram);
            dayOfPrograms.getAcceleratorDetail().setWorkoutDay(day);
        }

        return dayOfPrograms;
    }

    /**
     * Builds the accelerator card for layouts that keep one accelerator per week. A day of -1 is
     * replaced with the accelerator's next day; for example if getNextAcceleratorDay returns 2,
     * completion, metrics and selfie for day 2 are copied onto the card and day 2 is stamped. When
     * that day is not completed the completed date is cleared.
     */
    public static DayOfProgram onOtherAccelerator(int weeksOfProgram, int day, DayOfProgram dayOfPrograms) {
        dayOfPrograms.setFrom("accelerator");
        if (dayOfPrograms.getAcceleratorDetail() != null) {
            WorkoutDetail accelerator = dayOfPrograms.getAcceleratorDetail();
            accelerator.setWorkoutWeek(weeksOfProgram);
            if (day == -1) {
                day = accelerator.getNextAcceleratorDay();
            }

            boolean acceleratorCompleted = accelerator.isAcceleratorCompleted(day);
            WorkoutSection firstWorkoutSection = dayOfPrograms.getAcceleratorDetail().getFirstWorkoutSection();
            firstWorkoutSection.setCompleted(acceleratorCompleted);
            firstWorkoutSection.setWorkoutMetric(accelerator.getAcceleratorMetrics(day));

            accelerator.setWorkoutSelfie(accelerator.getAcceleratorSelfie(day));

            accelerator.setCompleted(acceleratorCompleted);

            if (!acceleratorCompleted) {
                dayOfPrograms.getAcceleratorDetail().setCompletedWorkout(null);
            }

            dayOfPrograms.getAcceleratorDetail().setWorkoutDay(day);
        }

        return dayOfPrograms;
    }

    /**
     * Static, so it is shared by all instances; it is set to true for each today-only entry and
     * cleared when another entry turns out to be later.
     */
    static boolean valueCheck;

    /**
     * This method parse the item with all completed sections.
     */
    private void checkForCompleted(ProgramWorkouts programsWorkouts, List<CompletedWorkoutDto> completedWorkoutDtoList) {

        // Entries flagged as today-only go through the date checks below and feed
        // Constants.dayOfProgramCompleted; all other entries are written into the plan by week and
        // day.
        for (int no = 0; no < completedWorkoutDtoList.size(); ++no) {

            CompletedWorkoutDto completedWorkoutDto = completedWorkoutDtoList.get(no);

            if (completedWorkoutDto.getIsTodayOnlyCompleted()!=null && completedWorkoutDto.getIsTodayOnlyCompleted().equals("1")) {

                // The created value is parsed as yyyyMMdd, giving local midnight, so it matches
                // getCurrentDate only on the same calendar day.
                SimpleDateFormat newdate = new SimpleDateFormat("yyyyMMdd");
                String createdDateTimeTemp = completedWorkoutDto.getCreated();
                Date formattedDate2 = null;
                try {
                    formattedDate2 = newdate.parse(createdDateTimeTemp);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (formattedDate2.compareTo(getCurrentDate())==0) {
                    Log.e("compareTo", "NitDate1 == " +formattedDate2);
                    completedWorkoutDto.getTodayWorkoutCompleted().getDayOfProgramOneDay();
                    valueCheck=true;
                    Log.e("completedWorkoutDtoList"," "+completedWorkoutDto.getUpdatedTime());

                    // Formatting and parsing back drops the milliseconds; for example an update at
                    // 10:00:05.750 becomes 10:00:05.000, the same truncation getCurrentDateTime
                    // applies to the other entries.
                    long millis=completedWorkoutDto.getUpdatedTime();
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDate2 = dateFormat2.format(new Date(millis));


                    Date formattedDate = null;
                    try {
                        formattedDate = dateFormat2.parse(currentDate2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Every entry, this one included, is compared to this entry. Example: A
                    // updated at 10:00:05 and B at 10:00:09; checking A, B is later and millis is
                    // smaller, so valueCheck becomes false; checking B, A is earlier and millis is
                    // larger, so it stays true. Entries in the same second leave it unchanged.
                    for (CompletedWorkoutDto completedWorkoutDto1 : completedWorkoutDtoList) {

                        if (formattedDate.compareTo(getCurrentDateTime(completedWorkoutDto1.getUpdatedTime()))<0) {

                            Log.e("completedWorkoutDtoList","if true "+completedWorkoutDto1.getUpdatedTime());

                            if(millis> completedWorkoutDto1.getUpdatedTime()) {

                                Log.e("completedWorkoutDtoList","if");

                            }else {
                                valueCheck=false;
                                Log.e("completedWorkoutDtoList","else");
                            }

                        } else if(formattedDate.compareTo(getCurrentDateTime(completedWorkoutDto1.getUpdatedTime()))>0) {
                            Log.e("completedWorkoutDtoList","else true "+completedWorkoutDto1.getUpdatedTime());
                            if(millis> completedWorkoutDto1.getUpdatedTime()) {
                                Log.e("completedWorkoutDtoList","if");
                            }else {
                                Log.e("completedWorkoutDtoList","else");
                                valueCheck=false;
                            }
                        }else if(formattedDate.compareTo(getCurrentDateTime(completedWorkoutDto1.getUpdatedTime()))==0){
                            Log.e("completedWorkoutDtoList","last else true "+completedWorkoutDto1.getUpdatedTime());
                        }
                    }

                    Log.e("showDateTime"," "+currentDate2);

                    // Each today-only entry overwrites Constants.dayOfProgramCompleted, either
                    // with its record or with null, so the value left after the loop is decided by
                    // the last such entry in the list.
                    if (valueCheck) {

                        Log.e("dayOfProgramCompleted", " value add");

                        Constants.dayOfProgramCompleted = completedWorkoutDto.getTodayWorkoutCompleted();
                        Constants.PROGRAM_NAME = completedWorkoutDto.getProgram_name_Today();
                        int week = completedWorkoutDto.getProgramWeek();
                        int day = completedWorkoutDto.getProgramDay();
                        WorkoutSelfie workOutSelfie = completedWorkoutDto.getWorkOutSelfie();
                        if (completedWorkoutDto.isProgress()) {
                            handleWeeklyProgress(completedWorkoutDto);
                        } else if (completedWorkoutDto.isAccelerator()) {
                            handleCompletionForAccelerator(programsWorkouts, completedWorkoutDto);
                        } else {
                            int weeksOfProgram = programsWorkouts.getWeeksOfProgram().size();

                            // For a plain workout the completion is written into the day held by
                            // the today-only record, not into the weeks of programsWorkouts.
                            DayOfProgram dayOfProgram =  Constants.dayOfProgramCompleted.getDayOfProgramOneDay();
                            if (dayOfProgram.hasWorkout()) {
                                WorkoutDetail workoutDetail = dayOfProgram.getWorkoutDetail();
                                workoutDetail.setCompletedWorkout(completedWorkoutDto.getCreated());
                                workoutDetail.setUpdatedDate(completedWorkoutDto.getUpdatedTime());

                                workoutDetail.setCompleted(true);
                                workoutDetail.setWorkoutSelfie(workOutSelfie);

                                 Constants.dayOfProgramCompleted.getDayOfProgramOneDay().setWorkoutDetail(workoutDetail);

                                if (workoutDetail.hasWorkoutSections()) {

                                    Constants.dayOfProgramCompleted.getWorkoutMetricsOneDay(workoutDetail.getWorkSections());
                                }

                            }

                        }

                    } else {
                        Log.e("completedWorkoutDtoList", " latestValue else");
                        Constants.dayOfProgramCompleted = null;
                    }
                } else {
                    Constants.dayOfProgramCompleted = null;
                }
            }else {

                getCurrentDateTime(completedWorkoutDto.getUpdatedTime());
                int week = completedWorkoutDto.getProgramWeek();
                int day = completedWorkoutDto.getProgramDay();
                WorkoutSelfie workOutSelfie = completedWorkoutDto.getWorkOutSelfie();
                if (completedWorkoutDto.isProgress()) {
                    handleWeeklyProgress(completedWorkoutDto);
                } else if (completedWorkoutDto.isAccelerator()) {
                    handleCompletionForAccelerator(programsWorkouts, completedWorkoutDto);
                } else {
                    // The day list is read only for a week inside the program. Weeks outside the
                    // program and a day equal to the size of days are treated as out of range and
                    // skipped.
                    int weeksOfProgram = programsWorkouts.getWeeksOfProgram().size();
                    int size = 0;
                    if (week >= 0 && week < weeksOfProgram) {
                        size = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().size();
                    }

                    // A day of -1 and a week outside the plan are both skipped, so malformed
                    // entries do not reach the lookup below.
                    if (week >= 0 && day != -1 && week < weeksOfProgram && day != size) {


                        DayOfProgram dayOfProgram = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().get(day);
                        if (dayOfProgram.hasWorkout()) {
                            WorkoutDetail workoutDetail = dayOfProgram.getWorkoutDetail();
                            workoutDetail.setCompletedWorkout(completedWorkoutDto.getCreated());
                            workoutDetail.setUpdatedDate(completedWorkoutDto.getUpdatedTime());

                            workoutDetail.setCompleted(true);
                            workoutDetail.setWorkoutSelfie(workOutSelfie);

                            if (workoutDetail.hasWorkoutSections()) {
                                completedWorkoutDto.getWorkoutMetrics(workoutDetail.getWorkSections());
                            }
                        }
                    }

                }
            }
        }

    }




    /**
     * Returns seconds: 10 minutes plus 5 for every full 3 weeks of the combined week, capped at
     * 45. Example: body-goal week 2 and plan week 4 give 6, so 10 + 2*5 = 20 minutes, 1200
     * seconds; a negative sum counts as 0, giving 600, and a sum of 21 or more reaches the cap,
     * 2700.
     */
    private int getAcceleratorTiming(int localAWeek, int weekCount) {
        Log.e("WEEK_COUNT", localAWeek + ", " + weekCount);
        weekCount = localAWeek + weekCount;
        if (weekCount < 0) {
            weekCount = 0;
        }
        int acceleratorTime = 10;
        if (weekCount > 0) {
            acceleratorTime += (weekCount / 3) * 5;
        }

        if (acceleratorTime >= 45) {
            acceleratorTime = 45;
        }

        return acceleratorTime * 60;
    }


    private ProgramWorkouts reArrangeWorkout(ProgramWorkouts programsWorkouts, String programDate) {
        // A default goal is used when the user has no notification settings, so getAcceleratorWeek
        // is always called on a non-null object.
        LocalNotification localNotification = getUserData().getUser().getLocalNotification();
        AcceleratorBodyGoal acceleratorBodyGoal = new AcceleratorBodyGoal();
        if (localNotification != null) {
            acceleratorBodyGoal = localNotification.getAcceleratorBodyGoal();
        }
        // The start date is stored only when none is held or it already matches; a different
        // stored date is kept.
        if (programsWorkouts.getProgramStartDate() == null || programsWorkouts.getProgramStartDate().equals(programDate)) {
            programsWorkouts.setProgramStartDate(programDate);
        }
        List<WeekOfProgram> weeksOfProgram = programsWorkouts.getWeeksOfProgram();
        // Starting weekday index for the weight loss numbering below; days are numbered in order
        // and wrap after 6, so a start of 5 gives 5, 6, 0, 1 and so on across all weeks.
        Constants.Day dayOfProgram = DateHelper.getDayOfProgram(programDate, "MM/dd/yyyy");
        int day = dayOfProgram.getDay();
        // -1 leaves every week inactive, because no week index is <= -1; once workouts are active
        // and the program has started, weeks up to TOTAL_WORKOUT_DAYS / 7 are marked active.
        long activeWeekCount = -1;
        WorkoutInfo workoutInfo = mUserData.getWorkoutInfo();
        if (!willProgramStartInFuture() && workoutInfo != null && workoutInfo.isWorkoutsActive()) {
            int weeksCount, daysCount;
            int[] weekAndDay = getCurrentActiveWeekAndDay();
            if (weekAndDay == null) {
                // The exception leaves this method; when called from hasWorkouts it is caught
                // there and turned into false.
                throw new RuntimeException("Weak and Day can't be null here.");
            }
            if (isProgramEnds()) {
                weeksCount = daysCount = DateHelper.TOTAL_WORKOUT_DAYS;
            } else {
                weeksCount = weekAndDay[0];
                daysCount = weekAndDay[1];
            }
            activeWeekCount = DateHelper.TOTAL_WORKOUT_DAYS / 7;
        }
        Log.e("ACTIVE_WEEK_COUNT", activeWeekCount + ", " + weeksOfProgram.size());
        for (int week = 0; week < weeksOfProgram.size(); week++) {
            WeekOfProgram weekOfProgram = weeksOfProgram.get(week);
            List<DayOfProgram> dayOfPrograms = weekOfProgram.getDayOfPrograms();
            for (DayOfProgram dayOfProgramLoop : dayOfPrograms) {
                // Weight loss days get weekday numbers; the other layouts keep their numbering and
                // instead get accelerator durations, except for sub type 4.
                if (isWeightLoose()) {
                    dayOfProgramLoop.setDayOfProgram(day);
                    day += 1;
                    if (day > 6) {
                        day = 0;
                    }

                    if (week <= activeWeekCount) {
                        dayOfProgramLoop.setActive(true);
                    } else {
                        dayOfProgramLoop.setActive(false);
                    }
                } else {
                    if (week <= activeWeekCount) {
                        dayOfProgramLoop.setActive(true);
                    } else {
                        dayOfProgramLoop.setActive(false);
                    }
                    if (dayOfProgramLoop.hasAccelerator()) {
                        Log.e("SUB_PROGRAM", "" + getSubProgramType());
                        if (getSubProgramType() != 4) {
                            int localAWeek = acceleratorBodyGoal.getAcceleratorWeek(programDate);
                            int acceleratorTiming = getAcceleratorTiming(localAWeek, week);
                            dayOfProgramLoop.getAcceleratorDetail().setAcceleratorTime(acceleratorTiming);
                        }
                    }
                }
            }
        }
        return programsWorkouts;
    }

    /**
     * A week or day of -1 is skipped. Weight loss layouts use the day's own entry; the others keep
     * the accelerator on the last day, so for a 7-day week and day 3 the detail at index 6 is
     * updated and the selfie and metrics are stored under day 3.
     */
    private void handleCompletionForAccelerator(ProgramWorkouts programsWorkouts, CompletedWorkoutDto completedWorkoutDto) {
        int week = completedWorkoutDto.getProgramWeek();
        int day = completedWorkoutDto.getProgramDay();

        WorkoutSelfie workOutSelfie = completedWorkoutDto.getWorkOutSelfie();
        if (week == -1 || day == -1) {
            return;
        }

        int size = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().size();

        // Non weight loss programs keep the accelerator on the last day of the week
        int index = day;
        if (!isWeightLoose()) {
            index = size - 1;
        }

        DayOfProgram dayOfProgram = null;
        if (programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms() != null) {
            if (((size = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().size()) > 0) && index < size) {
                dayOfProgram = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().get(index);
            }
        }

        if (dayOfProgram != null && dayOfProgram.getAcceleratorDetail() != null) {
            WorkoutDetail workoutDetail = dayOfProgram.getAcceleratorDetail();
            // Weight loss marks the whole accelerator completed; the other layouts keep completion
            // per day through the selfie and metrics maps.
            if (isWeightLoose()) {
                workoutDetail.setCompleted(true);
                workoutDetail.setWorkoutSelfie(workOutSelfie);
            } else {
                workoutDetail.setAcceleratorSelfie(day, workOutSelfie);
            }

            DailyWorkoutMetrics dailyWorkoutMetrics = null;
            // Metrics come from the first section after the DTO has been given the sections; with
            // no sections a null is stored for the day.
            if (workoutDetail.hasWorkoutSections()) {
                completedWorkoutDto.getWorkoutMetrics(workoutDetail.getWorkSections());
                dailyWorkoutMetrics = workoutDetail.getFirstWorkoutSection().getWorkoutMetric();
            }
            workoutDetail.setAcceleratorMetrics(day, dailyWorkoutMetrics);
        }


    }

    /**
     * This method set all sections completed.
     */
    private void checkForSectionCompletion(ProgramWorkouts programsWorkouts, List<CompletedWorkoutSectionDto> completedWorkoutDto) {
        // Any exception, such as a week or day index out of range, ends the loop and is only
        // printed, so entries after it are not applied; a section index beyond the list is skipped
        // without an exception.
        try {
            for (CompletedWorkoutSectionDto completedWorkoutSectionDto : completedWorkoutDto) {
                if (completedWorkoutSectionDto.hasSection()) {
                    int week = completedWorkoutSectionDto.getWeek();
                    int day = completedWorkoutSectionDto.getDay();
                    int section = completedWorkoutSectionDto.getSection();
                    DayOfProgram dayOfProgram = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().get(day);
                    if (dayOfProgram.hasWorkout() && dayOfProgram.getWorkoutDetail().hasWorkoutSections() &&
                            section < dayOfProgram.getWorkoutDetail().getWorkSections().size()) {
                        WorkoutSection workoutSection = dayOfProgram.getWorkoutDetail().getWorkSections().get(section);
                        workoutSection.setCompleted(completedWorkoutSectionDto.isCompleted());
                        workoutSection.setWorkoutMetric(completedWorkoutSectionDto.getDailyWorkoutMetrics());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void fetchUserWorkoutActivities(ResponseCallback2<String> callback2) {
        // Only refreshes the completed list and does not merge it into the plan; with no user data
        // loaded the callback is never called, and errors arrive through onResult.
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
                public void onError(String error) {
                    if (callback2 != null) {
                        callback2.onResult(error);
                    }
                }

            },"");
        }
    }

    /**
     * Finds the earliest and latest update times among slots with a selfie URL. Example: slots 1,
     * 3 and 5 updated at 100, 50 and 200 give [3, 5]; one selfie gives the same index twice, and a
     * selfie whose time is 0 can be the earliest but never the latest, since lastTime starts at 0.
     */
    private int[] getWorkoutSelfiesIndex(WorkoutDetail[] progressDatas) {
        int beforeIndex = -1, afterIndex = -1;
        long firstTime = Long.MAX_VALUE, lastTime = 0;
        for (int index = 0; index < progressDatas.length; index++) {
            if (progressDatas[index] == null) {
                continue;
            }
            if (progressDatas[index].getWorkoutSelfie().getAnySelfieUrl() == null) {
                continue;
            }
            if (progressDatas[index].getUpdatedDate() < firstTime) {
                firstTime = progressDatas[index].getUpdatedDate();
                beforeIndex = index;
            }
            if (progressDatas[index].getUpdatedDate() > lastTime) {
                lastTime = progressDatas[index].getUpdatedDate();
                afterIndex = index;
            }
        }

        return new int[]{beforeIndex, afterIndex};
    }

    @Override
    public WorkoutSelfie getBeforeSelfie(WorkoutDetail[] progressDatas) {
        if (progressDatas == null || progressDatas.length <= 0) {
            return null;
        }
        // A first-day selfie takes precedence and is reported with week -1.
        if (getFirstDayProgress() != null && getFirstDayProgress().getWorkoutSelfie().getAnySelfieUrl() != null) {
            WorkoutSelfie workoutSelfie = getFirstDayProgress().getWorkoutSelfie();
            workoutSelfie.setWeekNumber(-1);
            return workoutSelfie;
        }

        // The week number set here is the array index and it is written into the stored selfie
        // object itself.
        int indexes[] = getWorkoutSelfiesIndex(progressDatas);

        if (indexes[0] == -1) {
            return null;
        }
        WorkoutSelfie workoutSelfie = progressDatas[indexes[0]].getWorkoutSelfie();
        workoutSelfie.setWeekNumber(indexes[0]);
        return workoutSelfie;
    }

    @Override
    public WorkoutSelfie getAfterSelfie(WorkoutDetail[] progressDatas) {
        if (progressDatas == null || progressDatas.length <= 0) {
            return null;
        }
        int indexes[] = getWorkoutSelfiesIndex(progressDatas);

        if (indexes[1] == -1) {
            return null;
        }

        // When the earliest and latest are the same slot and no first-day selfie exists, null is
        // returned so one selfie is not shown as both before and after.
        if(indexes[0] == indexes[1] && (getFirstDayProgress() == null || getFirstDayProgress().getWorkoutSelfie().getAnySelfieUrl() == null)){
            return null;
        }

        WorkoutSelfie workoutSelfie = progressDatas[indexes[1]].getWorkoutSelfie();
        workoutSelfie.setWeekNumber(indexes[1]);
        return workoutSelfie;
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
     * This method set week and day according to program date.
     */
    private void setCurrentActiveWeekAndDay(String programDate) {
        // The last argument false asks DateHelper for today's position; getYesterdayWeekAndDay
        // passes true.
        this.mWeekAndDay = DateHelper.getWorkoutWeekAndDay(willProgramStartInFuture(), programDate, "MM/dd/yyyy",
                mUserData.getWorkoutInfo(), false);
    }

    private int[] getYesterdayWeekAndDay(String programDate) {
        int[] weekAndDay = DateHelper.getWorkoutWeekAndDay(willProgramStartInFuture(), programDate, "MM/dd/yyyy",
                mUserData.getWorkoutInfo(), true);
        return weekAndDay;
    }

    @Override
    public HomeListModels getDashBoardTodayWorkout() {
        // Null before the program starts or before hasWorkouts has set the week and day; an ended
        // program gives one congratulation item; a TYPE_DAY_SELECTED of 1 switches to yesterday,
        // and an out-of-range yesterday or missing plan gives a model with no list.
        boolean spin = willProgramStartInFuture();
        if (spin || this.mWeekAndDay == null) {
            return null;
        }
        List<DayOfProgram> workoutDetailList = new ArrayList<>();
        HomeListModels homeListModels = new HomeListModels();
        homeListModels.setType("workout");
        if (isProgramEnds()) {
            workoutDetailList.add(WorkoutDetail.Helper.getCongratulationDetail(mUserData.getSelectedSubProgramLevel().getSubCategoryType()));
            homeListModels.setWorkoutDetailList(workoutDetailList);
            return homeListModels;
        }
        int week = this.mWeekAndDay[0];
        int day = this.mWeekAndDay[1];
        if (Constants.DashboardConstants.TYPE_DAY_SELECTED == 1) {
            int[] yesterdayWeekAndDay = getYesterdayWeekAndDay(mUserData.getProgramStartDate());
            if (yesterdayWeekAndDay[0] == -1 || yesterdayWeekAndDay[1] == -1) {
                return homeListModels;
            }
            week = yesterdayWeekAndDay[0];
            day = yesterdayWeekAndDay[1];
        }

        if (getProgramWorkouts() == null) {
            return homeListModels;
        }

        if (isWeightLoose()) {
            workoutDetailList.addAll(getDashBoardWeightLooseData(getProgramWorkouts(), week, day));
            homeListModels.setWorkoutDetailList(workoutDetailList);
            return homeListModels;
        }

        workoutDetailList.addAll(getDashBoardOtherData(getProgramWorkouts(), week, day));
        homeListModels.setWorkoutDetailList(workoutDetailList);
        return homeListModels;
    }

    /**
     * Day index 6 is always a rest item regardless of its content; otherwise workout and
     * accelerator get separate clones, the accelerator only when the user allows it, and a day
     * with neither becomes a rest item.
     */
    private List<DayOfProgram> getDashBoardWeightLooseData(ProgramWorkouts programsWorkouts, int week, int day) {
        List<DayOfProgram> workoutDetailList = new ArrayList<>();
        Log.e("getDashBoardWeightLoose", "getDashBoardWeightLooseData");
        DayOfProgram dayOfProgram;
        if(getProgramWorkouts().getWeeksOfProgram()!=null){
            WeekOfProgram weekOfProgram = getProgramWorkouts().getWeeksOfProgram().get(week);
            if (day < weekOfProgram.getDayOfPrograms().size()) {
                dayOfProgram = weekOfProgram.getDayOfPrograms().get(day);
            } else {
                return workoutDetailList;
            }
        } else {
            return workoutDetailList;
        }

        if (day == 6) {
            workoutDetailList.add(WorkoutDetail.Helper.getRestDetail());
        } else {
            if (dayOfProgram.hasWorkout()) {
                workoutDetailList.add(onWorkout(week, day, (DayOfProgram) Utility.deepClone(dayOfProgram), programsWorkouts.getRandomWarmUp()));

            }

            Log.e("getDashBoardWeightLoose", " " + dayOfProgram.hasAccelerator());
            if (dayOfProgram.hasAccelerator() && mUserData.isAcceleratorAllow()) {
                workoutDetailList.add(onAccelerator(week, day, (DayOfProgram) Utility.deepClone(dayOfProgram)));
            }

            if (!dayOfProgram.hasWorkout() && !dayOfProgram.hasAccelerator()) {
                workoutDetailList.add(WorkoutDetail.Helper.getRestDetail());
            }

        }

        return workoutDetailList;

    }

    /**
     * The accelerator is taken from a clone of the week's last day. A day of -1 or past the end
     * shows day 0's workout, and the original day, -1 included, is passed to onOtherAccelerator.
     * Example: a 4-entry week and day 2 give day 2's workout and the accelerator from entry 3.
     */
    private List<DayOfProgram> getDashBoardOtherData(ProgramWorkouts programsWorkouts, int week, int day) {
        List<DayOfProgram> workoutDetailList = new ArrayList<>();
        WeekOfProgram weekOfProgram = programsWorkouts.getWeeksOfProgram().get(week);

        int index = weekOfProgram.getDayOfPrograms().size();
        DayOfProgram dayOfProgramAccelerator = (DayOfProgram) Utility.deepClone(weekOfProgram.getDayOfPrograms().get(index - 1));
        if (day != -1 && day < index) {
            DayOfProgram dayOfProgram = weekOfProgram.getDayOfPrograms().get(day);
            if (dayOfProgram.hasWorkout()) {
                // The day here is cloned, so onOtherWorkout does not remove the accelerator from
                // the stored day.
                workoutDetailList.add(onOtherWorkout(week, day, (DayOfProgram) Utility.deepClone(dayOfProgram), programsWorkouts.getRandomWarmUp()));
            }
        } else {
            DayOfProgram dayOfProgram = weekOfProgram.getDayOfPrograms().get(0);
            if (dayOfProgram.hasWorkout()) {
                workoutDetailList.add(onOtherWorkout(week, 0, (DayOfProgram) Utility.deepClone(dayOfProgram), programsWorkouts.getRandomWarmUp()));
            }
        }
        if (dayOfProgramAccelerator != null && dayOfProgramAccelerator.getAcceleratorDetail() != null && mUserData.isAcceleratorAllow()) {
            workoutDetailList.add(onOtherAccelerator(week, day, dayOfProgramAccelerator));
        }


        return workoutDetailList;

    }

    /**
     * This method stores the returned workout/accelerator detail in the program.
     */
    @Override
    public void onWorkoutActivityResult(int week, int day, WorkoutDetail workoutDetail, WorkoutDetail acceleratorDetail) {
        // Replaces the stored details with the ones returned from the activity screen; the
        // accelerator placement mirrors handleCompletionForAccelerator, its own day for weight
        // loss and the last day of the week otherwise.
        ProgramWorkouts programsWorkouts = getProgramWorkouts();
        if (programsWorkouts == null) {
            return;
        }
        if (workoutDetail != null) {
            DayOfProgram dayOfProgram = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().get(day);
            dayOfProgram.setWorkoutDetail(workoutDetail);
        }

        if (acceleratorDetail != null) {
            if (isWeightLoose()) {
                DayOfProgram dayOfProgram = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().get(day);
                dayOfProgram.setAcceleratorDetail(acceleratorDetail);
            } else {
                int size = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().size();
                DayOfProgram dayOfProgram = programsWorkouts.getWeeksOfProgram().get(week).getDayOfPrograms().get(size - 1);
                dayOfProgram.setAcceleratorDetail(acceleratorDetail);
            }
        }
    }

    @Override
    public WorkoutDetail[] getCompletedWeeklyProgress() {
        return mCompletedWeeklyProgress;
    }

    @Override
    public int getProgressStreak() {
        // Counts filled slots from week 0 until the first gap; for example slots filled, filled,
        // empty, filled give 2.
        WorkoutDetail[] progressDataList = getCompletedWeeklyProgress();
        int streak = 0;
        for (WorkoutDetail details : progressDataList) {
            if (details != null) {
                streak += 1;
            } else {
                break;
            }
        }

        return streak;
    }

    @Override
    public boolean isProgressUpdateForThisWeek() {
        int[] weekAndDay = getCurrentActiveWeekAndDay();
        // The current week index is used directly as the slot index.
        boolean isUpdatedForThisWeek = weekAndDay != null && getCompletedWeeklyProgress() != null &&
                getCompletedWeeklyProgress()[weekAndDay[0]] != null;
        return isUpdatedForThisWeek;
    }

    /**
     * Builds a new completed detail from a progress DTO, carrying week, day, body metrics, dates
     * and selfie.
     */
    private WorkoutDetail getCompletedWeekProgress(CompletedWorkoutDto completedWorkoutDto) {
        WorkoutDetail progressData = new WorkoutDetail();
        progressData.setWorkoutWeek(completedWorkoutDto.getProgramWeek());
        progressData.setWorkoutDay(completedWorkoutDto.getProgramDay());
        progressData.setWeeklyBodyMetrics(completedWorkoutDto.getBodyMetric());
        progressData.setCompletedWorkout(completedWorkoutDto.getCreated());
        progressData.setUpdatedDate(completedWorkoutDto.getUpdatedTime());
        progressData.setWorkoutSelfie(completedWorkoutDto.getWorkOutSelfie());
        progressData.setCompleted(true);
        return progressData;

    }

    private void handleWeeklyProgress(CompletedWorkoutDto completedWorkoutDto) {
        int week = completedWorkoutDto.getProgramWeek();
        int day = completedWorkoutDto.getProgramDay();
        if (completedWorkoutDto.isFirstProgress()) {
            setFirstDayProgress(getCompletedWeekProgress(completedWorkoutDto));
        } else {
            if (week == -1 || day == -1) {
                return;
            }
            // The modulo keeps the index inside the array; for example a week equal to
            // TOTAL_WORKOUT_WEEKS lands in slot 0.
            mCompletedWeeklyProgress[week % DateHelper.TOTAL_WORKOUT_WEEKS] = getCompletedWeekProgress(completedWorkoutDto);

        }

    }

    @Override
    public WorkoutDetail getWeeklyProgress(int week) {
        // Weeks below 0 give null; a week with no entry gets a fresh detail that is not stored,
        // while a stored entry has its week set again.
        if (week <= -1) {
            return null;
        }
        WorkoutDetail progressData = mCompletedWeeklyProgress[week];
        if (progressData == null) {
            progressData = new WorkoutDetail();
        }
        progressData.setWorkoutWeek(week);
        return progressData;
    }


    @Override
    public void updateWeeklyProgress(WorkoutDetail progressData) {
        if (progressData == null) {
            return;
        }
        // A negative week is treated as the first-day entry; weekly entries also clear both cached
        // history lists so the next getTimeProgressData call fetches again.
        progressData.setCompleted(true);

        if (progressData.getWorkoutWeek() < 0) {
            setFirstDayProgress(progressData);
        } else {
            mCompletedWeeklyProgress[progressData.getWorkoutWeek()] = progressData;
            clearAllTimeProgress();
        }

    }

    @Override
    public WorkoutDetail getFirstDayProgress() {
        // Never returns null: an empty detail is created on first use, and a stored one is forced
        // to week -1 on each call.
        if (mFirstDayProgress == null) {
            mFirstDayProgress = new WorkoutDetail();
        } else {
            mFirstDayProgress.setWorkoutWeek(-1);
        }
        return mFirstDayProgress;
    }

    private void setFirstDayProgress(WorkoutDetail firstDayProgress) {
        this.mFirstDayProgress = firstDayProgress;
    }

    /**
     * Sections are fetched and deleted by program uid. Errors are ignored and the two
     * requests run independently.
     */
    @Override
    public void clearProgramData() {
        // Fetches all completed workout data and deletes it one by one.
        if (mUserData != null) {
            // The uid comes from mUserData as it stands; onProgramChange calls this before
            // hasWorkouts reloads user data. Deletions are sent with a null callback, so their
            // results are not reported.
            mWorkoutServices.getCompletedWorkout(mUserData.getProgramUid(), new ResponseCallback2<List<CompletedWorkoutDto>>() {
                @Override
                public void onResult(List<CompletedWorkoutDto> completedWorkoutDtos) {
                    for (CompletedWorkoutDto completedWorkoutDto : completedWorkoutDtos) {
                        mWorkoutServices.deleteWorkoutData(completedWorkoutDto.getCompletedWorkoutId(), null);
                    }
                }

                @Override
                public void onError(String error) {

                }
            },"clear program");

            mWorkoutServices.getCompletedWorkoutSections(mUserData.getProgramUid(), new ResponseCallback2<List<CompletedWorkoutSectionDto>>() {
                @Override
                public void onResult(List<CompletedWorkoutSectionDto> completedWorkoutSectionDtos) {
                    for (CompletedWorkoutSectionDto sectionDto : completedWorkoutSectionDtos) {
                         mWorkoutServices.deleteSection(mUserData.getProgramUid(), sectionDto.getSectionId());
                    }
                }

                @Override
                public void onError(String error) {

                }
            },"clear program");
        }
    }

    @Override
    public void clearProgramSectionData() {
    }

    /**
     * Counts one finished request and fires the callback only when the count equals the batch
     * size; for example with 3 programs only the third completion fires it, and later ones never
     * match again.
     */
    private void finalAllWeeklyProgress(int totalRequestCount, boolean isAllTime) {
        mCompletedRequestCount++;
        if (mCompletedRequestCount == totalRequestCount) {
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
     * Sorts the given list in place by week and keeps progress entries only. When no
     * first-progress entry exists, a copy of the earliest-week entry with week -1, day 0 and no
     * selfie is inserted at the front as a baseline.
     */
    private List<WorkoutDetail> getProgressPerProgram(List<CompletedWorkoutDto> val, ProgramDto programDto) {
        Collections.sort(val, (lhs, rhs) -> lhs.getProgramWeek() - rhs.getProgramWeek());
        List<WorkoutDetail> programData = new ArrayList<>();
        boolean firstSelfieAdded = false;
        for (CompletedWorkoutDto completedWorkoutDto : val) {
            if (completedWorkoutDto.isProgress()) {
                if (completedWorkoutDto.isFirstProgress()) {
                    firstSelfieAdded = true;
                }
                programData.add(getCompletedWeekProgress(completedWorkoutDto));
            }
        }

        if (!firstSelfieAdded && programData.size() > 0) {
            WorkoutDetail progressData = (WorkoutDetail) Utility.deepClone(programData.get(0));
            if (progressData == null) {
                return programData;
            }
            progressData.setWorkoutWeek(-1);
            progressData.setWorkoutSelfie(null);
            progressData.setWorkoutDay(0);
            programData.add(0, progressData);
        }
        return programData;
    }

    private void getCompletedWorkout(ProgramDto programDto, int totalRequestCount, boolean isAllTime) {
        mWorkoutServices.getCompletedWorkout(programDto.getProgramUid(), new ResponseCallback2<List<CompletedWorkoutDto>>() {
            @Override
            public void onResult(List<CompletedWorkoutDto> completedWorkoutDtos) {
                // Empty results add nothing, and both success and error count toward the batch, so
                // the callback still fires when some programs fail.
                if (completedWorkoutDtos != null && completedWorkoutDtos.size() > 0) {
                    if (isAllTime) {
                        setAllProgramWorkoutData(getProgressPerProgram(completedWorkoutDtos, programDto), false);
                    } else {
                        mThisProgramData.addAll(getProgressPerProgram(completedWorkoutDtos, programDto));
                    }

                }
                finalAllWeeklyProgress(totalRequestCount, isAllTime);
            }

            @Override
            public void onError(String error) {
                finalAllWeeklyProgress(totalRequestCount, isAllTime);
            }
        },TAG);
    }


    @Override
    public void fetchProgramList(boolean wantToRefresh, ResponseCallback2<List<ProgramDto>> responseCallback2) {
        // With no user data loaded the method returns without calling the callback.
        if (mUserData == null) {
            return;
        }
        // The cached list is reused only when it is non-empty and no refresh is asked for.
        if (mAllPrograms != null && mAllPrograms.size() != 0 && !wantToRefresh) {
            if (responseCallback2 != null) {
                responseCallback2.onResult(mAllPrograms);
            }
            return;
        }

        mUserServices.getPrograms(mUserData.getUser().getUserId(), new ResponseCallback2<List<ProgramDto>>() {
            @Override
            public void onResult(List<ProgramDto> programDtoList) {
                // The cache is replaced with whatever list the service returns, including an empty
                // one.
                mAllPrograms = programDtoList;
                if (responseCallback2 != null) {
                    responseCallback2.onResult(programDtoList);
                }
            }

            @Override
            public void onError(String error) {
                if (responseCallback2 != null) {
                    responseCallback2.onError(error);
                }
            }
        });
    }

    /**
     * first set to true clears the list before adding, and a null list adds nothing, so a call
     * with null and true only clears.
     */
    private void setAllProgramWorkoutData(List<WorkoutDetail> programsWorkouts, boolean first) {
        if (first) {
            mAllProgramProgressData.clear();
        }
        if (programsWorkouts != null) {
            mAllProgramProgressData.addAll(programsWorkouts);
        }
    }

    public List<WorkoutDetail> getAllProgramWorkoutData() {
        return mAllProgramProgressData;
    }

    @Override
    public void getTimeProgressData(ResponseCallback2<List<WorkoutDetail>> callback, boolean isAllTime) {
        // Cached history short-circuits the fetch: the counter is reset and a batch size of 1
        // makes the callback fire immediately with the cached list.
        mAllTimeProgressCallBack = callback;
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
            public void onResult(List<ProgramDto> programDtoList) {
                // Cached all-time data and the counter are reset before the per-program requests
                // are sent, so results from this batch start from an empty list.
                setAllProgramWorkoutData(null, true);
                mCompletedRequestCount = 0;
                List<ProgramDto> completedPrograms = ProgramDto.getProgramWithProgressList(programDtoList, isAllTime, mUserData.getSelectedSubProgramLevel());
                if (completedPrograms.size() > 0) {
                    for (int index = 0; index < completedPrograms.size(); index++) {
                        getCompletedWorkout(completedPrograms.get(index), completedPrograms.size(), isAllTime);
                    }
                } else {
                    // No program with progress is reported as an error rather than as an empty
                    // list.
                    if (mAllTimeProgressCallBack != null) {
                        mAllTimeProgressCallBack.onError("No data found");
                    }
                }
            }

            @Override
            public void onError(String error) {
                mAllTimeProgressCallBack.onError(error);
            }
        });
    }


    /**
     * Clears both the current-program and all-time history caches.
     */
    private void clearAllTimeProgress() {
        mThisProgramData.clear();
        setAllProgramWorkoutData(null, true);
    }


    @Override
    public void onProgramChange(boolean clearPreviousData, boolean refresh) {
        // clearLocal empties the plan first, so hasWorkouts installs the stored plan and starts
        // the completion chain instead of rearranging the old one; a download starts only when
        // refresh is asked for and no usable cache exists.
        clearLocal();
        if (clearPreviousData) {
            clearProgramData();
        }
        boolean hasWorkouts = hasWorkouts();
        if (refresh && !hasWorkouts) {
            fetchWorkout(TransformApp.getAppContext());
        }
    }

    private void clearLocal() {
        // Resets every derived value; user data and registered callbacks are kept.
        mSubCategory = -1;
        mWeekAndDay = null;
        mAllPrograms = null;
        clearAllTimeProgress();
        setProgramWorkouts(null);
        setCompletedWorkout(null);
        setFirstDayProgress(null);
         // Arrays.fill empties the weekly slots in place, so the array keeps its length and
         // instance.
         Arrays.fill(mCompletedWeeklyProgress, null);
    }

    @Override
    public String isVideoId() {
        // Returns the first week's video, or an empty string when no plan is held.
        String introVideo = "";
        if (getProgramWorkouts() != null)
        {
            introVideo = getProgramWorkouts().getWeeksOfProgram().get(0).getVideo();
        }
        return introVideo;
    }



    /**
     * Formats and parses back in the device's default time zone, dropping milliseconds; for
     * example 10:00:05.900 becomes 10:00:05.000, and null is returned if parsing fails.
     */
    public Date getCurrentDateTime(long millis) {
        long millis1 = millis;
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDate2 = dateFormat2.format(new Date(millis1));


        Date formattedDate = null;
        try {
            formattedDate = dateFormat2.parse(currentDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("showDateTime"," "+currentDate2);
        return formattedDate;
    }

    /**
     * Today at local midnight, matching the yyyyMMdd parse of created dates so compareTo returns 0
     * only for the same calendar day.
     */
    public Date getCurrentDate() {
        long millis=System.currentTimeMillis();
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate2 = dateFormat2.format(new Date(millis));


        Date formattedDate = null;
        try {
            formattedDate = dateFormat2.parse(currentDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("getCurrentDate"," "+currentDate2);
        return formattedDate;
    }

}
