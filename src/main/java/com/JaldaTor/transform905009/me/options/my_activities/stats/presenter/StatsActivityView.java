/*
 * Callbacks through which the stats presenter hands the view one Stats object per section:
 * workouts, accelerator, hydration and meals.
 */
package com.JaldaTor.transform905009.me.options.my_activities.stats.presenter;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.model.Stats;

public interface StatsActivityView extends TransformBaseView {

    void onWorkoutsStats(Stats stats);
    void onAcceleratorStats(Stats stats);
    void onHydrationStats(Stats stats);
    void onMealsStats(Stats stats);

}
