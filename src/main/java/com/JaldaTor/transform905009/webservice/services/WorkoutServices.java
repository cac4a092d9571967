/*
 * Declares the workout calls of the service layer on top of Services: uploading and fetching
 * completed workouts and their sections, deleting workout data and sections, saving workout data
 * as JSONObject, and fetching invitation lists. Results arrive through the callback argument, and
 * most calls carry a tag string.
 */
package com.JaldaTor.transform905009.webservice.services;

import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutDto;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutSectionDto;

import org.json.JSONObject;

import java.util.List;

/**
 * Completed workouts and sections on the server, the workout logs and the invite lists.
 */
public interface WorkoutServices extends Services {

    void uploadCompletedSection(CompletedWorkoutSectionDto aCompletedWorkout, ResponseCallback responseCallback, String aTag);

    void deleteWorkoutData(String undid, ResponseCallback responseCallback);

    /**
     * Takes no callback, so a caller cannot learn whether the section was deleted.
     */
    void deleteSection(String udid, String selectionId);

    void uploadCompletedWorkout(UserData user, CompletedWorkoutDto aCompletedWorkout, ResponseCallback responseCallback, String aTag);

    void getCompletedWorkoutSections(String workoutId, ResponseCallback2<List<CompletedWorkoutSectionDto>> responseCallback, String aTag);

    void getCompletedWorkout(String aProgramId, ResponseCallback2<List<CompletedWorkoutDto>> responseCallback, String aTag);

    void saveCompletedWorkoutData(JSONObject data, ResponseCallback responseCallback, String aTag);

    /**
     * Same parameters as saveCompletedWorkoutData; the two are separate calls.
     */
    void saveCompletedWorkoutDataV2(JSONObject data, ResponseCallback responseCallback, String aTag);

    void getInvitationFriendList(JSONObject data, ResponseCallback responseCallback, String aTag);

    void getInvitedDataList(JSONObject data, ResponseCallBack3 responseCallback, String aTag);
}
