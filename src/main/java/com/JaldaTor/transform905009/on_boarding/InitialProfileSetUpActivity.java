/*
 * Shows and edits the onboarding profile passed in the UserData extra: name, gender, age, height,
 * weight, body goal, training style, trainer choice and profile picture. Each picker screen
 * answers through an @OnActivityResult handler that updates mUserData and redraws only its own
 * row, except that body goal and training style replace mUserData with the returned object. A
 * gender or training-style change re-runs trainer auto-selection, which in turn redraws the three
 * trainer tiles. The start button validates mUserData, uploads it as a ProgramDto and, on success,
 * saves it to the user session before moving on to subscriptions. MeActivityPresenter, linked to
 * this activity in onCreate, loads the name and picture and handles image upload and renaming.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.interfaces.EditNamePopupListener;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.options.my_activities.presenter.ActivityView;
import com.JaldaTor.transform905009.me.options.my_activities.presenter.MeActivityPresenter;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.JournalEntriesDto;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.widgets.CustomProfileCircularImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.camera.CameraActivity;
import com.JaldaTor.transform905009.widgets.camera.crop.CropImageActivityV1;
import com.JaldaTor.transform905009.widgets.dialogs.EdinUserNameDialogFragment;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.yalantis.ucrop.UCrop;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import permissions.dispatcher.NeedsPermission;

/**
 * Implements ActivityView so MeActivityPresenter can push user info and picture updates back here,
 * and EditNamePopupListener so the rename dialog can return the new name.
 */
@EActivity(R.layout.user_profile_initial_activity)
public class InitialProfileSetUpActivity extends BaseActivity implements HeaderListener.OnBoardingListener, ActivityView, EditNamePopupListener {

    @Bean
    CommonServices mCommonServices;


    @ViewById(R.id.home_logo)
    @SuppressLint("NonConstantResourceId")
    ImageView homeLogoIV;


    @ViewById(R.id.back)
    ImageView mBack;

    @ViewById(R.id.title)
    TextView mTitle;

    @ViewById(R.id.profile_pic)
    @SuppressLint("NonConstantResourceId")
    CustomProfileCircularImageWithLoader mProfilePic;

    @ViewById(R.id.tv_full_name)
    TextView mTvFullname;

    TextView mTvName;

    @ViewById(R.id.tv_gender)
    TextView mTvGender;

    @ViewById(R.id.tv_age)
    TextView mTvAge;

    @ViewById(R.id.tv_height)
    TextView mTvHeight;

    @ViewById(R.id.tv_weight)
    TextView mTvWeight;

    @ViewById(R.id.tv_bodyGoal)
    TextView mTvBodyGoal;

    @ViewById(R.id.tv_training)
    TextView mTvTraining;

    @ViewById(R.id.im_chris)
    ImageView mImChris;

    @ViewById(R.id.tv_chris)
    TextView mTvChris;

    @ViewById(R.id.im_heidi)
    ImageView mImHeidi;

    @ViewById(R.id.tv_heidi)
    TextView mTvHeidi;

    @ViewById(R.id.im_both)
    ImageView mImBoth;

    @ViewById(R.id.tv_both)
    TextView mTvBoth;

    /**
     * Profile being edited; when it is null, onViewInjected stops after the header and the null
     * checks in the result handlers skip their updates.
     */
    @Extra(Constants.INTENT_KEYS.USER_DATA)
    UserData mUserData;

    /**
     * True only when started through startWithBackButton; it decides both whether the back arrow
     * is shown and whether the back key closes the screen.
     */
    @Extra(Constants.INTENT_KEYS.IS_ACTIVE)
    boolean isActive;

    private Context mContext;

    @Bean
    CustomProgressDialog mCustomProgressDialog;


    /**
     * Leaves isActive false, so the back arrow is hidden and the back key is ignored on this
     * screen.
     */
    public static void start(Context context, UserData userData) {
        InitialProfileSetUpActivity_.intent(context).mUserData(userData).start();
    }


    /**
     * Same launch as start, but with isActive set so the user can go back.
     */
    public static void startWithBackButton(Context context, UserData userData) {
        InitialProfileSetUpActivity_.intent(context).mUserData(userData).isActive(true).start();
    }


    @Bean
    UserServices mUserServices;

    @Bean
    MeActivityPresenter mActivityPresenter;


    @Bean
    ProgramWorkoutSession mProgramWorkoutSession;

    /**
     * Taken from the application in onCreate; the validated profile is saved into it only after
     * the server accepts the upload.
     */
    UserSession mUserSession;
    /**
     * Taken from the session in onCreate; height and weight results write their chosen unit into
     * it, and setWeight reads the weight unit back from it.
     */
    private MeasuringUnits mMeasuringUnits;

    private static final String TAG = "ProfileSetUpActivity";

    /**
     * Session, units and presenter wiring must be in place before onResume asks the presenter for
     * user data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mUserSession = TransformApp.getInstance().getUserSession();
        mMeasuringUnits = mUserSession.getMeasuringUnits();
        mActivityPresenter.setRequirements(this);

        // Records an analytics event each time the screen is created.
        TransformApp.getInstance().sendEvent(this, "Profile_SetUp_Screen");
    }


    /**
     * The header is set before the null check so the title and back-arrow state appear even
     * without a profile.
     */
    @AfterViews
    void onViewInjected() {


        setUserGymLogo(homeLogoIV);

        // Passes only a resource id; the null title leaves that text in place.
        onHeaderUpdate(null, R.string.my_profile, false, true);


        if (mUserData == null)
            return;

        setName();

        setBodyGoal();
        // Starts from the placeholder drawable until the presenter supplies a picture.
        mProfilePic.setUrl(R.drawable.dummy_profile);

        // Highlights the trainer already stored in the profile; a null trainer changes nothing.
        setSelectedTrainer(mUserData.getTrainerInfo());

    }

    /**
     * -1 means no resource title; when both a resource and a string are given the string wins
     * because it is set last. Back-arrow visibility follows isActive, not isBackButtonShown.
     */
    @Override
    public void onHeaderUpdate(String title, int titleResourceId, boolean isButtonShown, boolean isBackButtonShown) {
        if (titleResourceId != -1)
            mTitle.setText(titleResourceId);
        if (title != null)
            mTitle.setText(title);


        if (isActive)
            mBack.setVisibility(View.VISIBLE);
        else
            mBack.setVisibility(View.GONE);


    }


    /**
     * Without isActive the back key is swallowed and the user stays on this screen.
     */
    @Override
    public void onBackPressed() {

        if (isActive) {
            super.onBackPressed();

        }

    }

    // region F Name
    private void setName() {
        // A missing or empty name leaves the label unchanged, so a name already shown is not
        // blanked.
        if (mUserData != null
                && mUserData.getUser() != null
                && mUserData.getUser().getFullName() != null
                && mUserData.getUser().getFullName().length() > 0)
            mTvFullname.setText(mUserData.getUser().getFullName());
    }
    // endregion F Name

    // region Gender
    private void setGender() {
        if (mUserData != null
                && mUserData.getGender() != null
                && mUserData.getGender().length() > 0)
            mTvGender.setText(mUserData.getGender());
    }

    /**
     * Cancelled results are ignored. After storing the gender flag, trainer auto-selection runs
     * again on the updated profile and redraws the tiles.
     */
    @OnActivityResult(Constants.REQUEST_CODE.CHOOSE_GENDER)
    void onGenderUpdate(int resultCode, @OnActivityResult.Extra(Constants.INTENT_KEYS.GENDER) boolean isMale) {
        if (resultCode != RESULT_OK)
            return;

        if (mUserData != null) {
            mUserData.setGender(isMale);
            setGender();

            trainerAutoSelection();

        }

    }

    /**
     * The USER_FIRST_TIME_SIGNUP preference, default false, chooses ChooseGenderBirthActivity over
     * ChooseGenderActivity.
     */
    @Click(R.id.layout_gender)
    void selectGender() {
        if (mUserData != null) {

            if (PreferenceConnector.readBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext())) {
                ChooseGenderBirthActivity.openChooseGenderActivity(mContext, mUserData);
            } else {
                ChooseGenderActivity.openChooseGenderActivity(mContext, mUserData);
            }
        }
    }

    // endregion Gender


    // region Age
    private void setAge() {
        if (mUserData != null
                && mUserData.getFormattedAge() != null
                && mUserData.getFormattedAge().length() > 0)
            mTvAge.setText(mUserData.getFormattedAge());
    }

    /**
     * Stores both the numeric age and the DOB string from the result; the label uses
     * getFormattedAge, so a null or empty formatted age keeps the old text.
     */
    @OnActivityResult(Constants.REQUEST_CODE.AGE)
    void onAgeUpdate(int resultCode, @OnActivityResult.Extra(Constants.INTENT_KEYS.DOB) String dob, @OnActivityResult.Extra(Constants.INTENT_KEYS.AGE) int age) {
        if (resultCode != RESULT_OK)
            return;

        if (mUserData != null) {
            mUserData.setAge(age);
            mUserData.setDob(dob);
            setAge();
        }

    }

    /**
     * Like the height, weight, body-goal and training rows, this only shows the
     * select-gender-first message; no picker opens and OK does nothing.
     */
    @Click(R.id.layout_age)
    void selectAge() {
        Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), getString(R.string.please_select_gender_first), new OnOkButtonPressedInterface() {
            @Override
            public void onOkPressed() {

            }
        });

    }
    // endregion Age


    // region Height

    private void setHeight() {
        // Formats with the fixed "ft" argument, not with the height unit saved in mMeasuringUnits.
        if (mUserData != null)
            mTvHeight.setText(mUserData.getFormattedHeightWithUnit("ft"));
    }

    @OnActivityResult(Constants.REQUEST_CODE.HEIGHT)
    void onHeightUpdate(int resultCode, @OnActivityResult.Extra(Constants.INTENT_KEYS.HEIGHT_UNIT) String unit,
                        @OnActivityResult.Extra(Constants.INTENT_KEYS.HEIGHT) int val) {
        if (resultCode != RESULT_OK)
            return;

        // The unit is stored before the null check, so it reaches mMeasuringUnits even when there
        // is no profile to update.
        mMeasuringUnits.setHeightUnit(unit);

        if (mUserData != null) {
            mUserData.setHeight(val);
            setHeight();
        }

    }

    @Click(R.id.layout_height)
    void selectHeight() {
        Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), getString(R.string.please_select_gender_first), new OnOkButtonPressedInterface() {
            @Override
            public void onOkPressed() {

            }
        });
    }
    // endregion Height

    // region Weight
    private void setWeight() {
        // Unlike setHeight, the unit comes from mMeasuringUnits, so it follows the last weight
        // result.
        if (mUserData != null)
            mTvWeight.setText(mUserData.getFormattedWeightWithUnit(mMeasuringUnits.getWeightUnit()));
    }

    @OnActivityResult(Constants.REQUEST_CODE.WEIGHT)
    void onWeightUpdate(int resultCode, @OnActivityResult.Extra(Constants.INTENT_KEYS.WEIGHT_UNIT) String unit,
                        @OnActivityResult.Extra(Constants.INTENT_KEYS.WEIGHT) int val) {
        if (resultCode != RESULT_OK)
            return;

        mMeasuringUnits.setWeightUnit(unit);

        if (mUserData != null) {
            mUserData.setWeight(val);
            setWeight();
        }

    }

    @Click(R.id.layout_weight)
    void selectWeight() {
        Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), getString(R.string.please_select_gender_first), new OnOkButtonPressedInterface() {
            @Override
            public void onOkPressed() {

            }
        });

    }

    // endregion Weight

    // region Body Goal
    private void setBodyGoal() {
        NutritionPlanDetail nutritionPlanDetail = mUserData.getNutritionPlanDetail();
        // Shows nothing until a nutrition plan exists; the goal weight is formatted with the fixed
        // "lbs" unit, and the training-style row is refreshed along with it.
        if (nutritionPlanDetail != null && mUserData != null) {
            mTvBodyGoal.setText(nutritionPlanDetail.getFormattedTitleBodyGoal(mUserData.getFormattedGoalWeightWithUnit("lbs")));

            setTrainingStyle();
        }
    }


    /**
     * Replaces the whole profile with the returned UserData rather than copying fields, so every
     * later read uses the returned object.
     */
    @OnActivityResult(Constants.REQUEST_CODE.BODYGOAL)
    void onBodyGoalUpdate(int resultCode, @OnActivityResult.Extra(Constants.INTENT_KEYS.USER_DATA) UserData userData) {
        if (resultCode != RESULT_OK)
            return;


        mUserData = userData;
        if (mUserData != null) {
            setBodyGoal();
        }

    }

    @Click(R.id.layout_bodyGoal)
    void selectBodyGoal() {
        Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), getString(R.string.please_select_gender_first), new OnOkButtonPressedInterface() {
            @Override
            public void onOkPressed() {

            }
        });

    }
    // endregion Body Goal

    // region Training Style
    private void setTrainingStyle() {

        // -1 marks no program category, and the row is cleared rather than left showing an old
        // value.
        if (mUserData.getProgramCategoryType() == -1) {
            mTvTraining.setText("");
            return;
        }

        ProgramDetail initialProgramDetailFromWorkoutLevel
                = mUserData.getProgramCategoryTypeDetail();

        SubProgram subProgram = mUserData.getSelectedSubProgramLevel();

        // Needs both the category detail and the chosen sub-program level; if either is null the
        // previous text stays.
        if (initialProgramDetailFromWorkoutLevel != null && subProgram != null)
            mTvTraining.setText(subProgram.getFormattedName(initialProgramDetailFromWorkoutLevel.getTitle()));

    }

    @OnActivityResult(Constants.REQUEST_CODE.TRAINING_STYLE)
    void onTrainingStyle(int resultCode, @OnActivityResult.Extra(Constants.INTENT_KEYS.USER_DATA) UserData userData) {
        if (resultCode != RESULT_OK)
            return;


        mUserData = userData;
        Log.e("USER_DATA", "" + mUserData);
        if (mUserData != null) {
            Log.e("USER_DATA_1", "" + mUserData.getTrainerInfo());
            setTrainingStyle();
            // Tiles are cleared first, so for category 3 none stays highlighted: the combined
            // trainer is written to the model only, without setSelectedTrainer. Other categories
            // re-run auto-selection, which also redraws the tiles.
            setSelected(null);
            setSelectedImage(null, 0);

            if (mUserData.getProgramCategoryType() == 3) {
                mUserData.setTrainerInfo(TrainerInfo.Helper.getBoth());
            } else {
                trainerAutoSelection();

            }

        }

    }

    @Click(R.id.layout_training)
    void selectTraining() {
        Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), getString(R.string.please_select_gender_first), new OnOkButtonPressedInterface() {
            @Override
            public void onOkPressed() {

            }
        });

    }
    // endregion Training Style


    // region Select trainer
    private void trainerAutoSelection() {
        // Requires a non-null mUserData; the model picks its trainer, and setSelectedTrainer
        // redraws the tiles and writes the same TrainerInfo back.
        mUserData.autoSelectTrainer();

        setSelectedTrainer(mUserData.getTrainerInfo());
    }

    private void checkIfTrainerAllowedToChange(TrainerInfo trainerInfo) {
        // The model decides whether this trainer name may be chosen; when it may not, category 3
        // refuses silently and every other category shows the restriction message.
        if (mUserData != null) {
            if (mUserData.isAllowedToChange(trainerInfo.getTrainerName())) {
                setSelectedTrainer(trainerInfo);

            } else {
                if (mUserData.getProgramCategoryType() != 3)
                    Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), getString(R.string.trainer_update_restriction), new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {

                        }
                    });

            }
        }
    }

    private void setSelectedTrainer(TrainerInfo trainerInfo) {
        // A null trainer returns before touching either the tiles or the model.
        if (trainerInfo == null)
            return;

        // Matches the exact trainer name, with "Random" standing for the combined tile; an
        // unmatched name leaves the tiles as they were but is still stored below.
        switch (trainerInfo.getTrainerName()) {
            case "Chris":
                setSelected(mTvChris);
                setSelectedImage(mImChris, R.drawable.chris_active);
                break;
            case "Heidi":
                setSelected(mTvHeidi);
                setSelectedImage(mImHeidi, R.drawable.heidi_active);
                break;
            case "Random":
                setSelected(mTvBoth);
                setSelectedImage(mImBoth, R.drawable.chris_heidi_active);
                break;
        }

        if (mUserData != null)
            mUserData.setTrainerInfo(trainerInfo);
    }

    @Click(R.id.layout_chris)
    void selectChris() {

        // Taps are ignored until both a nutrition plan and a sub-program level exist, the same
        // gate used by the other two tiles.
        if (mUserData.getNutritionPlanDetail() != null && mUserData.getSelectedSubProgramLevel() != null) {
            checkIfTrainerAllowedToChange(TrainerInfo.Helper.getChris());
        }

    }

    @Click(R.id.layout_heidi)
    void selectHeidi() {
        if (mUserData.getNutritionPlanDetail() != null && mUserData.getSelectedSubProgramLevel() != null) {

            checkIfTrainerAllowedToChange(TrainerInfo.Helper.getHeidi());
        }
    }

    @Click(R.id.layout_both)
    void selectBoth() {
        if (mUserData.getNutritionPlanDetail() != null && mUserData.getSelectedSubProgramLevel() != null) {

            checkIfTrainerAllowedToChange(TrainerInfo.Helper.getBoth());
        }
    }

    private void setSelected(TextView textView) {
        // All three labels are cleared first so at most one is selected; a null argument leaves
        // none selected.
        mTvChris.setSelected(false);
        mTvHeidi.setSelected(false);
        mTvBoth.setSelected(false);

        if (textView != null)
            textView.setSelected(true);
    }

    private void setSelectedImage(ImageView imageView, int id) {
        // Resets every tile to its inactive drawable with zero padding, then gives the chosen one
        // its active drawable and 3 pixels of padding on each side; id is ignored when imageView
        // is null.
        System.gc();
        mImChris.setImageResource(R.drawable.chris_inactive);
        mImChris.setPadding(0, 0, 0, 0);

        mImHeidi.setImageResource(R.drawable.heidi_inactive);
        mImHeidi.setPadding(0, 0, 0, 0);

        mImBoth.setImageResource(R.drawable.chris_heidi_inactive);
        mImBoth.setPadding(0, 0, 0, 0);

        if (imageView != null) {

            imageView.setImageResource(id);
            imageView.setPadding(3, 3, 3, 3);
        }
    }

    // endregion

    // region Submit
    private String validateFields() {
        // Returns null when the profile is complete, the generic completion message when any
        // required value is zero, negative or missing, or else the string for the resource id from
        // checkWeight, where -1 means the weight passed. For example, weight 0 with everything
        // else set returns the completion message before checkWeight runs. With no mUserData it
        // returns null.
        if (mUserData != null) {
            if (mUserData.getAge() <= 0 ||
                    mUserData.getWeight() <= 0 ||
                    mUserData.getHeight() <= 0 ||
                    mUserData.getNutritionPlanDetail() == null ||
                    mUserData.getSelectedSubProgramLevel() == null ||
                    mUserData.getGoalWeight() <= 0 ||
                    mUserData.getTrainerInfo() == null

            )
                return mContext.getString(R.string.complete_your_profile_before_transformation);

            int res = mUserData.checkWeight(mUserData.getWeight());
            if (res != -1)
                return getString(res);
        }

        return null;
    }

    @Click(R.id.start_my_transformation)
    void startMyTransformation() {
        String res = validateFields();
        // Invalid input stops here with a toast, and nothing is sent.
        if (res != null) {

            AppLogger.showToast(TAG, res);
            return;
        }

        uploadUserInfo();
    }


    private void uploadUserInfo() {
        mCustomProgressDialog.showDialog();
        // The progress dialog is dismissed on both success and error.
        mUserServices.saveProgram(ProgramDto.getProgramDto(mUserData), new ResponseCallback2() {
            @Override
            public void onResult(Object value) {
                // Session, workout program, nutrition and notifications are updated only after the
                // server accepts the program.
                mCustomProgressDialog.dismissDialog();
                mUserSession.save(mUserData, true);
                mProgramWorkoutSession.onProgramChange(true, false);
                mCommonServices.resetNutrition(mContext, false, false, false);

                mCommonServices.saveNotifications(null, mUserData);


                // Needs a non-null category detail. Only the "Iron Gym" category with
                // USER_NEW_SIGN_UP false gets the accelerator-reset question first, and every
                // branch ends in SubscriptionActivity.
                if (mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Iron Gym")) {
                    if (!PreferenceConnector.readBoolean("USER_NEW_SIGN_UP", false, InitialProfileSetUpActivity.this)) {

                        askToResetAcceleratorTime();
                    } else {
                        SubscriptionActivity.openSubscriptionsActivity(InitialProfileSetUpActivity.this, true);
                    }
                } else {
                    SubscriptionActivity.openSubscriptionsActivity(InitialProfileSetUpActivity.this, true);
                }
                // Written after the branch above has read it, so later uploads see false; this
                // runs while the yes/no dialog may still be open.
                PreferenceConnector.writeBoolean("USER_NEW_SIGN_UP", false, InitialProfileSetUpActivity.this);


            }

            @Override
            public void onError(String msg) {
                mCustomProgressDialog.dismissDialog();
                // Upload errors are shown only as a debug toast, and the user stays on this
                // screen.
                AppLogger.showToastForDebug(TAG, msg);
            }
        });
    }


    public void askToResetAcceleratorTime() {
        // Both answers open subscriptions; OK also calls saveNotifications again, after the call
        // already made on upload success.
        Utility.showPopupWithYesNo(this, getString(R.string.message), TransformApp.getAppContext().getString(R.string.reset_your_accelerators_with_minimum_time), new TwoButtonClick() {
            @Override
            public void ok() {

                mCommonServices.saveNotifications(null, mUserData);

                SubscriptionActivity.openSubscriptionsActivity(InitialProfileSetUpActivity.this, true);
            }

            @Override
            public void cancel() {
                SubscriptionActivity.openSubscriptionsActivity(InitialProfileSetUpActivity.this, true);
            }
        });
    }
    // endregion Submit

    // region F UserProfilePic
    @Click(R.id.change_pick)
    void changePick() {
        // Opens the crop screen directly with a null second argument, without going through
        // getImage or the permission dispatcher.
        CropImageActivityV1.startCrop(mContext, null);
    }

    /**
     * Must be entered through
     * InitialProfileSetUpActivityPermissionsDispatcher.getProfileImageWithPermissionCheck so that
     * camera and storage permissions are held; the target file comes from
     * CommonFuntions.getUserProfilePic.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void getProfileImage(Sources sources) {// Camera Gallery

        getImage(sources, getContext(), null, CommonFuntions.getUserProfilePic(mContext));

    }


    /**
     * Opens the camera or, for other sources, picks an image and starts cropping it into the given file.
     */
    protected void getImage(Sources sources, final Context context, final Fragment fragment, final File file) {

        if (sources == Sources.CAMERA) {
            CameraActivity.startCameraActivity(context, fragment, file, false);
        } else { // this will be gallery
            RxImagePicker.with(context).requestImage(sources).subscribe(new Consumer<Uri>() {
                @Override
                public void accept(Uri uri) throws Exception {
                    //  Execute when image is loaded
                    CropImageActivityV1.startCrop(context, fragment, uri, Uri.fromFile(file));
                }
            }, Throwable::printStackTrace);

        }
    }

    /**
     * A cancelled result or a null Uri does nothing; otherwise the camera file goes to the same
     * confirmation step as a cropped image.
     */
    @OnActivityResult(Constants.REQUEST_CODE.IMAGE_PICK_CAMERAR)
    void imageFromCamera(int resultCode, @OnActivityResult.Extra Uri filePath) {

        if (resultCode != RESULT_OK) {
            return;
        }

        if (filePath != null) {
            askToChangeProfilePic(new File(filePath.getPath()));
        }
    }

    /**
     * Handles UCrop's request code, so gallery picks cropped by getImage end up here.
     */
    @OnActivityResult(UCrop.REQUEST_CROP)
    void afterCrop(int resultCode, @OnActivityResult.Extra final Uri filePath) {// Called after crop

        if (resultCode != RESULT_OK) {
            return;
        }

        if (filePath != null) {
            askToChangeProfilePic(new File(filePath.getPath()));
        }
    }

    /**
     * The image is uploaded through the presenter only after the user confirms; cancel keeps the
     * current picture.
     */
    private void askToChangeProfilePic(final File imageFile) {

        Utility.showPopup(getActivity(), getString(R.string.message),
                getStringFromResources(R.string.udpate_image_question),
                new TwoButtonClick() {
                    @Override
                    public void ok() {
                        mActivityPresenter.uploadImage(mContext, imageFile);

                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    protected String getStringFromResources(int stringID) {

        return mContext.getString(stringID);
    }

    /**
     * A local file is stored in the static Constants.HOME_SCREEN_IMAGE; with only a URL, that
     * static is cleared and the URL is saved under CHECK_USER_IMAGE.
     */
    @Override
    public void updateProfilePicture(String url, File picture) {
        mProfilePic.setProfileUrl(url, picture);
        if (picture != null) {
            Constants.HOME_SCREEN_IMAGE = picture;

            Log.e("HOME_SCREEN_IMAGE", "HOME_SCREEN_IMAGE");
        } else {
            Constants.HOME_SCREEN_IMAGE = null;
            PreferenceConnector.writeString("CHECK_USER_IMAGE", url, getActivity());
        }
    }
    // endregion F User Profile

    @Override
    public void showUserInfo(UserData userData) {
        Log.e("userData", "ckshdbcdjkscjb" + userData);
        if (userData == null)
            return;
        mTvFullname.setText(userData.getUser().getFullName());
        // Passing a null file sends this through the URL branch of updateProfilePicture, so each
        // call clears HOME_SCREEN_IMAGE and rewrites CHECK_USER_IMAGE.
        updateProfilePicture(userData.getFormattedProfileUrl(), null);

    }

    /**
     * Required by ActivityView; this screen shows neither badges nor journal entries, so both
     * bodies are empty.
     */
    @Override
    public void showBadges(List<Badges> badges) {


    }

    @Override
    public void showJournalsEntries(List<JournalEntriesDto> resp) {


    }

    // region edit Name
    @Click(R.id.edit_name)
    void editName() {
        // The dialog receives the label's current text under PREVIOUS_NAME and reports back
        // through onNewUserNameSave, because this activity is set as its listener.
        Bundle bundle = new Bundle();
        bundle.putString("PREVIOUS_NAME", mTvFullname.getText().toString());

        EdinUserNameDialogFragment editHeightDialogFragment = EdinUserNameDialogFragment.newInstance(bundle);
        editHeightDialogFragment.setListener(this);
        editHeightDialogFragment.show(getSupportFragmentManager(), "EdinUserNameDialogFragment");
    }

    /**
     * Updates the profile and the label at once, then asks the presenter to save the name;
     * mUserData and its user must be non-null.
     */
    @Override
    public void onNewUserNameSave(String name) {
        mUserData.getUser().setFullName(name);
        mTvFullname.setText(name);

        mActivityPresenter.saveUserNewName(name);
    }
    // endregion edit Name


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Asks the presenter for user data on every resume, including after returning from pickers and
     * crop screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mActivityPresenter.showUserData();

    }

}
