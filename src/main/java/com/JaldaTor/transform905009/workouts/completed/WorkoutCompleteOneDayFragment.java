/*
 * Runs the screen shown after a one-day workout is finished: one metric row per workout section,
 * an optional accelerator entry, and a workout selfie that can be taken, cropped, deleted, shared
 * or uploaded. The day being completed is held in a static field that newInstance sets, so
 * newInstance must run before init, and every instance reads that same day. init connects the
 * presenter to this view, and the presenter then calls back through the WorkoutCompleteView
 * methods to fill the metrics, the selfie and the progress dialog. The chosen selfie is kept in
 * newSelfieFiles, where shareImage and saveWorkout read it. setResult writes the edited details
 * back into the day, returns them to the host activity and finishes it.
 */
package com.JaldaTor.transform905009.workouts.completed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.interfaces.AcceleratorSelectionListener;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomIosImagePicker;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.camera.crop.CropImageActivityV1;
import com.JaldaTor.transform905009.widgets.dialogs.AcceleratorSelectionDialogFrag;
import com.JaldaTor.transform905009.workouts.AcceleratorDetailActivity;
import com.JaldaTor.transform905009.workouts.completed.presenter.WorkoutCompletePresenter;
import com.JaldaTor.transform905009.workouts.completed.presenter.WorkoutCompleteView;
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.DanceAcceleratorActivity;
import com.mlsdev.rximagepicker.Sources;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WorkoutCompleteOneDayFragment extends MeBaseFragment implements WorkoutCompleteView, CustomIosImagePicker.ImagePickerListener {

    public static final String TAG = "WorkoutCompleteFragment";

    TextView mTvCompletedMessage;
    LinearLayout mLlMetric;
    CustomImageWithLoader mImSelfie;
    LinearLayout mCvSelfieContainer;
    LinearLayout mIvAcceleratorComplete;
    /**
     * Static, so it is shared by every instance and outlives any single fragment; it holds
     * whatever day the last newInstance call passed.
     */
    static DayOfProgram mDayOfProgram;
    CustomImageWithLoader mIvAcceleratorVideo;
    CustomExoPlayerWithLoader mExoPlayerWithLoader;

    ImageView mImageView;
    TextView detailTextView;

    LinearLayout mLlAcceleratorContainer;

    LinearLayout mDeleteImage;

    TextView mTvAcceleratorTitle;
    TextView mTvAcceleratorSubTitle;

    WorkoutCompletePresenter mPresenter;

    ProgramWorkoutSession mProgramWorkoutSession;

    CustomProgressDialog mProgressDialog;

    UserSessionOneDayWorkout mUserSessionOneDayWorkout;
    private Context mContext;
    /**
     * Holds at most one entry, under the key "selfie". The value is null after deleteImage, and
     * shareImage and saveWorkout treat null as no local selfie.
     */
    private Map<String, File> newSelfieFiles = new HashMap<>();
    /**
     * Stores the day in the static field before building the fragment, because init reads it only
     * later, once the fragment is built.
     */
    public static WorkoutCompleteOneDayFragment newInstance(DayOfProgram dayOfProgram) {
        mDayOfProgram = dayOfProgram;
        return WorkoutCompleteOneDayFragment_.builder().build();
    }

    /**
     * setRequirements must come before the other presenter calls so that the presenter has this
     * view to call back into; onInit then fills the metric list and the selfie.
     */
    void init() {
        mContext = getContext();
        mPresenter.setRequirements(this);
        mExoPlayerWithLoader.play(mPresenter.getVideoUrl(mDayOfProgram));
        mPresenter.onInit(mDayOfProgram);
        showPlayerForDanceProgram();
        TransformApp.getInstance().sendEvent(getActivity(), "Workout_Completed_Screen");
        // Fetches the completed workout about 500 ms after init on the thread that created the
        // Handler, rather than during init itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgramWorkoutSession.fetchCompletedWorkout();
            }
        }, 500);
        // Records in preferences that today's workout-complete screen has been opened.
        PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE",true,getActivity());
    }

    /**
     * Every branch that is reached sets the player to GONE. The only case that leaves it unchanged
     * is a present session with no selected sub-level and a null Constants.dayOfProgramCompleted.
     * With no session at all, the final else hides it as well.
     */
    private void showPlayerForDanceProgram() {
        if (mUserSessionOneDayWorkout != null) {
            if (mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel() == null) {
                if (Constants.dayOfProgramCompleted != null) {
                    if (!Constants.dayOfProgramCompleted.getmProgramLevelId().equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8") &&
                            !Constants.dayOfProgramCompleted.getmProgramLevelId().equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765") &&
                            !Constants.dayOfProgramCompleted.getmProgramLevelId().equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a") &&
                            Constants.dayOfProgramCompleted.getToday_category() <= 4) {
                        mExoPlayerWithLoader.setVisibility(View.GONE);
                    } else {
                        mExoPlayerWithLoader.setVisibility(View.GONE);
                    }
                }
            } else {
                if (!mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId()
                        .equals("186a28b4-6ee8-4425-ba0c-f10027c9edb8")
                        && !mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId()
                        .equals("3f93ce2c-031e-42dd-8ec7-af8894fbe765")
                        && !mUserSessionOneDayWorkout.get().getSelectedSubProgramLevel().getProgramLevel().getId()
                        .equals("caf048c8-d5af-451f-ae64-7425e7ae7b2a")
                        && mUserSessionOneDayWorkout.get().getProgramCategoryType() <= 4) {
                    mExoPlayerWithLoader.setVisibility(View.GONE);
                } else {
                    mExoPlayerWithLoader.setVisibility(View.GONE);
                }
            }
        }else {
            mExoPlayerWithLoader.setVisibility(View.GONE);
        }
    }


    /**
     * mLlMetric serves as the marker that the views are bound; it is null before binding.
     */
    private boolean hasView() {
        return mLlMetric != null;
    }

    /**
     * Shows a congratulation popup when the presenter reports a badge for the day. Any exception
     * is logged and swallowed, so a badge failure never interrupts the flow.
     */
    private void checkForBadges() {
        try {
            if (mDayOfProgram == null)
                return;
            Badges badge = mPresenter.checkForBadge(mDayOfProgram);
            if (badge != null) {
                Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message), badge.getFormattedCongratulationTitle(), new OnOkButtonPressedInterface() {
                    @Override
                    public void onOkPressed() {
                    }
                });
            }
        } catch (Exception aE) {
            Log.e("EXCEPTION", "" + aE.toString());
        }
    }


    // Region implementation
    @Override
    public void showHideProgress(boolean show) {
        if (show) {
            mProgressDialog.showDialog();
        } else {
            mProgressDialog.dismissDialog();
        }
    }

    @Override
    public void showHideAccelerator(WorkoutDetail acceleratorDetail) {
        // The accelerator row is offered only for a normal workout day with a non-null accelerator
        // detail; onAcceleratorDetail passes null, which leaves showAccelerator false.
        boolean showAccelerator = !mDayOfProgram.isAccelerator() && acceleratorDetail != null;
        if (mLlAcceleratorContainer == null)
            return;
        // The container is hidden every time this point is reached, so the branch below only fills
        // the row's image and texts and does not make the container visible.
        mLlAcceleratorContainer.setVisibility(View.GONE);
        if (showAccelerator) {
            mImageView.setVisibility(View.VISIBLE);
            detailTextView.setVisibility(View.GONE);
            mImageView.setImageResource(R.drawable.ic_arrow_direction_right_app_color);
            mTvAcceleratorTitle.setText(getStringFromResources(R.string.accelerator));
            mTvAcceleratorSubTitle.setText(acceleratorDetail.formattedTimerTime());
            // The image URL depends on the trainer info, so it is set only when the presenter has
            // that info; otherwise the previous image stays.
            if (mPresenter.getTrainerInfo() != null) {
                String imageUrl = acceleratorDetail.getAcceleratorImage(mPresenter.getTrainerInfo());
                mIvAcceleratorVideo.setUrl(imageUrl);
            }
            mIvAcceleratorVideo.setShowPlay(false);
        }
    }

    @Override
    public void showCompleteText(String text) {
        mTvCompletedMessage.setText(getParentContext().getString(R.string.workout_completed_message, text));
    }

    @Override
    public void setDialogMessage(int message) {
        mProgressDialog.setMessage(message);
    }

    /**
     * Appends one WorkoutCompleteType child per section, in section order. updateMetrics later
     * matches children to sections by that same index.
     */
    @Override
    public void showMetric(final WorkoutDetail detail) {
        if (detail != null) {
            for (WorkoutSection sec : detail.getWorkSections()) {
                WorkoutCompleteType type = WorkoutCompleteType_.build(mContext, sec);
                mLlMetric.addView(type);
            }
        }
    }

    @Override
    public void updateMetrics(final WorkoutDetail detail) {
        // It may be called after the views are gone, so it returns early when mLlMetric is null.
        if(!hasView())
            return;
        int count = 0;
        for (WorkoutSection sec : detail.getWorkSections()) {
            // Pairs the n-th section with the n-th child, for example section 0 with child 0, and
            // copies the metric the user entered back into that section.
            WorkoutCompleteType type = (WorkoutCompleteType) mLlMetric.getChildAt(count++);
            sec.setWorkoutMetric(type.getWorkoutMetric());
        }
    }

    /**
     * Marks the day as coming from "accelerator" before opening the chooser, so both branches
     * start with that origin set.
     */
    void completeAccelerator() {
        if (mDayOfProgram != null) {
            mDayOfProgram.setFrom("accelerator");
        }
        AcceleratorSelectionDialogFrag frag = AcceleratorSelectionDialogFrag.newInstance();
        frag.setListener(new AcceleratorSelectionListener() {
            @Override
            public void onDanceAcceleratorSelection() {
                Intent mIntent = new Intent(mContext, DanceAcceleratorActivity.class);
                mIntent.putExtra("ACCELERATOR_DATA", mDayOfProgram);
                // 15545 is the request code for the dance accelerator activity's result.
                startActivityForResult(mIntent, 15545);
            }

            @Override
            public void onCustomAcceleratorSelection() {
                AcceleratorDetailActivity.startActivityForResult(WorkoutCompleteOneDayFragment.this, mDayOfProgram);
            }
        });
        frag.show(getChildFragmentManager(), "AcceleratorSelectionDialogFrag");
    }

    @Override
    public void showWorkoutSelfieFromFile(File aSelfieFile) {
        // A null file hides the selfie card, while any file shows it.
        int cvSelfieStatus = aSelfieFile == null ? View.GONE : View.VISIBLE;
        if (mCvSelfieContainer != null)
            mCvSelfieContainer.setVisibility(cvSelfieStatus);
        if (mDeleteImage != null)
            mDeleteImage.setVisibility(View.VISIBLE);

        // Replaces any earlier local selfie, so only the latest pick or crop is shared or
        // uploaded.
        newSelfieFiles.put("selfie", aSelfieFile);
        if (mImSelfie != null) {
            mImSelfie.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImSelfie.setShowPlay(false);
            mImSelfie.setCanSeeFullScreen(true);
            mImSelfie.setUrl(null, aSelfieFile);
        }
    }

    @Override
    public void showWorkoutSelfieFromUrl(String url) {
        // A remote selfie hides the delete button, since deleteImage only clears the local file
        // entry.
        int cvSelfieStatus = TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE;
        if (mCvSelfieContainer != null)
            mCvSelfieContainer.setVisibility(cvSelfieStatus);
        if (mDeleteImage != null)
            mDeleteImage.setVisibility(View.GONE);
        mImSelfie.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImSelfie.setShowPlay(false);
        mImSelfie.setCanSeeFullScreen(true);
        mImSelfie.setUrl(url, null);
    }

    void imageFromCamera(int resultCode, Uri filePath) {
        // A cancelled or failed camera result is ignored, and the current selfie stays in place.
        if (resultCode != Activity.RESULT_OK) return;
        if (filePath != null) {
            String filPath = filePath.getPath();
            showWorkoutSelfieFromFile(new File(filPath));
        }
    }

    void afterCrop(int resultCode, Uri filePath) {
        if (resultCode != Activity.RESULT_OK) return;

        if (filePath != null) {
            String filPath = filePath.getPath();
            showWorkoutSelfieFromFile(new File(filPath));
        }
    }


    /**
     * The crop flow starts only with a connection; without one, hasInternet decides what the user
     * sees.
     */
    void takeSelfie() {
        if (hasInternet(getActivity())) {
            CropImageActivityV1.startCrop(mContext, this);
        }
    }

    @Override
    public void onCamera() {
        getImage(Sources.CAMERA);
    }

    @Override
    public void onGallery() {
        getImage(Sources.GALLERY);
    }

    void getImage(Sources source) {
        // A fresh uniquely named file is created for each pick, so a new capture does not
        // overwrite an earlier one.
        File mFile = CommonFuntions.getFileWithUniqueName(null, mContext);
        getImage(source, mContext, this, mFile);
    }

    /**
     * A local selfie file wins over the remote custom selfie URL. The URL comes from the
     * accelerator detail when the presenter is in accelerator mode, and from the workout detail
     * otherwise.
     */
    void shareImage() {
        File imgFile = newSelfieFiles.get("selfie");
        String customSelfieUrl = null;
        if (mPresenter.isAccelerator()) {
            if (mDayOfProgram.getAcceleratorDetail() != null && mDayOfProgram.getAcceleratorDetail().getWorkoutSelfie() != null)
                customSelfieUrl = mDayOfProgram.getAcceleratorDetail().getWorkoutSelfie().getCustomSelfieUrl();
        } else {
            customSelfieUrl = mDayOfProgram.getWorkoutDetail().getWorkoutSelfie().getCustomSelfieUrl();
        }

        if (imgFile != null) {
            Uri fileUri = null;
            // From API 24 a content URI from the FileProvider with authority "<package>.provider"
            // is used; older versions pass a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", imgFile);
            } else {
                fileUri = Uri.fromFile(imgFile);
            }
            mPresenter.shareViaChooser(fileUri);
        } else if (!TextUtils.isEmpty(customSelfieUrl) && hasInternet(mContext)) {
            mPresenter.shareViaChooser(customSelfieUrl);
        }
    }

    void deleteImage() {
        // Stores null instead of removing the key, which gives the same null for get("selfie") in
        // shareImage and saveWorkout.
        newSelfieFiles.put("selfie", null);
        if (mCvSelfieContainer != null)
            mCvSelfieContainer.setVisibility(View.GONE);
    }

    /**
     * Sets the global continue flag and refetches the completed workout before the upload. The
     * selfie file may be null here, which is passed on to uploadImage as it is.
     */
    void saveWorkout() {
        Constants.SELECT_CONTINUE_BTN = true;
        mProgramWorkoutSession.fetchCompletedWorkout();

        File imgFile = newSelfieFiles.get("selfie");
        if (hasInternet(mContext))
            mPresenter.uploadImage(R.string.msg_uploading_selfie_image, imgFile, WorkoutSelfie.Helper.getWorkoutCompleteSelfieName(mPresenter.getFrom()));
        else
            Toast.makeText(mContext, getString(R.string.internet_error), Toast.LENGTH_LONG).show();
    }


    /**
     * Returns whichever detail matches the presenter's mode, accelerator or workout, through
     * setResult.
     */
    public void back() {
        if (mPresenter.isAccelerator()) {
            setResult(mPresenter.getCompleteWorkoutDetail().getAcceleratorDetail());
        } else {
            setResult(mPresenter.getCompleteWorkoutDetail().getWorkoutDetail());
        }
    }

    /**
     * Puts the detail back into the day according to the mode, then returns the workout detail
     * under "serializable_object" (only when the day has a workout) and the accelerator under
     * "accelerator_object" (only when it is non-null). The cast requires mContext to be the host
     * Activity, which is then finished with RESULT_OK.
     */
    @Override
    public void setResult(WorkoutDetail detail) {
        if (mPresenter.isAccelerator()) {
            mDayOfProgram.setAcceleratorDetail(detail);
        } else {
            mDayOfProgram.setWorkoutDetail(detail);
        }

        Bundle bundle = new Bundle();
        if(mDayOfProgram.hasWorkout())
            bundle.putSerializable("serializable_object", mDayOfProgram.getWorkoutDetail());
        if (mDayOfProgram.getAcceleratorDetail()!=null) {
            bundle.putSerializable("accelerator_object", mDayOfProgram.getAcceleratorDetail());
        }


        ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
        ((Activity) mContext).finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback so the video does not keep running while the screen is in the
        // background.
        mExoPlayerWithLoader.onPause();
    }

    @Override
    public void onDestroyView() {
        mExoPlayerWithLoader.onDestroy();
        mPresenter.onDestroy();
        // Resets the continue flag that saveWorkout set, so it does not leak into the next screen.
        Constants.SELECT_CONTINUE_BTN = false;
        super.onDestroyView();
    }

    /**
     * Ignores cancelled results. On success it stores the new accelerator, hides the accelerator
     * row and checks whether a badge was earned.
     */
    void onAcceleratorDetail(int resultCode, WorkoutDetail aWorkoutDetail) {
        if (resultCode != Activity.RESULT_OK)
            return;
        mDayOfProgram.setAcceleratorDetail(aWorkoutDetail);
        showHideAccelerator(null);
        checkForBadges();
    }
}
