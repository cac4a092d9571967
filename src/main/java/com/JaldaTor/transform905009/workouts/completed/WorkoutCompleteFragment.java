/*
 * Screen shown after a workout day is finished. It shows a completion message, one metric row per
 * workout section, an optional accelerator offer, a selfie and a video player, then hands the
 * updated WorkoutDetail back to the host activity. Data work goes to WorkoutCompletePresenter,
 * which calls back through the WorkoutCompleteView methods. The selfie chosen on this screen is
 * kept under the "selfie" key of newSelfieFiles, which the show, delete, share and save paths all
 * read or write. The screen ends in setResult, which writes the detail into mDayOfProgram, packs
 * it into the result Intent and finishes the activity.
 */
package com.JaldaTor.transform905009.workouts.completed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

public class WorkoutCompleteFragment extends MeBaseFragment implements WorkoutCompleteView, CustomIosImagePicker.ImagePickerListener {
    public static final String TAG = "WorkoutCompleteFragment";

    CustomProgressDialog mProgressDialog;

    TextView mTvCompletedMessage;

    LinearLayout mLlMetric;

    LinearLayout mLlAcceleratorContainer;

    TextView mTvAcceleratorTitle;

    TextView mTvAcceleratorSubTitle;

    TextView detailTextView;

    LinearLayout mCvSelfieContainer;

    CustomImageWithLoader mImSelfie, mIvAcceleratorVideo;

    ImageView mImageView;

    LinearLayout mIvAcceleratorComplete;

    WorkoutCompletePresenter mPresenter;

    DayOfProgram mDayOfProgram;

    ProgramWorkoutSession mProgramWorkoutSession;

    private Context mContext;
    private Map<String, File> newSelfieFiles = new HashMap<>();
    LinearLayout mDeleteImage;

    CustomExoPlayerWithLoader mExoPlayerWithLoader;

    /**
     * The day is set on the instance through the WorkoutCompleteFragment_ builder, so every later
     * step can read mDayOfProgram.
     */
    public static WorkoutCompleteFragment newInstance(DayOfProgram dayOfProgram) {
        return WorkoutCompleteFragment_.builder().mDayOfProgram(dayOfProgram).build();
    }

    /**
     * Order matters here. mContext is set before onInit because showMetric builds rows with it.
     * setRequirements registers this view with the presenter before onInit, so the presenter's
     * callbacks have a target.
     */
    void init() {
        //fetchCompletedWorkout
        mProgramWorkoutSession.fetchCompletedWorkout();

        mContext = getContext();
        mPresenter.setRequirements(this);
        mExoPlayerWithLoader.play(mPresenter.getVideoUrl(mDayOfProgram));
        mPresenter.onInit(mDayOfProgram);
        showPlayerForDanceProgram();
        checkForBadges();
        TransformApp.getInstance().sendEvent(getActivity(), "Workout_Completed_Screen");
        PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE", true, getActivity());
    }

    // Player is shown only when dance and yoga weeks are complete and the new programs week is not
    private void showPlayerForDanceProgram() {
        if (mPresenter.checkDanceAllProgramsOfWeekCompleted()) {
            if (mPresenter.checkYogaAllProgramsOfWeekCompleted()) {
                mExoPlayerWithLoader.setVisibility(View.VISIBLE);
            } else {
                mExoPlayerWithLoader.setVisibility(View.GONE);
            }
        } else {
            mExoPlayerWithLoader.setVisibility(View.GONE);
        }
        // This check runs last, so it hides the player even when the dance and yoga checks just
        // made it visible.
        if (mPresenter.checkNewProgramsOfWeekCompleted()) {
            mExoPlayerWithLoader.setVisibility(View.GONE);
        }
    }

    /**
     * To identify is view is cleared or not
     *
     * @return true if fragment has view
     */

    private boolean hasView() {
        // mLlMetric serves as the marker; once it is null the views are gone and metric updates
        // are skipped.
        return mLlMetric != null;
    }

    /**
     * Method for Checking Milestone badges
     */
    private void checkForBadges() {
        // Any exception during the badge lookup or the popup is only logged, so badge failures
        // never interrupt the completion screen. The popup's OK handler does nothing.
        try {
            if (mDayOfProgram == null) {
                return;
            }
            Badges badges = mPresenter.checkForBadge(mDayOfProgram);

            if (badges != null) {

                Utility.showPopupCustomInfoDialogBox(getActivity(),
                        getString(R.string.message), badges.getFormattedCongratulationTitle(), new OnOkButtonPressedInterface() {
                            @Override
                            public void onOkPressed() {

                            }
                        });

            }
        } catch (Exception e) {
            Log.e("EXCEPTION", "" + e.toString());
        }
    }

    /**
     * Method to show hide progress bar
     */

    @Override
    public void showHideProgress(boolean flag) {
        if (flag) {
            mProgressDialog.showDialog();
        } else {
            mProgressDialog.dismissDialog();
        }
    }

    /**
     * Method For Showing Hide Accelerator
     */

    @Override
    public void showHideAccelerator(WorkoutDetail workoutDetail) {
        // The offer shows only when the day is not itself an accelerator and a detail was given.
        // Passing null, as onAcceleratorDetail does, always hides it.
        boolean flag = !mDayOfProgram.isAccelerator() && workoutDetail != null;
        if (mLlAcceleratorContainer == null) return;
        mLlAcceleratorContainer.setVisibility(flag ? View.VISIBLE : View.GONE);

        if (flag) {
            mImageView.setVisibility(View.VISIBLE);
            detailTextView.setVisibility(View.GONE);
            mImageView.setImageResource(R.drawable.ic_arrow_direction_right_app_color);
            mTvAcceleratorTitle.setText(getStringFromResources(R.string.accelerator));
            mTvAcceleratorSubTitle.setText(workoutDetail.formattedTimerTime());

            // The accelerator image URL is built from trainer info; without it the image view
            // keeps whatever it showed before.
            if (mPresenter.getTrainerInfo() != null) {
                mIvAcceleratorVideo.setUrl(workoutDetail.getAcceleratorImage(mPresenter.getTrainerInfo()));
            }

            mIvAcceleratorVideo.setShowPlay(false);
        }
    }

    /**
     * Method for Showing Completed Workout
     */
    @Override
    public void showCompleteText(String text) {
        mTvCompletedMessage.setText(getParentContext().getString(R.string.workout_completed_message, text));
    }

    @Override
    public void setDialogMessage(int resId) {
        mProgressDialog.setMessage(resId);
    }

    @Override
    public void showMetric(WorkoutDetail detail) {
        // Rows are added in section order, which is the order updateMetrics relies on when it
        // reads them back by index.
        if (detail != null) {
            for (WorkoutSection section : detail.getWorkSections()) {
                WorkoutCompleteType item = WorkoutCompleteType_.build(mContext, section);
                mLlMetric.addView(item);
            }
        }

    }

    @Override
    public void updateMetrics(WorkoutDetail detail) {
        if (!hasView()) {
            return;
        }

        // Row i supplies the metric of section i. For example, sections A, B and C with rows 0 to
        // 2 map A to row 0 and C to row 2. If a section has no row, getChildAt returns null and
        // that section keeps its current metric.
        int pos = 0;
        for (WorkoutSection section : detail.getWorkSections()) {
            WorkoutCompleteType item = (WorkoutCompleteType) mLlMetric.getChildAt(pos);
            if (item != null) {
                section.setWorkoutMetric(item.getWorkoutMetric());
            }

            pos++;
        }
    }

    void completeAccelerator() {
        // The day keeps its own "from", so Continue saves the day's workout; the accelerator
        // screens mark their copy as the accelerator.
        AcceleratorSelectionDialogFrag frag = AcceleratorSelectionDialogFrag.newInstance();
        // The two choices open different screens for a result: the dance screen with request code
        // 15545 and the current day as ACCELERATOR_DATA, or the custom accelerator screen through
        // AcceleratorDetailActivity's helper.
        frag.setListener(new AcceleratorSelectionListener() {
            @Override
            public void onDanceAcceleratorSelection() {
                Intent intent = new Intent(mContext, DanceAcceleratorActivity.class);
                intent.putExtra("ACCELERATOR_DATA", mDayOfProgram);
                startActivityForResult(intent, 15545);
            }

            @Override
            public void onCustomAcceleratorSelection() {
                AcceleratorDetailActivity.startActivityForResult(WorkoutCompleteFragment.this, mDayOfProgram);
            }
        });
        frag.show(getChildFragmentManager(), "AcceleratorSelectionDialogFrag");
    }

    @Override
    public void showWorkoutSelfieFromFile(File file) {
        // A null file hides the selfie container. The map entry is overwritten either way, so
        // sharing and saving later use whatever was passed here.
        int visibility = (file == null) ? View.GONE : View.VISIBLE;
        if (mCvSelfieContainer != null)
            mCvSelfieContainer.setVisibility(visibility);
        if (mDeleteImage != null)
            mDeleteImage.setVisibility(View.VISIBLE);
        newSelfieFiles.put("selfie", file);

        if (mImSelfie != null) {
            mImSelfie.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImSelfie.setShowPlay(false);
            mImSelfie.setCanSeeFullScreen(true);
            mImSelfie.setUrl(null, file);
        }

    }

    @Override
    public void showWorkoutSelfieFromUrl(String url) {
        // A server URL has no local file to discard, so the delete control is hidden;
        // newSelfieFiles is left untouched.
        int visibility = (url == null || url.isEmpty()) ? View.GONE : View.VISIBLE;
        if (mCvSelfieContainer != null)
            mCvSelfieContainer.setVisibility(visibility);
        if (mDeleteImage != null)
            mDeleteImage.setVisibility(View.GONE);
        mImSelfie.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImSelfie.setShowPlay(false);
        mImSelfie.setCanSeeFullScreen(true);
        mImSelfie.setUrl(url, null);
    }


    /**
     * A cancelled or failed capture returns early and keeps the current selfie; otherwise the
     * returned Uri path becomes the local selfie file.
     */
    void imageFromCamera(int resultCode, Uri filePath) {

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (filePath != null) {
            showWorkoutSelfieFromFile(new File(filePath.getPath()));
        }

    }

    void afterCrop(int resultCode, Uri filePath) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (filePath != null) {
            showWorkoutSelfieFromFile(new File(filePath.getPath()));
        }
    }

    /**
     * Cropping starts only when there is a connection; with no connection nothing happens.
     */
    void takeSelfie() {
        if (hasInternet(getActivity()))
            CropImageActivityV1.startCrop(mContext, this);
    }

    @Override
    public void onCamera() {
        getImage(Sources.CAMERA);
    }

    @Override
    public void onGallery() {
        getImage(Sources.GALLERY);
    }

    /**
     * The picker gets a destination file from CommonFuntions.getFileWithUniqueName together with
     * this fragment as the listener.
     */
    void getImage(Sources sources) {
        getImage(sources, mContext, this, CommonFuntions.getFileWithUniqueName(null, mContext));

    }

    /**
     * A local selfie file takes priority; the stored custom selfie URL is shared only when there
     * is no file and the device is online. The accelerator branch guards against missing detail or
     * selfie, but the workout branch expects both to be present.
     */
    void shareImage() {
        File file = newSelfieFiles.get("selfie");
        String customSelfieUrl;
        if (mPresenter.isAccelerator()) {
            customSelfieUrl = mDayOfProgram.getAcceleratorDetail() != null &&
                    mDayOfProgram.getAcceleratorDetail().getWorkoutSelfie() != null ?
                    mDayOfProgram.getAcceleratorDetail().getWorkoutSelfie().getCustomSelfieUrl() : null;
        } else {
            customSelfieUrl = mDayOfProgram.getWorkoutDetail().getWorkoutSelfie().getCustomSelfieUrl();
        }
        if (file != null) {
            Uri uri;
            // From API 24 a FileProvider content Uri under this package's ".provider" authority is
            // used; older versions take a plain file Uri.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() +
                        ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            mPresenter.shareViaChooser(uri);
        } else if (customSelfieUrl != null && !customSelfieUrl.isEmpty()) {
            if (hasInternet(mContext))
                mPresenter.shareViaChooser(customSelfieUrl);
        }
    }

    void deleteImage() {
        // Storing null has the same effect as removing the entry: later lookups return null, so
        // share and save act as if there is no selfie.
        newSelfieFiles.put("selfie", null);
        if (mCvSelfieContainer != null)
            mCvSelfieContainer.setVisibility(View.GONE);
    }

    void saveWorkout() {
        // This global flag stays true until onDestroyView resets it.
        Constants.SELECT_CONTINUE_BTN = true;
        mProgramWorkoutSession.fetchCompletedWorkout();
        File selfieFile = newSelfieFiles.get("selfie");

        // The selfie file may be null. The upload name comes from the presenter's getFrom value.
        // When offline, only a toast is shown and nothing is saved.
        if (hasInternet(mContext))
            mPresenter.uploadImage(R.string.msg_uploading_selfie_image, selfieFile, WorkoutSelfie.Helper
                    .getWorkoutCompleteSelfieName(mPresenter.getFrom()));
        else
            Toast.makeText(mContext, getString(R.string.internet_error), Toast.LENGTH_LONG).show();


    }

    public void back() {
        // Picks the accelerator detail or the workout detail from the presenter's completed
        // workout and passes it to setResult, which also finishes the activity.
        if (mPresenter.isAccelerator()) {
            setResult(mPresenter.getCompleteWorkoutDetail().getAcceleratorDetail());
        } else {
            setResult(mPresenter.getCompleteWorkoutDetail().getWorkoutDetail());
        }
    }


    @Override
    public void setResult(WorkoutDetail detail) {
        // The result Intent carries "serializable_object" only when the day has a workout, and
        // "accelerator_object" only when an accelerator detail exists. mContext must be the host
        // Activity because it is cast to one here.
        if (mPresenter.isAccelerator()) {
            mDayOfProgram.setAcceleratorDetail(detail);
        } else {
            mDayOfProgram.setWorkoutDetail(detail);
        }
        Bundle bundle = new Bundle();
        if (mDayOfProgram.hasWorkout()) {
            bundle.putSerializable("serializable_object", mDayOfProgram.getWorkoutDetail());
        }
        if (mDayOfProgram.getAcceleratorDetail() != null) {
            bundle.putSerializable("accelerator_object", mDayOfProgram.getAcceleratorDetail());
        }
        ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
        ((Activity) mContext).finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        mExoPlayerWithLoader.onPause();
    }

    @Override
    public void onDestroyView() {
        // The player and presenter are released before the views go away, and the continue flag
        // set by saveWorkout is cleared.
        mExoPlayerWithLoader.onDestroy();
        mPresenter.onDestroy();
        Constants.SELECT_CONTINUE_BTN = false;
        super.onDestroyView();
    }

    /**
     * On success the accelerator detail is stored and the offer is hidden by passing null. Badges
     * are then checked again, since the finished accelerator may earn one.
     */
    void onAcceleratorDetail(int resultCode, WorkoutDetail detail) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        mDayOfProgram.setAcceleratorDetail(detail);
        showHideAccelerator(null);
        checkForBadges();
    }
}
