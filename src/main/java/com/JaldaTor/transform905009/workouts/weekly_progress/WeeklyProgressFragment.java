/*
 * Runs the screen where a user records body weight, six body measurements and three progress
 * photos, either as a first-day entry or a weekly one. `init` hands this view and the fragment
 * arguments to the presenter, which then drives the screen through the `WorkoutProgressView`
 * callbacks: the mode (`firstDayProgress` or `weeklyProgress`), hints, measurements, photos and
 * the progress dialog. Tapping a photo slot remembers that view, starts cropping, and the
 * resulting file is shown in the slot and passed to the presenter under the slot's tag. Recording
 * checks the entered weight, stores it on the presenter's body metric and asks the presenter to
 * upload. A tip video plays on resume and pauses on pause.
 */
package com.JaldaTor.transform905009.workouts.weekly_progress;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.model.workouts.WeeklyBodyMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.JaldaTor.transform905009.utils.AnimatorUtils;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomIosImagePicker;
import com.JaldaTor.transform905009.widgets.CustomProfileImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.JaldaTor.transform905009.widgets.camera.crop.CropImageActivityV1;
import com.JaldaTor.transform905009.workouts.completed.impl.WorkoutCompleteType3ChildImpl;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutProgressPresenter;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.impl.WorkoutProgressPresenterImpl;
import com.JaldaTor.transform905009.workouts.weekly_progress.presenter.WorkoutProgressView;
import com.mlsdev.rximagepicker.Sources;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import permissions.dispatcher.NeedsPermission;

/**
 * AndroidAnnotations generates a `WeeklyProgressFragment_` subclass that injects the views, beans
 * and arguments below, so instances come from its builder, as in the factory methods.
 */
@EFragment
public class WeeklyProgressFragment extends MeBaseFragment implements RadioGroup.OnCheckedChangeListener, CustomIosImagePicker.ImagePickerListener, WorkoutProgressView {

    public static final String TAG = "WeeklyProgressFragment";

    /**
     * Set in `onAttach` from the host context and used to retitle the header in both progress
     * modes.
     */
    private HeaderListener mHeaderListener;

    @ViewById
    CustomProgressDialog mProgressDialog;

    @Bean(WorkoutProgressPresenterImpl.class)
    WorkoutProgressPresenter mPresenter;

    @Bean
    WorkoutCompleteType3ChildImpl mCompleteType3Child;

    @ViewById
    EditText mEtNeck, mEtChest, mEtWaist, mEtHips, mEtThigh, mEtBiceps;

    @ViewById
    RadioGroup mRgOptions;

    @FragmentArg
    WorkoutDetail mWorkoutDetail;

    @FragmentArg
    boolean isFirst;

    @ViewById
    CustomProfileImageWithLoader mFrontImage, mBackImage, mCustomImage;

    @ViewById
    ImageView ivYoutube;

    @ViewById
    TextView mTvDay;

    @ViewById
    CustomExoPlayerWithLoader mVideoView;

    @ViewById
    TypefaceTextView skipProgress;

    private CustomProfileImageWithLoader mSelectedImagePic;

    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement `HeaderListener` fails here, and the cast error is
            // rethrown as a `RuntimeException`, so the fragment never runs with a null listener.
            mHeaderListener = (HeaderListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    /**
     * `isFirst` keeps its default of false, so this builds the weekly variant.
     */
    public static WeeklyProgressFragment newInstance(WorkoutDetail workoutDetail) {
        return WeeklyProgressFragment_.builder().mWorkoutDetail(workoutDetail).build();
    }

    public static WeeklyProgressFragment newInstanceFirst(WorkoutDetail workoutDetail) {
        return WeeklyProgressFragment_.builder().mWorkoutDetail(workoutDetail).isFirst(true).build();
    }

    @AfterViews
    void init() {
        mContext = getContext();
        mCompleteType3Child.setOtherOptions(false, true);
        // The presenter gets this view before the arguments.
        mPresenter.setRequirements(this);
        mPresenter.setBundleData(isFirst, mWorkoutDetail);
        mRgOptions.setOnCheckedChangeListener(this);
        showTipVideo();

        ivYoutube.setImageDrawable(getResources().getDrawable(R.drawable.iv_youtube_red));
    }

    @Override
    public void firstDayProgress(float weight) {
        // The day text is formatted from a resource, and the skip button shows only if the result
        // reads "DAY 1" in any letter case. For example, "Day 1" also matches.
        mTvDay.setText(getContext().getString(R.string.progress_day, 1));
        String tvDay=mTvDay.getText().toString().trim();
        if(tvDay.equalsIgnoreCase("DAY 1")){
            skipProgress.setVisibility(View.VISIBLE);
        }
        mHeaderListener.onHeaderUpdate(null, R.string.update_progress, false, true);
        // In first-day mode the weight comes from the presenter's argument.
        // `setOtherOptions(false, false)` replaces the `(false, true)` set in `init`.
        mCompleteType3Child.setValue(weight);
        mCompleteType3Child.setOtherOptions(false, false);
    }

    @Override
    public void weeklyProgress(int week) {
        skipProgress.setVisibility(View.GONE);
        mTvDay.setText(getContext().getString(R.string.week, week));
        mHeaderListener.onHeaderUpdate(null, R.string.update_progress, false, true);
        // In weekly mode the weight is prefilled from the presenter's current body metric, not
        // from a parameter.
        mCompleteType3Child.setValue(mPresenter.getBodyMetric().getWeight());
        mCompleteType3Child.setOtherOptions(false, true);
    }

    @Override
    public void setMeasurementHints(@StringRes int resourcesId) {
        // Each hint formats the unit label (for example the `R.string.cm` text) into that field's
        // own label resource.
        mEtNeck.setHint(getString(R.string.neck, getString(resourcesId)));
        mEtChest.setHint(getString(R.string.chest, getString(resourcesId)));
        mEtWaist.setHint(getString(R.string.waist, getString(resourcesId)));
        mEtHips.setHint(getString(R.string.hips, getString(resourcesId)));
        mEtThigh.setHint(getString(R.string.right_tight, getString(resourcesId)));
        mEtBiceps.setHint(getString(R.string.right_biceps, getString(resourcesId)));
    }

    @Override
    public void setMeasurement(WeeklyBodyMetrics weeklyBodyMetrics) {
        mEtNeck.setText(String.valueOf(weeklyBodyMetrics.getNeckFormatted()));
        mEtChest.setText(String.valueOf(weeklyBodyMetrics.getChestFormatted()));
        mEtWaist.setText(String.valueOf(weeklyBodyMetrics.getWaistFormatted()));
        mEtHips.setText(String.valueOf(weeklyBodyMetrics.getHipsFormatted()));
        mEtThigh.setText(String.valueOf(weeklyBodyMetrics.getThighFormatted()));
        mEtBiceps.setText(String.valueOf(weeklyBodyMetrics.getBicepsFormatted()));
    }

    @Click
    public void onSkipPress(View v) {
        getActivity().onBackPressed();
    }

    @Override
    public void setProgressImageHints(boolean isMale) {
        // These tags are the keys that `updateAfterClick` sends to `presenter.addNewFile`. The
        // back slot is tagged "poseImg" and the custom slot "sideImg", so changing a tag changes
        // which photo the presenter receives.
        mFrontImage.setTag("frontImg");
        mBackImage.setTag("poseImg");
        mCustomImage.setTag("sideImg");
        try {
            // `CENTER_INSIDE` fits the placeholder drawables. Real photos switch the slot to
            // `CENTER_CROP` in `setProgressImage` and `updateAfterClick`.
            mFrontImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mBackImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mCustomImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);;
            if (isMale) {
                mFrontImage.setUrl(R.drawable.ic_progress_male_front);
                mBackImage.setUrl(R.drawable.ic_progress_male_back);
                mCustomImage.setUrl(R.drawable.ic_progress_male_side);
            } else {
                mFrontImage.setUrl(R.drawable.ic_progress_female_front);
                mBackImage.setUrl(R.drawable.ic_progress_female_back);
                mCustomImage.setUrl(R.drawable.ic_progress_female_side);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDialogMessage(@StringRes int msg) {
        mProgressDialog.setMessage(msg);
    }

    @Override
    public void showHideProgress(boolean b) {
        if (b) {
            mProgressDialog.showDialog();
        } else {
            mProgressDialog.dismissDialog();
        }
    }

    @Override
    public void setProgressImage(WorkoutSelfie workoutSelfie) {
        // A null selfie, or a null URL for one slot, leaves that slot's placeholder and scale type
        // in place.
        if (workoutSelfie != null) {
            if (workoutSelfie.getFrontSelfieUrl() != null) {
                mFrontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mFrontImage.setUrl(workoutSelfie.getFrontSelfieUrl(), null);
            }
            if (workoutSelfie.getBackSelfieUrl() != null) {
                mBackImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mBackImage.setUrl(workoutSelfie.getBackSelfieUrl(), null);
            }
            if (workoutSelfie.getCustomSelfieUrl() != null) {
                mCustomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mCustomImage.setUrl(workoutSelfie.getCustomSelfieUrl(), null);
            }
        }
    }

    @Override
    public void getBodyMetrics(WeeklyBodyMetrics weeklyBodyMetrics) {
        // Fills the caller's metrics object in place from the six fields, narrowing each number to
        // float.
        weeklyBodyMetrics.setNeck((float) getNumberTextFromView(mEtNeck));
        weeklyBodyMetrics.setChest((float) getNumberTextFromView(mEtChest));
        weeklyBodyMetrics.setWaist((float) getNumberTextFromView(mEtWaist));
        weeklyBodyMetrics.setHips((float) getNumberTextFromView(mEtHips));
        weeklyBodyMetrics.setThigh((float) getNumberTextFromView(mEtThigh));
        weeklyBodyMetrics.setBiceps((float) getNumberTextFromView(mEtBiceps));
    }

    void showTipVideo() {
        // The boolean from `slideVideo` decides whether the player resumes or pauses.
        if (AnimatorUtils.slideVideo(mVideoView)) {
            mVideoView.onResume();
        } else {
            mVideoView.onPause();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String newMeasurement = null;
        @StringRes int stringId = -1;
        // Any checked id other than the two unit buttons leaves `newMeasurement` null, and the
        // method then returns without changes.
        switch (checkedId) {
            case R.id.weekly_measurement_options_cm:
                stringId = R.string.cm;
                newMeasurement = "cm";
                break;
            case R.id.weekly_measurement_options_inch:
                stringId = R.string.in;
                newMeasurement = "inch";
                break;
        }
        // Reselecting the unit already stored on the body metric is ignored, so nothing is
        // converted twice. For example, going from "cm" to the inch button passes this check,
        // switches the hints to `R.string.in` and asks the presenter to convert to "inch".
        if (newMeasurement == null || mPresenter.getBodyMetric().getUnit().equalsIgnoreCase(newMeasurement)) {
            return;
        }
        setMeasurementHints(stringId);
        mPresenter.convertMeasurements(newMeasurement);
    }

    @Click({R.id.iv_profile, R.id.iv_back_iv, R.id.iv_sample_view})
    void images(View view) {
        // The three bound ids are photo slots, so the cast holds for them. The view is kept so
        // that the later result fills the slot that was tapped.
        mSelectedImagePic = (CustomProfileImageWithLoader) view;
        CropImageActivityV1.startCrop(mContext, this);
    }

    public static void picture() {

    }

    @Override
    public void onCamera() {
        // Camera and gallery choices both go through `getImage` with only the source differing.
        getImage(Sources.CAMERA);
    }

    @Override
    public void onGallery() {
        getImage(Sources.GALLERY);
    }

    void imageFromCamera(int resultCode, Uri filePath) {
        // Cancelled or failed results are dropped, as is a null URI. `afterCrop` applies the same
        // rules to the crop result.
        if (resultCode != Activity.RESULT_OK) return;
        if (filePath != null) {
            updateAfterClick(new File(filePath.getPath()), filePath);
        }
    }

    void afterCrop(int resultCode, Uri filePath) {
        if (resultCode != Activity.RESULT_OK) return;
        if (filePath != null) {
            updateAfterClick(new File(filePath.getPath()), filePath);
        }
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void getImage(Sources sources) {
        // Each capture targets a new file name from `CommonFuntions`, so earlier photos are not
        // overwritten.
        getImage(sources, mContext, this, CommonFuntions.getFileWithUniqueName(null, mContext));
    }

    /**
     * `mSelectedImagePic` must already be set by `images`. Any exception is printed and swallowed,
     * leaving the slot and the presenter unchanged.
     */
    private void updateAfterClick(File file, Uri uri) {
        if (file == null) return;
        try {
            mSelectedImagePic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The slot shows the local file first, then the presenter records it under the slot's
            // tag.
            mSelectedImagePic.setUrl(null, file);
            mPresenter.addNewFile((String) mSelectedImagePic.getTag(), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void saveImage(Bitmap finalBitmap) {

        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        // Writes to a "photos" folder under the public Pictures directory, creating any missing
        // folders.
        File myDir = new File(root + File.separator + "AppName" + File.separator + "photos");

        myDir.mkdirs();
        // The timestamp has one-second resolution, so two saves within the same second get the
        // same name and the earlier file is deleted first.
        String fname = "userName"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        Log.i("Image path: ", fname);
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, the least compressed.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Click
    void onRecordProgress() {
        String value = mCompleteType3Child.getValue();
        // Returns -1 for a valid weight, otherwise a string resource that explains the problem in
        // a popup.
        int resourceSting = Utility.checkIfValidWeight(value);
        if (resourceSting != -1) {
            Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message), getStringFromResources(resourceSting), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {
                }
            });
        } else {
            // Runs only after validation returned -1. The weight is stored on the presenter's
            // metric before upload starts.
            mPresenter.getBodyMetric().setWeight(Float.parseFloat(value));
            mPresenter.uploadNextImages("none",null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is restarted from the cloud video URL on every resume, and `onPause` pauses it.
        mVideoView.play(ServerUrls.CloudUrls.getProgressVideo());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player and the presenter are released when the view is torn down, not when the
        // fragment itself is destroyed.
        mVideoView.onDestroy();
        mPresenter.onDestroy();
    }
}
