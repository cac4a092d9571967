/*
 * Hosts the accelerator detail screen for one program day. Static launchers put the DayOfProgram
 * into the intent and start the screen for a result, and they record in the shared static
 * fromDetail flag whether the "new" launcher was used. Once the views are bound, init logs an
 * analytics event, shows the gym logo and places an AcceleratorDetailFragment built from that day.
 * The fragment sends its title back through onHeaderUpdate, because this activity is the
 * HeaderListener that the fragment requires.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.utils.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.accelerator_detail_activity)
public class AcceleratorDetailActivity extends BaseActivity implements HeaderListener {
    /**
     * Request code for the two ordinary launchers; the new launcher uses ACCELERATOR_DETAIL_NEW
     * instead, so the caller can tell which one returned.
     */
    public static final int ACCELERATOR_DETAIL = 15545;
    public static final int ACCELERATOR_DETAIL_NEW = 13335;
    /**
     * Static, so every instance shares it. Only startActivityForResultNew sets it to true;
     * AcceleratorDetailFragment.prepare reads it, resets it to false and jumps straight to the
     * completed screen.
     */
    public static boolean fromDetail = false;
    @ViewById
    ImageView homeLogoIV;
    @Extra
    DayOfProgram mDayOfProgram;
    @ViewById
    TextView mTitle;
    String mVideoUrl;

    @ViewById
    ImageView mBack;

    /**
     * Sets fromDetail before launching so the fragment opens the workout-complete screen at once;
     * CLEAR_TOP is added as well.
     */
    public static void startActivityForResultNew(Context mContext, DayOfProgram dayOfProgram) {
        fromDetail = true;
        AcceleratorDetailActivity_.intent(mContext).mDayOfProgram(dayOfProgram)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).startForResult(ACCELERATOR_DETAIL_NEW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    /**
     * The Context variant starts without CLEAR_TOP and clears fromDetail, so the normal detail
     * flow runs.
     */
    public static void startActivityForResult(Context context, DayOfProgram dayOfProgram) {
        fromDetail = false;
        AcceleratorDetailActivity_.intent(context).mDayOfProgram(dayOfProgram)
                .startForResult(ACCELERATOR_DETAIL);
    }

    /**
     * The Fragment variant delivers the result to the given fragment and adds CLEAR_TOP, unlike
     * the Context variant.
     */
    public static void startActivityForResult(Fragment context, DayOfProgram dayOfProgram) {
        fromDetail = false;
        AcceleratorDetailActivity_.intent(context).mDayOfProgram(dayOfProgram)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).startForResult(ACCELERATOR_DETAIL);
    }

    @AfterViews
    void init() {
        TransformApp.getInstance().sendEvent(this, "Accelerator_Detail_Screen");
        setUserGymLogo(homeLogoIV);
        showWorkoutSections(mDayOfProgram);
    }

    void showWorkoutSections(DayOfProgram dayOfProgram) {
        setFragment(AcceleratorDetailFragment.newInstance(dayOfProgram), AcceleratorDetailFragment.TAG, false);
    }

    @Click
    void back() {
        super.onBackPressed();
    }

    @Override
    public void onHeaderUpdate(String title, int titleResourceId, boolean isButtonShown, boolean isBackButtonShown) {
        // -1 means no resource. When both are given, the title string is applied last and wins
        // over the resource id.
        if (titleResourceId != -1)
            mTitle.setText(titleResourceId);
        if (title != null) {
            mTitle.setText(title);
        }
        mBack.setVisibility(View.VISIBLE);
    }
}
