/*
 * Shows a full-screen popup asking the user to record or update progress, with before and after
 * selfies from the workout session. newInstance returns one shared ProgressUpdatePopBox_ instance.
 * Callers set the week, the first-progress flag and the callback before show. Once views are
 * bound, init picks the texts by the flag and fills in the images. close, ok and remindMeLater
 * each dismiss and then notify the callback; ok also passes this fragment and a week to
 * WorkoutWeeklyProgressActivity.updateWeeklyProgress.
 */
package com.JaldaTor.transform905009.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.workouts.WorkoutWeeklyProgressActivity;

public class ProgressUpdatePopBox extends DialogFragment {

    private static final String TAG = "ProgressUpdatePopBox";
    /**
     * The shared instance keeps the week, flag and callback of the previous caller until they are
     * set again.
     */
    private static ProgressUpdatePopBox sCustomInfoDialogBox;
    Button mBtnProgressUpdate;
    TextView mTvRemindMeLater;
    TextView mTvProgressWeekNumber;
    TextView mTvBeforeWeek;
    TextView mTvAfterWeek;
    CustomImageWithLoader mImVBefore;
    CustomImageWithLoader mImVAfter;
    TextView mTvProgressHeading;
    TextView mTvDescription;
    ImageView iv_info;
    String infoDescription;
    ProgramWorkoutSession mProgramWorkoutSession;
    /**
     * -1 means no week is set, which hides the before image and the week label.
     */
    private int mWeek = -1;
    private boolean isFirstProgress;
    private DialogCallback.ProgressUpdate mConfirmation;
    private Context mContext;

    public ProgressUpdatePopBox() {
    }

    public static ProgressUpdatePopBox newInstance() {
        if (sCustomInfoDialogBox == null) {
            sCustomInfoDialogBox = new ProgressUpdatePopBox_();
        }
        return sCustomInfoDialogBox;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen, no-title theme; onCreateView then makes the window background
        // transparent.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        return new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                close();
            }
        };
    }

    /**
     * Returns null, so no view is inflated here; it only clears the window background and needs
     * getDialog() to be non-null.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return null;
    }

    void init() {
        mContext = getContext();
        // The description view stays hidden. Its wording reaches the user only through showInfo,
        // which shows infoDescription.
        mTvDescription.setVisibility(View.GONE);
        setCancelable(true);
        infoDescription = getString(R.string.other_progress_pop_description);

        int heading;
        int description;
        int progressBtnTxt;

        // The first progress uses "record" wording, hides the week number and switches the info
        // text; later ones use "update" wording.
        if (isFirstProgress) {
            heading = R.string.record_mesurements_progress;
            description = R.string.first_day_progress_pop_description;
            progressBtnTxt = R.string.record_progress;
            mTvProgressWeekNumber.setVisibility(View.GONE);
            infoDescription = getString(R.string.first_day_progress_pop_description);
        } else {
            progressBtnTxt = R.string.update_progress;
            heading = R.string.other_progress_pop_heading;
            description = R.string.other_progress_pop_description;
        }

        mTvProgressHeading.setText(heading);
        mTvDescription.setText(description);
        mBtnProgressUpdate.setText(progressBtnTxt);
        showProgressImages();
    }

    public ProgressUpdatePopBox setWeek(int week) {
        this.mWeek = week;
        return this;
    }

    public ProgressUpdatePopBox setFirstProgress(boolean firstProgress) {
        isFirstProgress = firstProgress;
        return this;
    }

    public ProgressUpdatePopBox setCallBack(DialogCallback.ProgressUpdate confirmation) {
        this.mConfirmation = confirmation;
        return this;
    }

    public void showProgressImages() {
        mImVBefore.setShowPlay(false);
        mImVAfter.setShowPlay(false);
        // Hidden when no week is set (mWeek == -1)
        mImVBefore.setVisibility(mWeek == -1 ? View.GONE : View.VISIBLE);
        mTvAfterWeek.setVisibility(mWeek == -1 ? View.GONE : View.VISIBLE);
        // Weeks are shown 1-based, so mWeek 2 is displayed as week 3.
        mTvAfterWeek.setText(mContext.getString(R.string.week, (mWeek + 1)));

        String beforeImgUrl;
        String afterImgUrl;
        // mProgramWorkoutSession must be set before init runs, or this line throws a
        // NullPointerException.
        WorkoutSelfie beforeSels = mProgramWorkoutSession.getBeforeSelfie();
        WorkoutSelfie afterSels = mProgramWorkoutSession.getAfterSelfie();

        // Without a selfie URL the image shows the white colour resource, and full-screen viewing
        // stays off.
        if (beforeSels != null && beforeSels.getAnySelfieUrl() != null) {
            beforeImgUrl = beforeSels.getAnySelfieUrl();
            mImVBefore.setUrl(beforeImgUrl, -1);
            mImVBefore.setCanSeeFullScreen(true);
        } else {
            mImVBefore.setUrl(R.color.white);
        }

        if (afterSels != null && afterSels.getAnySelfieUrl() != null) {
            afterImgUrl = afterSels.getAnySelfieUrl();
            mImVAfter.setUrl(afterImgUrl, -1);
            mImVAfter.setCanSeeFullScreen(true);
        } else {
            mImVAfter.setUrl(R.color.white);
        }
    }

    public void close() {
        dismiss();
        if (mConfirmation != null) {
            mConfirmation.onCancel();
        }
    }

    public void ok() {
        dismiss();
        if (mConfirmation != null) {
            mConfirmation.onUpdateProgress();
        }
        // For a first progress it passes -1 instead of mWeek.
        WorkoutWeeklyProgressActivity.updateWeeklyProgress(this, isFirstProgress ? -1 : mWeek);
    }

    public void remindMeLater() {
        dismiss();
        if (mConfirmation != null) {
            mConfirmation.onRemindMeLater();
        }
    }

    public void showInfo() {
        Utility.showAlertDialog(mContext, infoDescription);
    }

    /**
     * The cast throws ClassCastException unless an AppCompatActivity is passed.
     * commitAllowingStateLoss lets the add go through after the activity's state is saved. An
     * IllegalStateException is swallowed, and the popup is then simply not shown.
     */
    public void show(Context activity) {
        if (this.isAdded()) {
            return;
        }
        try {
            FragmentTransaction transaction =
                    ((AppCompatActivity) activity).getSupportFragmentManager()
                            .beginTransaction();
            transaction.add(this, TAG);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }
}
