/*
 * Defines the presenter for the workout-complete screen, tied to a WorkoutCompleteView through
 * BasePresenter. It covers loading the completed day, uploading the workout and a photo, sharing
 * by path or Uri, weekly completion checks for yoga, dance and new programs, badge lookup, and
 * trainer and video details.
 */
package com.JaldaTor.transform905009.workouts.completed.presenter;

import android.net.Uri;

import com.JaldaTor.transform905009.me.presenter.BasePresenter;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;

import java.io.File;

public interface WorkoutCompletePresenter extends BasePresenter<WorkoutCompleteView> {

    void onInit(DayOfProgram dayOfProgram);
    DayOfProgram getCompleteWorkoutDetail();
    void uploadWorkout();
    /**
     * Two overloads accept the shared content either as a path string or as a Uri.
     */
    void shareViaChooser(String path);
    void shareViaChooser(final Uri fileUri);
    String getFrom();
    boolean checkYogaAllProgramsOfWeekCompleted();
    boolean checkDanceAllProgramsOfWeekCompleted();
    boolean checkNewProgramsOfWeekCompleted();
    Badges checkForBadge(DayOfProgram completedDayOfProgram);
    boolean isWorkout();
    boolean isAccelerator();
    TrainerInfo getTrainerInfo();
    /**
     * The photo upload is keyed by workout id and carries the user's session id.
     */
    void uploadImage(int workoutId, File selectedPhotoFile,
                     String userSessionId);

    String getVideoUrl(DayOfProgram dayofprogram);
}
