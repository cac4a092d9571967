/*
 * Resolves one sub program's workout plan from in-memory catalogs on an IntentService worker
 * thread and reports the outcome through a ResultReceiver. startService wraps the callback in a
 * main-looper receiver and starts the underscore subclass, whose intent handling calls
 * fetchWorkout. fetchWorkout stores the inputs and runs extractValidWorkout. That picks the
 * program by level id, then fills in days, movement guides and warm-ups in that order, stores the
 * program in the session and sends 19212. If no program can be picked it sends 19213 and stops.
 * The workout and movement catalogs are loaded lazily into fields and reused for every lookup
 * within one service instance.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.MovementGuide;
import com.JaldaTor.transform905009.model.workouts.MovementSpecification;
import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutRound;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Intents reach this logic only through the underscore subclass, which injects
 * mProgramWorkoutSession and dispatches the fetchWorkout action; onHandleIntent here is empty.
 */
public class GetWorkoutServiceImplOneDayWorkout extends IntentService {

    private static final String TAG = "GetWorkoutServiceImplOneDayWorkout";
    /**
     * Set by the subclass in onCreate before any intent is handled; workoutFetchedSuccessfully
     * dereferences it.
     */
    ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSession;
    /**
     * The program picked by getSelectedProgramData; the extract steps rewrite its contents in
     * place.
     */
    private ProgramWorkouts mProgramsWorkouts;
    private SubProgram mSubProgram;
    /**
     * Catalog caches filled on the first lookup by getMovementsById and getWorkoutById, then kept
     * for the life of this instance.
     */
    private List<MovementDetail> mMovementList;
    private List<WorkoutDetail> mWorkoutDetailList;
    /**
     * Destination for result codes; when it is null, sendResult drops every result.
     */
    private ResultReceiver mResultReceiver;
    private String mProgramStartDate;

    public GetWorkoutServiceImplOneDayWorkout() {
        // The name passed to IntentService labels its worker thread.
        super("GetWorkoutService");
    }

    /**
     * Starts this service to fetch the workouts of the given sub program. The result
     * is delivered to the callback on the main thread.
     */
    public static void startService(Context context, SubProgram subProgram, String programStartDate, final ResponseCallback2<String> responseCallback) {
        // A null callback fails at once on the caller's thread, before any service is started.
        if (responseCallback == null)
            throw new RuntimeException("responseCallback Can't be null");

        // The Handler on the context's main looper makes the receiver's callbacks run on the main
        // thread, whatever thread calls send.
        ResultReceiver resultReceiver = new UploadImageResultReceiver(new Handler(context.getMainLooper()));
        ((UploadImageResultReceiver) resultReceiver).setReceiver(responseCallback);

        // Starts the subclass with the fetchWorkout action; the sub program, start date and
        // receiver travel as intent extras and are read back in its onHandleIntent.
        GetWorkoutServiceImplOneDayWorkout_.intent(context)
                .fetchWorkout(subProgram, programStartDate, resultReceiver)
                .start();
    }


    /**
     * Left empty; the subclass calls this and then does the dispatch itself.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    /**
     * Reached from the subclass's onHandleIntent, so it runs on the worker thread; all work is
     * synchronous and the outcome arrives only through the receiver.
     */
    public void fetchWorkout(SubProgram subProgram, String programStartDate, ResultReceiver resultReceiver) {
        mSubProgram = subProgram;
        mProgramStartDate = programStartDate;
        mResultReceiver = resultReceiver;
        extractValidWorkout();
    }

    /**
     * Returns the workout program whose id equals the sub program's level id, or null. On a
     * missing or empty level id, or a level id with no matching program, it sends result code
     * 19213 before returning null.
     */
    private ProgramWorkouts getSelectedProgramData() {
        if (mSubProgram == null || mSubProgram.getProgramLevel() == null ||
                mSubProgram.getProgramLevel().getId() == null || mSubProgram.getProgramLevel().getId().isEmpty()) {
            sendResult(19213, "Unable to fetch workouts without program phase/level id  ");
            return null;
        }

        String overviewId = mSubProgram.getProgramLevel().getId();
        ProgramWorkouts selectedProgram = null;

        // The first program whose id equals the level id wins, so later duplicates are never
        // examined; entries that are null or have a null id are skipped.
        for (ProgramWorkouts program : Constants.Programs.getWorkoutProgramData()) {
            if (program == null || overviewId == null || program.getId() == null)
                continue;

            if (program.getId().equals(overviewId)) {
                selectedProgram = program;
                break;
            }
        }

        if (selectedProgram == null)
            sendResult(19213, "Unable to fetch workouts for program phase/level id ");

        return selectedProgram;
    }

    private void extractValidWorkout() {
        // A null program means a 19213 result has already been sent, so nothing more is reported.
        mProgramsWorkouts = getSelectedProgramData();
        if (mProgramsWorkouts == null)
            return;

        // Each step rewrites parts of the same program object in place, and success is reported
        // only after all three have finished.
        extractWorkout(mProgramsWorkouts);
        extractMovementGuides(mProgramsWorkouts);
        extractWarmUps(mProgramsWorkouts);

        workoutFetchedSuccessfully();
    }

    private void workoutFetchedSuccessfully() {
        // The session gets the program before 19212 is sent, so a callback that reads the session
        // on success finds it already set.
        mProgramWorkoutSession.setProgramWorkouts(mProgramsWorkouts);
        sendResult(19212, "DONE ");
    }

    /**
     * Rewrites each week's day list in place. Accelerator days may be moved to the end, and empty
     * days become weekly progress days or are removed. Workout and accelerator ids are swapped for
     * full details. Each kept day gets a running count and, under sub category 0, a weekday index.
     */
    private void extractWorkout(ProgramWorkouts programWorkouts) {
        int dayOfProgramCount = 0;

        programWorkouts.setProgramStartDate(mProgramStartDate);


        List<WeekOfProgram> weeksOfProgram = programWorkouts.getWeeksOfProgram();

        if (weeksOfProgram != null && weeksOfProgram.size() > 0) {
            // The total is weeks times seven, e.g. 4 weeks gives 28; it is pushed into DateHelper
            // and persisted under KEY_WORKOUT_WEEKS.
            DateHelper.TOTAL_WORKOUT_DAYS = weeksOfProgram.size() * 7;
            DateHelper.updateWorkoutWeek(DateHelper.TOTAL_WORKOUT_DAYS);
            PreferenceConnector.writeInteger("KEY_WORKOUT_WEEKS", DateHelper.TOTAL_WORKOUT_DAYS, TransformApp.getAppContext());
        }


        // Seeds the weekday counter from the start date parsed as MM/dd/yyyy; if that gives null,
        // the counter starts at 0.
        Constants.Day startDate = DateHelper.getDayOfProgram(mProgramStartDate, "MM/dd/yyyy");
        if (startDate != null)
            dayOfProgramCount = startDate.getDay();

        DayOfProgram dayOfProgram;


        // dayCount runs across all weeks and is never reset per week; weekCount numbers weeks from
        // 1.
        int dayCount = 0;
        int weekCount = 0;
        for (Iterator<WeekOfProgram> weekIterator = weeksOfProgram.iterator(); weekIterator.hasNext(); ) {
            WeekOfProgram week = weekIterator.next();

            // A week with no day list is skipped entirely and gets no week count, so later weeks
            // are numbered as if it were absent.
            if (week.getDayOfPrograms() == null)
                continue;

            ListIterator<DayOfProgram> dayOfProgramIterator;
            List dayOfPrograms = week.getDayOfPrograms();
            Log.e("list", "" + dayOfPrograms.size());

            // Accelerator days are regrouped only for category types above 4 with sub category 1,
            // e.g. [W1, A1, W2, A2] becomes [W1, W2, A1, A2].
            if (mSubProgram != null && mSubProgram.getCategoryType() > 4 && mSubProgram.getSubCategoryType() == 1) {
                // Move the accelerator day to the end of the week
                List<DayOfProgram> accelDays = new ArrayList<>();
                // Every accelerator day is removed and then re-added in its original order.
                for (int dd = 0; dd < dayOfPrograms.size(); dd++) {
                    if (((DayOfProgram) dayOfPrograms.get(dd)).getAcceleratorId() != null) {
                        accelDays.add((DayOfProgram) dayOfPrograms.get(dd));
                        dayOfPrograms.remove(dd);
                        // Stepping dd back after a removal re-checks the element that shifted into
                        // this index; without it, the second of two adjacent accelerator days
                        // would stay in place.
                        dd--;
                    }

                }
                dayOfPrograms.addAll(accelDays);
                dayOfProgramIterator = dayOfPrograms.listIterator();
            } else {
                dayOfProgramIterator = week.getDayOfPrograms().listIterator();

            }

            for (; dayOfProgramIterator.hasNext(); ) {
                dayOfProgram = dayOfProgramIterator.next();
                // A day with neither a workout nor an accelerator id becomes a weekly progress day
                // under sub category 0. For category types above 4 that holds only for days with a
                // rest id, and the others are dropped. Under any other sub category the day is
                // dropped.
                if (dayOfProgram.getWorkoutId() == null && dayOfProgram.getAcceleratorId() == null) {
                    if (mSubProgram.getSubCategoryType() == 0) {
                        if (mSubProgram.getCategoryType() > 4) {
                            if (dayOfProgram.getRestId() != null) {
                                // getWeeklyProgressDay receives dayCount before it is incremented,
                                // i.e. the number of days already kept; set swaps the replacement
                                // into the list.
                                dayOfProgram = DayOfProgram.Helper.getWeeklyProgressDay(dayCount);
                                dayOfProgramIterator.set(dayOfProgram);
                            } else {
                                // A removed day skips the numbering below and advances neither
                                // counter.
                                dayOfProgramIterator.remove();
                                continue;
                            }
                        } else {
                            dayOfProgram = DayOfProgram.Helper.getWeeklyProgressDay(dayCount);
                            dayOfProgramIterator.set(dayOfProgram);
                        }
                    } else {
                        // The removed day takes no day count and does not advance dayCount.
                        dayOfProgramIterator.remove();
                        continue;
                    }
                } else {
                    if (dayOfProgram.getWorkoutId() != null) {
                        // Ids are swapped for full catalog details; an id missing from the catalog
                        // leaves a null detail.
                        dayOfProgram.setWorkoutDetail(fetchWorkoutFullDetail(new WorkoutDetail(dayOfProgram.getWorkoutId())));
                    }
                    if (dayOfProgram.getAcceleratorId() != null) {
                        dayOfProgram.setAcceleratorDetail(fetchWorkoutFullDetail(new WorkoutDetail(dayOfProgram.getAcceleratorId())));
                    }
                }

                // The weekday index cycles from the start value through 6 and back to 0, e.g. a
                // start of 5 gives 5, 6, 0, 1; only sub category 0 sets it.
                if (mSubProgram.getSubCategoryType() == 0) {
                    dayOfProgram.setDayOfProgram(dayOfProgramCount);
                    dayOfProgramCount++;
                    if (dayOfProgramCount > 6) {
                        dayOfProgramCount = 0;
                    }
                }
                // It is incremented before being set, so the first kept day has count 1, and
                // counts carry on from the previous week.
                dayCount++;
                dayOfProgram.setDayCount(dayCount);

            }
            weekCount++;
            week.setWeekCount(weekCount);
        }
    }

    /**
     * Replaces each guide's movement list with full movement copies; null guides and guides
     * without movement details are left alone.
     */
    private void extractMovementGuides(ProgramWorkouts programWorkouts) {
        if (programWorkouts == null || programWorkouts.getMovementGuideList().size() <= 0)
            return;

        for (Iterator<MovementGuide> guideIterator = programWorkouts.getMovementGuideList().iterator(); guideIterator.hasNext(); ) {
            MovementGuide movementGuide = guideIterator.next();
            if (movementGuide == null || !movementGuide.hasMovementDetails())
                continue;

            movementGuide.setMovementDetails(getFullMovements(movementGuide.getMovementDetails()));
        }

    }

    /**
     * Each warm-up is replaced in the list by its full catalog detail; a warm-up whose id is not
     * found becomes a null entry.
     */
    private void extractWarmUps(ProgramWorkouts programWorkouts) {
        List<WorkoutDetail> warmUps = programWorkouts.getWarmUps();

        for (ListIterator<WorkoutDetail> warmUpIterator = warmUps.listIterator(); warmUpIterator.hasNext(); ) {
            WorkoutDetail warmUp = warmUpIterator.next();
            WorkoutDetail warmUpDetail = fetchWorkoutFullDetail(warmUp);
            warmUpIterator.set(warmUpDetail);
        }
    }

    /**
     * Returns the catalog entry itself, after filling in the movements of its sections' first
     * rounds, or null for an unknown id.
     */
    private WorkoutDetail fetchWorkoutFullDetail(WorkoutDetail workoutDetail) {
        WorkoutDetail updateWorkout = getWorkoutById(workoutDetail.getWorkoutId());

        if (updateWorkout != null) {
            fetchWorkoutMovement(updateWorkout);
            return updateWorkout;
        }

        return null;
    }

    private void fetchWorkoutMovement(WorkoutDetail workoutDetail) {
        if (workoutDetail.hasWorkoutSections()) {
            Iterator<WorkoutSection> listIterator = workoutDetail.getWorkSections().iterator();

            while (listIterator.hasNext()) {
                WorkoutSection workoutSection = listIterator.next();

                // Only the first round of each section gets its movement specifications resolved;
                // any other rounds are left as they were.
                if (workoutSection.hasWorkoutRound()) {
                    WorkoutRound workoutRound = workoutSection.getFirstRound();
                    getWorkOutRoundWithMovements(workoutRound);
                }
            }
        }
    }

    /**
     * Changes the round in place and returns the same object; fetchWorkoutMovement does not use
     * the return value.
     */
    private WorkoutRound getWorkOutRoundWithMovements(WorkoutRound workoutRound) {
        if (workoutRound.hasMovementSpecifications()) {
            List<MovementSpecification> movementSpecifications = workoutRound.getMovementSpecifications();
            movementSpecifications = getFullSpecifications(movementSpecifications);
            workoutRound.setMovementSpecifications(movementSpecifications);
        }
        return workoutRound;
    }

    private WorkoutDetail getWorkoutById(String workoutId) {
        WorkoutDetail workoutDetail;
        if (mWorkoutDetailList == null) {
            // Loaded once per service instance and reused by every later lookup.
            mWorkoutDetailList = Constants.Programs.getWorkouts();
        }
        // indexOf finds the first entry that WorkoutDetail.equals matches against a probe built
        // from the id.
        int position = mWorkoutDetailList.indexOf(new WorkoutDetail(workoutId));
        if (position >= 0) {
            workoutDetail = mWorkoutDetailList.get(position);
            return workoutDetail;
        } else {
            return null;
        }
    }

    private MovementDetail getMovementsById(String movementId) {
        MovementDetail movement;
        if (mMovementList == null) {
            mMovementList = Constants.Programs.getMovements();
        }
        int position = mMovementList.indexOf(new MovementDetail(movementId));
        if (position >= 0) {
            movement = mMovementList.get(position);
            // Hands back Utility.deepClone of the found entry rather than the cached list entry,
            // so callers that later change alternates and modifiers act on that result.
            return (MovementDetail) Utility.deepClone(movement);
        } else {
            return null;
        }
    }

    /**
     * Same as the id overload, but the given object itself is the indexOf probe.
     */
    private MovementDetail getMovementsById(MovementDetail movementDetail) {
        MovementDetail movement;
        if (mMovementList == null) {
            mMovementList = Constants.Programs.getMovements();
        }
        int position = mMovementList.indexOf(movementDetail);
        if (position >= 0) {
            movement = mMovementList.get(position);
            return (MovementDetail) Utility.deepClone(movement);
        } else {
            return null;
        }
    }

    /**
     * Attaches to each specification the full movement whose id equals the specification's id,
     * with alternates and modifiers resolved. Specifications with unknown ids keep whatever detail
     * they had. The list is changed in place and returned.
     */
    private List<MovementSpecification> getFullSpecifications(List<MovementSpecification> movementSpecifications) {
        if (movementSpecifications == null)
            return null;

        ListIterator<MovementSpecification> movementSpecificationIterator = movementSpecifications.listIterator();

        while (movementSpecificationIterator.hasNext()) {
            MovementSpecification movementSpec = movementSpecificationIterator.next();
            MovementDetail movementDetail = getMovementsById(new MovementDetail(movementSpec.getId()));

            if (movementDetail == null)
                continue;

            movementSpec.setMovementDetail(movementDetail);

            getMovementFullDetails(movementDetail);
            // This writes back the same object, which has already been changed in place.
            movementSpecificationIterator.set(movementSpec);
        }

        return movementSpecifications;
    }

    /**
     * Replaces each non-null movement in place with its full copy, including resolved alternates
     * and modifiers, and returns the same list.
     */
    private List<MovementDetail> getFullMovements(List<MovementDetail> movementDetails) {
        if (movementDetails == null)
            return null;

        ListIterator<MovementDetail> movementDetailIterator = movementDetails.listIterator();

        while (movementDetailIterator.hasNext()) {
            MovementDetail movement = movementDetailIterator.next();

            if (movement == null)
                continue;

            // An unknown id gives null here, and that movement is left as it is.
            MovementDetail fullMovement = getMovementsById(new MovementDetail(movement.getId()));
            if (fullMovement == null)
                continue;
            movement = fullMovement;
            getMovementFullDetails(movement);
            // The full movement is set as its own movement detail.
            movement.setMovementDetail(movement);
            movementDetailIterator.set(movement);

        }

        return movementDetails;
    }

    /**
     * Resolves alternates and modifiers one level deep: each resolved entry has its own alternates
     * and modifiers set to null, which stops further nesting. Entries with unknown ids are
     * dropped, so a list whose ids all miss becomes empty rather than null.
     */
    private void getMovementFullDetails(MovementDetail movementDetail) {
        if (movementDetail.hasAlternateMovements()) {
            List<MovementDetail> alternateMovements = new ArrayList<>();
            MovementDetail alternate;
            Iterator<MovementDetail> alternateIterator = movementDetail.getAlternateMovements().iterator();

            while (alternateIterator.hasNext()) {
                alternate = alternateIterator.next();
                alternate = getMovementsById(alternate.getId());
                if (alternate != null) {
                    alternate.setAlternateMovements(null);
                    alternate.setModifiersMovements(null);
                    alternateMovements.add(alternate);
                }
            }

            movementDetail.setAlternateMovements(alternateMovements);

        }

        if (movementDetail.hasModifiers()) {
            List<MovementDetail> modifiersMovements = new ArrayList<>();
            Iterator<MovementDetail> modifiersIterator = movementDetail.getModifiersMovements().iterator();
            MovementDetail modifier;

            while (modifiersIterator.hasNext()) {
                modifier = modifiersIterator.next();
                modifier = getMovementsById(modifier.getId());
                if (modifier != null) {
                    modifier.setAlternateMovements(null);
                    modifier.setModifiersMovements(null);
                    modifiersMovements.add(modifier);
                }
            }

            movementDetail.setModifiersMovements(modifiersMovements);
        }
    }

    /**
     * Only Integer and String values are put into the bundle, under "value"; any other value sends
     * an empty bundle. Without a receiver, nothing is sent.
     */
    private void sendResult(int resultCode, Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Integer)
            bundle.putInt("value", (int) value);
        else if (value instanceof String)
            bundle.putString("value", String.valueOf(value));

        if (mResultReceiver != null)
            mResultReceiver.send(resultCode, bundle);
    }


}
