/*
 * Declares a progress screen presenter bound to a ProgressView: week, image type and option
 * changes, badge checks, the current day and week, workout stats, and workouts completed in the
 * present phase.
 */
package com.JaldaTor.transform905009.me.presenter;

import com.JaldaTor.transform905009.me.presenter_views.ProgressView;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;

import java.util.List;

public interface ProgressPresenter extends BasePresenter<ProgressView> {
    void onWeekChange(int week);
    void showProgressImages(int imageType);
    void changeProgressOptions(int option);

    Badges checkForBadges();
    void enableForThisPhase();

    int getCurrentDay();
    int getCurrentWeek();
    void fetchCompletedWorkoutForThisPhase();
    WorkoutDetail[] getCompletedProgressForThisPhase();

    String getSelectedPicTypes();

    List<WorkoutDetail> getWorkoutStats();

}
