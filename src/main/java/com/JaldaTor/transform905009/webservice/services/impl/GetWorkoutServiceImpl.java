/*
 * Runs as an IntentService that looks up the workout program for a sub-program's level id and
 * expands it into full workout, movement and warm-up details, then reports back through a
 * ResultReceiver. Callers use startService, which wraps the callback and starts the generated
 * intent's fetchWorkout action with the sub-program, start date and receiver. fetchWorkout saves
 * these in fields, then extractValidWorkout runs the lookup, day expansion, movement guides and
 * warm-ups in that order, saves the result in the session bean and sends code 19212. If the
 * program can't be found, 19213 is sent and processing stops. Workout and movement catalogues are
 * loaded into fields on first use and reused for every later lookup in the same run.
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
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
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

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@EIntentService
public class GetWorkoutServiceImpl extends IntentService {

    private static final String TAG = GetWorkoutServiceImpl.class.getSimpleName() ;
    private ResultReceiver mResultReceiver;
    /**
     * Holds the program found by getSelectedProgramData; the extract steps fill it in place before
     * it is handed to the session.
     */
    private ProgramWorkouts mProgramsWorkouts;
    @Bean
    ProgramWorkoutSession mProgramWorkoutSession;
    /**
     * Lazily filled from Constants.Programs.getMovements() and shared by both getMovementsById
     * overloads.
     */
    private List<MovementDetail> mMovementList;
    /**
     * Lazily filled from Constants.Programs.getWorkouts() on the first getWorkoutById call.
     */
    private List<WorkoutDetail> mWorkoutDetailList ;
    private SubProgram mSubProgram ;
    private String mProgramStartDate ;

    public GetWorkoutServiceImpl() {
        super("GetWorkoutService");
    }


    /**
     * A null callback fails here with a RuntimeException, so the service never starts without
     * somewhere to deliver results. The Handler on the main looper makes the ResultReceiver
     * deliver results on the main thread, even though the work runs on the service's worker
     * thread.
     */
    public static void startService(Context context,SubProgram subProgram,String programStartDate,  ResponseCallback2<String> responseCallback){

        if (responseCallback == null) throw  new  RuntimeException("responseCallback Can't be null");
        Handler handler = new Handler(context.getMainLooper());
        UploadImageResultReceiver receiver = new UploadImageResultReceiver(handler);
        receiver.setReceiver(responseCallback);
        GetWorkoutServiceImpl_.intent(context).fetchWorkout(subProgram,programStartDate,receiver).start();
    }

    // Work is dispatched through the service actions
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    /**
     * The fields must be set before extractValidWorkout, because every later step reads
     * mSubProgram, mProgramStartDate or mResultReceiver rather than taking parameters.
     */
    @ServiceAction
    public void fetchWorkout(SubProgram subProgram,String programStartDate,ResultReceiver receiver){
        mSubProgram=subProgram;
        this.mProgramStartDate=programStartDate;
        mResultReceiver=receiver;
        extractValidWorkout();
    }

    /**
     * Needs a non-empty level id; otherwise it sends 19213 and returns null. It scans the workout
     * program data in order and returns the first entry whose id equals that level id, skipping
     * null entries and entries without an id.
     */
    private ProgramWorkouts getSelectedProgramData(){

        if (mSubProgram==null || mSubProgram.getProgramLevel()==null || mSubProgram.getProgramLevel().getId()==null || mSubProgram.getProgramLevel().getId().isEmpty()){
            sendResult(19213,  "Unable to fetch workouts without program phase/level id  ");
            return null;
        }
        String programID = mSubProgram.getProgramLevel().getId();
        List<ProgramWorkouts> programWorkoutses = Constants.Programs.getWorkoutProgramData() ;

        for (ProgramWorkouts programWorkout: programWorkoutses){
                if (programWorkout==null || programID==null || programWorkout.getId()==null) continue;
            if (programWorkout.getId().equals(programID)){
                return programWorkout;
            }
        }
        // When no program has a matching id, code 19213 is sent and null is returned.
        sendResult(19213,  "Unable to fetch workouts for program phase/level id  ");
        return null;
    }
    /**
     * A null program means getSelectedProgramData has already sent 19213, so it returns without a
     * second result. The success result is sent only after all three extract steps finish.
     */
    private void extractValidWorkout(){
        mProgramsWorkouts=getSelectedProgramData();
        if (mProgramsWorkouts ==null) return;
        extractWorkout(mProgramsWorkouts);
        extractMovementGuides(mProgramsWorkouts);
        extractWarmUps(mProgramsWorkouts);
        workoutFetchedSuccessfully();
    }

    /**
     * The session gets the fully expanded program before 19212 is sent, so a receiver that reacts
     * to the success code can already read it.
     */
    private void workoutFetchedSuccessfully(){
        mProgramWorkoutSession.setProgramWorkouts(mProgramsWorkouts);
        sendResult(19212,"DONE ");
    }

    /**
     * Rebuilds every week's day list in place: it drops or replaces empty days, attaches full
     * workout and accelerator details, and numbers days and weeks.
     */
    private void extractWorkout(ProgramWorkouts programWorkout) {
        programWorkout.setProgramStartDate(mProgramStartDate);
        List<WeekOfProgram> weeks = programWorkout.getWeeksOfProgram();
        int count = 0;
        int weekCount = 0;
        Log.e("extractWorkout","weekCount before "+weeks.size());
        if (weeks != null && weeks.size() > 0) {
            // Total days is seven per week whatever the real day lists contain, e.g. 4 weeks gives
            // 28. The same value is passed to DateHelper and stored under KEY_WORKOUT_WEEKS.
            DateHelper.TOTAL_WORKOUT_DAYS = weeks.size() * 7;
            DateHelper.updateWorkoutWeek(DateHelper.TOTAL_WORKOUT_DAYS);
            PreferenceConnector.writeInteger("KEY_WORKOUT_WEEKS", DateHelper.TOTAL_WORKOUT_DAYS, TransformApp.getAppContext());
        }
        // The start date is parsed as MM/dd/yyyy to get the weekday the first kept day falls on.
        // If parsing yields null, numbering starts from 0.
        Constants.Day startDateDay = DateHelper.getDayOfProgram(mProgramStartDate, "MM/dd/yyyy");
        int dayOfWeek = 0;
        if (startDateDay != null) {
            dayOfWeek = startDateDay.getDay();
        }

        for (WeekOfProgram weekOfProgram : weeks) {
            ListIterator<DayOfProgram> lIt;

            if (weekOfProgram.getDayOfPrograms() == null) continue;


            List<DayOfProgram>  list = weekOfProgram.getDayOfPrograms();
            Log.e("list", ""+list.size());

            // For category types above 4 with sub-category 1, accelerator days are moved to the
            // end of the week in their original order, e.g. [A, W1, W2] becomes [W1, W2, A]. The
            // index-- keeps the loop from skipping the element that shifts into the removed slot.
            if (mSubProgram != null && mSubProgram.getCategoryType() > 4 && mSubProgram.getSubCategoryType() == 1) {
                // Move the accelerator day to the end of the week
                List<DayOfProgram> acceleratorDays = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    if (list.get(index).getAcceleratorId()!=null) {
                        acceleratorDays.add(list.get(index));
                        list.remove(index);
                        index--;
                    }
                }
                list.addAll(acceleratorDays);
                lIt = list.listIterator();
            } else {
                lIt = weekOfProgram.getDayOfPrograms().listIterator();
            }


            while (lIt.hasNext()) {



                DayOfProgram dayOfProgram = lIt.next();

                // A day with neither a workout nor an accelerator id is a gap. For sub-category 0,
                // a gap is replaced by a weekly progress day built from the current count, except
                // in category types above 4 when it has no rest id, where it is removed. For any
                // other sub-category, the gap is removed.
                if (dayOfProgram.getWorkoutId() == null && dayOfProgram.getAcceleratorId() == null) {
                    if (mSubProgram.getSubCategoryType() == 0) {
                        if (mSubProgram.getCategoryType() > 4) {
                            if (dayOfProgram.getRestId() == null) {
                                lIt.remove();
                                continue;
                            }
                            dayOfProgram = DayOfProgram.Helper.getWeeklyProgressDay(count);
                            lIt.set(dayOfProgram);
                        } else {
                            dayOfProgram = DayOfProgram.Helper.getWeeklyProgressDay(count);
                            lIt.set(dayOfProgram);


                        }
                    } else {

                        lIt.remove();
                        continue;
                    }

                } else {
                    // Each id gets its own deep-cloned detail. The detail is null when the id
                    // isn't in the workout catalogue.
                    if (dayOfProgram.getWorkoutId() != null) {
                        dayOfProgram.setWorkoutDetail(fetchWorkoutFullDetail(new WorkoutDetail(dayOfProgram.getWorkoutId())));
                    }
                    if (dayOfProgram.getAcceleratorId() != null) {
                        dayOfProgram.setAcceleratorDetail(fetchWorkoutFullDetail(new WorkoutDetail(dayOfProgram.getAcceleratorId())));
                    }
                }
                // Only sub-category 0 gets weekdays, cycling 0 to 6. For example, starting at 5,
                // the days get 5, 6, 0, 1.
                if (mSubProgram.getSubCategoryType() == 0) {
                    dayOfProgram.setDayOfProgram(dayOfWeek);
                    dayOfWeek++;
                    if (dayOfWeek > 6) dayOfWeek = 0;
                }
                // count is never reset between weeks, so day counts run 1, 2, 3 across the whole
                // program. Removed days hit continue before this line and use no number.
                count += 1;
                dayOfProgram.setDayCount(count);
            }
            // Weeks are numbered from 1 in list order, including weeks whose day list is null and
            // was skipped.
            weekCount += 1;
            weekOfProgram.setWeekCount(weekCount);
        }
        Log.e("extractWorkout","after "+weekCount);
    }

    /**
     * Replaces each guide's movement list with full cloned movements. Null guides and guides
     * without movement details are left as they are.
     */
    private void extractMovementGuides(ProgramWorkouts programWorkout){
        if (programWorkout==null || programWorkout.getMovementGuideList().size()<=0) return;
        for (MovementGuide movementGuide:programWorkout.getMovementGuideList()){
            if (movementGuide==null || !movementGuide.hasMovementDetails()) continue;
            movementGuide.setMovementDetails(getFullMovements(movementGuide.getMovementDetails()));
        }
    }

    /**
     * Each warm-up is swapped in place for its full cloned detail. A warm-up whose id isn't in the
     * catalogue becomes a null entry in the list.
     */
    private void extractWarmUps(ProgramWorkouts programWorkout){
        ListIterator<WorkoutDetail> workoutDetails = programWorkout.getWarmUps().listIterator();
        while (workoutDetails.hasNext()){
            WorkoutDetail workoutDetail = fetchWorkoutFullDetail(workoutDetails.next());
            workoutDetails.set(workoutDetail);
        }
    }

    /**
     * Only the id of the given detail is used; the returned object is a fresh clone from the
     * catalogue, or null when the id is unknown.
     */
    private WorkoutDetail fetchWorkoutFullDetail(WorkoutDetail workoutDetail){
        WorkoutDetail workoutDetailFull = getWorkoutById(workoutDetail.getWorkoutId());
        if (workoutDetailFull==null) return null;
        fetchWorkoutMovement(workoutDetailFull);
        return workoutDetailFull;
    }

    /**
     * Only the first round of each section gets its movement specifications resolved; any later
     * rounds are left as loaded.
     */
    private void fetchWorkoutMovement(WorkoutDetail workoutDetail) {
        if (workoutDetail.hasWorkoutSections()) {
            for (WorkoutSection workoutSections : workoutDetail.getWorkSections()) {
                if (workoutSections.hasWorkoutRound()) {
                    getWorkOutRoundWithMovements(workoutSections.getFirstRound());
                }
            }
        }
    }

    private void getWorkOutRoundWithMovements(WorkoutRound workoutRound) {
        if (workoutRound.hasMovementSpecifications()) {
            workoutRound.setMovementSpecifications(getFullSpecifications(workoutRound.getMovementSpecifications()));
        }
    }


    /**
     * indexOf finds the catalogue entry whose equals accepts a WorkoutDetail built only from the
     * id, so the lookup depends on that equality.
     */
    private WorkoutDetail getWorkoutById(String workoutId) {
        if (mWorkoutDetailList == null) {
            mWorkoutDetailList = Constants.Programs.getWorkouts();
        }
        int index = mWorkoutDetailList.indexOf(new WorkoutDetail(workoutId));
        if (index >= 0) {
            // Deep cloned like movements, so days that repeat a workout do not share its completion.
            return (WorkoutDetail) Utility.deepClone(mWorkoutDetailList.get(index));
        }
        return null;
    }


    /**
     * Returns a deep clone so callers can change the movement, as getMovementFullDetails does,
     * without touching the cached catalogue entry.
     */
    private MovementDetail getMovementsById(String id) {
        if (mMovementList == null) {
            mMovementList = Constants.Programs.getMovements();
        }
        int index = mMovementList.indexOf(new MovementDetail(id));
        if (index >= 0) {
            return (MovementDetail) Utility.deepClone(mMovementList.get(index));
        }
        return null;
    }

    /**
     * Same lookup as the id overload, but the caller supplies the key object used with indexOf.
     */
    private MovementDetail getMovementsById(MovementDetail movementDetail) {
        if (mMovementList == null) {
            mMovementList = Constants.Programs.getMovements();
        }
        int index = mMovementList.indexOf(movementDetail);
        if (index >= 0) {
            return (MovementDetail) Utility.deepClone(mMovementList.get(index));
        }
        return null;
    }

    /**
     * A specification whose id matches no movement is left unchanged. Otherwise its movement is
     * set to a clone that has its alternates and modifiers resolved.
     */
    private List<MovementSpecification> getFullSpecifications(List<MovementSpecification> movementSpecifications) {
        if (movementSpecifications == null) return null;
        ListIterator<MovementSpecification> MovementSpecificationIterator = movementSpecifications.listIterator();

        while (MovementSpecificationIterator.hasNext()) {
            MovementSpecification movementSpecification = MovementSpecificationIterator.next();

            MovementDetail movementDetail = getMovementsById(new MovementDetail(movementSpecification.getId()));
            if (movementDetail ==null) continue;
            movementSpecification.setMovementDetail(movementDetail);
            getMovementFullDetails(movementDetail);
            MovementSpecificationIterator.set(movementSpecification);
        }

        return movementSpecifications;
    }

    /**
     * An entry whose id has no catalogue match stays as the original object. A matched entry is
     * replaced by a full clone.
     */
    private List<MovementDetail> getFullMovements(List<MovementDetail> movementDetails) {
        if (movementDetails == null) return null;
        ListIterator<MovementDetail> movementDetailIterator = movementDetails.listIterator();

        while (movementDetailIterator.hasNext()) {
            MovementDetail movementDetail = movementDetailIterator.next();
            if (movementDetail ==null) continue;
            MovementDetail detail = getMovementsById(new MovementDetail(movementDetail.getId()));
            if (detail == null) continue;
            getMovementFullDetails(detail);
            detail.setMovementDetail(detail);
            movementDetailIterator.set(detail);
        }

        return movementDetails;
    }

    /**
     * Expands alternates and modifiers one level deep only. Each resolved alternate or modifier
     * has its own alternate and modifier lists cleared, so expansion can't recurse. Ids with no
     * catalogue match are dropped from the rebuilt lists.
     */
    private void getMovementFullDetails(MovementDetail movementDetail) {

        if (movementDetail.hasAlternateMovements()) {
            List<MovementDetail> alternateMovementSpecifications = new ArrayList<>();
            for (MovementDetail detail : movementDetail.getAlternateMovements()) {
                MovementDetail alternateMovement = getMovementsById(detail.getId());
                if (alternateMovement != null) {
                    alternateMovement.setAlternateMovements(null);
                    alternateMovement.setModifiersMovements(null);
                    alternateMovementSpecifications.add(alternateMovement);
                }
            }
            movementDetail.setAlternateMovements(alternateMovementSpecifications);
        }
        if (movementDetail.hasModifiers()) {
            List<MovementDetail> alternateModifiersMovementSpecifications = new ArrayList<>();
            for (MovementDetail detail : movementDetail.getModifiersMovements()) {
                MovementDetail modifiersMovement = getMovementsById(detail.getId());
                if (modifiersMovement != null) {
                    modifiersMovement.setAlternateMovements(null);
                    modifiersMovement.setModifiersMovements(null);
                    alternateModifiersMovementSpecifications.add(modifiersMovement);
                }
            }
            movementDetail.setModifiersMovements(alternateModifiersMovementSpecifications);
        }
    }


    /**
     * errorType is sent as the result code (19212 on success, 19213 on failure). The message goes
     * under the key "value" only when it is an Integer or a String; any other type sends an empty
     * bundle. Without a receiver, nothing is delivered.
     */
    private void sendResult(int errorType, Object message) {

        Bundle bundle = new Bundle();
        if (message instanceof Integer) {
            bundle.putInt("value", (Integer) message);
        } else if (message instanceof String) {
            bundle.putString("value", String.valueOf(message));
        }

        if (mResultReceiver != null) {
            mResultReceiver.send(errorType, bundle);
        }
    }
}
