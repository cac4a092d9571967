/*
 * Builds a deduplicated list of timed dance combos from local program and movement data for two
 * fixed phase ids and delivers it through a ResultReceiver. startService wraps the callback in a
 * receiver and starts the subclass with those ids. fetchDanceMovements resets state and calls
 * extractMovementGuides. That method swaps each guide's skeletal movement details for resolved
 * copies, then passes the guides to segregateDanceCombos, which appends the entries that qualify.
 * The result is sent once: code 19212 with the model, or code 19213 with "FAILURE" when nothing
 * qualifies.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.JaldaTor.transform905009.model.workouts.DanceAcceleratorCombosModel;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.MovementGuide;
import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class GetDanceMovementsServiceImpl extends IntentService {

    private ResultReceiver mReceiver;
    /**
     * mMovementList is the master list used for every id lookup. mainDanceCombos collects combos
     * across all phases of one fetch.
     */
    private List<MovementDetail> mMovementList, mainDanceCombos;
    private static String[] dancePhaseIds = new String[]{"186a28b4-6ee8-4425-ba0c-f10027c9edb8", "3f93ce2c-031e-42dd-8ec7-af8894fbe765"};
    /**
     * Ids already added to mainDanceCombos. Because fetchDanceMovements clears it, deduplication
     * covers only the phases of one run.
     */
    private ArrayList<String> combosIds = new ArrayList<>();

    public GetDanceMovementsServiceImpl() {
        super("GetDanceMovementService");
    }

    /**
     * Throws on a null callback because the callback is the only way results come back. The
     * receiver is constructed with a Handler on the main looper.
     */
    public static void startService(Context context, final ResponseCallback2<DanceAcceleratorCombosModel> responseCallback) {
        if (responseCallback == null) {
            throw new RuntimeException("responseCallback Can't be null");
        }
        UploadImageResultReceiver mResultReceiver = new UploadImageResultReceiver(new Handler(context.getMainLooper()));
        mResultReceiver.setReceiver(responseCallback);
        GetDanceMovementsServiceImpl_.intent(context).fetchDanceMovements(dancePhaseIds, mResultReceiver).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * Resets the combo list and the id list before extracting, so a reused service instance does
     * not carry over combos from an earlier run.
     */
    public void fetchDanceMovements(String[] dancePhaseIds, ResultReceiver receiver) {
        mReceiver = receiver;
        mMovementList = Constants.Programs.getMovements();
        mainDanceCombos = new ArrayList<>();
        combosIds.clear();
        extractMovementGuides(dancePhaseIds);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    /**
     * Gets the movement guides of each dance phase id and replaces the skeletal
     * MovementDetails in them with full copies, including their alternate and modifier movements.
     * The main combos of those guides are then appended to the final combo list,
     * which is sent to the receiver.
     */
    private void extractMovementGuides(String[] dancePhaseIds) {

        for (String phaseId : dancePhaseIds) {
            ProgramWorkouts programWorkouts = getDanceProgramData(phaseId);
            // Phases that are not found or that have no guides are skipped. If every phase is
            // skipped, the failure result is sent.
            if (programWorkouts != null && programWorkouts.getMovementGuideList().size() > 0) {
                List<MovementGuide> movementGuideList = programWorkouts.getMovementGuideList();
                for (MovementGuide movementGuide : movementGuideList) {
                    if (movementGuide != null && movementGuide.hasMovementDetails()) {
                        movementGuide.setMovementDetails(
                                getFullMovements(movementGuide.getMovementDetails()));
                    }
                }
                segregateDanceCombos(programWorkouts.getMovementGuideList());
            }
        }

        // Failure is also sent when phases were found but no detail qualified.
        if (!mainDanceCombos.isEmpty()) {
            DanceAcceleratorCombosModel danceAcceleratorCombosModel = new DanceAcceleratorCombosModel();
            danceAcceleratorCombosModel.setDanceCombos(mainDanceCombos);
            sendResult(19212, danceAcceleratorCombosModel);
        } else {
            sendResult(19213, "FAILURE");
        }

    }

    /*Method to get particular program object from whole collection*/
    private ProgramWorkouts getDanceProgramData(String paramId) {
        // Linear search in which the first match wins. A null item, a null item id or a null
        // paramId never matches.
        List<ProgramWorkouts> workoutData = Constants.Programs.getWorkoutProgramData();
        for (ProgramWorkouts item : workoutData) {
            if (item != null && paramId != null && item.getId() != null) {
                if (item.getId().equals(paramId))
                    return item;
            }
        }
        return null;
    }

    /*Loop to get full Movement object from the Skeletal data from movementGuide */
    private List<MovementDetail> getFullMovements(List<MovementDetail> movementDetails) {
        if (movementDetails == null)
            return null;
        // Replaces each non-null entry in place with the result of getMovementsById. An id with no
        // match becomes a null entry, which segregateDanceCombos later skips. Returns the same
        // list object it was given.
        ListIterator<MovementDetail> iterator = movementDetails.listIterator();
        while (iterator.hasNext()) {
            MovementDetail movementDetail = iterator.next();
            if (movementDetail == null)
                continue;
            MovementDetail item = getMovementsById(movementDetail.getId());
            if (item != null)
                getMovementFullDetails(item);
            iterator.set(item);
        }
        return movementDetails;
    }

    /*Method to get proper Movement object from the list*/
    private MovementDetail getMovementsById(String id) {
        if (mMovementList != null) {
            // indexOf compares entries with equals, so whether a match is found depends on how
            // MovementDetail.equals treats this probe built from the id alone. The match is
            // returned through Utility.deepClone.
            int index = mMovementList.indexOf(new MovementDetail(id));
            if (index >= 0) {
                return (MovementDetail) Utility.deepClone(mMovementList.get(index));
            }
        }
        return null;
    }

    /*Method to get the Alternate & Modifiers Movement Objects */
    private void getMovementFullDetails(MovementDetail movementDetail) {
        // Alternates and modifiers are resolved only one level deep. Each resolved item has its
        // own alternates and modifiers cleared, and ids without a match are dropped rather than
        // kept as null.
        if (movementDetail.hasAlternateMovements()) {
            ListIterator<MovementDetail> iterator = movementDetail.getAlternateMovements().listIterator();
            List<MovementDetail> movementDetailList = new ArrayList<>();

            while (iterator.hasNext()) {
                MovementDetail item = getMovementsById(iterator.next().getId());
                if (item != null) {
                    item.setAlternateMovements(null);
                    item.setModifiersMovements(null);
                    movementDetailList.add(item);
                }
            }
            movementDetail.setAlternateMovements(movementDetailList);
        }
        if (movementDetail.hasModifiers()) {
            ListIterator<MovementDetail> iterator = movementDetail.getModifiersMovements().listIterator();
            List<MovementDetail> movementDetailList = new ArrayList<>();

            while (iterator.hasNext()) {
                MovementDetail item = getMovementsById(iterator.next().getId());
                if (item != null) {
                    item.setAlternateMovements(null);
                    item.setModifiersMovements(null);
                    movementDetailList.add(item);
                }
            }
            movementDetail.setModifiersMovements(movementDetailList);
        }
    }

    /**
     * This method is to extract the combos from workout movement guide
     * if same combo is appearing then it would restrict to add in the final main Dance combo list
     */
    private void segregateDanceCombos(List<MovementGuide> movementGuideList) {
        if (movementGuideList != null && movementGuideList.size() > 0) {
            for (int i = 0; i < movementGuideList.size(); i++) {
                List<MovementDetail> movementDetailList = movementGuideList.get(i).getMovementDetails();
                if (movementDetailList != null && movementDetailList.size() > 0) {
                    for (int j = 0; j < movementDetailList.size(); j++) {
                        MovementDetail movementDetail = movementDetailList.get(j);
                        if (movementDetail == null)
                            continue;
                        // The duration is stored on every detail, including those rejected below.
                        movementDetail.setTimeData(getVideoTimeInMiliSec(movementDetail));
                        // A detail is kept only if its id is new in this run, its duration is
                        // above zero, and its title contains neither "Warm Up" nor "Cool Down".
                        // For a repeated id, the first occurrence in phase and guide order wins.
                        if (!combosIds.contains(movementDetail.getId()) && movementDetail.getTimeData() > 0 &&
                                !movementDetail.getTitle().contains("Warm Up") && !movementDetail.getTitle().contains("Cool Down")) {
                            mainDanceCombos.add(movementDetail);
                            combosIds.add(movementDetail.getId());
                        }
                    }
                }
            }
            Log.e("mainDanceCombos", "mainDanceCombos " + mainDanceCombos.size());
        }
    }

    /**
     * Empty or missing minute and second strings count as zero, and a non-numeric string makes
     * parseInt throw NumberFormatException. Example: "2" and "30" give (2 * 60 + 30) * 1000 =
     * 150000 ms.
     */
    private Long getVideoTimeInMiliSec(MovementDetail movementDetail) {
        long durationTime = 0;
        int durationMin = 0, durationSec = 0;
        if (!TextUtils.isEmpty(movementDetail.getDurationMin()))
            durationMin = Integer.parseInt(movementDetail.getDurationMin());
        if (!TextUtils.isEmpty(movementDetail.getDurationSec()))
            durationSec = Integer.parseInt(movementDetail.getDurationSec());
        durationTime = (long) (((durationMin * 60) + durationSec) * 1000);
        return durationTime;
    }

    /**
     * The code decides what goes under the key "value": 19214 puts an Integer, 19213 puts the
     * string form of val, and any other code puts a DanceAcceleratorCombosModel. val must match
     * its code, or the cast throws. Nothing is sent without a receiver.
     */
    private void sendResult(int code, Object val) {
        Bundle bundle = new Bundle();
        if (code == 19214)
            bundle.putInt("value", (Integer) val);
        else if (code == 19213)
            bundle.putString("value", (String.valueOf(val)));
        else
            bundle.putSerializable("value", (DanceAcceleratorCombosModel) val);

        if (null != mReceiver) {
            mReceiver.send(code, bundle);
        }
    }
}
