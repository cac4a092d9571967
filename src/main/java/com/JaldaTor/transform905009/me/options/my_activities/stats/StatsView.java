/*
 * Card that shows one statistic: a title joined to its completed amount, a percentage label, a
 * rounded progress bar and a current streak. For meal stats it also shows an average meals per day
 * line. Its child views are set from outside by a subclass before init() or any setter runs.
 * setData is the single entry point that fills every part from a Stats object and a color
 * resource.
 */
package com.JaldaTor.transform905009.me.options.my_activities.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.Stats;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

public class StatsView extends LinearLayout {

    public static final String TAG = "WorkoutCompleteType1";

    TextView mTvStatsTitle;

    TextView mTvStatsProgressPercentage;

    RoundCornerProgressBar mRoundCornerProgressBar;

    TextView mStatsCurrentSteak;

    TextView mStatsTvMealsPerDay;

    private Context mContext;

    /**
     * The section argument is ignored. Only the context is kept, for color and string lookups.
     */
    public StatsView(Context context, WorkoutSection section) {
        super(context);
        this.mContext = context;
    }

    public StatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public StatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Runs once the child views are bound. It sets the unfilled track color before any data
     * arrives.
     */
    void init() {
        mRoundCornerProgressBar.setProgressBackgroundColor(ContextCompat.getColor(mContext, R.color.defaultprogress));

    }

    /**
     * color is a resource id, resolved through ContextCompat. The bar's maximum is fixed at 100,
     * so a progress percentage of 40 fills 40% of the bar. The title joins the stat title and its
     * completed amount with a single space.
     */
    public void setData(Stats data, int color) {
        setProgressColor(color);
        setTotalProgress(100);
        setProgress(data.getProgressPercentage());
        setTitleWithProgress(new StringBuffer(data.getTitle()).append(" ").append(data.getProgressCompleted(mContext)).toString());
        setProgressPercentage(data.getFormattedProgressPercentage());
        setCurrentStreak(mContext.getString(R.string.current_streak, data.getCurrentSteak()));
        // A stats type of 0 is the only case that fills in and shows the meals line. Other types
        // leave it as the layout set it, since this class never hides it.
        if (data.getStatsFor() == 0)
            setNoOfMeals(new StringBuffer(mContext.getString(R.string.average_meals_per_day)).append(data.getAverageMealsPerDay()).toString());
    }

    private void setProgress(float current) {
        mRoundCornerProgressBar.setProgress(current);
    }

    private void setProgressColor(int color) {
        mRoundCornerProgressBar.setProgressColor(ContextCompat.getColor(mContext, color));
    }

    public void setTotalProgress(float total) {
        mRoundCornerProgressBar.setMax(total);
    }

    public void setCurrentStreak(String currentStreak) {
        mStatsCurrentSteak.setText(currentStreak);
    }

    private void setTitleWithProgress(String progress) {
        mTvStatsTitle.setText(progress);
    }

    public void setProgressPercentage(String progressPercentage) {
        mTvStatsProgressPercentage.setText(progressPercentage);
    }

    public void setNoOfMeals(String noOfMeals) {
        mStatsTvMealsPerDay.setText(noOfMeals);
        mStatsTvMealsPerDay.setVisibility(VISIBLE);
    }

}
